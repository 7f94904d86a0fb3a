package com.mitetix.djonline.fragments.dialogs;

/**
 * Alert whose Ok also tells the callback that the user confirmed.
 */
public class DialogConfirm extends DialogAlert {
	public OnClickConfirm callback;

	@Override
	protected void onClickOk() {
		dismiss();
		callback.onClickOk();
	}

	public interface OnClickConfirm {
		public void onClickOk();
	}
}
