/*
 * A singleton facade for push messaging. onCreate stores the main activity in a static field that
 * every task class in the package reads, then starts JPush and the local push service. The add and
 * delete calls post JSON requests as tasks to the UI thread. loginComplete subscribes the device
 * to an hourly JPush tag and sets its device id as alias. onCreate must run before any other call,
 * because they all use the stored activity.
 */
package com.alvelor.pushmsg;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alvelor.game.ActivityMain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PushMsgMgr{

	public PushMsgMgr(){

	}

	/**
	 * Stays null until onCreate, and the task classes read it directly.
	 */
	static Activity activity = null;

	public static PushMsgMgr pushMsgMgr = null;


	public static PushMsgMgr GetSingleton(){
		if(pushMsgMgr==null){
			pushMsgMgr = new PushMsgMgr();
		}
		return pushMsgMgr;
	}

	public void onCreate() {
		activity = ActivityMain.GetInstance();
		activity.runOnUiThread(new InitJPushTask(this));
		onInitEyPushService();
	}

	public void onDestroy(){

	}

	/**
	 * Set by onInitJPush from the JPUSH_TAG meta-data. It becomes null when the key is absent and
	 * stays empty when reading fails, and loginComplete treats both cases as no configured tag.
	 */
	private String jpushTag = "";
	public void onInitJPush() {
        try {
        ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        jpushTag = appInfo.metaData.getString("JPUSH_TAG");
        } catch (Exception e) {
        	//ignore
        }
	}

	public void onInitEyPushService(){
		ActivityMain.GetInstance().runOnUiThread(new InitPushServiceTask(this));
	}

	/**
	 * Splits the string on commas, and one invalid tag aborts the whole call. Duplicates collapse
	 * in the ordered set.
	 */
	private static void setAliasAndTags(String tags){
        if(!TextUtils.isEmpty(tags)){
            Set<String> tagList = new LinkedHashSet<String>();
            for(String tag : tags.split(",")) {
                if(isValidTagAndAlias(tag)){
                    tagList.add(tag);
                }else{
                    return;
                }
            }
            JPushInterface.setAliasAndTags(activity.getApplicationContext(), null,tagList);
        }
	}
    public static boolean isValidTagAndAlias(String s) {
        // Accepts letters, digits, underscore, hyphen and CJK ideographs, and the {0,} quantifier
        // also accepts an empty string.
        Pattern p = Pattern.compile("^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

	/**
	 * The login time is in seconds. The tag is a prefix plus a ten-digit hour stamp, e.g. package a.b
	 * gives a_b followed by yyyyMMddHH.
	 */
	public void loginComplete(long seconds){
        Date loginDate = new Date();
        try {
        	loginDate.setTime(seconds*1000L);
        }catch(Exception e){
        	//ignore
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        String hourStamp = formatter.format(loginDate);
        String defaultTag = Cocos2dxHelper.getCocos2dxPackageName().replace(".", "_");
        // If a configured JPUSH_TAG contains commas, it becomes several tags, and only the last
        // one gets the hour stamp.
        String tag = (jpushTag==null||jpushTag.length()==0)?defaultTag:jpushTag;
        tag += hourStamp;
        setAliasAndTags(tag);
        String deviceid = Cocos2dxHelper.getDeviceId();
        // The device id becomes the alias only when it is non-empty and fits the tag pattern.
        if(!TextUtils.isEmpty(deviceid) && isValidTagAndAlias(deviceid)){
        	JPushInterface.setAliasAndTags(activity.getApplicationContext(), deviceid, null);
        }
	}

    public void addLocalNotification(final String jsonstr){
    	activity.runOnUiThread(new AddLocalNotificationTask(this,jsonstr));
    }
    public void addJPushNotification(final String jsonstr){
    	activity.runOnUiThread(new AddJPushNotificationTask(this,jsonstr));
    }

    public void delLocalNotification(final String jsonstr){	
    	activity.runOnUiThread(new DelLocalNotificationTask(this,jsonstr));
    }
    public void delJPushNotification(final String jsonstr){	
    	activity.runOnUiThread(new DelJPushNotificationTask(this,jsonstr));
    }
}
