package com.mitetix.djonline.rests;

import android.net.Uri;

/**
 * Url, method and parameters of one REST call; GET parameters go in the query string.
 */
public class Request {

	private String mUrl;
	private RestMethodFactory.Method mMethod = RestMethodFactory.Method.GET;
	private StringBuilder mQuery = new StringBuilder();

	public Request(String url) {
		mUrl = url;
	}

	public void addParam(String name, String value) {
		mQuery.append(mQuery.length() == 0 ? "" : "&").append(Uri.encode(name)).append("=").append(Uri.encode(value));
	}

	public void setMethod(RestMethodFactory.Method method) {
		mMethod = method;
	}

	public RestMethodFactory.Method getMethod() {
		return mMethod;
	}

	public String getUrl() {
		if (mQuery.length() == 0) {
			return mUrl;
		}
		return mUrl + (mUrl.contains("?") ? "&" : "?") + mQuery;
	}
}
