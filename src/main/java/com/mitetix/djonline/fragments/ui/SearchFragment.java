/*
 * Backs the song search screen. newInstance stores the keyword in the fragment arguments.
 * setActionUrlExtras later reads it back into the request extras that sendRequest uses, alongside
 * the SEARCH_SONG action and the 'search' category. setWhere limits loaded rows to that same
 * category, and onLoadFinished scrolls the list to the top once results arrive.
 */
package com.mitetix.djonline.fragments.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.mitetix.djonline.R;
import com.mitetix.djonline.fragments.BaseSingleSongFragment;

public class SearchFragment extends BaseSingleSongFragment {
	public static final String TAG = SearchFragment.class.getSimpleName();

	private static final String SEARCH_STRING = "search_string";

	/**
	 * The keyword goes into the arguments Bundle rather than a field so it survives the framework
	 * recreating the fragment, which restores arguments but not fields.
	 */
	public static SearchFragment newInstance(String search) {
		SearchFragment instance = new SearchFragment();
		Bundle args = new Bundle();
		args.putString(SEARCH_STRING, search);
		instance.setArguments(args);
		return instance;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleActionBar(R.string.title_search_fragment);
		mTvTitleNew.setText(R.string.tv_search_name);
		
		sendRequest();
	}
	
	@Override
	protected void setWhere() {
		mWhere = "category = 'search'";
	}
	
	@Override
	protected void setActionUrlExtras() {
		mAction = "com.example.frameworkclean.SEARCH_SONG";
		mUrl = "http://musicsite.example/webservice/search";

		mExtras = new Bundle();
		mExtras.putString("page", String.valueOf(mPage));
		// Only instances built through newInstance carry this argument; a plain constructor call
		// leaves getArguments() without it.
		mExtras.putString("keyword", getArguments().getString(SEARCH_STRING));
		mExtras.putString("url", mUrl);
		mExtras.putString("category", "search");
	}
	
	@Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        super.onLoadFinished(loader, cursor);
        
        // The first row is selected only when the cursor holds rows, so a fresh search starts at
        // the top instead of keeping the old scroll position.
        if (cursor.getCount() > 0) {
            mListSong.setSelection(0);
        }
    }
}
