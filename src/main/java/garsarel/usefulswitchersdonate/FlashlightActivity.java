/*
 * Turns the screen into a light. While the activity is in the foreground it holds a screen-bright
 * wake lock and forces window brightness to full; on pause it releases the lock and hands
 * brightness back to the system setting. onResume and onPause drive this pair, and
 * mWakeLockEnabled guards against acquiring or releasing twice.
 */
package garsarel.usefulswitchersdonate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

public class FlashlightActivity extends Activity {
	
	private PowerManager.WakeLock mWakeLock;
	private boolean mWakeLockEnabled = false;
	
	/**
	 * For LayoutParams.screenBrightness, 1.0 means full brightness and any negative value means
	 * fall back to the user's preferred brightness.
	 */
	private static final float FLASHLIGHT = 1.0f;
	private static final float NOT_FLASHLIGHT = -1.0f;
	    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// flashlight layout
        setContentView(R.layout.flashlight);
        // flashlight wake lock
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);        
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
        // ON_AFTER_RELEASE keeps it lit briefly after release.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Useful Switchers: Flashlight");
	}
    
    protected void onPause() 
    {
        super.onPause(); 	
        wakeUnlock();		// device may be sleep
    }
    
    protected void onResume()
    {
    	super.onResume();
    	wakeLock();			// device cannot sleep
    }
    
    private void setFlashlightState(float flashlightbrightness)
    {
        WindowManager.LayoutParams flashlightlp = getWindow().getAttributes();
        flashlightlp.screenBrightness = flashlightbrightness;
        getWindow().setAttributes(flashlightlp);
    }
    
    // flashlight, device can not sleep
    private void wakeLock()
    {
        if(!mWakeLockEnabled)
        {
        	// device can not sleep
        	mWakeLock.acquire();
            mWakeLockEnabled = true;
            // full screen brightness
            setFlashlightState(FLASHLIGHT);
        }
    }
    
    // not flashlight, device can sleep
    private void wakeUnlock()
    {
        if(mWakeLockEnabled)
        {
        	// device can sleep
        	mWakeLock.release();	        
            mWakeLockEnabled = false;
            setFlashlightState(NOT_FLASHLIGHT);
        }
    }
}
