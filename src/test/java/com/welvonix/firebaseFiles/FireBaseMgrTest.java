/*
 * Tests FireBaseMgr under Robolectric. Token delivery or init runs on a worker thread while the
 * test thread waits for the notice dialog, presses its buttons and checks which activity was
 * started. Notifications are switched off before each dialog is expected. A reflected static field
 * clears the activity the manager keeps.
 */
package com.welvonix.firebaseFiles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.*;
import android.view.MotionEvent;
import com.sixman.rummyking.MainActivity;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FireBaseMgrTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final FireBaseMgr mgr = FireBaseMgr.getInstance();
    private Thread worker;

    /**
     * Returns the newest dialog once it is showing, and keeps the thread in worker so a test can
     * wait for it to end after a button click.
     */
    private AlertDialog dialogOn(Runnable call) throws Exception {
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        (worker = new Thread(call)).start();
        waitFor(() -> getLatestDialog() != null && getLatestDialog().isShowing());
        return (AlertDialog) getLatestDialog();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, and then asserts, so a missing
        // condition fails instead of hanging.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void startedActivityGetsDialogWhoseSetNowOpensAppSettings() throws Exception {
        AlertDialog dialog = dialogOn(() -> mgr.onNewToken("t"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the worker to end lets the code that follows the click finish before the
        // started activity is read.
        waitFor(() -> !worker.isAlive());
        assertEquals("package:com.sixman.rummyking#Intent;action=android.settings.APPLICATION_DETAILS_SETTINGS;end",
                shadowOf(activity).getNextStartedActivity().toUri(0));
    }

    @Test
    public void tokenShowsNothingIfNotificationsOnOrNoActivity() throws Exception {
        mgr.onNewToken("t");
        Field field = FireBaseMgr.class.getDeclaredField("activity");
        field.setAccessible(true);
        // Nulling the static activity field means the second call has no activity, while the first
        // call runs with notifications at their default, so neither call may show a dialog.
        field.set(null, null);
        mgr.onNewToken("t");
        assertNull(getLatestDialog());
    }

    @Test
    public void initAfterTokenShowsDialogThatOnlyCancelCloses() throws Exception {
        FireBaseMgr service = new FireBaseMgr();
        service.onNewToken("t");
        AlertDialog dialog = dialogOn(() -> service.init(activity));
        new FireBaseMgr().init(activity);
        // A false result means the outside touch did not cancel the dialog.
        assertFalse(dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0)));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !worker.isAlive());
        // Cancel must not open any settings screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void messageIsLoggedAndRead() {
        assertThrows(NullPointerException.class, () -> mgr.onMessageReceived(null));
        // The call throws on null only after logging, since the second xcl entry already begins
        // with onMessageReceived.
        assertTrue(ShadowLog.getLogsForTag("xcl").get(1).msg.startsWith("onMessageReceived"));
    }
}
