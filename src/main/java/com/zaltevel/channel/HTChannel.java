/*
 * Connects the channel base class to the Xiaomi game-center SDK for login and payment, and to
 * DataEye analytics. onCreate starts the update check, initialises MiCommplatform with the app id
 * and key from mSDKInfo, and sets up DataEye from extendKey. It also registers an exit
 * notification that flushes analytics. Login results arrive through mLoginProcessListener, which
 * turns SDK codes into the base class's completed or failed callbacks. doPay first requests an
 * order number from the server on the main looper, then starts miUniPayOnline and maps its result
 * code. Before each login or payment, the screen orientation from the game info is passed to the
 * SDK.
 */
package com.zaltevel.channel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTKeys;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTMapHelper;
import com.zaltevel.common.HTUtils;
import com.zaltevel.listener.HTNotificationListener;
import com.zaltevel.listener.HTPayOrderListener;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.notification.HTNotification;
import com.zaltevel.notification.HTNotificationCenter;
import com.zaltevel.request.HTPayOrderNumber;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>此类请勿修改</b>
 *
 */
public class HTChannel extends HTBaseChannel {
	
	/**
	 * Branches on the SDK result: 0 completes the login with uid and session; -104 reports logout
	 * completed and opens a new login; -103 reports a logout failure; -18006 fails with a
	 * repeated-operation message; any other code gives the generic login failure.
	 */
	private OnLoginProcessListener mLoginProcessListener = new OnLoginProcessListener() {
		@Override
		public void finishLoginProcess(int code, MiAccountInfo account) {
			if (code == 0) {
				Map<String, String> pars = new HashMap<String, String>();
				// Appending "" turns the uid into a String whatever its type.
				pars.put("uid", account.getUid()+"");
				pars.put("session", account.getSessionId());
				doLoginCompleted(pars, null, true);
			} else if (-104 == code) {
				doLogoutCompleted(null);
				doLogin(null);
			}else if (-103 == code) {
				doLogoutFailed(HTError.getCustomError("注销失败"));
			}else if (-18006 == code){
				doLoginFailed(HTError.getCustomError("正在执行，不要重复操作"));
			} else {
				doLoginFailed(HTError.getLoginFailError());
			}
		}
	};
	
	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		
		XiaomiUpdateAgent.update(mContext);
		
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(mSDKInfo.appId);
		appInfo.setAppKey(mSDKInfo.appKey);
		appInfo.setAppType(MiAppType.online);
		
		MiCommplatform.Init(mContext, appInfo);
		
		boolean isConfigOK = false;
		
		if(!HTUtils.isNullOrEmpty(mSDKInfo.extendKey)){
			// extendKey must be "appId|channel". The pipe is escaped because split takes a regex.
			// For example "A1|C2" gives two parts and configures DataEye, while "A1" alone or
			// "A|B|C" leaves isConfigOK false.
			String[] keySay = mSDKInfo.extendKey.split("\\|");
			if(keySay.length == 2){
				HTLog.d("DataEye:AppID="+keySay[0]+",Channel="+keySay[1]);
				DCAgent.setDebugMode(HTConsts.HTSDK_DEBUG);
				DCAgent.setReportMode(2);
				DCAgent.initConfig(mContext , keySay[0], keySay[1]);
				isConfigOK = true;
			}
		}
		
