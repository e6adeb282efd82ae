/*
 * Parses a JSON string holding url, x, y, width and height, and reads the screen size in pixels
 * from the activity's display metrics. It then posts a ShowCallboardLayoutTask with those values
 * to the main looper, where the views are built. Malformed JSON, or JSON missing any of the five
 * keys, ends the run with nothing posted.
 */
package com.alvelor.game;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

final class CallboardParseTask implements Runnable
{
    /**
     * Package-private so that ShowCallboardLayoutTask can reach the manager and its activity
     * through this task.
     */
    final WebviewMgr webviewMgr;
    private final String jsonParams;
    
    CallboardParseTask(final WebviewMgr webviewMgr, final String jsonParams) {
        this.webviewMgr = webviewMgr;
        this.jsonParams = jsonParams;
    }
    
    @Override
    public final void run() {
        try {
            final JSONObject jsonObject = new JSONObject(this.jsonParams);
            final String url = jsonObject.getString("url");
            final double x = jsonObject.getDouble("x");
            final double y = jsonObject.getDouble("y");
            final double width = jsonObject.getDouble("width");
            final double height = jsonObject.getDouble("height");
            final DisplayMetrics displayMetrics = this.webviewMgr.activity.getResources().getDisplayMetrics();
            final int widthPixels = displayMetrics.widthPixels;
            final int heightPixels = displayMetrics.heightPixels;
            // The view work is handed to the main thread's looper because views may only be
            // created and attached there.
            new Handler(Looper.getMainLooper()).post(new ShowCallboardLayoutTask(this, x, widthPixels, width, heightPixels, y, height, url));
        }
        catch (JSONException ex) {}
    }
}
