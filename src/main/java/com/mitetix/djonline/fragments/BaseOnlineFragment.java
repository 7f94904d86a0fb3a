/*
 * Sends requests through RestServiceHelper and hears their results through a
 * RestBroadcastReceiver, which forwards them to overridable hooks. The receiver is built in
 * onCreate, registered in onResume and unregistered in onPause. sendRequest first calls the
 * subclass's setActionUrlExtras to fill mAction and mExtras. It then sends the request and hands
 * the returned id to the receiver. mRequestId blocks further sends until requestComplete or
 * onPause clears it. Subclasses also supply the loader callbacks and may show the hidden load-more
 * footer.
 */
package com.mitetix.djonline.fragments;

import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;

import com.mitetix.djonline.R;
import com.mitetix.djonline.broadcastreceivers.BroadcastReceiverCallback;
import com.mitetix.djonline.broadcastreceivers.RestBroadcastReceiver;
import com.mitetix.djonline.services.RestServiceHelper;
import com.mitetix.djonline.utils.Logger;

public abstract class BaseOnlineFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private static String TAG = BaseOnlineFragment.class.getSimpleName();
    protected Long mRequestId;
    protected RestBroadcastReceiver mRequestResponseReceiver;
    protected String mAction;
    protected String mUrl;
    protected Bundle mExtras;
    /**
     * Starts at 1; nothing in this class changes it.
     */
    protected int mPage = 1; // default
    protected boolean isFirstPageFull;
    protected View mFooter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each callback calls a protected hook, so subclasses override the hooks rather than the
        // receiver.
        mRequestResponseReceiver = new RestBroadcastReceiver(TAG,
                new BroadcastReceiverCallback() {

                    @Override
                    public void onSuccess() {
                        requestSuccess();
                    }

                    @Override
                    public void onError(int errorCode, String action) {
                        requestError(errorCode, action);
                    }

                    @Override
                    public void onDifferenceId() {
                        requestDifferentId();
                    }

                    @Override
                    public void onComplete() {
                        requestComplete();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inflated without a parent and hidden, so it does not show until a subclass makes it
        // visible.
        mFooter = LayoutInflater.from(getActivity()).inflate(
                R.layout.footer_load_more, null);
        mFooter.setVisibility(View.GONE);
    }

    protected void sendRequest() {
        // Only one request at a time: a new one is sent only after requestComplete or onPause
        // clears mRequestId.
        if (mRequestId == null) {
            setActionUrlExtras();
            // Makes sure a non-null Bundle is sent even when setActionUrlExtras leaves mExtras
            // unset.
            if (mExtras == null) {
                mExtras = new Bundle();
            }
            mRequestId = RestServiceHelper.getInstance(getActivity())
                    .sendRequest(mAction, mExtras);
            // Tells the receiver the id of the request now outstanding.
            mRequestResponseReceiver.setRequestId(mRequestId);
        }
    }

    protected abstract void setActionUrlExtras();

    protected void requestSuccess() {

    }

    protected void requestError(int errorCode, String action) {
        // The default only logs; subclasses override it to react to errors.
        Logger.debug(TAG, "Error code: " + errorCode + " Message: " + action);
    }

    protected void requestDifferentId() {
        Logger.debug(TAG, "Request different Id");
    }

    protected void requestComplete() {
        // Clearing the id lets the next sendRequest go out, so an override must call super or
        // later requests stay blocked until onPause.
        mRequestId = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(
                RestServiceHelper.ACTION_REQUEST_RESULT);
        // Registered on resume and unregistered on pause, so results arriving while paused are
        // missed; onPause clears mRequestId for that reason.
        getActivity().registerReceiver(mRequestResponseReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, so the exception is caught and
        // only printed.
        try {
            getActivity().unregisterReceiver(mRequestResponseReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result of a request in flight may come while paused and be missed, so the id is
        // cleared here and later requests are not held back.
        mRequestId = null;
    }

    /**
     * Subclasses create, consume and reset the cursor loaders themselves.
     */
    @Override
    public abstract Loader<Cursor> onCreateLoader(int arg0, Bundle arg1);

    @Override
    public abstract void onLoadFinished(Loader<Cursor> arg0, Cursor data);

    @Override
    public abstract void onLoaderReset(Loader<Cursor> arg0);

}
