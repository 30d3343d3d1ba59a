package phone;

import android.content.Intent;
import android.media.AudioManager;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Stand-in for the phone's audio service, beside Robolectric's AudioManager shadow: it keeps the
 * vibrate setting of each vibrate type, and broadcasts RINGER_MODE_CHANGED_ACTION when the ringer
 * mode changes, as the phone does. Named in robolectric.properties.
 */
@Implements(AudioManager.class)
public class AudioStandIn extends ShadowAudioManager {
    private final Map<Integer, Integer> vibrateSettings = new HashMap<>();

    @Implementation
    @Override
    protected void setRingerMode(int ringerMode) {
        int old = getRingerMode();
        super.setRingerMode(ringerMode);
        if (getRingerMode() != old) {
            // This broadcast is sent without stickiness, unlike Android's
            // RINGER_MODE_CHANGED_ACTION, so a receiver registered later finds no current ringer
            // mode.
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                            .putExtra(AudioManager.EXTRA_RINGER_MODE, getRingerMode()));
        }
    }

    @Implementation
    protected void setVibrateSetting(int vibrateType, int vibrateSetting) {
        vibrateSettings.put(vibrateType, vibrateSetting);
    }

    @Implementation
    protected int getVibrateSetting(int vibrateType) {
        Integer setting = vibrateSettings.get(vibrateType);
        return setting == null ? AudioManager.VIBRATE_SETTING_OFF : setting;
    }
}
