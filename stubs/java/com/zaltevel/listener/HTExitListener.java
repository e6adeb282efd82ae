/*
 * Stand-in for the HT login and pay SDK: the exit listener. onHTThirdPartyExit when the channel
 * ran its own exit screen, onHTGameExit when the game must ask the player itself.
 */
package com.zaltevel.listener;

public interface HTExitListener
{
	void onHTThirdPartyExit();

	void onHTGameExit();
}
