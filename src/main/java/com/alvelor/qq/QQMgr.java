/*
 * A singleton that posts QQ share requests to the UI thread, where ShareQQTask loads the handler
 * and caches it in shareHandler.
 */
package com.alvelor.qq;

import com.alvelor.game.ActivityMain;

public class QQMgr{

	public QQMgr(){}
	private static QQMgr instance = null;

	public static QQMgr GetInstance(){
		if(instance==null){
			instance = new QQMgr();
		}
		return instance;
	}

	QQShareHandler shareHandler = null;

	public void shareQQ(final String shareData) {
		ActivityMain.GetInstance().runOnUiThread(new ShareQQTask(this,shareData));
	}

}
