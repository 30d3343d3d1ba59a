/*
 * Drives the app's screens in Robolectric the way a user would: it launches the main screen
 * through Phone.launch, finds the settings list in whichever window shows it, and taps,
 * long-presses and opens the screens the app asks for. Most helpers leave the app's reactions
 * queued on the main looper, and idle() runs them. The main controller is paused only once when
 * another screen opens over it, and resumeMain() resumes it so the list reads the phone again.
 */
package garsarel.usefulswitchersdonate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import phone.Phone;

/** Drives the app on the stand-in phone the way a person does: started by the launcher, by taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<? extends Activity> main;
    protected ListView list;
    /**
     * Records whether open() has already paused main, so a second open() does not pause it twice
     * before resumeMain().
     */
    private boolean mainPaused;

    protected void launch() throws Exception {
        main = Phone.launch();
        mainPaused = false;
        // The list is looked up through screen(), so it is found in dialog mode and in full-window
        // mode alike.
        list = screen().findViewById(R.id.lvSettings);
    }

    protected View screen() {
        AlertDialog dialog = ((UsefulSwitchers) main.get()).mainDialog;
        // In dialog mode the list lives in the dialog's window. Otherwise it is in the activity's
        // own window.
        return (dialog != null ? dialog.getWindow() : main.get().getWindow()).getDecorView();
    }

    /** Row as the list draws it now. */
    protected View row(int position) {
        // A new view is built from the adapter with no view to reuse, so it shows the adapter's
        // current data even if the on-screen child has not been redrawn.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row; the phone answers on idle(). Returns the tapped row. */
    protected View tap(int position) {
        View row = row(position);
        // The position is passed as the item id too.
        list.performItemClick(row, position, position);
        return row;
    }

    /** Holds a finger on a row for a long press, then lifts it. */
    protected Intent longPress(int position) {
        // The row has to be a real, laid-out child to receive touches, so the list scrolls to it
        // and the layout runs before the child is found relative to the first visible position.
        list.setSelection(position);
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The clock moves past the tap timeout plus the long-press timeout, so the long-press
        // callback fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Gives the screen that the long press started, or null if it started none.
        return started();
    }

    protected void click(int id) {
        screen().findViewById(id).performClick();
    }

    protected Intent started() {
        // Each call takes the next started intent off the queue, so two calls never return the
        // same one.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the screen that the app asked for last, over the paused main screen. */
    protected <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Intent intent = started();
        // Fails the test if the most recent request was for a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (!mainPaused)
            main.pause();
        mainPaused = true;
        // setup() runs the new activity through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Opens a picker from the preferences dialog. */
    protected <T extends Activity> ActivityController<T> preference(int position, Class<T> picker) {
        click(R.id.btnPreferences);
        open(PreferencesActivity.class);
        pick(dialogList(R.id.lvPreferences), position);
        return open(picker);
    }

    protected void resumeMain() {
        main.resume();
        mainPaused = false;
        idle();
    }

    protected static AlertDialog dialog() {
        // Returns the dialog shown most recently, which after open() is the new screen's dialog,
        // not the main one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static ListView dialogList(int id) {
        return dialog().findViewById(id);
    }

    protected static View item(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void pick(ListView list, int position) {
        list.performItemClick(item(list, position), position, position);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static boolean checked(View row) {
        return ((CheckBox) row.findViewById(R.id.cbState)).isChecked();
    }

    protected static int icon(View parent, int id) {
        // Icons are compared by the resource id each drawable was made from.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected String str(int id) {
        return app.getString(id);
    }

    protected String pref(String name) {
        return new MyPreferences(app).get(name);
    }
}
