/*
 * A list row for one playlist, read from the cursor as an Album and wrapped into a Song. It shows
 * the title, the number of songs counted from the album detail table, and the last play date and
 * hour when known. Its checkbox reports selection to PlaylistAdapter.OnPlaylistSelect with the
 * row's song and position. The caller sets the public onPlaylistClicked, position and isChecked
 * fields.
 */
package com.mitetix.djonline.widgets;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.adapters.PlaylistAdapter;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Album;
import com.mitetix.djonline.resources.Song;

public class RowPlaylist extends LinearLayout {

	private TextView mTvDate;
	private TextView mTvTotal;
	private TextView mTvTitle;
	private TextView mTvHour;
	public CheckBox mCkbSelect;
	public PlaylistAdapter.OnPlaylistSelect onPlaylistClicked;
	/**
	 * Mirrors the checkbox; update writes it back to the box.
	 */
	public boolean isChecked;
	public Song song;
	public int position;

	public RowPlaylist(Context context) {
		super(context);
		init();
	}

	public RowPlaylist(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RowPlaylist(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.row_playlist, this,
				true);
		mTvDate = (TextView) findViewById(R.id.tvDate);
		mTvTotal = (TextView) findViewById(R.id.tvTotal);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mTvHour = (TextView) findViewById(R.id.tvHour);
		mCkbSelect = (CheckBox) findViewById(R.id.ckbSelect);
		mCkbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton view, boolean checked) {
				// CompoundButton calls this whenever the checked state really changes, including
				// through setChecked in update, so onPlaylistClicked must be set before update; it
				// is called without a null check.
				isChecked = checked;
				onPlaylistClicked.onPlaylistSelect(song,position, checked);
			}
		});
	}

	public void update(Cursor cursor, boolean isCheckedAll) {
		Album album = new Album(cursor, "");
		// The song comes from the album, so song.id is the playlist's id used in the count query
		// below.
		song = new Song(album);
		mTvTitle.setText(song.title);
		mCkbSelect.setChecked(isChecked);

		int total = 0;
		String where = "album_id = ?";
		// Counts detail rows whose album_id equals the playlist's id; a null cursor shows a total
		// of zero.
		Cursor c = getContext().getContentResolver().query(
				AppContract.AlbumDetail.CONTENT_URI, null, where,
				new String[] { String.valueOf(song.id) }, null);
		if (c != null) {
			total = c.getCount();
			c.close();
		}
		mTvTotal.setText(String.format(
				getResources().getString(R.string.tv_playlist_total), total));
		// Date and hour are shown or hidden together, depending only on whether a last-play date
		// exists.
		if (TextUtils.isEmpty(album.lastPlayDate)) {
			mTvDate.setVisibility(View.GONE);
			mTvHour.setVisibility(View.GONE);
		} else {
			mTvDate.setVisibility(View.VISIBLE);
			mTvHour.setVisibility(View.VISIBLE);
			mTvDate.setText(album.lastPlayDate);
			mTvHour.setText(album.lastPlayHour);
		}
	}

}
