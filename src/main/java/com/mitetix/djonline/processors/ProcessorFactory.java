/*
 * Maps an action string to the Processor that handles it. All eight actions from GET_SONGS_HOME
 * through GET_CATE_7_SONGS share GetSongsHomeProcessor, while the song-detail, albums,
 * album-detail and search actions each get their own class. Every call builds a new instance bound
 * to the given context.
 */
package com.mitetix.djonline.processors;

import android.content.Context;

import com.mitetix.djonline.processors.get.GetAlbumDetailProcessor;
import com.mitetix.djonline.processors.get.GetAlbumsProcessor;
import com.mitetix.djonline.processors.get.GetSongDetailProcessor;
import com.mitetix.djonline.processors.get.GetSongsHomeProcessor;
import com.mitetix.djonline.processors.get.SearchSongProcessor;

public class ProcessorFactory {
	/**
	 * An action matching none of the branches yields null, so callers must check the result; a
	 * null action throws on the first equals call.
	 */
	public static Processor createProcessor(Context context, String action) {
		Processor processor = null;
		// For example, GET_CATE_3_SONGS and the GET_SONGS_HOME action sent by the top-list
		// fragments both land here and get a GetSongsHomeProcessor.
		if (action.equals("com.example.frameworkclean.GET_SONGS_HOME") || action.equals("com.example.frameworkclean.GET_CATE_1_SONGS")
				|| action.equals("com.example.frameworkclean.GET_CATE_2_SONGS") || action.equals("com.example.frameworkclean.GET_CATE_3_SONGS")
				|| action.equals("com.example.frameworkclean.GET_CATE_4_SONGS") || action.equals("com.example.frameworkclean.GET_CATE_5_SONGS")
				|| action.equals("com.example.frameworkclean.GET_CATE_6_SONGS") || action.equals("com.example.frameworkclean.GET_CATE_7_SONGS")) {
			processor = new GetSongsHomeProcessor(context);
		} else if (action.equals("com.example.frameworkclean.GET_SONG_DETAIL")) {
			processor = new GetSongDetailProcessor(context);
		} else if (action.equals("com.example.frameworkclean.GET_ALBUMS")) {
			processor = new GetAlbumsProcessor(context);
		} else if (action.equals("com.example.frameworkclean.GET_ALBUM_DETAIL")) {
			processor = new GetAlbumDetailProcessor(context);
		} else if (action.equals("com.example.frameworkclean.SEARCH_SONG")) {
		    // SEARCH_SONG, the action built by the search screen, is the only one routed to
		    // SearchSongProcessor.
		    processor = new SearchSongProcessor(context);
		}
		return processor;
	}
}
