/*
 * Holds one album's fields and converts between server JSON, a database cursor row and
 * ContentValues for writing. The cursor constructor picks column names by a type string: favorite
 * and playlist-detail cursors come from the join and carry aliased names, others plain names.
 * songId is set by Song when the album arrives nested in song JSON and is written out as
 * song_detail_id.
 */
package com.mitetix.djonline.resources;

import android.content.ContentValues;
import android.database.Cursor;

import com.mitetix.djonline.providers.AppContract;

import org.json.JSONException;
import org.json.JSONObject;

public class Album extends SimpleResource {

	public String id;
	public String title;
	public String url;
	public String thumbnail;
	public String playTime;
	public String author;

	public String songId;
	public String lastPlayDate;
	public String lastPlayHour;

	/**
	 * Each key that is missing or JSON null leaves its field null, and getString turns numeric
	 * values into strings; a JSONException is printed and fields read before it stay set.
	 */
	public Album(JSONObject jsonAlbum) {
		try {
			if (!jsonAlbum.isNull("id"))
				this.id = jsonAlbum.getString("id");
			if (!jsonAlbum.isNull("title"))
				this.title = jsonAlbum.getString("title");
			if (!jsonAlbum.isNull("url"))
				this.url = jsonAlbum.getString("url");
			if (!jsonAlbum.isNull("thumbnail"))
				this.thumbnail = jsonAlbum.getString("thumbnail");
			if (!jsonAlbum.isNull("play_times"))
				this.playTime = jsonAlbum.getString("play_times");
			if (!jsonAlbum.isNull("author"))
				this.author = jsonAlbum.getString("author");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * In the joined branch only author and play count are read, so id, title and thumbnail stay
	 * null there.
	 */
	public Album(Cursor cursor, String type) {
		if ("type_favorite".equals(type) || "type_playlist_detail".equals(type)) {
			// Joined cursors expose album columns under their aliases
			int indexAuthor = cursor.getColumnIndex(AppContract.getAlias("albums", "author"));
			int indexPlayTime = cursor.getColumnIndex(AppContract.getAlias("albums", "play_times"));
			// getColumnIndex returns -1 for an absent column, which leaves that field null.
			if (indexAuthor > -1) this.author = cursor.getString(indexAuthor);
			if (indexPlayTime > -1) this.playTime = cursor.getString(indexPlayTime);
		} else {
			// Plain names match rows of the unjoined albums table.
			int indexTitle = cursor.getColumnIndex("title");
			if (indexTitle > -1) this.title = cursor.getString(indexTitle);
			int indexId = cursor.getColumnIndex("_id");
			if (indexId > -1) this.id = cursor.getString(indexId);
			int indexThumbnail = cursor.getColumnIndex("thumbnail");
			if (indexThumbnail > -1) this.thumbnail = cursor.getString(indexThumbnail);
			int indexUrl = cursor.getColumnIndex("url");
			if (indexUrl > -1) this.url = cursor.getString(indexUrl);
			int indexAuthor = cursor.getColumnIndex("author");
			if (indexAuthor > -1) this.author = cursor.getString(indexAuthor);
			int indexPlayTime = cursor.getColumnIndex("play_times");
			if (indexPlayTime > -1) this.playTime = cursor.getString(indexPlayTime);
			int indexLastPlayDate = cursor.getColumnIndex("last_play_date");
			if (indexLastPlayDate > -1) this.lastPlayDate = cursor.getString(indexLastPlayDate);
			int indexLastPlayHour = cursor.getColumnIndex("last_play_hour");
			if (indexLastPlayHour > -1) this.lastPlayHour = cursor.getString(indexLastPlayHour);
		}

	}

	@Override
	public ContentValues prepareContentValues() {
		ContentValues values = new ContentValues();
		values.put("_id", this.id);
		values.put("title", this.title);
		values.put("thumbnail", this.thumbnail);
		values.put("url", this.url);
		values.put("author", this.author);
		values.put("play_times", this.playTime);
		values.put("song_detail_id", this.songId);
		return values;
	}
}
