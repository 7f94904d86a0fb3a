/*
 * A third such subclass; onHandleIntent only forwards the intent to RestServiceBase.
 */
package com.mitetix.djonline.services;

import android.content.Intent;

public class RestService3 extends RestServiceBase {

	public RestService3() {
		super();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
	}
}
