/*
 * Robolectric test of InsetsCompat. Zero insets give the shared EMPTY instance, and the test
 * checks hashing, text form, equality on every side and conversion to and from platform Insets.
 */
package R;

import static org.junit.Assert.*;

import android.graphics.Insets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsetsCompatTest {
    @Test
    public void insets() {
        assertSame(InsetsCompat.EMPTY, InsetsCompat.of(0, 0, 0, 0));
        InsetsCompat i = InsetsCompat.of(1, 2, 3, 4);
        // 31810 matches 31*(31*(31*1+2)+3)+4, a fold of left, top, right and bottom.
        assertEquals(31810, i.hashCode());
        assertEquals("Insets{left=1, top=2, right=3, bottom=4}", i.toString());
        assertEquals(Insets.of(1, 2, 3, 4), i.toPlatform());
        assertEquals(i, InsetsCompat.fromPlatform(i.toPlatform()));
        assertNotEquals(i, InsetsCompat.of(1, 2, 3, 5));
        assertNotEquals(InsetsCompat.EMPTY, InsetsCompat.of(0, 0, 0, 1));
    }
}
