/*
 * Lists playlists as RowPlaylist rows and keeps one checkbox state for each list position in
 * holderCheckStatus. Rows report checkbox changes through the shared onPlaylistSelect listener,
 * which writes into that list. setIsCheckedAll overwrites every entry and getCountSelected counts
 * the true ones. Clicking a row opens PlaylistDetailFragment in MainActivity and stores the
 * current date and time as the last play of that playlist.
 */
package com.mitetix.djonline.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.ui.PlaylistDetailFragment;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.widgets.RowPlaylist;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PlaylistAdapter extends CursorAdapter {

    /**
     * Holds the view most recently bound at each position; a recycled view can be stored under
     * more than one position.
     */
    public SparseArray<View> mapViews = new SparseArray<View>();

    // for checkbox
    public ArrayList<Boolean> holderCheckStatus = new ArrayList<Boolean>();
    /**
     * Passed to every RowPlaylist.update; setIsCheckedAll does not change this field.
     */
    public boolean isCheckedAll;

    public PlaylistAdapter(Context context, Cursor c) {

        super(context, c, false);
        // Pre-fills 1000 false entries so any position below 1000 can be replaced by index.
        for (int i = 0; i < 1000; i++) {
            holderCheckStatus.add(i, false);
        }

        onPlaylistSelect = new OnPlaylistSelect() {

            @Override
            public void onPlaylistSelect(Song song, int pos, boolean isChecked) {

                // Removing and then adding at pos replaces the value and keeps the list size the
                // same.
                holderCheckStatus.remove(pos);
                holderCheckStatus.add(pos, isChecked);
            }
        };


    }

    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {

        final RowPlaylist row = (RowPlaylist) view;
        // The row is updated with isCheckedAll first, and the stored state below then decides the
        // checkbox.
        row.update(cursor, isCheckedAll);

        int position = cursor.getPosition();

        row.position = position;
        // A position with a stored state restores it into both the row field and its checkbox.
        if (holderCheckStatus.size() > position
                && holderCheckStatus.get(position) != null) {

            row.isChecked = holderCheckStatus.get(position);
            row.mCkbSelect.setChecked(row.isChecked);

        } else {
            holderCheckStatus.remove(position);
            holderCheckStatus.add(position, false);
        }
        mapViews.put(position, row);
        // Update to db
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Song song = row.song;
                PlaylistDetailFragment detailFragment = PlaylistDetailFragment
                        .newInstance(song);
                ((MainActivity) mContext).replaceFragment(detailFragment,
                        PlaylistDetailFragment.TAG, true);

                Calendar calendar = Calendar.getInstance();
                // The date reads as the day number, the short month name in the default locale
                // with its first letter in upper case, and the year, separated by spaces.
                String strDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                String strMonth = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                strMonth = strMonth.substring(0, 1).toUpperCase(Locale.getDefault()) + strMonth.substring(1);
                String strYear = String.valueOf(calendar.get(Calendar.YEAR));
                String date = strDay + " " + strMonth + " " + strYear;
                // A 12-hour clock with a two-digit minute, so 12:05 PM reads "12:05 PM".
                int nHour = calendar.get(Calendar.HOUR);
                // Calendar.HOUR is 0 at noon and at midnight, so 0 is shown as 12.
                String strHour = String.valueOf(nHour == 0 ? 12 : nHour);
                String strMinute = String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE));
                String strAM = "AM";
                int nAM = calendar.get(Calendar.AM_PM);
                if(nAM == Calendar.PM) {
                    strAM = "PM";
                }
                String time = strHour + ":" + strMinute + " " + strAM;

                String where = "_id = ?";
                ContentValues values = new ContentValues();
                values.put("last_play_date", date);
                values.put("last_play_hour", time);
                // Updates only the Albums row whose _id equals the song's id.
                mContext.getContentResolver().update(
                        AppContract.Albums.CONTENT_URI, values, where,
                        new String[] { String.valueOf(song.id) });
            }
        });

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        RowPlaylist row = new RowPlaylist(context);
        // Each new row gets the shared listener, so its checkbox changes reach holderCheckStatus.
        row.onPlaylistClicked = onPlaylistSelect;
        return row;
    }

    public interface OnPlaylistSelect {
        public void onPlaylistSelect(Song song, int pos, boolean isChecked);
    }

    public OnPlaylistSelect onPlaylistSelect;

    /**
     * Covers every entry in the list, including those past the cursor's rows; notifyDataSetChanged
     * then rebinds the rows so their checkboxes show the new state.
     */
    public void setIsCheckedAll(boolean isChecked) {
        for (int i = 0; i < holderCheckStatus.size(); i++) {
            holderCheckStatus.remove(i);
            holderCheckStatus.add(i, isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the true entries across the whole list, not only the positions the cursor currently
     * holds.
     */
    public int getCountSelected() {

        int count = 0;
        for (int i = 0; i < holderCheckStatus.size(); i++) {
            if (holderCheckStatus.get(i)) {
                count++;
            }
        }
        return count;
    }

}
