/*
 * Base for the app's fragments, which assumes the host activity is MainActivity. It sets the title
 * on that activity's custom action bar, stores the title so onResume can apply it again, and
 * routes toasts through the activity. It also holds the navigation position and loader id
 * constants. It ensures the Albums table has a favourites row, and it opens a song's download link
 * in any app that can view it.
 */
package com.mitetix.djonline.fragments;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.ui.FavoriteFragment;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Song;

public class BaseFragment extends Fragment {

    /**
     * getStackTag returns this name unless a subclass overrides getStackTag.
     */
    private static final String TAG = BaseFragment.class.getSimpleName();

    protected String mTitleMain;
    protected String mTitleActionBar;
    protected TextView mTvTitleNew;

    /**
     * Navigation positions numbered 0 to 15 in sequence.
     */
    public static final int POS_HOME = 0;
    public static final int POS_ALBUMS = 1;
    public static final int POS_TOP_10 = 2;
    public static final int POS_TOP_RATE = 3;
    public static final int POS_CATES = 4;
    public static final int POS_CATE_1 = 5;
    public static final int POS_CATE_2 = 6;
    public static final int POS_CATE_3 = 7;
    public static final int POS_CATE_4 = 8;
    public static final int POS_CATE_5 = 9;
    public static final int POS_CATE_6 = 10;
    public static final int POS_CATE_7 = 11;
    public static final int POS_FAVORITE = 12;
    public static final int POS_PLAYLIST = 13;
    public static final int POS_HOTGAME = 14;
    public static final int POS_CONTACT = 15;

    /**
     * Distinct loader ids, numbered 0 to 7, so each loader a fragment starts through LoaderManager
     * is kept apart.
     */
    public static final int LOADER_SONGS_ID = 0;
    public static final int LOADER_SONG_DETAIL_ID = 1;
    public static final int LOADER_ALBUMS_ID = 2;
    public static final int LOADER_ALBUMS_DETAIL_ID = 3;
    public static final int LOADER_FAVORITE = 4;
    public static final int LOADER_PLAYLIST = 5;
    public static final int LOADER_PLAYLIST_DETAIL = 6;
    public static final int LOADER_LIST_OTHER_SONG = 7;

    @Override
    public void onResume() {
        super.onResume();
        // The action bar belongs to the activity, so this fragment's title is applied again
        // whenever the fragment returns to the foreground.
        if (!TextUtils.isEmpty(mTitleActionBar))
            ((MainActivity) getActivity()).mCustomActionBar
                    .setTitle(mTitleActionBar);
    }

    protected void showToast(String message) {
        ((MainActivity) getActivity()).showToast(message);
    }

    protected void showToast(int resId) {
        ((MainActivity) getActivity()).showToast(resId);
    }

    protected void setTitleActionBar(int resid) {
        // Stored before it is shown so that onResume can apply it again later.
        mTitleActionBar = getResources().getString(resid);
        changeActionBarTitle();
    }

    private void changeActionBarTitle() {
        if (!TextUtils.isEmpty(mTitleActionBar))
            ((MainActivity) getActivity()).mCustomActionBar
                    .setTitle(mTitleActionBar);
    }

    protected void setTitleActionBar(String title) {
        mTitleActionBar = title;
        changeActionBarTitle();
    }

    protected void setTitleMain(int resid) {
        // Only stored here; nothing in this class displays mTitleMain.
        mTitleMain = getResources().getString(resid);
    }

    public String getStackTag() {
        return TAG;
    }

    /**
     * Check and create Favorite Album if not exist
     */
    protected void checkAndCreateFavorite() {
        // Matches the single Albums row whose _id is FavoriteFragment.TAG.
        String selection = "_id='"
                + FavoriteFragment.TAG + "'";
        Cursor cursor = getActivity().getContentResolver().query(
                AppContract.Albums.CONTENT_URI, null, selection, null, null);
        // A null or empty cursor means there is no favourites row, so one is inserted with that
        // _id and the type "type_favorite".
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues value = new ContentValues();
            value.put("_id",
                    FavoriteFragment.TAG);
            value.put("type",
                    "type_favorite");
            getActivity().getContentResolver().insert(
                    AppContract.Albums.CONTENT_URI, value);
            return;
        }
        // Reached only when the row already exists; that cursor is closed here, and the insert
        // path closes its own before returning.
        cursor.close();
    }

    /**
     * Hands link_download to any app that can view it; a song without a link, or a link that no
     * app opens, is left alone.
     */
    protected void download(Song song) {
        if (TextUtils.isEmpty(song.link_download)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(song.link_download));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the fragment to be attached, because getActivity supplies the resolver.
     */
    protected ContentResolver getContentResolver() {
        return getActivity().getContentResolver();
    }
}
