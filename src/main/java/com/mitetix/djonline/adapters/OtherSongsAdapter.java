/*
 * Shows the same RowAlbumSong rows as AlbumSongsAdapter, but starts with no selected row and
 * passes an empty type string to RowAlbumSong.update.
 */
package com.mitetix.djonline.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.mitetix.djonline.widgets.RowAlbumSong;

public class OtherSongsAdapter extends AlbumSongsAdapter {

    public OtherSongsAdapter(Context context, Cursor c) {
        super(context, c);
        // No row is highlighted until setSelectedPos picks the playing song.
        mSelectedPos = -1;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RowAlbumSong rowAlbumSong = (RowAlbumSong) view;
        // mItemPos is still set by the inherited getView just before this runs.
        rowAlbumSong.update(cursor, mItemPos, mSelectedPos, "");
    }

}
