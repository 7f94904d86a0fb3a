package com.mitetix.djonline.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.mitetix.djonline.widgets.RowAlbumSong;

public class OtherSongsAdapter extends AlbumSongsAdapter {

    /**
     * This field hides the parent's mSelectedPos, so setSelectedPos changes the parent copy and
     * bindView here keeps passing -1.
     */
    protected int mSelectedPos = -1;

    public OtherSongsAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RowAlbumSong mRowAlbumSong = (RowAlbumSong) view;
        // Passes an empty type instead of the playlist-detail type the parent uses.
        mRowAlbumSong.update(cursor, mItemPos, mSelectedPos, "");
    }

}
