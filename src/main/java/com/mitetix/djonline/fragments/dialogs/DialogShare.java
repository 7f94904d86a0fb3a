/*
 * Shows a title-less share chooser with three image targets and an Ok button. Tapping an image
 * dismisses the dialog and then calls the matching method of the OnShareClicked callback set
 * through setCallback, while Ok just dismisses. The labels next to the images use a font loaded
 * from the app assets.
 */
package com.mitetix.djonline.fragments.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitetix.djonline.R;

public class DialogShare extends DialogFragment implements OnClickListener {
	protected TextView mBtnOk;
	protected TextView mTvFb;
	protected TextView mTvGoogle;
	protected TextView mTvTwitter;
	protected TextView mTvShare;
	protected ImageView mImgFb;
	protected ImageView mImgGoogle;
	protected ImageView mImgTwitter;
	protected Typeface typeFace;
	/**
	 * Receiver for share taps. It must be set before an image is tapped, since onClick calls it
	 * without a check, and it is not restored when the fragment is recreated.
	 */
	private OnShareClicked mCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_share, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);

		// Loaded on each view creation and applied to the three target labels below.
		typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CenturyCity.otf");

		mTvFb = ((TextView) view.findViewById(R.id.tvShareFb));
		mTvGoogle = ((TextView) view.findViewById(R.id.tvShareGoogle));
		mTvShare = ((TextView) view.findViewById(R.id.tvShare));
		mTvTwitter = ((TextView) view.findViewById(R.id.tvShareTw));
		mImgFb = ((ImageView) view.findViewById(R.id.imgShareFb));
		mImgGoogle = ((ImageView) view.findViewById(R.id.imgShareGoogle));
		mImgTwitter = ((ImageView) view.findViewById(R.id.imgShareTwitter));	
		
		mImgFb.setOnClickListener(this);
		mImgGoogle.setOnClickListener(this);
		mImgTwitter.setOnClickListener(this);
		
		
		mTvFb.setTypeface(typeFace);
		mTvGoogle.setTypeface(typeFace);
		mTvTwitter.setTypeface(typeFace);
		
		mBtnOk = (TextView) view.findViewById(R.id.btnOk);
		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();				
			}
		});			
	}

	public void setCallback(OnShareClicked callback){
		mCallback = callback;
	}

	/**
	 * One method per share target; each is called after the dialog has been asked to dismiss.
	 */
	public interface OnShareClicked{
		public void onShareFb();
		public void onShareTwitter();
		public void onShareGoogle();
	}	

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Only the three images register this listener, and Ok has its own.
		switch (v.getId()) {
			case R.id.imgShareFb:	
				dismiss();	
				mCallback.onShareFb();
				break;
				
			case R.id.imgShareGoogle:
				dismiss();	
				mCallback.onShareGoogle();
				break;
				
			case R.id.imgShareTwitter:	
				dismiss();	
				mCallback.onShareTwitter();
				break;
		}
	}

}
