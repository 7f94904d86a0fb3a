/*
 * Shows the songs saved as favorites and lets the user remove one. When the activity is created,
 * it calls checkAndCreateFavorite, starts LOADER_FAVORITE and marks the fragment offline. The
 * loader reads album-join-song rows whose album type is "type_favorite" and whose album id is this
 * class's TAG, and the resulting cursor feeds a SingleSongAdapter. The adapter's share action is
 * turned into a delete confirmation. On OK, the link row is removed and the joined URI is notified
 * so the list can reload.
 */
package com.mitetix.djonline.fragments.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.adapters.SingleSongAdapter;
import com.mitetix.djonline.fragments.BaseSingleSongFragment;
import com.mitetix.djonline.fragments.dialogs.DialogConfirm;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Song;

public class FavoriteFragment extends BaseSingleSongFragment implements DialogConfirm.OnClickConfirm {

	public static final String TAG = FavoriteFragment.class.getSimpleName();
	
	protected TextView mTvNotice;
	private DialogConfirm mDialogConfirm;
	private Song song;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		checkAndCreateFavorite();
		
		getLoaderManager().initLoader(LOADER_FAVORITE, null, this);
		
		setTitleActionBar(R.string.title_favorite_fragment);
		
		// False because the list comes only from the local provider through LOADER_FAVORITE, not
		// from a request.
		mIsOnline = false;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mDialogConfirm = new DialogConfirm();
		// The dialog reports back through this callback, which is how onClickOk is reached.
		mDialogConfirm.callback = this;
		
		mTvTitleNew.setText(R.string.tv_favorist_name);
		
		/**
		 * Set up adapter
		 */
		mAdapter = new SingleSongAdapter(getActivity(), null, this,
				"type_favorite");
		// The adapter starts with no cursor and gets its data in onLoadFinished.
		mListSong.setAdapter(mAdapter);
		
		mTvNotice = (TextView) view.findViewById(R.id.tvNotice);
	}
	
	@Override
	public void onAddToPlaylistClicked(Song song) {
		super.onAddToPlaylistClicked(song);
	}

	@Override
	public void onDownloadClicked(Song song) {
		super.onDownloadClicked(song);
	}

	@Override
	public void onShareClicked(Song song) {
		// The dialog answers later, so the song is kept in a field for onClickOk to read.
		this.song = song;
		mDialogConfirm.showMessage(getFragmentManager(), getResources().getString(R.string.toast_common_confirm_delete));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Notifying the joined URI on every resume prompts observers of that URI, such as the
		// list's loader, to refresh.
		getContentResolver().notifyChange(AppContract.AlbumDetail.CONTENT_ALBUM_JOIN_SONG, null);
		((MainActivity) getActivity()).setCurrentFragmentPos(POS_FAVORITE);
	}

	@Override
	protected void setActionUrlExtras() {
		
	}

	@Override
	protected void setWhere() {
		
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {
		Loader<Cursor> loader = null;

		switch (id) {
		case LOADER_FAVORITE:
			// With TAG equal to "FavoriteFragment", this matches albums of type 'type_favorite'
			// whose _id is 'FavoriteFragment', the same id PlayerAlbumFragment uses when it adds a
			// favorite.
			String where = AppContract.getAlias("albums",
					"type")
					+ " = '"
					+ "type_favorite"
					+ "' AND "
					+ AppContract.getAlias("albums",
							"_id") + " = '" + TAG + "'";
			loader = new CursorLoader(getActivity(),
					AppContract.AlbumDetail.CONTENT_ALBUM_JOIN_SONG, null,
					where, null, null);
			
			break;

		default:
			break;
		}

		// Any other loader id returns null.
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mPrgLoading.setVisibility(View.GONE);
		
		mAdapter.changeCursor(cursor);
		// When the cursor is empty, only the notice is shown and the list's visibility is left as
		// it was.
		if (cursor.getCount() > 0) {
			mTvNotice.setVisibility(View.GONE);
			mListSong.setVisibility(View.VISIBLE);
			
			mAdapter.notifyDataSetChanged();
		} else {
			mTvNotice.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickOk() {
		// Only the row linking this song to the favorites album is targeted, so other albums that
		// contain the song keep their rows.
		String where = "song_id" + "=?" + " AND "
				+ "album_id" + "=?";
		String[] whereArgs = new String[] { String.valueOf(song.id), TAG };
		
		int result = getContentResolver().delete(AppContract.AlbumDetail.CONTENT_URI, where, whereArgs);
		// Exactly one deleted row counts as success; zero or several rows produce the error toast.
		if (result == 1) {
			getContentResolver().notifyChange(AppContract.AlbumDetail.CONTENT_ALBUM_JOIN_SONG, null);
			showToast(String.format(
					getResources().getString(
							R.string.toast_delete_favorite_song_success),
					song.title));
		} else {
			showToast(String.format(
					getResources().getString(
							R.string.toast_delete_favorite_song_error),
					song.title));
		}
	}
}
