/*
 * Builds one row of a settings list from an integer type code. The constructor looks up the row's
 * title, an optional subtitle and a kind number, and reads current values from SettingStore so
 * that the subtitle shows the present choice. getIcon maps the same type codes to a drawable. The
 * bind methods render the title and subtitle into a TextView as styled spans in theme colours.
 * Subtitles are computed once at construction, so after a setting changes the caller must call
 * setSubtitle, or build a new cell, before the row shows the new value.
 */
package com.belvanex.quizwordcommon.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.belvanex.ngcommon.UrlEncoder;
import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.ThemeResources;

@SuppressWarnings({"ConstantConditions", "PointlessBitwiseExpression"})
public class SettingCell {
	// Read by both the constructor and getIcon; a code that neither switch lists gets a null title
	// and the share icon.
	public int type = 0;
	private String title = "";
	// Null makes bindTitleAndSubtitle draw a single-line row with no second line.
	private String subtitle = null;
	// Stays 0 unless the type is 10, 9 or 16 (kind 1) or 12 or 13 (kind 2); callers read it
	// through getKind.
	private int kind = 0;

	private Context context;

	public SettingCell(Context theContext, int theType) {
		context = theContext;
		type = theType;
		kind = 0;

		// Each case sets the title and usually the subtitle; cases that leave the subtitle alone,
		// such as 1 and 5, keep its initial null and render as title-only rows.
		switch (type) {
		case 10:
			title = context.getString(R.string.settings_cell_title_menutext);
			subtitle = null;
			kind = 1;
			break;
		case 4:
			title = context.getString(R.string.settings_cell_title_review);
			subtitle = context.getString(R.string.settings_cell_sub_review);
			break;
		case 3:
			title = context.getString(R.string.settings_cell_title_feedback);
			subtitle = context.getString(R.string.settings_cell_sub_feedback);
			break;
		case 2:
			title = context.getString(R.string.settings_cell_title_share);
			subtitle = context.getString(R.string.settings_cell_sub_share);
			break;
		case 1:
			title = "";
			break;

		case 5:
			title = context.getString(R.string.settings_cell_title_levels);
			break;

		case 6:
			title = context.getString(R.string.settings_cell_title_means_amount);
			// The stored mean mode is a string, and only "0", "1" and "2" have labels; any other
			// stored string yields a null subtitle, so the row drops to one line.
			subtitle = SettingStore.getMeanModeLabel(context, SettingStore.getMeanMode(context));
			break;

		case 17:
			subtitle = null;

			try {
				// With an app name of X and a versionName of 2.1, the title becomes "X v2.1".
				title = String.format("%s v%s",
						UrlEncoder.getAppName(context),
						context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// If the package lookup fails, the plain app_name resource is used instead,
				// without a version suffix.
				title = context.getString(R.string.app_name);
			}

			break;

		case 19:
			title = context.getString(R.string.settings_cell_title_textsize_question);
			subtitle = SettingStore.getQuestionTextSizeTitle(context, SettingStore.getTextSizeQuestion(context));
			break;

		case 20:
			title = context.getString(R.string.settings_cell_title_textsize_answerbutton);
			subtitle = SettingStore.getAnswerButtonTextSizeTitle(context, SettingStore.getTextSizeAnswerButton(context));
			break;

		case 22:
			title = context.getString(R.string.settings_cell_title_textsize_explainarea);
			subtitle = SettingStore.getExplainTextSizeTitle(context, SettingStore.getTextSizeExplainArea(context));
			break;

		case 21:
			title = context.getString(R.string.settings_cell_title_jpquestiontexttype);
			subtitle = SettingStore.getJpQuestionTextTypeTitle(context, SettingStore.getJpQuestionType(context));
			break;

		case 18:
			title = context.getString(R.string.settings_cell_title_questionmode_wordormean);
			subtitle = SettingStore.getQuestionModeTitle(context, SettingStore.getQuestionMode(context));
			break;
		case 8:
			title = context.getString(R.string.settings_cell_title_offscreen);
			// Both the timeout minutes and the expiry timestamp read 0 when unset, because
			// SettingStore removes those keys when 0 is stored.
			subtitle = AudioUtils.formatReminderTime(
					context,
					SettingStore.getOnscreenTimeoutMinute(context),
					SettingStore.getOnscreenExpireTime(context));
			break;
		case 7:
			title = context.getString(R.string.settings_cell_title_theme);
			// getThemeValue may return a provider's value instead of the stored one; 0 gives the
			// random-theme label.
			subtitle = SettingStore.getThemeTitle(context, SettingStore.getThemeValue(context));
			break;

		case 9:
			title = context.getString(R.string.settings_cell_title_datetime);
			subtitle = null;
			kind = 1;
			break;

		case 11:
			title = context.getString(R.string.settings_cell_title_buttonsoundtype);
			subtitle = SettingStore.getButtonSoundTitle(context, SettingStore.getButtonSoundMode(context));
			break;
		case 16:
			title = context.getString(R.string.settings_cell_title_lockdefault);
			subtitle = context.getString(R.string.settings_cell_sub_lockdefault);
			kind = 1;
			break;
		case 12:
			title = context.getString(R.string.settings_cell_title_ttswebuse);
			subtitle = null;
			kind = 2;
			break;
		case 13:
			title = context.getString(R.string.settings_cell_title_ttsdefaultuse);
			subtitle = context.getString(R.string.settings_cell_sub_ttsdefaultuse);
			kind = 2;
			break;
		case 14:
			title = context.getString(R.string.settings_cell_title_ttsdefaultsetting);
			subtitle = context.getString(R.string.settings_cell_sub_ttsdefaultsetting);
			break;
		case 15:
			title = context.getString(R.string.settings_cell_title_ttsinstall);
			subtitle = context.getString(R.string.settings_cell_sub_ttsinstall);
			break;
		// An unknown type leaves the title null, which the bind methods cannot wrap in a
		// SpannableString.
		default:
			title = null;
			break;
		}
	}

	//region icon
	public int getIcon() {
		// Several codes share a drawable: 1 and unknown codes use the share icon, 19, 20 and 22
		// use the font-size icon, and 6 and 18 use the note icon.
		switch (type) {
		case 10:
			return R.drawable.setting_menu_icon;

		case 4:
			return R.drawable.setting_review_icon;
		case 3:
			return R.drawable.setting_send_icon;
		case 2:
			return R.drawable.setting_share_icon;
		case 1:
			return R.drawable.setting_share_icon;

		case 5:
			return R.drawable.setting_level_icon;

		case 6:
			return R.drawable.setting_note_icon;

		case 17:
			return R.drawable.ic_launcher;

		case 19:
			return R.drawable.setting_fontsize_icon;

		case 20:
			return R.drawable.setting_fontsize_icon;

		case 22:
			return R.drawable.setting_fontsize_icon;

		case 21:
			return R.drawable.setting_gana_icon;

		case 18:
			return R.drawable.setting_note_icon;
		case 8:
			return R.drawable.setting_timer_icon;

		case 7:
			return R.drawable.setting_theme_icon;

		case 9:
			return R.drawable.setting_clcok_icon;

		case 11:
			return R.drawable.setting_sound_icon;

		case 16:
			return R.drawable.setting_lockscreen_icon;

		case 12:
			return R.drawable.setting_webtts_icon;

		case 13:
			return R.drawable.setting_intts_icon;

		case 14:
			return R.drawable.setting_tune_icon;

		case 15:
			return R.drawable.setting_download_icon;

		default:
			return R.drawable.setting_share_icon;
		}
	}
	//endregion

	public void bindSmallTitle(TextView textView) {
		// The title is drawn at 70% of the view's text size in theme colour 109 and in bold; the
		// title must be non-null.
		SpannableString spanString_title = new SpannableString(title);
		int flag_span = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
		spanString_title.setSpan(new RelativeSizeSpan(0.7f), 0, title.length(), flag_span);
		spanString_title.setSpan(new ForegroundColorSpan(ThemeResources.getThemeColor(109)), 0, title.length(), 0);

		textView.setText(TextUtils.concat(spanString_title));
		// Passing the current typeface keeps its family and only adds the bold style.
		textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
	}

	public void setTitle(String theTitle) {
		title = theTitle;
	}

	public int getKind() {
		return kind;
	}

	public void bindTitleAndSubtitle(TextView textView) {
		// With a title "Theme" and a subtitle "Random", the view shows "Theme\nRandom", with the
		// second line at 60% size in colour 110 and the first at full size in colour 109.
		if (subtitle != null) {
			SpannableString spanString_title = new SpannableString(title);
			int flag_span = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
			spanString_title.setSpan(new RelativeSizeSpan(1.0f), 0, title.length(), flag_span);
			spanString_title.setSpan(new ForegroundColorSpan(ThemeResources.getThemeColor(109)), 0, title.length(), 0);

			SpannableString spanString_sub_title = new SpannableString(subtitle);
			spanString_sub_title.setSpan(new RelativeSizeSpan(0.6f), 0, subtitle.length(), flag_span);
			spanString_sub_title.setSpan(new ForegroundColorSpan(ThemeResources.getThemeColor(110)), 0, subtitle.length(), 0);

			// The newline puts the subtitle on its own line under the title within one TextView.
			textView.setText(TextUtils.concat(spanString_title, "\n", spanString_sub_title));
		} else {
			SpannableString spanString_title = new SpannableString(title);
			int flag_span = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
			spanString_title.setSpan(new RelativeSizeSpan(1.0f), 0, title.length(), flag_span);
			spanString_title.setSpan(new ForegroundColorSpan(ThemeResources.getThemeColor(109)), 0, title.length(), 0);

			textView.setText(TextUtils.concat(spanString_title));
		}
	}

	// Passing null switches the row to the single-line branch of bindTitleAndSubtitle.
	public void setSubtitle(String theSubtitle) {
		subtitle = theSubtitle;
	}
}
