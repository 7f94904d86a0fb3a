/*
 * Reuses the add-to-playlist dialog to create a playlist by name only: the spinner is hidden, and
 * onClick's saveSongToDb call just notifies the Albums URI and dismisses.
 */
package com.mitetix.djonline.fragments.dialogs;

import android.os.Bundle;
import android.view.View;

import com.mitetix.djonline.providers.AppContract;

public class DialogCreateNewPlaylist extends DialogAddToPlaylist {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);		
		mSpinnerPlaylist.setVisibility(View.GONE);
	}
	
	@Override
	protected void saveSongToDb(String playlistId) {
		getActivity().getContentResolver().notifyChange(AppContract.Albums.CONTENT_URI, null);
		dismiss();
	}	
}
