/*
 * Tells whether the calling thread's Looper is the main Looper.
 */
package lib.core.util;

import android.os.Looper;

public class NetworkMonitor {

    /**
     * True when called on the main (UI) thread.
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null here, which never equals the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
