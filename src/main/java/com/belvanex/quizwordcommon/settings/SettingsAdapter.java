/*
 * Drives a settings screen list. The host appends rows with addItem, and each row is a SettingCell
 * carrying an integer type. getView draws type 1 rows as section headers and every other row as an
 * icon, title and optional check mark read from SettingStore. Clicks reach handleItemClick through
 * the listener from getItemClickListener, which the host must attach to its ListView. Depending on
 * the row type, a click calls a host callback, flips a stored boolean, or opens a single-choice
 * CategoryDialog. That dialog's choice is written to SettingStore, shown as the row subtitle, and
 * usually announced through a callback; refresh then redraws the whole list from the stored
 * values.
 */
package com.belvanex.quizwordcommon.settings;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvanex.ngcommon.SoundPlayer;
import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.ThemeResources;
import com.belvanex.quizwordcommon.dialog.CategoryDialog;
import com.belvanex.quizwordcommon.dialog.CategoryDialog.AdapterProvider;
import com.belvanex.quizwordcommon.dialog.CategoryDialog.SelectionListener;
import com.belvanex.quizwordcommon.dialog.CheckListAdapter;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Rows are found by position in items and their behaviour by SettingCell.type. The same type
 * numbers are matched in both handleItemClick and getView, so a row type handled in one place and
 * not the other either draws with no check state or does nothing on click.
 */
public class SettingsAdapter extends BaseAdapter {
	/**
	 * Built once in the constructor; it forwards every ListView click to handleItemClick with the
	 * same four arguments.
	 */
	private AdapterView.OnItemClickListener itemClickListener;
	
	/**
	 * Backing rows in display order, so a ListView position indexes this list directly. It stays
	 * null until the first addItem, so getCount, getItem and getView throw NullPointerException if
	 * the list is bound before any row is added.
	 */
	public ArrayList<SettingCell> items;

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Used to show every CategoryDialog, and each dialog kind is shown under its own tag string.
	 */
	private FragmentManager fragmentManager;
	
	/**
	 * Host callbacks, each invoked from handleItemClick only when non-null. The interface type of
	 * a field does not tell which row fires it, so check the switch: for example, reviewListener
	 * fires for type 4 rows and menuTextListener after the type 10 toggle.
	 */
	public OnClearListener ttsInstallListener;
	public OnLockListener ttsSettingsListener;
	public OnThemeListener themeListener;
	public OnSpeedListener shareListener;
	public OnLevelListener feedbackListener;
	public OnSoundListener reviewListener;
	public OnAutoListener defaultLockListener;
	public OnVibrateListener menuTextListener;
	public OnSoundToggleListener datetimeToggleListener;
	public OnButtonSoundListener buttonSoundListener;
	public OnOtherListener ttsWebUseListener;
	public OnDatetimeListener datetimeListener;
	public OnLevelChangeListener levelChangeListener;
	public OnItemActionListener appInfoListener;
	public OnQuestionModeListener questionModeListener;
	public OnJpTextTypeListener jpTextTypeListener;
	public OnFlagListener ttsDefaultUseListener;
	public OnOffscreenListener meanModeListener;

	private final float textSize = 15f;
	
	private ListView listView;
	
	/**
	 * Lets the host replace the dialog for type 6 rows. createOptions supplies the rows, and
	 * createListener receives the clicked position.
	 */
	public interface DialogFactory {
		AdapterProvider createOptions();
		/**
		 * Receives the clicked row position so the returned listener can find that row's
		 * SettingCell later, as the built-in type 6 listener does with items.get(position).
		 */
		SelectionListener createListener(int position);
	}
	
	/**
	 * When null, type 6 rows use the built-in three-option mean-mode dialog. When set, only the
	 * options and listener are replaced; the title, colours and tag are still assigned by
	 * handleItemClick.
	 */
	public DialogFactory dialogFactory;

