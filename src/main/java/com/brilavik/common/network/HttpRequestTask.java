/*
 * Runs one Request over HttpURLConnection on an AsyncTask background thread and passes the
 * response stream to the Request to handle. onPreExecute swaps in a handler from HandlerProvider
 * and shows progress. doInBackground copies the params into a Request[] and calls executeRequest.
 * executeRequest sets up a GET or POST, writes any POST body, then calls request.execute with the
 * input stream on a 2xx response, or with null on another status or an IOException. Failure and
 * no-internet paths cancel the task, so onCancelled runs in place of onPostExecute; both hide
 * progress.
 */
package com.brilavik.common.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.brilavik.common.HandlerProvider;
import com.brilavik.common.Log2;
import com.brilavik.common.network.request.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Arrays;

/**
 * 네트웍 처리를 백그라운드로 수행해주는 클래스.<br/>
 * UI 처리는 Handler를 이용해서 처리해야 한다.
 */
public class HttpRequestTask extends AsyncTask {

    /**
     * Callbacks reached only through showProgress and hideProgress, so they fire only when
     * progress is enabled and a listener has been set.
     */
    public interface ProgressListener {
        void show();
        void hide();
    }

    //----------------------------------------------------------------------------------------------
    // static property
    public static String osVersion = Build.VERSION.RELEASE;
    /**
     * These public, mutable statics are read each time a request is configured, so changing them
     * affects every later task. For example, model "X1" and release "12" give the User-Agent "X1
     * 12 Android OS AcmeSDKVer=2.0".
     */
    public static String deviceModel = Build.MODEL;

    //----------------------------------------------------------------------------------------------
    // property
    private ProgressListener listener;
    /**
     * Handed to Request.execute. onPreExecute overwrites it with HandlerProvider's handler, so the
     * value given to the constructor only lasts until execute.
     */
    private Handler handler;
    private Context context;
    /**
     * Defaults to true. When false, executeRequest skips the network, calls notifyNoInternet and
     * cancels the task.
     */
    private boolean internetSupported = true;
    /**
     * Defaults to false. While false, the listener is never called, even if one is set.
     */
    private boolean progressEnabled = false;
    /**
     * Only passed through to Request.execute; nothing here reads it otherwise.
     */
    private boolean cacheEnabled = false;

    //----------------------------------------------------------------------------------------------
    // methods
    public HttpRequestTask(Context context, Handler handler, boolean progressEnabled, boolean cacheEnabled) {
        // The constructor sets no listener, so call setListener before execute if progress should
        // be shown.
        setContext(context);
        setHandler(handler);
        setProgressEnabled(progressEnabled);
        setCacheEnabled(cacheEnabled);
    }

    /**
     * Encodes the body with the platform default charset through getBytes(). A null or empty body
     * writes nothing. The stream is left open; executeRequest's finally block closes it.
     */
    private void writeBody(Request request, OutputStream out) throws IOException {
        if (request.getBody() != null) {
            String content = request.getBody();
            if (!content.equals("")) {
                out.write(content.getBytes());
                out.flush();
            }
        }
    }

    /**
     * HttpURLConnection을 설정.
     * @param connection - 설정할 HttpURLConnection.
     * @param request - 설정값들이 정의되어 있는 Request.
     */
    private void configureGet(HttpURLConnection connection, Request request) throws ProtocolException {
        // Timeouts come from the Request and are in milliseconds. The headers match those in
        // configurePost.
        String userAgent = deviceModel + " " + osVersion + " " + "Android OS" + " " + "AcmeSDKVer=2.0";
        int connectTimeout = request.getConnectTimeout();
        int readTimeout = request.getReadTimeout();

        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("GET");
        // executeRequest checks getDoOutput to decide whether to write a body, so a GET never
        // opens an output stream.
        connection.setDoOutput(false);
        connection.setDoInput(true);
        // Redirects are not followed, so a 3xx status lands in executeRequest's non-2xx branch and
        // the Request gets a null stream.
        connection.setInstanceFollowRedirects(false);

        // 추가된 Header 정보
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Cache-Control", "no-cache");
    }

    /**
     * Differs from configureGet only in the method name and doOutput(true); doOutput(true) is what
     * makes executeRequest write the body.
     */
    private void configurePost(HttpURLConnection connection, Request request) throws ProtocolException {
        String userAgent = deviceModel + " " + osVersion + " " + "Android OS" + " " + "AcmeSDKVer=2.0";
        int connectTimeout = request.getConnectTimeout();
        int readTimeout = request.getReadTimeout();

        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(false);

        // 추가된 Header 정보
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Cache-Control", "no-cache");
    }

    /**
     * Does nothing unless progress is enabled and a listener has been set.
     */
    private void showProgress() {
        if (isProgressEnabled()) {
            if (getListener() != null) {
                getListener().show();
            }
        }
    }

