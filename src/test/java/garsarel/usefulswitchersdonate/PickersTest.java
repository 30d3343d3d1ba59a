/*
 * Covers the screens opened from the main list or its buttons. A picker opens over the paused main
 * screen, marks the current value, writes the user's choice to the phone's settings or services,
 * and finishes. After resumeMain() the main row shows the new value. Also checks the flashlight,
 * about and preferences screens, including the language choice that every screen must follow.
 */
package garsarel.usefulswitchersdonate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class PickersTest extends AppCase {
    /**
     * This fails with a SettingNotFoundException if the setting was never stored, hence the throws
     * clause.
     */
    private int setting(String name) throws Exception {
        return Settings.System.getInt(app.getContentResolver(), name);
    }

    private void put(String name, int value) {
        Settings.System.putInt(app.getContentResolver(), name, value);
    }

    @Test
    public void ringerPickerMarksCurrentModeAndAPickSetsIt() throws Exception {
        launch();
        tap(0);
        Activity ringer = open(RingerActivity.class).get();
        ListView modes = dialogList(R.id.lvRingerModes);
        assertEquals(R.drawable.ringsoundicon, icon(item(modes, 0), R.id.ivPicSettingRinger));
        // The picker's item icons differ from the main-row icons: item 1 uses the black vibrate
        // icon, while the row later shows ringvibrosoundicon.
        assertEquals(R.drawable.blackringvibrosoundicon, icon(item(modes, 1), R.id.ivPicSettingRinger));
        pick(modes, 1);
        assertTrue(ringer.isFinishing());
        // Item 1 means normal ringing with vibration on, which the main row then calls "music and
        // vibro".
        assertEquals(AudioManager.RINGER_MODE_NORMAL, RingerManager.mAudioManager.getRingerMode());
        assertEquals(AudioManager.VIBRATE_SETTING_ON,
                RingerManager.mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
        resumeMain();
        assertEquals(str(R.string.ringermodedescriptionmusicvibro), text(row(0), R.id.tvDescription));
        assertEquals(R.drawable.ringvibrosoundicon, icon(row(0), R.id.ivPicSetting));
    }

    @Test
    public void ringerStateMapsToOneOfFourModes() throws Exception {
        launch();
        // Each pair of ringer mode and vibrate setting maps, at the same index, to one mode name,
        // description and icon. Normal with vibration on is the only case where the vibrate
        // setting changes the result.
        int[][] states = {{AudioManager.RINGER_MODE_NORMAL, AudioManager.VIBRATE_SETTING_OFF},
            {AudioManager.RINGER_MODE_NORMAL, AudioManager.VIBRATE_SETTING_ON},
            {AudioManager.RINGER_MODE_VIBRATE, AudioManager.VIBRATE_SETTING_OFF},
            {AudioManager.RINGER_MODE_SILENT, AudioManager.VIBRATE_SETTING_OFF}};
        String[] extras = {"normal", "vibromusic", "vibro", "silent"};
        int[] texts = {R.string.ringermodedescriptionnormal, R.string.ringermodedescriptionmusicvibro,
            R.string.ringermodedescriptiononlyvibro, R.string.ringermodedescriptionsilent};
        int[] icons = {R.drawable.ringsoundicon, R.drawable.ringvibrosoundicon, R.drawable.ringvibroicon,
            R.drawable.ringnosoundicon};
        for (int i = 0; i < 4; i++) {
            // Main is paused before the audio state changes, so resumeMain() makes the row read it
            // again.
            main.pause();
            RingerManager.mAudioManager.setRingerMode(states[i][0]);
            RingerManager.mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, states[i][1]);
            resumeMain();
            assertEquals(str(texts[i]), text(row(0), R.id.tvDescription));
            assertEquals(icons[i], icon(row(0), R.id.ivPicSetting));
            tap(0);
            // The tap passes the mode name in the RINGER_MODE extra. The picker is never opened,
            // and started() consumes the intent so the next loop sees only its own.
            assertEquals(extras[i], started().getStringExtra("RINGER_MODE"));
        }
    }

    @Test
    public void brightnessSliderMovesTheWindowAndSaveStoresSliderPlus30() throws Exception {
        // The stored brightness is the slider value plus 30: 143 shows as progress 113, and both
        // read as 50%.
        put(Settings.System.SCREEN_BRIGHTNESS, 143);
        launch();
        assertEquals("50%", text(row(6), R.id.tvDescription));
        tap(6);
        Activity brightness = open(BrightnessActivity.class).get();
        SeekBar seek = dialog().findViewById(R.id.seekBrightness);
        assertEquals(113, seek.getProgress());
        assertEquals("50%", text(dialog().getWindow().getDecorView(), R.id.tvPercents));
        // Progress 45 reads as 20%, and the window at once gets (45+30)/255. The stored setting
        // stays at 143 until Save is pressed.
        seek.setProgress(45);
        assertEquals("20%", text(dialog().getWindow().getDecorView(), R.id.tvPercents));
        assertEquals(75 / 255f, brightness.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(143, setting(Settings.System.SCREEN_BRIGHTNESS));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(brightness.isFinishing());
        // Saving stores 45 plus 30, which is 75.
        assertEquals(75, setting(Settings.System.SCREEN_BRIGHTNESS));
        resumeMain();
        assertEquals("20%", text(row(6), R.id.tvDescription));
    }

    @Test
    public void brightnessCancelRestoresAndPresetsStoreTheirValue() throws Exception {
        put(Settings.System.SCREEN_BRIGHTNESS, 200);
        launch();
        tap(6);
        Activity brightness = open(BrightnessActivity.class).get();
        ((SeekBar) dialog().findViewById(R.id.seekBrightness)).setProgress(0);
        // Cancel puts the window back to the stored 200/255 and leaves the setting at 200, even
        // though the slider was at 0.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(brightness.isFinishing());
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(200 / 255f, brightness.getWindow().getAttributes().screenBrightness, 0.001);
        resumeMain();
        tap(6);
        brightness = open(BrightnessActivity.class).get();
        // A preset closes the screen at once without Save and stores 143, the same value that
        // reads as 50% in the previous test.
        dialog().findViewById(R.id.ivBright50).performClick();
        assertTrue(brightness.isFinishing());
        assertEquals(143, setting(Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void timeoutPickerMarksCurrentAndStoresThePick() throws Exception {
        // 60000 ms is one minute, which is marked at index 2 of the list.
        put(Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        launch();
        assertEquals(str(R.string.timeout1minute), text(row(7), R.id.tvDescription));
        tap(7);
        Activity timeout = open(ScreenTimeoutActivity.class).get();
        ListView choices = dialogList(R.id.lvScreenTimeouts);
        assertEquals(R.drawable.noselected, icon(item(choices, 1), R.id.ivTimeoutSelected));
        assertEquals(R.drawable.selected, icon(item(choices, 2), R.id.ivTimeoutSelected));
        // The entry at index 5 stores -1, which the row shows as "never".
        pick(choices, 5);
        assertTrue(timeout.isFinishing());
        assertEquals(-1, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        resumeMain();
        assertEquals(str(R.string.timeoutnever), text(row(7), R.id.tvDescription));
    }

    @Test
    public void timeoutLabelsCoverTheListedValuesOnly() throws Exception {
        launch();
        // 45000 is not one of the labelled values, so the row description is empty.
        int[] values = {15000, 30000, 120000, 600000, 45000};
        String[] labels = {str(R.string.timeout15seconds), str(R.string.timeout30seconds),
            str(R.string.timeout2minutes), str(R.string.timeout10minutes), ""};
        for (int i = 0; i < values.length; i++) {
            main.pause();
            put(Settings.System.SCREEN_OFF_TIMEOUT, values[i]);
            resumeMain();
            assertEquals(labels[i], text(row(7), R.id.tvDescription));
        }
    }

    @Test
    public void flashlightHoldsABrightWhiteScreenWhileInFront() throws Exception {
        launch();
        click(R.id.btnFlashlight);
        ActivityController<FlashlightActivity> flashlight = open(FlashlightActivity.class);
        ViewGroup content = flashlight.get().findViewById(android.R.id.content);
        // While it is in front, the flashlight fills its content with white, sets window
        // brightness to the maximum of 1 and holds a wake lock.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertEquals(1f, flashlight.get().getWindow().getAttributes().screenBrightness, 0);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Pausing releases the lock and sets brightness back to -1, which hands brightness back to
        // the system.
        flashlight.pause();
        assertFalse(lock.isHeld());
        assertEquals(-1f, flashlight.get().getWindow().getAttributes().screenBrightness, 0);
    }

    @Test
    public void aboutShowsTheManifestVersionAndOkCloses() throws Exception {
        launch();
        click(R.id.btnAbout);
        Activity about = open(AboutDialog.class).get();
        // The version text comes from the manifest's version name.
        assertEquals("Version 1.0", text(dialog().getWindow().getDecorView(), R.id.tvVersion));
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(about.isFinishing());
    }

    @Test
    public void preferencesListThreeChoicesEachOpeningItsPicker() throws Exception {
        launch();
        click(R.id.btnPreferences);
        open(PreferencesActivity.class);
        ListView choices = dialogList(R.id.lvPreferences);
        int[] titles = {R.string.uimode, R.string.memorystatus, R.string.language};
        Class<?>[] pickers = {UIModeActivity.class, MemoryStatusActivity.class, LanguageActivity.class};
        for (int i = 0; i < 3; i++) {
            assertEquals(str(titles[i]), text(item(choices, i), R.id.tvTitlePreference));
            pick(choices, i);
            // Each pick only requests its picker. started() consumes that intent, so the next loop
            // checks a fresh one.
            assertEquals(pickers[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void uiModePickerSavesTheWindowModeAndSaysWhenItApplies() throws Exception {
        launch();
        Activity uiMode = preference(0, UIModeActivity.class).get();
        // The UI-mode picker reuses the language list's ids, both for the list and for the
        // selected mark.
        ListView modes = dialogList(R.id.lvLanguage);
        assertEquals(R.drawable.selected, icon(item(modes, 0), R.id.ivLanguageSelected));
        assertEquals(R.drawable.noselected, icon(item(modes, 1), R.id.ivLanguageSelected));
        // Index 1 saves "fullscreen", and a toast says the change applies on a later start. The
        // open dialog stays as it is.
        pick(modes, 1);
        assertEquals("fullscreen", pref("windowmode"));
        assertEquals(str(R.string.uimodemessage), ShadowToast.getTextOfLatestToast());
        assertTrue(uiMode.isFinishing());
    }

    @Test
    public void memoryStatusPickerSwitchesTheLinesToUsed() throws Exception {
        launch();
        Activity memory = preference(1, MemoryStatusActivity.class).get();
        ListView choices = dialogList(R.id.lvLanguage);
        assertEquals(R.drawable.selected, icon(item(choices, 0), R.id.ivLanguageSelected));
        pick(choices, 1);
        assertEquals("usedtotal", pref("memorystatus"));
        assertTrue(memory.isFinishing());
        resumeMain();
        // Used space is total minus free: 8,192 - 3,072 = 5,120MB for the card and 2,048 - 512 =
        // 1,536MB for internal memory.
        assertEquals("SD card: 5,120MB / 8,192MB", text(screen(), R.id.tvFlashCard));
        assertEquals("Internal memory: 1,536MB / 2,048MB", text(screen(), R.id.tvInternalMemory));
    }

    @Test
    public void languagePickSavesTheCodeAndEveryScreenFollows() throws Exception {
        launch();
        Activity language = preference(2, LanguageActivity.class).get();
        ListView languages = dialogList(R.id.lvLanguage);
        assertEquals(15, languages.getCount());
        // The current language is marked at index 3 of the 15 entries.
        assertEquals(R.drawable.selected, icon(item(languages, 3), R.id.ivLanguageSelected));
        // Index 10 stores "ru" both in the preferences and in the static AppSettings.UILanguage
        // that WifiDevice.fillStrings reads.
        pick(languages, 10);
        assertEquals("ru", pref("language"));
        assertEquals("ru", AppSettings.UILanguage);
        assertTrue(language.isFinishing());
        resumeMain();
        assertEquals("Режим звонка", text(row(0), R.id.tvTitle));
        // The Wi-Fi status is also in the new language, so the status texts were loaded again.
        assertEquals("Подключено к HomeNet", text(row(2), R.id.tvDescription));
        click(R.id.btnPreferences);
        open(PreferencesActivity.class);
        assertEquals("Режим интерфейса", text(item(dialogList(R.id.lvPreferences), 0), R.id.tvTitlePreference));
    }
}
