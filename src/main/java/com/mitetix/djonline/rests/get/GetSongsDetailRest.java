/*
 * Fetches one song by the bundle's _id with GET from a fixed endpoint. It builds a Song from the
 * detail object nested in the JSON reply; other fields of the reply are not read.
 */
package com.mitetix.djonline.rests.get;

import android.content.Context;
import android.os.Bundle;

import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.rests.AbstractRestMethod;
import com.mitetix.djonline.rests.Request;
import com.mitetix.djonline.rests.RestMethodFactory;

import org.json.JSONObject;

public class GetSongsDetailRest extends AbstractRestMethod<Song> {
	public GetSongsDetailRest(Context context) {
		mContext = context;
	}

	@Override
	protected Context getContext() {
		return mContext;
	}

	@Override
	protected Request buildRequest() {
		Bundle bundle = getExtras();
		String url = "http://music-service.example/webservice/getplayer";
		Request request = new Request(url);
		request.addParam("_id", bundle.getString("_id"));
		request.setMethod(RestMethodFactory.Method.GET);
		return request;
	}

	@Override
	protected Song parseResponseBody(String content) throws Exception {
		// getJSONObject throws JSONException if detail is missing or is not an object. The
		// declared Exception lets that error reach the caller.
		return new Song(new JSONObject(content).getJSONObject("detail"));
	}
}
