// Stand-in for the SK planet T ad SDK's AdRequest: only its ErrorCode, the reason a listener
// is told a load failed. NO_AD is the one reason here: there is no ad network.
package com.skplanet.tad;

public final class AdRequest {
    private AdRequest() {
    }

    public enum ErrorCode {
        NO_AD
    }
}
