/*
 * Shows albums in a grid backed by a CursorLoader over the albums provider, while online requests
 * fill that provider page by page. onViewCreated wires the grid and sends the first request.
 * Reaching the bottom of the grid bumps mPage, sends another request and shows the footer, which
 * requestComplete hides again. The loader, started in onActivityCreated, swaps each new cursor
 * into the adapter. Tapping a cell opens a player fragment for that cell's album.
 */
package com.mitetix.djonline.fragments.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.adapters.AlbumsAdapter;
import com.mitetix.djonline.fragments.BaseOnlineFragment;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.utils.Logger;
import com.mitetix.djonline.widgets.LoadingDataView;
import com.mitetix.djonline.widgets.RowAlbums;

public class AlbumsFragment extends BaseOnlineFragment {

    public static final String TAG = AlbumsFragment.class.getSimpleName();

    private GridView mGridAlbums;
    private AlbumsAdapter mAdapter;
    private LoadingDataView mPrgLoading;
    /**
     * Item count at which the last page request was sent; a new request fires only after the grid
     * grows past it, so repeated scroll events at the same bottom send one request.
     */
    private int mTotalLastCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.fragment_albums, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setCurrentFragmentPos(POS_ALBUMS);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleActionBar(R.string.title_albums_fragment);
        mGridAlbums = (GridView) view.findViewById(R.id.gridAlbums);
        mAdapter = new AlbumsAdapter(getActivity(), null);
        mPrgLoading = (LoadingDataView) view.findViewById(R.id.prgLoading);
        mGridAlbums.setAdapter(mAdapter);
        mGridAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each cell must be a RowAlbums, since the cast throws ClassCastException
                // otherwise; its album is what the player receives.
                RowAlbums row = (RowAlbums) view;
                PlayerAlbumFragment f = PlayerAlbumFragment.newInstance(row.album);
                ((MainActivity) getActivity()).replaceFragment(f, PlayerAlbumFragment.TAG, true);
            }
        });
        mGridAlbums.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                Logger.debug("count", "firstVisibleItem " + firstVisibleItem
                        + " visibleItemCount " + visibleItemCount + " totalItemCount "
                        + totalItemCount);
                // Example: firstVisibleItem 12, visibleItemCount 8, totalItemCount 20 and
                // mTotalLastCount 0 give totalVisible 20, so the page is bumped and
                // mTotalLastCount becomes 20; later events at 20 items fail the second test until
                // new rows arrive. firstVisibleItem > 0 keeps a first page that fits on screen
                // from triggering a request.
                int totalVisible = firstVisibleItem + visibleItemCount;
                // request the next page once the end of the grid is reached
                if (firstVisibleItem > 0 && mTotalLastCount < totalItemCount
                        && totalVisible == totalItemCount) {
                    mPage++;
                    sendRequest();
                    mFooter.setVisibility(View.VISIBLE);
                    mTotalLastCount = totalItemCount;
                }
                
            }
        });
        mTvTitleNew = (TextView) view.findViewById(R.id.tvTitleNew);
        mTvTitleNew.setText("LIST ALBUM");
        sendRequest();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This loader id must match the cases in onCreateLoader and onLoadFinished; any other id gets
        // a null loader.
        getLoaderManager().initLoader(LOADER_ALBUMS_ID, null, this);
    }
    
    @Override
    protected void requestComplete() {
        super.requestComplete();
        // Hides the footer shown when a further page was requested.
        mFooter.setVisibility(View.GONE);
    }
    
    @Override
    protected void setActionUrlExtras() {
        mAction = "com.example.frameworkclean.GET_ALBUMS";
        mExtras = new Bundle();
        // Only the page number, as a string, goes into the extras, taken from mPage at the time
        // this runs.
        mExtras.putString("page", String.valueOf(mPage));
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        switch (id) {
        case LOADER_ALBUMS_ID:
            // Only rows whose type is 'type_album' are selected; a null projection returns all
            // columns and a null sort order leaves the provider's default.
            cursorLoader = new CursorLoader(
                    getActivity(),
                    AppContract.Albums.CONTENT_URI,
                    null,
                    "type = 'type_album'", null,
                    null);
            break;
        }
        return cursorLoader;
    }
    
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
        case LOADER_ALBUMS_ID:
            // The loading view hides only when the cursor has rows, so an empty result keeps it
            // shown.
            if (data.getCount() > 0 && mPrgLoading.getVisibility() == View.VISIBLE) {
                mPrgLoading.setVisibility(View.GONE);
            }
            // changeCursor closes the previous cursor once the new one is in place.
            mAdapter.changeCursor(data);
            break;
        }
        
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the adapter holds no reference to data the loader is about to close.
        mAdapter.changeCursor(null);
    }
}
