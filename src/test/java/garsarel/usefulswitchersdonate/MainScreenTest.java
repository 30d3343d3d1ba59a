/*
 * Checks the main screen as it first appears and the parts of it that do not switch anything. This
 * covers the row titles and icons and their stored order, dialog versus full-window mode, closing,
 * the battery and memory lines, and the network button. Each test starts from launch(), so the
 * expected texts are the ones the phone reports at that moment.
 */
package garsarel.usefulswitchersdonate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class MainScreenTest extends AppCase {
    /**
     * TITLES and ICONS follow the default row order, so index i describes row i.
     */
    private static final int[] TITLES = {R.string.ringermodetitle, R.string.silentmodetitle, R.string.wifititle,
        R.string.gpstitle, R.string.wirelesslocation, R.string.bluetoothtitle, R.string.brightnesstitle,
        R.string.screentimeouttitle, R.string.airplanemodetitle, R.string.autosynctitle};
    private static final int[] ICONS = {R.drawable.ringsoundicon, R.drawable.silentmodeicon, R.drawable.wifiicon,
        R.drawable.gpsicon, R.drawable.wirelessicon, R.drawable.bluetoothicon, R.drawable.brightnessicon,
        R.drawable.screentimeouticon, R.drawable.airplaneicon, R.drawable.autosync};

    @Test
    public void mainDialogShowsTenRowsReadFromThePhone() throws Exception {
        launch();
        assertTrue(dialog().isShowing());
        assertEquals("Useful Switchers", shadowOf(dialog()).getTitle().toString());
        assertEquals(10, list.getCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(str(TITLES[i]), text(row(i), R.id.tvTitle));
            assertEquals(ICONS[i], icon(row(i), R.id.ivPicSetting));
        }
        // A description names the state a tap would switch to, not the current one. For example,
        // unchecked Bluetooth shows the "on" text, while checked auto-sync shows the "off" text.
        assertEquals(str(R.string.ringermodedescriptionnormal), text(row(0), R.id.tvDescription));
        assertEquals("Connected to HomeNet", text(row(2), R.id.tvDescription));
        assertTrue(checked(row(2)));
        assertEquals(str(R.string.bluetoothdescriptionon), text(row(5), R.id.tvDescription));
        assertFalse(checked(row(5)));
        assertEquals("100%", text(row(6), R.id.tvDescription));
        assertEquals(str(R.string.timeout30seconds), text(row(7), R.id.tvDescription));
        assertFalse(checked(row(8)));
        assertEquals(str(R.string.autosyncdescriptionoff), text(row(9), R.id.tvDescription));
        assertTrue(checked(row(9)));
    }

    @Test
    public void firstRunSavesRowPositionsAndLaterRunsFollowThem() throws Exception {
        launch();
        String[] rows = {"ringermode", "silentmode", "wifi", "gps", "wirelesslocation", "bluetooth", "brightness",
            "screentimeout", "airplanemode", "autosync"};
        // The first run stores each row's default index under its name plus "position".
        for (int i = 0; i < 10; i++)
            assertEquals(String.valueOf(i), pref(rows[i] + "position"));
        MyPreferences prefs = new MyPreferences(app);
        // Wi-Fi moves to 0 and the ringer to 2, so the second launch must place rows by the stored
        // positions.
        prefs.put("wifiposition", "0");
        prefs.put("ringermodeposition", "2");
        // The first activity is fully destroyed so the second launch builds its list again from
        // the stored positions.
        main.pause().stop().destroy();
        launch();
        assertEquals(str(R.string.wifititle), ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
        assertEquals(str(R.string.ringermodetitle), ((Map<?, ?>) list.getAdapter().getItem(2)).get("title"));
        // The icon moves with its row rather than staying with the position.
        assertEquals(R.drawable.ringsoundicon, icon(row(2), R.id.ivPicSetting));
    }

    @Test
    public void fullWindowModeShowsTheListAsContentWithoutDialog() throws Exception {
        new MyPreferences(app).put("windowmode", "fullscreen");
        launch();
        // In full-window mode no dialog is shown, and the list is the activity's own content.
        assertNull(dialog());
        ListView content = main.get().findViewById(R.id.lvSettings);
        assertEquals(10, content.getCount());
    }

    @Test
    public void closeButtonAndBackCloseTheMainScreen() throws Exception {
        launch();
        click(R.id.btnClose);
        assertTrue(main.get().isFinishing());
        // Closing both finishes the activity and dismisses its dialog.
        assertFalse(dialog().isShowing());
        launch();
        dialog().onBackPressed();
        idle();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void batteryLineIsLevelAsPercentOfScale() throws Exception {
        launch();
        assertEquals("Battery: 90%", text(screen(), R.id.tvBatteryLevel));
        // The line shows level divided by scale: level 3 of scale 4 gives 75%.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 4));
        idle();
        assertEquals("Battery: 75%", text(screen(), R.id.tvBatteryLevel));
    }

    @Test
    public void memoryLinesShowFreeOfTotalOrNoCard() throws Exception {
        launch();
        // By default each memory line shows free space over total.
        assertEquals("SD card: 3,072MB / 8,192MB", text(screen(), R.id.tvFlashCard));
        assertEquals("Internal memory: 512MB / 2,048MB", text(screen(), R.id.tvInternalMemory));
        // The storage state is changed before the broadcast, so the refresh sees no card and shows
        // the "no card" text.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
        idle();
        assertEquals(str(R.string.sdcardno), text(screen(), R.id.tvFlashCard));
    }

    @Test
    public void memorySizesScaleToKilobytesThenMegabytesWithCommas() throws Exception {
        launch();
        // With 4096-byte blocks, 300000 blocks is 1,228,800,000 bytes, which is 1,171MB in whole
        // megabytes, and 100 free blocks is 409,600 bytes, which is 400KB. For internal memory,
        // one block is 4KB and zero free shows as a bare 0.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 300000, 100, 100);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1, 0, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        idle();
        assertEquals("SD card: 400KB / 1,171MB", text(screen(), R.id.tvFlashCard));
        assertEquals("Internal memory: 0 / 4KB", text(screen(), R.id.tvInternalMemory));
    }

    @Test
    public void networkButtonOpensPhoneNetworkSettings() throws Exception {
        launch();
        click(R.id.btn2g3g);
        Intent intent = started();
        // The button opens the phone's own network settings by explicit component, not by action.
        assertEquals("com.android.phone", intent.getComponent().getPackageName());
        assertEquals("com.android.phone.Settings", intent.getComponent().getClassName());
    }
}
