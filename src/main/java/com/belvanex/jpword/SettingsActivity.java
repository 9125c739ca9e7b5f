/*
 * Settings screen for the app. onCreate builds a SettingPanel, hooks up its close and watch-ad
 * buttons, fills a SettingsAdapter with sectioned rows and action listeners, and applies the
 * theme. Most listeners only log the current value of a setting through trackEvent. The others
 * open the TTS store page or the system TTS settings, share the app, send feedback, open the
 * review page or re-theme the screen. Hints are stored in SettingStore and grow in two ways: by
 * one on the first share of a calendar day, and by ten for each ad video that returns the expected
 * result. Either way the panel's hint counter is updated.
 */
package com.belvanex.jpword;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.belvanex.jpword.share.ShareHelper;
import com.belvanex.ngcommon.UrlEncoder;
import com.belvanex.quizwordcommon.Utils.QWAdVideoMan;
import com.belvanex.quizwordcommon.Utils.ThemeResources;
import com.belvanex.quizwordcommon.quiz.SettingPanel;
import com.belvanex.quizwordcommon.settings.SettingStore;
import com.belvanex.quizwordcommon.settings.SettingsAdapter;

import lib.core.activity.SecureActivity;
import lib.core.util.IntentUtils;

import org.joda.time.DateTime;

public class SettingsActivity extends SecureActivity {

    /**
     * Holds the option list, its adapter, the hint counter and the buttons. It is null until
     * onCreate builds it, so every method here that uses it must run after that.
     */
    private SettingPanel views;

