/* Stand-in for the HT login and pay SDK: the keys of the game's parameter maps and custom pay JSON. */
package com.zaltevel.common;

public class HTKeys
{
	public static final String KEY_CP_SERVER_ID = "cpServerId";
	public static final String KEY_CP_SERVER_NAME = "cpServerName";
	public static final String KEY_ROLE_ID = "roleId";
	public static final String KEY_ROLE_NAME = "roleName";
	public static final String KEY_ROLE_LEVEL = "roleLevel";
	public static final String KEY_IS_NEW_ROLE = "isNewRole";
	public static final String KEY_USER_BALANCE = "userBalance";
	public static final String KEY_VIP_LEVEL = "vipLevel";
	public static final String KEY_USER_PARTY = "userParty";
	public static final String KEY_IS_PAY_MONTH = "isPayMonth";
	public static final String KEY_COIN_IMAGE_NAME = "coinImageName";
}
