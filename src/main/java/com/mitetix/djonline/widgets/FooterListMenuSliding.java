/*
 * Footer view for a sliding menu with two tappable texts, rate and settings. Both constructors
 * inflate the footer layout into this view and register the view itself as click listener, and
 * taps are forwarded to the public callback.
 */
package com.mitetix.djonline.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetix.djonline.R;

public class FooterListMenuSliding extends LinearLayout implements View.OnClickListener {

	private TextView mTvRate;
	private TextView mTvSettings;
	/**
	 * Must be assigned before either text is tapped, since onClick calls it directly.
	 */
	public OnFooterMenuClick callback;

	public FooterListMenuSliding(Context context) {
		super(context);
		init();
	}

	public FooterListMenuSliding(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.footer_list_menu_sliding, this, true);
		mTvRate = (TextView) findViewById(R.id.tv_rate);
		mTvSettings = (TextView) findViewById(R.id.tv_setting);

		mTvRate.setOnClickListener(this);
		mTvSettings.setOnClickListener(this);
	}

	/**
	 * True shows the selected menu colour on the settings text, false resets it to white.
	 */
	public void changeSettingColor(boolean isSelected){
		if(isSelected){
			mTvSettings.setTextColor(getResources().getColor(R.color.tv_row_menu_selected));
		} else {
			mTvSettings.setTextColor(getResources().getColor(R.color.common_white));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_setting:
			callback.onClickSetting();
			break;
		case R.id.tv_rate:
			callback.onClickRate();
			break;
		}
	}

	public interface OnFooterMenuClick {
		public void onClickSetting();
		
		public void onClickRate();
	}
}
