/*
 * Shows a dialog that adds one song to a playlist. The user either picks an existing playlist from
 * a spinner or types a new playlist name. A cursor loader, started in onActivityCreated, queries
 * Albums rows of type type_playlist and fills the spinner titles and the parallel mListPlaylistId
 * list. Picking a spinner entry or pressing Ok ends in saveSongToDb, which writes an AlbumDetail
 * row linking the playlist id to mSong.id, reports the outcome through MainActivity's toast and
 * dismisses. Subclasses override onViewCreated and saveSongToDb to reuse the same flow.
 */
package com.mitetix.djonline.fragments.dialogs;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.adapters.SpinnerPlaylistAdapter;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Album;
import com.mitetix.djonline.resources.Song;

import java.util.ArrayList;

public class DialogAddToPlaylist extends DialogFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, OnClickListener {
	
	protected EditText mEdtNewPlaylist;
	protected Spinner mSpinnerPlaylist;
	protected TextView mBtnOk;
	protected TextView mBtnCancel;
	protected ArrayList<String> mListPlaylist;
	/**
	 * Playlist ids in loader order; index i matches spinner position i + 1, because position 0
	 * holds the hint.
	 */
	protected ArrayList<String> mListPlaylistId = new ArrayList<String>();
	protected SpinnerPlaylistAdapter mAdapterPlaylist;
	/**
	 * The only loader id onCreateLoader handles; any other id gets a null loader.
	 */
	protected static final int LOADER_PLAYLIST_ID = 100;

