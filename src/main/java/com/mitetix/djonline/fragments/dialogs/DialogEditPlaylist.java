/*
 * Shows a dialog that renames a playlist passed in as a Song, whose id is the Albums _id to match
 * and whose title prefills the field. Pressing Ok updates that row's title, shows a toast saying
 * whether any row changed, notifies observers of the Albums URI and dismisses. Cancel only
 * dismisses.
 */
package com.mitetix.djonline.fragments.dialogs;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Song;

public class DialogEditPlaylist extends DialogFragment implements
		 	OnClickListener {
	protected TextView mBtnOk;
	protected TextView mBtnCancel;
	protected EditText mEdtNewPlaylist;	
	private Song mSong;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_edit_playlist, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);

		mEdtNewPlaylist = (EditText) view.findViewById(R.id.edtPlaylist);
		mBtnOk = (TextView) view.findViewById(R.id.btnOk);
		mBtnCancel = (TextView) view.findViewById(R.id.btnCancel);

		// show() puts mSong in the arguments, so a recreated dialog has it too.
		mSong = new Song(getArguments());
		String playlistName = mSong.title;
		mEdtNewPlaylist.setText(playlistName);
		mEdtNewPlaylist.refreshDrawableState();

		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		mEdtNewPlaylist.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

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
	public void onClick(View v) {
		if (mBtnOk.equals(v)) {
			String playlistName = mEdtNewPlaylist.getText().toString();
			// An empty name leaves the dialog open with no change; the watcher normally keeps Ok
			// disabled in that case.
			if (!TextUtils.isEmpty(playlistName)) {
				String selection = "_id=?";

				ContentValues values = new ContentValues();
				values.put("title", playlistName);

				// Only the title changes and _id keeps its value, so AlbumDetail rows stored under
				// that id still match. update returns the number of rows changed, and 0 means no
				// row had that id.
				int update = getActivity().getContentResolver().update(
						AppContract.Albums.CONTENT_URI, values, selection,
						new String[] { String.valueOf(mSong.id) });

				if (update > 0) {
					showToast(R.string.toast_edit_playlist_success);
				} else {
					showToast(R.string.toast_edit_playlist_error);
				}
				// Sent whatever the update result was, after the toast.
				getActivity().getContentResolver().notifyChange(
						AppContract.Albums.CONTENT_URI, null);
				dismiss();
			}
		} else if (mBtnCancel.equals(v)) {
			dismiss();
		}
	}

	/**
	 * Takes a string resource id; the host must be MainActivity.
	 */
	private void showToast(int msg) {
		((MainActivity)getActivity()).showToast(msg);	
	}

	public void show(FragmentActivity context, Song song) {
		setArguments(song.getBundle());
		show(context.getSupportFragmentManager(), "");
		mSong = song;
		// On the first show the view is not created yet, so this branch is skipped and
		// onViewCreated sets the text from the arguments instead.
		if (mEdtNewPlaylist != null) {
			mEdtNewPlaylist.setText(song.title);
		}
	}
}
