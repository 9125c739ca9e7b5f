/*
 * Runs a single-choice word quiz: each WordEntry question is shown as question text plus an
 * optional reading, with its answer mixed among other texts on shuffled tiles, and the player
 * selects one tile and confirms. fetchQuestion asks the server for a quiz in a random category
 * from the saved category mask; on failure it falls back to a local random item via
 * loadQuestion(), which in turn retries the server one second later if that fails too. Confirming
 * opens the result activity with request code 2 and stores wrong answers in the item database.
 * onActivityResult records what to do next in pendingAction, and loadPendingQuestion carries it
 * out later. toggleChoice keeps at most one tile in answerStack, while reserveTiles holds every
 * tile on screen; both are only ready after loadQuestion(item, answered) has run.
 */
package com.belvanex.jpword.quiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.belvanex.jpword.R;
import com.belvanex.jpword.ResultActivity;
import com.belvanex.jpword.SettingsActivity;
import com.belvanex.jpword.WrongNoteActivity;
import com.belvanex.jpword.setting.AppSettings;
import com.belvanex.jpword.share.ShareHelper;
import com.belvanex.jpword.word.WordEntry;
import com.belvanex.ngcommon.UrlEncoder;
import com.belvanex.quizwordcommon.Utils.ItemDatabase;
import com.belvanex.quizwordcommon.Utils.ServerApi;
import com.belvanex.quizwordcommon.Utils.ThemeResources;
import com.belvanex.quizwordcommon.model.SubCategory;
import com.belvanex.quizwordcommon.dialog.CategoryDialog;
import com.belvanex.quizwordcommon.dialog.CheckListAdapter;
import com.belvanex.quizwordcommon.quiz.AnswerTile;
import com.belvanex.quizwordcommon.quiz.BaseQuizScreen;
import com.belvanex.quizwordcommon.quiz.SentenceViews;
import com.belvanex.quizwordcommon.settings.SettingStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

import org.json.JSONException;

public class QuizScreen extends BaseQuizScreen {
	/**
	 * The question on screen; null until the first load, and restored from the saved raw JSON when
	 * it is still null in loadPendingQuestion.
	 */
	private WordEntry currentQuestion;
	
	public QuizScreen(Activity activity) {
		super(activity);
	}
	
	/**
	 * Chooses which text goes in the main question slot and which goes in the secondary reading
	 * slot, based on the current mode and the question-type setting.
	 */
	private void showQuestionText() {
		String question = currentQuestion.getTextByMode(ShareHelper.getCurrentMode());
		String reading = null;
		
		// Only mode 1 takes a reading; in every other mode the reading stays null, so the swaps
		// below change nothing there.
		if(ShareHelper.getCurrentMode() == 1) 
			reading = currentQuestion.getChinese();
		// An empty reading is treated as missing, so it never replaces a non-empty question below.
		if(reading != null && reading.length() == 0)
			reading = null;
		if(reading != null) {
			//Remove parentheses from the reading
			reading = reading.replace("(", "");
			reading = reading.replace(")", "");
		}
		
		// Mode 2 always shows the question alone; any other mode defers to the saved question
		// type.
		if(ShareHelper.getCurrentMode() == 2) {
			reading = null;
		} else {
			switch(AppSettings.getJpQuestionType(activity)) {
			case 1:
				break;
			// Type 2 shows only the question, falling back to the reading when the question text
			// is null.
			case 2:
				if(question == null) {
					question = reading;
				}
				reading = null;
				break;
			// Type 3 shows the reading in the question slot when one exists, and never shows a
			// second line.
			case 3:
				if(reading != null) {
					question = reading;
				}
				reading = null;
				break;
			// Any other type swaps the two, for example question "A" with reading "B" shows "B" as
			// the question and "A" as the reading.
			default:
				if(reading != null) {
					String tmp = question;
					question = reading;
					reading = tmp;
				}
				break;
			}
		}
		
		setQuestion(question, reading);
	}
	
