package com.belvanex.jpword.Receiver;

import com.belvanex.jpword.Service.LockScreenService;

import lib.core.receiver.LockScreenReceiver2;
import lib.core.service.UpdateService;

public class RestartReceiver extends LockScreenReceiver2 {
    @Override
    protected Class<? extends UpdateService> getServiceClass() {
        return LockScreenService.class;
    }

}
