package com.belvanex.jpword.Receiver;

import com.belvanex.jpword.Service.LockScreenService;

import lib.core.receiver.PackageReceiver2;
import lib.core.service.UpdateService;

public class PackageReceiver extends PackageReceiver2 {
    @Override
    protected Class<? extends UpdateService> getServiceClass() {
        return LockScreenService.class;
    }

}
