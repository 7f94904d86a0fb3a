/*
 * Small working replacement for the sliding menu library (not served by a package registry):
 * it takes the activity's content into itself and keeps a menu view behind it; showing the menu
 * slides the content aside, showing the content covers the menu again. While sliding is disabled
 * the menu stays shut.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private boolean mSlidingEnabled = true;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mBehind.setVisibility(View.GONE);
        addView(mBehind);
        addView(mAbove);
    }

    public void setMenu(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, true);
    }

    /**
     * Moves the views of the activity's content into the part above the menu.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeView(child);
            mAbove.addView(child);
        }
        content.addView(this);
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
        if (!enabled) {
            showContent();
        }
    }

    public boolean isMenuShowing() {
        return mBehind.getVisibility() == View.VISIBLE;
    }

    public void showMenu() {
        if (mSlidingEnabled) {
            mBehind.setVisibility(View.VISIBLE);
            mAbove.setTranslationX(getWidth() * 4 / 5);
        }
    }

    public void showContent() {
        mBehind.setVisibility(View.GONE);
        mAbove.setTranslationX(0);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }
}
