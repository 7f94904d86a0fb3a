/*
 * Lists the user's playlists, Albums rows of type type_playlist ordered by "_id", with buttons to
 * create, edit and delete them and a select-all checkbox. The loader feeds a PlaylistAdapter whose
 * holderCheckStatus and mapViews, both indexed by row position, hold the checked state and row
 * views. Edit and delete read those maps. Bulk delete goes through a confirm dialog whose OK calls
 * deletePlaylist. Of the adapter's row callbacks, download opens the edit dialog and share deletes
 * a playlist at once.
 */
package com.mitetix.djonline.fragments.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.adapters.PlaylistAdapter;
import com.mitetix.djonline.fragments.BaseSingleSongFragment;
import com.mitetix.djonline.fragments.dialogs.DialogConfirm;
import com.mitetix.djonline.fragments.dialogs.DialogCreateNewPlaylist;
import com.mitetix.djonline.fragments.dialogs.DialogEditPlaylist;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.widgets.RowPlaylist;

public class PlaylistFragment extends BaseSingleSongFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,DialogConfirm.OnClickConfirm {
	public static final String TAG = PlaylistFragment.class.getSimpleName();
	private PlaylistAdapter mAdapter;
	private DialogCreateNewPlaylist mDialogCreatePlaylist;
	private DialogEditPlaylist mDialogEdit;
	private DialogConfirm mDialogConfirm;
	private ImageView mImgCreate, mImgEdit, mImgDelete;
	private TextView mTvSelectAll, mTvNotice;
	private CheckBox mCkbSelectAll;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(LOADER_PLAYLIST, null, this);
		setTitleActionBar(R.string.title_playlist_fragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_playlist, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mDialogCreatePlaylist = new DialogCreateNewPlaylist();
		mDialogConfirm=new DialogConfirm();
		mDialogConfirm.callback=this;
		mImgCreate = (ImageView) view.findViewById(R.id.imgCreatePlaylist);
		mImgEdit = (ImageView) view.findViewById(R.id.imgEditPlaylist);
		mImgDelete = (ImageView) view.findViewById(R.id.imgDeletePlaylist);
		mTvSelectAll = (TextView) view.findViewById(R.id.tvSelectAll);
		mCkbSelectAll = (CheckBox) view.findViewById(R.id.ckcSelectAll);
		mImgCreate.setOnClickListener(this);
		mImgEdit.setOnClickListener(this);
		mImgDelete.setOnClickListener(this);
		mTvSelectAll.setOnClickListener(this);
		mCkbSelectAll.setOnCheckedChangeListener(this);
		// set adapter
		mAdapter = new PlaylistAdapter(getActivity(), null);
		mListSong.setAdapter(mAdapter);
		mTvNotice = (TextView) view.findViewById(R.id.tvNotice);
		mTvNotice.setText(R.string.tv_no_playlist);
	}

	@Override
	public void onDownloadClicked(Song song) {
		// The download slot of a row opens the edit dialog for that playlist.
		mDialogEdit.show(getActivity(), song);
	}

