/*
 * Switches Wi-Fi through the system WifiManager and keeps a cached Wi-Fi state and NetworkInfo
 * that are updated by the two registered broadcasts. A single listener is told after every
 * broadcast and after every enable or disable request. Broadcasts arrive only between resume() and
 * pause(), so callers must pair those calls. The constructor reads the starting state and loads
 * the status texts that getStatus() later picks from by the network's detailed state.
 */
package garsarel.usefulswitchersdonate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * Wi-Fi Device
 *
 * Switches Wi-Fi through WifiManager and follows the phone's Wi-Fi state and network state
 * broadcasts.
 */
public class WifiDevice
{
	/**
	 * Current info of the Wi-Fi network, from the network state broadcast. Null until known.
	 */
	public NetworkInfo networkinfo = null;

	// Status texts in the current UI language: the plain form, then the one naming the network
	private static String[] mStatus;
	/**
	 * Both arrays are static, so every instance shares them and a later fillStrings call changes
	 * them all. The index order from scanning to failed must match the switch in getStatus().
	 */
	private static String[] mStatusFragment;

	private final Context mContext;
	private final WifiManager mWifiManager;
	// One of WifiManager's WIFI_STATE_* values
	private int mState;

	private final IntentFilter mIntentFilter;
	/**
	 * The receiver gets only the two actions added to mIntentFilter, and each broadcast updates
	 * just one of the two cached fields.
	 */
	private final BroadcastReceiver mWifiReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			// If the extra is missing, the cached state becomes WIFI_STATE_UNKNOWN rather than
			// keeping its old value.
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))
				mState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
				networkinfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// The listener runs for either action, so it has to read whichever field it needs.
			callOnChangeListener();
		}
	};

	// Told of each state change and each switch request
	protected OnChangeListener mOnChangeListener = null;

	public static interface OnChangeListener
	{
		public void onChange(WifiDevice device);
	}

	public WifiDevice(Context context)
	{
		mContext = context;
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// The state is read once here so GetState() has a real value before any broadcast arrives.
		mState = mWifiManager.getWifiState();
		mIntentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Loading the texts also changes the app's locale, so creating a device re-applies
		// AppSettings.UILanguage.
		fillStrings(mContext);
	}

	/**
	 * Loads the status texts in the UI language that AppSettings holds.
	 */
	public static void fillStrings(Context context)
	{
		Locale locale = new Locale(AppSettings.UILanguage);
		// The process-wide default locale changes as well, not only this context's resources.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// The resources are updated before the getString calls below, so the texts resolve in the
		// chosen language.
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		mStatus = new String[] {
				context.getString(R.string.status_scanning),
				context.getString(R.string.status_connecting),
				context.getString(R.string.status_authenticating),
				context.getString(R.string.status_obtaining_ip),
				context.getString(R.string.status_connected),
				context.getString(R.string.status_disconnecting),
				context.getString(R.string.status_disconnected),
				context.getString(R.string.status_failed)};
		mStatusFragment = new String[] {
				context.getString(R.string.fragment_status_scanning),
				context.getString(R.string.fragment_status_connecting),
				context.getString(R.string.fragment_status_authenticating),
				context.getString(R.string.fragment_status_obtaining_ip),
				context.getString(R.string.fragment_status_connected),
				context.getString(R.string.fragment_status_disconnecting),
				context.getString(R.string.fragment_status_disconnected),
				context.getString(R.string.fragment_status_failed)};
	}

	/**
	 * Text for the network's detailed state, naming the network when its name is known. Empty for
	 * a state that has no text.
	 */
	public String getStatus(Context context)
	{
		int index;
		// networkinfo must already be set; while it is still null, this call throws a
		// NullPointerException.
		switch (networkinfo.getDetailedState())
		{
		case SCANNING: index = 0; break;
		case CONNECTING: index = 1; break;
		case AUTHENTICATING: index = 2; break;
		case OBTAINING_IPADDR: index = 3; break;
		case CONNECTED: index = 4; break;
		case DISCONNECTING: index = 5; break;
		case DISCONNECTED: index = 6; break;
		case FAILED: index = 7; break;
		// Detailed states outside these eight, such as IDLE, fall through here and give an empty
		// string.
		default: return "";
		}
		// The extra info is treated as the network name. For example, OBTAINING_IPADDR with "Cafe"
		// gives "Obtaining IP address from Cafe…", and with no name it gives the plain "Obtaining
		// IP address…".
		String name = networkinfo.getExtraInfo();
		if (name == null || name.length() == 0)
			return mStatus[index];
		// The fragment text holds a format placeholder that the name fills.
		return String.format(mStatusFragment[index], name);
	}

	public int GetState()
	{
		return mState;
	}

	public boolean isEnabled()
	{
		return mWifiManager.isWifiEnabled();
	}

	public boolean enable()
	{
		// The result is WifiManager's answer to the request, not the new state. The state itself
		// arrives later through the state-change broadcast.
		boolean result = mWifiManager.setWifiEnabled(true);
		// The listener is told at once, before the switch has finished, so it can show the change
		// as in progress.
		callOnChangeListener();
		return result;
	}

	public boolean disable()
	{
		boolean result = mWifiManager.setWifiEnabled(false);
		callOnChangeListener();
		return result;
	}

	public void pause()
	{
		// Unregistering a receiver that is not registered throws an IllegalArgumentException, so
		// pause() must follow a resume().
		mContext.unregisterReceiver(mWifiReceiver);
	}

	public void resume()
	{
		mContext.registerReceiver(mWifiReceiver, mIntentFilter);
	}

	public void setOnChangeListener(OnChangeListener listener)
	{
		mOnChangeListener = listener;
	}

	protected void callOnChangeListener()
	{
		// At most one listener is kept, and each setOnChangeListener call replaces the previous
		// one.
		if (mOnChangeListener != null)
			mOnChangeListener.onChange(this);
	}
} // end class
