package phone;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Stand-in for the phone's Wi-Fi service, beside Robolectric's WifiManager shadow (which switches
 * at once and broadcasts nothing): a switch announces the turning state, then the new state, and
 * the network state that follows, each as the phone's sticky broadcast. Switched on, the phone
 * joins its one known network, NETWORK. Named in robolectric.properties.
 */
@Implements(WifiManager.class)
public class WifiStandIn extends ShadowWifiManager {
    public static final String NETWORK = "HomeNet";

    @Implementation
    @Override
    protected boolean setWifiEnabled(boolean enabled) {
        Context context = RuntimeEnvironment.getApplication();
        announceState(context, enabled ? WifiManager.WIFI_STATE_ENABLING : WifiManager.WIFI_STATE_DISABLING);
        boolean result = super.setWifiEnabled(enabled);
        announce(context, getWifiState());
        return result;
    }

    /** Sends the Wi-Fi state and the network state that goes with it. */
    static void announce(Context context, int wifiState) {
        announceState(context, wifiState);
        boolean on = wifiState == WifiManager.WIFI_STATE_ENABLED;
        // The network goes straight from disconnected to connected, with the network name as extra
        // info. The phone passes through states such as connecting and obtaining an IP address
        // first.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on);
        info.setExtraInfo(on ? NETWORK : null);
        context.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    private static void announceState(Context context, int wifiState) {
        context.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, wifiState));
    }
}
