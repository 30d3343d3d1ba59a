package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The stand-in phone under Robolectric: install() hands each stand-in of this folder in where
 * the app's code finds it, and gives the phone what Robolectric lacks: a battery level, a mounted
 * SD card and storage sizes. launch() then starts the app the way the launcher does.
 */
public final class Phone {
    public static final int BATTERY_LEVEL = 45;
    public static final int BATTERY_SCALE = 50;
    // Sizes in blocks of ShadowStatFs.BLOCK_SIZE (4096 bytes): 8 GB SD card, 2 GB internal.
    public static final int SD_BLOCKS = 2097152;
    public static final int SD_AVAILABLE = 786432;
    public static final int DATA_BLOCKS = 524288;
    public static final int DATA_AVAILABLE = 131072;

    private Phone() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Field service = ContentResolver.class.getDeclaredField("sContentService");
            service.setAccessible(true);
            service.set(null, new ContentServiceStandIn());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(FeedsStandIn.class, "subscribedfeeds");
        shadowOf(app).setSystemService(Context.BLUETOOTH_SERVICE, new BluetoothStandIn(app));
        app.registerReceiver(new RadioStandIn(), new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        RadioStandIn.report(app, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0);
        WifiStandIn.announce(app, ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getWifiState());
        // The battery broadcast carries only level and scale, 45 of 50 (90%). The phone's
        // ACTION_BATTERY_CHANGED also carries status, health, plugged, voltage and temperature,
        // which are absent here.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", BATTERY_LEVEL).putExtra("scale", BATTERY_SCALE));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), SD_BLOCKS, SD_AVAILABLE, SD_AVAILABLE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), DATA_BLOCKS, DATA_AVAILABLE, DATA_AVAILABLE);
    }

    /** Installs the stand-ins, then starts the manifest's launcher activity and lets it settle. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        install();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
