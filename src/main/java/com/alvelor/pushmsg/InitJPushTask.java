/*
 * Initialises JPush on the UI thread and registers notification builder 1, which
 * AddJPushNotificationTask selects with "style": 1.
 */
package com.alvelor.pushmsg;

import android.app.Activity;
import android.app.Notification;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alvelor.game.MResource;

final class InitJPushTask implements Runnable{
	private PushMsgMgr pushMgr;
	
	InitJPushTask(PushMsgMgr pushMgr){
		this.pushMgr = pushMgr;
	}
	
	@Override
    public final void run(){
        // Reads the JPUSH_TAG meta-data first so that jpushTag is set before JPush starts, and any
        // failure there is swallowed.
        pushMgr.onInitJPush();
        try{
        	JPushInterface.setDebugMode(false);
        	JPushInterface.init(PushMsgMgr.activity);
			Activity activity = PushMsgMgr.activity;
			BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(activity);
			int drawableid = 0;
			// Prefers drawable icon_push and falls back to icon when that lookup returns 0 or
			// throws.
			try {
				drawableid = MResource.getIdByName(activity, "drawable", "icon_push");
				if(drawableid==0)drawableid =MResource.getIdByName(activity, "drawable", "icon");
			}catch(Exception e) {
				drawableid =MResource.getIdByName(activity, "drawable", "icon");
			}
			builder.statusBarDrawable = drawableid;
			// Notifications from this builder disappear when tapped and use the default sound and
			// light, and an exception anywhere in this block silently skips the builder
			// registration.
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
			builder.notificationDefaults |= Notification.DEFAULT_SOUND; // 设置铃声
			builder.notificationDefaults |= Notification.DEFAULT_LIGHTS; // 设置指示灯
			JPushInterface.setPushNotificationBuilder(1, builder);
        }catch(Exception e){
        	//ignore
        }
    }
};
