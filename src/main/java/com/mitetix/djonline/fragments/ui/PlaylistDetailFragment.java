/*
 * Shows the songs of one playlist, whose album "_id" comes from the fragment arguments. A loader
 * queries albums joined with songs, limited to that album when its type is type_playlist, and
 * fills a SingleSongAdapter. The adapter's share callback removes a song: it stores the song and
 * asks for confirmation, and onClickOk deletes that song's link and notifies the join URI. The
 * download callback does nothing.
 */
package com.mitetix.djonline.fragments.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.adapters.SingleSongAdapter;
import com.mitetix.djonline.fragments.BaseSingleSongFragment;
import com.mitetix.djonline.fragments.dialogs.DialogConfirm;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Song;

public class PlaylistDetailFragment extends BaseSingleSongFragment implements
		DialogConfirm.OnClickConfirm {

	public static final String TAG = PlaylistDetailFragment.class
			.getSimpleName();
	/**
	 * The song awaiting deletion, set by onShareClicked and read by onClickOk once the user
	 * confirms.
	 */
	private Song song;
	private DialogConfirm mDialogConfirm;
	private TextView mTvNotice;

	public static PlaylistDetailFragment newInstance(Song song) {
		PlaylistDetailFragment fragment = new PlaylistDetailFragment();
		Bundle args = song.getBundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(LOADER_PLAYLIST_DETAIL, null, this);
		setTitleActionBar(String.format(getResources().getString(
				R.string.title_playlist_detail_fragment),
				getArguments().getString("title")));
		MainActivity.currFragmentId = R.string.title_playlist_detail_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mDialogConfirm = new DialogConfirm();
		// Routes the dialog's OK button to onClickOk.
		mDialogConfirm.callback = this;
		// update info
		mTvTitleNew.setText(getArguments().getString("title"));
		// set adapter
		mAdapter = new SingleSongAdapter(getActivity(), null, this,
				"type_playlist_detail");
		mListSong.setAdapter(mAdapter);

		mTvNotice = (TextView) view.findViewById(R.id.tvNotice);
		mTvNotice.setText(R.string.tv_no_song_in_playlist);

	}

	@Override
	public void onDownloadClicked(Song song) {

	}

	@Override
	public void onShareClicked(Song song) {
		this.song = song;
		mDialogConfirm.showMessage(getFragmentManager(), getResources()
				.getString(R.string.toast_common_confirm_delete));
	}

	@Override
	protected void setActionUrlExtras() {
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle extras) {
		Loader<Cursor> loader = null;

		switch (id) {
		case LOADER_PLAYLIST_DETAIL:
			// Both columns are named through AppContract.getAlias for the albums table. The type
			// is compared as a literal, while the album id is bound from the arguments.
			String where = AppContract.getAlias("albums",
					"type")
					+ " = "
					+ "'"
					+ "type_playlist"
					+ "'"
					+ " AND "
					+ AppContract.getAlias("albums", "_id")
					+ " = ?";

			loader = new CursorLoader(getActivity(),
					AppContract.AlbumDetail.CONTENT_ALBUM_JOIN_SONG, null,
					where, new String[] { getArguments().getString("_id") },
					null);
			break;
		default:
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mPrgLoading.setVisibility(View.GONE);
		Log.i("trace", "trace finish");
		// The list takes the cursor, empty or not; an empty one also shows the notice.
		mAdapter.changeCursor(cursor);
		// On an empty result only the notice is shown; the list's visibility is left unchanged.
		if (cursor.getCount() > 0) {
			mTvNotice.setVisibility(View.GONE);
			mListSong.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
		} else {
			mTvNotice.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setWhere() {

	}

	@Override
	public void onClickOk() {
		// Only the link between this song and this playlist is deleted; the song row itself stays.
		String where = "song_id" + "=?"
				+ " AND " + "album_id" + "=?";
		String[] whereArgs = new String[] { String.valueOf(song.id),
				getArguments().getString("_id") };
		int deleted = getContentResolver().delete(
				AppContract.AlbumDetail.CONTENT_URI, where, whereArgs);
		// Success needs exactly one deleted row, so 0 or 2 removed rows both show the error toast.
		if (deleted == 1) {
			// The join URI is notified because the delete went through the AlbumDetail URI, while
			// this fragment's loader queries the join URI.
			getContentResolver().notifyChange(
					AppContract.AlbumDetail.CONTENT_ALBUM_JOIN_SONG, null);
			showToast(String.format(getResources().getString(
					R.string.toast_delete_favorite_song_success), song.title));
		} else {
			showToast(String.format(getResources().getString(
					R.string.toast_delete_favorite_song_error),
					song.title));
		}
	}
}