	/**
	 * The click listener is created here but not attached to listView. The host must pass
	 * getItemClickListener() to its ListView for handleItemClick to run at all.
	 */
	public SettingsAdapter(Context context, ListView listView, FragmentManager fragmentManager) {
		this.context = context;
		this.listView = listView;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleItemClick(parent, view, position, id);
			}
		};
		
		this.fragmentManager = fragmentManager;
	}

	public AdapterView.OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}
	
	/**
	 * position is not used: notifyDataSetChanged makes the ListView rebind every visible row, and
	 * getView re-reads SettingStore. That is how toggled check marks and new subtitles appear.
	 */
	public void refresh(int position) {
		notifyDataSetChanged();
	}
	
	/**
	 * Creates the backing list on first use. Only section rows (type 1) take the title argument;
	 * for any other type, or a null title, the argument is ignored.
	 */
	public void addItem(int type, String title) {
		SettingCell cell = new SettingCell(context, type);
		if (items == null) items = new ArrayList<SettingCell>();
		items.add(cell);
		
		// 쎅션의 경우 타이틀값을 명시적으로 전달.
		if (type == 1 && title != null) cell.setTitle(title);
	}

	/**
	 * Acts on the clicked row's type, and types without a case, including section headers, do
	 * nothing. position is final because the dialog listeners run later, after the user chooses,
	 * and look the row up again with items.get(position). Rows must therefore not be added,
	 * removed or reordered while a dialog is open, or the wrong cell gets the new subtitle.
	 */
	public void handleItemClick(AdapterView<?> parent, View view, final int position, long id) {
		SettingCell item = items.get(position);
		
		switch (item.type) {
		// Types 4, 3, 2, 14, 15 and 17 only forward the click to their host callback, if one is
		// set, and change no stored value here.
		case 4:
			if (reviewListener != null) reviewListener.onAction();
			
			break;
		// Button sound picker. Options are listed as sounds one to four followed by none, while
		// the stored ids are 1 to 4 and 0 for none. The pre-checked row is the one whose id
		// matches the stored mode.
		case 11:
			{
				CategoryDialog dialog = new CategoryDialog();
				dialog.adapterProvider = (new AdapterProvider() {
					public CheckListAdapter createAdapter() {
						CheckListAdapter adapter = new CheckListAdapter(context);
						int buttonSoundId = SettingStore.getButtonSoundMode(context);
						
						adapter.addItem(context.getString(R.string.button_sound_a_title), (buttonSoundId == 1) ? true : false);
						adapter.addItem(context.getString(R.string.button_sound_b_title), (buttonSoundId == 2) ? true : false);
						adapter.addItem(context.getString(R.string.button_sound_c_title), (buttonSoundId == 3) ? true : false);
						adapter.addItem(context.getString(R.string.button_sound_d_title), (buttonSoundId == 4) ? true : false);
						adapter.addItem(context.getString(R.string.button_sound_none_title), (buttonSoundId == 0) ? true : false);
						
						return adapter;
					}

					@Override
					public boolean isMultiChoice() {
						return false;
					}
				});
				
				dialog.listener = (new SelectionListener() {
					@Override 
					public void onSingleChosen(int which) {
						// Maps list index to stored id. Indices 0 to 3 become ids 1 to 4, while
						// index 4 (none), or any other index, keeps the initial 0. For example,
						// choosing the third row (which 2) stores id 3, and the subtitle is then
						// built from that id.
						SettingCell cell = items.get(position);
						
						int buttonSoundId = 0;
						
						switch (which) {
						case 0: buttonSoundId = 1; break;
						case 1: buttonSoundId = 2; break;
						case 2: buttonSoundId = 3; break;
						case 3: buttonSoundId = 4; break;
						}

						SettingStore.setButtonSoundMode(context, buttonSoundId);
						
						cell.setSubtitle(SettingStore.getButtonSoundTitle(context, buttonSoundId));
						refresh(position);
						
						if (buttonSoundListener != null) buttonSoundListener.onAction();
					}
					
					// Called as rows are tapped before the choice is final, and plays a preview.
					// Only indices 0 to 3 pick a sound; the none row (index 4) leaves soundResId
					// at -1 and stays silent.
					@Override
					public void onItemToggled(int index) {
						int soundResId = -1;
						
						switch (index) {
						case 0: soundResId = R.raw.a; break;
						case 1: soundResId = R.raw.b; break;
						case 2: soundResId = R.raw.c; break;
						case 3: soundResId = R.raw.d; break;
						}
						
						if (soundResId != -1)
							SoundPlayer.playRaw(context, soundResId);
					}

					@Override
					public void onSelectionConfirmed(ArrayList<String> result) {
					}
				});

				// The three dialog colours come from the theme loaded when the dialog opens, so a
				// theme change only affects dialogs opened afterwards.
				dialog.title = context.getString(R.string.popup_title_button_sound);
				dialog.titleColor = Color.WHITE;
				dialog.titleSize = 15f;
				dialog.titleBarColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.closeTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.okTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			
				dialog.show(fragmentManager, "dialog_button_sound_type");
			}

			break;
		case 3:
			if (feedbackListener != null) feedbackListener.onAction();
			
			break;
		case 2:
			if (shareListener != null) shareListener.onAction();
			
			break;
		// Level picker with two options, 4 and 8. Any other stored value leaves both options
		// unchecked.
		case 5:
			{
				CategoryDialog dialog = new CategoryDialog();
				dialog.adapterProvider = (new AdapterProvider() {
					public CheckListAdapter createAdapter() {
						CheckListAdapter adapter = new CheckListAdapter(context);
						int level = SettingStore.getLevels(context);
						adapter.addItem(context.getString(R.string.popup_option_level_4), (level == 4) ? true : false);
						adapter.addItem(context.getString(R.string.popup_option_level_8), (level == 8) ? true : false);
						
						return adapter;
					}

					@Override
					public boolean isMultiChoice() {
						return false;
					}
				});
				
				dialog.listener = (new SelectionListener() {
					@Override 
					public void onSingleChosen(int which) {
						// Any index other than 0 or 1 falls back to 4 levels. This picker updates
						// no subtitle and only tells levelChangeListener.
						switch (which) {
						case 0: SettingStore.setLevels(context, 4); break;
						case 1: SettingStore.setLevels(context, 8); break;
						default:
							SettingStore.setLevels(context, 4);
							break;
						}

						if (levelChangeListener != null) levelChangeListener.onAction();
					}
					
					@Override
					public void onItemToggled(int position) {

					}

					@Override
					public void onSelectionConfirmed(ArrayList<String> result) {
					}
				});

				dialog.title = context.getString(R.string.popup_title_levels);
				dialog.titleColor = Color.WHITE;
				dialog.titleSize = 15f;
				dialog.titleBarColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.closeTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.okTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			
				dialog.show(fragmentManager, "dialog_setting_level");
			}
			
			break;
		case 14:
			if (ttsSettingsListener != null) ttsSettingsListener.onAction();
			
			break;
		case 15:
			if (ttsInstallListener != null) ttsInstallListener.onAction();
			
			break;
		// Flips the stored flag. getView reads isDefaultLockEnabled for type 16 rows, so refresh
		// redraws the check mark before the host callback runs.
		case 16:
			SettingStore.setDefaultLockEnabled(context, (SettingStore.isDefaultLockEnabled(context) ? false : true));
			refresh(position);
			
			// 콜백 호출
			if (defaultLockListener != null) defaultLockListener.onAction();
			
			break;
		// Web and default TTS are kept mutually exclusive: turning this one on also turns the type
		// 12 flag off if it was on. That clearing write comes after refresh and after the
		// callback. Turning this one off leaves the other flag untouched.
		case 13:
			{
				boolean ttsDefaultUse = (SettingStore.isTtsDefaultUse(context) ? false : true);
				SettingStore.setTtsDefaultUse(context, ttsDefaultUse);
				refresh(position);
				
				// 콜백 호출
				if (ttsDefaultUseListener != null) ttsDefaultUseListener.onAction();
				
				if (ttsDefaultUse && SettingStore.isTtsWebUse(context) == true)
					SettingStore.setTtsWebUse(context, false);
			}
			
			break;
		// Mirror of type 13. Turning web TTS on clears the default TTS flag after refresh and the
		// callback, and turning it off changes nothing else.
		case 12:
			{
				boolean ttsWebUse = (SettingStore.isTtsWebUse(context) ? false : true);
				SettingStore.setTtsWebUse(context, ttsWebUse);
				refresh(position);
				
				// 콜백 호출
				if (ttsWebUseListener != null) ttsWebUseListener.onAction();
				
				if (ttsWebUse && SettingStore.isTtsDefaultUse(context) == true)
					SettingStore.setTtsDefaultUse(context, false);
			}
			
			break;
		// Screen-on reminder picker, and no option is pre-checked. The stored state is a pair: a
		// repeat interval in minutes and an absolute expire time in epoch milliseconds. Each
		// option sets one of the two and zeroes the other.
		case 8:
			{
				CategoryDialog dialog = new CategoryDialog();
				dialog.adapterProvider = (new AdapterProvider() {
					@Override
					public CheckListAdapter createAdapter() {
						CheckListAdapter adapter = new CheckListAdapter(context);
						adapter.addItem(context.getString(R.string.popup_option_offscreen_10min), false);
						adapter.addItem(context.getString(R.string.popup_option_offscreen_60min), false);
						adapter.addItem(context.getString(R.string.popup_option_offscreen_180min), false);
						adapter.addItem(context.getString(R.string.popup_option_offscreen_every_10min), false);
						adapter.addItem(context.getString(R.string.popup_option_offscreen_every_30min), false);
						adapter.addItem(context.getString(R.string.popup_option_offscreen_notoday), false);
						return adapter;
					}

					@Override
					public boolean isMultiChoice() {
						return false;
					}
				});
				
				dialog.listener = (new SelectionListener() {
					@Override 
					public void onSingleChosen(int which) {
						// The L suffix makes each product a long. Option 0 stores now plus 600000
						// ms (10 minutes), option 1 now plus 3600000, and option 2 now plus
						// 10800000 (3 hours).
						long expire = 0L;
						
						switch (which) {
						case 0:
							SettingStore.setOnscreenTimeoutMinute(context, 0);
							expire = System.currentTimeMillis() + 10 * 60 * 1000L;
							SettingStore.setOnscreenExpireTime(context, expire);
							break;
						case 1:
							SettingStore.setOnscreenTimeoutMinute(context, 0);
							expire = System.currentTimeMillis() + 60 * 60 * 1000L;
							SettingStore.setOnscreenExpireTime(context, expire);
							break;
						case 2:
							SettingStore.setOnscreenTimeoutMinute(context, 0);
							expire = System.currentTimeMillis() + 3 * 60 * 60 * 1000L;
							SettingStore.setOnscreenExpireTime(context, expire);
							break;
						case 3:
							SettingStore.setOnscreenTimeoutMinute(context, 10);
							SettingStore.setOnscreenExpireTime(context, 0L);
							break;
						case 4:
							SettingStore.setOnscreenTimeoutMinute(context, 30);
							SettingStore.setOnscreenExpireTime(context, 0L);
							break;
						case 5:
							SettingStore.setOnscreenTimeoutMinute(context, 0);
							SettingStore.setOnscreenExpireTime(context, 0L);

							// Start of the next calendar day in the default time zone, so the
							// expire time is the coming midnight, not 24 hours from now. This
							// write replaces the zero stored just above.
							final DateTime tomorrow = new DateTime().plusDays(1).withTimeAtStartOfDay();
							SettingStore.setOnscreenExpireTime(context, tomorrow.getMillis());

							break;
						}

						// The subtitle is rebuilt from the stored pair rather than from which. An
						// index outside 0 to 5 therefore writes nothing and simply redisplays the
						// current setting.
						String formattedTime = AudioUtils.formatReminderTime(context,
								SettingStore.getOnscreenTimeoutMinute(context),
								SettingStore.getOnscreenExpireTime(context));
						
						SettingCell cell = items.get(position);
						cell.setSubtitle(formattedTime);

						refresh(position);
					}
					
					@Override
					public void onItemToggled(int position) {
					}

					@Override
					public void onSelectionConfirmed(ArrayList<String> result) {
					}
				});

				dialog.title = context.getString(R.string.popup_title_offscreen);
				dialog.titleColor = Color.WHITE;
				dialog.titleSize = 15f;
				dialog.titleBarColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.closeTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.okTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			
				dialog.show(fragmentManager, "dialog_locktime_type");
			}
			
			break;
		// Meaning mode is stored as the strings "0", "1" and "2", compared with contentEquals. The
		// option labels and the later subtitle come from the same getMeanModeLabel call.
		case 6:
			{
				CategoryDialog dialog = new CategoryDialog();
				
				// Both pieces come from the factory, so a custom options list must agree with the
				// custom listener's index handling; this adapter does not check it.
				if (dialogFactory != null) {
					dialog.adapterProvider = dialogFactory.createOptions();
					dialog.listener = dialogFactory.createListener(position);
				} else {
					dialog.adapterProvider = (new AdapterProvider() {
						public CheckListAdapter createAdapter() {
							CheckListAdapter adapter = new CheckListAdapter(context);
							String meanMode = SettingStore.getMeanMode(context);
							
							adapter.addItem(SettingStore.getMeanModeLabel(context, "0"), 
									meanMode.contentEquals("0") ? true : false);
							adapter.addItem(SettingStore.getMeanModeLabel(context, "1"), 
									meanMode.contentEquals("1") ? true : false);
							adapter.addItem(SettingStore.getMeanModeLabel(context, "2"), 
									meanMode.contentEquals("2") ? true : false);
							
							return adapter;
						}
	
						@Override
						public boolean isMultiChoice() {
							return false;
						}
					});
					
					dialog.listener = (new SelectionListener() {
						@Override 
						public void onSingleChosen(int which) {
							// Any index beyond 2 stores "0". The subtitle is read back from
							// SettingStore after the write, so it shows whatever getMeanMode then
							// returns.
							switch (which) {
							case 0: SettingStore.setMeanMode(context, "0"); break;
							case 1: SettingStore.setMeanMode(context, "1"); break;
							case 2: SettingStore.setMeanMode(context, "2"); break;
							default: SettingStore.setMeanMode(context, "0"); break;
							}
							
							SettingCell cell = items.get(position);
							cell.setSubtitle(SettingStore.getMeanModeLabel(context, SettingStore.getMeanMode(context)));
	
							refresh(position);
							
							if (meanModeListener != null) meanModeListener.onAction();
						}
						
						@Override
						public void onItemToggled(int position) {
							
						}
	
						@Override
						public void onSelectionConfirmed(ArrayList<String> result) {
						}
					});
				}
				
				dialog.title = context.getString(R.string.popup_title_means_amount);
				dialog.titleColor = Color.WHITE;
				dialog.titleSize = 15f;
				dialog.titleBarColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.closeTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.okTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			
				dialog.show(fragmentManager, "dialog_setting_meanmode");
			}
			
			break;
		// Theme picker with ten options, each with a colour swatch. Swatches for themes 1 to 9
		// pass the theme number itself, while theme 0 uses colour code 109, the same code getView
		// uses for section header text.
		case 7:
		{
			CategoryDialog dialog = new CategoryDialog();
			dialog.adapterProvider = (new AdapterProvider() {
				public CheckListAdapter createAdapter() {
					CheckListAdapter adapter = new CheckListAdapter(context);
					int themeValue = SettingStore.getThemeValue(context);
					
					adapter.addItem(SettingStore.getThemeTitle(context, 0), (themeValue == 0) ? true : false, 
							ThemeResources.getThemeColor(109));
					adapter.addItem(SettingStore.getThemeTitle(context, 1), (themeValue == 1) ? true : false, 
							ThemeResources.getThemeColor(1));
					adapter.addItem(SettingStore.getThemeTitle(context, 2), (themeValue == 2) ? true : false, 
							ThemeResources.getThemeColor(2));
					adapter.addItem(SettingStore.getThemeTitle(context, 3), (themeValue == 3) ? true : false, 
							ThemeResources.getThemeColor(3));
					adapter.addItem(SettingStore.getThemeTitle(context, 4), (themeValue == 4) ? true : false, 
							ThemeResources.getThemeColor(4));
					adapter.addItem(SettingStore.getThemeTitle(context, 5), (themeValue == 5) ? true : false, 
							ThemeResources.getThemeColor(5));
					adapter.addItem(SettingStore.getThemeTitle(context, 6), (themeValue == 6) ? true : false, 
							ThemeResources.getThemeColor(6));
					adapter.addItem(SettingStore.getThemeTitle(context, 7), (themeValue == 7) ? true : false, 
							ThemeResources.getThemeColor(7));
					adapter.addItem(SettingStore.getThemeTitle(context, 8), (themeValue == 8) ? true : false, 
							ThemeResources.getThemeColor(8));
					adapter.addItem(SettingStore.getThemeTitle(context, 9), (themeValue == 9) ? true : false, 
							ThemeResources.getThemeColor(9));
					
					return adapter;
				}

				@Override
				public boolean isMultiChoice() {
					return false;
				}
			});
			
			dialog.listener = (new SelectionListener() {
				@Override 
				public void onSingleChosen(int which) {
					// Index i stores theme i for 0 to 9, and any other index stores theme 1, not
					// 0.
					switch (which) {
					case 0: SettingStore.setThemeValue(context, 0); break;
					case 1: SettingStore.setThemeValue(context, 1); break;
					case 2: SettingStore.setThemeValue(context, 2); break;
					case 3: SettingStore.setThemeValue(context, 3); break;
					case 4: SettingStore.setThemeValue(context, 4); break;
					case 5: SettingStore.setThemeValue(context, 5); break;
					case 6: SettingStore.setThemeValue(context, 6); break;
					case 7: SettingStore.setThemeValue(context, 7); break;
					case 8: SettingStore.setThemeValue(context, 8); break;
					case 9: SettingStore.setThemeValue(context, 9); break;
					default:
						SettingStore.setThemeValue(context, 1);
						break;
					}
					
					// The subtitle re-reads the stored value, so it also reflects the fallback
					// case.
					SettingCell cell = items.get(position);
					int themeValue = SettingStore.getThemeValue(context);
					cell.setSubtitle(SettingStore.getThemeTitle(context, themeValue));

					refresh(position);
					
					if (themeListener != null) themeListener.onAction();
				}
				
				@Override
				public void onItemToggled(int position) {

				}

				@Override
				public void onSelectionConfirmed(ArrayList<String> result) {
				}
			});

			dialog.title = context.getString(R.string.popup_title_theme_select);
			dialog.titleColor = Color.WHITE;
			dialog.titleSize = 15f;
			dialog.titleBarColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			dialog.closeTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			dialog.okTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
		
			dialog.show(fragmentManager, "dialog_theme_type");
		}
		
		break;
		case 17:
			if (appInfoListener != null) appInfoListener.onAction();
			
			break;
		// Same toggle pattern as type 16. getView reads isMenuTextShown for type 10, so the check
		// mark follows the new value on refresh.
		case 10:
			SettingStore.setMenuTextShown(context, (SettingStore.isMenuTextShown(context) ? false : true));
			refresh(position);
			
			// 콜백 호출
			if (menuTextListener != null) menuTextListener.onAction();
			
			break;
		// Same toggle pattern for type 9. Its callback is datetimeToggleListener, not
		// datetimeListener.
		case 9:
			SettingStore.setDatetimeShown(context, (SettingStore.isDatetimeShown(context) ? false : true));
			refresh(position);
			
			// 콜백 호출
			if (datetimeToggleListener != null) datetimeToggleListener.onAction();
			
			break;
		// Question mode: the option index equals the stored mode 0, 1 or 2, and an index outside
		// that range stores 0.
		case 18:		
			{
				CategoryDialog dialog = new CategoryDialog();
				dialog.adapterProvider = (new AdapterProvider() {
					public CheckListAdapter createAdapter() {
						CheckListAdapter adapter = new CheckListAdapter(context);
						int mode = SettingStore.getQuestionMode(context);
						
						adapter.addItem(context.getString(R.string.popup_option_questionmode_random), (mode == 0) ? true : false);
						adapter.addItem(context.getString(R.string.popup_option_questionmode_word), (mode == 1) ? true : false);
						adapter.addItem(context.getString(R.string.popup_option_questionmode_mean), (mode == 2) ? true : false);
						
						return adapter;
					}

					@Override
					public boolean isMultiChoice() {
						return false;
					}
				});
				
				dialog.listener = (new SelectionListener() {
					@Override 
					public void onSingleChosen(int which) {
						SettingCell cell = items.get(position);
						
						int mode = 0;
						
						switch (which) {
						case 0: mode = 0; break;
						case 1: mode = 1; break;
						case 2: mode = 2; break;
						}

						SettingStore.setQuestionMode(context, mode);
						cell.setSubtitle(SettingStore.getQuestionModeTitle(context, mode));
						refresh(position);
						
						if (questionModeListener != null) questionModeListener.onAction();
					}
					
					@Override
					public void onItemToggled(int position) {

					}

					@Override
					public void onSelectionConfirmed(ArrayList<String> result) {
					}
				});

				dialog.title = context.getString(R.string.popup_title_question_mode);
				dialog.titleColor = Color.WHITE;
				dialog.titleSize = 15f;
				dialog.titleBarColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.closeTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.okTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			
				dialog.show(fragmentManager, "dialog_questionmode");
			}
			
			break;
		// Question text size options are shown in the order 2, 1, 0, 3, 4, so the checked row is
		// found by value, not by position. Types 20 and 22 use the same order.
		case 19:		
			{
				CategoryDialog dialog = new CategoryDialog();
				dialog.adapterProvider = (new AdapterProvider() {
					public CheckListAdapter createAdapter() {
						CheckListAdapter adapter = new CheckListAdapter(context);
						int mode = SettingStore.getTextSizeQuestion(context);
						
						adapter.addItem(SettingStore.getQuestionTextSizeTitle(context, 2), (mode == 2) ? true : false);
						adapter.addItem(SettingStore.getQuestionTextSizeTitle(context, 1), (mode == 1) ? true : false);
						adapter.addItem(SettingStore.getQuestionTextSizeTitle(context, 0), (mode == 0) ? true : false);
						adapter.addItem(SettingStore.getQuestionTextSizeTitle(context, 3), (mode == 3) ? true : false);
						adapter.addItem(SettingStore.getQuestionTextSizeTitle(context, 4), (mode == 4) ? true : false);
						
						return adapter;
					}

					@Override
					public boolean isMultiChoice() {
						return false;
					}
				});
				
				dialog.listener = (new SelectionListener() {
					@Override 
					public void onSingleChosen(int which) {
						SettingCell cell = items.get(position);
						
						int mode = 0;
						
						// Inverts the display order: which 0 stores 2, which 1 stores 1, which 2
						// stores 0, and 3 and 4 map to themselves. An unmatched index stores 0. No
						// host callback follows this choice.
						switch (which) {
						case 0: mode = 2; break;
						case 1: mode = 1; break;
						case 2: mode = 0; break;
						case 3: mode = 3; break;
						case 4: mode = 4; break;
						}

						SettingStore.setTextSizeQuestion(context, mode);

						cell.setSubtitle(SettingStore.getQuestionTextSizeTitle(context, mode));
						refresh(position);
					}
					
					@Override
					public void onItemToggled(int position) {

					}

					@Override
					public void onSelectionConfirmed(ArrayList<String> result) {
					}
				});

				dialog.title = context.getString(R.string.popup_title_textsize_question);
				dialog.titleColor = Color.WHITE;
				dialog.titleSize = 15f;
				dialog.titleBarColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.closeTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.okTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			
				dialog.show(fragmentManager, "dialog_textsize_question");
			}
			
			break;
		// Same option order and index mapping as type 19, but for answer button text size; again
		// no host callback runs.
		case 20:		
			{
				CategoryDialog dialog = new CategoryDialog();
				dialog.adapterProvider = (new AdapterProvider() {
					public CheckListAdapter createAdapter() {
						CheckListAdapter adapter = new CheckListAdapter(context);
						int mode = SettingStore.getTextSizeAnswerButton(context);
						
						adapter.addItem(SettingStore.getAnswerButtonTextSizeTitle(context, 2), (mode == 2) ? true : false);
						adapter.addItem(SettingStore.getAnswerButtonTextSizeTitle(context, 1), (mode == 1) ? true : false);
						adapter.addItem(SettingStore.getAnswerButtonTextSizeTitle(context, 0), (mode == 0) ? true : false);
						adapter.addItem(SettingStore.getAnswerButtonTextSizeTitle(context, 3), (mode == 3) ? true : false);
						adapter.addItem(SettingStore.getAnswerButtonTextSizeTitle(context, 4), (mode == 4) ? true : false);
						
						return adapter;
					}

					@Override
					public boolean isMultiChoice() {
						return false;
					}
				});
				
				dialog.listener = (new SelectionListener() {
					@Override 
					public void onSingleChosen(int which) {
						SettingCell cell = items.get(position);
						
						int mode = 0;
						
						switch (which) {
						// Example: choosing the first row (which 0) stores size 2 and sets the
						// subtitle to that size's title.
						case 0: mode = 2; break;
						case 1: mode = 1; break;
						case 2: mode = 0; break;
						case 3: mode = 3; break;
						case 4: mode = 4; break;
						}

						SettingStore.setTextSizeAnswerButton(context, mode);

						cell.setSubtitle(SettingStore.getAnswerButtonTextSizeTitle(context, mode));
						refresh(position);
					}
					
					@Override
					public void onItemToggled(int position) {

					}

					@Override
					public void onSelectionConfirmed(ArrayList<String> result) {
					}
				});

				dialog.title = context.getString(R.string.popup_title_textsize_answerbutton);
				dialog.titleColor = Color.WHITE;
				dialog.titleSize = 15f;
				dialog.titleBarColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.closeTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.okTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			
				dialog.show(fragmentManager, "dialog_textsize_answer_button");
			}
			
			break;
		// Japanese question text type options list types 0, 1, 3, 2, in that order.
		case 21:
			{
				CategoryDialog dialog = new CategoryDialog();
				dialog.adapterProvider = (new AdapterProvider() {
					public CheckListAdapter createAdapter() {
						CheckListAdapter adapter = new CheckListAdapter(context);
						int mode = SettingStore.getJpQuestionType(context);
						
						adapter.addItem(SettingStore.getJpQuestionTextTypeTitle(context, 0), (mode == 0) ? true : false);
						adapter.addItem(SettingStore.getJpQuestionTextTypeTitle(context, 1), (mode == 1) ? true : false);
						adapter.addItem(SettingStore.getJpQuestionTextTypeTitle(context, 3), (mode == 3) ? true : false);
						adapter.addItem(SettingStore.getJpQuestionTextTypeTitle(context, 2), (mode == 2) ? true : false);
						
						return adapter;
					}

					@Override
					public boolean isMultiChoice() {
						return false;
					}
				});
				
				dialog.listener = (new SelectionListener() {
					@Override 
					public void onSingleChosen(int which) {
						SettingCell cell = items.get(position);
						
						int mode = 0;
						
						// which 2 stores type 3 and which 3 stores type 2 to match the listing. 0
						// and 1 are unchanged, and any other index stores 0.
						switch (which) {
						case 0: mode = 0; break;
						case 1: mode = 1; break;
						case 2: mode = 3; break;
						case 3: mode = 2; break;
						}

						SettingStore.setJpQuestionType(context, mode);
						cell.setSubtitle(SettingStore.getJpQuestionTextTypeTitle(context, mode));
						refresh(position);
						
						if (jpTextTypeListener != null) jpTextTypeListener.onAction();
					}
					
					@Override
					public void onItemToggled(int position) {

					}

					@Override
					public void onSelectionConfirmed(ArrayList<String> result) {
					}
				});

				dialog.title = context.getString(R.string.popup_title_jpquestiontexttype);
				dialog.titleColor = Color.WHITE;
				dialog.titleSize = 15f;
				dialog.titleBarColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.closeTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
				dialog.okTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			
				dialog.show(fragmentManager, "dialog_jpquestiontexttype");
			}
			
			break;
		// Same option order and index mapping as type 19, for the explanation area text size. For
		// example, which 2 stores 0.
		case 22:		
		{
			CategoryDialog dialog = new CategoryDialog();
			dialog.adapterProvider = (new AdapterProvider() {
				public CheckListAdapter createAdapter() {
					CheckListAdapter adapter = new CheckListAdapter(context);
					int mode = SettingStore.getTextSizeExplainArea(context);
					
					adapter.addItem(SettingStore.getExplainTextSizeTitle(context, 2), (mode == 2) ? true : false);
					adapter.addItem(SettingStore.getExplainTextSizeTitle(context, 1), (mode == 1) ? true : false);
					adapter.addItem(SettingStore.getExplainTextSizeTitle(context, 0), (mode == 0) ? true : false);
					adapter.addItem(SettingStore.getExplainTextSizeTitle(context, 3), (mode == 3) ? true : false);
					adapter.addItem(SettingStore.getExplainTextSizeTitle(context, 4), (mode == 4) ? true : false);
					
					return adapter;
				}

				@Override
				public boolean isMultiChoice() {
					return false;
				}
			});
			
			dialog.listener = (new SelectionListener() {
				@Override 
				public void onSingleChosen(int which) {
					SettingCell cell = items.get(position);
					
					int mode = 0;
					
					switch (which) {
					case 0: mode = 2; break;
					case 1: mode = 1; break;
					case 2: mode = 0; break;
					case 3: mode = 3; break;
					case 4: mode = 4; break;
					}

					SettingStore.setTextSizeExplainArea(context, mode);

					cell.setSubtitle(SettingStore.getExplainTextSizeTitle(context, mode));
					refresh(position);
				}
				
				@Override
				public void onItemToggled(int position) {

				}

				@Override
				public void onSelectionConfirmed(ArrayList<String> result) {
				}
			});

			dialog.title = context.getString(R.string.popup_title_textsize_explainarea);
			dialog.titleColor = Color.WHITE;
			dialog.titleSize = 15f;
			dialog.titleBarColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			dialog.closeTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
			dialog.okTextColor = ThemeResources.getThemeColor(AudioUtils.loadTheme(context));
		
			dialog.show(fragmentManager, "dialog_textsize_explainarea");
		}

			break;
		default: break;
		}
	}
	
	/**
	 * Built on every getView call and set as the view tag, but getView never reads a tag back,
	 * because it inflates a new view each time.
	 */
	private class ViewHolder {
		public LinearLayout cellLayout;
		public LinearLayout sectionLayout;
		public CheckedTextView checkBox;
		public CheckedTextView sectionHeader;
		public LinearLayout underline;
	}

	// @param position		The position of the item within the adapter's data set of the item whose view we want. 
	// @param convertView   The old view to reuse, if possible.
	// @param parent        The parent that this view will eventually be attached to
	public View getView(int position, View convertView, ViewGroup parent) {
		final SettingCell item = items.get(position);
		
		int type = item.type;
		int kind = item.getKind();
		
		convertView = inflater.inflate(R.layout.settings_list_cell, parent, false);
		
		ViewHolder holder = new ViewHolder();
		holder.cellLayout = convertView.findViewById(R.id.layoutCell);
		holder.sectionLayout = convertView.findViewById(R.id.layoutSectionHeader);
		holder.checkBox = convertView.findViewById(R.id.textViewCheckBox);
		holder.sectionHeader = convertView.findViewById(R.id.textViewSectionHeader);
		holder.underline = convertView.findViewById(R.id.lLayoutUnderline);
		convertView.setTag(holder);		
		
		ImageView icon = convertView.findViewById(R.id.imageViewIcon);
		
		// If header, set cell visibility gone
		// otherwise, set header visibility gone
		if (type == 1) {
			// Headers hide the cell layout and icon, are disabled and get no click listener;
			// handleItemClick has no case for type 1 either.
			holder.cellLayout.setVisibility(View.GONE);
			holder.sectionLayout.setVisibility(View.VISIBLE);
			icon.setVisibility(View.GONE);
			
			item.bindSmallTitle(holder.sectionHeader);
			holder.sectionHeader.setTextColor(ThemeResources.getThemeColor(109));
			holder.sectionHeader.setCheckMarkDrawable(null);
			holder.underline.setVisibility(View.GONE);			// -- 밑줄 지움
			
			convertView.setEnabled(false);						// -- 클릭 속성 설정
			convertView.setOnClickListener(null);				// -- 클릭 리스너 설정
		} else {
			holder.cellLayout.setVisibility(View.VISIBLE);
			holder.sectionLayout.setVisibility(View.GONE);

			icon.setVisibility(View.VISIBLE);
			holder.underline.setVisibility(View.VISIBLE);		// - 밑줄 그음

			// Kind 0 rows show no check mark at all.
			if (kind == 0) {
				holder.checkBox.setCheckMarkDrawable(null);
			} else if (kind == 1) {
				boolean checked = false;
				
				if (item.type == 9)
					checked = SettingStore.isDatetimeShown(context);
				else if (item.type == 10) 
					checked = SettingStore.isMenuTextShown(context);
				else if (item.type == 16)
					checked = SettingStore.isDefaultLockEnabled(context);
				
				holder.checkBox.setChecked(checked);

				// The check mark drawable is chosen from both the loaded theme and the checked
				// state, so it is replaced on every bind.
				holder.checkBox.setCheckMarkDrawable(
						ThemeResources.getThemeButtonDrawable(
								AudioUtils.loadTheme(context), checked));
			} else if (kind == 2) {
				// Kind 2 covers the two TTS rows, 12 and 13. A kind value other than 0, 1 or 2
				// leaves the inflated layout's own check mark untouched.
				boolean checked = false;
				
				if (item.type == 12)
					checked = SettingStore.isTtsWebUse(context);
				else if (item.type == 13) 
					checked = SettingStore.isTtsDefaultUse(context);
				
				holder.checkBox.setChecked(checked);
				
				holder.checkBox.setCheckMarkDrawable(
						ThemeResources.getThemeButtonDrawable(
								AudioUtils.loadTheme(context), checked));
			}
			
			// Icon, title and subtitle come from the cell. Subtitles set by the dialog listeners
			// therefore appear here on the next refresh.
			icon.setImageResource(item.getIcon());
			item.bindTitleAndSubtitle(holder.checkBox);
		}
		
		return convertView;
	}

	public long getItemId(int position) {
		// Returns the row type, not the position, so two rows of the same type share an id.
		return items.get(position).type;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public int getCount() {
		// Counts items directly; see the note on items for the state before any addItem.
		return items.size();
	}
	
	/**
	 * Each callback interface from here on declares a single no-argument onAction and passes no
	 * data, so a listener learns only that its setting was acted on.
	 */
	public interface OnSoundListener {
		void onAction();
	}

	public interface OnAutoListener {
		void onAction();
	}

	public interface OnLevelListener {
		void onAction();
	}

	public interface OnLockListener {
		void onAction();
	}

	public interface OnThemeListener {
		void onAction();
	}

	public interface OnOffscreenListener {
		void onAction();
	}

	public interface OnClearListener {
		void onAction();
	}

	public interface OnSpeedListener {
		void onAction();
	}

	public interface OnFlagListener {
		void onAction();
	}

	public interface OnOtherListener {
		void onAction();
	}

	public interface OnButtonSoundListener {
		void onAction();
	}

	public interface OnVibrateListener {
		void onAction();
	}

	public interface OnSoundToggleListener {
		void onAction();
	}

	public interface OnLevelChangeListener {
		void onAction();
	}

	public interface OnQuestionModeListener {
		void onAction();
	}

	public interface OnJpTextTypeListener {
		void onAction();
	}
	
	public interface OnDatetimeListener {
		void onAction();
	}

	public interface OnItemActionListener {
		void onAction();
	}
}
