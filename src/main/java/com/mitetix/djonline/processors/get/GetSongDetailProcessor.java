/*
 * Fetches one song's details and writes them into the content provider, together with its related
 * songs and its album. executeWS runs the song-detail GET and returns a single Song rather than a
 * list. postUpdateContentProvider updates that song's row and replaces every row in the
 * 'cate_others' category with the related songs. It then inserts the song's album tagged
 * TYPE_ALBUM and notifies observers of the songs URI.
 */
package com.mitetix.djonline.processors.get;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.mitetix.djonline.processors.BaseProcessor;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.providers.AppContract.Albums;
import com.mitetix.djonline.providers.AppContract.Songs;
import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.rests.RestMethod;
import com.mitetix.djonline.rests.RestMethodFactory;
import com.mitetix.djonline.rests.RestMethodResult;
import com.mitetix.djonline.utils.UriConsts;

public class GetSongDetailProcessor extends BaseProcessor<Song> {

	public GetSongDetailProcessor(Context context) {
		super(context);
	}

	@Override
	public void preUpdateContentProvider(Bundle bundle) {
	}

	@Override
	public RestMethodResult<Song> executeWS(Bundle bundle) {
		RestMethod<Song> restMethod = RestMethodFactory.getInstance(mContext).getRestMethod(UriConsts.CONTENT_URI_SONGS_DETAIL, RestMethodFactory.Method.GET, bundle);
		return restMethod.execute();
	}

	@Override
	public void postUpdateContentProvider() {
		// The guard tests the resource itself, not the status code; a null result or a null song
		// skips every write and the notification.
		if(mResult == null || mResult.getResource() == null)
			return;
			
		Song song = mResult.getResource();
		
		// update song
		ContentValues values = song.prepareContentValues();
		String where = "_id=?";
		// Only a row that already has this id is changed; a song not yet stored is not added by
		// this step.
		mContext.getContentResolver().update(AppContract.Songs.CONTENT_URI, values, where, new String[] { String.valueOf(song.id) });
		
		// se insert cac bai hat khac
		if(song.listOtherSongs != null)
		{
	    	// delete old song
			where = Songs.CATEGORY + "='cate_others'";
	    	// Clearing the whole 'cate_others' category first means it holds only the related
	    	// songs of the most recently loaded song, never a mix gathered from earlier ones.
	    	mContext.getContentResolver().delete(AppContract.Songs.CONTENT_URI, where, null);
			
			for(Song songOther : song.listOtherSongs)
			{
				values = songOther.prepareContentValues();
				// The category is set after prepareContentValues, so these rows always land in
				// 'cate_others', which the delete above clears on the next call.
				values.put(Songs.CATEGORY, "cate_others");
				mContext.getContentResolver().insert(AppContract.Songs.CONTENT_URI, values);
			}
		}
		
		// se insert album
		if(song.album != null)
		{
			values = song.album.prepareContentValues();
			values.put(Albums.TYPE, Albums.TYPE_ALBUM);
			mContext.getContentResolver().insert(AppContract.Albums.CONTENT_URI, values);
		}
		
		// notify
		mContext.getContentResolver().notifyChange(AppContract.Songs.CONTENT_URI, null);
    }

}
