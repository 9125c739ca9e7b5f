/*
 * Builds implicit intents for viewing a link or URI and for sharing plain text, and starts each
 * one at once from the caller's context or activity.
 */
package lib.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Opens the link with ACTION_VIEW. Pass newTask when the context is not an activity, such as
     * the application context.
     */
    public static void openLink(Context context, String url, boolean newTask) {
        // Uri.parse does not check the text, so a malformed url fails only later, when no app
        // accepts the intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException
        // to the caller, because nothing here catches it.
        context.startActivity(intent);
    }

    /**
     * Offers the text to other apps through a chooser with the given title.
     */
    public static void shareText(Activity activity, String subject, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser wraps the send intent, so the user picks a target each time, with
        // chooserTitle as its heading.
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Opens the URI with ACTION_VIEW from the activity, e.g. a market: or mailto: link.
     */
    public static void openUri(Activity activity, String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
