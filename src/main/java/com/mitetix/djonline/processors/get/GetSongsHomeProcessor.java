/*
 * Loads one page of songs for a category and caches them in the songs table, tagged with that
 * category. executeWS runs the songs-home GET with the request bundle. postUpdateContentProvider
 * reads the inherited mResult and the request extras, which must hold a "page" string and a
 * category under Songs.CATEGORY. Page 1 first empties that category, and later pages append to it.
 * Observers of the songs URI are notified once after the inserts.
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

public class GetSongsHomeProcessor extends BaseProcessor<ListResource> {

	public GetSongsHomeProcessor(Context context) {
		super(context);
	}

	@Override
	public void preUpdateContentProvider(Bundle bundle) {
	}

	@Override
	public RestMethodResult<ListResource> executeWS(Bundle bundle) {
		RestMethod<ListResource> restMethod = RestMethodFactory.getInstance(mContext).getRestMethod(UriConsts.CONTENT_URI_SONGS_HOME, RestMethodFactory.Method.GET, bundle);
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
	    	// The delete runs before the empty-list check. So a page-1 reply with no songs still
	    	// clears the category, then returns without notifying.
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
			// Each row gets the requested category, which is how the page-1 delete finds these
			// rows again on the next refresh.
			values.put(Songs.CATEGORY, getExtras().getString(Songs.CATEGORY));
			mContext.getContentResolver().insert(AppContract.Songs.CONTENT_URI, values);
		}
		
		// notify
		mContext.getContentResolver().notifyChange(AppContract.Songs.CONTENT_URI, null);
    }

}
