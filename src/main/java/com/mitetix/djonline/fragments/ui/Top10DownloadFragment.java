/*
 * Shows the top-download song list. onViewCreated sets the titles and calls sendRequest, which
 * uses the GET_SONGS_HOME action, the top-download web service and extras tagged with category
 * 'top_10'. setWhere filters loaded rows by that same category, so the category string in the
 * extras and the one in the where clause must stay identical.
 */
package com.mitetix.djonline.fragments.ui;

import android.os.Bundle;
import android.view.View;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.BaseSingleSongFragment;

public class Top10DownloadFragment extends BaseSingleSongFragment {
    public static final String TAG = Top10DownloadFragment.class.getSimpleName();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleActionBar(R.string.title_top_10_fragment);
        mTvTitleNew.setText(R.string.title_top_10_fragment);
        sendRequest();
    }

    /**
     * Tells the host which screen is active on each resume; the cast requires the fragment to be
     * hosted by MainActivity.
     */
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setCurrentFragmentPos(POS_TOP_10);
    }

    @Override
    protected void setActionUrlExtras() {
        mAction = "com.example.frameworkclean.GET_SONGS_HOME";
        mUrl = "http://musicsite.example/webservice/topdownload";

        mExtras = new Bundle();
        // mPage is sent as a string, so the page requested follows whatever value the base class
        // holds when the extras are built.
        mExtras.putString("page", String.valueOf(mPage));
        mExtras.putString("url", mUrl);
        mExtras.putString("category", "top_10");
    }

    @Override
    protected void setWhere() {
        mWhere = "category = 'top_10'";

    }

}
