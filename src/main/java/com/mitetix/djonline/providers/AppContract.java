/*
 * Defines the content-provider contract: the authority, the URIs and MIME types for songs, albums
 * and the album-song link table, and the column names shared by the processors and the database
 * helper. Each nested class builds its URI by appending its path to BASE_CONTENT_URI. It builds
 * its MIME types by joining Android's cursor base type with a vendor prefix and the same path. The
 * package-private path strings also serve as table names in AppDbHelper, so renaming one changes
 * both a URI and a table.
 */
package com.mitetix.djonline.providers;

import android.content.ContentResolver;
import android.net.Uri;

public class AppContract {
	public static final String CONTENT_AUTHORITY = "com.example.nghenhaconline";	
	public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	private static final String BASE_TYPE_VND = "/vnd." + "nghenhaconline.";
	
	// table name
	static final String PATH_ALBUM_JOIN_SONG = "album_join_song";
	static final String PATH_SONGS = "songs";
	static final String PATH_ALBUMS = "albums";
	static final String PATH_ALBUM_DETAIL = "album_detail";
	
	/**
	 * For example ("songs", "title") gives "songs.title", which is needed in joins where several
	 * tables share names such as title or _id.
	 */
	public static String getQualifiedColumnName(String tableName, String field)
	{
		return tableName + "." + field;
	}
	
	/**
	 * For example ("songs", "title") gives "songs_title", usable as a column alias to keep joined
	 * columns apart.
	 */
	public static String getAlias(String tableName, String field)
	{
		return tableName + "_" + field;
	}
	
	public static class Songs implements ResourceTable
	{
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SONGS).build();
		
		/**
		 * A directory type for many rows and an item type for one; both end with the vendor prefix
		 * followed by "songs".
		 */
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + BASE_TYPE_VND + PATH_SONGS;
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + BASE_TYPE_VND + PATH_SONGS;

		// fields
		public static final String TITLE = "title";
		public static final String AUTHOR = "author";
		public static final String URL = "url";
		public static final String PLAY_TIMES = "play_times";
		public static final String DOWNLOAD_TIMES = "download_times";
		public static final String LINK_PLAY = "link_play";
		public static final String LINK_DOWNLOAD = "link_download";
		/**
		 * Songs has one value per row, so a stored song belongs to a single category. The
		 * processors use it to group cached lists such as 'cate_others' or a search or home
		 * category.
		 */
		public static final String CATEGORY = "category";		
		
		public static String getSongId(Uri uri)
		{
			// Returns the second path segment. For .../songs/42 the segments are "songs" and "42",
			// so the result is "42"; a URI with fewer than two segments throws.
			return uri.getPathSegments().get(1);
		}

	}
	
	public static class Albums implements ResourceTable
	{
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ALBUMS).build();		
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + BASE_TYPE_VND + PATH_ALBUMS;
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + BASE_TYPE_VND + PATH_ALBUMS;

		// fields
		public static final String TITLE = "title";
		public static final String THUMBNAIL = "thumbnail";
		public static final String AUTHOR = "author";
		public static final String URL = "url";
		public static final String PLAY_TIMES = "play_times";
		public static final String LAST_PLAY_DATE = "last_play_date";
		public static final String LAST_PLAY_HOUR = "last_play_hour";
		/**
		 * Holds one of the three TYPE_ values below, so favorites, playlists and fetched albums
		 * can share this table.
		 */
		public static final String TYPE = "type";
		public static final String SONG_DETAIL_ID = "song_detail_id";
		
		public static final String TYPE_FAVORITE = "type_favorite";
		public static final String TYPE_PLAYLIST = "type_playlist";
		public static final String TYPE_ALBUM = "type_album";
	}
	
	public static class AlbumDetail implements ResourceTable
	{
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ALBUM_DETAIL).build();
		/**
		 * A separate URI for the joined data, so observers of album-song listings can be notified
		 * apart from the link table itself.
		 */
		public static final Uri CONTENT_ALBUM_JOIN_SONG = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ALBUM_JOIN_SONG).build();

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + BASE_TYPE_VND + PATH_ALBUM_DETAIL;
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + BASE_TYPE_VND + PATH_ALBUM_DETAIL;
		
		// fields
		public static final String ALBUM_ID = "album_id";
		public static final String SONG_ID = "song_id";
	}
}
