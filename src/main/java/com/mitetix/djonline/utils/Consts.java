/*
 * Holds shared string keys and limits: intent extra names, HTTP header values, JSON field names
 * and category tags. The nested JsonSong and JsonAlbum classes group the field names read from
 * song and album JSON objects, and several names repeat between them with the same string.
 */
package com.mitetix.djonline.utils;

public class Consts {

    public static final String PAGE = "page";
    public static final String KEY_WORD = "keyword";
    public static final String URL = "url";
    public static final String URL_API_TYPE = "api_type";

    /**
     * Header name and value pair that asks a server to reply with JSON.
     */
    public static final String ACCEPT = "Accept";
    public static final String APPLICATION_JSON = "application/json";

    /**
     * JSON envelope keys; each string is the constant's suffix in lower case.
     */
    public static final String JSON_TOTAL = "total";
    public static final String JSON_LIST = "list";
    public static final String JSON_INFO = "info";
    /**
     * Category tags; CATE_1 to CATE_7 follow the pattern cate_ plus the number, while the others
     * are plain words such as home or top_10.
     */
    public static final String CATE_HOME = "home";
    public static final String CATE_1 = "cate_1";
    public static final String CATE_2 = "cate_2";
    public static final String CATE_3 = "cate_3";
    public static final String CATE_4 = "cate_4";
    public static final String CATE_5 = "cate_5";
    public static final String CATE_6 = "cate_6";
    public static final String CATE_7 = "cate_7";
    public static final String CATE_SEARCH = "search";
    public static final String CATE_TOP_RATE = "top_rate";
    public static final String CATE_TOP_MUSIC = "top_music";
    public static final String CATE_TOP_10 = "top_10";
    public static final String CATE_OTHERS = "cate_others";

    public static final String EXTRA_UPLOAD_PROGRESS = "com.example.frameworkclean.rest.EXTRA_UPLOAD_PROGRESS";

    public static final int MAX_CONNECTION_RETRY = 3;

    // ID of interstitial
    public static final String ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    // Static fields of json object for songs
    public static final class JsonSong {
        /**
         * Song keys; JSON_URL and JSON_LINK_PLAY are separate fields, and JSON_OTHER maps to the
         * plural key others.
         */
        public static final String JSON_AUTHOR = "author";
        public static final String JSON_ID = "id";
        public static final String JSON_URL = "url";
        public static final String JSON_TITLE = "title";
        public static final String JSON_PLAY_TIMES = "play_times";
        public static final String JSON_DOWNLOAD_TIMES = "download_times";
        public static final String JSON_LINK_DOWNLOAD = "link_download";
        public static final String JSON_LINK_PLAY = "link_play";
        public static final String JSON_OTHER = "others";
    }

    // Static fields of json object for albums
    public static final class JsonAlbum {
        // Name of author, same format with song
        public static final String JSON_AUTHOR = "author";

        /**
         * Album keys share author, id, url, title and play_times with songs but add thumbnail in
         * place of the download and link fields.
         */
        public static final String JSON_ID = "id";
        public static final String JSON_URL = "url";
        public static final String JSON_THUMBNAIL = "thumbnail";
        public static final String JSON_TITLE = "title";
        public static final String JSON_PLAY_TIMES = "play_times";

    }
}
