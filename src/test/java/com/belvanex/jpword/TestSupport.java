/*
 * Static helpers for the Robolectric tests: polling the paused main looper until a condition
 * holds, a context that exposes only the system's assets, and reading a TextView's text as a
 * string that is never null.
 */
package com.belvanex.jpword;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** Waits for work that the app posts to the paused main looper from its own threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper's queued tasks and sleeps 10 ms between checks, so results posted from
     * background threads get delivered, and gives up after about 10 seconds. Exceptions thrown by
     * the condition are wrapped in an AssertionError; the timeout's AssertionError is not an
     * Exception and passes through unchanged. The final idle runs whatever the last task posted.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app with only the system's assets, so that copying a bundled database fails. */
    public static Context withoutAssets(Context app) {
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
    }

    public static String text(Activity activity, int id) {
        CharSequence text = ((TextView) activity.findViewById(id)).getText();
        // Null text reads as empty, so callers can test isEmpty() before a view has been filled.
        return text == null ? "" : text.toString();
    }
}