	@Override
	public void saveShownItem() {
		super.saveShownItem();
		if(currentQuestion != null) {
			// Saved so loadPendingQuestion can rebuild the question from this JSON when currentQuestion is
			// null.
			AppSettings.setLastSavedItem(activity, currentQuestion.getRawJson());
		}
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each return from an activity resets the retry flags before the result is examined.
		retryAvailable = true;
		isRetry = false;
		
		// Request code 1 is the wrong note screen started from initLayout, and request code 2 is
		// the result screen started from onConfirmClick.
		if(requestCode == 1) {
			//Wrong Note Select Activity
			if(resultCode == 1) {
				String item = data.getStringExtra("item");
				pendingAction = 1;
				try {
					// The chosen item comes back as JSON; if it cannot be parsed, pendingAction 3
					// makes loadPendingQuestion fetch a new question instead.
					currentQuestion = new WordEntry(item);
				} catch (JSONException ex) {
					ex.printStackTrace();
					pendingAction = 3;
				}
			}
		} else if(requestCode == 2) {
			//Result Activity
			if(resultCode == 2) {
				pendingAction = 2;
				// retryAvailable was set true just above, so this branch runs every time, marking
				// the reloaded question as a retry with no further retry allowed.
				if(retryAvailable) {
					retryAvailable = false;
					isRetry = true;
				}
				// The same question is reloaded right away, and pendingAction 2 tells
				// loadPendingQuestion not to load it a second time.
				loadQuestion(currentQuestion, answered);
			} else if(resultCode == 3) {
				pendingAction = 3;
			} else if(resultCode == 4) {
				pendingAction = 3;
				activity.finish();
			}
		}
	}

	@Override
	protected void setupContentView(View content) {
		View optionsPanel = content.findViewById(R.id.buttonOptions);
		sentenceViews = new SentenceViews(activity);
		sentenceViews.bindViews(optionsPanel);
	}

