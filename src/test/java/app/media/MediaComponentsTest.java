/*
 * Robolectric tests for ComponentFactory, ManagedExecutor and AudioVolumes. The factory's int
 * chooses what get builds from an options object. With 0 it builds a BarcodeModuleInitializer from
 * ModuleOptions, with 1 a TaskLogger and with 2 a SessionLogger. It caches one result per options
 * instance. Building the initializer also queues background work, which stores an id in shared
 * preferences and registers the default transport backend.
 */
package app.media;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.app.Application;
import android.media.AudioManager;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import runtime.TransportRuntime;
import sdk.*;
import services.*;
import sessions.*;
import transport.TransportBackend;

@RunWith(RobolectricTestRunner.class)
public class MediaComponentsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test public void initializerFromFactory() throws Exception {
        TransportRuntime.initialize(app);
        // Cleared first, so the contains check at the end proves that the initializer registered
        // DEFAULT.
        TransportRuntime.getInstance().backends.clear();
        ComponentFactory f = new ComponentFactory(0);
        ModuleOptions o = new ModuleOptions();
        BarcodeModuleInitializer b = (BarcodeModuleInitializer) f.get(o);
        assertEquals("common", b.moduleName);
        assertSame(b, f.get(o));
        assertNotSame(b, f.get(new ModuleOptions()));
        // Waits for a no-op task; the test relies on work queued earlier having finished by then.
        TaskScheduler.schedule(() -> 0).get(5, SECONDS);
        // The first value stored in "sdk_settings" must equal what SharedSettings reads back.
        Object id = app.getSharedPreferences("sdk_settings", 0).getAll().values().iterator().next();
        assertEquals(id, ((SharedSettings) ComponentContext.getInstance().get(SharedSettings.class)).read());
        assertTrue(TransportRuntime.getInstance().backends.contains(TransportBackend.DEFAULT));
    }

    @Test public void otherKindsAndBadInput() {
        assertEquals("t", ((TaskLogger) new ComponentFactory(1).get(new TaskOptions("t"))).name);
        assertTrue(new ComponentFactory(2).get(new SessionOptions()) instanceof SessionLogger);
        ComponentFactory f = new ComponentFactory(0);
        // A factory of kind 0 given TaskOptions fails with ClassCastException.
        assertThrows(ClassCastException.class, () -> f.get(new TaskOptions("t")));
        assertThrows(NullPointerException.class, () -> f.get(null));
        assertThrows(NullPointerException.class, () -> new BarcodeModuleInitializer(app, null));
    }

    @Test public void closeWaitsAndKeepsInterrupt() throws Exception {
        ManagedExecutor e = new ManagedExecutor(Executors.newSingleThreadExecutor());
        CountDownLatch go = new CountDownLatch(1);
        AtomicBoolean done = new AtomicBoolean();
        e.submit(() -> { go.countDown(); Thread.sleep(100); done.set(true); return 0; });
        go.await(5, SECONDS);
        // close blocks until the running task has finished its 100 ms sleep.
        e.close();
        assertTrue(done.get());
        e = new ManagedExecutor(Executors.newSingleThreadExecutor());
        e.submit(() -> { Thread.sleep(9000); return 0; });
        Thread.currentThread().interrupt();
        // An interrupted close returns without waiting out the 9 s task. The interrupt flag
        // survives (Thread.interrupted reads and clears it), and the executor has terminated.
        e.close();
        assertTrue(Thread.interrupted());
        assertTrue(e.isTerminated());
    }

    @Test public void musicVolume() {
        AudioManager m = app.getSystemService(AudioManager.class);
        org.robolectric.Shadows.shadowOf(m).setStreamMaxVolume(15);
        m.setStreamVolume(3, 7, 0);
        // Stream 3 is the music stream: 7 / 15 = 0.46666…, and delta 0 demands exactly 0.4667, so
        // the value is rounded to four places.
        assertEquals(0.4667, AudioVolumes.getVolume(m), 0);
        m.setStreamVolume(3, 0, 0);
        assertEquals(0.0, AudioVolumes.getVolume(m), 0);
    }
}
