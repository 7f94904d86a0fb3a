package com.mitetix.djonline.rests;

import android.content.Context;
import android.os.Bundle;

import com.mitetix.djonline.resources.Resource;
import com.mitetix.djonline.utils.Consts;
import com.mitetix.djonline.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the request that a subclass builds over HTTP and parses a 200 body into its resource; any
 * other status, or a failure, gives a result without a resource.
 */
public abstract class AbstractRestMethod<T extends Resource> implements RestMethod<T> {

	private static final String TAG = AbstractRestMethod.class.getSimpleName();

	protected Context mContext;
	private Bundle mExtras;

	protected abstract Context getContext();

	protected abstract Request buildRequest();

	protected abstract T parseResponseBody(String content) throws Exception;

	public void setExtras(Bundle extras) {
		mExtras = extras;
	}

	public Bundle getExtras() {
		return mExtras;
	}

	@Override
	public RestMethodResult<T> execute() {
		HttpURLConnection connection = null;
		try {
			Request request = buildRequest();
			Logger.debug(TAG, request.getMethod() + " " + request.getUrl());
			connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setRequestMethod(request.getMethod().name());
			connection.setRequestProperty(Consts.ACCEPT, Consts.APPLICATION_JSON);
			int statusCode = connection.getResponseCode();
			T resource = null;
			if (statusCode == 200) {
				resource = parseResponseBody(readBody(connection.getInputStream()));
			}
			return new RestMethodResult<T>(statusCode, connection.getResponseMessage(), resource);
		} catch (Exception e) {
			Logger.error(TAG, "Request failed: " + e);
			return new RestMethodResult<T>(-1, e.getMessage(), null);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String readBody(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
