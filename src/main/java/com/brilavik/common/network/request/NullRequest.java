/*
 * A request whose response is never read. Whenever a stream arrives, the listener gets
 * NETWORK_SUCCESS.
 */
package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

import com.brilavik.common.network.parser.NullParser;

public class NullRequest extends Request {
	public NullRequest(Context context, String url, Message msg) {
		setContext(context);
		setMessage(msg);
		setUrl(url);
		setParser(new NullParser());
	}

}
