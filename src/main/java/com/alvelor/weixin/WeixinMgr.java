package com.alvelor.weixin;

import com.alvelor.game.ActivityMain;

/**
 * Process-wide entry point for Weixin sharing; keeps the share handler once it has been created.
 */
public class WeixinMgr {

	private static WeixinMgr instance = null;
	WeixinShareHandler shareHandler = null;
	/**
	 * Creates the single manager on the first call and returns that same object afterwards.
	 */
	public static WeixinMgr GetInstance()
	{	
		if(instance == null)
		{
			instance = new WeixinMgr();
		}
		return instance;
	}
	
	/**
	 * Loads a handler by its simple class name inside com.alvelor.weixin, for example "WeixinMsg".
	 * Returns null if the class is missing, not accessible or cannot be instantiated.
	 */
	public WeixinShareHandler createWeixin(String simpleName) {
		WeixinShareHandler share = null;
		try {
			String className = "com.alvelor.weixin" + "." + simpleName;
			Class<?> cls = Class.forName(className);
			share = (WeixinShareHandler) cls.newInstance();
		} catch (ClassNotFoundException cnfex) {
			// do nothing
		} catch (IllegalAccessException iaex) {
			// do nothing
		} catch (InstantiationException iex) {
			// do nothing
		}

		return share;

	}
	
	/**
	 * Posts the work to the UI thread. The handler is created there on the first share.
	 */
	public void doShareContext(String content)
	{		
		ActivityMain.GetInstance().runOnUiThread(new WeixinShareTask(this, content));
	}
}
