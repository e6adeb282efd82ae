package com.alvelor.game;

import android.os.Build;
import android.view.MotionEvent;

public abstract class VersionedScaleDetector
{
	IMyScaleEventListener listener;
	
	public static VersionedScaleDetector newInstance(IMyScaleEventListener l) {
		VersionedScaleDetector detector;
		if (Integer.parseInt(Build.VERSION.SDK) < 5) {
			detector = new LegacyScaleDetector();
		} else {
			detector = new MultiTouchScaleDetector();
		}
		detector.listener = l;
		return detector;
	}
	
	public abstract boolean onTouchEvent(MotionEvent event);

	private static class LegacyScaleDetector extends VersionedScaleDetector {
		
        public boolean onTouchEvent(MotionEvent motionevent)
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
        
        public final boolean onTouchEvent(MotionEvent motionevent)
        {
            int motionEvent = motionevent.getAction() & 255;
            switch (motionEvent)
            {
            case 5: // '\005'
                centerX = (motionevent.getX() + motionevent.getX(1)) / 2F;
                centerY = (motionevent.getY() + motionevent.getY(1)) / 2F;
                scaling = true;
                double distance = Math.pow(Math.abs(motionevent.getX() - motionevent.getX(1)), 2D)
                        + Math.pow(Math.abs(motionevent.getY() - motionevent.getY(1)), 2D);
                lastDistance = (int)Math.sqrt(distance);
                break;

            case 6: // '\006'
                scaling = false;
                lastDistance = 0;
                break;

            case 2: // '\002'
                if (motionevent.getPointerCount() == 1)
                {
                    scaling = false;
                }
                if (scaling)
                {
                    double newDistance = Math.pow(Math.abs(motionevent.getX() - motionevent.getX(1)), 2D)
                            + Math.pow(Math.abs(motionevent.getY() - motionevent.getY(1)), 2D);
					int currentDistance = (int) Math.sqrt(newDistance);
					int scale = lastDistance - currentDistance;
					if (lastDistance != 0 && scale != 0) {
						listener.onScale(centerX, centerY, motionevent
								.getEventTime(), scale / 100f);
					}
					lastDistance = currentDistance;
                }
                break;

            case 1: // '\001'
                scaling = false;
                break;
            }
            super.onTouchEvent(motionevent);
            return true;
        }
    }
    
	public static interface IMyScaleEventListener
	{
	
	    public abstract void onScale(float centerX, float centerY, long eventTime, float scale);
	}
}
