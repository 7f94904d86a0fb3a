/*
 * Loading placeholder view showing two fixed texts, a loading message and a profile line, both
 * drawn in a custom font. All three constructors run the same init, which inflates the loading
 * layout into this view.
 */
package com.mitetix.djonline.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetix.djonline.R;

public class LoadingDataView extends LinearLayout {

	private TextView mTvLoading;
	private TextView mTvProfile;
	private Typeface typeFace;

	public LoadingDataView(Context context) {
		super(context);
		init();
	}

	public LoadingDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.layout_loading, this,true);
		
		// The font file is read from the assets folder anew for each instance built.
		typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/CenturyCity.otf");

		mTvLoading = (TextView)findViewById(R.id.tvLoading);
		mTvProfile = (TextView)findViewById(R.id.tvProfile);

		mTvLoading.setText(R.string.tv_loading_music);
		mTvProfile.setText(R.string.tv_profile);

		mTvLoading.setTypeface(typeFace);
		mTvProfile.setTypeface(typeFace);
	}
}
