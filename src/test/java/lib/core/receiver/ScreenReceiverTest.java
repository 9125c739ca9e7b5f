/*
 * Exercises the screen receiver that LockScreenService registers when setUp creates the service.
 * send() broadcasts an action, idles the main looper so the receiver runs, and returns the next
 * activity start recorded by the shadow application, or null when there is none. SettingStore
 * holds the quiz pause expiry and the repeat interval, which the receiver reads and leaving a
 * SecureActivity writes. Tests cover screen off, the stored pause, boot, a call in progress and
 * setting a pause on leaving.
 */
package lib.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.belvanex.jpword.MainActivity;
import com.belvanex.jpword.WrongNoteActivity;
import com.belvanex.jpword.Service.LockScreenService;
import com.belvanex.quizwordcommon.settings.SettingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The screen receiver as LockScreenService registers it, and the SecureActivity side of its rules. */
@RunWith(RobolectricTestRunner.class)
public class ScreenReceiverTest {
    /**
     * Milliseconds, to match the System.currentTimeMillis values kept in SettingStore.
     */
    private static final long MINUTE = 60 * 1000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Creating the service registers the receiver; without it no broadcast is heard, and every
        // null assertion would pass without testing anything.
        Robolectric.buildService(LockScreenService.class).create();
    }

    private Intent send(String action) {
        app.sendBroadcast(new Intent(action));
        // The receiver runs on the main looper, so it must be idled before any start is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the start it returns, so each send sees only the starts
        // from its own broadcast.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertStartsMainActivity(Intent started) {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is required because the start comes from a receiver rather than from an
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void screenOffStartsMainActivityInANewTaskOverTheKeyguard() {
        Intent started = send(Intent.ACTION_SCREEN_OFF);
        assertStartsMainActivity(started);

        // Building from the started intent lets the activity see exactly what the receiver sent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
    }

    @Test
    public void screenEventsHonourTheStoredPause() {
        // A pause ten minutes ahead blocks both screen off and screen on.
        SettingStore.setOnscreenExpireTime(app, System.currentTimeMillis() + 10 * MINUTE);
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        assertNull(send(Intent.ACTION_SCREEN_ON));

        // A pause that ran out a minute ago lets screen on start the activity and resets the
        // stored expiry to 0.
        SettingStore.setOnscreenExpireTime(app, System.currentTimeMillis() - MINUTE);
        assertStartsMainActivity(send(Intent.ACTION_SCREEN_ON));
        assertEquals(0L, SettingStore.getOnscreenExpireTime(app));
        // With no pause stored, screen on alone starts nothing.
        assertNull(send(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void bootCompletedStartsMainActivity() {
        assertStartsMainActivity(send(Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void screenEventDuringACallClosesEveryOpenSecureActivity() {
        // Both activities are open when the screen event arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<WrongNoteActivity> note = Robolectric.buildActivity(WrongNoteActivity.class).setup();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // OFFHOOK means a call is in progress.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);

        // During the call nothing is started, and both open activities are finishing.
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        assertTrue(main.get().isFinishing());
        assertTrue(note.get().isFinishing());
    }

    @Test
    public void leavingASecureActivityWithARepeatIntervalPausesTheQuizForThatInterval() {
        // Repeat interval of 10 minutes.
        SettingStore.setOnscreenTimeoutMinute(app, 10);
        long before = System.currentTimeMillis();
        // Leaving the activity (pause, then stop) stores the new expiry.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        long expiry = SettingStore.getOnscreenExpireTime(app);

        // The clock is not controlled, so the expiry is bounded between the time before setup plus
        // 10 minutes and the time after stop plus 10 minutes.
        assertTrue(expiry >= before + 10 * MINUTE && expiry <= System.currentTimeMillis() + 10 * MINUTE);
        // The pause just stored then blocks screen off.
        assertNull(send(Intent.ACTION_SCREEN_OFF));
    }
}
