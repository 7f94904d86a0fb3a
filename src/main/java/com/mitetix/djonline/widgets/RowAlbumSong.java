/*
 * A list row for one song of an album, built from the cursor's current row; it shows the title and
 * the play and download counts, and shows the "current" marker and playing label only on the
 * selected position.
 */
package com.mitetix.djonline.widgets;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.resources.Song;

public class RowAlbumSong extends LinearLayout {

	private TextView mTvTitle;
	private RelativeLayout mRlCurrent;
	private TextView mTvPlayTime;
	private TextView mTvPlaying;

	public RowAlbumSong(Context context) {
		super(context);
		init();
	}

	public RowAlbumSong(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RowAlbumSong(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.row_album_song, this,
				true);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mRlCurrent = (RelativeLayout) findViewById(R.id.layoutCurrent);
		mTvPlayTime = (TextView) findViewById(R.id.tvPlayTime);
		mTvPlaying = (TextView) findViewById(R.id.tvPlaying);
	}

	/**
	 * The cursor must already sit on the row to show. Both branches set visibility, so the result
	 * depends only on this call's positions; a selectedPos matching no row hides the markers on
	 * every row.
	 */
	public void update(Cursor c, int itemPos, int selectedPos, String type) {
		Song song = new Song(c, type);
		mTvTitle.setText(song.title);
		if (selectedPos != itemPos) {
			mRlCurrent.setVisibility(View.GONE);
			mTvPlaying.setVisibility(View.GONE);
		} else {
			mRlCurrent.setVisibility(View.VISIBLE);
			mTvPlaying.setVisibility(View.VISIBLE);
		}
		// Unlike PlayerSongInfo, counts are passed as read, with no "0" default for empty values.
		mTvPlayTime.setText(String.format(
				getContext().getString(R.string.tv_song_info), song.play_times,
				song.download_times));

	}

}
