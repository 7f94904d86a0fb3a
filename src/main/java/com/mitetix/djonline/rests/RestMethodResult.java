package com.mitetix.djonline.rests;

import com.mitetix.djonline.resources.Resource;

/**
 * Status code and message of a finished call, with the parsed resource (null unless the call
 * succeeded).
 */
public class RestMethodResult<T extends Resource> {

	private int mStatusCode;
	private String mStatusMsg;
	private T mResource;

	public RestMethodResult(int statusCode, String statusMsg, T resource) {
		mStatusCode = statusCode;
		mStatusMsg = statusMsg;
		mResource = resource;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getStatusMsg() {
		return mStatusMsg;
	}

	public T getResource() {
		return mResource;
	}
}
