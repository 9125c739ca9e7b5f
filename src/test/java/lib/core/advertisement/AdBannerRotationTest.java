/*
 * Drives MainActivity's banner rotation in its ad_layout container under Robolectric, where the ad
 * SDKs' load failures arrive as main-looper posts. useAppInfo feeds an update answer whose "ad"
 * entry picks the provider list and whose "keyset" entry gives keys. resumed() brings the activity
 * up without idling the looper, and the recording listener logs the tag of every banner attached,
 * so a test can check the order of attempts before and after the queued failures run. banner()
 * reads what is left in the container at the end.
 */
package lib.core.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.androidquery.callback.AjaxStatus;
import com.belvanex.jpword.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.core.app.BaseApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdBannerRotationTest {

    /**
     * Passes the JSON as a successful (200) update answer, which AppInfoTest shows replaces the
     * app info; each test calls it before building the activity so the rotation starts from this
     * list.
     */
    private static void useAppInfo(String json) throws Exception {
        ((BaseApplication) RuntimeEnvironment.getApplication())
                .ajaxCallbackForUpdateAppinfo("url", new JSONObject(json), new AjaxStatus(200, "OK"));
    }

    private static ViewGroup container(ActivityController<MainActivity> controller) {
        // This R is com.belvanex.jpword.R, while the unqualified R.id.adview_type_tag below
        // resolves to this package's R.
        return controller.get().findViewById(com.belvanex.jpword.R.id.ad_layout);
    }

    /** The type of the one banner in the container, or null when it is empty. */
    private static Object banner(ActivityController<MainActivity> controller) {
        ViewGroup container = container(controller);
        // The rotation replaces banners rather than stacking them, so more than one child fails
        // here.
        assertTrue(container.getChildCount() <= 1);
        return container.getChildCount() == 0 ? null : container.getChildAt(0).getTag(R.id.adview_type_tag);
    }

    /** Created, started and resumed as setup() does, but not yet visible: visible() idles the main looper. */
    private static ActivityController<MainActivity> resumed(ViewGroup.OnHierarchyChangeListener listener) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The container exists only after create(), and the listener must be set before resume()
        // attaches the first banner, or that banner goes unrecorded.
        container(controller).setOnHierarchyChangeListener(listener);
        // Without visible(), the failures posted by loads stay queued, so the first provider is
        // attached but not yet failed.
        return controller.start().postCreate(null).resume();
    }

    /** Adds the type of each banner that is attached to the list. */
    private static ViewGroup.OnHierarchyChangeListener recording(List<Object> added) {
        return new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Removals are ignored, so the list is the order of attempts, repeats included.
                added.add(child.getTag(R.id.adview_type_tag));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        };
    }

    @Test
    public void aFreshInstallRotatesThroughTheBuiltInList() throws Exception {
        List<Object> added = new ArrayList<>();
        ActivityController<MainActivity> controller = resumed(recording(added));
        // Idling lets each queued failure run, and each one attaches the next provider.
        controller.visible();
        // The empty man key fails its creation; the second round ends with admob.
        assertEquals(Arrays.asList("admob", "tad", "facebook", "admob"), added);
    }

    @Test
    public void failuresMoveOnAndASecondRoundEndsTheRotationPauseRemovesTheBanner() throws Exception {
        useAppInfo("{\"ad\":\"admob,tad\"}");
        List<Object> added = new ArrayList<>();
        ActivityController<MainActivity> controller = resumed(recording(added));
        // Before the looper idles, only the first provider is attached.
        assertEquals(Arrays.asList("admob"), added);
        controller.visible();
        // admob fails -> tad; tad fails -> the list starts over with retries off -> admob fails: end.
        assertEquals(Arrays.asList("admob", "tad", "admob"), added);
        // The last failed banner stays attached once the rotation ends.
        assertEquals("admob", banner(controller));

        controller.pause();
        assertEquals(null, banner(controller));
        // Resuming rewinds the rotation to the first type.
        controller.resume();
        assertEquals("admob", banner(controller));
    }

    @Test
    public void aManKeyThatIsEmptyOrNotThreePartsFailsCreationAndMovesOn() throws Exception {
        // Each row pairs a man key with the banner expected afterwards: an empty or two-part key
        // fails creation and the rotation moves straight to tad, while a three-part key leaves the
        // man banner attached.
        String[][] keysAndBanners = {{"", "tad"}, {"a/b", "tad"}, {"a/b/c", "man"}};
        for (String[] keyAndBanner : keysAndBanners) {
            useAppInfo("{\"ad\":\"man,tad\",\"keyset\":{\"man\":\"" + keyAndBanner[0] + "\"}}");
            ActivityController<MainActivity> controller = resumed(null);
            // The key is the failure message, which identifies the row; the looper is never idled,
            // so a failed creation moves on without waiting for a post.
            assertEquals(keyAndBanner[0], keyAndBanner[1], banner(controller));
            // Each activity is torn down before the next row rewrites the app info and builds a
            // new one.
            controller.pause().stop().destroy();
        }
    }
}
