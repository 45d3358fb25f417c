package playback;

import dispatch.ChannelDispatcher;
import io.flutter.plugin.common.EventChannel;

public final class DispatchRunnable implements Runnable {
    public final ChannelDispatcher dispatcher;
    // 11: hand payload to the dispatcher's sink (the only kind made).
    public final int kind;
    public final Object payload;

    public DispatchRunnable(ChannelDispatcher dispatcher, int kind, Object payload) {
        this.dispatcher = dispatcher;
        this.kind = kind;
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
