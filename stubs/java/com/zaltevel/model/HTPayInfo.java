/*
 * Stand-in for the HT login and pay SDK: a payment request. price is in yuan, rate the coins per
 * yuan; the channel charges price x count.
 */
package com.zaltevel.model;

import android.util.Log;

public class HTPayInfo
{
	public float price;
	public int rate;
	public int count;
	public int coinCount;
	public String coinName;
	public String productId;
	public String serverId;
	public String productName;
	public String productIcon;
	public String productDesc;
	public String cpExtendInfo;
	public String custom;

	public HTPayInfo(float price, int rate, int count, int coinCount, String coinName, String productId,
			String serverId, String productName, String productIcon, String productDesc, String cpExtendInfo,
			String custom)
	{
		Log.d("HTPayInfo", "HTPayInfo " + price + " " + rate + " " + count + " " + coinCount + " " + coinName
				+ " " + productId + " " + serverId + " " + productName + " " + productIcon + " " + productDesc
				+ " " + cpExtendInfo + " " + custom);
		this.price = price;
		this.rate = rate;
		this.count = count;
		this.coinCount = coinCount;
		this.coinName = coinName;
		this.productId = productId;
		this.serverId = serverId;
		this.productName = productName;
		this.productIcon = productIcon;
		this.productDesc = productDesc;
		this.cpExtendInfo = cpExtendInfo;
		this.custom = custom;
	}
}
