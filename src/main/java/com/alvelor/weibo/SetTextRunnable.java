/*
 * Holds a text view and a string so the text can be applied later by whatever thread runs it.
 */
package com.alvelor.weibo;

import android.widget.TextView;

final class SetTextRunnable implements Runnable
{
	private final TextView textView;
	private final String text;
	  
	SetTextRunnable(TextView textView, String text) 
    {
		this.textView = textView;
		this.text = text;
	}

	public final void run() 
	{
		// A null view is skipped, so the runnable then does nothing.
		if(textView != null)
		{
			textView.setText(text);
		}
	}
}
