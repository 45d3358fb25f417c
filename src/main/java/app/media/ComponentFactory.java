/*
 * Builds a component from the value passed to create(), choosing the branch by the kind fixed at
 * construction. Kind 0 initialises the transport runtime with the app context and returns a
 * BarcodeModuleInitializer. Kind 1 returns a TaskLogger. Any other kind returns a SessionLogger.
 * Each branch casts the argument to the options type it expects, so a mismatched value throws
 * ClassCastException. Each branch also takes the context and SharedSettings from the
 * ComponentContext singleton.
 */
package app.media;

import android.content.Context;

import java.util.ArrayList;

import encoding.Encoding;
import pipeline.PipelineStage;
import registry.InstanceCache;
import runtime.TransportRuntime;
import sdk.ComponentContext;
import sdk.SharedSettings;
import services.TaskLogger;
import services.TaskOptions;
import services.TaskTransport;
import sessions.SessionLogger;
import sessions.SessionOptions;
import sessions.SessionTransport;
import transport.TransportBackend;

public final class ComponentFactory extends InstanceCache {
    public final int kind;

    public ComponentFactory(int kind) {
        super(3);
        this.kind = kind;
    }

    @Override
    public final Object create(Object value) {
        // Any kind other than 0 or 1 falls to the session branch.
        switch (this.kind) {
            case 0: {
                ModuleOptions input = (ModuleOptions) value;
                ComponentContext container = ComponentContext.getInstance();
                Context context = ComponentContext.getInstance().getContext();
                ArrayList list = new ArrayList();
                input.getClass();
                final PipelineStage processor = new PipelineStage(6);
                TransportBackend encoding = TransportBackend.DEFAULT;
                // The runtime is initialised with the context before the backend is registered on
                // it.
                TransportRuntime.initialize(context);
                TransportRuntime.getInstance().register(encoding);
                TransportBackend.encodings.contains(new Encoding("json"));
                list.add(processor);
                return new BarcodeModuleInitializer(container.getContext(), (SharedSettings) container.get(SharedSettings.class));
            }
            case 1: {
                TaskOptions request = (TaskOptions) value;
                ComponentContext container = ComponentContext.getInstance();
                Context context = ComponentContext.getInstance().getContext();
                // The transport helper is built from the same request whose name becomes the
                // logger name.
                TaskTransport helper = new TaskTransport(context, request);
                String name = request.name;
                return new TaskLogger(container.getContext(), (SharedSettings) container.get(SharedSettings.class), helper, name);
            }
            default: {
                SessionOptions options = (SessionOptions) value;
                ComponentContext container = ComponentContext.getInstance();
                Context context = ComponentContext.getInstance().getContext();
                // Unlike the task branch, the session logger gets no name, only the helper built
                // from the options.
                SessionTransport helper = new SessionTransport(context, options);
                return new SessionLogger(container.getContext(), (SharedSettings) container.get(SharedSettings.class), helper);
            }
        }
    }
}
