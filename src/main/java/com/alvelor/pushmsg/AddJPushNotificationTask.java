/*
 * Parses a JSON request and schedules a JPush local notification from it, on the UI thread once
 * PushMsgMgr.addJPushNotification posts it. Missing keys fall back to empty text or zero, while
 * malformed JSON or a non-numeric id leaves nothing scheduled.
 */
package com.alvelor.pushmsg;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import org.json.JSONException;
import org.json.JSONObject;

final class AddJPushNotificationTask implements Runnable{
	private final String json;
	
	AddJPushNotificationTask(PushMsgMgr pushMgr,String json){
		this.json = json;
	}
	
	@Override
    public final void run(){
        try{
        	JSONObject jsonobj = new JSONObject(json);
            String title = jsonobj.has("title")?jsonobj.getString("title"):"";
            String msg = jsonobj.has("msg")?jsonobj.getString("msg"):"";
            // "style" picks the JPush builder id, and 1 is the builder that InitJPushTask
            // registers.
            long builderid = jsonobj.has("style")?jsonobj.getLong("style"):0;
            String idText = jsonobj.has("id")?jsonobj.getString("id"):"0";
            long id = Long.valueOf(idText);
            long delay = jsonobj.has("time")?jsonobj.getLong("time"):0;
            String data = jsonobj.has("data")?jsonobj.getString("data"):"";
            JPushLocalNotification ln = new JPushLocalNotification();
            ln.setBuilderId(builderid);
            ln.setTitle(title);
            ln.setContent(msg);
            ln.setExtras(data);
            ln.setNotificationId(id);
            // "time" is a delay in seconds, so 60 schedules the notification 60000 ms from now.
            ln.setBroadcastTime(System.currentTimeMillis()+delay*1000);
            JPushInterface.addLocalNotification(PushMsgMgr.activity, ln);
        }
        catch(JSONException e){

        }
        catch(NumberFormatException e){
        	
        }
    }
};
