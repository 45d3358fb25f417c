/*
 * Carries a type, a kind and a payload to run later. run acts only when kind is 18, passing type
 * and data on, and ignores every other kind, so an event with a different kind is dropped without
 * an error.
 */
package com.cyrino.chat_app.push;

/** A posted task; kind 18 hands a push event (type, data) to JPushBridge. */
public final class PushEventRunnable implements Runnable {
    public final String type;
    public final int kind;
    public final Object data;

    public PushEventRunnable(String type, int kind, Object data) {
        this.type = type;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void run() {
        if (kind == 18) {
            JPushBridge.dispatch(type, data);
        }
    }
}
