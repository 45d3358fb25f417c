// Stand-in for the JPush SDK's receiver: turns JPushInterface's SERVICE_MESSAGE broadcasts into callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra(JPushInterface.EXTRA_EVENT);
        if ("register".equals(event)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_DATA));
        } else if ("connected".equals(event)) {
            onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_DATA, false));
        } else if ("opened".equals(event)) {
            // This stub hands over a new, empty NotificationMessage and reads nothing from the
            // intent, whereas the JPush SDK's message carries the pushed notification's content.
            onNotifyMessageOpened(context, new NotificationMessage());
        } else if ("message".equals(event)) {
            onMessage(context, new CustomMessage());
        }
    }

    public void onRegister(Context context, String registrationId) {}

    public void onConnected(Context context, boolean connected) {}

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}

    public void onMessage(Context context, CustomMessage customMessage) {}
}
