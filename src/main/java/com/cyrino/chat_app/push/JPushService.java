/*
 * JCommonService subclass for the JPush SDK, with no added behaviour.
 */
package com.cyrino.chat_app.push;

import cn.jpush.android.service.JCommonService;

public final class JPushService extends JCommonService {
}