	@Override
	public void onShareClicked(Song song) {
		// The playlist's id is album_id in AlbumDetail and "_id" in Albums, so one argument array
		// serves both deletes. Song links go first, then the playlist row.
		String[] whereArgs = new String[] { String.valueOf(song.id) };
		String where = "album_id" + "=?";
		getContentResolver().delete(AppContract.AlbumDetail.CONTENT_URI, where,
				whereArgs);
		where = "_id" + "=?";
		int deleted = getContentResolver().delete(
				AppContract.Albums.CONTENT_URI, where, whereArgs);
		// Only the Albums delete decides the toast; exactly one removed row counts as success.
		if (deleted == 1) {
			getContentResolver()
					.notifyChange(AppContract.Albums.CONTENT_URI, null);
			showToast(String.format(getResources().getString(
					R.string.toast_delete_favorite_song_success), song.title));
		} else {
			showToast(String.format(getResources().getString(
					R.string.toast_delete_favorite_song_error), song.title));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Notifying the Albums URI on each resume prompts its observers, such as the playlist
		// loader, to reload.
		getContentResolver().notifyChange(AppContract.Albums.CONTENT_URI, null);
		((MainActivity) getActivity())
				.setCurrentFragmentPos(POS_PLAYLIST);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle extras) {
		Loader<Cursor> loader = null;
		String ordering = "_id" + " ASC";
		switch (id) {
		case LOADER_PLAYLIST:
			String where = "type" + " = '"
					+ "type_playlist" + "'";
			loader = new CursorLoader(getActivity(),
					AppContract.Albums.CONTENT_URI, null, where, null, ordering);
			break;
		default:
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mPrgLoading.setVisibility(View.GONE);
		mAdapter.changeCursor(cursor);
		if (cursor.getCount() > 0) {
			mTvNotice.setVisibility(View.GONE);
			mListSong.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
		} else {
			mTvNotice.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setActionUrlExtras() {

	}

	@Override
	protected void setWhere() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvSelectAll:
			// Tapping the label flips the checkbox, which then runs onCheckedChanged like a direct
			// tap would.
			mCkbSelectAll.setChecked(!mCkbSelectAll.isChecked());
			break;
		case R.id.imgCreatePlaylist:
			mDialogCreatePlaylist.show(getFragmentManager(), "");
			break;
		case R.id.imgEditPlaylist:
			int count = mAdapter.getCountSelected();
			// Edit works only with exactly one playlist checked. The loop takes the first checked
			// position and reads its song from the row view in mapViews.
			if (count == 1) {
				for (int i = 0; i < mAdapter.getCount(); i++) {

					if (mAdapter.holderCheckStatus.get(i)) {
						RowPlaylist row = (RowPlaylist) mAdapter.mapViews.get(i);
						mDialogEdit = new DialogEditPlaylist();
						mDialogEdit.show(getActivity(), row.song);
						break;
					}
				}
			}
			break;
		case R.id.imgDeletePlaylist:
			// With nothing checked, the press is ignored and no dialog appears.
			if (mAdapter.getCountSelected() > 0) {
				mDialogConfirm.showMessage(getFragmentManager(), getResources()
						.getString(R.string.toast_common_confirm_delete));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Deletes every checked playlist and its song links; deleted counts the playlist rows removed.
	 */
	private void deletePlaylist() {
		int deleted = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {

			if (mAdapter.holderCheckStatus.get(i)) {
				RowPlaylist row = (RowPlaylist) mAdapter.mapViews.get(i);
				String[] whereArgs = new String[] { String.valueOf(row.song.id) };
				String where = "_id" + " = ?";
				// deleted sums only Albums rows, e.g. two checked playlists each removed gives 2;
				// AlbumDetail deletions aren't counted.
				deleted += getContentResolver().delete(
						AppContract.Albums.CONTENT_URI, where, whereArgs);
				// delete album_detail of playlist
				where = "album_id" + " = ?";
				getContentResolver().delete(AppContract.AlbumDetail.CONTENT_URI,
						where, whereArgs);
			}
		}
		// One toast and a single notify are sent after the loop rather than one per playlist.
		if (deleted > 0) {
			((MainActivity) getActivity())
					.showToast(R.string.toast_common_confirm_success);
			getContentResolver()
					.notifyChange(AppContract.Albums.CONTENT_URI, null);
		} else {
			((MainActivity) getActivity())
					.showToast(R.string.toast_common_confirm_error);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {

		// The label names the action the next tap would take.
		if (checked) {
			mTvSelectAll.setText(R.string.tv_un_select_all);
		} else {
			mTvSelectAll.setText(R.string.tv_select_all);
		}
		// The adapter checks or unchecks every row to match the box.
		mAdapter.setIsCheckedAll(checked);
	}

	@Override
	public void onClickOk() {
		// This dialog is only opened by the delete button, so OK always means bulk delete.
		deletePlaylist();
		
	}
}
