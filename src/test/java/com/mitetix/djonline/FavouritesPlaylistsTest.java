package com.mitetix.djonline;

import static com.mitetix.djonline.AppRunner.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitetix.djonline.fragments.ui.FavoriteFragment;
import com.mitetix.djonline.fragments.ui.PlaylistDetailFragment;
import com.mitetix.djonline.fragments.ui.PlaylistFragment;

import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Favourites and playlists. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesPlaylistsTest {

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private static ListView songs(AppRunner app) {
        return (ListView) app.content().getView().findViewById(R.id.lvSongs);
    }

    /** Adds a home song to a playlist through the add-to-playlist dialog, by a new name or by the spinner. */
    private static void addToPlaylist(AppRunner app, int song, String newName, int spinnerPosition) {
        app.click(row(songs(app), song).findViewById(R.id.imgAddToPlaylist));
        if (newName != null) {
            ((EditText) app.dialog().findViewById(R.id.edtNewPlaylist)).setText(newName);
            app.click(app.dialog().findViewById(R.id.btnOk));
        } else {
            ((Spinner) app.dialog().findViewById(R.id.spinnerPlaylist)).setSelection(spinnerPosition);
            app.settle();
        }
    }

    @Test
    public void songsAreAddedToFavouritesOnceFromRowsAndPlayers() {
        AppRunner app = AppRunner.start();
        String added = app.activity.getString(R.string.toast_add_favorite_success);
        String exists = app.activity.getString(R.string.toast_exist_favorite_song);
        View first = row(songs(app), 0);
        app.click(first.findViewById(R.id.imgAddToFavorite));
        assertEquals(String.format(added, "Midnight Drive"), toast());
        app.click(first.findViewById(R.id.imgAddToFavorite));
        assertEquals(exists, toast());

        app.tapItem(songs(app), 1);
        app.click(app.content().getView().findViewById(R.id.imgAddToFavorite));
        assertEquals(String.format(added, "Neon Night"), toast());

        app.menu(1);
        app.tapItem((GridView) app.activity.findViewById(R.id.gridAlbums), 1);
        app.click(app.content().getView().findViewById(R.id.imgAddToFavorite));
        assertEquals(String.format(added, "Night Bloom"), toast());
        app.click(app.content().getView().findViewById(R.id.imgAddToFavorite));
        assertEquals(exists, toast());
    }

    @Test
    public void favouritesScreenListsThemAndDeletesOneAfterConfirm() {
        AppRunner app = AppRunner.start();
        app.click(row(songs(app), 0).findViewById(R.id.imgAddToFavorite));
        app.click(row(songs(app), 2).findViewById(R.id.imgAddToFavorite));
        app.menu(12);
        assertTrue(app.content() instanceof FavoriteFragment);
        assertEquals(Arrays.asList("Midnight Drive", "City Lights"), titles(songs(app)));

        app.click(row(songs(app), 0).findViewById(R.id.imgShare));
        assertEquals(app.activity.getString(R.string.toast_common_confirm_delete),
                ((TextView) app.dialog().findViewById(R.id.tvContentAlert)).getText().toString());
        app.click(app.dialog().findViewById(R.id.btnOk));
        assertEquals(String.format(app.activity.getString(R.string.toast_delete_favorite_song_success), "Midnight Drive"), toast());
        assertEquals(Arrays.asList("City Lights"), titles(songs(app)));
    }

    @Test
    public void addToPlaylistDialogMakesAPlaylistOrPicksOne() {
        AppRunner app = AppRunner.start();
        app.click(row(songs(app), 0).findViewById(R.id.imgAddToPlaylist));
        View ok = app.dialog().findViewById(R.id.btnOk);
        assertFalse(ok.isEnabled());
        assertEquals(View.GONE, app.dialog().findViewById(R.id.spinnerPlaylist).getVisibility());
        ((EditText) app.dialog().findViewById(R.id.edtNewPlaylist)).setText("Road Trip");
        assertTrue(ok.isEnabled());
        app.click(ok);
        String added = app.activity.getString(R.string.toast_add_playlist_success);
        assertEquals(String.format(added, "Midnight Drive"), toast());

        addToPlaylist(app, 1, null, 1);
        assertEquals(String.format(added, "Neon Night"), toast());
        addToPlaylist(app, 1, null, 1);
        assertEquals(app.activity.getString(R.string.toast_exist_song_in_playlist), toast());
        app.click(app.dialog().findViewById(R.id.btnCancel));
        addToPlaylist(app, 2, "Road Trip", 0);
        assertEquals(app.activity.getString(R.string.toast_exist_playlist_song), toast());
        // the dialog made again, as after a rotation, still adds its song
        app.recreate();
        ((EditText) app.dialog().findViewById(R.id.edtNewPlaylist)).setText("Party");
        app.click(app.dialog().findViewById(R.id.btnOk));
        assertEquals(String.format(added, "City Lights"), toast());
    }

    @Test
    public void playlistsAreCreatedRenamedCountedOpenedAndDeleted() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now 12:05 PM
            long now = System.currentTimeMillis() % (24 * 3600000L);
            TimeZone.setDefault(new SimpleTimeZone((int) ((12 * 3600000L + 5 * 60000L + 1000 - now) % (24 * 3600000L)), "Noon"));
            AppRunner app = AppRunner.start();
            addToPlaylist(app, 0, "Chill", 0);
            app.menu(13);
            assertTrue(app.content() instanceof PlaylistFragment);
            app.click(app.content().getView().findViewById(R.id.imgCreatePlaylist));
            ((EditText) app.dialog().findViewById(R.id.edtNewPlaylist)).setText("Workout");
            app.click(app.dialog().findViewById(R.id.btnOk));
            assertEquals(Arrays.asList("Chill", "Workout"), titles(songs(app)));
            // the rename dialog made again, as after a rotation, still renames its playlist
            ((CheckBox) row(songs(app), 1).findViewById(R.id.ckbSelect)).setChecked(true);
            app.click(app.content().getView().findViewById(R.id.imgEditPlaylist));
            app.recreate();
            ((EditText) app.dialog().findViewById(R.id.edtPlaylist)).setText("Gym");
            app.click(app.dialog().findViewById(R.id.btnOk));
            assertEquals(app.activity.getString(R.string.toast_edit_playlist_success), toast());
            app.menu(13);
            assertEquals(Arrays.asList("Chill", "Gym"), titles(songs(app)));

            ((CheckBox) row(songs(app), 0).findViewById(R.id.ckbSelect)).setChecked(true);
            app.click(app.content().getView().findViewById(R.id.imgEditPlaylist));
            ((EditText) app.dialog().findViewById(R.id.edtPlaylist)).setText("Chill Out");
            app.click(app.dialog().findViewById(R.id.btnOk));
            assertEquals(app.activity.getString(R.string.toast_edit_playlist_success), toast());
            View renamed = row(songs(app), 0);
            assertEquals("Chill Out", ((TextView) renamed.findViewById(R.id.tvTitle)).getText().toString());
            // a pick from the spinner after the rename reaches the renamed playlist
            app.menu(0);
            addToPlaylist(app, 1, null, 1);
            app.menu(13);
            renamed = row(songs(app), 0);
            assertEquals(String.format(app.activity.getString(R.string.tv_playlist_total), 2),
                    ((TextView) renamed.findViewById(R.id.tvTotal)).getText().toString());

            app.click(renamed);
            assertTrue(app.content() instanceof PlaylistDetailFragment);
            assertEquals(Arrays.asList("Midnight Drive", "Neon Night"), titles(songs(app)));
            app.activity.getSupportFragmentManager().popBackStack();
            app.settle();
            View played = row(songs(app), 0);
            assertEquals("12:05 PM", ((TextView) played.findViewById(R.id.tvHour)).getText().toString());
            assertTrue(((TextView) played.findViewById(R.id.tvDate)).getText().toString().matches("\\d+ \\p{Lu}\\p{L}+ \\d{4}"));

            app.click(app.content().getView().findViewById(R.id.tvSelectAll));
            assertTrue(((CheckBox) row(songs(app), 1).findViewById(R.id.ckbSelect)).isChecked());
            app.click(app.content().getView().findViewById(R.id.imgDeletePlaylist));
            app.click(app.dialog().findViewById(R.id.btnOk));
            assertEquals(app.activity.getString(R.string.toast_common_confirm_success), toast());
            assertEquals(View.VISIBLE, app.content().getView().findViewById(R.id.tvNotice).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void playlistDetailRemovesASongAfterConfirm() {
        AppRunner app = AppRunner.start();
        addToPlaylist(app, 0, "Chill", 0);
        addToPlaylist(app, 1, null, 1);
        app.menu(13);
        app.click(row(songs(app), 0));
        assertEquals(Arrays.asList("Midnight Drive", "Neon Night"), titles(songs(app)));

        app.click(row(songs(app), 1).findViewById(R.id.imgShare));
        app.click(app.dialog().findViewById(R.id.btnOk));
        assertEquals(String.format(app.activity.getString(R.string.toast_delete_favorite_song_success), "Neon Night"), toast());
        assertEquals(Arrays.asList("Midnight Drive"), titles(songs(app)));
    }
}
