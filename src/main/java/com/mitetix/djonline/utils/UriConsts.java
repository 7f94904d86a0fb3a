package com.mitetix.djonline.utils;

import android.net.Uri;

/**
 * Content URIs and their match codes 1 to 5, one code per path.
 */
public class UriConsts {

    /**
     * Authority of every content URI built here; matching code must use the same string.
     */
    public static final String VITURAL_AUTHORITY = "com.vitural.authority.nghenhaconline";

    /**
     * Uri
     */

    //Path of get songs home
    public static final String PATH_GET_SONGS_HOME = "get_songs_home";

    // Path of get songs detail
    public static final String PATH_GET_SONG_DETAIL = "get_songs_detail";

    // Path of albums
    public static final String PATH_GET_ALBUMS = "get_albums";

    // Path of album detail
    public static final String PATH_GET_ALBUM_DETAIL = "get_album_detail";

    // Path of search song
    public static final String PATH_SEARCH_SONG = "search_song";

    // Content URI for get song home
    public static final Uri CONTENT_URI_SONGS_HOME = createUri(PATH_GET_SONGS_HOME);

    // Content URI for get song detail
    public static final Uri CONTENT_URI_SONGS_DETAIL = createUri(PATH_GET_SONG_DETAIL);

    // Content URI for get albums
    public static final Uri CONTENT_URI_GET_ALBUMS = createUri(PATH_GET_ALBUMS);

    // Content URI for get album detail
    public static final Uri CONTENT_URI_ALBUM_DETAIL = createUri(PATH_GET_ALBUM_DETAIL);

    // Content URI for search song
    public static final Uri CONTENT_URI_SEARCH_SONG = createUri(PATH_SEARCH_SONG);

    // Match for get songs home
    public static final int URI_GET_SONGS_HOME = 1;

    // Match for get song detail
    public static final int URI_GET_SONG_DETAIL = 2;

    // Match for get albums
    public static final int URI_GET_ALBUMS = 3;

    // Match for get album detail
    public static final int URI_GET_ALBUM_DETAIL = 4;

    // Match for search song
    public static final int URI_SEARCH_SONG = 5;


    private static Uri createUri(String path) {
        return Uri.parse("content://" + VITURAL_AUTHORITY + "/" + path);
    }
}
