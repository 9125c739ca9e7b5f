/*
 * Starts the UpdateService named by the subclass when a package broadcast arrives.
 */
package lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.core.service.UpdateService;

public abstract class BasePackageReceiver extends BroadcastReceiver {

    protected abstract Class<? extends UpdateService> getServiceClass();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // In effect the service starts for PACKAGE_ADDED or PACKAGE_REPLACED, and nothing happens
        // for PACKAGE_REMOVED or any other action.
        if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            context.startService(new Intent(context, getServiceClass()));
        }else if (!action.equals("android.intent.action.PACKAGE_REMOVED")
                && action.equals("android.intent.action.PACKAGE_REPLACED")){
            context.startService(new Intent(context, getServiceClass()));
        }
    }

}
