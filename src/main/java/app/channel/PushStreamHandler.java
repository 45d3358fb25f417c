/*
 * Connects an event channel to the push bridge singleton: listening hands the sink to
 * JPushBridge.INSTANCE, and cancelling detaches it again.
 */
package app.channel;

import com.cyrino.chat_app.push.JPushBridge;

import io.flutter.plugin.common.EventChannel;

public final class PushStreamHandler implements EventChannel.StreamHandler {
    @Override // io.flutter.plugin.common.EventChannel.StreamHandler
    public final void onCancel(Object obj) {
        JPushBridge.INSTANCE.detach();
    }

    @Override // io.flutter.plugin.common.EventChannel.StreamHandler
    public final void onListen(Object obj, EventChannel.EventSink eventSink) {
        JPushBridge.INSTANCE.attach(eventSink);
    }
}
