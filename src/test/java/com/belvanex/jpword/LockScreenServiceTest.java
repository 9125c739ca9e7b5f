/*
 * Checks the lifecycle of the lock-screen service with Robolectric. Starting the app must start
 * the service, and creating the service must register receivers for screen off and on and for
 * package added and replaced. Destroying it must broadcast a restart and drop those receivers, and
 * only this app's own package events may start it again. The started-service queue of the shadow
 * application is shared state: getNextStartedService removes one entry, so tests either clear the
 * queue or read it in order.
 */
package com.belvanex.jpword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belvanex.jpword.Receiver.LockScreenReceiver;
import com.belvanex.jpword.Receiver.PackageReceiver;
import com.belvanex.jpword.Service.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication.Wrapper;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Consumes the next queued service start and fails unless that start targets
     * LockScreenService.
     */
    private void assertServiceStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void appStartStartsTheServiceWhichRegistersTheScreenAndPackageReceivers() {
        // The test has started nothing yet, so this queued start comes from the application being
        // created.
        assertServiceStarted();
        Robolectric.buildService(LockScreenService.class).create();

        boolean screen = false;
        boolean pkg = false;
        // A receiver counts only when its filter holds both of the actions it is checked for.
        for (Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof LockScreenReceiver) {
                screen = w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)
                        && w.intentFilter.hasAction(Intent.ACTION_SCREEN_ON);
            } else if (w.broadcastReceiver instanceof PackageReceiver) {
                pkg = w.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)
                        && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_REPLACED);
            }
        }
        assertTrue(screen);
        assertTrue(pkg);
    }

    @Test
    public void destroyingTheServiceBroadcastsTheRestartWhichStartsItAgain() {
        // Drops the start made at app launch, so the later check sees only the restart.
        shadowOf(app).clearStartedServices();
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        service.destroy();
        // The restart is a broadcast, and it is delivered only when the main looper runs its
        // queued work.
        shadowOf(Looper.getMainLooper()).idle();

        assertServiceStarted();
        // The destroyed service let go of its receivers: a screen off no longer starts the quiz.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void thisAppsPackageAddedOrReplacedStartsTheServiceButAnotherPackageDoesNot() {
        Robolectric.buildService(LockScreenService.class).create();
        // Clears the start made at app launch, so any start seen next can only come from a package
        // broadcast.
        shadowOf(app).clearStartedServices();

        // The package: URI names the package the event is about. Here it names a different app,
        // which must start nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // Both actions are tried in turn. Each must queue exactly one service start, which
        // assertServiceStarted then consumes.
        for (String action : new String[] {Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED}) {
            app.sendBroadcast(new Intent(action, Uri.parse("package:" + app.getPackageName())));
            shadowOf(Looper.getMainLooper()).idle();
            assertServiceStarted();
        }
    }
}
