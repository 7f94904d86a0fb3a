/*
 * Runs a song search on the web service and stores one page of hits in the songs table, under the
 * category given in the request extras. executeWS sends the search GET with the bundle unchanged.
 * postUpdateContentProvider checks for a 200 reply in the inherited mResult, clears that category
 * when the "page" extra is "1", inserts each returned song with the category added, and notifies
 * observers of the songs URI.
 */
package com.mitetix.djonline.processors.get;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.mitetix.djonline.processors.BaseProcessor;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.providers.AppContract.Songs;
import com.mitetix.djonline.resources.ListResource;
import com.mitetix.djonline.resources.SimpleResource;
import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.rests.RestMethod;
import com.mitetix.djonline.rests.RestMethodFactory;
import com.mitetix.djonline.rests.RestMethodResult;
import com.mitetix.djonline.utils.UriConsts;

import java.util.ArrayList;

public class SearchSongProcessor extends BaseProcessor<ListResource> {

	public SearchSongProcessor(Context context) {
		super(context);
	}

	@Override
	public void preUpdateContentProvider(Bundle bundle) {
	}

	@Override
	public RestMethodResult<ListResource> executeWS(Bundle bundle) {
		RestMethod<ListResource> restMethod = RestMethodFactory.getInstance(mContext).getRestMethod(UriConsts.CONTENT_URI_SEARCH_SONG, RestMethodFactory.Method.GET, bundle);
		return restMethod.execute();
	}

	@Override
	public void postUpdateContentProvider() {
		if(mResult == null || mResult.getStatusCode() != 200)
			return;
		
		// delete old song in category
		if(getExtras().getString("page").equals("1"))
		{
	    	String where = Songs.CATEGORY + "=?";
	    	// This runs before the list is checked, so a page-1 search with no hits empties the
	    	// category and returns without a notification.
	    	mContext.getContentResolver().delete(AppContract.Songs.CONTENT_URI, where, new String[] { String.valueOf(getExtras().getString(Songs.CATEGORY)) });
		}
		
		ListResource resource = mResult.getResource();
		ArrayList<SimpleResource> list = resource.getList();
		
		// se inset
	    if(list == null || list.size() <= 0)
	    	return;
	    
		for(SimpleResource item : list)
		{
			ContentValues values = ((Song)item).prepareContentValues();
			// Tagging each hit with the request's category keeps search results apart from other
			// cached lists in the same table.
			values.put(Songs.CATEGORY, getExtras().getString(Songs.CATEGORY));
			mContext.getContentResolver().insert(AppContract.Songs.CONTENT_URI, values);
		}
		
		// notify
		mContext.getContentResolver().notifyChange(AppContract.Songs.CONTENT_URI, null);
    }

}
