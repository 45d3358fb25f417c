/*
 * Takes audio bytes through write, alongside start and stop calls; write may throw any exception.
 */
package app.encode;

public interface AudioConsumer {
    void start();

    void stop();

    void write(byte[] data) throws Exception;
}
