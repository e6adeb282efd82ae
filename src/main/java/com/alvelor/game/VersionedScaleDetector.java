/*
 * Chooses a pinch detector by SDK level. The multi-touch version tracks the distance between the
 * first two pointers and reports each change in that distance, divided by 100, to the listener,
 * together with the centre point where the pinch began. Below ECLAIR, the detector consumes events
 * and does nothing else.
 */
package com.alvelor.game;

import android.os.Build;
import android.view.MotionEvent;

public abstract class VersionedScaleDetector
{
	IMyScaleEventListener listener;
	
	public static VersionedScaleDetector newInstance(IMyScaleEventListener listener) {
		VersionedScaleDetector detector;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			detector = new LegacyScaleDetector();
		} else {
			detector = new MultiTouchScaleDetector();
		}
		detector.listener = listener;
		return detector;
	}
	
	public abstract boolean onTouchEvent(MotionEvent event);

	private static class LegacyScaleDetector extends VersionedScaleDetector {
		
        public boolean onTouchEvent(MotionEvent event)
        {
            return true;
        }
	}
	
    private static final class MultiTouchScaleDetector extends LegacyScaleDetector
    {
        private boolean scaling;
        private float centerX;
        private float centerY;
        private int lastDistance;
        
        public final boolean onTouchEvent(MotionEvent event)
        {
            // Masking removes the pointer-index bits, so a second-finger down reads as
            // ACTION_POINTER_DOWN.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action)
            {
            // The centre is the midpoint of pointers 0 and 1 and stays fixed for the whole pinch.
            // The distance is the Euclidean length, truncated to an int.
            case MotionEvent.ACTION_POINTER_DOWN:
                centerX = (event.getX() + event.getX(1)) / 2F;
                centerY = (event.getY() + event.getY(1)) / 2F;
                scaling = true;
                double distance = Math.pow(Math.abs(event.getX() - event.getX(1)), 2D)
                        + Math.pow(Math.abs(event.getY() - event.getY(1)), 2D);
                lastDistance = (int)Math.sqrt(distance);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                scaling = false;
                lastDistance = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once only one finger remains, the second-pointer reads below are skipped.
                if (event.getPointerCount() == 1)
                {
                    scaling = false;
                }
                if (scaling)
                {
                    double newDistance = Math.pow(Math.abs(event.getX() - event.getX(1)), 2D)
                            + Math.pow(Math.abs(event.getY() - event.getY(1)), 2D);
					int currentDistance = (int) Math.sqrt(newDistance);
					// The scale is positive when the fingers move together; for example, going
					// from 300 to 250 gives 50, which is reported as 0.5.
					int scale = lastDistance - currentDistance;
					// A zero starting distance, or an unchanged distance, produces no callback.
					if (lastDistance != 0 && scale != 0) {
						listener.onScale(centerX, centerY, event
								.getEventTime(), scale / 100f);
					}
					lastDistance = currentDistance;
                }
                break;

            case MotionEvent.ACTION_UP:
                scaling = false;
                break;
            }
            // The parent handler only returns true, so every event is reported as consumed.
            super.onTouchEvent(event);
            return true;
        }
    }
    
	public static interface IMyScaleEventListener
	{
	
	    public abstract void onScale(float centerX, float centerY, long eventTime, float scale);
	}
}
