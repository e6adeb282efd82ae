/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). Its screen is the
 * layout eyu_game with the splash (layout eyu_main) over it until ClearBackground hides the splash
 * after splashDelayTime ms. mTipText is the splash's text line.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity
{
	private static final String TAG = "Cocos2dxActivity";

	protected long splashDelayTime = 0;
	public TextView mTipText = null;
	private View splashView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// The public Cocos2d-x activity builds its view in onCreate from a Cocos2dxGLSurfaceView
		// and a Cocos2dxEditText; this stub inflates layouts instead and draws nothing.
		setContentView(getResources().getIdentifier("eyu_game", "layout", getPackageName()));
		splashView = getLayoutInflater().inflate(getResources().getIdentifier("eyu_main", "layout", getPackageName()), null);
		mTipText = (TextView) ((ViewGroup) splashView).getChildAt(0);
		addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Cocos2dxRenderer.activity = this;
	}

	public void ClearBackground()
	{
		Log.d(TAG, "ClearBackground " + splashDelayTime);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				splashView.setVisibility(View.GONE);
			}
		}, splashDelayTime);
	}
}
