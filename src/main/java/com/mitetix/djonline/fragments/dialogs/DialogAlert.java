/*
 * Shows a title-less alert with one message and an Ok button. showMessage stores the text after
 * show() commits, and onViewCreated later puts it into the content view. Ok goes through
 * onClickOk, which subclasses can override to act before dismissing or instead of it.
 */
package com.mitetix.djonline.fragments.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mitetix.djonline.R;

public class DialogAlert extends DialogFragment {
	protected TextView mBtnOk;
	protected TextView mTvAlert;
	protected TextView mTvAlertContent;
	protected Typeface typeFace;
	protected String mMessage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_alert, null);
	}

	/**
	 * The message lives only in mMessage and is not put in the arguments, so an instance recreated
	 * by the framework has no message to show.
	 */
	public void showMessage(FragmentManager fm, String message) {
		show(fm, "");
		mMessage = message;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);

		typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CenturyCity.otf");

		mTvAlert = ((TextView) view.findViewById(R.id.tvAlert));
		mTvAlertContent = ((TextView) view.findViewById(R.id.tvContentAlert));
		mTvAlertContent.setText(mMessage);
		
		mBtnOk = (TextView) view.findViewById(R.id.btnOk);
		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickOk();				
			}
		});
	}
	
	/**
	 * Hook for Ok; the default only dismisses.
	 */
	protected void onClickOk(){
		dismiss();
	}
	
}
