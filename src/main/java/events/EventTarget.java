/*
 * Receives a message as an integer code plus an untyped payload.
 */
package events;

public interface EventTarget {
    void handleMessage(int what, Object obj);
}
