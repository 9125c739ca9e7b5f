/*
 * Drives the settings screen under Robolectric the way a user reaches it: the quiz's settings
 * button starts it, and each test taps list rows, picks options in the dialogs those rows open,
 * and checks both the values read back through SettingStore and the row text and check marks the
 * list adapter rebuilds. Rows are found by their title text rather than by position, so reordering
 * rows does not break the tests. The one exception is the app info row, which is found as the last
 * position. Every tap is followed by idling the paused main looper, so that updates the click
 * posted have run before anything is asserted.
 */
package com.belvanex.jpword;

import static com.belvanex.jpword.TestSupport.idleUntil;
import static com.belvanex.jpword.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvanex.jpword.share.ShareHelper;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.QWAdVideoMan;
import com.belvanex.quizwordcommon.Utils.ThemeResources;
import com.belvanex.quizwordcommon.dialog.CategoryDialog;
import com.belvanex.quizwordcommon.settings.SettingStore;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The application context whose SettingStore values the activity writes, read back here to
     * check what was saved.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private SettingsActivity settings;
    private ListView list;

    /**
     * Builds the quiz and waits until its first answer button has text, then starts
     * SettingsActivity with the exact intent the quiz's settings button produced, so every test
     * also proves that button targets SettingsActivity.
     */
    @Before
    public void openFromTheQuiz() {
        MainActivity quiz = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !text(quiz, R.id.textViewButton1).isEmpty());
        quiz.findViewById(R.id.buttonSetting).performClick();
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        list = settings.findViewById(R.id.list);
    }

    /**
     * Builds a fresh row view on each call, with no view to reuse, so the text and checked state
     * reflect the adapter's current data rather than a stale view.
     */
    private CheckedTextView cell(int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.textViewCheckBox);
    }

    /** The row whose title is the given string. */
    private int row(int title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A cell holds its title, optionally followed by a newline and a subtitle, so only the
            // part before the first newline is compared; for example "Theme\nTheme 3" matches the
            // theme title.
            if (cell(i).getText().toString().split("\n")[0].equals(settings.getString(title))) {
                return i;
            }
        }
        // fail always throws an AssertionError, so the return below it is never reached; Java
        // still requires one.
        fail("no row " + settings.getString(title));
        return -1;
    }

    private void tap(int title) {
        tapAt(row(title));
    }

    /**
     * Passes a freshly built row view, the position and the adapter's item id to the list's item
     * click listener, then idles so that dialogs shown or list refreshes posted by the click have
     * happened.
     */
    private void tapAt(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares the whole cell text, so a row with a missing subtitle or an extra line fails.
     */
    private void assertSubtitle(int title, String subtitle) {
        assertEquals(settings.getString(title) + "\n" + subtitle, cell(row(title)).getText().toString());
    }

    /**
     * Finds the dialog fragment the row tap showed by its tag and clicks one option, passing the
     * option index as the id. Clicking only selects the option; the button sound test shows
     * nothing is stored until OK is pressed.
     */
    private CategoryDialog clickOption(String tag, int option) {
        CategoryDialog dialog = (CategoryDialog) settings.getFragmentManager().findFragmentByTag(tag);
        ListView options = dialog.getView().findViewById(R.id.list);
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        return dialog;
    }

    /** Taps the row, picks the option in its dialog and presses OK. */
    private void choose(int title, String tag, int option) {
        tap(title);
        clickOption(tag, option).okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes one started intent, so tests call it once per launch they expect.
     */
    private Intent nextStarted() {
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void dialogRowsSaveTheChoiceAndShowItAsSubtitle() {
        choose(R.string.settings_cell_title_theme, "dialog_theme_type", 3);
        assertEquals(3, SettingStore.getThemeValue(app));
        assertSubtitle(R.string.settings_cell_title_theme, settings.getString(R.string.theme_title_theme_3));
        // Choosing a theme recolors the status bar and the top bar of the open activity at once.
        assertEquals(ThemeResources.getThemeColor(3), settings.getWindow().getStatusBarColor());
        assertEquals(ThemeResources.getThemeColor(3),
                ((ColorDrawable) settings.findViewById(R.id.setting_top).getBackground()).getColor());

        choose(R.string.settings_cell_title_questionmode_wordormean, "dialog_questionmode", 2);
        assertEquals(2, SettingStore.getQuestionMode(app));
        assertSubtitle(R.string.settings_cell_title_questionmode_wordormean,
                settings.getString(R.string.popup_option_questionmode_mean));

        // The size dialog lists 2, 1, 0, 3, 4; the text type dialog lists 0, 1, 3, 2.
        choose(R.string.settings_cell_title_textsize_question, "dialog_textsize_question", 0);
        // Per the order above, index 0 in the size dialog is value 2, so 2 is stored; likewise
        // index 2 in the text type dialog stores 3.
        assertEquals(2, SettingStore.getTextSizeQuestion(app));
        assertSubtitle(R.string.settings_cell_title_textsize_question,
                settings.getString(R.string.popup_option_font_size_text_bigger2));
        choose(R.string.settings_cell_title_jpquestiontexttype, "dialog_jpquestiontexttype", 2);
        assertEquals(3, SettingStore.getJpQuestionType(app));
        assertSubtitle(R.string.settings_cell_title_jpquestiontexttype,
                settings.getString(R.string.popup_option_jp_questiontext_type_chinese));
    }

    @Test
    public void buttonSoundRowPlaysItsToneAndOkSaves() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // ShadowMediaPlayer needs media info before a source can be prepared: every source gets a
        // length of 100 ms and no preparation delay, and the create listener collects each player
        // that is created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        tap(R.string.settings_cell_title_buttonsoundtype);
        CategoryDialog dialog = clickOption("dialog_button_sound_type", 1);
        // Selecting option 1 previews its tone at once: exactly one player, on the raw resource b,
        // already started, while the stored mode is still 0.
        assertEquals(1, players.size());
        assertEquals(R.raw.b, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(0, SettingStore.getButtonSoundMode(app));

        dialog.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK stores 2 for option 1, so the stored mode is not the option index.
        assertEquals(2, SettingStore.getButtonSoundMode(app));
        assertSubtitle(R.string.settings_cell_title_buttonsoundtype, settings.getString(R.string.button_sound_b_title));
    }

    @Test
    public void lockScreenPauseStoresExpiryOrInterval() {
        int title = R.string.settings_cell_title_offscreen;
        long before = System.currentTimeMillis();
        choose(title, "dialog_locktime_type", 0);
        long expiry = SettingStore.getOnscreenExpireTime(app);
        // Option 0 stores an absolute expiry 600000 ms (ten minutes) after the tap. Bounding it
        // between the time before the tap and the time of the check tolerates the clock moving
        // during the test.
        assertTrue(expiry >= before + 600000L && expiry <= System.currentTimeMillis() + 600000L);
        assertEquals(0, SettingStore.getOnscreenTimeoutMinute(app));
        assertSubtitle(title, AudioUtils.formatReminderTime(app, 0, expiry));

        choose(title, "dialog_locktime_type", 4);
        // Option 4 switches to a repeating 30-minute interval and resets the expiry to 0, so the
        // two settings never hold values together. The subtitle is the number followed by the
        // every-minute text.
        assertEquals(30, SettingStore.getOnscreenTimeoutMinute(app));
        assertEquals(0L, SettingStore.getOnscreenExpireTime(app));
        assertSubtitle(title, "30" + settings.getString(R.string.popup_option_offscreen_every_minute));

        choose(title, "dialog_locktime_type", 5);
        assertEquals(0, SettingStore.getOnscreenTimeoutMinute(app));
        // Option 5 clears the interval and sets the expiry to the start of tomorrow in the default
        // time zone, as Joda computes it.
        assertEquals(new DateTime().plusDays(1).withTimeAtStartOfDay().getMillis(), SettingStore.getOnscreenExpireTime(app));
    }

    @Test
    public void toggleRowsFlipAndShowTheirCheckMark() {
        int menu = R.string.settings_cell_title_menutext;
        int lock = R.string.settings_cell_title_lockdefault;
        // In a fresh run, menu text starts checked and the default lock starts unchecked; one tap
        // flips both the stored flag and the check mark.
        assertTrue(cell(row(menu)).isChecked());
        tap(menu);
        assertFalse(SettingStore.isMenuTextShown(app));
        assertFalse(cell(row(menu)).isChecked());

        assertFalse(cell(row(lock)).isChecked());
        tap(lock);
        assertTrue(SettingStore.isDefaultLockEnabled(app));
        assertTrue(cell(row(lock)).isChecked());
    }

    @Test
    public void webAndDeviceTtsTurnEachOtherOff() {
        int web = R.string.settings_cell_title_ttswebuse;
        int device = R.string.settings_cell_title_ttsdefaultuse;
        // Web TTS starts on and device TTS off; turning either one on turns the other off, both in
        // the store and on screen.
        assertTrue(cell(row(web)).isChecked());
        assertFalse(cell(row(device)).isChecked());

        tap(device);
        assertTrue(SettingStore.isTtsDefaultUse(app));
        assertFalse(SettingStore.isTtsWebUse(app));
        assertTrue(cell(row(device)).isChecked());
        assertFalse(cell(row(web)).isChecked());

        tap(web);
        assertTrue(SettingStore.isTtsWebUse(app));
        assertFalse(SettingStore.isTtsDefaultUse(app));
        assertTrue(cell(row(web)).isChecked());
        assertFalse(cell(row(device)).isChecked());
    }

    @Test
    public void ttsRowsOpenSystemSettingsAndStorePage() {
        tap(R.string.settings_cell_title_ttsdefaultsetting);
        // This row's intent is checked before checkActivities is switched on, because no activity
        // for this action is registered here.
        assertEquals("com.android.settings.TTS_SETTINGS", nextStarted().getAction());

        // Only activities that exist can be started: first a browser alone, then a store app too.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts");
        Uri market = Uri.parse("market://details?id=com.google.android.tts");
        // With only the web URL resolvable, the install row opens the store page in a browser;
        // once the market URI also resolves, the same row chooses the market URI.
        canOpen(web);
        tap(R.string.settings_cell_title_ttsinstall);
        assertEquals(web, nextStarted().getData());
        canOpen(market);
        tap(R.string.settings_cell_title_ttsinstall);
        assertEquals(market, nextStarted().getData());
    }

    /**
     * Registers a ResolveInfo for ACTION_VIEW on exactly this URI, so the shadow package manager
     * reports an activity that can open it. Using the URI scheme as the package name gives "https"
     * and "market" separate entries.
     */
    private void canOpen(Uri uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = uri.getScheme();
        info.activityInfo.name = "Viewer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
    }

    @Test
    public void shareOpensChooserAndAddsOneHintADay() {
        int hints = SettingStore.getValueForHint(app);
        tap(R.string.settings_cell_title_share);
        Intent chooser = nextStarted();
        // Sharing opens a chooser wrapping an ACTION_SEND that carries ShareHelper's message, and
        // adds one hint.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ShareHelper.getShareMessage(app), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(hints + 1, SettingStore.getValueForHint(app));
        // The hint counter on screen is updated as well as the stored value.
        assertEquals(String.valueOf(hints + 1), text(settings, R.id.textViewHintAmount));

        // A second share straight after the first still opens the chooser but adds no hint.
        tap(R.string.settings_cell_title_share);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        assertEquals(hints + 1, SettingStore.getValueForHint(app));
    }

    @Test
    public void feedbackReviewAndAppInfoOpenTheirLinks() throws Exception {
        tap(R.string.settings_cell_title_feedback);
        assertEquals(Uri.parse(settings.getString(R.string.link_feedback)), nextStarted().getData());
        tap(R.string.settings_cell_title_review);
        assertEquals(Uri.parse(settings.getString(R.string.link_review)), nextStarted().getData());

        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The last row shows the app name plus " v" and the package versionName instead of a fixed
        // title string, so it is found by position and tapped with tapAt.
        int position = list.getAdapter().getCount() - 1;
        assertEquals(settings.getString(R.string.app_name) + " v" + version, cell(position).getText().toString());
        tapAt(position);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(settings.getString(R.string.link_google_play)), store.getData());
    }

    @Test
    public void watchAdRewardAddsTenHintsAndCloseFinishes() {
        int hints = SettingStore.getValueForHint(app);
        settings.findViewById(R.id.buttonAdForHint).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // The ad button starts QWAdVideoMan for a result with request code 3.
        assertEquals(3, started.requestCode);
        assertEquals(QWAdVideoMan.class.getName(), started.intent.getComponent().getClassName());

        // Delivering result code -20 adds ten hints and updates the counter; the later result code
        // -99 with no data leaves the count unchanged.
        shadowOf(settings).receiveResult(started.intent, -20, new Intent());
        assertEquals(hints + 10, SettingStore.getValueForHint(app));
        assertEquals(String.valueOf(hints + 10), text(settings, R.id.textViewHintAmount));
        shadowOf(settings).receiveResult(started.intent, -99, null);
        assertEquals(hints + 10, SettingStore.getValueForHint(app));

        settings.findViewById(R.id.buttonClose).performClick();
        assertTrue(settings.isFinishing());
    }
}
