/*
 * Singleton that forwards push events to Flutter through a single EventChannel sink. attach and
 * detach set or clear the shared volatile sink. The emit methods post a PushEventRunnable to the
 * main looper, while dispatch writes to the sink on the calling thread. Events are maps with
 * "type" and "data" keys, and they are dropped while no sink is attached.
 */
package com.cyrino.chat_app.push;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class JPushBridge {
    private JPushBridge() {}

    public static final JPushBridge INSTANCE = new JPushBridge();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static volatile EventChannel.EventSink eventSink = null;

    private final void post(final String type, final Object data) {
        mainHandler.post(new PushEventRunnable(type, 18, data));
    }

    public static void dispatch(String type, Object data) {
        postToSink(type, data);
    }

    private static final void postToSink(String type, Object data) {
        // The sink is read once into a local, so a detach between the null check and the call
        // cannot null it.
        EventChannel.EventSink sink = eventSink;
        if (sink != null) {
            sink.success(MapsKt.mapOf(new Pair("type", type), new Pair("data", data)));
        }
    }

    public final void attach(EventChannel.EventSink sink) {
        eventSink = sink;
    }

    public final void detach() {
        eventSink = null;
    }

    public final void emitRegistration(String registrationId) {
        post("registration", registrationId);
    }

    public final void emitConnected(boolean connected) {
        post("connected", connected);
    }

    public final void emitNotificationOpened() {
        post("opened", null);
    }

}
