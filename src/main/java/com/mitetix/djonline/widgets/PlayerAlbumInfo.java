/*
 * Song info panel reused for albums; only the XML-attribute constructor hides the album name row.
 */
package com.mitetix.djonline.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mitetix.djonline.R;

public class PlayerAlbumInfo extends PlayerSongInfo {

	public PlayerAlbumInfo(Context context) {
		super(context);
	}

	public PlayerAlbumInfo(Context context, AttributeSet attrs){
		super(context, attrs);
		findViewById(R.id.layoutAlbumName).setVisibility(View.GONE);
	}
}
