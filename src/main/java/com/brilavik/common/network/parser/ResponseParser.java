/*
 * Base for the response parsers. It reads an input stream fully into a string and offers JSON
 * accessors that log and return "" or null for a missing or JSON-null key instead of throwing.
 * Subclasses implement parse, which fills their own data object, and getData, which returns it.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.Log2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser {

    //----------------------------------------------------------------------------------------------
    // methods
    protected static String readStream(InputStream in) {
        // Reads one byte at a time until -1. It closes the stream in every case, and a read error
        // is rethrown as UncheckedIOException. toString decodes the bytes with the platform
        // default charset.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            int i;
            i = in.read();
            while (i != -1) {
                baos.write(i);
                i = in.read();
            }
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        finally {
            try {
                in.close();
            } catch (IOException e) {
                Log2.error(e.getMessage());
            }
        }

        return baos.toString();
    }

    public abstract Object getData();

    /**
     * Returns null, with a log, for a null array or an index at or past the end, for example index
     * 2 of a two-element array. It throws JSONException when the element is not an object.
     */
    protected JSONObject getItem(JSONArray array, int index) throws JSONException {
        JSONObject ret = null;

        if (array != null) {
            if (array.length() > index) {
                ret = array.getJSONObject(index);
            }
            else {
                Log2.error("item : don't has.");
            }
        }
        else {
            Log2.error("item : is null");
        }

        return ret;
    }

    public abstract boolean parse(Context context, InputStream inputStream) throws JSONException;

    /**
     * obj must not be null. A missing key is logged and gives false.
     */
    protected boolean hasKey(JSONObject obj, String key) {
        boolean ret = false;
        if (obj.has(key)) {
            ret = true;
        }
        else {
            Log2.error(key + " : don't has");
        }
        return ret;
    }

    /**
     * isNull is true both for an absent key and for JSON null. The accessors call hasKey first, so
     * a log here means an explicit null.
     */
    protected boolean hasValue(JSONObject obj, String key) {
        boolean ret = false;
        if (!obj.isNull(key)) {
            ret = true;
        }
        else {
            Log2.error(key + " : is null");
        }
        return ret;
    }

    /**
     * Defaults to "". JSONObject.getString turns numbers and booleans into text, so 5 becomes "5"
     * and true becomes "true".
     */
    protected String getString(JSONObject jsonObject, String key) throws JSONException {
        String ret = "";

        if (hasKey(jsonObject, key)) {
            if (hasValue(jsonObject, key)) {
                ret = jsonObject.getString(key);
            }
        }

        return ret;
    }

    /**
     * Null when the key is missing or null. A value that is not an array throws JSONException.
     */
    protected JSONArray getArray(JSONObject jsonObject, String key) throws JSONException {
        JSONArray array = null;

        if (hasKey(jsonObject, key)) {
            if (hasValue(jsonObject, key)) {
                array = jsonObject.getJSONArray(key);
            }
        }

        return array;
    }

    /**
     * Same contract as getArray, but for a nested object.
     */
    protected JSONObject getObject(JSONObject jsonObject, String key) throws JSONException {
        JSONObject obj = null;

        if (hasKey(jsonObject, key)) {
            if (hasValue(jsonObject, key)) {
                obj = jsonObject.getJSONObject(key);
            }
        }

        return obj;
    }
}
