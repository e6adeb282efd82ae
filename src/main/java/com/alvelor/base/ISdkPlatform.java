/*
 * Default operator layer: its hooks mirror an activity's lifecycle, and account and payment calls
 * arrive as JSON text. The base only keeps the activity from initSDK and parses login and order
 * JSON into mLoginInfo and mPayDescInfo, so a subclass can read those fields after calling super.
 * Every other hook returns a neutral value (true, false or 0) or does nothing.
 */
package com.alvelor.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every operator platform. By default the lifecycle, account and server calls do nothing;
 * an operator's subclass overrides what its SDK handles.
 */
public class ISdkPlatform
{
	/**
	 * Filled by loginComplete from the game's login JSON.
	 */
	public static class LoginInfo
	{
		public String strServerId = "";
		public String strServerName = "";
		public String strAccountId = "";
		public String strUserName = "";
		public String strUserLevel = "";
		public boolean bIsFirstLogin = false;
	}
	
	/**
	 * Filled by pay from the game's order JSON. strGoodsPrice is in fen.
	 */
	public static class PayDescInfo
	{
		public String strGoodsPrice = "";
		public String strAccountId = "";
		public String strOrderId = "";
		public String strPlayerVipLevel = "";
		public String strPlayerLevel = "";
		public String strPlayerParty = "";
		public String strisVipCard = "";
		public String strGoodsId = "";
		public String strServerId = "";
		public String strGoodName = "";
		public String strAccOperatorId = "";
	}
	
	/**
	 * The activity given to initSDK. It is null until then.
	 */
	protected static Activity sContext = null;
	/**
	 * Updated field by field in place by loginComplete; never null, since it starts as an empty
	 * LoginInfo.
	 */
	protected LoginInfo mLoginInfo = new LoginInfo();
	/**
	 * Replaced by a new object on each successful pay, so a reference taken earlier keeps the old
	 * order.
	 */
	protected PayDescInfo mPayDescInfo = new PayDescInfo();
	
	public void initSDK(Activity aActivity, String strInfo, Bundle savedInstanceState)
	{
		// Static, so the last platform instance to be initialised sets the activity for every
		// instance.
		sContext = aActivity;
	}
	
	/**
	 * Returning false stops the rest of ActivityMain's set-up.
	 */
	public boolean onActivityCreate(Activity aActivity, Bundle savedInstanceState)
	{
		return true;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	/**
	 * True consumes the back press.
	 */
	public boolean onBackPressed()
	{
		return false;
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
	}
	
	public void onNewIntent(Intent intent)
	{
	}
	
	public void onStart()
	{
	}
	
	public void onResume()
	{
	}
	
	public void onPause()
	{
	}
	
	public void onStop()
	{
	}
	
	public void onSaveInstanceState(Bundle outState)
	{
	}
	
	public void onDestroy()
	{
	}
	
	/**
	 * True when the platform runs its own exit flow; false lets ActivityMain show its exit dialog.
	 */
	public boolean doExit()
	{
		return false;
	}
	
	/**
	 * The base supports no optional function, so every name gives false.
	 */
	public boolean checkSdkFunc(String strFunc)
	{
		return false;
	}
	
	/**
	 * The base contacts no SDK and just returns 0.
	 */
	public int login(String strInfo)
	{
		return 0;
	}
	
	/**
	 * A missing key gives "" (false for isFirstLogin). Text that is not JSON leaves mLoginInfo as
	 * it was.
	 */
	public void loginComplete(String strData)
	{
		try
		{
			// optString and optBoolean do not throw, so once the text parses all six fields are
			// rewritten; e.g. {"serverId":5} gives strServerId "5" and empties the other strings.
			JSONObject jsonObject = new JSONObject(strData);
			mLoginInfo.strServerId = jsonObject.optString("serverId", "");
			mLoginInfo.strServerName = jsonObject.optString("serverName", "");
			mLoginInfo.strAccountId = jsonObject.optString("accountId", "");
			mLoginInfo.strUserName = jsonObject.optString("userName", "");
			mLoginInfo.strUserLevel = jsonObject.optString("userLevel", "");
			mLoginInfo.bIsFirstLogin = jsonObject.optBoolean("isFirstLogin", false);
		}
		catch (JSONException e)
		{
		}
	}
	
	public int logout()
	{
		return 0;
	}
	
	public int enter(String strCode)
	{
		return 0;
	}
	
	/**
	 * Returns -1, leaving mPayDescInfo as it was, when the JSON does not parse or lacks a key;
	 * otherwise mPayDescInfo holds the new order and 0 is returned.
	 */
	public int pay(String strDescript)
	{
		// Filled in a local object so that a key missing midway leaves mPayDescInfo whole instead
		// of half updated.
		PayDescInfo info = new PayDescInfo();
		try
		{
			JSONObject jsonObject = new JSONObject(strDescript);
			// getString throws for a missing key but converts numbers, so "goodsPrice":600 becomes
			// "600".
			info.strGoodsPrice = jsonObject.getString("goodsPrice");
			info.strAccountId = jsonObject.getString("accountId");
			info.strOrderId = jsonObject.getString("orderId");
			info.strPlayerVipLevel = jsonObject.getString("playerVipLevel");
			info.strPlayerLevel = jsonObject.getString("playerLevel");
			info.strPlayerParty = jsonObject.getString("playerParty");
			info.strisVipCard = jsonObject.getString("isVipCard");
			info.strGoodsId = jsonObject.getString("goodsId");
			info.strServerId = jsonObject.getString("serverId");
			info.strGoodName = jsonObject.getString("goodName");
			info.strAccOperatorId = jsonObject.getString("accOperatorId");
		}
		catch (JSONException e)
		{
			return -1;
		}
		mPayDescInfo = info;
		return 0;
	}
	
	/**
	 * This and the hooks below are empty in the base and ignore their JSON text.
	 */
	public void PlayerInfo(String strInfo)
	{
	}
	
	public void sendPlayerInfo(String strInfo)
	{
	}
	
	public void queryServerLst(String strInfo)
	{
	}
	
	public void popAdvert(String strInfo)
	{
	}
	
	public void bindAccount(String strInfo)
	{
	}
	
	public void delAccount(String strInfo)
	{
	}
}
