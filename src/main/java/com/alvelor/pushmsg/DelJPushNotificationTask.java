/*
 * Cancels a scheduled JPush local notification by the numeric "id" in a JSON request, on the UI
 * thread once PushMsgMgr.delJPushNotification posts it.
 */
package com.alvelor.pushmsg;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class DelJPushNotificationTask implements Runnable{
	private final String json;
	
	DelJPushNotificationTask(PushMsgMgr pushMgr,String json){
		this.json = json;
	}
	@Override
    public final void run(){
        try{
        	JSONObject jsonobj = new JSONObject(json);
            String idText = jsonobj.has("id")?jsonobj.getString("id"):"0";
            // A missing id removes id 0, and a non-numeric id is caught so nothing is removed.
            long id = Long.valueOf(idText);
            JPushInterface.removeLocalNotification(PushMsgMgr.activity, id);
        }
        catch(JSONException e){

        }
        catch(NumberFormatException e){
        	
        }
	}
};
