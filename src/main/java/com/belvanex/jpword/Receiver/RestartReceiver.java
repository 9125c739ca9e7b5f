/*
 * Receiver subclass that gives its BaseRestartReceiver base LockScreenService as the UpdateService
 * class to work with.
 */
package com.belvanex.jpword.Receiver;

import com.belvanex.jpword.Service.LockScreenService;

import lib.core.receiver.BaseRestartReceiver;
import lib.core.service.UpdateService;

public class RestartReceiver extends BaseRestartReceiver {
    @Override
    protected Class<? extends UpdateService> getServiceClass() {
        return LockScreenService.class;
    }

}
