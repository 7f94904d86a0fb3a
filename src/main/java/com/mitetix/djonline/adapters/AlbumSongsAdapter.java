/*
 * Binds each cursor row to a RowAlbumSong view, passing the row's list position, the selected
 * position and the fixed type "type_playlist_detail" to RowAlbumSong.update. The override of
 * getView stores the position that bindView later reads, and setSelectedPos redraws the rows with
 * a new selection.
 */
package com.mitetix.djonline.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mitetix.djonline.widgets.RowAlbumSong;

public class AlbumSongsAdapter extends CursorAdapter {

    protected int mItemPos;
    /**
     * Starts at 0, so the first row counts as selected until setSelectedPos is called.
     */
    protected int mSelectedPos = 0;

    public AlbumSongsAdapter(Context context, Cursor c) {
        super(context, c, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new RowAlbumSong(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bindView receives only the cursor, so the position is stored here first, and
        // super.getView then calls newView and bindView for this same row.
        mItemPos = position;
        return super.getView(position, convertView, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RowAlbumSong rowAlbumSong = (RowAlbumSong) view;
        rowAlbumSong.update(cursor, mItemPos, mSelectedPos, "type_playlist_detail");
    }

    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
        // Rebinds the visible rows so each one is given the new selected position.
        notifyDataSetChanged();
    }

}
