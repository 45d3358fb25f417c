/*
 * Common type for a family given either as resource files or as a provider request.
 */
package app.families;

public interface FamilyEntry {
}
