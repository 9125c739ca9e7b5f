/*
 * Base of the parsed response types, holding the header they share. Subclasses call resetBase from
 * their own reset and print super.toString() first. They write the header to a Parcel before their
 * own fields, so readBaseFromParcel must run first when reading back.
 */
package com.brilavik.common.network.data;

import android.os.Parcel;

/**
 * Response header shared by the parsed data classes: the version and the error code. The error
 * code is also read as the result code, where "0" means success.
 */
public class BaseData {

	/**
	 * Both are null on a new instance and "" after clearHeader or resetBase.
	 */
	private String version;
	private String errorCode;

	public BaseData() {	}

	public void setVersion(String version) {
		this.version = version;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	/**
	 * The header's error code, as set by setErrorCode.
	 */
	public String getResultCode() {
		return errorCode;
	}

	/**
	 * Sets both header fields to "".
	 */
	public void clearHeader() {
		setVersion("");
		setErrorCode("");
	}

	/**
	 * Called by the subclasses' reset; clears the header.
	 */
	public void resetBase() {
		clearHeader();
	}

	/**
	 * Reads the header in the order writeBaseToParcel writes it: version, then error code.
	 */
	public void readBaseFromParcel(Parcel in) {
		// Parcel values are read by position; swapping these two calls would exchange version and
		// error code.
		setVersion(in.readString());
		setErrorCode(in.readString());
	}

	/**
	 * Writes version, then error code. Subclasses write their own fields after this.
	 */
	public void writeBaseToParcel(Parcel out) {
		out.writeString(version);
		out.writeString(errorCode);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder()
				.append(" version : " + version + "\n")
				.append(" error_code : " + errorCode + "\n");

		return b.toString();
	}
}
