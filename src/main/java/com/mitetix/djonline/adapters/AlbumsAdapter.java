package com.mitetix.djonline.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mitetix.djonline.R;
import com.mitetix.djonline.widgets.RowAlbums;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AlbumsAdapter extends CursorAdapter {

    private DisplayImageOptions mOptions;

    public AlbumsAdapter(Context context, Cursor c) {
        super(context, c, false);
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error).cacheInMemory(true).build();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new RowAlbums(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((RowAlbums) view).update(cursor, mOptions);
    }
}
