/*
 * Wraps one quiz word record held as JSON and gives its prompt, answer and detail text according
 * to a numeric mode. Three nested string fields, "means", "description" and "etc_info", each hold
 * their own JSON text. Each is parsed only the first time it is asked for and is then kept in a
 * small inner wrapper, whose getters read keys with optString, so a missing key reads as an empty
 * string. The "e_data" field is split on "/" into items. Its first item decides whether the record
 * is simple (plain text) or detailed (JSON objects), and that choice selects the mode getPrompt
 * uses.
 */
package com.belvanex.jpword.word;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.belvanex.quizwordcommon.model.Question;

public class WordEntry extends Question {
    public static String blankMark = "＿";
    /**
     * Used to split the "e_data" field into items, both for the item lists and for the
     * simple-or-detailed check.
     */
    public static String dataSeparator = "/";
    private Meaning meaning;
    private Usage usage;

    private Translation translation;

    public class Meaning {
        private JSONObject json;
        public String getMean() {
            return json.optString("mean");
        }
        public String getMeans() {
            return json.optString("means");
        }
    }

    public class Usage {
        public JSONObject json;
        public String getRole() {
            return this.json.optString("role");
        }
        public String getExamples() {
            return this.json.optString("examples");
        }
    }

    public class Translation {
        public JSONObject json;
        public String getWord() {
            return this.json.optString("word");
        }
        public String getChinese() { return this.json.optString("chinese"); }
    }

    public static WordEntry create(String json) throws JSONException {
        return new WordEntry(json);
    }
    public WordEntry(String json) throws JSONException {
        super(json);
    }

    /**
     * Built on the first call and cached; later calls reuse this object without re-reading
     * "means". A parse error is only logged, and its fields then read as empty.
     */
    private Meaning getMeaning() {
        if (this.meaning == null) {
            String s = this.jsonObject.optString("means");
            JSONObject json = new JSONObject();
            try {
                json = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.meaning = new Meaning();
            this.meaning.json = json;
        }
        return this.meaning;
    }

    /**
     * Same lazy, cached pattern as getMeaning, but it reads the "description" field. An
     * unparseable value leaves an empty object, so role and examples read as empty.
     */
    private Usage getUsage() {
        if (this.usage == null) {
            String s = this.jsonObject.optString("description");
            JSONObject json = new JSONObject();
            try {
                json = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.usage = new Usage();
            this.usage.json = json;
        }
        return this.usage;
    }

    /**
     * Same lazy, cached pattern, over "etc_info". It supplies the word and Chinese text for mode 1
     * prompts and mode 2 answers.
     */
    private Translation getTranslation() {
        if (this.translation == null) {
            String s = this.jsonObject.optString("etc_info");
            JSONObject json = new JSONObject();
            try {
                json = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.translation = new Translation();
            this.translation.json = json;
        }

        return this.translation;
    }

    public String getMean() {
        return getMeaning().getMean();
    }

    /**
     * Mode 1 gives the word from "etc_info", and mode 2 gives the raw "c_data" text. Any other
     * mode gives an empty string.
     */
    public String getTextByMode(int mode) {
        switch (mode) {
            case 1:
                return getTranslation().getWord();
            case 2:
                return getContentData();
        }
        return "";
    }

    public String getMeans() {
        return getMeaning().getMeans();
    }

    /**
     * Modes other than 2 return the plain split of "e_data". In mode 2 each piece must be a JSON
     * object: for example, {"word":"a","chinese":"b"}/{"word":"c","chinese":"d"} becomes "a\nb"
     * and "c\nd". If any one piece fails to parse, the items built so far are dropped and the
     * split of an empty string is returned instead.
     */
    public String[] getDataItems(int mode) {
        String[] items = new String[0];
        if (mode == 1) {
            items = this.jsonObject.optString("e_data").split(dataSeparator);
        } else if (mode == 2) {
            String[] pieces = this.jsonObject.optString("e_data").split(dataSeparator);

            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < pieces.length; i++) {
                String piece = pieces[i];
                try {
                    JSONObject json = new JSONObject(piece);
                    arrayList.add(String.format("%s\n%s", json.optString("word"), json.optString("chinese")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "".split("/");
                }
            }
            items = arrayList.toArray(new String[arrayList.size()]);
        } else {
            items = this.jsonObject.optString("e_data").split(dataSeparator);
        }
        return items;
    }

    public String getChinese() {
        return getTranslation().getChinese();
    }
    /**
     * Mode 1 answers with "mean" from the "means" JSON. Mode 2 answers with word and Chinese on
     * two lines, both taken from the cached "etc_info" object. Any other mode gives an empty
     * string.
     */
    public String getAnswerText(int mode) {
        switch (mode) {
            case 1:
                return getMean();
            case 2:
                return String.format("%s\n%s", getTranslation().getWord(), getTranslation().getChinese());
        }
        return "";
    }

    public String getRole() {
        return getUsage().getRole();
    }

    public String getExamples() {
        return getUsage().getExamples();
    }

    /**
     * Puts a newline before every ② and ③ and leaves ① alone, so "①a②b③c" becomes "①a\n②b\n③c".
     */
    public String formatMeanings() {
        return getMeans().replace("②", String.format("\n%s", "②"))
                         .replace("③", String.format("\n%s", "③"));
    }

    // Plain entries hold text items; detailed entries hold JSON objects.
    public boolean isSimpleData() {
        String data = this.jsonObject.optString("e_data");
        String[] array = data.split(dataSeparator);
        String first = array[0];
        return !first.contains("{");
    }

    public String getContentData() {
        return this.jsonObject.optString("c_data");
    }

    /**
     * A simple record is prompted with its word (mode 1). A detailed record, one whose first
     * "e_data" item contains "{", is prompted with its "c_data" (mode 2).
     */
    @Override
    public String getPrompt() {
        return this.getTextByMode(this.isSimpleData()
                                   ? 1
                                   : 2);
    }

    @Override
    public String getAnswer() {
        return null;
    }
}
