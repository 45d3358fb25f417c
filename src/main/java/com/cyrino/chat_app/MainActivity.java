/*
 * Hosts the Flutter UI and connects five platform channels to it. The install, update and push
 * method channels share the MainMethodHandler class, told apart by its second argument; update
 * progress and push events stream through their own handlers. The activity also installs an APK
 * whenever it is launched or re-delivered with the INSTALL_APK action and a path extra. installApk
 * turns the file path into a content URI under the app's FileProvider authority and opens the
 * package installer on it. onNewIntent stores the newest intent with setIntent so that onResume,
 * which runs after it, checks the same intent.
 */
package com.cyrino.chat_app;

import app.channel.MainMethodHandler;
import app.channel.PushStreamHandler;
import app.channel.UpdateStreamHandler;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import strings.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends FlutterActivity {
    /**
     * These channel names must match the names the Dart side uses; on a mismatch, Dart calls find
     * no handler.
     */
    public final String installChannel = "com.cyrino.chat_app/install";
    public final String updateChannel = "com.cyrino.chat_app/update";
    public final String updateProgressChannel = "com.cyrino.chat_app/update_progress";
    public final String jpushChannel = "com.cyrino.chat_app/jpush";
    public final String jpushEventsChannel = "com.cyrino.chat_app/jpush_events";

    public final void installApk(String apkPath) {
        File file = new File(apkPath);
        FileProvider.SimplePathStrategy pathStrategy =
                FileProvider.getPathStrategy(this, this.getApplicationContext().getPackageName() + ".fileprovider");
        String canonicalPath;
        try {
            // The canonical path resolves symbolic links and '..' segments, so the root check
            // below compares real locations.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // Pick the configured root with the longest path that contains the file.
        Map.Entry root = null;
        // The roots come from the FileProvider path configuration. Choosing the longest match
        // means a nested root wins over its parent.
        for (Map.Entry candidate : (Set<Map.Entry>) pathStrategy.roots.entrySet()) {
            String candidatePath = ((File) candidate.getValue()).getPath();
            if (FileProvider.SimplePathStrategy.belongsToRoot(canonicalPath, candidatePath)
                    && (root == null || candidatePath.length() > ((File) root.getValue()).getPath().length())) {
                root = candidate;
            }
        }
        if (root == null) {
            throw new IllegalArgumentException(StringUtils.concat("Failed to find configured root that contains ", canonicalPath));
        }
        String rootPath = ((File) root.getValue()).getPath();
        String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                : canonicalPath.substring(rootPath.length() + 1);
        // The root name is fully encoded, while slashes in the relative path are kept so that
        // subdirectories stay separate segments.
        String encodedPath = Uri.encode((String) root.getKey()) + "/" + Uri.encode(relativePath, "/");
        Uri apkUri = new Uri.Builder().scheme("content").authority(pathStrategy.authority).encodedPath(encodedPath).build();
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts the installer in
        // its own task.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(installIntent);
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), installChannel)
                .setMethodCallHandler(new MainMethodHandler(this, 0));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), updateChannel)
                .setMethodCallHandler(new MainMethodHandler(this, 1));
        new EventChannel(
                        flutterEngine.getDartExecutor().getBinaryMessenger(),
                        updateProgressChannel)
                .setStreamHandler(new UpdateStreamHandler());
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), jpushChannel)
                .setMethodCallHandler(new MainMethodHandler(this, 2));
        new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), jpushEventsChannel)
                .setStreamHandler(new PushStreamHandler());
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        Intrinsics.checkNotNullParameter(newIntent, "intent");
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        String action = newIntent.getAction();
        // Only INSTALL_APK intents that carry a path are handled; any other intent just becomes
        // the current intent.
        if (!Intrinsics.areEqual(action, "INSTALL_APK")) return;

        String path = newIntent.getStringExtra("path");
        if (path == null) return;
        // Consumed here: the onResume that follows does not start the installer again.
        newIntent.setAction(null);

        try {
            installApk(path);
        } catch (Throwable e) {
            Log.e("MainActivity", "Install failed", e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intent activityIntent = this.getIntent();
        // getIntent may return null here, and areEqual below accepts a null action.
        String action = activityIntent != null ? activityIntent.getAction() : null;
        if (!Intrinsics.areEqual(action, "INSTALL_APK")) {
            return;
        }
        String path = activityIntent.getStringExtra("path");
        if (path == null) return;
        // Consumed: returning from the installer does not start it again.
        activityIntent.setAction(null);

        try {
            installApk(path);
        } catch (Throwable e) {
            Log.e("MainActivity", "Install failed", e);
        }
    }
}
