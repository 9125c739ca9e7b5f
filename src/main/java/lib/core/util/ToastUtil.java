/*
 * Creates a text toast with Toast.makeText and shows it at once, with the duration the caller
 * passes.
 */
package lib.core.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
