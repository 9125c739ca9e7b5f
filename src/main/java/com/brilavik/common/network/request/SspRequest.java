package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

import com.brilavik.common.network.parser.SspParser;

/**
 * A GET request whose response SspParser reads into a DataNTSSP, delivered to the listener as the
 * payload.
 */
public class SspRequest extends Request {
	public SspRequest(Context context, String url, Message msg) {
		setContext(context);
		setMessage(msg);
		setUrl(url);
		setParser(new SspParser());
	}
}
