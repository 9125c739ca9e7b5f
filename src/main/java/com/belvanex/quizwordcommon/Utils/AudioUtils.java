/*
 * Speaks a word either through the platform text-to-speech engine or by playing a clip from a
 * SoundSource, chosen by the TTS settings in SettingStore. It also holds process-wide state for
 * the question mode and the theme. All state is static: one TextToSpeech engine, one MediaPlayer,
 * the current mode and the saved theme, so each new speech request tears down the previous engine
 * or player first. loadCurrentMode and loadTheme read settings, draw a random value when the
 * setting is 0, and cache the result for getModeKey and dispatchTheme. The class also formats
 * reminder text, plays button sounds, and resolves keys and the quiz endpoint through UrlEncoder.
 */
package com.belvanex.quizwordcommon.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.belvanex.ngcommon.SoundPlayer;
import com.belvanex.ngcommon.UrlEncoder;
import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.settings.SettingStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.DateTime;

@SuppressWarnings("WeakerAccess")
public class AudioUtils {
    /**
     * Supplies the clip locations for playSound; either may be null, and a null one is left out of
     * the choice.
     */
    public interface SoundSource {
        String getPrimarySound();
        String getFallbackSound();
    }

    /**
     * One callback for each theme value from 2 to 9 and one for every other value; dispatchTheme
     * calls exactly one of them.
     */
    public interface ModeActions {
        void onTheme2();
        void onTheme3();
        void onTheme4();
        void onTheme5();
        void onTheme6();
        void onTheme7();
        void onTheme8();
        void onTheme9();
        void onThemeDefault();
    }

    /**
     * 0 means not loaded yet. loadTheme fills it and resetTheme clears it again.
     */
    private static int savedTheme = 0;
    /**
     * Question mode as last set; getModeKey treats 2 as one case and every other value, including
     * the initial 0, as the other.
     */
    private static int currentMode;
    /**
     * Shared engine; speakText replaces it on every call and stopSpeech may clear it, so it can be
     * null between calls.
     */
    private static TextToSpeech tts;
    /**
     * At most one player is live at a time: playSound releases the old one before creating the
     * next, and completion, failure and stopSpeech set it back to null.
     */
    protected static MediaPlayer mediaPlayer;
    /**
     * Set from outside this class; while it is null, playSound has no candidates and plays
     * nothing.
     */
    protected static SoundSource soundSource;

    public static int getCurrentMode() {
        return currentMode;
    }

    /**
     * Returns an interval text when offTimeInterval is non-zero, otherwise a month, day and
     * 12-hour time text for offTimeTimeMillis, and null when both are 0.
     */
    public static String formatReminderTime(Context context, int offTimeInterval, long offTimeTimeMillis) {
        String reminderTime = null;
        if(offTimeInterval != 0) {
            reminderTime = String.format("%d%s", offTimeInterval, context.getString(R.string.popup_option_offscreen_every_minute));
        } else if(offTimeTimeMillis != 0) {
            // Adding the remaining time to now rebuilds the target instant as a DateTime in the
            // default time zone.
            long diff = offTimeTimeMillis - System.currentTimeMillis();
            DateTime dateTime = new DateTime().plus(diff);
            int month = dateTime.getMonthOfYear();
            int day = dateTime.getDayOfMonth();
            int hour = dateTime.getHourOfDay();
            boolean isMorning = hour < 12;
            // Afternoon hours are shifted into 12-hour form: 15:07 becomes hour 3 with the PM
            // string and is printed as 03:07.
            if(!isMorning) {
                hour -= 12;
            }

            int minute = dateTime.getMinuteOfHour();

            reminderTime = String.format("%d월 %d일 %s %02d:%02d부터 보입니다.", month, day, (isMorning ? context.getString(R.string.date_text_am) : context.getString(R.string.date_text_pm)), hour, minute);
        }

        return reminderTime;
    }

    public static void setCurrentMode(int currentMode) {
        AudioUtils.currentMode = currentMode;
    }

