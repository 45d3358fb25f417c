/*
 * Answers Flutter method-channel calls for the main activity; the mode given to the constructor
 * decides which set of methods one instance serves. Mode 0 installs an APK from a path, mode 1
 * starts or cancels the update download by sending intents to UpdateService, and any other mode
 * drives JPushInterface for init, registration id and clearing notifications. Each handled branch
 * replies once on the Result and returns, and unknown method names get notImplemented.
 */
package app.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.cyrino.chat_app.MainActivity;
import com.cyrino.chat_app.UpdateService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.service.ServiceLauncher;

public final class MainMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Fixed at construction; every value other than 0 and 1 selects the push methods.
     */
    public final int mode;
    public final MainActivity activity;

    public MainMethodHandler(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    // mode 0: APK install, mode 1: update download, otherwise: push
    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (this.mode) {
            case 0: {
                MainActivity activity = this.activity;
                if ("installApk".equals(call.method)) {
                    String path = call.argument("path");
                    // A missing path argument is answered with INVALID_PATH and installApk is not
                    // called.
                    if (path == null) {
                        result.error("INVALID_PATH", "path is null", null);
                    } else {
                        // Any Throwable from installApk becomes an INSTALL_ERROR reply carrying
                        // its message; success replies TRUE.
                        try {
                            activity.installApk(path);
                            result.success(Boolean.TRUE);
                        } catch (Throwable e) {
                            result.error("INSTALL_ERROR", e.getMessage(), null);
                        }
                    }
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 1: {
                Context context = this.activity;
                String method = call.method;
                if ("startDownload".equals(method)) {
                    String url = call.argument("url");
                    // A missing url is answered with INVALID_URL and no intent is sent.
                    if (url == null) {
                        result.error("INVALID_URL", "url is null", null);
                    } else {
                        Intent intent = new Intent(context, UpdateService.class);
                        intent.setAction("START_DOWNLOAD");
                        intent.putExtra("download_url", url);
                        // Android 8 (API 26) and later restrict starting background services, so
                        // the download start goes through the foreground-service launcher there.
                        if (Build.VERSION.SDK_INT >= 26) {
                            ServiceLauncher.startForegroundService(context, intent);
                        } else {
                            context.startService(intent);
                        }
                        result.success(Boolean.TRUE);
                    }
                } else if ("cancelDownload".equals(method)) {
                    // Cancelling needs no arguments and always uses plain startService, on every
                    // API level, with the CANCEL_DOWNLOAD action.
                    Intent intent = new Intent(context, UpdateService.class);
                    intent.setAction("CANCEL_DOWNLOAD");
                    context.startService(intent);
                    result.success(Boolean.TRUE);
                } else {
                    result.notImplemented();
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                String method = call.method;
                // A null method name skips the switch and falls through to notImplemented.
                if (method != null) {
                    switch (method) {
                        case "getRegistrationId": {
                            String registrationId = JPushInterface.getRegistrationID(activity);
                            // A null registration id is sent as an empty string, so Dart always
                            // receives a String.
                            result.success(registrationId != null ? registrationId : "");
                            return;
                        }
                        case "init":
                            try {
                                // Consent is set before init, and any Throwable from these steps
                                // is answered as JPUSH_INIT_ERROR with its message.
                                JCollectionAuth.setAuth(activity, true);
                                JPushInterface.setDebugMode(false);
                                JPushInterface.init(activity);
                                String registrationId = JPushInterface.getRegistrationID(activity);
                                result.success(registrationId != null ? registrationId : "");
                                return;
                            } catch (Throwable e) {
                                result.error("JPUSH_INIT_ERROR", e.getMessage(), null);
                                return;
                            }
                        case "clearNotifications":
                            JPushInterface.clearAllNotifications(activity);
                            result.success(Boolean.TRUE);
                            return;
                        default:
                            break;
                    }
                }
                result.notImplemented();
                return;
            }
        }
    }
}
