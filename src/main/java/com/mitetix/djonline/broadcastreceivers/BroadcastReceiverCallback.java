/*
 * Receives the outcome of a request: success, an error code with an action, a mismatched id, or
 * completion.
 */
package com.mitetix.djonline.broadcastreceivers;

public interface BroadcastReceiverCallback {
    public void onSuccess();

    public void onError(int errorCode, String action);

    public void onDifferenceId();

    public void onComplete();
}
