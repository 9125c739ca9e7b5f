/*
 * Receiver subclass whose one job is to give its BasePackageReceiver base LockScreenService as the
 * UpdateService class.
 */
package com.belvanex.jpword.Receiver;

import com.belvanex.jpword.Service.LockScreenService;

import lib.core.receiver.BasePackageReceiver;
import lib.core.service.UpdateService;

public class PackageReceiver extends BasePackageReceiver {
    @Override
    protected Class<? extends UpdateService> getServiceClass() {
        return LockScreenService.class;
    }

}
