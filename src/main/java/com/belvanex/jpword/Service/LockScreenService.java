/*
 * UpdateService subclass that supplies the app-specific pieces its base asks for: new
 * PackageReceiver and LockScreenReceiver instances, this app's package name, and the
 * RestartReceiver class with its restart action string. The base decides when these hooks are
 * called. Each create call returns a new receiver object rather than a shared one.
 */
package com.belvanex.jpword.Service;

import android.content.BroadcastReceiver;

import com.belvanex.jpword.Receiver.LockScreenReceiver;
import com.belvanex.jpword.Receiver.PackageReceiver;
import com.belvanex.jpword.Receiver.RestartReceiver;

import lib.core.receiver.BaseRestartReceiver;
import lib.core.service.UpdateService;

public class LockScreenService extends UpdateService {
    @Override
    protected BroadcastReceiver createPackageReceiver() {
        return new PackageReceiver();
    }

    @Override
    protected BroadcastReceiver createScreenReceiver() {
        return new LockScreenReceiver();
    }

    @Override
    protected String getAppPackageName() {
        return "com.belvanex.jpword";
    }

    @Override
    protected Class<? extends BaseRestartReceiver> getRestartReceiverClass() {
        return RestartReceiver.class;
    }

    @Override
    protected String getRestartAction() {
        return "RestartReceiver.restart.lockscreen";
    }
}
