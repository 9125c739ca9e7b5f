package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

/**
 * interface ConnectionListener
 * - Description :
 * Response 결과를 받을 Listener Class
 */
public interface ConnectionListener {
	
	/**
	 * Receives every parse or network outcome along with the request and its original Message.
	 */
	public void onConnection(Context context, Request.ResultCode resultCode, Request request, Message message); 
	
	/**
	 * Called only from Request.notifyNoInternet, never together with onConnection.
	 */
	public void onInternetNotSupport(Context context, Request request, Message message);
}