	/**
	 * Resets the selection, shows the question text, builds four shuffled tiles from the answer
	 * and the other items, and wires their click handlers and the backspace button.
	 */
	protected void loadQuestion(final WordEntry item, final boolean answered) {
		currentQuestion = item;

		// Both stacks are created on first use, so later calls only clear them.
		if(answerStack == null) {
			answerStack = new Stack<AnswerTile>();
		}
		if(reserveTiles == null) {
			reserveTiles = new Stack<AnswerTile>();
		}
		
		answerStack.clear();
		reserveTiles.clear();
		sentenceViews.resetAll();
		showQuestionText();
		
		// The answer text may hold several parts joined by WordEntry.dataSeparator; each part
		// becomes one tile text.
		String[] usedItems = currentQuestion.getAnswerText(ShareHelper.getCurrentMode()).split(WordEntry.dataSeparator);
		String[] dataItems = currentQuestion.getDataItems(ShareHelper.getCurrentMode());
		// The code below reads positions 0 to 3 of the shuffled list, so the combined array must
		// have at least four entries.
		String[] allItems = concatArrays(usedItems, dataItems, 4);
		
		ArrayList<String> temp = new ArrayList<String>();
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		
		// Draws random indexes until every index has been taken once, dropping repeats; for
		// example, draws 2, 2, 0, 3, 1 on four items give the order a2, a0, a3, a1. Equal strings
		// at different indexes are both kept.
		while(allItems.length != indexes.size()) {
			int targetIndex = UrlEncoder.randomIndex(allItems.length);
			
			boolean found = false;
			for(int i = 0; i < indexes.size(); i++) {
				if(indexes.get(i) == targetIndex) {
					found = true;
					break;
				}
			}
			if(!found) {
				temp.add(allItems[targetIndex]);
				indexes.add(targetIndex);
			}
		}
		
		ArrayList<String> data = new ArrayList<String>();
		for(int i = 0; i < temp.size(); i++) {
			data.add(temp.get(i));
		}
		
		// The list is shuffled a second time before placement.
		Collections.shuffle(data);
		refreshState();
		
		final ArrayList<String> leftRow = new ArrayList<String>();
		final ArrayList<String> rightRow = new ArrayList<String>();
		
		// The four texts fill the first and last slots of each row, and empty strings fill the two
		// middle slots.
		leftRow.add(data.get(0));
		leftRow.add("");
		leftRow.add("");
		leftRow.add(data.get(1));
		rightRow.add(data.get(2));
		rightRow.add("");
		rightRow.add("");
		rightRow.add(data.get(3));
		// The stack returned by fillSentences replaces the one cleared above, so only its tiles
		// receive click handlers and hint changes.
		reserveTiles = sentenceViews.fillSentences(leftRow, rightRow);
		
		for(int i = 0; i < reserveTiles.size(); i++) {
			final AnswerTile tile = reserveTiles.get(i);
			tile.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleChoice(tile);
				}
			});
		}
		
		actionBar.setTitles(AppSettings.isMenuTextShown(activity), currentQuestion, answered, "7");
		
		updateButtons();
		removeImage.setBackgroundResource(R.drawable.main_jp_chinese_on_backspace);
		removeImage.setSelected(false);
		// In mode 1 the backspace button is made INVISIBLE, which keeps its layout space, and the
		// tiles use compact text.
		boolean hideRemove = ShareHelper.getCurrentMode() == 1;
		backspaceButton.setVisibility(hideRemove ? View.INVISIBLE : View.VISIBLE);
		for(int i = 0; i < reserveTiles.size(); i++) {
			AnswerTile t = reserveTiles.elementAt(i);
			t.setLines(1);
			t.compactText = hideRemove;
			t.updateTextSize();
		}
		// This button does not remove anything; it switches every tile between one and two text
		// lines each time it is pressed.
		backspaceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeImage.setSelected(!removeImage.isSelected());
				int lines = removeImage.isSelected() ? 2 : 1;
				for(int i = 0; i < reserveTiles.size(); i++) {
					AnswerTile t = reserveTiles.elementAt(i);
					t.setLines(lines);
				}
			}
		});
	}
		
	/**
	 * Makes the tapped tile the only selection, or clears it if it was already selected, then
	 * refreshes the confirm button and the answer line.
	 */
	protected void toggleChoice(final AnswerTile tile) {
		ShareHelper.playButtonSound(activity);
		
		// Tiles marked used by a hint ignore taps.
		if(!tile.used) {
			if(tile.isSelected()) {
				tile.reset();
				answerStack.remove(tile);
			} else {
				// Empties the selection before adding the new tile; any popped tile that was
				// marked used is marked used again after its reset.
				while(answerStack.size() != 0) {
					AnswerTile poppedTile = answerStack.pop();
					if(poppedTile.used) {
						poppedTile.reset();
						poppedTile.setUsed(true);
					} else {
						poppedTile.reset();
					}
				}
				tile.select();
				answerStack.add(tile);
			}
			
			updateButtons();
			refreshState();
		}
	}

	@Override
	public void loadPendingQuestion() {
		super.loadPendingQuestion();
		
		// pendingAction 2 means reloaded in onActivityResult, 1 means a wrong note item was
		// chosen, and 3 means a new question should be fetched.
		if(pendingAction == 2) {
			//Already reloaded for a retry
			pendingAction = 0;
		} else if(pendingAction == 1) {
			//Item chosen from the wrong note
			pendingAction = 0;
			// The mode follows the stored item's shape, so the question is shown in mode 1 or mode
			// 2 to match it.
			if(currentQuestion.isSimpleData()) {
				ShareHelper.setCurrentMode(1);
			} else {
				ShareHelper.setCurrentMode(2);
			}
			
			loadQuestion(currentQuestion, answered);
		} else if(pendingAction == 3) {
			//Load a new question
			pendingAction = 0;
			fetchQuestion();
		} else {
			// With no pending action and no question yet, the last saved item is shown; if nothing
			// was saved, this method loads nothing itself.
			if(currentQuestion == null) {
				String lastItem = AppSettings.getLastSavedItem(activity);
				if(lastItem != null) {
					try {
						loadQuestion(new WordEntry(lastItem), false);
					} catch (JSONException ex) {
						ex.printStackTrace();
						fetchQuestion();
					}
				}
			}
		}
	}
	
	@Override
	protected void onHintClick(View view) {
		ShareHelper.playButtonSound(activity);
		String answer;
		
		int hintLeft;
		// Hints are a stored count; each successful hint uses one and writes the new count back to
		// settings.
		hintLeft = AppSettings.getValueForHint(activity);
		if(hintLeft < 1) {
			Toast.makeText(activity, activity.getString(R.string.no_hint_available), Toast.LENGTH_SHORT).show();
		} else {
			answer = currentQuestion.getAnswerText(ShareHelper.getCurrentMode());
			ArrayList<String> candidates = new ArrayList<String>();
			for(int i = 0; i < reserveTiles.size(); i++) {
				AnswerTile tile = reserveTiles.elementAt(i);
				// Candidates are indexes, stored as strings, of tiles that do not match the answer
				// and are not yet used, so a hint always marks a wrong tile.
				if(!tile.getText().contentEquals(answer) && !tile.used) {
					candidates.add(String.valueOf(i));
				}
			}
			// When every wrong tile is already used, no hint is consumed.
			if(candidates.size() == 0) {
				//Ignore
			} else {
				hintLeft--;
				AppSettings.setValueForHint(activity, hintLeft);
				hintCount.setText(String.format("%d", hintLeft));
				int target = UrlEncoder.randomIndex(candidates.size());
				AnswerTile tile = reserveTiles.elementAt(Integer.parseInt(candidates.get(target)));
				tile.reset();
				tile.setUsed(true);
				String text = tile.getDisplayedText();
				// If the tile just marked used was the current selection, it is popped so it
				// cannot be confirmed.
				for(int i = 0; i < answerStack.size(); i++) {
					String otherText = answerStack.elementAt(i).getDisplayedText();
					if(otherText.contentEquals(text)) {
						answerStack.pop();
						updateButtons();
						refreshState();
					}
				}
			}
		}
	}
	
	@Override
	protected void applyTheme() {
		super.applyTheme();
		
		// Titles are set again after the theme is applied, with the same arguments used in
		// loadQuestion.
		actionBar.setTitles(AppSettings.isMenuTextShown(activity), currentQuestion, answered, "7");
	}
	
	@Override
	protected void onTtsClick(View view) {
		// Speech plays only in mode 1, using the mode-1 text of the question.
		if(ShareHelper.getCurrentMode() == 1) {
			ShareHelper.playSound(activity, currentQuestion.getTextByMode(1));
		} else {
			Toast.makeText(activity, R.string.tts_play_only_word_question_mode, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void initLayout() {
		actionBar.categoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Activity currentActivity = activity;
				CategoryDialog dialog = new CategoryDialog();
				dialog.adapterProvider = new CategoryDialog.AdapterProvider() {
					@Override
					public CheckListAdapter createAdapter() {
						ArrayList<SubCategory> subItems = SubCategory.getCache();
						CheckListAdapter adapter = new CheckListAdapter(currentActivity);
						adapter.setCheckMarks(R.drawable.menu_check_box_pre, R.drawable.menu_check_box_nor);
						
						// The mask is a comma-separated list of category ids; blank entries are
						// skipped, and a category is pre-checked when its subId is in the list.
						String savedMask = AppSettings.getStoredCategoryMask(currentActivity);
						String[] maskEntries = savedMask.split(",");
						ArrayList<String> maskIndexes = new ArrayList<String>();
						for(String entry: maskEntries) {
							if(entry.trim().length() > 0) {
								maskIndexes.add(entry);
							}
						}
						for(SubCategory item: subItems) {
							adapter.addItem(item.subName, maskIndexes.contains(item.subId));
						}
						return adapter;
					}
					
					@Override
					public boolean isMultiChoice() {
						return true;
					}
				};
				dialog.listener = new CategoryDialog.SelectionListener() {
					@Override
					public void onItemToggled(int position) {
						//Ignore
					}
					
					@Override
					public void onSingleChosen(int position) {
						//Ignore
					}
					
					@Override
					public void onSelectionConfirmed(final ArrayList<String> selectedIndexes) {
						SubCategory.fetchAndParse(currentActivity, "7", new SubCategory.SubCategoryCallback() {
							@Override
							public void onLoaded(ArrayList<SubCategory> items) {
								// Selected positions become ids; for example, positions "0" and
								// "2" over names A, B, C with ids 10, 11, 12 give the mask
								// "10,12,".
								String mask = "";
								int position = 0;
								int matched = 0;
								
								for(int i = 0; i < selectedIndexes.size(); i++) {
									position = Integer.parseInt(selectedIndexes.get(i));
									
									for(int j = 0; j < items.size(); j++) {
										String text = items.get(j).subName;
										if(j == position) {
											matched++;
											
											// The id is taken from the first category whose name
											// matches the name at the selected position.
											for(int k = 0; k < items.size(); k++) {
												SubCategory subItem = items.get(k);
												if(subItem.subName.contentEquals(text)) {
													mask += (subItem.subId + ",");
													break;
												}	
											}
										}
									}
									// The mask is saved after each selected position, so the last
									// save holds them all; an empty selection leaves the stored
									// mask unchanged.
									AppSettings.setCategoryMask(currentActivity, mask);
								}
								
								// A new question is fetched after the selection is handled,
								// whether or not the mask changed.
								fetchQuestion();
							}
						});
					}
				};
				dialog.title = null;
				dialog.titleColor = Color.parseColor("#ff000000");
				dialog.iconRes = R.drawable.menu_category_icon;
				dialog.titleBarColor = ThemeResources.getThemeColor(ShareHelper.loadTheme(currentActivity));
				dialog.centerTitle = true;
				dialog.closeTextColor = ThemeResources.getThemeColor(ShareHelper.loadTheme(currentActivity));
				dialog.okTextColor = ThemeResources.getThemeColor(ShareHelper.loadTheme(currentActivity));
				dialog.closeText = currentActivity.getString(R.string.common_cancel);
				dialog.okText = currentActivity.getString(R.string.common_ok);
				dialog.subtitle = currentActivity.getString(R.string.popup_category_title_sub);
				dialog.show(currentActivity.getFragmentManager(), "dialog_category");
			}
		});
		
		actionBar.wrongNoteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, WrongNoteActivity.class);
				// Request code 1 routes the chosen item back through onActivityResult.
				activity.startActivityForResult(intent, 1);
			}
		});
		
		actionBar.settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SettingsActivity.class);
				// Settings are opened without a request code, so returning from them goes through
				// no branch of onActivityResult.
				activity.startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onConfirmClick(View view) {
		// Confirming needs a selected tile; otherwise only a toast is shown.
		if(answerStack.size() == 0) {
			Toast.makeText(activity, R.string.toast_answers_input_required, Toast.LENGTH_SHORT).show();
		} else {
			boolean isCorrect = isQuestionSolved();
			if(!isCorrect) {
				// A wrong answer stores the question in the item database, and the insert result
				// is not used.
				ItemDatabase.insertItem(activity, currentQuestion, new ItemDatabase.InsertCallback() {
					@Override
					public void onResult(boolean delayed) {
						//Ignore
					}
				});
			}
			
			Intent intent = new Intent(activity, ResultActivity.class);
			intent.putExtra("isCorrect", isCorrect);
			// The wrong answer text is built with a leading space, for example " word" for one
			// selected tile.
			String myAnswer ="";
			if(!isCorrect) {
				for(int i = 0; i < answerStack.size(); i++) {
					myAnswer = String.format("%s %s", myAnswer, answerStack.elementAt(i).getDisplayedText());
				}
			}
			intent.putExtra("myAnswer", myAnswer);
			intent.putExtra("item", currentQuestion.getRawJson());
			intent.putExtra("isRetryAvailable", retryAvailable);
			intent.putExtra("isRetry", isRetry);
			activity.startActivityForResult(intent, 2);
		}
	}

	@Override
	protected void fetchQuestion() {
		// Answer input stays locked until the server responds.
		setAnswerLocked(true);
		
		final Activity currentActivity = activity;
		AppSettings.loadCategories(activity, "7", AppSettings.getStoredCategoryMask(currentActivity), new SettingStore.CategoryListCallback() {
			@Override
			public void onLoaded(ArrayList<SubCategory> categories) {
				// One category is picked at random from those allowed by the stored mask, and the
				// stored mode is sent with the request.
				SubCategory targetCategory = categories.get(UrlEncoder.randomIndex(categories.size()));
				int questionMode = ShareHelper.loadCurrentMode(currentActivity);
				ServerApi.getInstance().fetchQuiz(currentActivity, "7", targetCategory.subId, questionMode, new ServerApi.ResponseCallback() {
					@Override
					public void onResponse(String serverError, String jsonData) {
						setAnswerLocked(false);
						// On a server error or unreadable data, the screen falls back to a local
						// random item.
						if(serverError != null) {
							loadQuestion();
						} else {
							try {
								WordEntry newItem = new WordEntry(jsonData);
								// answered is false for fetched questions and true for local ones,
								// and is passed on to setTitles.
								answered = false;
								loadQuestion(newItem, answered);
							} catch (JSONException ex) {
								ex.printStackTrace();
								loadQuestion();
							}
						}
					}
				});
			}
		});
	}
	
	@Override
	protected void loadQuestion() {
		// Loads a random local item; if that fails, it waits 1000 ms and then tries the server
		// again, so the two loaders can alternate until one succeeds.
		setAnswerLocked(true);
		
		final Activity currentActivity = activity;
		ShareHelper.loadRandomItems(activity, new ShareHelper.RandomItemsCallback() {
			@Override
			public void onLoaded(String error, WordEntry item) {
				setAnswerLocked(false);
				
				boolean validItem = error == null && item != null;
				if(!validItem) {
					UrlEncoder.runAfterDelay(currentActivity, 1000, new UrlEncoder.DelayCallback() {
						@Override
						public void onDelayed() {
							fetchQuestion();
						}
					});
				} else {
					answered = true;
					loadQuestion(item, answered);
				}
			}
		});
	}

	@Override
	protected void refreshState() {
		String text = "";
		
		for(int i = 0; i < answerStack.size(); i++) {
			AnswerTile choice = answerStack.elementAt(i);
			if(text.length() == 0) {
				text = choice.getDisplayedText();
			} else {
				text = String.format("%s %s", text, choice.getDisplayedText());
			}
		}
		
		// Only one answer slot exists, so a blank mark appears only while nothing is selected.
		int placeholdersLeft = 1 - answerStack.size();
		for(int i = 0; i < placeholdersLeft; i++) {
			if(text.length() == 0) {
				text = String.format("%s", WordEntry.blankMark);
			} else {
				text = String.format("%s %s", text, WordEntry.blankMark);
			}
		}
		answerText.setText(text);
	}

	@Override
	protected boolean isQuestionSolved() {
		// The answer is solved only when the first selected tile's text exactly matches the answer
		// text.
		return answerStack.size() >= 1 && getAnswerLength() == 1;
	}
	
	@Override
	protected int getAnswerLength() {
		String answer = currentQuestion.getAnswerText(ShareHelper.getCurrentMode());
		
		// Counts matching tiles from the bottom of the stack and stops at the first one that does
		// not match, so a single selected tile gives 1 or 0.
		int matchCount = 0;
		for(int i = 0; i < answerStack.size(); i++) {
			AnswerTile item = answerStack.elementAt(i);
			String currentText = item.getText();
			if(currentText.contentEquals(answer)) {
				matchCount++;
			} else {
				break;
			}
		}
		return matchCount;
	}

	@Override
	protected void updateButtons() {
		// The confirm button is highlighted only while a tile is selected.
		boolean activateButton = answerStack.size() != 0;
		confirmImage.setSelected(activateButton);
	}
}
