/*
 * Covers the rows that switch something when tapped: silent mode, Wi-Fi, location, Bluetooth,
 * airplane mode and auto-sync. Each tap is checked twice: first the row's immediate in-progress
 * look, then, after idle() lets the service change and its broadcasts land, the service state and
 * the redrawn row. A long press opens the matching system settings and leaves the state unchanged.
 * Two tests call WifiDevice and AutoSyncManager directly, without the main screen.
 */
package garsarel.usefulswitchersdonate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import phone.BluetoothStandIn;
import phone.ContentServiceStandIn;
import phone.FeedsStandIn;

public class TogglesTest extends AppCase {
    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private BluetoothStandIn bluetooth() {
        return (BluetoothStandIn) app.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Counts every broadcast with this action sent since the test began, not only the most recent
     * one.
     */
    private long broadcasts(String action) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    @Test
    public void silentRowSwitchesRingerSilentAndBack() throws Exception {
        launch();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        tap(1);
        idle();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(checked(row(1)));
        assertEquals(str(R.string.silentmodedescriptionoff), text(row(1), R.id.tvDescription));
        // Silent mode changes the ringer itself, so row 0 follows without being tapped.
        assertEquals(str(R.string.ringermodedescriptionsilent), text(row(0), R.id.tvDescription));
        tap(1);
        idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(checked(row(1)));
        assertEquals(str(R.string.ringermodedescriptionnormal), text(row(0), R.id.tvDescription));
    }

    @Test
    public void wifiRowSwitchesThroughWifiDevice() throws Exception {
        launch();
        View tapped = tap(2);
        // Until the Wi-Fi broadcast arrives, the tapped row is disabled and says it is turning
        // off.
        assertFalse(tapped.isEnabled());
        assertEquals(str(R.string.wifiturningoff), text(tapped, R.id.tvDescription));
        idle();
        assertFalse(wifi().isWifiEnabled());
        assertFalse(checked(row(2)));
        assertEquals(str(R.string.wifidescriptionon), text(row(2), R.id.tvDescription));
        tap(2);
        idle();
        assertTrue(wifi().isWifiEnabled());
        assertTrue(checked(row(2)));
        assertTrue(row(2).isEnabled());
        assertEquals("Connected to HomeNet", text(row(2), R.id.tvDescription));
        // The long press opens the Wi-Fi settings, and Wi-Fi stays on.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, longPress(2).getAction());
        assertTrue(wifi().isWifiEnabled());
    }

    @Test
    public void wifiStatusIsTheStateWordNamingTheNetworkWhenKnown() {
        // The constructor loads texts for AppSettings.UILanguage, so the language is set first to
        // make the expected English texts hold.
        AppSettings.UILanguage = "en";
        WifiDevice device = new WifiDevice(app);
        // networkinfo is set by hand because resume() is never called, so no broadcast can update
        // it.
        device.networkinfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.OBTAINING_IPADDR,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
        assertEquals("Obtaining IP address…", device.getStatus(app));
        device.networkinfo.setExtraInfo("Cafe");
        assertEquals("Obtaining IP address from Cafe…", device.getStatus(app));
    }

    @Test
    public void locationRowsShowProvidersAndOpenLocationSettings() throws Exception {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The two rows read separate providers: GPS off gives an unchecked row 3 with the "on"
        // text, and network location on gives a checked row 4.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        launch();
        assertFalse(checked(row(3)));
        assertEquals(str(R.string.gpsdescriptionon), text(row(3), R.id.tvDescription));
        assertTrue(checked(row(4)));
        assertEquals(str(R.string.wirelesslocationdescriptionoff), text(row(4), R.id.tvDescription));
        View tapped = tap(4);
        idle();
        // Tapping the network-location row leaves its checkbox as it was and only opens the
        // location settings.
        assertTrue(checked(tapped));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
    }

    @Test
    public void bluetoothRowSwitchesThroughBluetoothDevice() throws Exception {
        launch();
        View tapped = tap(5);
        assertFalse(tapped.isEnabled());
        assertEquals(str(R.string.bluetoothturningon), text(tapped, R.id.tvDescription));
        idle();
        assertTrue(bluetooth().isEnabled());
        assertTrue(checked(row(5)));
        assertEquals(str(R.string.bluetoothdescriptionoff), text(row(5), R.id.tvDescription));
        tapped = tap(5);
        // Bluetooth being switched off shows its "turning off" text before idle(), just as it did
        // when switching on.
        assertEquals(str(R.string.bluetoothturningoff), text(tapped, R.id.tvDescription));
        idle();
        assertFalse(bluetooth().isEnabled());
        assertFalse(checked(row(5)));
        assertEquals("com.android.settings.bluetooth.BluetoothSettings", longPress(5).getComponent().getClassName());
        assertFalse(bluetooth().isEnabled());
    }

    @Test
    public void airplaneRowSwitchesAirplaneModeAndGreysWirelessRows() throws Exception {
        launch();
        tap(8);
        idle();
        // Airplane mode writes 1 to AIRPLANE_MODE_ON and sends exactly one change broadcast.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
        assertEquals(1, broadcasts(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        assertTrue(checked(row(8)));
        assertTrue(row(8).isEnabled());
        assertEquals(str(R.string.airplanemodedescriptionoff), text(row(8), R.id.tvDescription));
        assertFalse(row(2).isEnabled());
        assertFalse(row(5).isEnabled());
        // The greyed Wi-Fi and Bluetooth rows ignore taps: Wi-Fi stays on and Bluetooth stays off.
        tap(2);
        tap(5);
        idle();
        assertTrue(wifi().isWifiEnabled());
        assertFalse(bluetooth().isEnabled());
        tap(8);
        idle();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
        assertFalse(checked(row(8)));
        assertTrue(row(2).isEnabled());
        assertTrue(row(5).isEnabled());
    }

    @Test
    public void autoSyncRowFlipsTheFlagAndStartsOrCancelsSyncs() throws Exception {
        launch();
        // The service is cast to ContentServiceStandIn to read its listen flag.
        ContentServiceStandIn service = (ContentServiceStandIn) ContentResolver.getContentService();
        tap(9);
        idle();
        assertFalse(service.getListenForNetworkTickles());
        assertFalse(checked(row(9)));
        assertEquals(str(R.string.autosyncdescriptionon), text(row(9), R.id.tvDescription));
        tap(9);
        idle();
        assertTrue(service.getListenForNetworkTickles());
        assertTrue(checked(row(9)));
        assertEquals(str(R.string.autosyncdescriptionoff), text(row(9), R.id.tvDescription));
        // Turning sync on requests one sync for each authority in FeedsStandIn.AUTHORITIES and for
        // "subscribedfeeds". Together with turning it off, this gives two connection-status
        // broadcasts.
        for (String authority : FeedsStandIn.AUTHORITIES)
            assertEquals(1, ShadowContentResolver.getStatus(null, authority).syncRequests);
        assertEquals(1, ShadowContentResolver.getStatus(null, "subscribedfeeds").syncRequests);
        assertEquals(2, broadcasts("com.android.sync.SYNC_CONN_STATUS_CHANGED"));
        assertEquals("com.android.settings.SyncSettings", longPress(9).getComponent().getClassName());
        assertTrue(service.getListenForNetworkTickles());
    }

    @Test
    public void autoSyncWithoutTheContentServiceReadsOffAndChangesNothing() throws Exception {
        // Reflection clears ContentResolver's cached sContentService, so the new AutoSyncManager
        // finds no service. Its setState(true) then has no effect, and getState() reads false.
        Field service = ContentResolver.class.getDeclaredField("sContentService");
        service.setAccessible(true);
        service.set(null, null);
        AutoSyncManager sync = new AutoSyncManager(app.getContentResolver());
        sync.setState(true);
        assertFalse(sync.getState());
    }
}
