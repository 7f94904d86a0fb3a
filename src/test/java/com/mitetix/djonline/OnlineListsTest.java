/*
 * Drives the running app through its online song and album lists and checks both the screens and
 * the rows the songs content provider keeps for each category. Each test starts the app with
 * AppRunner, moves through the sliding menu or the search box, lets queued work finish, and then
 * reads the shown titles or counts provider rows by category. Those counts show whether a fetched
 * page replaced a category, added to it, or left it alone. Paging is triggered by selecting or
 * scrolling to the last row, and the last test sends one request by hand and listens for its
 * result broadcast.
 */
package com.mitetix.djonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.mitetix.djonline.AppRunner.titles;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mitetix.djonline.broadcastreceivers.BroadcastReceiverCallback;
import com.mitetix.djonline.broadcastreceivers.RestBroadcastReceiver;
import com.mitetix.djonline.fragments.ui.HomeFragment;
import com.mitetix.djonline.fragments.ui.PlayerAlbumFragment;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.services.RestActions;
import com.mitetix.djonline.services.RestServiceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The online lists, through the menu, the REST pipeline and the music service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest {

    /**
     * Counts the stored songs whose category column equals the given value, such as "home",
     * "search" or "cate_3"; tests compare these counts before and after a fetch to tell replacing
     * from appending.
     */
    private static int count(Context context, String category) {
        Cursor cursor = context.getContentResolver().query(AppContract.Songs.CONTENT_URI, null, "category=?",
                new String[] { category }, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void homeListsSongsAndLoadsTheNextPageAtTheEnd() {
        AppRunner app = AppRunner.start();
        ListView list = (ListView) app.activity.findViewById(R.id.lvSongs);
        assertEquals("Midnight Drive", titles(list).get(0));
        // the next page may already have come when the first one left the list short for a moment
        int loaded = count(app.activity, "home");
        // One page stores 10 home rows, and 20 if the second page was already fetched; timing
        // decides which, so both are accepted and the later checks branch on the value.
        assertTrue(loaded == 10 || loaded == 20);

        // the page comes while the screen is paused: it is stored, and the next one is still asked for
        list.setSelection(list.getAdapter().getCount() - 1);
        // Running the main looper's queued tasks lets the list react to the selection at its last
        // row, which asks for the next page before the activity is paused.
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing before the request settles makes its result arrive while the screen is paused,
        // and the count below shows it was stored anyway.
        app.controller.pause();
        app.settle();
        app.controller.resume();
        app.settle();
        // One more page adds ten rows, so 10 becomes 20, or 20 becomes 30.
        assertEquals(loaded + 10, count(app.activity, "home"));
        // The title to look for depends on which page came in: after one page the second brings
        // "Slow Rivers", and after two the third brings "Snowfall Lullaby".
        assertTrue(titles(list).contains(loaded == 10 ? "Slow Rivers" : "Snowfall Lullaby"));
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching the end again starts the service once more, which the shadow application
        // records as a started-service intent.
        assertNotNull(shadowOf(app.activity.getApplication()).peekNextStartedService());

        // the load-more footer opens nothing
        app.tapItem(list, list.getAdapter().getCount() - 1);
        assertTrue(app.content() instanceof HomeFragment);
    }

    @Test
    public void albumsGridShowsThumbnailsLoadsTheNextPageAndOpensTheAlbumPlayer() {
        AppRunner app = AppRunner.start();
        app.menu(1);
        GridView grid = (GridView) app.activity.findViewById(R.id.gridAlbums);
        // The first page of albums holds ten entries.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("After Dark", titles(grid).get(0));
        boolean thumbnailLoaded = false;
        // Any cache key under the service's album image path shows that at least one thumbnail was
        // fetched and kept in memory.
        for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
            thumbnailLoaded |= key.startsWith("http://music-service.example/images/album");
        }
        assertTrue(thumbnailLoaded);

        app.scrollToEnd(grid);
        // The second page holds only two albums, so the grid grows from 10 to 12.
        assertEquals(12, grid.getAdapter().getCount());

        app.tapItem(grid, 2);
        assertTrue(app.content() instanceof PlayerAlbumFragment);
        assertTrue(app.texts().contains("Long Way Home"));
    }

    @Test
    public void topListsAndCategoriesShowTheirSongs() {
        AppRunner app = AppRunner.start();
        app.menu(2);
        // Menu row 2 opens the top-10 downloads list and row 3 the top-rated list; both show
        // exactly ten songs.
        List<String> top10 = titles((ListView) app.content().getView().findViewById(R.id.lvSongs));
        assertEquals(10, top10.size());
        assertEquals("Dance Until Dawn", top10.get(0));
        assertEquals("Golden Hour", top10.get(1));

        app.menu(3);
        List<String> topRate = titles((ListView) app.content().getView().findViewById(R.id.lvSongs));
        assertEquals(10, topRate.size());
        assertEquals("Dance Until Dawn", topRate.get(0));
        assertEquals("Bassline Fever", topRate.get(2));

        // Expected stored rows for categories 1 to 7 after scrolling each to its end; category 1
        // has 12 because a second page of 2 follows the first 10, and category 7 is empty.
        int[] sizes = { 12, 5, 4, 3, 2, 2, 0 };
        for (int category = 1; category <= 7; category++) {
            // Category rows sit at menu positions 5 to 11, one after the categories heading at 4.
            app.menu(4 + category);
            app.scrollToEnd((ListView) app.content().getView().findViewById(R.id.lvSongs));
            assertEquals(sizes[category - 1], count(app.activity, "cate_" + category));
        }
        // Menu row 6 is category 2, opened again after the loop, whose first song is "Summer
        // Breeze".
        app.menu(6);
        assertEquals("Summer Breeze", titles((ListView) app.content().getView().findViewById(R.id.lvSongs)).get(0));
    }

    @Test
    public void searchListsMatchingSongsOnly() {
        AppRunner app = AppRunner.start();
        EditText search = (EditText) app.activity.findViewById(R.id.edtSearch);
        search.setText("night");
        // The IME search action on the box is what starts a search; setting the text alone does
        // not.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        List<String> found = titles((ListView) app.content().getView().findViewById(R.id.lvSongs));
        // Six songs match "night"; "Velvet Sky" does not contain it and must not appear.
        assertEquals(6, found.size());
        assertTrue(found.contains("Late Night Call"));
        assertFalse(found.contains("Velvet Sky"));

        search.setText("nothing like this");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        // A search with no match leaves no "search" rows, so the six earlier results were replaced
        // and not kept.
        assertEquals(0, count(app.activity, "search"));
    }

    /** A service answer other than 200 leaves the stored rows as they were and ends the request with an error. */
    @Test
    public void anErrorAnswerKeepsTheRowsAndEndsTheRequest() {
        AppRunner app = AppRunner.start();
        int loaded = count(app.activity, "home");
        final List<String> calls = new ArrayList<>();
        // The callback records each call as text, so both the calls made and their order can be
        // compared at once.
        RestBroadcastReceiver receiver = new RestBroadcastReceiver("test", new BroadcastReceiverCallback() {
            public void onSuccess() { calls.add("success"); }
            public void onError(int errorCode, String action) { calls.add(errorCode + " " + action); }
            public void onDifferenceId() { calls.add("other"); }
            public void onComplete() { calls.add("complete"); }
        });
        app.activity.registerReceiver(receiver, new IntentFilter(RestServiceHelper.ACTION_REQUEST_RESULT));
        Bundle extras = new Bundle();
        extras.putString("page", "1");
        // This category address is answered with 404, which is the error path under test.
        extras.putString("url", "http://music-service.example/webservice/getcat/9");
        extras.putString("category", "home");
        // The receiver is given the id that sendRequest returns, so it takes this result as its
        // own and does not report it through onDifferenceId.
        receiver.setRequestId(RestServiceHelper.getInstance(app.activity).sendRequest(RestActions.GET_SONGS_HOME, extras));
        app.settle();

        assertEquals(loaded, count(app.activity, "home"));
        // onError gets the code and the action, then onComplete follows; onSuccess is never
        // called.
        assertEquals("[404 " + RestActions.GET_SONGS_HOME + ", complete]", calls.toString());
    }
}