    /**
     * Picks one clip location at random and plays it to the end. The fallback clip is offered only
     * below Android N. With no candidates, candidates.get throws for any index, the catch logs it
     * and nothing plays.
     */
    private static void playSound(Context context, String word) {
        String primary = null;
        String fallback = null;
        if(soundSource != null) {
            primary = soundSource.getPrimarySound();
            fallback = soundSource.getFallbackSound();
        }
        ArrayList<String> candidates = new ArrayList<>();
        if(primary != null) {
            candidates.add(primary);
        }
        if(fallback != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            candidates.add(fallback);
        }

        try {
            String picked = candidates.get(UrlEncoder.randomIndex(candidates.size()));
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(picked);
            // prepare() is synchronous, so this call blocks until the source is loaded or throws
            // into the catch below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The listener releases the shared field rather than its argument, so a finished clip
            // leaves mediaPlayer null for the next call.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mplayer) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A player that failed to prepare is released, so the next call starts clean.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * The device TTS setting is checked first and wins when both settings are on; with both off,
     * only a toast is shown.
     */
    public static void speak(Context context, String word, Locale locale) {
        if (SettingStore.isTtsDefaultUse(context)) {
            speakText(context, word, locale);
        }
        else if (SettingStore.isTtsWebUse(context)) {
            playSound(context, word);
        }
        else {
            Toast.makeText(context, R.string.toast_tts_all_off, Toast.LENGTH_SHORT).show();
        }
    }

    public static void dispatchTheme(ModeActions actions) {
        if(actions != null) {
            // Dispatches on savedTheme, not currentMode. 0, 1 and any value above 9 go to
            // onThemeDefault, so call loadTheme first.
            switch (savedTheme) {
                case 2:
                    actions.onTheme2();
                    break;
                case 3:
                    actions.onTheme3();
                    break;
                case 4:
                    actions.onTheme4();
                    break;
                case 5:
                    actions.onTheme5();
                    break;
                case 6:
                    actions.onTheme6();
                    break;
                case 7:
                    actions.onTheme7();
                    break;
                case 8:
                    actions.onTheme8();
                    break;
                case 9:
                    actions.onTheme9();
                    break;
                default:
                    actions.onThemeDefault();
                    break;
            }
        }
    }

    /**
     * After this, the next loadTheme with a theme setting of 0 draws a fresh value from
     * SettingStore.getThemeOrRandom.
     */
    public static void resetTheme() {
        savedTheme = 0;
    }

    private static void speakText(final Context context, final String word, final Locale locale) {
        // The previous engine is shut down, cutting off any speech in progress, before a new
        // engine is created.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        // TextToSpeech initialises asynchronously, so the word is spoken only once onInit reports
        // success.
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(locale);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Inside the listener, hashCode() is the listener's own, giving a
                        // per-request utterance id; QUEUE_FLUSH drops anything still queued on
                        // this engine.
                        String uid = "" + hashCode();
                        tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, uid);
                    } else {
                        // Before Lollipop the utterance id goes in a parameter map instead of the
                        // fourth argument.
                        HashMap<String, String> map = new HashMap<>();
                        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                        tts.speak(word, TextToSpeech.QUEUE_FLUSH, map);
                    }
                } else {
                    Toast.makeText(context, R.string.toast_tts_not_supported_language, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void stopSpeech() {
        // The engine is shut down only while it is speaking; an idle engine is left for the next
        // speakText, which replaces it anyway. The media player is stopped whenever one exists.
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * A stored question mode of 0 means no choice, so one is drawn as UrlEncoder.randomIndex(2)
     * plus one; the value is cached for getCurrentMode and getModeKey and also returned.
     */
    public static int loadCurrentMode(Context context) {
        int currentMode = SettingStore.getQuestionMode(context);
        if (currentMode == 0) {
            currentMode = UrlEncoder.randomIndex(2) + 1;
        }
        AudioUtils.setCurrentMode(currentMode);

        return currentMode;
    }

    /**
     * Resolves one of two fixed tokens through UrlEncoder, chosen by the cached mode, so
     * loadCurrentMode or setCurrentMode should run first.
     */
    public static String getModeKey(Context context) {
        if(AudioUtils.getCurrentMode() == 2) {
            return UrlEncoder.resolve(context, "mUvnc3LP1cKPlUAMy2pHyZswudHlUOK4");
        } else {
            return UrlEncoder.resolve(context, "Vu2cliJjrlf8tYmk6cLir8ufiA5WwuJo");
        }
    }

    public static String getEndpoint(Context context) {
        return UrlEncoder.resolve(context, "A8hhrYhNKSORoPm5cumV6L9VpLQUvTKt");
    }

    /**
     * ItemDatabase passes this value to openWithKey as the cipher password, so it must resolve to
     * the same value on every run for the existing file to be decrypted.
     */
    public static String getNoteDatabaseKey(Context context) {
        return UrlEncoder.resolve(context, "sHZcLV5ny8OMEvXy6bBZ7DdaKn8nqmzq");
    }

    /**
     * A non-zero theme setting always wins and is cached. With setting 0, the first call stores
     * SettingStore.getThemeOrRandom and later calls keep it until resetTheme; if the first pick is
     * 5, every call returns 5 until then.
     */
    public static int loadTheme(Context context) {
        int selectedTheme = SettingStore.getThemeValue(context);
        if (selectedTheme == 0) {
            if(savedTheme == 0) {
                savedTheme = SettingStore.getThemeOrRandom(context);
            }
        } else {
            savedTheme = selectedTheme;
        }
        return savedTheme;
    }

    /**
     * Plays only in normal ringer mode, so silent and vibrate stay quiet. Button sound mode 0 is
     * off, 1 to 4 choose a raw resource, and any other value plays nothing.
     */
    public static void playButtonSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            int mode = SettingStore.getButtonSoundMode(context);
            if (mode != 0) {
                int id;
                switch (mode) {
                    case 1: {
                        id = R.raw.a;
                        break;
                    }
                    case 2: {
                        id = R.raw.b;
                        break;
                    }
                    case 3: {
                        id = R.raw.c;
                        break;
                    }
                    case 4: {
                        id = R.raw.d;
                        break;
                    }
                    default: {
                        id = -1;
                    }
                }
                if (id != -1) {
                    SoundPlayer.playRaw(context, id);
                }
            }
        }
    }
}
