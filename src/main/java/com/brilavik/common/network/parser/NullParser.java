/*
 * Ignores the response: parse reports success without reading the stream, and getData returns a
 * fresh empty Object.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import java.io.InputStream;

public class NullParser extends VersionedResponseParser {

	@Override
	public Object getData() {
		return new Object();
	}

	
	@Override
	public boolean parse(Context context, InputStream in) {
		
		return true;
	}
}
