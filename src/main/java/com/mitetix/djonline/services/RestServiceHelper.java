package com.mitetix.djonline.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts one of the REST services for each request and hands back the id that its result
 * broadcast will carry.
 */
public class RestServiceHelper {

	public static final String ACTION_REQUEST_RESULT = "com.mitetix.djonline.REQUEST_RESULT";
	public static final String EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID";
	public static final String EXTRA_RESULT_CODE = "EXTRA_RESULT_CODE";
	public static final String EXTRA_RESULT_ACTION = "EXTRA_RESULT_ACTION";

	private static final Class<?>[] SERVICES = { RestService1.class, RestService2.class, RestService3.class };

	private static RestServiceHelper mInstance;
	private Context mContext;
	private long mLastRequestId;

	private RestServiceHelper(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized RestServiceHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RestServiceHelper(context);
		}
		return mInstance;
	}

	/**
	 * Requests are spread over the three services in turn, so one slow call does not hold up the
	 * others.
	 */
	public synchronized Long sendRequest(String action, Bundle extras) {
		long requestId = ++mLastRequestId;
		Intent intent = new Intent(mContext, SERVICES[(int) (requestId % SERVICES.length)]);
		intent.setAction(action);
		intent.putExtras(extras);
		intent.putExtra(EXTRA_REQUEST_ID, requestId);
		mContext.startService(intent);
		return requestId;
	}
}
