/*
 * Writes the search query into the URL itself rather than adding request parameters. It then
 * issues a GET and parses the reply into a ListResource tagged type_songs_home.
 */
package com.mitetix.djonline.rests.get;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.mitetix.djonline.resources.ListResource;
import com.mitetix.djonline.rests.AbstractRestMethod;
import com.mitetix.djonline.rests.Request;
import com.mitetix.djonline.rests.RestMethodFactory;

import org.json.JSONObject;

public class SearchSongRest extends AbstractRestMethod<ListResource> {

	public SearchSongRest(Context context) {
		mContext = context;
	}
	@Override
	protected Context getContext() {
		return mContext;
	}

	@Override
	protected Request buildRequest() {
		Bundle bundle = getExtras();
		String url = bundle.getString("url");
		// Only the keyword is percent-encoded, and page is appended as is. For example, keyword
		// "love song" and page "2" append ?keyword=love%20song&page=2 to the bundle's url.
		url += "?keyword=" + Uri.encode(bundle.getString("keyword")) +
				"&page=" + bundle.getString("page");
		Request request = new Request(url);
		request.setMethod(RestMethodFactory.Method.GET);
		return request;
	}

	@Override
	protected ListResource parseResponseBody(String content) throws Exception {
		return new ListResource(new JSONObject(content), "type_songs_home");
	}

}
