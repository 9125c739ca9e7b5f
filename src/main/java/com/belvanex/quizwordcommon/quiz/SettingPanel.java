/*
 * Wraps the settings screen's views. The constructor finds them in the given activity, hides the
 * web view, and writes the saved best streak and hint amount into their labels. applyTheme can
 * then recolour the top bar and the close-button text from the saved theme. The labels are filled
 * only at construction, so later changes to either stored value are not shown through this class.
 */
package com.belvanex.quizwordcommon.quiz;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvanex.ngcommon.TextStyler;
import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.ThemeResources;
import com.belvanex.quizwordcommon.settings.SettingStore;
import com.belvanex.quizwordcommon.settings.SettingsAdapter;

public class SettingPanel {

    private Activity activity;

    public WebView webView;
    public LinearLayout topLayout;
    public ImageView comboMaxIcon;
    public TextView comboMaxText;
    public ImageView hintIcon;
    public TextView hintAmountText;
    public LinearLayout adForHintButton;
    public ListView optionList;
    public LinearLayout loadingIndicator;
    public LinearLayout closeButton;
    public TextView closeText;
    public SettingsAdapter settingsAdapter;

    /**
     * Looks up its views as soon as it is built, so the activity's layout must already be set.
     */
    public SettingPanel(Activity activity) {
        this.activity = activity;
        webView = activity.findViewById(R.id.mWebview);
        webView.setVisibility(View.GONE);
        topLayout = activity.findViewById(R.id.setting_top);
        comboMaxIcon = activity.findViewById(R.id.imageViewComboMax);
        comboMaxText = activity.findViewById(R.id.textViewComboMax);
        // The best streak is the value that ResultPopup raises on correct answers.
        comboMaxText.setText(String.valueOf(SettingStore.getComboMax(this.activity)));
        hintIcon = activity.findViewById(R.id.imageViewHintAmount);
        hintAmountText = activity.findViewById(R.id.textViewHintAmount);
        hintAmountText.setText(String.valueOf(SettingStore.getValueForHint(this.activity)));
        adForHintButton = activity.findViewById(R.id.buttonAdForHint);
        optionList = activity.findViewById(R.id.list);
        closeButton = activity.findViewById(R.id.buttonClose);
        closeText = activity.findViewById(R.id.textViewButtonClose);
        loadingIndicator = activity.findViewById(R.id.loadingIndicator);
    }

    /**
     * The top bar and close-button text take the saved theme's colour.
     */
    public void applyTheme() {
        // The theme is read once through the application context, and the same colour is used for
        // the background and the close text.
        int mode = AudioUtils.loadTheme(activity.getApplicationContext());
        topLayout.setBackgroundColor(ThemeResources.getThemeColor(mode));
        TextStyler.applyStateColors(closeText, ThemeResources.getThemeColor(mode), Color.WHITE, ThemeResources.getThemeColor(mode), ThemeResources.getThemeColor(mode));
    }
}