    /**
     * Creates the adapter, adds the rows, attaches the adapter to the list and then sets the
     * action listeners. The list shows rows in the exact order of the addItem calls, so moving a
     * call moves its row within or across sections.
     */
    private void setupSettingsList() {
        views.settingsAdapter = new SettingsAdapter(getApplication(), views.optionList, getFragmentManager());

        // Item type 1 adds a section header with the given title
        views.settingsAdapter.addItem(1, getString(R.string.settings_section_title_common));
        // Rows other than headers pass null as the second argument. Each type number is handed to
        // SettingsAdapter, which decides what that row shows; a type only appears in the list if
        // it is added here.
        views.settingsAdapter.addItem(2, null);
        views.settingsAdapter.addItem(3, null);
        views.settingsAdapter.addItem(4, null);

        // Screen section
        views.settingsAdapter.addItem(1, getString(R.string.settings_section_title_screen));
        views.settingsAdapter.addItem(7, null);
        views.settingsAdapter.addItem(18, null);
        views.settingsAdapter.addItem(19, null);
        views.settingsAdapter.addItem(20, null);
        views.settingsAdapter.addItem(22, null);
        views.settingsAdapter.addItem(21, null);
        views.settingsAdapter.addItem(10, null);
        views.settingsAdapter.addItem(11, null);

        // Voice section
        views.settingsAdapter.addItem(1, getString(R.string.settings_section_title_tts));
        views.settingsAdapter.addItem(12, null);
        views.settingsAdapter.addItem(13, null);
        views.settingsAdapter.addItem(14, null);
        views.settingsAdapter.addItem(15, null);

        // Other section
        views.settingsAdapter.addItem(1, getString(R.string.settings_section_title_etc));
        views.settingsAdapter.addItem(8, null);
        views.settingsAdapter.addItem(16, null);

        // App info section
        views.settingsAdapter.addItem(1, getString(R.string.settings_section_title_application_info));
        views.settingsAdapter.addItem(17, null);

        // The click listener comes from the same adapter, so row clicks are dispatched by the
        // object that built the rows and owns the listeners set below.
        views.optionList.setAdapter(views.settingsAdapter);
        views.optionList.setOnItemClickListener(views.settingsAdapter.getItemClickListener());


        // ttsInstallListener opens the Google TTS store page.
        views.settingsAdapter.ttsInstallListener = new SettingsAdapter.OnClearListener() {
            @Override
            public void onAction() {
                openTtsMarket();
            }
        };


        // ttsSettingsListener opens the system TTS settings.
        views.settingsAdapter.ttsSettingsListener = new SettingsAdapter.OnLockListener() {
            @Override
            public void onAction() {
                openTtsSettings();
            }
        };


        // Re-applies the status bar colour and the panel theme in place when the adapter fires its
        // theme action, so the screen changes without restarting the activity.
        views.settingsAdapter.themeListener = new SettingsAdapter.OnThemeListener() {
            @Override
            public void onAction() {
                refreshInfo();
            }
        };

        // shareListener shares the app, which may also grant the daily share hint.
        views.settingsAdapter.shareListener = new SettingsAdapter.OnSpeedListener() {
            @Override
            public void onAction() {
                trackEvent("category_setting", "ShareFriends", "");

                shareApp();
            }
        };
        views.settingsAdapter.feedbackListener = new SettingsAdapter.OnLevelListener() {
            @Override
            public void onAction() {
                trackEvent("category_setting", "Feedback", "");

                // send feedback
                sendFeedback();
            }
        };

        views.settingsAdapter.reviewListener = new SettingsAdapter.OnSoundListener() {
            @Override
            public void onAction() {
                trackEvent("category_setting", "Review", "");

                openReview();
            }
        };

        // The listeners from here on only log. Each one reads the current value from SettingStore
        // at the moment onAction runs, so the logged label is whatever is stored at that point.
        views.settingsAdapter.defaultLockListener = new SettingsAdapter.OnAutoListener() {
            @Override
            public void onAction() {
                trackEvent("category_setting", "LockScreenAllowDefault", SettingStore.isDefaultLockEnabled(getApplicationContext()) ? "true" : "false");
            }
        };

        views.settingsAdapter.ttsDefaultUseListener = new SettingsAdapter.OnFlagListener() {
            @Override
            public void onAction() {
                trackEvent("category_setting", "TTS Engine", "TTS use default engine");
            }
        };

        views.settingsAdapter.ttsWebUseListener = new SettingsAdapter.OnOtherListener() {
            @Override
            public void onAction() {
                trackEvent("category_setting", "TTS Engine", "TTS use web");
            }
        };

        views.settingsAdapter.buttonSoundListener = new SettingsAdapter.OnButtonSoundListener() {
            @Override
            public void onAction() {
                // The stored mode index is turned into its title, so the event carries a readable
                // name instead of a bare number.
                int currentIndex = SettingStore.getButtonSoundMode(getApplicationContext());
                String soundName = SettingStore.getButtonSoundTitle(getApplicationContext(), currentIndex);
                trackEvent("category_setting", "ButtonSoundType", soundName);
            }
        };

        views.settingsAdapter.menuTextListener = new SettingsAdapter.OnVibrateListener() {
            @Override
            public void onAction() {
                trackEvent("category_setting", "MenuTextShowOrHide", SettingStore.isMenuTextShown(getApplicationContext()) ? "Show" : "Hide");
            }
        };
        views.settingsAdapter.datetimeToggleListener = new SettingsAdapter.OnSoundToggleListener() {
            @Override
            public void onAction() {
                trackEvent("category_setting", "DatetimeShowOrHide", SettingStore.isDatetimeShown(getApplicationContext()) ? "Show" : "Hide");
            }
        };

        views.settingsAdapter.levelChangeListener = new SettingsAdapter.OnLevelChangeListener() {
            @Override
            public void onAction() {
                int levels = SettingStore.getLevels(getApplicationContext());
                // The level count is logged as a decimal string, for example 5 becomes "5".
                trackEvent("category_setting", "Levels", String.valueOf(levels));
            }
        };

        views.settingsAdapter.meanModeListener = new SettingsAdapter.OnOffscreenListener() {
            @Override
            public void onAction() {
                // The stored mean mode is looked up and turned into its label in one step; the
                // label, not the mode value, is what gets logged.
                String mean = SettingStore.getMeanModeLabel(getApplicationContext(), SettingStore.getMeanMode(getApplicationContext()));
                trackEvent("category_setting", "Means", mean);
            }
        };
        views.settingsAdapter.questionModeListener = new SettingsAdapter.OnQuestionModeListener() {
            @Override
            public void onAction() {
                int currentMode = SettingStore.getQuestionMode(getApplicationContext());
                String title = SettingStore.getQuestionModeTitle(getApplicationContext(), currentMode);
                trackEvent("category_setting", "QuestionMode", title);
            }
        };

        views.settingsAdapter.jpTextTypeListener = new SettingsAdapter.OnJpTextTypeListener() {
            @Override
            public void onAction() {
                int currentMode = SettingStore.getJpQuestionType(getApplicationContext());
                String title = SettingStore.getJpQuestionTextTypeTitle(getApplicationContext(), currentMode);
                trackEvent("category_setting", "JPQuestionTextType", title);
            }
        };

        views.settingsAdapter.appInfoListener = new SettingsAdapter.OnItemActionListener() {
            @Override
            public void onAction() {
                // Opens the app's store link from a string resource; the true flag is passed
                // through unchanged to IntentUtils.openLink.
                IntentUtils.openLink(getApplicationContext(), getString(R.string.link_google_play), true);
            }
        };


    }

