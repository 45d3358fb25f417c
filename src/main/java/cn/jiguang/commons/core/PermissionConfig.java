/*
 * Mutable holder for one permission's server settings: it is filled through setters and read
 * through public fields, and only id is private behind getId. The setters store values exactly as
 * given, with no range checks, so zero or negative times pass through unchanged to whoever reads
 * them.
 */
package cn.jiguang.commons.core;

// The server's settings for one data permission (times in ms).
public final class PermissionConfig {
    private int id;
    public int firstDelayMs;
    /**
     * A long, like cacheDurationMs, so it can hold more than Integer.MAX_VALUE ms (about 24.8
     * days); the int fields cannot.
     */
    public long delayMs;
    public int timeoutMs;
    public int retryDelayMs;
    public int minGapMs;
    public int enabledFlag;
    public int intervalMs;
    public long cacheDurationMs;
    public int priority;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFirstDelayMs(int ms) {
        firstDelayMs = ms;
    }

    public void setDelayMs(long ms) {
        delayMs = ms;
    }

    public void setTimeoutMs(int ms) {
        timeoutMs = ms;
    }

    public void setRetryDelayMs(int ms) {
        retryDelayMs = ms;
    }

    public void setMinGapMs(int ms) {
        minGapMs = ms;
    }

    public void setEnabledFlag(int flag) {
        enabledFlag = flag;
    }

    public void setIntervalMs(int ms) {
        intervalMs = ms;
    }

    public void setCacheDurationMs(long ms) {
        cacheDurationMs = ms;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
