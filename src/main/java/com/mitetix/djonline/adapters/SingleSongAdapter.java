/*
 * Binds each cursor row to a RowSingleSong. The type string chosen at construction is passed to
 * every update call, and the menu callback is attached once to each newly created row.
 */
package com.mitetix.djonline.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mitetix.djonline.widgets.RowSingleSong;

public class SingleSongAdapter extends CursorAdapter {
    // Type of list item
    public static final String TYPE_HOME = "type_home";
    public static final String TYPE_PLAYLIST = "type_playlist";
    public static final String TYPE_FAVORITE = "type_favorite";
    public static final String TYPE_PLAYLIST_DETAIL = "type_playlist_detail";

    private RowSingleSong.OnMenuActionClicked mCallback;
    private String mType;

    public SingleSongAdapter(Context context, Cursor c,
                             RowSingleSong.OnMenuActionClicked callback, String type) {
        super(context, c, false);
        mCallback = callback;
        mType = type;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        RowSingleSong rowSingleSong = (RowSingleSong) view;
        rowSingleSong.update(cursor, mType);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        RowSingleSong rowSingleSong = new RowSingleSong(context);
        // The callback is set only here, because a recycled row already holds it when bindView
        // runs again.
        rowSingleSong.setCallback(mCallback);
        return rowSingleSong;
    }
}
