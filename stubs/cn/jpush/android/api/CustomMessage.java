// Stand-in for the JPush SDK's custom (in-app) message; the app reads nothing from it.
package cn.jpush.android.api;

public final class CustomMessage {
}
