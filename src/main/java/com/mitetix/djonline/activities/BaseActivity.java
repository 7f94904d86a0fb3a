package com.mitetix.djonline.activities;

import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Activity with a sliding menu behind its content.
 */
public class BaseActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	/**
	 * Call after setContentView: the content moves above the menu made from this layout.
	 */
	protected void setBehindContentView(int layoutResId) {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMenu(layoutResId);
		mSlidingMenu.attachToActivity(this);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}
}
