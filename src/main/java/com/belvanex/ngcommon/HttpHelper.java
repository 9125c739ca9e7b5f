/*
 * Sends form-encoded POST requests through a Volley queue that is created once and shared, and
 * reports each outcome to a two-argument callback. On success the callback gets a null error and
 * the response body. On failure it gets the error's text and a null body. Each request is made
 * once, with a short fixed timeout and no retries.
 */
package com.belvanex.ngcommon;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class HttpHelper {

    private static RequestQueue requestQueue;

    public interface ResponseCallback {
        void onResult(String error, String response);
    }

    /**
     * params becomes the form body through getParams. callback is used without a null check, so it
     * must not be null.
     */
    public static void postRequest(Context context, String url, final Map<String, String> params, final ResponseCallback callback) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onResult(null, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onResult(error.toString(), null);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Single attempt with a short timeout; failures are passed straight on.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Timeout in milliseconds, the same for every attempt.
                return 1000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing the error at the first failure ends the request, so the error
                // listener receives it.
                throw error;
            }
        });
        // One queue, with its worker threads, is created on the first call and shared after it.
        if (requestQueue == null) {
            // Only the context from the first call is used to build the queue; contexts passed on
            // later calls are not used for it.
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(stringRequest);
    }
}
