/*
 * Shows the home top-music song list. It calls sendRequest with the GET_SONGS_HOME action, the
 * gethome web service and category 'top_music', and setWhere filters loaded rows by the same
 * category. Unlike the top-download and top-rate screens, it neither sets the list header text nor
 * reports a position to MainActivity on resume.
 */
package com.mitetix.djonline.fragments.ui;

import android.os.Bundle;
import android.view.View;

import com.mitetix.djonline.R;
import com.mitetix.djonline.fragments.BaseSingleSongFragment;

public class TopMusicDJFragment extends BaseSingleSongFragment {
    public static final String TAG = TopMusicDJFragment.class.getSimpleName();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleActionBar(R.string.title_top_music_fragment);
        sendRequest();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setActionUrlExtras() {
        mAction = "com.example.frameworkclean.GET_SONGS_HOME";
        mUrl = "http://musicsite.example/webservice/gethome";

        mExtras = new Bundle();
        mExtras.putString("page", String.valueOf(mPage));
        mExtras.putString("url", mUrl);
        // This category must equal the one in setWhere, or the rows fetched under it will not
        // match the filter.
        mExtras.putString("category", "top_music");
    }

    @Override
    protected void setWhere() {
        mWhere = "category = 'top_music'";
    }

}