		// The dialog's button ends the process with System.exit(0). onCreate itself does not stop
		// here, so the notification below is still registered.
		if(!isConfigOK){
			HTLog.e("APPCPA参数配置不正确");
			HTUtils.doShowDialog("配置错误", "请按 DataEye_AppID|DataEye_channel配置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
		}

		// When the game confirms exit, DataEye's exit hook and an immediate upload run on the main
		// looper.
		HTNotificationCenter.getInstance().register("onGameConfirmExit", new HTNotificationListener() {
			@Override
			public void onHTNotificationReceived(HTNotification notification) {
				doRunnableOnMainLooper(new Runnable() {
					@Override
					public void run() {
						HTLog.e("DCAgent.onKillProcessOrExit();");
						DCAgent.onKillProcessOrExit();
						DCAgent.uploadNow();
					}
				});
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		DCAgent.onPause(mContext);  
	}

	@Override
	public void onResume() {
		super.onResume();
		DCAgent.onResume(mContext);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public String getChannelKey(){
		return "xm";
	}
	
	@Override
	public String getChannelSDKVersion(){
		return "3.4.0";
	}
	
	@Override
	protected void doCreateFuntionMenu(boolean isShowEnterView) {
		
	}
	
	@Override
	public void doLogin(Map<String, String> customParsMap) {
		super.doLogin(customParsMap);
		// Landscape maps to the horizontal orientation; any other direction maps to vertical.
		MiCommplatform.getInstance().update_screen_orientation(HTDataCenter.getInstance().mGameInfo.direction == HTGameInfo.HTDirection.Landscape ? 
				ScreenOrientation.horizontal : ScreenOrientation.vertical);
		MiCommplatform.getInstance().miLogin((Activity)mContext, mLoginProcessListener);
	}

	@Override
	public void doLogout(Map<String, String> customParsMap) {
		// Logout is reported as completed at once, and the login UI opens again before the DataEye
		// account is logged out and the data uploaded.
		super.doLogout(customParsMap);
		doLogoutCompleted(null);
		MiCommplatform.getInstance().update_screen_orientation(HTDataCenter.getInstance().mGameInfo.direction == HTGameInfo.HTDirection.Landscape ? 
				ScreenOrientation.horizontal : ScreenOrientation.vertical);
		doLogin(null);
		DCAccount.logout();// 账号注销
		DCAgent.uploadNow();
	}
	
	@Override
	public void onEnterGame(Map<String, String> customParsMap) {
		super.onEnterGame(customParsMap);
		// Uses the user, server and role level fields kept by the base class, so it depends on
		// super.onEnterGame and an earlier login.
		DCAccount.login(mUser.userId, mServerId);    // 账号登录 (放到登录成功后调用)
		DCAccount.setLevel(mRoleLevel);                    // 设置账号等级  (放到游戏中调用)
		DCAgent.uploadNow();
	}
	
	@Override
	public void onGameLevelChanged(int newLevel) {
		super.onGameLevelChanged(newLevel);
		// Reports the mRoleLevel field rather than the newLevel argument, after super has run.
		DCAccount.setLevel(mRoleLevel);// 设置账号等级  (放到游戏中调用)
		DCAgent.uploadNow();
	}
	
	@Override
	public void doPay(final HTPayInfo payInfo) {
		super.doPay(payInfo);
		
		if(HTConsts.HTSDK_DEBUG){
			// The toast shows the chosen total, price × count (for example 6 × 10 gives 60). Both
			// are then forced to 1, so the order amount and MiBi below become 1.
			HTUtils.doShowToast("当前为Debug模式，选择金额为"+(mPayInfo.price*mPayInfo.count)+"元，实际充值金额为1元。");
			mPayInfo.price = 1;
			mPayInfo.count = 1;
		}
		
		final Map<String, String> parsMap = new HashMap<String, String>();
		// A null server id is sent as "". The amount is price × count converted to a string.
		parsMap.put("psid", mServerId == null ? "" : mServerId);
		parsMap.put("uid", mUser.userId);
		parsMap.put("amount", (mPayInfo.price * mPayInfo.count)+"");
		parsMap.put("extinfo", payInfo.cpExtendInfo);
		parsMap.put("psname", mServerName);
		parsMap.put("rolename", mRoleName);
		parsMap.put("level", mRoleLevel+"");
		parsMap.put("roleid", mRoleId);
		
		doRunnableOnMainLooper(new Runnable() {
			@Override
			public void run() {
				HTPayOrderNumber createOrderNumber = new HTPayOrderNumber();
				createOrderNumber.doCreatePayOrderNumber(parsMap, new HTPayOrderListener() {
					
					@Override
					public void onHTPayOrderNumberFailed(HTError error) {
						// On failure the three custom order fields are cleared so a later payment
						// cannot reuse them. A toast appears only when the error has a non-empty
						// message.
						mCustomOrderNumber = null;
						mCustomServerId = null;
						mCustomOrderData = null;
						if(error != null && !HTUtils.isNullOrEmpty(error.message)){
							HTUtils.doShowToast(error.message);
						}
					}
					
					@Override
					public void onHTPayOrderNumberCompleted(final String orderNumber, final String customServerId, final JSONObject customData) {
						mCustomOrderNumber = orderNumber;
						mCustomServerId = customServerId;
						mCustomOrderData = customData;
						MiCommplatform.getInstance().update_screen_orientation(HTDataCenter.getInstance().mGameInfo.direction == HTGameInfo.HTDirection.Landscape ? 
								ScreenOrientation.horizontal : ScreenOrientation.vertical);
						MiBuyInfoOnline online = new MiBuyInfoOnline();
						online.setCpOrderId(mCustomOrderNumber);
						// The SDK's cp user info slot carries the server id returned with the
						// order, not a user id.
						online.setCpUserInfo(mCustomServerId);
						// The total is cast to int, so any fractional part is dropped.
						online.setMiBi((int) (mPayInfo.price * mPayInfo.count));
	            		JSONObject custom = null;
	            		try {
	            			// If custom is not valid JSON, the trace is printed and null is passed
	            			// to each HTJSONHelper lookup below.
	            			custom = new JSONObject(mPayInfo.custom); 
	            		} catch (JSONException e1) {
	            			e1.printStackTrace();
	            		}
	            		
						Bundle mBundle = new Bundle();
						mBundle.putString("balance", HTJSONHelper.getString(custom, HTKeys.KEY_USER_BALANCE));  //余额
						mBundle.putString("vip", HTJSONHelper.getString(custom, HTKeys.KEY_VIP_LEVEL));         //vip等级
						mBundle.putString("lv", HTJSONHelper.getString(custom, HTKeys.KEY_ROLE_LEVEL));         //角色等级
						mBundle.putString("partyName", HTJSONHelper.getString(custom, HTKeys.KEY_USER_PARTY));  //工会，帮派
						mBundle.putString("roleName", mRoleName);             //角色名称
						mBundle.putString("roleId", mRoleId);             //角色id
						// The server name comes from the parameters stored when the game was
						// entered, not from mServerName.
						mBundle.putString("serverName", HTMapHelper.getString(mEnterGameParsMap, HTKeys.KEY_CP_SERVER_NAME));   //所在服务器
						try {
							// Any exception thrown by this call is reported as a pay failure
							// instead of propagating.
							MiCommplatform.getInstance().miUniPayOnline((Activity)mContext, online, mBundle, new OnPayProcessListener() {
								@Override
								public void finishPayProcess(int code) {
									// 0 completes the payment. -12 and -18004 cancel it. -18003
									// fails it. -18006 fails with the repeated-operation message.
									// -102 fails and reopens login. Any other code produces no
									// callback.
									if (code == 0) {
										doPayCompleted(HTPayResult.getPayCompleteRestlt(null));
									}  else if (code == -12 || code == -18004) {
										doPayFailed(HTError.getPayCancelError());
									} else if (code == -18003) {
										doPayFailed(HTError.getPayFailError());
									} else if (code == -18006) {
										doPayFailed(HTError.getCustomError("正在执行，不要重复操作"));
									} else if (code == -102) {
										doPayFailed(HTError.getCustomError("您还没有登陆，请先登陆"));
										doLogin(null);
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							doPayFailed(HTError.getPayFailError());
						}
					}
				});
			}
		});
	}
	
	@Override
	public void doExit(){
		// After the base class's exit handling, doGameExit is called directly with no SDK exit
		// dialog.
		super.doExit();
		doGameExit();
	}
}
