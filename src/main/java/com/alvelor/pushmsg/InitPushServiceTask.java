/*
 * Prepares local push, then starts the push service with an intent limited to this app's package
 * so that it resolves explicitly.
 */
package com.alvelor.pushmsg;

import android.content.Intent;

import com.alvelor.base.EyPushService;
import com.alvelor.game.ActivityMain;

final class InitPushServiceTask implements Runnable{
	InitPushServiceTask(PushMsgMgr pushMgr){}
	@Override
    public final void run(){
		EyPushService.InitLocalPush();
		ActivityMain.GetInstance().startService(new Intent(EyPushService.INTENT_PUSHSERVICE).setPackage(ActivityMain.GetInstance().getPackageName()));
    }
}
