package phone;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the phone's Bluetooth service as BluetoothDevice knows it: enable(), disable() and
 * isEnabled(), found by reflection. A switch announces its two steps (turning on, on; turning off,
 * off) with the phone's Bluetooth state broadcast. Phone.install() hands it in as the Bluetooth
 * system service.
 */
public class BluetoothStandIn {
    private static final String ACTION = "android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED";
    private static final String EXTRA_STATE = "android.bluetooth.intent.BLUETOOTH_STATE";
    private static final int STATE_OFF = 0;
    private static final int STATE_TURNING_ON = 1;
    private static final int STATE_ON = 2;
    private static final int STATE_TURNING_OFF = 3;

    private final Context context;
    private boolean enabled;

    public BluetoothStandIn(Context context) {
        this.context = context;
    }

    public boolean enable() {
        return turn(true, STATE_TURNING_ON, STATE_ON);
    }

    public boolean disable() {
        return turn(false, STATE_TURNING_OFF, STATE_OFF);
    }

    public boolean isEnabled() {
        return enabled;
    }

    private boolean turn(boolean on, int turning, int done) {
        // The switch completes within the call, and both states are announced even when Bluetooth
        // is already in the target state; the phone's Bluetooth switch finishes later,
        // asynchronously.
        announce(turning);
        enabled = on;
        announce(done);
        return true;
    }

    private void announce(int state) {
        context.sendBroadcast(new Intent(ACTION).putExtra(EXTRA_STATE, state));
    }
}
