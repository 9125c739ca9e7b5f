/*
 * Turns an array of string pairs into a JSONObject, one property per pair.
 */
package lib.core.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Builds an object from key/value pairs, e.g. {{"a", "1"}} gives {"a":"1"}. A later pair with
     * the same key replaces the earlier one.
     */
    public static JSONObject toJson(String[][] pairs) throws JSONException {
        JSONObject jo = new JSONObject();
        for (String[] pair : pairs) {
            // Only the first two elements of each pair are read. A shorter pair throws
            // ArrayIndexOutOfBoundsException, and an empty array gives {}.
            jo.put(pair[0], pair[1]);
        }
        return jo;
    }
}
