/*
 * Classifies the active connection as none, Wi-Fi, or a mobile generation chosen from the radio
 * subtype, and hands each one on as the enum's int value.
 */
package com.alvelor.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the active connection and maps it to the network type that native code receives.
 */
public class NetworkStatus
{
	public enum EYNetType
	{
		/**
		 * value() returns these ints, so they must stay as they are for callers that compare
		 * numbers.
		 */
		EY_NONE(0), EY_WIFI(1), EY_2G(2), EY_3G(3), EY_4G(4);

		private final int value;

		EYNetType(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return value;
		}
	}

	private Context context;

	public NetworkStatus(Context context)
	{
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public EYNetType getNetworkStatus()
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not connected, e.g. one still connecting, counts as none.
		if (info == null || !info.isConnected())
			return EYNetType.EY_NONE;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return EYNetType.EY_WIFI;
		switch (info.getSubtype())
		{
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return EYNetType.EY_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_NR:
			return EYNetType.EY_4G;
		// Every mobile subtype not listed above, unknown ones included, is reported as 3G.
		default:
			return EYNetType.EY_3G;
		}
	}
}
