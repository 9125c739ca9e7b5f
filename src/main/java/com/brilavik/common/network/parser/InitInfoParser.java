/*
 * Reads the init_info object of a JSON response into one reused InitInfo, copying six string
 * fields, version among them. No header is parsed here. The result is true only when init_info is
 * present and not null.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.Log2;
import com.brilavik.common.network.data.InitInfo;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class InitInfoParser extends VersionedResponseParser {

    /**
     * Created once and reset on each later parse; getData always returns this same instance.
     */
    private InitInfo data;

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public boolean parse(Context context, InputStream inputStream) throws JSONException {
        boolean ret = false;

        if (data == null) {
            data = new InitInfo();
        }
        else {
            data.reset();
        }

        String jsonToString = readStream(inputStream);

        Log2.info("jsonToString : " + jsonToString);

        JSONObject jsonObject = new JSONObject(jsonToString);

        JSONObject jsonInitInfo = getObject(jsonObject, "init_info");
        // No log is written when init_info is missing. The method returns false and leaves the
        // reset object.
        if (jsonInitInfo != null) {
            data.setVersion(getString(jsonInitInfo, "version"));
            data.setPkgTargetUse(getString(jsonInitInfo, "pkg_target_use"));
            data.setPkgTargetInfoVer(getString(jsonInitInfo, "pkg_target_info_ver"));
            data.setPkgTargetPeriod(getString(jsonInitInfo, "pkg_target_period"));
            // Periods and intervals stay as strings, and an absent key gives "". Numeric JSON
            // values come back as text, such as 60 giving "60".
            data.setConfPeriod(getString(jsonInitInfo, "conf_period"));
            data.setAbInterval(getString(jsonInitInfo, "ab_interval"));
            ret = true;

            Log2.error(data.toString());
        }

        return ret;
    }
}
