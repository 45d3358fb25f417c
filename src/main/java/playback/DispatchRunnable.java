/*
 * When run, delivers one payload to the dispatcher's event sink. The sink is read at run time, not
 * at construction, so if nobody is listening by then the payload is dropped. kind is accepted but
 * not stored.
 */
package playback;

import dispatch.ChannelDispatcher;
import io.flutter.plugin.common.EventChannel;

/** kind 11 (the only one made): hands payload to the dispatcher's sink. */
public final class DispatchRunnable implements Runnable {
    public final ChannelDispatcher dispatcher;
    public final Object payload;

    public DispatchRunnable(ChannelDispatcher dispatcher, int kind, Object payload) {
        this.dispatcher = dispatcher;
        this.payload = payload;
    }

    @Override
    public void run() {
        EventChannel.EventSink sink = dispatcher.eventSink;
        if (sink != null) {
            sink.success(payload);
        }
    }
}
