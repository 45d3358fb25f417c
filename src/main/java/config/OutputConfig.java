/*
 * Holds one destination, fixed at construction; the field explains what null means.
 */
package config;

public final class OutputConfig {
    // The output file's path, or null to stream the samples.
    public final String destination;

    public OutputConfig(String destination) {
        this.destination = destination;
    }
}
