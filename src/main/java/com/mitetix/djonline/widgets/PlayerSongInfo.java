/*
 * A compound view showing a song's title, author, play and download counts, and the name of the
 * album it belongs to. updateInfo looks the album up through the content provider by song id and
 * stores it with albumNameClickable. The album-name click listener reads both, opening
 * PlayerAlbumFragment in the hosting MainActivity only when an album was found.
 */
package com.mitetix.djonline.widgets;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.ui.PlayerAlbumFragment;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Album;
import com.mitetix.djonline.resources.Song;

public class PlayerSongInfo extends LinearLayout {
	protected TextView mTvTitle;
	protected TextView mTvPlayTime;
	protected TextView mTvAuthor;
	protected TextView mTvAlbumName;
	private Album mAlbum;
	/**
	 * False until updateInfo finds an album row; it gates the album-name click.
	 */
	private boolean albumNameClickable;
	


	public PlayerSongInfo(Context context) {
		super(context);
		init();
	}

	public PlayerSongInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.player_song_info,
				this, true);
		mTvAuthor = (TextView) findViewById(R.id.tvAuthor);
		mTvPlayTime = (TextView) findViewById(R.id.tvPlayTime);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mTvAlbumName = (TextView) findViewById(R.id.tvAlbumName);
		mTvAlbumName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (albumNameClickable) {
					// The view's context is cast to MainActivity, so this view has to be hosted in
					// one.
					PlayerAlbumFragment f = PlayerAlbumFragment.newInstance(mAlbum);
					((MainActivity) getContext()).replaceFragment(f,
							PlayerAlbumFragment.TAG, true);
				}
			}
		});
		
	}

	public void updateInfo(Song song) {
		// Matches album rows whose song_detail_id equals the song's id; only the first match is
		// used.
		String where = "song_detail_id=?";
		Cursor cursor = getContext().getContentResolver().query(
				AppContract.Albums.CONTENT_URI, null, where,
				new String[] { String.valueOf(song.id) }, null);

		// Without an album row the default label shows and is not clickable.
		if (cursor != null && cursor.moveToFirst()) {
			mAlbum = new Album(cursor, "");
			mTvAlbumName
					.setText(mAlbum.title);
			albumNameClickable = true;
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			mTvAlbumName.setText(R.string.tv_album_name);
			albumNameClickable = false;
		}
		// Counts show "0" when the song's value is null or empty.
		String download = "0";
		String play = "0";

		// The album's author is preferred whenever the song has an album; the chosen author is
		// underlined through HTML.
		if (song.album == null) {

			if (!TextUtils.isEmpty(song.author)) {
				mTvAuthor.setText(Html.fromHtml("<u>" + song.author + "</u>"));
			}

		} else {
			if (!TextUtils.isEmpty(song.album.author)) {
				mTvAuthor.setText(Html.fromHtml("<u>" + song.album.author
						+ "</u>"));
			}
		}
		if (!TextUtils.isEmpty(song.download_times)) {
			download = song.download_times;
		}
		if (!TextUtils.isEmpty(song.play_times)) {
			play = song.play_times;
		}
		mTvTitle.setText(song.title);
		// The format string receives the play count first and the download count second.
		mTvPlayTime.setText(String.format(
				getContext().getResources().getString(R.string.tv_song_info),
				play, download));
	}

}
