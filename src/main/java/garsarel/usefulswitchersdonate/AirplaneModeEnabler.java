/*
 * Reads and writes the system airplane-mode setting through a given context. setEnabled stores 1
 * or 0 in Settings.System and notifies observers of that setting's URI. It then broadcasts
 * ACTION_AIRPLANE_MODE_CHANGED so that the radios react. isEnabled reads the same setting and
 * treats a missing value as off.
 */
package garsarel.usefulswitchersdonate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.PhoneStateListener;

/**
 * Airplane mode Enabler
 *
 *
 */
public class AirplaneModeEnabler
{   
    private final Context mContext;
    public PhoneStateListener mPhoneStateListener;

    public AirplaneModeEnabler(Context context)
    {
       mContext = context;
       mPhoneStateListener = null;
    }
    
    /**
     * Включено ли?
     */
    public boolean isEnabled()
    {
    	return Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }
    
    /**
     * Установка параметра
     */
    public void setEnabled(boolean enabling)
    {
    	Settings.System.putInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, enabling ? 1 : 0);
        	
    	Uri url = Settings.System.getUriFor(Settings.System.AIRPLANE_MODE_ON);
    	mContext.getContentResolver().notifyChange(url, null);
    	
       // Обновляем значение для беспроводной. Поэтому просто транслируем намерение!
       Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
       // Receivers read the new mode from the boolean extra named "state", e.g. true when airplane
       // mode is being turned on.
       intent.putExtra("state", enabling);
       mContext.sendBroadcast(intent);
    }

    /**
     * Устанавливаем слушателя телефона
     */
    public void setPhoneStateListener(PhoneStateListener listener)
    {
    	mPhoneStateListener = listener;
    }
} // end class
