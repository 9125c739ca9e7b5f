/*
 * Registers the AppSettings category, theme and text-size providers, then installs a Question
 * factory so shared quiz code gets WordEntry objects from question JSON. Only after that does it
 * start LockScreenService and the update timer keyed by getAppInfoKey().
 */
package com.belvanex.jpword;

import android.content.Intent;

import com.belvanex.jpword.Service.LockScreenService;
import com.belvanex.jpword.setting.AppSettings;
import com.belvanex.jpword.word.WordEntry;
import com.belvanex.quizwordcommon.model.Question;

import lib.core.app.BaseApplication;

import org.json.JSONException;

/**
 * The app's Application: wires this app's settings and word type into the shared code, starts the
 * lock-screen service and the app-info updates.
 */
public class JpWordApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.registerCategoryProvider();
        AppSettings.registerThemeProvider();
        AppSettings.registerTextSizeProvider();
        // Question.factory is a static field, so this one instance serves every later question
        // creation in the process.
        Question.factory = new Question.QuestionFactory() {
            @Override
            public Question create(String json) {
                try {
                    return WordEntry.create(json);
                } catch (JSONException e) {
                    // Malformed JSON becomes a null question rather than an exception, so whoever
                    // calls the factory must handle null.
                    return null;
                }
            }
        };
        startService(new Intent(this, LockScreenService.class));
        startUpdateTimer(getAppInfoKey());
    }
}
