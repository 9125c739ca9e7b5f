/*
 * Describes one network call: a URL fetched with GET, with fixed connect and read timeouts of
 * 5000. Whatever opens the connection passes the stream to execute. execute runs the parser on the
 * calling thread, stores the parsed data as the payload, and posts a result code to the listener
 * through the given Handler. Subclasses only choose the parser, and every callback receives this
 * request and its message.
 */
package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilavik.common.Log2;
import com.brilavik.common.network.parser.ResponseParser;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class Request {

	private String url;
	private String body;
	private Object payload;
	private Message message;
	private Context context;
	private ResponseParser parser;
	private ConnectionListener listener;
	
	/**
	 * The outcome sent to the listener. NETWORK_SUCCESS means parse returned true,
	 * NETWORK_DATA_NULL means it returned false, NETWORK_FAIL means parsing threw, SERVER_FAIL
	 * means no stream arrived, and CODE_ERROR means no parser was set.
	 */
	public static enum ResultCode {
		NETWORK_SUCCESS,
		NETWORK_FAIL,
		SERVER_FAIL,
		NETWORK_DATA_NULL,
		CODE_ERROR
	}

	/**
	 * Unlike the other callbacks, this one runs directly on the caller's thread rather than
	 * through a Handler, and it does nothing when no listener is set.
	 */
	public void notifyNoInternet() {
		
		if( getListener() != null )
			getListener().onInternetNotSupport(getContext(), this, getMessage());
	}
	
	
	/**
	 * Network를 호출한 Context를 저장
	 */
	public void setContext(Context context) {
		
		this.context = context;
	}
	
	
	/**
	 * Network를 호출한 Message 저장
	 */
	public void setMessage(Message msg) {
		
		this.message = msg;
	}	
	
	
	/**
	 * Response 처리를 위한 Parser 저장
	 */
	public void setParser(ResponseParser parser) {
		
		this.parser = parser;
	}
	
	
	/**
	 * Network Response 처리를 위한 Interface 저장
	 */
	public void setListener(ConnectionListener listener) {
		
		this.listener = listener;
	}	
	
	
	/**
	 * Response 처리시 사용되어지는 Payload 저장
	 */
	public void setPayload(Object payload) {
		
		this.payload = payload;
	}		
	
	
	/**
	 * Network Request를 위한 Url 설정
	 */
	public void setUrl(String url) {
		
		Log2.d("request url : " + url);
		
		this.url = url;
	}
	
	
	public String getMethod() {
		
		return "GET";
	}	
	
	
	public int getConnectTimeout() {
		
		return 5000;
	}

	public int getReadTimeout() {
		
		return 5000;
	}
	
	
	public Object getPayload() {
		
		return payload;
	}
	
	public String getBody() {
		
		return body;
	}
	
	public Context getContext() {
		
		return context;
	}
	
	public ResponseParser getParser() {
		
		return parser;
	}
	
	public Message getMessage() {
		
		return message;
	}
	
	public ConnectionListener getListener() {
		return listener;
	}
	
	
	/**
	 * A malformed URL prints a stack trace and returns null instead of throwing.
	 */
	public URL toUrl() {
		
		URL parsedUrl = null;
		
		try {
			
			parsedUrl = new URL(url);
			
		} catch (MalformedURLException e) {
			
			e.printStackTrace();
		}
		
		return parsedUrl;
	}	
	
	
	/**
	 * A null stream is reported as SERVER_FAIL. Any exception thrown while parsing, not only
	 * JSONException, is reported as NETWORK_FAIL. The handler must be non-null on every path.
	 */
	public void execute(final Context context, InputStream in, final Handler handler, final boolean capturelog) {
		
		if(in != null) {
			
			try {
				parseResponse(context, in, handler, capturelog);
			} catch (Exception e) {
				// parse and setPayload both finish before parseResponse posts anything, so a
				// throwing parse leads to this single failure callback and never a second one.
				postFailure(handler, capturelog, "NETWORK_FAIL");
				
				e.printStackTrace();
			}
			
		} else {
			postFailure(handler, capturelog, "SERVER_FAIL");
		}
	}
	
	
	/**
	 * Only the listener call is posted to the handler. By the time it runs, parsing is done and
	 * the payload is already set.
	 */
	private void parseResponse(final Context context, final InputStream in, final Handler handler, final boolean capturelog) throws JSONException {
		
		if(getParser() != null) {
			// Kept final so the posted Runnable can read it later.
			final boolean success = getParser().parse(context, in);
			
			setPayload(getParser().getData());
			
			handler.post(new Runnable() {
				public void run() {							
					if( getListener() != null ) {
						if(success) {
							Log2.d("NETWORK_SUCCESS");
							getListener().onConnection(context, ResultCode.NETWORK_SUCCESS, Request.this, Request.this.getMessage());
						} else {
							Log2.d("NETWORK_SUCCESS but data is null");
							if( capturelog==true ) logError("Parser Error");
							getListener().onConnection(context, ResultCode.NETWORK_DATA_NULL, Request.this, Request.this.getMessage());
						}
					}
				}
			});			
			
		} else {
			// Without a parser, nothing is read from the stream and the payload is not updated.
			if( capturelog==true ) logError("code Error");
			handler.post(new Runnable() {
				public void run() {
					getListener().onConnection(context, ResultCode.CODE_ERROR, Request.this, Request.this.getMessage());
				}
			});		
		}
	}
	
	
	/**
	 * The error text picks the code: only "NETWORK_FAIL" maps to NETWORK_FAIL, and any other text
	 * maps to SERVER_FAIL. This callback passes the context field, while parseResponse passes the
	 * context given to execute.
	 */
	private void postFailure(final Handler handler, final boolean capturelog, final String error) {
		
		handler.post(new Runnable() {
			public void run() {
				Log2.d(error);
				if(capturelog==true) logError(error);
				if(getListener() != null) {
					if("NETWORK_FAIL".equals(error)) {
						getListener().onConnection(context, ResultCode.NETWORK_FAIL, Request.this, Request.this.getMessage());
					} else {
						getListener().onConnection(context, ResultCode.SERVER_FAIL, Request.this, Request.this.getMessage());
					}
				}
			}
		});
	}

	private void logError(final String error) {
		// no-op
	}	
	
	/**
	 * Calls toUrl, so a malformed URL prints a stack trace and shows as null. Only the connect
	 * timeout is listed.
	 */
	public String toString() {
		
		StringBuilder b = new StringBuilder()
				
				.append("Request : ["
						+ "url: " + this.toUrl() + "\n" + "Method: " + getMethod() + "\n"
						+ "TimeOut: " + this.getConnectTimeout() +"\n" + "Body: "	+ this.getBody() + "]\n");
		return b.toString();
	}

}
