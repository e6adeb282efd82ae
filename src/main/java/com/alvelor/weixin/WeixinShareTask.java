/*
 * Creates the manager's handler on first use. It reads the "weixin" config, uses "classNew" or
 * else "class" as the simple class name and loads it with createWeixin, then forwards the content.
 * If the config or class fails, the handler stays null, the content is dropped, and the next run
 * tries again.
 */
package com.alvelor.weixin;

import com.alvelor.game.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

final class WeixinShareTask implements Runnable {
	private final String content;
	private WeixinMgr manager;

	WeixinShareTask(WeixinMgr manager, String content) {
		this.manager = manager;
		this.content = content;
	}

	@Override
	public final void run() {

		if (this.manager.shareHandler == null) {
			String config = ActivityMain.GetInstance().GetItemFromSdkConfig(
					"weixin");
			try {
				JSONObject json = new JSONObject(config);
				String classNew = "";
				if (json.has("classNew"))
					classNew = json.getString("classNew");
				else
					classNew = json.getString("class");
				this.manager.shareHandler = this.manager.createWeixin(classNew);
			} catch (JSONException e) {
				
			}

		}
		
		if (this.manager.shareHandler != null) {
			this.manager.shareHandler.shareContext(this.content);
		}
	}
}
