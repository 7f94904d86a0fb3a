/*
 * Shows the online home song list. The fragment marks itself online when created, and after its
 * view exists it sets the titles and calls sendRequest. setActionUrlExtras fills the action, URL
 * and extras, and setWhere limits stored songs to category "home".
 */
package com.mitetix.djonline.fragments.ui;

import android.os.Bundle;
import android.view.View;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.BaseSingleSongFragment;

public class HomeFragment extends BaseSingleSongFragment {
	
	public static final String TAG = HomeFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mIsOnline = true;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		setTitleActionBar(R.string.title_home_fragment);
		mTvTitleNew.setText(R.string.tv_home_name);
		
		sendRequest();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		((MainActivity) getActivity()).setCurrentFragmentPos(POS_HOME);
	}

	@Override
	protected void setActionUrlExtras() {
		mAction = "com.example.frameworkclean.GET_SONGS_HOME";
		mUrl = "http://music-service.example/webservice/gethome";
		
		mExtras = new Bundle();
		// The current mPage goes out as a string, so page 2 is sent as "2".
		mExtras.putString("page", String.valueOf(mPage));
		mExtras.putString("url", mUrl);
		mExtras.putString("category", "home");
	}

	@Override
	protected void setWhere() {
		mWhere = "category" + " = '"
				+ "home" + "'";
	}
}
