// Stand-in for the Facebook Audience Network's Ad: the type of the ad a listener is told
// about (the stand-in AdView passes itself).
package com.facebook.ads;

public interface Ad {
}
