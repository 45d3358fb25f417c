package cn.jiguang.commons.core;

// The server's settings for one data permission. Only the id is read; the other setters keep nothing.
public final class PermissionConfig {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFirstDelayMs(int ms) {}

    public void setDelayMs(long ms) {}

    public void setTimeoutMs(int ms) {}

    public void setRetryDelayMs(int ms) {}

    public void setMinGapMs(int ms) {}

    public void setEnabledFlag(int flag) {}

    public void setIntervalMs(int ms) {}

    public void setCacheDurationMs(long ms) {}

    public void setPriority(int priority) {}
}
