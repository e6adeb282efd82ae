/*
 * Reopens the game's main activity when the user taps a JPush notification and passes the
 * notification's extras to it, while every other broadcast is ignored.
 */
package com.alvelor.pushmsg;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义JPush消息接收器,处理用户打开消息事件
 * 
 */
public class PushMsgReceiver extends BroadcastReceiver {
	
	public static final String MSG_ACTIVE_CLS_NAME = "com.alvelor.game.ActivityMain";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK is needed because a receiver context has no activity task to start into.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.putExtras(bundle);
			launchIntent.setComponent(new ComponentName(context.getPackageName(), MSG_ACTIVE_CLS_NAME));
			context.startActivity(launchIntent);
		}
	}
}
