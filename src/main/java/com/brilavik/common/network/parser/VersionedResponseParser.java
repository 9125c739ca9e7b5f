/*
 * Adds parseHeader, which copies version and error_code from a JSON object into BaseData. It
 * clears the old header first and reports whether the object was non-null.
 */
package com.brilavik.common.network.parser;

import com.brilavik.common.network.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VersionedResponseParser extends ResponseParser {

    protected boolean parseHeader(JSONObject jsonObject, BaseData baseData) throws JSONException {
        boolean ret = false;

        // Runs before the null check, so a null object still clears any earlier header values.
        // baseData must not be null.
        baseData.clearHeader();

        if (jsonObject != null) {
            baseData.setVersion(getString(jsonObject, "version"));
            baseData.setErrorCode(getString(jsonObject, "error_code"));
            ret = true;
        }

        return ret;
    }
}
