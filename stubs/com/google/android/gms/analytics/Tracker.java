// Stand-in for Google Analytics' Tracker: there is no analytics service here; the app only
// keeps the tracker it is given, and it tracks nothing.
package com.google.android.gms.analytics;

public class Tracker {
    Tracker() {
    }
}
