/*
 * Callback that WeixinShareTask uses to pass raw share JSON to the loaded handler.
 */
package com.alvelor.weixin;

interface WeixinShareHandler {
	public void shareContext(String data);
}
