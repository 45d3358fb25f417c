package scroll;

import android.os.Build;

/**
 * Flags depending on the running API level.
 */
public interface ApiLevelFlags {
	/**
	 * Whether the device runs API 27 or newer.
	 */
	public static final boolean IS_API_27_OR_NEWER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
}
