package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the phone's radio: on the airplane-mode broadcast it switches off (on) and reports
 * the matching service state to the listeners registered with TelephonyManager, through
 * Robolectric's TelephonyManager shadow. Phone.install() registers it.
 */
public class RadioStandIn extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        report(context, intent.getBooleanExtra("state", false));
    }

    static void report(Context context, boolean airplaneMode) {
        ServiceState state = new ServiceState();
        // Only two states are set, and set at once. The phone's radio passes through
        // out-of-service states before it is back in service.
        state.setState(airplaneMode ? ServiceState.STATE_POWER_OFF : ServiceState.STATE_IN_SERVICE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setServiceState(state);
    }
}
