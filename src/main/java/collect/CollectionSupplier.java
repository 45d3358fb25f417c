/*
 * Factory callback that returns a new collection, typed only as Object.
 */
package collect;

public interface CollectionSupplier {
    Object createCollection();
}