	/**
	 * Song being added; it is read from the arguments in onViewCreated and also set directly in
	 * show(). It is null when the dialog is shown without arguments.
	 */
	protected Song mSong;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_to_playlist, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);
		// DialogCreateNewPlaylist is shown without a song, so it has no arguments.
		if (getArguments() != null)
			mSong = new Song(getArguments());

		mListPlaylist = new ArrayList<String>();
		mAdapterPlaylist = new SpinnerPlaylistAdapter(getActivity(),
				mListPlaylist);
		mEdtNewPlaylist = (EditText) view.findViewById(R.id.edtNewPlaylist);
		mBtnOk = (TextView) view.findViewById(R.id.btnOk);
		mBtnCancel = (TextView) view.findViewById(R.id.btnCancel);
		mSpinnerPlaylist = (Spinner) view.findViewById(R.id.spinnerPlaylist);
		mSpinnerPlaylist.setAdapter(mAdapterPlaylist);

		// Runs before the TextWatcher is attached, so clearing the field here does not toggle Ok.
		mEdtNewPlaylist.setText("");
		mSpinnerPlaylist.setSelection(0);
		mSpinnerPlaylist
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View itemView,
							int position, long id) {
						// position 0 is the "choose playlist" hint
						if (position != 0) {
							// The spinner holds playlist titles; mListPlaylistId holds their ids,
							// one place behind the hint.
							String playlistId = mListPlaylistId.get(position - 1);
							// A duplicate link is refused with a toast and the dialog stays open;
							// otherwise saveSongToDb inserts the link and dismisses.
							if (checkSongExist(playlistId)) {
								showToast(getResources().getString(R.string.toast_exist_song_in_playlist));
							} else {
								saveSongToDb(playlistId);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		mEdtNewPlaylist.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Ok is enabled only while the name field has text; onClick also rechecks for an
				// empty name.
				if (TextUtils.isEmpty(mEdtNewPlaylist.getText())) {
					mBtnOk.setEnabled(false);
				} else {
					mBtnOk.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses an existing loader with this id, so a recreated fragment gets the
		// cached cursor rather than a fresh query.
		getLoaderManager().initLoader(LOADER_PLAYLIST_ID, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;
		String selection = "";
		switch (id) {
		case LOADER_PLAYLIST_ID:
			selection = "type='type_playlist'";
			cursorLoader = new CursorLoader(getActivity(),
					AppContract.Albums.CONTENT_URI, null, selection, null, null);
			break;
		}
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// Each delivered cursor clears the typed name.
		mEdtNewPlaylist.setText("");
		// Rebuilds both lists from scratch so they stay aligned. For example, rows A (id a) and B
		// (id b) give spinner [hint, A, B] and ids [a, b], so position 2 maps to ids.get(1) = b.
		// With no rows the spinner is hidden and only the new-name path remains.
		if (c.getCount() > 0 && c.moveToFirst()) {

			mAdapterPlaylist.clear();
			mListPlaylistId.clear();
			mAdapterPlaylist.add(getResources().getString(R.string.common_choose_playlist));

			do {
				Album album = new Album(c, "");
				mAdapterPlaylist.add(album.title);
				mListPlaylistId.add(album.id);
			} while (c.moveToNext());
			mAdapterPlaylist.notifyDataSetChanged();
		} else {
			mSpinnerPlaylist.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onClick(View v) {
		if (mBtnOk.equals(v)) {
			String playlistName = mEdtNewPlaylist.getText().toString();
			if (!TextUtils.isEmpty(playlistName)) {
				// Playlists use their typed name as _id, so this lookup by name finds an existing
				// playlist with the same name.
				String selection = "_id=?";
				Cursor cursor = getActivity().getContentResolver().query(
						AppContract.Albums.CONTENT_URI, null, selection,
						new String[] { playlistName }, null);

				if (cursor != null && cursor.getCount() > 0) {
					cursor.close();
					showToast(getResources().getString(R.string.toast_exist_playlist_song));
				} else {
					if (cursor != null) {
						cursor.close();
					}
					// The new playlist row stores the name as both _id and title, and the song is
					// then linked to it by that name.
					ContentValues values = new ContentValues();
					values.put("_id",
							playlistName);
					values.put("title",
							playlistName);
					values.put("type",
							"type_playlist");
					getActivity().getContentResolver().insert(
							AppContract.Albums.CONTENT_URI, values);
					saveSongToDb(playlistName);
				}
			}
		} else if (mBtnCancel.equals(v)) {
			dismiss();
		}
	}

	/**
	 * Returns true when an AlbumDetail row already pairs this playlist id with mSong.id; the
	 * cursor is closed on both paths.
	 */
	protected boolean checkSongExist(String playlistId) {
		String selection = "album_id=? AND song_id=?";
		Cursor cursor = getActivity().getContentResolver().query(
				AppContract.AlbumDetail.CONTENT_URI, null, selection,
				new String[] { playlistId, String.valueOf(mSong.id) }, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return false;
		}
	}

	/**
	 * Inserts the playlist-song link and treats a null Uri from insert as failure. Both outcomes
	 * format the song title into the toast and then dismiss the dialog.
	 */
	protected void saveSongToDb(String playlistId) {
		ContentValues values = new ContentValues();
		values.put("album_id", playlistId);
		values.put("song_id", mSong.id);
		Uri uri = getActivity().getContentResolver().insert(
				AppContract.AlbumDetail.CONTENT_URI, values);
		String msg = "";
		if (uri != null) {
			msg = String.format(getResources().getString(R.string.toast_add_playlist_success), mSong.title);
		} else {
			msg = String.format(getResources().getString(R.string.toast_add_playlist_error), mSong.title);
		}
		showToast(msg);
		dismiss();
	}

	/**
	 * The host activity must be MainActivity, or this cast throws.
	 */
	protected void showToast(String msg) {
		((MainActivity)getActivity()).showToast(msg);
	}

	/**
	 * mSong is assigned after show() is called, which works because show() only commits a
	 * transaction and the view callbacks that read mSong run later. The song also goes in the
	 * arguments, from which a recreated instance reads it back.
	 */
	public void show(FragmentActivity context, Song song) {
		setArguments(song.getBundle());
		show(context.getSupportFragmentManager(), "");
		mSong = song;
	}	
}
