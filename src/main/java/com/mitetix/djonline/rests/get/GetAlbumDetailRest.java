/*
 * Fetches one album's track list. The request sends the bundle's _id to a fixed endpoint with GET.
 * The JSON reply is wrapped in a ListResource tagged with the same type string that the song-list
 * requests use.
 */
package com.mitetix.djonline.rests.get;

import android.content.Context;
import android.os.Bundle;

import com.mitetix.djonline.resources.ListResource;
import com.mitetix.djonline.rests.AbstractRestMethod;
import com.mitetix.djonline.rests.Request;
import com.mitetix.djonline.rests.RestMethodFactory;

import org.json.JSONObject;

public class GetAlbumDetailRest extends AbstractRestMethod<ListResource> {

	public GetAlbumDetailRest(Context context) {
		mContext = context;
	}
	@Override
	protected Context getContext() {
		return mContext;
	}

	@Override
	protected Request buildRequest() {
		Bundle bundle = getExtras();
		String url = "http://music-service.example/webservice/getalbumplayer";
		Request request = new Request(url);
		// A null bundle makes this call throw NullPointerException; a bundle without _id yields
		// null here.
		request.addParam("_id", bundle.getString("_id"));
		request.setMethod(RestMethodFactory.Method.GET);
		return request;
	}

	@Override
	protected ListResource parseResponseBody(String content) throws Exception {
		return new ListResource(new JSONObject(content), "type_songs_home");
	}

}
