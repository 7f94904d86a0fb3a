/*
 * Drives the song player and the album player through the running app and checks the MediaPlayer
 * they drive through Robolectric's ShadowMediaPlayer: which data source plays, whether it is
 * playing, and its state after release. Small helpers turn a player into its data source text, a
 * song id into the source text expected for it, and a list row into whether it shows the playing
 * marker. The tests cover moving through songs with next, previous, row taps and completion,
 * pause, stop and play, volume, the album link, download and share, and the intents these start.
 */
package com.mitetix.djonline.fragments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitetix.djonline.AppRunner;
import com.mitetix.djonline.R;
import com.mitetix.djonline.providers.AppContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The song player, the album player, download and share. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Asserts first that the player is playing, so a stopped player fails here even when its
     * source is the expected one.
     */
    private static String playing(MediaPlayer player) {
        assertTrue(player.isPlaying());
        return shadowOf(player).getDataSource().toString();
    }

    /**
     * Builds the expected source the same way the shadow records it, so plain string comparison
     * works; for example, id 3 gives the source for media 3.mp3.
     */
    private static String media(int songId) {
        return DataSource.toDataSource("http://music-service.example/media/" + songId + ".mp3").toString();
    }

    /**
     * A row counts as highlighted when its tvPlaying view is visible in a view freshly built by
     * the adapter.
     */
    private static boolean highlighted(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.tvPlaying).getVisibility() == View.VISIBLE;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void songPlayerPlaysTheSongAndMovesThroughTheOtherSongs() {
        AppRunner app = AppRunner.start();
        app.tapItem((ListView) app.activity.findViewById(R.id.lvSongs), 0);
        PlayerSongFragment player = (PlayerSongFragment) app.content();
        View view = player.getView();
        ListView others = (ListView) view.findViewById(R.id.lvSongs);

        // The first home song plays as id 1 and lasts 00:03:20; its list of other songs has two
        // rows, and none is marked while the main song plays.
        assertEquals(media(1), playing(player.mPlayer));
        assertEquals("Midnight Drive", text(view, R.id.tvTitle));
        assertEquals("00:03:20", text(view, R.id.tvDuration));
        assertEquals(2, others.getCount());
        assertFalse(highlighted(others, 0));

        // Next walks into the other songs: row 0 plays id 2, then row 1 plays id 3 and takes the
        // marker from row 0.
        app.click(view.findViewById(R.id.imgNext));
        assertEquals(media(2), playing(player.mPlayer));
        app.click(view.findViewById(R.id.imgNext));
        assertEquals(media(3), playing(player.mPlayer));
        assertEquals("City Lights", text(view, R.id.tvTitle));
        assertTrue(highlighted(others, 1));
        assertFalse(highlighted(others, 0));
        // Previous steps back from id 3 to id 2.
        app.click(view.findViewById(R.id.imgPrev));
        assertEquals(media(2), playing(player.mPlayer));

        // A row tap plays that row's song, id 3 for row 1.
        app.tapItem(others, 1);
        assertEquals(media(3), playing(player.mPlayer));
        app.tapItem(others, 0);
        // On completion the player moves on to the next row, from row 0 with id 2 to row 1 with id
        // 3, and the marker follows.
        shadowOf(player.mPlayer).invokeCompletionListener();
        app.settle();
        assertEquals(media(3), playing(player.mPlayer));
        assertTrue(highlighted(others, 1));
        assertFalse(highlighted(others, 0));
        // the footer acts on the song that plays
        app.click(view.findViewById(R.id.imgDownload));
        // Download uses the song that is playing now, id 3, and not the first song that was
        // opened.
        assertEquals("http://music-service.example/download/3.mp3", shadowOf(app.activity).getNextStartedActivity().getDataString());
        // the seven controls fit the 320 dp screen
        assertTrue(view.findViewById(R.id.imgMix).getRight() <= view.findViewById(R.id.layoutControls).getWidth());

        // Pause followed by Play resumes, and Stop followed by Play starts the same song, id 3,
        // again.
        app.click(view.findViewById(R.id.imgPause));
        assertFalse(player.mPlayer.isPlaying());
        app.click(view.findViewById(R.id.imgPlay));
        assertTrue(player.mPlayer.isPlaying());
        app.click(view.findViewById(R.id.imgStop));
        assertFalse(player.mPlayer.isPlaying());
        app.click(view.findViewById(R.id.imgPlay));
        assertEquals(media(3), playing(player.mPlayer));
        // a second Stop and a Pause after it make no invalid calls, so Play still plays
        shadowOf(player.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        app.click(view.findViewById(R.id.imgStop));
        app.click(view.findViewById(R.id.imgStop));
        app.click(view.findViewById(R.id.imgPause));
        app.click(view.findViewById(R.id.imgPlay));
        assertEquals(media(3), playing(player.mPlayer));
        // a row tapped after a Stop plays that row's song
        app.click(view.findViewById(R.id.imgStop));
        // Row 0, id 2, plays even though the player was stopped just before.
        app.tapItem(others, 0);
        assertEquals(media(2), playing(player.mPlayer));

        AudioManager audio = (AudioManager) app.activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A volume bar at 50 sets the music stream to max × 50 / 100 with integer division, for
        // example 7 when the maximum is 15.
        player.mMusicPlayer.onProgressChanged((SeekBar) view.findViewById(R.id.seekBarVolumn), 50, true);
        assertEquals(max * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // the other songs reloaded shorter than the playing index: prev plays nothing
        app.activity.getSupportFragmentManager().popBackStack();
        app.settle();
        ListView home = (ListView) app.activity.findViewById(R.id.lvSongs);
        // "Golden Hour" is opened by its title, because its position in the home list depends on
        // how many pages were loaded.
        app.tapItem(home, AppRunner.titles(home).indexOf("Golden Hour"));
        player = (PlayerSongFragment) app.content();
        // Its third other-song row plays id 12.
        app.tapItem((ListView) player.getView().findViewById(R.id.lvSongs), 2);
        assertEquals(media(12), playing(player.mPlayer));
        // All stored other songs except _id 10 are deleted, and the change is notified so the list
        // reloads with a single row while the playing index is still 2.
        app.activity.getContentResolver().delete(AppContract.Songs.CONTENT_URI, "category=? AND _id<>?",
                new String[] { "cate_others", "10" });
        app.activity.getContentResolver().notifyChange(AppContract.Songs.CONTENT_URI, null);
        app.settle();
        // Previous then finds no row to step back to, and id 12 keeps playing.
        app.click(player.getView().findViewById(R.id.imgPrev));
        assertEquals(media(12), playing(player.mPlayer));
    }

    @Test
    public void theAlbumNameOpensTheAlbumPlayerOnlyForASongWithAnAlbum() {
        AppRunner app = AppRunner.start();
        // The first opening stores the song's detail, so the second opening can show its album
        // "After Dark".
        app.tapItem((ListView) app.activity.findViewById(R.id.lvSongs), 0);
        openSongAgain(app);
        View view = app.content().getView();
        assertEquals("After Dark", text(view, R.id.tvAlbumName));

        // the next song has no album: the default label shows and opens nothing
        app.click(view.findViewById(R.id.imgNext));
        // A song without an album shows the default label, and tapping it keeps the song player
        // shown.
        assertEquals(app.activity.getString(R.string.tv_album_name), text(view, R.id.tvAlbumName));
        app.click(view.findViewById(R.id.tvAlbumName));
        assertTrue(app.content() instanceof PlayerSongFragment);

        openSongAgain(app);
        // The current player is kept so its state can be checked after the song player's view is
        // rebuilt.
        MediaPlayer first = ((PlayerSongFragment) app.content()).mPlayer;
        app.click(app.content().getView().findViewById(R.id.tvAlbumName));
        assertTrue(app.content() instanceof PlayerAlbumFragment);
        // The album player opens on the same album, "After Dark".
        assertEquals("After Dark", text(app.content().getView(), R.id.tvTitleNew));
        // back in the song player, its view's new player replaces the old one, which is released
        app.activity.getSupportFragmentManager().popBackStack();
        app.settle();
        // END is the shadow's state once release has been called.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    /** Back to Home and the first song again, whose detail (and so its album) is stored by now. */
    private static void openSongAgain(AppRunner app) {
        // Pops the song player off the back stack, so the home list is shown again before its
        // first row is tapped.
        app.activity.getSupportFragmentManager().popBackStack();
        app.settle();
        app.tapItem((ListView) app.activity.findViewById(R.id.lvSongs), 0);
    }

    @Test
    public void albumPlayerPlaysTheFirstSongAndCountsThroughTheAlbum() {
        AppRunner app = AppRunner.start();
        app.menu(1);
        // The third album, at position 2, has four songs.
        app.tapItem((GridView) app.activity.findViewById(R.id.gridAlbums), 2);
        PlayerAlbumFragment player = (PlayerAlbumFragment) app.content();
        View view = player.getView();

        List<String> songs = AppRunner.titles((ListView) view.findViewById(R.id.lvSongs));
        // The order of the album's songs is not fixed, so they are compared after sorting, while
        // the checks below use the shown order.
        assertEquals(Arrays.asList("Golden Hour", "Paper Planes Home", "Slow Rivers", "Stay Awake"), sorted(songs));
        assertTrue(player.mPlayer.isPlaying());
        // The first shown song plays at once, and the counter reads 1 of 4.
        assertEquals(songs.get(0), text(view, R.id.tvTitle));
        assertEquals(app.activity.getString(R.string.tv_total_song, 1, 4), text(view, R.id.tvTotalSong));
        // The sliding menu does not open over the album player.
        app.activity.getSlidingMenu().showMenu();
        assertFalse(app.activity.getSlidingMenu().isMenuShowing());

        // Next changes both the title and the source and moves the counter to 2 of 4; Previous
        // restores the first source and 1 of 4.
        String first = playing(player.mPlayer);
        app.click(view.findViewById(R.id.imgNext));
        assertEquals(songs.get(1), text(view, R.id.tvTitle));
        assertFalse(first.equals(playing(player.mPlayer)));
        assertEquals(app.activity.getString(R.string.tv_total_song, 2, 4), text(view, R.id.tvTotalSong));
        app.click(view.findViewById(R.id.imgPrev));
        assertEquals(first, playing(player.mPlayer));
        assertEquals(app.activity.getString(R.string.tv_total_song, 1, 4), text(view, R.id.tvTotalSong));
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, so the shown order in the original list is kept for the index checks.
        List<String> sorted = new ArrayList<>(list);
        Collections.sort(sorted);
        return sorted;
    }

    @Test
    public void downloadOpensTheSongsDownloadLink() {
        AppRunner app = AppRunner.start();
        ListView songs = (ListView) app.activity.findViewById(R.id.lvSongs);
        // The download icon in home row 1, song id 2, opens its link straight from the list
        // without opening the player.
        app.click(songs.getAdapter().getView(1, null, songs).findViewById(R.id.imgDownload));
        Intent download = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://music-service.example/download/2.mp3", download.getDataString());

        app.tapItem(songs, 0);
        app.click(app.content().getView().findViewById(R.id.imgDownload));
        assertEquals("http://music-service.example/download/1.mp3", shadowOf(app.activity).getNextStartedActivity().getDataString());
        // with no app for the link, nothing opens and the app goes on
        shadowOf(app.activity.getApplication()).checkActivities(true);
        app.click(app.content().getView().findViewById(R.id.imgDownload));
        assertEquals(null, shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void shareDialogOpensTwitterAndGooglePlusForTheSongsUrl() {
        AppRunner app = AppRunner.start();
        app.tapItem((ListView) app.activity.findViewById(R.id.lvSongs), 0);
        View share = app.content().getView().findViewById(R.id.imgShare);
        // The song's page link, URL-encoded, because both share links carry it as a url parameter.
        String url = "http%3A%2F%2Fmusic-service.example%2Fsong%2F1";

        app.click(share);
        // Each tap on share shows a new dialog, which is looked up by its tag to reach its
        // buttons.
        app.click(app.activity.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.imgShareTwitter));
        assertEquals("https://twitter.com/intent/tweet?url=" + url, shadowOf(app.activity).getNextStartedActivity().getDataString());
        app.click(share);
        app.click(app.activity.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.imgShareGoogle));
        assertEquals("https://plus.google.com/share?url=" + url, shadowOf(app.activity).getNextStartedActivity().getDataString());
        // Facebook needs its app, which this host lacks: nothing opens
        app.click(share);
        app.click(app.activity.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.imgShareFb));
        assertEquals(null, shadowOf(app.activity).getNextStartedActivity());
    }
}
