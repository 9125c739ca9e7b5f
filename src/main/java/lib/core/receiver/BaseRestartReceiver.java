/*
 * Restarts the UpdateService named by the subclass when it receives the restart action.
 */
package lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.core.service.UpdateService;

public abstract class BaseRestartReceiver extends BroadcastReceiver {

    protected abstract Class<? extends UpdateService> getServiceClass();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only this literal action starts the service. The matching UpdateService's
        // getRestartAction must return the same string, or its restart broadcast is ignored.
        if (action.equals("RestartReceiver.restart.lockscreen")) {
            context.startService(new Intent(context, getServiceClass()));
        }
    }
}
