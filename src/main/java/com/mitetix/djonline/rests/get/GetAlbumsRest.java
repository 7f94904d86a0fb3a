/*
 * Requests one page of albums from a fixed endpoint with GET. The page number comes from the
 * bundle's page string. The whole JSON reply is parsed into a ListResource tagged type_album.
 */
package com.mitetix.djonline.rests.get;

import android.content.Context;
import android.os.Bundle;

import com.mitetix.djonline.resources.ListResource;
import com.mitetix.djonline.rests.AbstractRestMethod;
import com.mitetix.djonline.rests.Request;
import com.mitetix.djonline.rests.RestMethodFactory;

import org.json.JSONObject;

public class GetAlbumsRest extends AbstractRestMethod<ListResource> {

	public GetAlbumsRest(Context context) {
		mContext = context;
	}
	@Override
	protected Context getContext() {
		return mContext;
	}

	@Override
	protected Request buildRequest() {
		Bundle bundle = getExtras();
		String url = "http://music-service.example/webservice/getalbums";
		Request request = new Request(url);
		request.setMethod(RestMethodFactory.Method.GET);
		// page must be stored as a String, because an int put into the bundle reads back as null
		// from getString.
		request.addParam("page", bundle.getString("page"));
		return request;
	}

	@Override
	protected ListResource parseResponseBody(String content) throws Exception {
		return new ListResource(new JSONObject(content), "type_album");
	}

}
