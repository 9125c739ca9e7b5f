/*
 * Receiver subclass that gives its ScreenReceiver base MainActivity as the activity class.
 */
package com.belvanex.jpword.Receiver;

import com.belvanex.jpword.MainActivity;

import lib.core.receiver.ScreenReceiver;

public class LockScreenReceiver extends ScreenReceiver {
    @Override
    protected Class<?> getActivityClass() {
        return MainActivity.class;
    }
}
