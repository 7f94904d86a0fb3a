/*
 * Unlike the fixed-endpoint requests, takes its whole endpoint from the bundle's url and adds page
 * as a request parameter. It issues a GET and parses the reply into a ListResource tagged
 * type_songs_home.
 */
package com.mitetix.djonline.rests.get;

import android.content.Context;
import android.os.Bundle;

import com.mitetix.djonline.resources.ListResource;
import com.mitetix.djonline.rests.AbstractRestMethod;
import com.mitetix.djonline.rests.Request;
import com.mitetix.djonline.rests.RestMethodFactory;

import org.json.JSONObject;

public class GetSongsHomeRest extends AbstractRestMethod<ListResource> {

	public GetSongsHomeRest(Context context) {
		mContext = context;
	}

	@Override
	protected Context getContext() {
		return mContext;
	}

	@Override
	protected Request buildRequest() {
		Bundle bundle = getExtras();
		// A bundle without url passes null to the Request constructor.
		Request request = new Request(bundle.getString("url"));
		request.setMethod(RestMethodFactory.Method.GET);
		request.addParam("page", bundle.getString("page"));
		return request;
	}

	@Override
	protected ListResource parseResponseBody(String content) throws Exception {
		return new ListResource(new JSONObject(content), "type_songs_home");
	}
}
