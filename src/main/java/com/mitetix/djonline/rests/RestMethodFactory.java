/*
 * Turns a URI plus an HTTP verb into a ready request object. A singleton builds a UriMatcher once,
 * registering five path names under one authority with integer codes. getRestMethod matches the
 * URI, creates the matching request class bound to the application context, and hands it the
 * caller's bundle. An unmatched URI or any verb other than GET returns null, so callers must check
 * the result before executing it.
 */
package com.mitetix.djonline.rests;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Bundle;

import com.mitetix.djonline.rests.get.GetAlbumDetailRest;
import com.mitetix.djonline.rests.get.GetAlbumsRest;
import com.mitetix.djonline.rests.get.GetSongsDetailRest;
import com.mitetix.djonline.rests.get.GetSongsHomeRest;
import com.mitetix.djonline.rests.get.SearchSongRest;

public class RestMethodFactory {

	/*
	 * Rest method type define
	 */
	public enum Method {
		GET, POST, PUT, DELETE
	}
	public static final String NGHENHACONLINE_AUTHORITY = "com.vitural.authority.nghenhaconline";
	public static final String GET_SONGS_HOME = "get_songs_home";
	public static final String GET_SONGS_DETAIL = "get_songs_detail";
	public static final String GET_ALBUMS = "get_albums";
	public static final String GET_ALBUM_DETAIL = "get_album_detail";
	public static final String SEARCH_SONG = "search_song";
	
	private static final int GET_SONGS_HOME_ID = 1;
	private static final int GET_SONGS_DETAIL_ID = 2;
	private static final int GET_ALBUMS_ID = 3;
	private static final int GET_ALBUM_DETAIL_ID = 4;
	private static final int SEARCH_SONG_ID = 5;

	private Context mContext;

	private static RestMethodFactory instance;
	private static Object lock = new Object();

	private UriMatcher uriMatcher;
	
	private RestMethodFactory(Context context) {
		mContext = context.getApplicationContext();
		// NO_MATCH as the root code sends unknown URIs to the default branch, leaving the result
		// null.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(NGHENHACONLINE_AUTHORITY, GET_SONGS_HOME,
				GET_SONGS_HOME_ID);
		uriMatcher.addURI(NGHENHACONLINE_AUTHORITY, GET_SONGS_DETAIL,
				GET_SONGS_DETAIL_ID);
		uriMatcher.addURI(NGHENHACONLINE_AUTHORITY, GET_ALBUMS,
				GET_ALBUMS_ID);
		uriMatcher.addURI(NGHENHACONLINE_AUTHORITY, GET_ALBUM_DETAIL,
				GET_ALBUM_DETAIL_ID);
		uriMatcher.addURI(NGHENHACONLINE_AUTHORITY, SEARCH_SONG,
				SEARCH_SONG_ID);
	}

	public static RestMethodFactory getInstance(Context context) {
		// The lock makes concurrent first calls share one instance; the context passed on any
		// later call is ignored.
		synchronized (lock) {
			if (instance == null) {
				instance = new RestMethodFactory(context);
			}
		}
		return instance;
	}

	/*
	 * Get RestMethod Object 
	 * @param uri Resource uri request
	 * @param method  GET, POST, PUT or DELETE enum from Method
	 * @param bundle Params
	 */
	public RestMethod getRestMethod(Uri uri, Method method, Bundle bundle) {
		AbstractRestMethod restMethod = null;
		// Example: a URI with this authority and path search_song matches code 5; with GET it
		// yields a SearchSongRest, and with POST it yields null.
		switch (uriMatcher.match(uri)) {
		case GET_SONGS_HOME_ID:
			if (method == Method.GET)
				restMethod = new GetSongsHomeRest(mContext);
			break;
		case GET_SONGS_DETAIL_ID:
			if (method == Method.GET)
				restMethod = new GetSongsDetailRest(mContext);
			break;
		case GET_ALBUMS_ID:
			if (method == Method.GET)
				restMethod = new GetAlbumsRest(mContext);
			break;
		case GET_ALBUM_DETAIL_ID:
			if (method == Method.GET)
				restMethod = new GetAlbumDetailRest(mContext);
			break;
		case SEARCH_SONG_ID:
			if (method == Method.GET)
				restMethod = new SearchSongRest(mContext);
			break;
		default:
			break;
		}
		// The bundle is read only later, when the request is built, so it must carry the keys that
		// the chosen class reads.
		if (restMethod != null)
			restMethod.setExtras(bundle);
		return restMethod;
	}
}
