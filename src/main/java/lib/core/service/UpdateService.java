/*
 * Base of the long-running service. onCreate builds the subclass's screen and package receivers
 * and registers them; onDestroy unregisters both and broadcasts to the restart receiver.
 * Subclasses supply the receivers, the package name to filter on, and the restart receiver class
 * and action, which must match what that receiver checks.
 */
package lib.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PatternMatcher;

import lib.core.receiver.BaseRestartReceiver;

/**
 * Keeps the screen and package receivers registered while it runs. Screen on/off broadcasts reach
 * only receivers registered at runtime, so this service holds them. When destroyed it sends the
 * restart broadcast, whose receiver starts the service again.
 */
public abstract class UpdateService extends Service {

    /**
     * Kept so that onDestroy unregisters the same instances that onCreate registered.
     */
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver packageReceiver;

    protected abstract BroadcastReceiver createPackageReceiver();

    protected abstract BroadcastReceiver createScreenReceiver();

    /**
     * Only package broadcasts for this package name reach the package receiver.
     */
    protected abstract String getAppPackageName();

    protected abstract Class<? extends BaseRestartReceiver> getRestartReceiverClass();

    protected abstract String getRestartAction();

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiver = createScreenReceiver();
        register(screenReceiver, screenFilter);

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none; the literal part then limits it to one package name.
        packageFilter.addDataScheme("package");
        packageFilter.addDataSchemeSpecificPart(getAppPackageName(), PatternMatcher.PATTERN_LITERAL);
        packageReceiver = createPackageReceiver();
        register(packageReceiver, packageFilter);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 a runtime receiver must say whether it is exported. These are system
        // broadcasts, so it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, in addition to
        // the restart broadcast sent from onDestroy.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Both receivers must be unregistered before the service goes away, or Android reports a
        // leaked receiver.
        unregisterReceiver(screenReceiver);
        unregisterReceiver(packageReceiver);

        // Explicit broadcast to the restart receiver, which starts this service again.
        sendBroadcast(new Intent(this, getRestartReceiverClass()).setAction(getRestartAction()));

        super.onDestroy();
    }
}
