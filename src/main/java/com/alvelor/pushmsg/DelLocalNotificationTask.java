/*
 * Asks for a local notification to be cancelled by broadcasting the request with the
 * DEL_LOCALNOTIFICATION action from EyPushService.
 */
package com.alvelor.pushmsg;

import android.content.Intent;

import com.alvelor.base.EyPushService;

import org.json.JSONException;
import org.json.JSONObject;

final class DelLocalNotificationTask implements Runnable{
	private final String json;
	
	DelLocalNotificationTask(PushMsgMgr pushMgr,String json){
		this.json = json;
	}
	@Override
    public final void run(){
        try{
        	JSONObject jsonobj = new JSONObject(json);
            // The id travels as text, defaulting to "0", beside the unchanged JSON, and malformed
            // JSON sends nothing.
            String id = jsonobj.has("id")?jsonobj.getString("id"):"0";
    		Intent intent = new Intent();
    		intent.setAction(EyPushService.DEL_LOCALNOTIFICATION);
    		intent.putExtra("id",id);
    		intent.putExtra("data", jsonobj.toString());
    		PushMsgMgr.activity.sendBroadcast(intent);
        }catch(JSONException e){
        	//ignore
        }
	}
};
