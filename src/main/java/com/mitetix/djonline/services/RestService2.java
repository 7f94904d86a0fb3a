/*
 * Another concrete subclass like RestService1, passing each intent to RestServiceBase.
 */
package com.mitetix.djonline.services;

import android.content.Intent;

public class RestService2 extends RestServiceBase {

	public RestService2() {
		super();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
	}
}
