/*
 * Lists songs of one category on the shared single-song screen. It marks itself online, titles the
 * screen, and requests page mPage of category 'cate_7' each time its view is created; setWhere
 * limits the local query to that same category.
 */
package com.mitetix.djonline.fragments.ui;

import android.os.Bundle;
import android.view.View;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.BaseSingleSongFragment;

public class Cate7Fragment extends BaseSingleSongFragment {
    
    public static final String TAG = Cate7Fragment.class.getSimpleName();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so it is in place before the view is built.
        mIsOnline = true;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleActionBar(R.string.tv_category_7);
        mTvTitleNew.setText(R.string.tv_category_7);
        // Sent on every view creation, including a return from the back stack.
        sendRequest();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setCurrentFragmentPos(POS_CATE_7);
    }
    
    @Override
    protected void setActionUrlExtras() {
        mAction = "com.example.frameworkclean.GET_CATE_7_SONGS";
        mUrl = "http://music-service.example/webservice/getcat/7";
        mExtras = new Bundle();
        mExtras.putString("page", String.valueOf(mPage));
        mExtras.putString("url", mUrl);
        // Same category string that setWhere filters on.
        mExtras.putString("category", "cate_7");
    }
    
    @Override
    protected void setWhere() {
        mWhere = "category = 'cate_7'";
    }
}
