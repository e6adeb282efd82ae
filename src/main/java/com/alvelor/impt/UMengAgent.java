/*
 * Wraps MobclickAgent analytics calls, using a stored activity as their context. Until
 * setActivityMain runs, every call passes a null context. Methods that take a JSON string flatten
 * its top-level keys into a string map, converting each value with toString, so a nested object
 * becomes its JSON text. When the text is not a JSON object, onEvent and onEventDuration fall back
 * to sending the raw string, while onKVEventBegin sends nothing.
 */
package com.alvelor.impt;

import com.alvelor.game.ActivityMain;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UMengAgent 
{
	private static ActivityMain activityMain = null;
	
	public static void setActivityMain(ActivityMain main)
	{
		UMengAgent.activityMain = main;
	}
	
	public static void onEvent(String eventId)
	{
		MobclickAgent.onEvent(activityMain,eventId);
	}

	/**
	 * For example, {"level":3,"ok":true} is sent as the map level="3", ok="true".
	 */
	public static void onEvent(String eventId, String json)
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(json);
			HashMap<String, String> map = new HashMap<String, String>();
			@SuppressWarnings("unchecked")
			Iterator<String> iter = jsonObject.keys();
			while(iter.hasNext()) 
			{
				String key = iter.next().toString(); 
				map.put(key, jsonObject.get(key).toString());
			}
			
			MobclickAgent.onEvent(activityMain, eventId, map);
		} 
		catch (JSONException e) 
		{
			// Non-JSON input such as "stage1" is sent unchanged as a plain label.
			MobclickAgent.onEvent(activityMain, eventId, json);
		}
	}
	
	public static void onEventBegin(String eventId)
	{
		MobclickAgent.onEventBegin(activityMain,eventId);
	}
	
	public static void onEventEnd(String eventId)
	{
		MobclickAgent.onEventEnd(activityMain,eventId);
	}
	
	public static void onEventDuration(String eventId, long duration)
	{
		MobclickAgent.onEventDuration(activityMain,eventId,duration);
	}
	
	public static void onEventDuration(String eventId, String json, long duration)
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(json);
			HashMap<String, String> map = new HashMap<String, String>();
			@SuppressWarnings("unchecked")
			Iterator<String> iter = jsonObject.keys();
			while(iter.hasNext()) 
			{
				String key = iter.next().toString(); 
				map.put(key, jsonObject.get(key).toString());
			}
			
			MobclickAgent.onEventDuration(activityMain, eventId, map,duration);
		} 
		catch (JSONException e) 
		{
			// Same fallback as onEvent: the raw string is sent along with the unchanged duration.
			MobclickAgent.onEventDuration(activityMain, eventId, json,duration);
		}
	}
	
	public static void onKVEventBegin(String eventId, String json,String primarykey)
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(json);
			HashMap<String, String> map = new HashMap<String, String>();
			@SuppressWarnings("unchecked")
			Iterator<String> iter = jsonObject.keys();
			while(iter.hasNext()) 
			{
				String key = iter.next().toString(); 
				map.put(key, jsonObject.get(key).toString());
			}
			
			// Begin is recorded only when json parses; the paired onKVEventEnd takes no
			// attributes.
			MobclickAgent.onKVEventBegin(activityMain, eventId, map,primarykey);
		} 
		catch (JSONException e) 
		{
			
		}
	}
	
	public static void onKVEventEnd(String eventId,String primarykey)
	{
		MobclickAgent.onKVEventEnd(activityMain, eventId,primarykey);
	}
	
}
