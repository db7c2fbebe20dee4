package backend;

import java.io.IOException;

/**
 * The tests' one backend stand-in, started in-process on the port of the app's URL setting. The
 * test runner keeps this package out of Robolectric's sandboxes, so every test class shares it.
 */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    /**
     * Synchronized so that concurrent callers share one server; a failed start surfaces as
     * IllegalStateException.
     */
    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = new Backend();
                // Must match the port in the app's URL setting.
                backend.start(8089);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** Stops the server; the next get() starts a new, empty one. */
    public static synchronized void stop() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }
}
