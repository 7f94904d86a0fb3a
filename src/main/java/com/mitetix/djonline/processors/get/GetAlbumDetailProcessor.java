/*
 * Fetches one album's songs from the web service and caches them in the content provider.
 * executeWS asks the shared RestMethodFactory for the album-detail GET and runs it with the
 * request bundle. postUpdateContentProvider then reads the inherited mResult, so it only does work
 * once that field has been set. For each song it stores the song row, adds a link row tying the
 * song to the album id from the extras, and refreshes the album row when the song carries album
 * data. Observers of the album-song join URI are notified once at the end.
 */
package com.mitetix.djonline.processors.get;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.mitetix.djonline.processors.BaseProcessor;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.ListResource;
import com.mitetix.djonline.resources.SimpleResource;
import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.rests.RestMethod;
import com.mitetix.djonline.rests.RestMethodFactory;
import com.mitetix.djonline.rests.RestMethodResult;
import com.mitetix.djonline.utils.UriConsts;

import java.util.ArrayList;

public class GetAlbumDetailProcessor extends BaseProcessor<ListResource> {

	public GetAlbumDetailProcessor(Context context) {
		super(context);
	}

	@Override
	public void preUpdateContentProvider(Bundle bundle) {
	}

	@Override
	public RestMethodResult<ListResource> executeWS(Bundle bundle) {
		RestMethod<ListResource> restMethod = RestMethodFactory.getInstance(mContext).getRestMethod(UriConsts.CONTENT_URI_ALBUM_DETAIL, RestMethodFactory.Method.GET, bundle);
		return restMethod.execute();
	}

	@Override
	public void postUpdateContentProvider() {
		// Only a 200 response is cached; a missing result or any other status leaves the database
		// untouched and sends no notification.
		if(mResult == null || mResult.getStatusCode() != 200)
			return;
			
		ListResource resource = mResult.getResource();
		ArrayList<SimpleResource> list = resource.getList();
		
		// se inset
	    if(list == null || list.size() <= 0)
	    	return;
	    
		for(SimpleResource item : list)
		{
			// insert song
			Song song = (Song)item;
			mContext.getContentResolver().insert(AppContract.Songs.CONTENT_URI, song.prepareContentValues());

			// insert song detail
			ContentValues values = new ContentValues();
			// The album id comes from the request extras under "_id", not from the song, so every
			// link row written in one call points at the requested album.
			values.put(AppContract.AlbumDetail.ALBUM_ID, getExtras().getString("_id"));
			values.put(AppContract.AlbumDetail.SONG_ID, song.id);
			mContext.getContentResolver().insert(AppContract.AlbumDetail.CONTENT_URI, values);
			
			// update album detail
			if(song.album != null)
			{
				// This is an update, not an insert, so it changes only an album row that already
				// has the matching _id.
				values = song.album.prepareContentValues();				
				String where = "_id=?";
				mContext.getContentResolver().update(AppContract.Albums.CONTENT_URI, values, where, new String[] { String.valueOf(song.album.id) });
			}
		}
		
		// notify
		mContext.getContentResolver().notifyChange(AppContract.AlbumDetail.CONTENT_ALBUM_JOIN_SONG, null);
    }

}
