/*
 * Wraps the system LocationManager so callers can ask whether a named location provider, such as
 * the GPS or network provider constants kept here, is currently enabled.
 */
package garsarel.usefulswitchersdonate;

import android.content.Context;
import android.location.LocationManager;

public class LocationDevice{
    public static String	providerGPS	= LocationManager.GPS_PROVIDER;
    public static String	providerNETWORK	= LocationManager.NETWORK_PROVIDER;
    
    private final Context 	mContext;  
    private LocationManager locationManager;
   
    // constructor
    public LocationDevice(Context context) {
        this.mContext = context;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }
    
    public boolean getStatus(String provider) {
      // Asks the manager on each call; nothing is cached.
      return locationManager.isProviderEnabled(provider);
    }
}
