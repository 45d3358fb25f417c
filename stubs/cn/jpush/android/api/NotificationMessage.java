// Stand-in for the JPush SDK's notification message; the app reads nothing from it.
package cn.jpush.android.api;

public final class NotificationMessage {
}
