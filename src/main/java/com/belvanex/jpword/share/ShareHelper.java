/*
 * Collects sharing helpers: a share message and feedback and review links from string resources, a
 * loader that pulls one random entry from the encrypted word database, and spoken playback of
 * text. The loader chooses the database file from the current mode, opens it with that mode's key,
 * reads up to five random rows and hands the first one that parses to the callback. It closes the
 * cursor and database before the callback runs. Playback replaces the inherited sound source on
 * every call and then speaks the text in Japanese.
 */
package com.belvanex.jpword.share;

import android.content.Context;

import com.belvanex.jpword.R;
import com.belvanex.jpword.word.WordEntry;
import com.belvanex.ngcommon.UrlEncoder;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.CipherDbHelper;

import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;

public class ShareHelper extends AudioUtils {
    /**
     * The middle argument is an empty string, so the result is the setting message, a newline, and
     * then the link text.
     */
    public static String getShareMessage(Context context) {
        return String.format("%s%s\n%s",
                context.getString(R.string.share_message_in_setting), "",
                context.getString(R.string.share_message_in_setting_link));
    }

    public interface RandomItemsCallback {
        public void onLoaded(String errorMessage, WordEntry randomItem);
    }
    public static void loadRandomItems(Context context, RandomItemsCallback callback) {
        // Sets the shared static file name before the helper is built. For any mode other than 1
        // or 2 the name is left as an earlier call set it.
        if (getCurrentMode() == 1) {
            CipherDbHelper.dbFileName = "lq1d";
        } else if (getCurrentMode() == 2) {
            CipherDbHelper.dbFileName = "lq2d";
        }
        SQLiteDatabase db = new CipherDbHelper(context).openWithKey(getModeKey(context));
        Cursor cursor = db.rawQuery("SELECT * FROM items ORDER BY RANDOM() LIMIT 5", null);

        // Takes the first row whose content parses as an entry.
        WordEntry currentEntry = null;
        while (cursor.moveToNext()) {
            String content = cursor.getString(cursor.getColumnIndex("content"));

            WordEntry entry = null;
            try {
                entry = new WordEntry(content);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            currentEntry = entry;
            break;
        }
        cursor.close();
        db.close();

        // The error is "No data." when the table is empty or when none of the up to five rows
        // parses. In that case the entry passed is null.
        if (callback != null) {
            callback.onLoaded(currentEntry == null ? "No data." : null, currentEntry);
        }
    }

    public static void playSound(Context context, String speakingText) {
        final String encodedText = UrlEncoder.encode(speakingText);
        // Both sources carry the same URL-encoded text, encoded once here. Speech uses the
        // original unencoded text.
        soundSource = new SoundSource() {
            @Override
            public String getPrimarySound() {
                return String.format("http://dic.daum.net/example/read.do?lang=ja&txt=%s",
                                     encodedText);
            }
            @Override
            public String getFallbackSound() {
                return String.format("http://tts.baidu.com/text2audio?lan=jp&ie=UTF-8&text=%s",
                                     encodedText);
            }
        };
        speak(context, speakingText, Locale.JAPANESE);
    }

    public static String getFeedbackLink(Context context) {
        return context.getString(R.string.link_feedback);
    }
    public static String getReviewLink(Context context) {
        return context.getString(R.string.link_review);
    }
}
