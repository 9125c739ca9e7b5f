/*
 * Base for quiz questions parsed from one JSON string. Subclasses supply the prompt and answer,
 * while category, counts and number are read from the parsed object. An invalid string makes the
 * constructor throw JSONException.
 */
package com.belvanex.quizwordcommon.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Question {
    protected String  rawJson;
    protected JSONObject jsonObject;
    public static int defaultChoices = 5;

    public Question(String json) throws JSONException {
        rawJson = json;
        jsonObject = new JSONObject(json);
    }

    public abstract String getPrompt();

    public abstract String getAnswer();

    public String getRawJson() {
        return rawJson;
    }

    public String getCategory() {
        return jsonObject.optString("category");
    }

    /**
     * A missing key gives an empty string, so these counters then throw NumberFormatException.
     */
    public int getCorrectCount() {
        return Integer.valueOf(jsonObject.optString("correct"));
    }

    public int getWrongCount() {
        return Integer.valueOf(jsonObject.optString("wrong"));
    }

    public int getItemNo() {
        return Integer.valueOf(jsonObject.optString("no"));
    }

    public interface QuestionFactory{
        Question create(String json);
    };

    public static QuestionFactory factory;
}
