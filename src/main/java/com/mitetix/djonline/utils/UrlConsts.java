package com.mitetix.djonline.utils;

/**
 * Category n is at webservice/getcat/n, for n from 1 to 7.
 */
public class UrlConsts {

    private static final String BASE_URL = "http://api-host.example/";

    // Return list of songs for home
    public static final String GET_SONGS_HOME_URL = BASE_URL + "webservice/gethome";

    // Return songs detail
    public static final String GET_SONG_DETAIL_URL = BASE_URL + "webservice/getplayer";

    // Return list of albums
    public static final String GET_ALBUMS_URL = BASE_URL + "webservice/getalbums";

    // Return list of song which is in album
    public static final String GET_ALBUM_DETAIL_URL = BASE_URL + "webservice/getalbumplayer";

    // Return list of search song
    public static final String SEARCH_SONG_URL = BASE_URL + "webservice/search";

    // Return top download
    public static final String GET_TOP_DOWNLOAD_URL = BASE_URL + "webservice/topdownload";

    // Return top rate
    public static final String GET_TOP_RATE_URL = BASE_URL + "webservice/toprate";

    // Return songs in category 1
    public static final String GET_CATE_1_URL = BASE_URL + "webservice/getcat/1";
    
    // Return songs in category 2
    public static final String GET_CATE_2_URL = BASE_URL + "webservice/getcat/2";

    // Return songs in category 3
    public static final String GET_CATE_3_URL = BASE_URL + "webservice/getcat/3";
    
    // Return songs in category 4
    public static final String GET_CATE_4_URL = BASE_URL + "webservice/getcat/4";

    // Return songs in category 5
    public static final String GET_CATE_5_URL = BASE_URL + "webservice/getcat/5";

    // Return songs in category 6
    public static final String GET_CATE_6_URL = BASE_URL + "webservice/getcat/6";

    // Return songs in category 7
    public static final String GET_CATE_7_URL = BASE_URL + "webservice/getcat/7";
}
