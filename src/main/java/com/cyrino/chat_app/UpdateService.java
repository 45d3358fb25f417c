/*
 * Foreground service that downloads an update APK into the app's updates folder on a background
 * thread. It reports to Flutter through the static eventSink: integer percentages while running,
 * then the file path on success or a DOWNLOAD_ERROR error. onStartCommand starts or cancels a
 * download; the Download thread streams the bytes and then posts finish back to the main thread.
 * The download field is the shared state, and every step compares itself against it, so a
 * cancelled or replaced download's progress and result are dropped and its file is deleted. All
 * sink calls happen on the main thread.
 */
package com.cyrino.chat_app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateService extends Service {
    public static EventChannel.EventSink eventSink;
    private static final String CHANNEL = "update_download";
    private static final int ID = 1;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Download download; // the running download, null when none

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction(); // never null: START_NOT_STICKY
        if ("START_DOWNLOAD".equals(action)) {
            // Abandons any running download and its partial file, so only one thread ever writes
            // into the folder.
            cancel();
            if (Build.VERSION.SDK_INT >= 26) {
                manager().createNotificationChannel(
                        new NotificationChannel(CHANNEL, "App update", NotificationManager.IMPORTANCE_LOW));
            }
            // This notification is ongoing, since tap is null; finish later replaces it under the
            // same ID.
            startForeground(ID, notification("Downloading update", null));
            // Same folder as file_paths.xml's "updates" root; older APKs there are replaced.
            File dir = new File(getFilesDir(), "updates");
            dir.mkdirs();
            for (File old : dir.listFiles()) old.delete();
            try {
                // createTempFile adds a random part to the name, so a new download never reuses a
                // file that an abandoned thread may still hold open.
                download = new Download(intent.getStringExtra("download_url"), File.createTempFile("update-", ".apk", dir));
                download.start();
            } catch (IOException e) {
                fail(e);
            }
        } else if ("CANCEL_DOWNLOAD".equals(action)) {
            // A running thread then sees that download is gone and stops at its next chunk; its
            // posted finish only deletes the file.
            cancel();
            stop();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Posts from the thread still run on the main looper after the service is destroyed;
        // cancelling here makes them only delete the file.
        cancel();
        super.onDestroy();
    }

    private void cancel() {
        Download d = download;
        // The field is cleared before disconnecting, so the thread's loop and its pending progress
        // posts already count as cancelled when the read fails.
        download = null;
        if (d == null) return;
        HttpURLConnection c = d.connection;
        if (c != null) c.disconnect(); // unblocks a waiting read
        d.file.delete();
    }

    private void stop() {
        stopForeground(true);
        stopSelf();
    }

    private void fail(Exception e) {
        stop();
        if (eventSink != null) eventSink.error("DOWNLOAD_ERROR", String.valueOf(e), null);
    }

    // On the main thread when d ended.
    private void finish(Download d) {
        // A cancelled thread may open its FileOutputStream after cancel deleted the file, which
        // creates the file again, so finish deletes it once more.
        if (d != download || d.error != null) d.file.delete();
        if (d != download) return; // cancelled
        download = null;
        if (d.error != null) {
            fail(d.error);
            return;
        }
        String path = d.file.getPath();
        Intent install = new Intent(this, MainActivity.class).setAction("INSTALL_APK").putExtra("path", path);
        // FLAG_UPDATE_CURRENT puts the new path into an earlier pending intent; newer Android
        // versions require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent tap = PendingIntent.getActivity(this, 0, install,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // stop must come before notify, because stopForeground(true) removes the notification with
        // this ID and would remove the finished one as well.
        stop();
        manager().notify(ID, notification("Update downloaded", tap));
        if (eventSink != null) eventSink.success(path);
    }

    private NotificationManager manager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    private Notification notification(String title, PendingIntent tap) {
        Notification.Builder b = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
        // The progress notification, which has no tap, cannot be swiped away; the finished one
        // can, and it disappears when tapped.
        return b.setSmallIcon(R.drawable.ic_stat_download).setContentTitle(title)
                .setOngoing(tap == null).setContentIntent(tap).setAutoCancel(true).build();
    }

    private final class Download extends Thread {
        final String url;
        final File file;
        /**
         * volatile because cancel reads it on the main thread to disconnect, while this thread may
         * still be setting it.
         */
        volatile HttpURLConnection connection;
        Exception error; // null on success

        Download(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                // Any status outside 200-299, such as 404 or 304, fails the download with the code
                // in the message.
                if (code / 100 != 2) throw new IOException("HTTP " + code);
                long length = connection.getContentLength();
                try (var in = connection.getInputStream(); var out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int last = -1; // -1 also stands for an unknown length, which sends no percentage
                    // The check runs before each read, so a cancel stops the loop at the next
                    // chunk; the disconnect in cancel ends a read that is waiting.
                    for (int n; download == this && (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // For example, with length 2,000,000 and done 500,000, p is 25. Progress
                        // is posted only when the percent changes, so there are at most 101 posts.
                        // The multiplication is done in long arithmetic.
                        int p = length > 0 ? (int) (done * 100 / length) : -1;
                        if (p != last) {
                            last = p;
                            main.post(() -> {
                                // Checked again here because a cancel may happen between posting
                                // this task and running it.
                                if (download == this && eventSink != null) eventSink.success(p);
                            });
                        }
                    }
                }
            } catch (Exception e) {
                error = e;
            } finally {
                if (connection != null) connection.disconnect();
            }
            // Always posted, whatever the outcome, so finish runs once per thread. error is set
            // before this post, and that is how finish sees it.
            main.post(() -> finish(this));
        }
    }
}