    private void hideProgress() {
        if (isProgressEnabled()) {
            if (getListener() != null) {
                getListener().hide();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only requests[0] is used, so an empty array throws ArrayIndexOutOfBoundsException. The same
     * Request object is returned to become the task result. If the task is cancelled after the
     * response arrives, request.execute is not called on the success or failure path.
     */
    protected Request executeRequest(Request... requests) {
        OutputStream stream = null;
        HttpURLConnection connection = null;
        Request request = requests[0];

        // The flag is read on the background thread, so it must be set before execute.
        if (isInternetSupported()) {
            if (!isCancelled()) {
                try {
                    // The comparison is exact and case-sensitive. Any other value, including null
                    // or "post", is sent as a GET.
                    if ("POST".equals(request.getMethod())) {
                        connection = (HttpURLConnection)request.toUrl().openConnection();
                        configurePost(connection, request);
                    }
                    else {
                        connection = (HttpURLConnection)request.toUrl().openConnection();
                        configureGet(connection, request);
                    }

                    if (connection != null) {
                        // For a POST, asking for the output stream opens the connection and commits
                        // the headers, so the body is sent before the response code is read. The
                        // stream is closed in the finally block. A GET sends no body.
                        if (connection.getDoOutput()) {
                            stream = connection.getOutputStream();
                            writeBody(request, stream);
                        }
                        // For a GET this opens the connection. After getOutputStream the
                        // connection is already open, and HttpURLConnection ignores a second
                        // connect.
                        connection.connect();

                        // getResponseCode blocks until the status line arrives. For example, 204
                        // takes the success branch, while 304 or 404 take the failure branch.
                        int resCode = connection.getResponseCode();
                        if ((resCode >= 200) && (resCode < 300)) {
                            // Checked again after the blocking call. A task cancelled meanwhile
                            // never opens the input stream, and the finally block still
                            // disconnects.
                            if (!isCancelled()) {
                                Log2.info("HTTP_OK");
                                InputStream in = connection.getInputStream();
                                request.execute(getContext(), in, getHandler(), isCacheEnabled());

                                // 메모리 관련해서 별도 처리 하는 부분.
                                in.close();
                            }
                        }
                        else {
                            // HTTP_FAIL
                            if (!isCancelled()) {
                                Log2.info("HTTP_FAIL");
                                // A null stream tells the Request the call failed, while it still
                                // gets the context and handler to report through.
                                request.execute(getContext(), null, getHandler(), isCacheEnabled());
                            }
                        }
                    }
                    else {
                        Log2.info("HTTP_FAIL");
                    }
                } catch (IOException e) {
                    // Covers timeouts and connection errors as well as errors thrown while the
                    // Request reads the stream. Calling cancel(true) first makes onCancelled, not
                    // onPostExecute, run afterward, and the Request is still told of the failure
                    // with a null stream.
                    if (!isCancelled()) {
                        cancel(true);
                        request.execute(getContext(), null, getHandler(), isCacheEnabled());
                        e.printStackTrace();
                    }
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Also after an IOException, which closes the response stream with it.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
        else {
            if (!isCancelled()) {
                cancel(true);
                request.notifyNoInternet();
                Log2.info("internet not support!");
                // cancel(true) above also leads to onCancelled, which calls hideProgress again, so
                // the listener's hide may run twice on this path.
                hideProgress();
            }
        }

        // Becomes the doInBackground result, which onPostExecute receives unless the task was
        // cancelled.
        return request;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Only hides progress. The response itself reaches callers through the handler given to
     * Request.execute.
     */
    protected void deliverResult(Request data) {
        hideProgress();
        super.onPostExecute(data);
    }

    public void setInternetSupported(boolean internetSupported) {
        this.internetSupported = internetSupported;
    }

    /**
     * Receives the values forwarded from onProgressUpdate; this class never calls publishProgress
     * itself.
     */
    protected void handleProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    public boolean isInternetSupported() {
        return internetSupported;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isProgressEnabled() {
        return progressEnabled;
    }

    /**
     * Arrays.copyOf throws ArrayStoreException if any param is not a Request.
     */
    @Override
    protected Object doInBackground(Object... params) {
        // Copied into a Request[], so both execute(new Request[]{r}) and execute(r) work.
        return executeRequest(Arrays.copyOf(params, params.length, Request[].class));
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public ProgressListener getListener() {
        return listener;
    }

    //----------------------------------------------------------------------------------------------
    // 시스템 이벤트 처리부 (View등의 타겟이 없기 때문에 view를 가진 Activity OR Fragment에서 처리 필요함)

    @Override
    protected void onCancelled() {
        // AsyncTask runs this instead of onPostExecute after any cancel, including the cancels in
        // executeRequest, so progress is hidden on every outcome.
        hideProgress();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object o) {
        // The result is always the Request that executeRequest returned.
        deliverResult((Request)o);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the background work always uses the
        // handler from HandlerProvider. The context must already be set.
        setHandler(HandlerProvider.getHandler(getContext()));
        showProgress();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        handleProgress((Integer[])values);
    }
}
