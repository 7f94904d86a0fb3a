/*
 * Shows a title-less notice about a missing connection. Its only action, the Ok button, dismisses
 * it, and touches outside the dialog do not close it.
 */
package com.mitetix.djonline.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mitetix.djonline.R;

public class DialogNoNetwork extends DialogFragment {
	private TextView mBtnOk;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_no_connection, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getDialog().setCanceledOnTouchOutside(false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog_no_connection layout must contain a view with id btnOk, since the listener is
		// set on it without a check.
		mBtnOk = (TextView) view.findViewById(R.id.btnOk);

		mBtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
