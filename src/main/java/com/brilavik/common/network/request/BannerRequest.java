/*
 * A GET request to the given URL whose response AdsInfoParser parses; the message goes back to the
 * listener.
 */
package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

import com.brilavik.common.network.parser.AdsInfoParser;

public class BannerRequest extends Request {
	public BannerRequest(Context context, String url, Message msg) {
		setContext(context);
		setMessage(msg);
		setUrl(url);
		setParser(new AdsInfoParser());
	}
}
