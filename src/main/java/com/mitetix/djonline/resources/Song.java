/*
 * Holds one song's fields and converts them from server JSON, an Album, a Bundle or a database
 * cursor, and back out to ContentValues or a Bundle under the same key names. Play and download
 * counts default to "0", so a source lacking them leaves zero. JSON may carry a nested album,
 * linked back by setting its songId, and an "others" array parsed recursively into more songs. The
 * cursor constructor chooses aliased or plain column names by a type string, matching the join
 * projection that AppProvider builds.
 */
package com.mitetix.djonline.resources;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.mitetix.djonline.providers.AppContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Song extends SimpleResource {

	public String id;
	public String title;
	public String url;
	public String link_play;
	public String link_download;
	public String author;
	/**
	 * Counts are strings defaulting to "0", and every constructor that doesn't set them keeps that
	 * value.
	 */
	public String play_times = "0";
	public String download_times = "0";

	public Album album;
	public ArrayList<Song> listOtherSongs;

	/**
	 * Only the play link is set; the other text fields stay null.
	 */
	public Song(String link_play) {
		this.link_play = link_play;
	}

	/**
	 * The first five keys are required: a missing one throws a JSONException, which is printed and
	 * leaves every later field unset, including album and others. For example, JSON without "url"
	 * yields a song with only id and title, and counts of "0".
	 */
	public Song(JSONObject jsonSong) {
		try {
			this.id = jsonSong.getString("id");
			this.title = jsonSong.getString("title");
			this.url = jsonSong.getString("url");
			this.link_play = jsonSong.getString("link_play");
			this.link_download = jsonSong.getString("link_download");
			if (!jsonSong.isNull("play_times"))
				this.play_times = jsonSong.getString("play_times");
			if (!jsonSong.isNull("download_times"))
				this.download_times = jsonSong.getString("download_times");
			if (!jsonSong.isNull("author"))
				this.author = jsonSong.getString("author");
			// Each element goes through this same constructor, so nested songs can hold their own
			// others lists.
			if (!jsonSong.isNull("others")) {
				JSONArray arrayOthers = jsonSong.getJSONArray("others");
				this.listOtherSongs = new ArrayList<>();
				for (int i = 0; i < arrayOthers.length(); i++) {
					this.listOtherSongs.add(new Song(arrayOthers.getJSONObject(i)));
				}
			}

			if (!jsonSong.isNull("album")) {
				this.album = new Album(jsonSong.getJSONObject("album"));
				// songId links the album back to this song, and Album.prepareContentValues writes
				// it as song_detail_id.
				this.album.songId = this.id;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies only id and title, giving a song-shaped view of an album.
	 */
	public Song(Album album) {
		this.id = album.id;
		this.title = album.title;
	}

	/**
	 * The album built from the list's info object replaces any album parsed from the song's own
	 * JSON, and its songId is not set here.
	 */
	public Song(JSONObject jsonSong, JSONObject jsonInfoAlbum) {
		this(jsonSong);
		this.album = new Album(jsonInfoAlbum);
	}

	/**
	 * Keys match those getBundle writes, so new Song(song.getBundle()) carries over the eight text
	 * fields but not album or others; an absent key keeps the field's default, "0" for counts.
	 */
	public Song(Bundle bundle) {
		if (bundle.containsKey("_id"))
			this.id = bundle.getString("_id");
		if (bundle.containsKey("title"))
			this.title = bundle.getString("title");
		if (bundle.containsKey("link_play"))
			this.link_play = bundle.getString("link_play");
		if (bundle.containsKey("link_download"))
			this.link_download = bundle.getString("link_download");
		if (bundle.containsKey("play_times"))
			this.play_times = bundle.getString("play_times");
		if (bundle.containsKey("download_times"))
			this.download_times = bundle.getString("download_times");
		if (bundle.containsKey("url"))
			this.url = bundle.getString("url");
		if (bundle.containsKey("author"))
			this.author = bundle.getString("author");
	}

	public Song(Cursor cursor, String type) {
		int indexId;
		int indexTitle;
		int indexUrl;
		int indexLinkPlay;
		int indexLinkDownload;
		int indexPlayTime;
		int indexDownloadTime;
		int indexAuthor;
		if ("type_favorite".equals(type) || "type_playlist_detail".equals(type)) {
			indexId = cursor.getColumnIndex(AppContract.getAlias("songs", "_id"));
			indexTitle = cursor.getColumnIndex(AppContract.getAlias("songs", "title"));
			indexLinkDownload = cursor.getColumnIndex(AppContract.getAlias("songs", "link_download"));
			indexLinkPlay = cursor.getColumnIndex(AppContract.getAlias("songs", "link_play"));
			indexUrl = cursor.getColumnIndex(AppContract.getAlias("songs", "url"));
			indexAuthor = cursor.getColumnIndex(AppContract.getAlias("songs", "author"));
			indexPlayTime = cursor.getColumnIndex(AppContract.getAlias("songs", "play_times"));
			indexDownloadTime = cursor.getColumnIndex(AppContract.getAlias("songs", "download_times"));

			// The album is built only when the albums author alias column is present, and that
			// Album reads just author and play count.
			int indexAuthorAlbum = cursor.getColumnIndex(AppContract.getAlias("albums", "author"));
			if (indexAuthorAlbum > -1)
				this.album = new Album(cursor, type);
		} else {
			indexId = cursor.getColumnIndex("_id");
			indexTitle = cursor.getColumnIndex("title");
			indexUrl = cursor.getColumnIndex("url");
			indexLinkPlay = cursor.getColumnIndex("link_play");
			indexLinkDownload = cursor.getColumnIndex("link_download");
			indexAuthor = cursor.getColumnIndex("author");
			indexPlayTime = cursor.getColumnIndex("play_times");
			indexDownloadTime = cursor.getColumnIndex("download_times");
		}

		// An absent column leaves the field at its default, null or "0".
		if (indexId > -1) this.id = cursor.getString(indexId);
		if (indexTitle > -1) this.title = cursor.getString(indexTitle);
		if (indexAuthor > -1) this.author = cursor.getString(indexAuthor);
		if (indexLinkDownload > -1) this.link_download = cursor.getString(indexLinkDownload);
		if (indexLinkPlay > -1) this.link_play = cursor.getString(indexLinkPlay);
		if (indexDownloadTime > -1) this.download_times = cursor.getString(indexDownloadTime);
		if (indexPlayTime > -1) this.play_times = cursor.getString(indexPlayTime);
		if (indexUrl > -1) this.url = cursor.getString(indexUrl);
	}

	@Override
	public ContentValues prepareContentValues() {
		ContentValues values = new ContentValues();
		values.put("_id", this.id);
		values.put("author", this.author);
		values.put("download_times", this.download_times);
		values.put("link_download", this.link_download);
		values.put("link_play", this.link_play);
		values.put("play_times", this.play_times);
		values.put("title", this.title);
		values.put("url", this.url);
		return values;
	}

	/**
	 * Stores the same eight fields under the keys that the Bundle constructor reads back.
	 */
	public Bundle getBundle() {
		Bundle args = new Bundle();
		args.putString("_id", this.id);
		args.putString("author", this.author);
		args.putString("download_times", this.download_times);
		args.putString("link_download", this.link_download);
		args.putString("link_play", this.link_play);
		args.putString("url", this.url);
		args.putString("title", this.title);
		args.putString("play_times", this.play_times);
		return args;
	}
}
