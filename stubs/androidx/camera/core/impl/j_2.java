// Stand-in for a CameraX configuration, taken by one SubtitleCodecFactory constructor.
package androidx.camera.core.impl;

public final class j_2 {
}
