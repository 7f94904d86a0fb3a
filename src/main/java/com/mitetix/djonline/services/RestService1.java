/*
 * Concrete subclass adding no behaviour; every intent is handled by RestServiceBase unchanged.
 */
package com.mitetix.djonline.services;

import android.content.Intent;

public class RestService1 extends RestServiceBase {

    public RestService1() {
        super();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
    }
}
