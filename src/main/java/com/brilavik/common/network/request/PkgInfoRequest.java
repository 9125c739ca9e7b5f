/*
 * A GET request whose JSON response PkgInfoParser turns into sections with ad groups, delivered as
 * the payload.
 */
package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

import com.brilavik.common.network.parser.PkgInfoParser;

public class PkgInfoRequest extends Request {
	public PkgInfoRequest(Context context, String url, Message msg) {
		setContext(context);
		setMessage(msg);
		setUrl(url);
		setParser(new PkgInfoParser());
	}
}
