/*
 * A GET request to the given URL whose response RotatingAdsParser parses; the message goes back to
 * the listener.
 */
package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

import com.brilavik.common.network.parser.RotatingAdsParser;

public class AdGroupRequest extends Request {
	public AdGroupRequest(Context context, String url, Message msg) {
		setContext(context);
		setMessage(msg);
		setUrl(url);
		setParser(new RotatingAdsParser());
	}
}
