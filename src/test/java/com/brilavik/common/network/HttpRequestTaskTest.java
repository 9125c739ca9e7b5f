/*
 * Runs each Request subclass through HttpRequestTask against an in-process HTTP server bound to a
 * free local port, then checks the ResultCode and payload that reach the listener. The server
 * handler records each hit, method and body in fields the tests read, and answers with whatever
 * status and reply the test set before running. Bodies are built from keys whose values echo the
 * key, so each parsed payload's toString can be searched for a matching "key : key-v" line.
 * Failure tests change the status, send bodies that don't parse or lack the expected root object,
 * or turn internet support off.
 */
package com.brilavik.common.network;

import static com.belvanex.jpword.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.brilavik.common.network.data.AdsInfo;
import com.brilavik.common.network.data.AdsSetInfo;
import com.brilavik.common.network.data.DataNTSSP;
import com.brilavik.common.network.data.InitInfo;
import com.brilavik.common.network.data.PkgInfoData;
import com.brilavik.common.network.data.RotatingAdsInfo;
import com.brilavik.common.network.data.VastData;
import com.brilavik.common.network.request.AdGroupRequest;
import com.brilavik.common.network.request.BannerRequest;
import com.brilavik.common.network.request.ConnectionListener;
import com.brilavik.common.network.request.HtmlRequest;
import com.brilavik.common.network.request.IEndRequest;
import com.brilavik.common.network.request.ImageRequest;
import com.brilavik.common.network.request.NullRequest;
import com.brilavik.common.network.request.PkgInfoRequest;
import com.brilavik.common.network.request.Request;
import com.brilavik.common.network.request.Request.ResultCode;
import com.brilavik.common.network.request.SspRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each request kind run through HttpRequestTask against a server on 127.0.0.1, and the failure paths. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    /**
     * Keys placed in the "adsinfo" object for the three ad requests; AD lists the keys of each
     * entry in its "ad" array.
     */
    private static final String[] INFO = {"version", "error_code", "request_id", "ad_type", "use_ssp",
            "product_type", "product_attr", "product", "ad_count"};
    private static final String[] AD = {"cmp_no", "ad_no", "img_path", "img_name", "click_option",
            "click_action_type", "landing_url", "bg_color", "width", "height", "end_datetime", "impression_api",
            "click_api", "click_tracking_api", "html"};

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * These fields are volatile because the server's handler thread writes or reads them while the
     * test thread does the other.
     */
    private volatile int status = 200;
    private volatile String reply = "";
    private volatile String method;
    private volatile String sent;
    private Object lastPayload;

    /**
     * Matches the (Context, String, Message) constructors of the request classes, so they can be
     * passed as method references.
     */
    interface Kind {
        Request make(Context context, String url, Message message);
    }

    /**
     * The callbacks write these fields, and idleUntil polls them until one callback has fired.
     */
    static class Listener implements ConnectionListener {
        volatile ResultCode code;
        volatile boolean onMain;
        volatile boolean noInternet;
        volatile Message message;

        @Override
        public void onConnection(Context context, ResultCode resultCode, Request request, Message message) {
            // Records whether the callback ran on the main looper's thread, which the success
            // checks require.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            this.message = message;
            code = resultCode;
        }

        @Override
        public void onInternetNotSupport(Context context, Request request, Message message) {
            this.message = message;
            noInternet = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; getAddress reads it back when URLs are built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            method = exchange.getRequestMethod();
            // Reads the whole request body, so the POST test can compare what was sent.
            sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // Sends the current status with the UTF-8 byte length of the reply; for an empty reply
            // a length of 0 makes HttpServer use chunked encoding, and the body simply ends.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the request as the task is meant to be run and waits for its listener. */
    private Listener run(Kind kind, String body, boolean internet) {
        reply = body;
        // The same Message object must come back to the listener, which is checked below by
        // identity.
        Message message = Message.obtain();
        Request request = kind.make(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/ad", message);
        Listener listener = new Listener();
        request.setListener(listener);
        HttpRequestTask task = new HttpRequestTask(RuntimeEnvironment.getApplication(), null, false, false);
        task.setInternetSupported(internet);
        // The cast passes the array itself as the varargs list holding one Request; the last test
        // covers passing the Request directly.
        task.execute((Object[]) new Request[] {request});
        // Waits until either callback has fired; only then are the message and payload read.
        idleUntil(() -> listener.code != null || listener.noInternet);
        assertSame(message, listener.message);
        lastPayload = request.getPayload();
        return listener;
    }

    /** An object whose every key holds "key-v"; adds the "key : key-v" line its parsed toString prints. */
    private static JSONObject fields(List<String> expected, String... keys) throws JSONException {
        JSONObject object = new JSONObject();
        for (String key : keys) {
            object.put(key, key + "-v");
            expected.add(key + " : " + key + "-v");
        }
        return object;
    }

    /**
     * Besides the success code, checks that the listener ran on the main thread, the payload's
     * exact class, and that its toString contains each expected line.
     */
    private void assertSuccess(Kind kind, Class<?> type, JSONObject body, List<String> expected) {
        Listener listener = run(kind, body.toString(), true);
        assertEquals(ResultCode.NETWORK_SUCCESS, listener.code);
        assertTrue(listener.onMain);
        assertSame(type, lastPayload.getClass());
        for (String line : expected) {
            assertTrue(line + " in " + lastPayload, lastPayload.toString().contains(line));
        }
    }

    /**
     * Builds {"adsinfo": {INFO keys, extra keys, "ad": [AD keys]}} and expects every key's line in
     * the payload; for example "version" adds "version : version-v".
     */
    private void assertAdsInfo(Kind kind, Class<?> type, String... extra) throws JSONException {
        List<String> expected = new ArrayList<>();
        JSONObject info = fields(expected, INFO);
        for (String key : extra) {
            info.put(key, key + "-v");
            expected.add(key + " : " + key + "-v");
        }
        info.put("ad", new JSONArray().put(fields(expected, AD)));
        assertSuccess(kind, type, new JSONObject().put("adsinfo", info), expected);
    }

    @Test
    public void eachRequestReachesItsListenerOnTheMainThreadWithItsParsedData() throws Exception {
        assertAdsInfo(AdGroupRequest::new, RotatingAdsInfo.class, "rotatetime");
        assertAdsInfo(BannerRequest::new, AdsInfo.class);
        assertAdsInfo(ImageRequest::new, AdsSetInfo.class);

        List<String> expected = new ArrayList<>();
        // The VAST body is literal JSON because its values are not key echoes; only its version
        // and the ad id are checked.
        JSONObject vast = new JSONObject("{\"vast\":{\"version\":\"3.0\",\"ad\":[{\"id\":\"ad7\",\"sequence\":\"1\"}]}}");
        expected.add("version : 3.0");
        expected.add("id : ad7");
        assertSuccess(HtmlRequest::new, VastData.class, vast, expected);

        expected.clear();
        JSONObject init = fields(expected, "version", "pkg_target_use", "pkg_target_info_ver", "pkg_target_period",
                "conf_period", "ab_interval");
        assertSuccess(IEndRequest::new, InitInfo.class, new JSONObject().put("init_info", init), expected);

        expected.clear();
        // The package info nests "pkginfo", then a "section" array, then an "ad" array; it is
        // built inside out so all three levels add expected lines.
        JSONObject group = fields(expected, "ad_group_no", "pkg_target", "pkg_target_list", "pkg_filter",
                "pkg_filter_list");
        JSONObject section = fields(expected, "publisher_no", "media_no", "section_no", "ad_count")
                .put("ad", new JSONArray().put(group));
        JSONObject pkg = fields(expected, "version", "error_code", "section_count")
                .put("section", new JSONArray().put(section));
        assertSuccess(PkgInfoRequest::new, PkgInfoData.class, new JSONObject().put("pkginfo", pkg), expected);

        expected.clear();
        JSONObject ssp = fields(expected, "version", "code_type", "img_path", "landing_url", "width", "height",
                "ssp_imp", "dsp_imp", "ssp_click", "dsp_click", "html", "bg_color", "adm")
                .put("error_code", "0").put("ad_pd_attr", "1");
        expected.add("ad_pd_attr : 1");
        assertSuccess(SspRequest::new, DataNTSSP.class, ssp, expected);

        // NullRequest ignores the body; its payload is a plain Object.
        Listener listener = run(NullRequest::new, "not read", true);
        assertEquals(ResultCode.NETWORK_SUCCESS, listener.code);
        assertSame(Object.class, lastPayload.getClass());
    }

    @Test
    public void aNon2xxAnswerGivesServerFail() {
        // The handler reads status on the next exchange, so it is set before the run.
        status = 500;
        assertEquals(ResultCode.SERVER_FAIL, run(BannerRequest::new, "{\"adsinfo\":{}}", true).code);
    }

    @Test
    public void aBodyThatDoesNotParseGivesNetworkFail() {
        // "<html>" is not JSON and gives NETWORK_FAIL, while the status stays 200.
        assertEquals(ResultCode.NETWORK_FAIL, run(BannerRequest::new, "<html>", true).code);
    }

    @Test
    public void aBodyWithoutTheExpectedObjectGivesDataNull() {
        // Valid JSON without the "init_info" object IEndRequest reads gives NETWORK_DATA_NULL.
        assertEquals(ResultCode.NETWORK_DATA_NULL, run(IEndRequest::new, "{\"adsinfo\":{}}", true).code);
    }

    @Test
    public void aTaskWithoutInternetCallsOnInternetNotSupportAndSendsNothing() {
        // With internet support off, only onInternetNotSupport fires, the code stays null, and the
        // server never sees a hit.
        Listener listener = run(BannerRequest::new, "{\"adsinfo\":{}}", false);
        assertTrue(listener.noInternet);
        assertNull(listener.code);
        assertEquals(0, hits.get());
    }

    @Test
    public void eachRequestIsSentWithItsOwnMethod() {
        run(NullRequest::new, "", true);
        assertEquals("GET", method);
        // An anonymous NullRequest overriding getMethod and getBody shows that the task uses both:
        // the server sees POST and exactly that body.
        run((context, url, message) -> new NullRequest(context, url, message) {
            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String getBody() {
                return "{\"a\":1}";
            }
        }, "", true);
        assertEquals("POST", method);
        assertEquals("{\"a\":1}", sent);
    }

    @Test
    public void aSingleRequestPassedAsVarargsIsRun() {
        // The Message is null here, and the request is passed alone into execute's varargs rather
        // than wrapped in an array.
        Request request = new NullRequest(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/ad", null);
        Listener listener = new Listener();
        request.setListener(listener);
        new HttpRequestTask(RuntimeEnvironment.getApplication(), null, false, false).execute(request);
        idleUntil(() -> listener.code != null);
        assertEquals(ResultCode.NETWORK_SUCCESS, listener.code);
    }
}
