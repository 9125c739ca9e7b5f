/*
 * Singleton that sends form POST requests through HttpHelper for categories, quiz questions and
 * answer reports. Two URLs come from UrlEncoder.resolve with fixed tokens and the quiz URL from
 * AudioUtils.getEndpoint. Each request posts a short parameter map and passes HttpHelper's error
 * and response strings on to the caller unchanged.
 */
package com.belvanex.quizwordcommon.Utils;

import android.content.Context;

import java.util.HashMap;

import com.belvanex.ngcommon.HttpHelper;
import com.belvanex.ngcommon.UrlEncoder;

@SuppressWarnings("unused")
public class ServerApi {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static ServerApi ourInstance = new ServerApi();

    public static ServerApi getInstance() {
        return ourInstance;
    }

    private ServerApi() {}

    public interface ResponseCallback {
        void onResponse(String error, String response);
    }

    /**
     * When the URL cannot be resolved, the callback gets an error string and a null response and
     * no request is sent. Unlike fetchQuiz, the callback is called without a null check.
     */
    public void fetchCategory(Context context, String type, final ResponseCallback callback) {
        String url = UrlEncoder.resolve(context, "h1XtrKRAeDWFFzJGTakV7lFgU8swI3KU");
        if (url != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("b", type);
            HttpHelper.postRequest(context, url, params, new HttpHelper.ResponseCallback() {
                @Override
                public void onResult(String error, String response) {
                    callback.onResponse(error, response);
                }
            });
        } else {
            callback.onResponse("Category invalid", null);
        }
    }

    /**
     * Parameter m is sent as 1 only for mode 2; every other mode leaves it out. A null callback is
     * allowed.
     */
    public void fetchQuiz(Context context, String type, String category, int mode, final ResponseCallback callback) {
        String url = AudioUtils.getEndpoint(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("b", type);
        params.put("s", category);
        if (mode == 2) {
            params.put("m", "1");
        }
        HttpHelper.postRequest(context, url, params, new HttpHelper.ResponseCallback() {
            @Override
            public void onResult(String error, String response) {
                if (callback != null) {
                    callback.onResponse(error, response);
                }
            }
        });
    }

    /**
     * Sends the result as 1 or 0 and ignores the response; nothing is sent when the URL does not
     * resolve.
     */
    public void reportResult(Context context, String quizID, boolean isCorrect) {
        String url = UrlEncoder.resolve(context, "MHswT1UziJwf0ecKaSLNbv4DII7LRGQi");
        if (url != null) {
            url = String.format(url);
            HashMap<String, String> params = new HashMap<>();
            params.put("no", quizID);
            params.put("result", (isCorrect ? "1" : "0"));
            HttpHelper.postRequest(context, url, params, new HttpHelper.ResponseCallback() {
                @Override
                public void onResult(String error, String response) {}
            });
        }
    }
}
