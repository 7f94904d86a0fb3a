package com.mitetix.djonline.processors;

import android.content.Context;
import android.os.Bundle;

import com.mitetix.djonline.resources.Resource;
import com.mitetix.djonline.rests.RestMethodResult;

/**
 * Runs one action: update the provider before the call, call the web service, store its result,
 * then report the status code through the callback.
 */
public abstract class BaseProcessor<T extends Resource> implements Processor {

	protected Context mContext;
	protected RestMethodResult<T> mResult;
	private Bundle mExtras;

	public BaseProcessor(Context context) {
		mContext = context;
	}

	public Bundle getExtras() {
		return mExtras;
	}

	public abstract void preUpdateContentProvider(Bundle bundle);

	public abstract RestMethodResult<T> executeWS(Bundle bundle);

	public abstract void postUpdateContentProvider();

	@Override
	public void execute(ProcessorCallback callback, Bundle extras) {
		mExtras = extras;
		preUpdateContentProvider(extras);
		mResult = executeWS(extras);
		postUpdateContentProvider();
		callback.send(mResult.getStatusCode(), mResult.getStatusMsg());
	}
}
