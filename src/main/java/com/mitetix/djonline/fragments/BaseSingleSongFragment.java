/*
 * Abstract base for song-list screens: it shows rows from the songs content provider in a paged
 * list and handles each row's favorite, playlist, download and share actions. Subclasses set
 * mWhere in setWhere, which onCreateLoader calls before it builds the CursorLoader. onLoadFinished
 * then swaps the result into the adapter. When the user scrolls to the end, the next page is
 * requested through the inherited sendRequest, and requestComplete clears mRequestId so that a
 * later scroll can request again. Sharing is two steps: onShareClicked stores the song in
 * mShareSong, and the dialog callback built in onCreate reads it back.
 */
package com.mitetix.djonline.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.adapters.SingleSongAdapter;
import com.mitetix.djonline.fragments.dialogs.DialogAddToPlaylist;
import com.mitetix.djonline.fragments.dialogs.DialogShare;
import com.mitetix.djonline.fragments.ui.FavoriteFragment;
import com.mitetix.djonline.fragments.ui.PlayerSongFragment;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.utils.Logger;
import com.mitetix.djonline.widgets.LoadingDataView;
import com.mitetix.djonline.widgets.RowSingleSong;
import com.facebook.widget.FacebookDialog;

public abstract class BaseSingleSongFragment extends BaseOnlineFragment
        implements RowSingleSong.OnMenuActionClicked, AdapterView.OnItemClickListener {
    public final static int HOME_ID = 0;
    public static final int TOP_MUSIC_DJ_ID = 1;
    public static final int TOP_10_DOWNLOAD_ID = 2;
    public final static int TOP_RATE_ID = 3;
    public static final int CATEGORY_1_ID = 4;
    public static final int CATEGORY_2_ID = 5;
    public static final int MY_FAVORITE_LIST_ID = 6;
    public static final int MY_PLAYLIST_ID = 7;

    protected ListView mListSong;
    protected SingleSongAdapter mAdapter;
    protected boolean mIsOnline;
    protected LoadingDataView mPrgLoading;
    protected DialogAddToPlaylist mDialogAddToPlaylist;
    protected DialogShare mDialogShare;
    protected DialogShare.OnShareClicked mShareCallback;
    protected TextView mTvTitleNew;
    /**
     * Selection clause for the songs query, written by the subclass's setWhere each time
     * onCreateLoader runs.
     */
    protected String mWhere;
    private boolean isFirstPageFull;
    /**
     * The song the share dialog acts on; onShareClicked sets it before showing the dialog, and
     * each share callback reads it.
     */
    private Song mShareSong;

    /**
     * Item count seen when the last page was requested, starting at 0, so repeated scroll events
     * at the same end of the list do not request the same page twice.
     */
    private int mTotalLastCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("dana","dana baseSingleSong ");
        mDialogShare = new DialogShare();
        // Every share target reads mShareSong at click time rather than capturing a song, so it
        // shares whichever row opened the dialog last.
        mShareCallback = new DialogShare.OnShareClicked() {
            @Override
            public void onShareTwitter() {
                ((MainActivity)getActivity()).shareTwitter(mShareSong);
            }

            @Override
            public void onShareGoogle() {
                ((MainActivity)getActivity()).shareGoogle(mShareSong);
            }

            @Override
            public void onShareFb() {
                // When the Facebook share dialog cannot be presented on this device, the click
                // does nothing.
                if (FacebookDialog.canPresentShareDialog(getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

                    // Publish the post using the Share Dialog
                    FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity())
                            .setLink(mShareSong.url)
                            .build();
                    ((MainActivity) getActivity()).getUiHelper().trackPendingDialogCall(shareDialog.present());

                }
            }
        };
        mDialogShare.setCallback(mShareCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_song, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the only loader id that onCreateLoader handles; any other id gives a null loader.
        getLoaderManager().initLoader(LOADER_SONGS_ID, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDialogAddToPlaylist = new DialogAddToPlaylist();
        mPrgLoading = (LoadingDataView) view.findViewById(R.id.prgLoading);
        mListSong = (ListView) view.findViewById(R.id.lvSongs);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView after an adapter is set.
        mListSong.addFooterView(mFooter);
        // The adapter starts with no cursor; onLoadFinished gives it the first one.
        mAdapter = new SingleSongAdapter(getActivity(), null, this,"type_home");

        mListSong.setAdapter(mAdapter);
        mListSong.setOnItemClickListener(this);
        mListSong.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                Logger.debug("scroll", "first:" + firstVisibleItem + " visible:" + visibleItemCount + " total: " + totalItemCount);

                // Load the next page once the end of the list is reached
                int totalVisible = firstVisibleItem + visibleItemCount;
                // A null mRequestId means no request is in flight, and mTotalLastCount holds the
                // count at the last request, so a page is only requested once per arrival at the
                // end. requestComplete clears the id, which lets the next page load.
                if (totalVisible == totalItemCount && mRequestId == null && mIsOnline
                        && mTotalLastCount < totalItemCount) {
                    // For example, first 5, visible 10 and total 15 give 15 == 15, so page mPage+1
                    // is requested and mTotalLastCount becomes 15. Further events with a total of
                    // 15 fail the last test until new rows arrive.
                    mPage++;
                    sendRequest();
                    mFooter.setVisibility(View.VISIBLE);
                    mTotalLastCount = totalItemCount;
                }

            }
        });

        mTvTitleNew = (TextView) view.findViewById(R.id.tvTitleNew);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // Only song rows open the player; a click on the load-more footer does nothing.
         if (!(view instanceof RowSingleSong)) return;
         Song song = ((RowSingleSong) view).getSong();
        PlayerSongFragment f = PlayerSongFragment.newInstance(song);
        ((MainActivity) getActivity()).replaceFragment(f, PlayerSongFragment.TAG, true);
    }

    @Override
    public void onAddToFavoriteClicked(Song song) {
        checkAndCreateFavorite();

        // The favorites list is stored as an album whose id is FavoriteFragment.TAG, so a song is
        // already a favorite when an AlbumDetail row pairs that id with the song's id.
        String where = "album_id=? AND song_id=?";
        String[] whereArgs = new String[]{String.valueOf(FavoriteFragment.TAG), String.valueOf(song.id)};

        Cursor cursor = getContentResolver().query(AppContract.AlbumDetail.CONTENT_URI,
                null,
                where,
                whereArgs,
                null);

        // A duplicate only shows a toast and inserts nothing. The cursor is closed on both
        // branches.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            showToast(R.string.toast_exist_favorite_song);
        } else {
            if (cursor != null) {
                cursor.close();
            }

            ContentValues values = new ContentValues();
            values.put("album_id", FavoriteFragment.TAG);
            values.put("song_id", song.id);
            Uri uri = getContentResolver().insert(AppContract.AlbumDetail.CONTENT_URI, values);

            // A null Uri from insert means the provider did not add the row.
            if (uri != null) {
                showToast(String.format(getResources().getString(R.string.toast_add_favorite_success), song.title));
            } else {
                showToast(R.string.toast_add_favorite_error);
            }
        }
    }

    @Override
    public void onAddToPlaylistClicked(Song song) {
        mDialogAddToPlaylist.show(getActivity(), song);
    }

    @Override
    public void onDownloadClicked(Song song) {
        download(song);
    }

    @Override
    public void onShareClicked(Song song) {
        mShareSong = song;
        mDialogShare.show(getFragmentManager(), "");
    }


    @Override
    protected void requestSuccess() {
        mListSong.setVisibility(View.VISIBLE);

        // When the flag is set, page 2 is requested straight after a success without waiting for a
        // scroll.
        if (isFirstPageFull) {
            mPage = 2;
            sendRequest();
            mFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void requestComplete() {
        // Clearing the request id is what lets the scroll listener request the next page again.
        mRequestId = null;
        mPrgLoading.setVisibility(View.GONE);
        mFooter.setVisibility(View.GONE);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        // setWhere runs first so that mWhere holds the subclass's filter when the loader is built.
        setWhere();
        switch (id) {
            case LOADER_SONGS_ID:
                cursorLoader = new CursorLoader(getActivity(), AppContract.Songs.CONTENT_URI, null,
                        mWhere, null, null);
                break;
        }
        return cursorLoader;
    }

    /**
     * Subclasses must assign mWhere here; it is passed as the selection, with no selection
     * arguments.
     */
    protected abstract void setWhere();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // changeCursor closes the previous cursor; an empty result takes it too but leaves the
        // loading view untouched.
        mAdapter.changeCursor(cursor);
        // When the result is empty, the loading view and the list keep their current visibility.
        if (cursor.getCount() > 0) {
            mPrgLoading.setVisibility(View.GONE);
            mListSong.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so that the list no longer reads from a cursor the loader is
        // releasing.
        mAdapter.changeCursor(null);
    }


}
