package com.mitetix.djonline.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitetix.djonline.services.RestServiceHelper;
import com.mitetix.djonline.utils.Logger;

/**
 * Passes a REST result to its callback when it answers this receiver's request id.
 */
public class RestBroadcastReceiver extends BroadcastReceiver {

    private String mTag;
    private BroadcastReceiverCallback mCallback;
    private Long mRequestId;

    public RestBroadcastReceiver(String tag, BroadcastReceiverCallback callback) {
        mTag = tag;
        mCallback = callback;
    }

    public void setRequestId(Long requestId) {
        mRequestId = requestId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long requestId = intent.getLongExtra(RestServiceHelper.EXTRA_REQUEST_ID, 0);
        if (mRequestId == null || mRequestId != requestId) {
            mCallback.onDifferenceId();
            return;
        }
        int resultCode = intent.getIntExtra(RestServiceHelper.EXTRA_RESULT_CODE, 0);
        Logger.debug(mTag, "Request " + requestId + " ended with " + resultCode);
        if (resultCode == 200) {
            mCallback.onSuccess();
        } else {
            mCallback.onError(resultCode, intent.getStringExtra(RestServiceHelper.EXTRA_RESULT_ACTION));
        }
        mCallback.onComplete();
    }
}
