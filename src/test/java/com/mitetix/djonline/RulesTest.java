/*
 * Checks the rules the screens rest on without going through the UI: JSON parsing into Song, Album
 * and ListResource, how a processor writes each page into the songs provider, how
 * RestBroadcastReceiver matches request ids, what batch and bulk writes do in the provider, and
 * how Request builds a query string. Processors are created by ProcessorFactory and run directly
 * with a callback that captures their result code, and the provider rows are then read back by
 * category. The paging test needs the music service started first so that its addresses answer.
 */
package com.mitetix.djonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.mitetix.djonline.broadcastreceivers.BroadcastReceiverCallback;
import com.mitetix.djonline.broadcastreceivers.RestBroadcastReceiver;
import com.mitetix.djonline.processors.ProcessorCallback;
import com.mitetix.djonline.processors.ProcessorFactory;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Album;
import com.mitetix.djonline.resources.ListResource;
import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.rests.Request;
import com.mitetix.djonline.services.RestActions;
import com.mitetix.djonline.services.RestServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the screens rest on: parsing, the processors' paging, the receiver's id check, the query string. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * A song with a nested album and one other song, written with single quotes, which org.json
     * accepts. The main song has no download_times and the other song has no play_times, so
     * parsing must fill in defaults for both.
     */
    private static final String SONG = "{'id':'7','title':'A','url':'u','link_play':'p','link_download':'d',"
            + "'play_times':'3','author':'X','album':{'id':'2','title':'B'},'others':[{'id':'8','title':'C','url':'u',"
            + "'link_play':'p','link_download':'d'}]}";

    @Test
    public void listsParseSongsWithTheirAlbumAndAlbums() throws Exception {
        // Parsing a standalone song copies the song's own id, 7, into its album's songId.
        Song song = new Song(new JSONObject(SONG));
        assertEquals("2", song.album.id);
        assertEquals("7", song.album.songId);
        assertEquals("C", song.listOtherSongs.get(0).title);
        // Missing play_times and download_times both come out as "0".
        assertEquals("0", song.listOtherSongs.get(0).play_times);
        assertEquals("0", song.download_times);

        // With an info object and TYPE_SINGLE_SONG, each listed song takes the info as its album,
        // id 5, and its songId stays null, unlike the standalone parse above.
        ListResource albumSongs = new ListResource(new JSONObject("{'info':{'id':'5','title':'Info'},'list':[" + SONG + "]}"),
                ListResource.TYPE_SINGLE_SONG);
        Song inAlbum = (Song) albumSongs.getList().get(0);
        assertEquals("5", inAlbum.album.id);
        assertNull(inAlbum.album.songId);

        ListResource albums = new ListResource(new JSONObject("{'total':1,'list':[{'id':'4','title':'T','thumbnail':'t'}]}"),
                ListResource.TYPE_ALBUM);
        assertEquals("t", ((Album) albums.getList().get(0)).thumbnail);
        // A list answer with a total of 0 and no list key gives an empty list rather than an
        // exception.
        assertTrue(new ListResource(new JSONObject("{'total':0}"), ListResource.TYPE_ALBUM).getList().isEmpty());
    }

    /**
     * Runs the processor for an action with the url, category and page extras and returns the last
     * result code it sent. A one-element array lets the anonymous callback write that code; the
     * array is read as soon as execute returns, so a callback made later would leave the result at
     * 0.
     */
    private static int run(String action, String url, String category, String page) {
        final int[] status = new int[1];
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("category", category);
        extras.putString("page", page);
        ProcessorFactory.createProcessor(RuntimeEnvironment.getApplication(), action).execute(new ProcessorCallback() {
            public void send(int resultCode, String... values) { status[0] = resultCode; }
            public void send(int resultCode) { status[0] = resultCode; }
        }, extras);
        return status[0];
    }

    /**
     * Collects the _id values stored under a category, in cursor order.
     */
    private static List<String> ids(Context context, String category) {
        List<String> ids = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(AppContract.Songs.CONTENT_URI, null, "category=?",
                new String[] { category }, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(cursor.getColumnIndex("_id")));
        }
        cursor.close();
        return ids;
    }

    @Test
    public void pageOneReplacesACategoryAndLaterPagesAppend() {
        // The processor below fetches real service addresses, so the service has to be running
        // first.
        AppRunner.startMusicService();
        Context context = RuntimeEnvironment.getApplication();
        // A stale row with _id 99 in cate_1; page 1 must remove it along with anything else in
        // that category.
        ContentValues stale = new Song("x").prepareContentValues();
        stale.put("_id", "99");
        stale.put("category", "cate_1");
        context.getContentResolver().insert(AppContract.Songs.CONTENT_URI, stale);

        String url = "http://music-service.example/webservice/getcat/1";
        // Page 1 replaces the whole category: ten fresh rows are stored and row 99 is gone.
        assertEquals(200, run(RestActions.GET_CATE_1_SONGS, url, "cate_1", "1"));
        assertEquals(10, ids(context, "cate_1").size());
        assertTrue(!ids(context, "cate_1").contains("99"));
        // Page 2 appends the two remaining songs, so the category grows from 10 to 12 rows.
        assertEquals(200, run(RestActions.GET_CATE_1_SONGS, url, "cate_1", "2"));
        assertEquals(12, ids(context, "cate_1").size());
        // A 404 on page 1 clears nothing; the category is replaced only after a successful answer.
        assertEquals(404, run(RestActions.GET_CATE_1_SONGS, "http://music-service.example/webservice/getcat/8", "cate_1", "1"));
        assertEquals(12, ids(context, "cate_1").size());
    }

    @Test
    public void theReceiverAnswersOnlyItsOwnRequest() {
        final List<String> calls = new ArrayList<>();
        RestBroadcastReceiver receiver = new RestBroadcastReceiver("test", new BroadcastReceiverCallback() {
            public void onSuccess() { calls.add("success"); }
            public void onError(int errorCode, String action) { calls.add("error"); }
            public void onDifferenceId() { calls.add("other"); }
            public void onComplete() { calls.add("complete"); }
        });
        // The receiver now takes only results that carry id 5.
        receiver.setRequestId(5L);
        Intent result = new Intent(RestServiceHelper.ACTION_REQUEST_RESULT);
        result.putExtra(RestServiceHelper.EXTRA_RESULT_CODE, 200);
        result.putExtra(RestServiceHelper.EXTRA_REQUEST_ID, 4L);
        // A result with id 4 belongs to another request, so only onDifferenceId is called and no
        // onComplete follows.
        receiver.onReceive(RuntimeEnvironment.getApplication(), result);
        result.putExtra(RestServiceHelper.EXTRA_REQUEST_ID, 5L);
        // The same intent, now carrying id 5, gives onSuccess and then onComplete.
        receiver.onReceive(RuntimeEnvironment.getApplication(), result);
        assertEquals("[other, success, complete]", calls.toString());
    }

    @Test
    public void batchedUpdatesTakeEffectAndABulkInsertCountsNothing() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // One song row with _id 1 and title "A" is inserted first, so the batched update below has
        // a row to change.
        ContentValues song = new Song("p").prepareContentValues();
        song.put("_id", "1");
        song.put("title", "A");
        resolver.insert(AppContract.Songs.CONTENT_URI, song);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newUpdate(AppContract.Songs.CONTENT_URI)
                .withSelection("_id=?", new String[] { "1" }).withValue("title", "B").build());
        // The update is applied through the app's authority in one batch; reading the row back
        // shows the new title "B".
        resolver.applyBatch(AppContract.CONTENT_AUTHORITY, operations);
        Cursor cursor = resolver.query(AppContract.Songs.CONTENT_URI, null, "_id=?", new String[] { "1" }, null);
        cursor.moveToFirst();
        assertEquals("B", cursor.getString(cursor.getColumnIndex("title")));
        cursor.close();

        song.put("_id", "2");
        // bulkInsert reports 0 for one row here, whatever it stores, so callers cannot rely on its
        // count.
        assertEquals(0, resolver.bulkInsert(AppContract.Songs.CONTENT_URI, new ContentValues[] { song }));
    }

    @Test
    public void getParametersGoEncodedInTheQueryString() {
        // Parameters are appended in the order they are added; the space becomes %20 and the
        // ampersand becomes %26, so the value cannot break the query into extra parameters.
        Request request = new Request("http://music-service.example/webservice/getplayer");
        request.addParam("_id", "a b&c");
        request.addParam("page", "2");
        assertEquals("http://music-service.example/webservice/getplayer?_id=a%20b%26c&page=2", request.getUrl());
    }
}
