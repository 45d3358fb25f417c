/*
 * Reads the volume of stream 3 as a fraction of its maximum, rounded to four decimal places.
 */
package app.media;

import android.media.AudioManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class AudioVolumes {
    public static ComponentFactory factory;

    public static final double getVolume(AudioManager manager) {
        Intrinsics.checkNotNullParameter(manager, "<this>");
        double volume = (double) manager.getStreamVolume(3) / manager.getStreamMaxVolume(3);
        double scale = 10000;
        // Example: volume 7 of 15 is 0.46667, which times 10000 rints to 4667, giving 0.4667.
        return Math.rint(volume * scale) / scale;
    }
}
