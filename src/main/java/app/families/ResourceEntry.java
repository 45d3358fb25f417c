/*
 * A font family as the array of its files, each a resource id with the weight and italic flag it
 * serves. The array is kept as passed and may be empty.
 */
package app.families;

public final class ResourceEntry implements FamilyEntry {
    public final FontFile[] files;

    public ResourceEntry(FontFile... files) {
        this.files = files;
    }

    public static final class FontFile {
        public final int resourceId;
        public final int weight;
        public final boolean italic;

        public FontFile(int resourceId, int weight, boolean italic) {
            this.resourceId = resourceId;
            this.weight = weight;
            this.italic = italic;
        }
    }
}
