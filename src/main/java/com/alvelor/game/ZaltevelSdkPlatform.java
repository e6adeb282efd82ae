/*
 * Connects the game to the HTGameProxy SDK as an ISdkPlatform. initSDK reads a JSON config,
 * initializes the SDK and registers the listeners; after that, login, enter-game, pay, level and
 * exit requests are forwarded to the SDK, several of them posted to the main thread. SDK callbacks
 * are passed back to native code through RelayNative. A successful SDK login sets mbLogined and
 * logout clears it, loginComplete sets mbInGame and logout clears it, and mbInitSdk gates doExit.
 */
package com.alvelor.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alvelor.base.ISdkPlatform;
import com.alvelor.impt.RelayNative;
import com.zaltevel.api.HTGameProxy;
import com.zaltevel.common.HTKeys;
import com.zaltevel.listener.HTAppUpdateListener;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.model.HTAppUpdateInfo;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTUser;
import com.zaltevel.notification.HTNotificationCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZaltevelSdkPlatform extends ISdkPlatform
{
	/**
	 * Static config values filled by readConfig and handed to HTGameProxy in initSDK; being
	 * static, they outlive any one instance.
	 */
	private static String m_strShortName = "";
	private static String m_strGameName = "";
	private static boolean m_bfuncMenu = false;
	private static boolean m_bLogEnable = false;
	private static boolean m_bDebugEnable = false;
	
	private boolean mbLogined = false;
	private boolean mbInGame = false;
	private boolean mbInitSdk = false;
	
	/**
	 * Each key is optional, and a missing one keeps the empty string or false. A parse error is
	 * logged, and a value of the wrong type throws, which leaves the fields after it unchanged.
	 */
	public void readConfig(String strInfo)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(strInfo);
			m_strShortName = jsonObject.has("shortName") ? jsonObject.getString("shortName") : "";
			m_strGameName = jsonObject.has("name") ? jsonObject.getString("name") : "";
			m_bLogEnable = jsonObject.has("logEnable") ? jsonObject.getBoolean("logEnable") : false;
			m_bDebugEnable = jsonObject.has("DebugEnable") ? jsonObject.getBoolean("DebugEnable") : false;
			m_bfuncMenu = jsonObject.has("FunctionMenu") ? jsonObject.getBoolean("FunctionMenu") : false;
		}
		catch (JSONException e)
		{
			RelayNative.LogMsg("parse sdk param error");
		}
	}
	
	@Override
	public void initSDK(Activity aActivity,String strInfo, Bundle savedInstanceState)
	{
		super.initSDK(aActivity,strInfo, savedInstanceState);
		// The config must be read first, because the game info is built from the name and short
		// name it sets.
		readConfig(strInfo);
		// The orientation passed to the SDK is always portrait.
		HTGameInfo gameInfo = new HTGameInfo(m_strGameName, m_strShortName, HTGameInfo.HTDirection.Portrait);
		HTGameProxy.init(aActivity, gameInfo);
		HTGameProxy.setLogEnable(m_bLogEnable);
		HTGameProxy.setDebugEnable(m_bDebugEnable);
		HTGameProxy.setShowFunctionMenu(m_bfuncMenu);
		HTGameProxy.setLogoinListener(mLoginListener);
		HTGameProxy.setLogoutListener(mLogoutListener);
		HTGameProxy.setExitListener(mExitListener);
		HTGameProxy.setAppUpdateListener(mAppUpdateListener);
		
		HTGameProxy.onCreate(aActivity);
		// Set only once setup finishes and cleared by onDestroy; until it is set, doExit starts no
		// SDK exit.
		mbInitSdk = true;
	}
	
	@Override
	public void onDestroy()
	{
		mbInitSdk = false;
	}
	
	@Override
	public boolean doExit()
	{
		// Returns false without contacting the SDK when it is not initialized; otherwise the exit
		// outcome arrives through mExitListener.
		if (!mbInitSdk)
		{
			return false;
		}
		HTGameProxy.doExit(mExitListener);
		return true;
	}
	
	@Override
	public int login(String strInfo)
	{
		// A login is requested when no SDK login has succeeded, or again while in game; a
		// logged-in player who is not yet in game gets none. The result always arrives through
		// mLoginListener, and the return value is 0.
		if ( !mbLogined || mbInGame)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					HTGameProxy.doLogin(null,mLoginListener);
				}
			});
		}
		return 0;
	}
	
	public boolean isLogined()
	{
		return mbLogined;
	}
	
	@Override
	public void loginComplete(String strData)
	{
		super.loginComplete(strData);
		// Role data is read from mLoginInfo when the posted task runs, and bIsFirstLogin is sent
		// as "1" or "0".
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				Map<String, String> parsMap = new HashMap<String, String>();
				parsMap.put(HTKeys.KEY_CP_SERVER_ID, mLoginInfo.strServerId);
				parsMap.put(HTKeys.KEY_CP_SERVER_NAME, mLoginInfo.strServerName);
				parsMap.put(HTKeys.KEY_ROLE_ID, mLoginInfo.strAccountId);
				parsMap.put(HTKeys.KEY_ROLE_NAME, mLoginInfo.strUserName);
				parsMap.put(HTKeys.KEY_ROLE_LEVEL, mLoginInfo.strUserLevel);
				parsMap.put(HTKeys.KEY_IS_NEW_ROLE, mLoginInfo.bIsFirstLogin ? "1" : "0");
				HTGameProxy.onEnterGame(parsMap);
			}
		});
		// mbInGame is set at once, before the posted enter-game report has run.
		mbInGame = true;
	}
	
	@Override
	public int logout()
	{
		// Both flags are cleared before the SDK finishes logging out, so a login call made in the
		// meantime requests a new login.
		mbInGame = false;
		mbLogined = false;
		HTGameProxy.doLogout(null, mLogoutListener);
		return 0;
	}
	
	@Override
	public int pay(String strDescript)
	{
		// A negative result from the base pay returns -1 before anything is posted.
		if (super.pay(strDescript) < 0)
		{
			return -1;
		}
		
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				// The price is parsed as an int and divided by 100 with truncation, so "650" gives
				// 6. An amount under 1 yuan is charged 1.
				int nMoney = Integer.parseInt(mPayDescInfo.strGoodsPrice) / 100;
				
				if(nMoney < 1)
					nMoney = 1;
				
				String strAppOrderId = String.format("%s:%s", mPayDescInfo.strAccountId, mPayDescInfo.strOrderId);
				
				JSONObject customJsonObject = new JSONObject();
				try
				{
					customJsonObject.put(HTKeys.KEY_USER_BALANCE, "0");
					customJsonObject.put(HTKeys.KEY_VIP_LEVEL, mPayDescInfo.strPlayerVipLevel);
					customJsonObject.put(HTKeys.KEY_ROLE_LEVEL, mPayDescInfo.strPlayerLevel);
					customJsonObject.put(HTKeys.KEY_USER_PARTY, mPayDescInfo.strPlayerParty);
					// The month-card flag is 1 only when strisVipCard equals "true" exactly; null
					// or any other text gives 0.
					customJsonObject.put(HTKeys.KEY_IS_PAY_MONTH, "true".equals(mPayDescInfo.strisVipCard) ? 1 : 0);
					customJsonObject.put(HTKeys.KEY_COIN_IMAGE_NAME, "gold.png");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// The last two strings are the account, order, server and operator ids joined by
				// colons, and the custom JSON built above.
				HTPayInfo payInfo = new HTPayInfo(nMoney, 10, 1, 1
				        ,"钻石"
				        ,mPayDescInfo.strGoodsId
				        ,mPayDescInfo.strServerId
				        ,mPayDescInfo.strGoodName
				        ,null
				        , "购买"+mPayDescInfo.strGoodName
				        ,mPayDescInfo.strAccountId + ":" + mPayDescInfo.strOrderId + ":"+mPayDescInfo.strServerId + ":"+mPayDescInfo.strAccOperatorId
				        ,customJsonObject.toString());
				HTGameProxy.doPay(payInfo, mPayListener);
			}
		});
		return 0;
	}
	
	@Override
	public int enter(String strCode)
	{
		// Only checks that the SDK login succeeded, returning -1 if not and 0 otherwise; the SDK
		// is not called.
		if (!mbLogined)
		{
			return -1;
		}
		return 0;
	}
	
	@Override
	public void sendPlayerInfo(String strInfo)
	{
	}
	
	@Override
	public void PlayerInfo(String strInfo)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(strInfo);
			// A missing newLevel gives level 1, while a non-numeric value throws
			// NumberFormatException, which this catch does not handle.
			String levelInfo = jsonObject.has("newLevel") ? jsonObject.getString("newLevel") : "1";
			int newLevel = Integer.valueOf(levelInfo);
			HTGameProxy.onGameLevelChanged(newLevel); 
		}
		catch (JSONException e)
		{
			RelayNative.LogMsg("parse sdk param error");
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		
	}
	
	/**
	 * On success the user's ids and token go to native code as JSON and mbLogined is set; a
	 * failure is only logged.
	 */
	private HTLoginListener mLoginListener = new HTLoginListener()
	{
		@Override
		public void onHTLoginCompleted(HTUser user, Map<String, String> customParsMap)
		{
			JSONObject loginInfo = new JSONObject();
			try
			{
				loginInfo.put("userId", user.userId);
				loginInfo.put("PlatformId", user.platformId);
				loginInfo.put("extParam", user.token);
				loginInfo.put("PlatformUserId", user.platformUserId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mbLogined = true;
			RelayNative.OnLogin(0, loginInfo.toString());
		}
		
		@Override
		public void onHTLoginFailed(HTError error)
		{
			RelayNative.LogMsg("sdkloginError:" + error.message);
		}
	};
	
	private HTLogoutListener mLogoutListener = new HTLogoutListener()
	{
		@Override
		public void onHTLogoutCompleted(HTUser user, Map<String, String> customParsMap)
		{
			RelayNative.OnLogout();
		}
		
		@Override
		public void onHTLogoutFailed(HTError error)
		{
			RelayNative.LogMsg("SdkLogoutError:" + error.message);
		}
	};
	
	/**
	 * A third-party exit finishes the activity and tells native code, while a game exit asks the
	 * player through a dialog first.
	 */
	private HTExitListener mExitListener = new HTExitListener()
	{
		@Override
		public void onHTThirdPartyExit()
		{
			sContext.finish();
			RelayNative.doExit();
		}
		
		@Override
		public void onHTGameExit()
		{
			showExitGameDialog();
		}
	};
	
	private HTAppUpdateListener mAppUpdateListener = new HTAppUpdateListener()
	{
		@Override
		public void onHTAppUpdate(HTAppUpdateInfo appUpdateInfo)
		{
			
		}
	};
	
	/**
	 * Success reports ret true to native code, while failure is only logged and OnPay is never
	 * called.
	 */
	private HTPayListener mPayListener = new HTPayListener()
	{
		@Override
		public void onHTPayCompleted(HTPayResult result)
		{
			try
			{
				JSONObject jsonRes = new JSONObject();
				jsonRes.put("ret", true);
				RelayNative.OnPay(jsonRes.toString());
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void onHTPayFailed(HTError error)
		{
			RelayNative.LogMsg("SdkPayFailed:" + error.message);
		}
	};
	
	/**
	 * Every text is a string resource found by name. Confirming posts onGameConfirmExit and exits
	 * through native code, while the cancel button, having no listener, only closes the dialog.
	 */
	private void showExitGameDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
		builder.setMessage(MResource.getIdByName(sContext.getApplicationContext(), "string","eyu_exit_tip"));
		builder.setTitle(MResource.getIdByName(sContext.getApplicationContext(), "string","eyu_tip"));
		builder.setPositiveButton(MResource.getIdByName(sContext.getApplicationContext(), "string","eyu_confirm"),
	
		new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,
			        int which)
			{
				HTNotificationCenter.getInstance().postNotification("onGameConfirmExit",null);
				RelayNative.doExit();
			}
		});

		builder.setNegativeButton(MResource.getIdByName(sContext.getApplicationContext(), "string","eyu_cancel"), null);
		builder.create().show();
	}
}
