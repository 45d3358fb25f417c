/*
 * Each session owns its own ChannelDispatcher, made together with it.
 */
package recording;

import dispatch.ChannelDispatcher;

public final class RecordingSession {
    public final ChannelDispatcher dispatcher = new ChannelDispatcher();
}
