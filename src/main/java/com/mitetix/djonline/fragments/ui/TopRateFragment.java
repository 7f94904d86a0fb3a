/*
 * Shows the top-rated song list. onViewCreated sets the titles and calls sendRequest, which uses
 * the GET_SONGS_HOME action, the top-rate web service and extras tagged with category 'top_rate'.
 * setWhere filters loaded rows by that same category, so both strings must stay identical for
 * fetched rows to appear.
 */
package com.mitetix.djonline.fragments.ui;

import android.os.Bundle;
import android.view.View;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.BaseSingleSongFragment;

public class TopRateFragment extends BaseSingleSongFragment {
    public static final String TAG = TopRateFragment.class.getSimpleName();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleActionBar(R.string.title_top_rate_fragment);
        mTvTitleNew.setText(R.string.title_top_rate_fragment);
        sendRequest();
    }

    /**
     * Reports POS_TOP_RATE to the host on every resume so it knows this screen is active; the host
     * must be a MainActivity for the cast to succeed.
     */
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setCurrentFragmentPos(POS_TOP_RATE);
    }

    @Override
    protected void setActionUrlExtras() {
        mAction = "com.example.frameworkclean.GET_SONGS_HOME";
        mUrl = "http://musicsite.example/webservice/toprate";

        mExtras = new Bundle();
        mExtras.putString("page", String.valueOf(mPage));
        mExtras.putString("url", mUrl);
        // The category value here must match the 'top_rate' filter in setWhere.
        mExtras.putString("category", "top_rate");
    }

    @Override
    protected void setWhere() {
        mWhere = "category = 'top_rate'";
    }

}
