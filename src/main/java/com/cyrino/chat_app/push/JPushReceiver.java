/*
 * Receives JPush SDK callbacks and forwards registration IDs, connection changes and
 * notification-open events to JPushBridge. Custom messages are accepted but not forwarded.
 */
package com.cyrino.chat_app.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public final class JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onRegister(Context context, String registrationId) {
        JPushBridge.INSTANCE.emitRegistration(registrationId);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        JPushBridge.INSTANCE.emitConnected(connected);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        JPushBridge.INSTANCE.emitNotificationOpened();
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
