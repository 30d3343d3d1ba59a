package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import garsarel.usefulswitchersdonate.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the app on the stand-in phone the way the launcher starts it, and prints what
 * the main screen shows. Not part of the test run; run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity activity = Phone.launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        System.out.println();
        System.out.println(dialog != null && dialog.isShowing()
                ? "== " + shadowOf(dialog).getTitle() + " ==" : "== " + activity.getTitle() + " (full window) ==");
        ListView list = screen.findViewById(R.id.lvSettings);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            CheckBox box = row.findViewById(R.id.cbState);
            String check = box.getVisibility() != View.VISIBLE ? "   " : box.isChecked() ? "[x]" : "[ ]";
            System.out.println(check + " " + text(row, R.id.tvTitle) + ": " + text(row, R.id.tvDescription)
                    + (row.isEnabled() ? "" : " (greyed)"));
        }
        System.out.println(text(screen, R.id.tvBatteryLevel));
        System.out.println(text(screen, R.id.tvFlashCard));
        System.out.println(text(screen, R.id.tvInternalMemory));
        System.out.println();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
