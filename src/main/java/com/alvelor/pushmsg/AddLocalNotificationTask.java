/*
 * Forwards a local notification request as a broadcast that carries the request JSON and its id as
 * text, which defaults to "0".
 */
package com.alvelor.pushmsg;

import android.content.Intent;

import com.alvelor.base.EyPushService;

import org.json.JSONException;
import org.json.JSONObject;

final class AddLocalNotificationTask implements Runnable{
	private final String json;
	
	AddLocalNotificationTask(PushMsgMgr pushMgr,String json){
		this.json = json;
	}
	@Override
    public final void run(){
        try{
        	JSONObject jsonobj = new JSONObject(json);
            long time = jsonobj.has("time")?jsonobj.getLong("time"):0;
            // Turns the relative delay in seconds into an absolute time in milliseconds, so 30
            // becomes now plus 30000. It writes the value back so that the broadcast JSON carries
            // the absolute time.
            time = System.currentTimeMillis()+time*1000;
            jsonobj.put("time", time);
            String id = jsonobj.has("id")?jsonobj.getString("id"):"0";
            String data = jsonobj.toString();
    		Intent intent = new Intent();
    		intent.setAction(EyPushService.ADD_LOCALNOTIFICATION);
    		intent.putExtra("id",id);
    		intent.putExtra("data", data);
    		PushMsgMgr.activity.sendBroadcast(intent);
        }catch(JSONException e){
        	//ignore
        }
    }
};
