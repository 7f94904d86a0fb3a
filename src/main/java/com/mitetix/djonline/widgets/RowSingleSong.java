/*
 * A list row for one song or playlist with favorite, playlist, download and share icons. update
 * reads the cursor row according to the type string, choosing which icons are hidden and how the
 * share icon looks. Every icon tap forwards the row's current song to the OnMenuActionClicked
 * callback. setCallback has to come before any tap, since mCallback is called without a null
 * check.
 */
package com.mitetix.djonline.widgets;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.resources.Album;
import com.mitetix.djonline.resources.Song;

public class RowSingleSong extends LinearLayout implements View.OnClickListener {

	private TextView mTvTitle;
	private ImageView mImgAddToFavorite;
	private ImageView mImgAddToPlaylist;
	private ImageView mImgDownload;
	private ImageView mImgShare;
	private OnMenuActionClicked mCallback;
	private Song mSong;

	public RowSingleSong(Context context) {
		super(context);
		init();
	}

	public RowSingleSong(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.row_single_song,
				this, true);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mImgAddToFavorite = (ImageView) findViewById(R.id.imgAddToFavorite);
		mImgAddToPlaylist = (ImageView) findViewById(R.id.imgAddToPlaylist);
		mImgDownload = (ImageView) findViewById(R.id.imgDownload);
		mImgShare = (ImageView) findViewById(R.id.imgShare);
		mImgAddToFavorite.setOnClickListener(this);
		mImgAddToPlaylist.setOnClickListener(this);
		mImgDownload.setOnClickListener(this);
		mImgShare.setOnClickListener(this);
	}

	/**
	 * Nothing in this class makes the icon visible again.
	 */
	public void hideAddToFavorite() {
		mImgAddToFavorite.setVisibility(View.GONE);
	}

	public void update(Cursor cursor, String type) {
		// A playlist row is read as an Album and wrapped into a Song, and cannot be added to a
		// playlist or favorites.
		if ("type_playlist".equals(type)) {
			Album album = new Album(cursor, "");
			mImgAddToPlaylist.setVisibility(View.GONE);
			mImgAddToFavorite.setVisibility(View.GONE);
			mSong = new Song(album);
			mTvTitle.setText(mSong.title);
		} else {
			mSong = new Song(cursor, type);
			// Favorite and playlist-detail rows show a delete drawable, but the view id stays
			// imgShare, so a tap still reaches onShareClicked; the callback has to tell delete
			// from share.
			if ("type_favorite".equals(type)) {
				mImgShare.setBackgroundResource(R.drawable.btn_delete_state);
			} else if ("type_playlist_detail".equals(type)) {
				mImgShare.setBackgroundResource(R.drawable.btn_delete_state);
			}
			mTvTitle.setText(mSong.title);
		}
	}

	/**
	 * The song bound by the last update; null before the first one.
	 */
	public Song getSong() {
		return mSong;
	}

	public void setCallback(OnMenuActionClicked callback) {
		mCallback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgShare:
			mCallback.onShareClicked(mSong);
			break;
		case R.id.imgDownload:
			mCallback.onDownloadClicked(mSong);
			break;
		case R.id.imgAddToPlaylist:
			mCallback.onAddToPlaylistClicked(mSong);
			break;
		case R.id.imgAddToFavorite:
			mCallback.onAddToFavoriteClicked(mSong);
			break;
		}
	}

	/**
	 * Each method receives the row's current song.
	 */
	public interface OnMenuActionClicked {
		public void onAddToPlaylistClicked(Song song);

		public void onDownloadClicked(Song song);

		public void onAddToFavoriteClicked(Song song);

		public void onShareClicked(Song song);

	}

}
