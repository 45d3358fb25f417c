/*
 * Holds one name, fixed at construction; null is accepted unchecked.
 */
package services;

public final class TaskOptions {
    public final String name;

    public TaskOptions(String name) {
        this.name = name;
    }
}
