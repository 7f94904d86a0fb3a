package com.mitetix.djonline.services;

import android.app.IntentService;
import android.content.Intent;

import com.mitetix.djonline.processors.ProcessorCallback;
import com.mitetix.djonline.processors.ProcessorFactory;

/**
 * Runs the processor for the intent's action on the service's worker thread, then broadcasts the
 * result with the request id.
 */
public abstract class RestServiceBase extends IntentService {

	public RestServiceBase() {
		super("RestService");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final String action = intent.getAction();
		ProcessorFactory.createProcessor(this, action).execute(new ProcessorCallback() {

			@Override
			public void send(int resultCode, String... values) {
				send(resultCode);
			}

			@Override
			public void send(int resultCode) {
				Intent result = new Intent(RestServiceHelper.ACTION_REQUEST_RESULT);
				result.putExtra(RestServiceHelper.EXTRA_REQUEST_ID,
						intent.getLongExtra(RestServiceHelper.EXTRA_REQUEST_ID, 0));
				result.putExtra(RestServiceHelper.EXTRA_RESULT_CODE, resultCode);
				result.putExtra(RestServiceHelper.EXTRA_RESULT_ACTION, action);
				sendBroadcast(result);
			}
		}, intent.getExtras());
	}
}
