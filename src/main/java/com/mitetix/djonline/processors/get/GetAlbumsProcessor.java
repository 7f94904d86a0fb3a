/*
 * Downloads the album list from the web service and inserts each album into the albums table,
 * tagged as TYPE_ALBUM. executeWS runs the album-list GET built by RestMethodFactory.
 * postUpdateContentProvider reads the inherited mResult and, on a 200 response with a non-empty
 * list, writes the rows and then notifies observers of the albums URI once.
 */
package com.mitetix.djonline.processors.get;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.mitetix.djonline.processors.BaseProcessor;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.providers.AppContract.Albums;
import com.mitetix.djonline.resources.Album;
import com.mitetix.djonline.resources.ListResource;
import com.mitetix.djonline.resources.SimpleResource;
import com.mitetix.djonline.rests.RestMethod;
import com.mitetix.djonline.rests.RestMethodFactory;
import com.mitetix.djonline.rests.RestMethodResult;
import com.mitetix.djonline.utils.UriConsts;

import java.util.ArrayList;

public class GetAlbumsProcessor extends BaseProcessor<ListResource> {

	public GetAlbumsProcessor(Context context) {
		super(context);
	}

	@Override
	public void preUpdateContentProvider(Bundle bundle) {
	}

	@Override
	public RestMethodResult<ListResource> executeWS(Bundle bundle) {
		RestMethod<ListResource> restMethod = RestMethodFactory.getInstance(mContext).getRestMethod(UriConsts.CONTENT_URI_GET_ALBUMS, RestMethodFactory.Method.GET, bundle);
		return restMethod.execute();
	}

	@Override
	public void postUpdateContentProvider() {
		// A non-200 or absent result returns early, so nothing is written and no notification is
		// sent.
		if(mResult == null || mResult.getStatusCode() != 200)
			return;
			
		ListResource resource = mResult.getResource();
		ArrayList<SimpleResource> list = resource.getList();
		
		// se inset
	    if(list == null || list.size() <= 0)
	    	return;
	    
		for(SimpleResource item : list)
		{
			Album album = (Album)item;
			ContentValues values = album.prepareContentValues();
			// The tag is set here so these rows can be told apart from the favorite and playlist
			// rows that share the albums table.
			values.put(Albums.TYPE, Albums.TYPE_ALBUM);
			mContext.getContentResolver().insert(AppContract.Albums.CONTENT_URI, values);
		}
		
		// notify
		mContext.getContentResolver().notifyChange(AppContract.Albums.CONTENT_URI, null);
    }

}
