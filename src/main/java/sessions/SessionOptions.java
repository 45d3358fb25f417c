package sessions;

/** Options of a SessionLogger; each instance is its own cache key. */
public final class SessionOptions {
}
