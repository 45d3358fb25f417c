/*
 * Smoke run with no assertions. It launches MainActivity under Robolectric, listens on the
 * progress and push event channels, and makes one call each on the install, update and push method
 * channels. Every reply and event is printed with its channel name. Anything posted to the main
 * looper is printed only after the final idle.
 */
package com.cyrino.chat_app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launches MainActivity and, as the Dart side, calls each method channel once and prints the replies. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * A Result that prints success, error or notImplemented with the channel name.
     */
    static MethodChannel.Result printer(String channel) {
        return new MethodChannel.Result() {
            public void success(Object result) { System.out.println(channel + " -> " + result); }
            public void error(String code, String message, Object details) { System.out.println(channel + " -> error " + code + ": " + message); }
            public void notImplemented() { System.out.println(channel + " -> notImplemented"); }
        };
    }

    /**
     * An EventSink that prints each event or error with the channel name.
     */
    static EventChannel.EventSink listener(String channel) {
        return new EventChannel.EventSink() {
            public void success(Object event) { System.out.println(channel + " event " + event); }
            public void error(String code, String message, Object details) { System.out.println(channel + " error " + code + ": " + message); }
        };
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        // Listening with null arguments before any call, so progress and push events are printed.
        dart.listen(activity.updateProgressChannel, null, listener(activity.updateProgressChannel));
        dart.listen(activity.jpushEventsChannel, null, listener(activity.jpushEventsChannel));
        File apk = new File(activity.getFilesDir(), "updates/app.apk");
        apk.getParentFile().mkdirs();
        // An empty file under updates is enough for the install path.
        apk.createNewFile();
        dart.invokeMethod(activity.installChannel, new MethodCall("installApk", Collections.singletonMap("path", apk.getPath())), printer(activity.installChannel));
        // Throws NullPointerException if installApk started no activity.
        System.out.println("started " + shadowOf(activity).getNextStartedActivity().getData());
        dart.invokeMethod(activity.updateChannel, new MethodCall("cancelDownload", null), printer(activity.updateChannel));
        dart.invokeMethod(activity.jpushChannel, new MethodCall("init", null), printer(activity.jpushChannel));
        // Runs posted replies and events so they are printed before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
