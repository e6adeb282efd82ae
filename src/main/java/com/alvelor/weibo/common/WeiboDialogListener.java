package com.alvelor.weibo.common;

import android.os.Bundle;

/**
 * The outcome of Weibo.authorize.
 */
public interface WeiboDialogListener
{
	/** The parameters of the redirect URL's query and fragment, e.g. access_token and expires_in. */
	public void onComplete(Bundle values);

	/** The redirect carried an error parameter. */
	public void onWeiboException(WeiboException e);

	/** The authorize page failed to load. */
	public void onError(WeiboDialogError e);

	/** The user closed the dialog. */
	public void onCancel();
}
