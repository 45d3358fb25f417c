/*
 * Pairs a Handler on the main looper with the sink that tasks posted to it, such as
 * DispatchRunnable, deliver to, so those deliveries happen on the main thread.
 */
package dispatch;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

public final class ChannelDispatcher {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Where the recorded bytes go; set by the channel's listener, null while nobody listens.
    public EventChannel.EventSink eventSink;
}