    private void onCloseClick(View v) {

        finish();
    }

    private void onWatchAdClick(View v) {

        showAdVideo();
    }

    /**
     * Shared by onCreate and themeListener. It loads the saved theme through ShareHelper, colours
     * the status bar from it, and then lets the panel apply the same theme to its own views.
     */
    private void refreshInfo() {

        UrlEncoder.setStatusBarColor(SettingsActivity.this, ThemeResources.getThemeColor(ShareHelper.loadTheme(getApplicationContext())));
        views.applyTheme();
    }

    /**
     * Opens the store page of the Google TTS engine so the user can install or update it.
     */
    private void openTtsMarket() {
        final String appPackageName = "com.google.android.tts";
        try {
            // The market scheme is tried first. If no installed app handles it, startActivity
            // throws ActivityNotFoundException, and the same package is then opened as a web page
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void openTtsSettings() {
        // Newer platforms reach the TTS settings through an action string, older ones through an
        // explicit component inside the settings app. Both paths add FLAG_ACTIVITY_NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Intent settingsIntent = new Intent();

            settingsIntent.setAction("com.android.settings.TTS_SETTINGS");
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(settingsIntent);
        } else {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TextToSpeechSettings"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Builds the share message from ShareHelper, shows the system chooser with a localized title,
     * and then credits the daily share hint.
     */
    private void shareApp() {
        String shareMsg = ShareHelper.getShareMessage(getApplicationContext());
        IntentUtils.shareText(this, "", shareMsg, getString(R.string.text_select_application_to_share));

        // Runs right after the shareText call returns, with no check that anything was actually
        // sent.
        updateDailyCount();
    }

    /**
     * Grants at most one hint per calendar day for sharing. It compares today's day number with
     * the last one saved in SettingStore.
     */
    private void updateDailyCount() {
        int lastShareDate = SettingStore.getValueHintShareDate(getApplicationContext());
        DateTime now = new DateTime();

        // Builds the day as a yyyyMMdd integer by joining the zero-padded year, month and day, so
        // month 3 and day 7 give the last four digits 0307. Equal numbers always mean the same
        // calendar day, and that equality is all the check below needs.
        int today = Integer.parseInt(
                String.format("%04d%02d%02d", now.getYear(), now.getMonthOfYear(), now.getDayOfMonth()));

        // A second share on the same day leaves both the date and the count untouched. The first
        // share on a new day saves the date before adding one hint, for example 4 becomes 5.
        if (today != lastShareDate) {
            SettingStore.setValueHintShareDate(getApplicationContext(), today);

            int counts = SettingStore.getValueForHint(getApplicationContext());
            counts += 1;
            SettingStore.setValueForHint(getApplicationContext(), counts);

            // The visible counter is updated in place, so the new total shows without reloading
            // the panel.
            views.hintAmountText.setText(String.valueOf(counts));
        }

    }

    /**
     * Any exception from building or opening the feedback link is printed and swallowed, so a
     * failure leaves the user on this screen.
     */
    private void sendFeedback() {
        try {
            String uri = ShareHelper.getFeedbackLink(this);
            IntentUtils.openUri(this, uri);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openReview() {
        String uri = ShareHelper.getReviewLink(this);
        IntentUtils.openUri(this, uri);
    }

    /**
     * Sets the static adCode on QWAdVideoMan before launching it. The launch uses request code 3,
     * the value onActivityResult checks for.
     */
    private void showAdVideo() {
        QWAdVideoMan.adCode = "YOUR_AD_UNIT_ID";
        startActivityForResult(new Intent(SettingsActivity.this, QWAdVideoMan.class), 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request 3 together with result code -20 adds hints. Any other result, including the
        // cancel result from backing out, changes nothing. Each matching result adds ten, for
        // example 4 becomes 14, and the counter text is refreshed.
        if (requestCode == 3) {
            if (resultCode == -20) {
                int counts = SettingStore.getValueForHint(getApplicationContext());
                counts += 10;
                SettingStore.setValueForHint(getApplicationContext(), counts);

                views.hintAmountText.setText(String.format("%d", counts));
            }
        }
    }

    /**
     * The order matters: set the layout, build the panel, wire the buttons, fill the list, then
     * apply the theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The panel must exist before the button listeners, setupSettingsList and refreshInfo,
        // because all of them dereference views.
        views = new SettingPanel(this);
        views.adForHintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWatchAdClick(v);
            }
        });

        views.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.onCloseClick(v);
            }
        });

        setupSettingsList();

        // Applies the theme once at start. Later theme changes arrive through themeListener, which
        // calls the same method.
        refreshInfo();
    }

}
