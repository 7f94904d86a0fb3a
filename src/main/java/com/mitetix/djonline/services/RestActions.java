package com.mitetix.djonline.services;

public class RestActions {

    /**
     * Prefix of every action string below; senders and receivers must use the same prefix.
     */
    private static final String PACKAGE = "com.example.frameworkclean.";
    /**
     * Key name that goes with one of the action values below.
     */
    public static final String ACTION = "action";

    // Actions for get albums
    public static final String GET_ALBUMS = PACKAGE + "GET_ALBUMS";

    // Action for album detail
    public static final String GET_ALBUM_DETAIL = PACKAGE + "GET_ALBUM_DETAIL";

    // Actions for get songs home
    public static final String GET_SONGS_HOME = PACKAGE + "GET_SONGS_HOME";

    // Action for song detail
    public static final String GET_SONG_DETAIL = PACKAGE + "GET_SONG_DETAIL";

    // Action for search songs
    public static final String SEARCH_SONG = PACKAGE + "SEARCH_SONG";

    // Actions for songs of categories 1 to 7
    public static final String GET_CATE_1_SONGS = PACKAGE + "GET_CATE_1_SONGS";
    
    public static final String GET_CATE_2_SONGS = PACKAGE + "GET_CATE_2_SONGS";

    public static final String GET_CATE_3_SONGS = PACKAGE + "GET_CATE_3_SONGS";
    
    public static final String GET_CATE_4_SONGS = PACKAGE + "GET_CATE_4_SONGS";

    public static final String GET_CATE_5_SONGS = PACKAGE + "GET_CATE_5_SONGS";
    public static final String GET_CATE_6_SONGS = PACKAGE + "GET_CATE_6_SONGS";
    /**
     * Numbered actions run 1 to 7, matching GET_CATE_n_URL in UrlConsts.
     */
    public static final String GET_CATE_7_SONGS = PACKAGE + "GET_CATE_7_SONGS";

}
