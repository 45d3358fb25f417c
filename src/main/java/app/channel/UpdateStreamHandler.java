/*
 * Publishes the event channel's sink in the static UpdateService.eventSink field while Dart
 * listens and clears it on cancel, so readers of that field must allow null.
 */
package app.channel;

import com.cyrino.chat_app.UpdateService;

import io.flutter.plugin.common.EventChannel;

public final class UpdateStreamHandler implements EventChannel.StreamHandler {
    @Override // io.flutter.plugin.common.EventChannel.StreamHandler
    public final void onCancel(Object obj) {
        UpdateService.eventSink = null;
    }

    @Override // io.flutter.plugin.common.EventChannel.StreamHandler
    public final void onListen(Object obj, EventChannel.EventSink eventSink) {
        UpdateService.eventSink = eventSink;
    }
}
