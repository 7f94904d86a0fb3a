/*
 * A list row for one album: it reads an Album from the cursor's current row, shows its title and
 * hands the thumbnail URL to Universal Image Loader with the caller's display options; the public
 * album field keeps the last album bound.
 */
package com.mitetix.djonline.widgets;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.resources.Album;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RowAlbums extends LinearLayout {
	private ImageView mImgThumb;
	private TextView mTvTitle;
	public Album album;

	public RowAlbums(Context context) {
		super(context);
		init();
	}

	public RowAlbums(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.row_albums, this,
				true);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mImgThumb = (ImageView) findViewById(R.id.imgThumb);
	}

	public void update(Cursor cursor, DisplayImageOptions options) {
		Album album = new Album(cursor, "");
		this.album = album;
		mTvTitle.setText(album.title);
		// The loader fills the image view asynchronously, so the thumbnail can appear after update
		// returns.
		ImageLoader.getInstance().displayImage(
				album.thumbnail, mImgThumb, options);
	}

}
