/*
 * A thin subclass of the android-query AQuery class that only passes an activity or a context on
 * to its constructors.
 */
package lib.core.util;

import android.app.Activity;
import android.content.Context;

import com.androidquery.AQuery;

/**
 * The android-query AQuery helper, used for its ajax calls.
 */
public class ActivityTracker extends AQuery {

    public ActivityTracker(Activity activity) {
        super(activity);
    }

    public ActivityTracker(Context context) {
        super(context);
    }
}
