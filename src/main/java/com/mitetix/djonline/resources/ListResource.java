/*
 * Parses a JSON object holding a "list" array and an optional "info" object into Song or Album
 * resources, chosen by a type string and gathered into one list.
 */
package com.mitetix.djonline.resources;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResource extends SimpleResource {

	public static final String TYPE_SINGLE_SONG = "type_songs_home";
	public static final String TYPE_ALBUM = "type_album";

	private ArrayList<SimpleResource> mListResource = new ArrayList<>();

	/**
	 * A missing "list" throws a JSONException that is printed, leaving the list empty; an
	 * unrecognised type adds null for each element, so the list length still equals the array
	 * length.
	 */
	public ListResource(JSONObject jsonList, String type) {
		try {
			JSONObject jsonInfo = null;
			if (!jsonList.isNull("info"))
				jsonInfo = jsonList.getJSONObject("info");
			JSONArray json = jsonList.getJSONArray("list");

			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.getJSONObject(i);
				SimpleResource resource = null;
				if (TYPE_SINGLE_SONG.equals(type)) {

					// With info present, every song gets an Album built from that one shared info
					// object.
					if (jsonInfo == null) {
						resource = new Song(obj);
					} else {
						resource = new Song(obj, jsonInfo);
					}

				} else if (TYPE_ALBUM.equals(type)) {
					resource = new Album(obj);
				}
				mListResource.add(resource);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the internal list itself, so callers' changes alter it.
	 */
	public ArrayList<SimpleResource> getList() {
		return mListResource;
	}
}
