/*
 * priority starts at defaultPriority, and volatile makes each new value visible to all threads.
 */
package cn.jiguang.commons.core;

// The app list's priority, as the server configuration sets it.
public final class AppListConfig {
    public static final int defaultPriority = 1;
    public static volatile int priority = defaultPriority;
}
