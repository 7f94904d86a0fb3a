/*
 * Plays the song passed in the fragment arguments and lets the user step through a list of other
 * songs. Two cursor loaders do the work. The detail loader fetches the argument song's row by
 * "_id" and starts it if nothing is playing. The other loader fills the adapter with songs in
 * category cate_others and copies them into mListLinkPlay. mCurrSongPos indexes that list, and -1
 * stands for the argument song. The prev and next buttons, list taps and playback completion all
 * move it, then update the info view, play the song and highlight the adapter row, in that order.
 * The footer buttons act on the current song.
 */
package com.mitetix.djonline.fragments.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.adapters.OtherSongsAdapter;
import com.mitetix.djonline.fragments.dialogs.DialogAddToPlaylist;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.widgets.PlayerMusicView;
import com.mitetix.djonline.widgets.PlayerSongInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class PlayerSongFragment extends BasePlayerFragment implements
		View.OnClickListener {
	public static final String TAG = PlayerSongFragment.class.getSimpleName();
	private ListView mLvSongs;
	private OtherSongsAdapter mAdapter;
	private PlayerSongInfo mSongInfo;
	/**
	 * Rebuilt from the other-songs cursor on every load, in cursor order, so index i is the song
	 * in adapter row i.
	 */
	private ArrayList<Song> mListLinkPlay = new ArrayList<Song>();
	/**
	 * Stays -1 until a list song is reached; onClick uses -1 to act on the argument song instead
	 * of a list entry.
	 */
	private int mCurrSongPos = -1;
	private ImageView mImgAddFavorite, mImgAddPlaylist, mImgDownload, mImgShare;
	private TextView mTvRate;
	protected DialogAddToPlaylist mDialogAddToPlaylist;
	/**
	 * The song's bundle becomes the arguments, which are later read back as "_id" and "title" and
	 * rebuilt into a Song.
	 */
	public static PlayerSongFragment newInstance(Song song) {
		PlayerSongFragment fragment = new PlayerSongFragment();
		Bundle args = song.getBundle();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	  // A new ad is requested each time the view is created; displayInterstitial can show it only
	  // after this load has finished.
	  interstitial = new InterstitialAd(getActivity());
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

	    AdRequest adRequest = new AdRequest.Builder().build();

	    interstitial.loadAd(adRequest);
		return inflater.inflate(R.layout.fragment_play_song, null);
	}
	 /**
	  * If the ad hasn't loaded yet, nothing is shown and the call just returns.
	  */
	 public void displayInterstitial() {
	   
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	  }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The detail loader fetches the argument song by "_id" and the other loader the other songs;
		// onCreateLoader and onLoadFinished switch on these same ids.
		getLoaderManager().initLoader(LOADER_SONG_DETAIL_ID, null, this);
		getLoaderManager().initLoader(LOADER_LIST_OTHER_SONG, null, this);
		setTitleActionBar(String.format(getResources().getString(
				R.string.title_player_song_fragment),
				getArguments().getString("title")));
		// Records the current screen in a static field on MainActivity.
		MainActivity.currFragmentId = R.string.title_player_song_fragment;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("trace", "trace playerSong ");
		// The adapter starts without a cursor; onLoadFinished hands it the other-songs cursor.
		mAdapter = new OtherSongsAdapter(getActivity(), null);
		mLvSongs = (ListView) view.findViewById(R.id.lvSongs);
		mLvSongs.setAdapter(mAdapter);
		mDialogAddToPlaylist=new DialogAddToPlaylist();
		//add player info
		mSongInfo = (PlayerSongInfo) view.findViewById(R.id.playerInfo);
		// The argument song is shown at once, before the detail loader has finished.
		Song song = new Song(getArguments());
		mSongInfo.updateInfo(song);
		//add footer
		mImgAddFavorite = (ImageView)view.findViewById(R.id.imgAddToFavorite);
		mImgAddPlaylist = (ImageView)view.findViewById(R.id.imgAddToPlaylist);
		mImgDownload = (ImageView)view.findViewById(R.id.imgDownload);
		mImgShare = (ImageView)view.findViewById(R.id.imgShare);
		mTvRate = (TextView)view.findViewById(R.id.tvRate);
		mImgAddFavorite.setOnClickListener(this);
		mImgAddPlaylist.setOnClickListener(this);
		mImgDownload.setOnClickListener(this);
		mImgShare.setOnClickListener(this);
		mTvRate.setOnClickListener(this);
		//add callback of player
		PlayerMusicView.OnNextPrevClicked callback=new PlayerMusicView.OnNextPrevClicked() {	
			@Override
			public void onPrev() {
				// The ad is attempted on every prev press, even when the position can't move back.
				displayInterstitial();
				// At position 0 or -1 nothing changes, so going back never returns to the argument
				// song; e.g. at 2 a press plays list song 1.
				if (mCurrSongPos > 0) {
					mCurrSongPos--;
					// The list may have been reloaded shorter than the index, as in onNext.
					if (mListLinkPlay != null && mListLinkPlay.size() > mCurrSongPos) {
						Song song1 = mListLinkPlay.get(mCurrSongPos);
						mSongInfo.updateInfo(song1);
						playSong(song1);
						mAdapter.setSelectedPos(mCurrSongPos);
					}
				}
			}		
			@Override
			public void onNext() {
				
				// The bound is the adapter's row count; from -1 the first press goes to 0, the
				// first other song, and with 3 rows a press at 2 does nothing.
				if (mCurrSongPos < mAdapter.getCount() - 1) {
					mCurrSongPos++;

					if (mListLinkPlay != null
							&& mListLinkPlay.size() > mCurrSongPos) {

						Song song1 = mListLinkPlay.get(mCurrSongPos);
						mSongInfo.updateInfo(song1);
						playSong(song1);
						mAdapter.setSelectedPos(mCurrSongPos);
					}
				}
			}
		};
		mMusicPlayer.setOnNextPrevClicked(callback);
		
		//set adapter
		mLvSongs.setAdapter(mAdapter);
		mLvSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long id) {
				// While this flag is true, the completion listener doesn't auto-advance.
				mIsListClicked = true;
				mCurrSongPos = pos;
				mMusicPlayer.pauseState();
				Song song = mListLinkPlay.get(mCurrSongPos);
				mSongInfo.updateInfo(song);
				playSong(song);
				mAdapter.setSelectedPos(mCurrSongPos);
			}

		});

		// Auto-advance steps the position even past the end. E.g. with 3 songs at position 2 it
		// becomes 3 and nothing plays, and a later prev press then plays song 2. When the argument
		// song ends at -1, playback moves to song 0.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (!mMusicPlayer.mIsStop && !mIsListClicked) {
					mCurrSongPos++;
					if (mCurrSongPos < mListLinkPlay.size()) {
						Song song = mListLinkPlay.get(mCurrSongPos);
						mSongInfo.updateInfo(song);
						playSong(song);
						mAdapter.setSelectedPos(mCurrSongPos);
					}
				}
			}
		});
		sendRequest();
	}
	/**
	 * Favorites are AlbumDetail rows whose album_id is FavoriteFragment.TAG. The lookup first
	 * rejects a song already linked, so no duplicate row is inserted.
	 */
	private void addToFavorite(Song song) {
		checkAndCreateFavorite();
		String where = "album_id" + "=?" + " AND "
				+ "song_id" + "=?";
		String[] whereArgs = new String[] { FavoriteFragment.TAG,
				String.valueOf(song.id) };
		Cursor cursor = getContentResolver().query(
				AppContract.AlbumDetail.CONTENT_URI, null, where,
				whereArgs, null);
		// The cursor is closed on both branches before the toast or the insert.
		if (cursor != null && cursor.getCount() > 0) {

			cursor.close();
			showToast(R.string.toast_exist_favorite_song);
		} else {

			if (cursor != null) {
				cursor.close();
			}
		
			ContentValues values = new ContentValues();
			values.put("album_id", FavoriteFragment.TAG);
			values.put("song_id", song.id);

			Uri uri = getContentResolver().insert(
					AppContract.AlbumDetail.CONTENT_URI,
					values);
			// A null URI from insert is taken as failure.
			if (uri != null) {

				showToast(String.format(getResources().getString(
						R.string.toast_add_favorite_success),
						song.title));
			} else {

				showToast(R.string.toast_add_favorite_error);
			}
		}
	}
	private void addToPlaylist(Song song) {

		mDialogAddToPlaylist.show(getActivity(), song);
	}
	

	private void share(Song song) {
		// The song is kept in mShareSong before the share dialog opens.
		mShareSong=song;
		mDialogShare.show(getFragmentManager(), "");
	}

	@Override
	protected void setActionUrlExtras() {
		// The extras carry only the argument song's "_id", paired with a song-detail action
		// string.
		mExtras = new Bundle();
		mExtras.putString("_id", getArguments().getString(
				"_id"));
		mAction = "com.example.frameworkclean.GET_SONG_DETAIL";
	}

	@Override
	public void onClick(View view) {
		// Every action works on the song that plays: the argument song until one is chosen from the list.
		Song song = mCurrSongPos < 0 ? new Song(getArguments()) : mListLinkPlay.get(Math.min(mCurrSongPos, mListLinkPlay.size() - 1));
		switch (view.getId()) {
		case R.id.tvRate:
			rate();
			break;
		case R.id.imgShare:
			share(song);
			break;
		case R.id.imgDownload:
			download(song);
			break;
		case R.id.imgAddToPlaylist:
			addToPlaylist(song);
			break;
		case R.id.imgAddToFavorite:
			addToFavorite(song);
			break;
		default:
			break;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle extras) {
		Loader<Cursor> loader = null;
		// The detail query binds the argument "_id" as a selection argument. The other-songs query
		// uses a literal category, and unknown ids return a null loader.
		String where = "_id" + "=?";
		switch (id) {
		case LOADER_SONG_DETAIL_ID:
			loader = new CursorLoader(getActivity().getBaseContext(),
					AppContract.Songs.CONTENT_URI, null, where,
					new String[] { getArguments().getString("_id") }, null);
			break;

		case LOADER_LIST_OTHER_SONG:
			where="category"+" = 'cate_others'";
			loader = new CursorLoader(getActivity().getBaseContext(),
					AppContract.Songs.CONTENT_URI, null, where, null,
					null);
			break;

		default:
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {
		case LOADER_SONG_DETAIL_ID:
			Log.i("trace", "trace playerSong finish");
			if (cursor.getCount() > 0) {
				// Playback starts only if the player is idle, so a reload doesn't interrupt the
				// song already playing. Rows with an empty link_play are neither shown nor played.
				if (!mPlayer.isPlaying()) {
					if (cursor.moveToFirst()) {
						Song song=new Song(cursor, "");
						if(!TextUtils.isEmpty(song.link_play))
						{
							mSongInfo.updateInfo(song);
							playSong(song);
						}
					}
				}
			}
			break;
		case LOADER_LIST_OTHER_SONG:
			mAdapter.changeCursor(cursor);
			// The play list follows the adapter, so an empty result leaves no old songs to play.
			mListLinkPlay.clear();
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Song song = new Song(cursor, "");
						mListLinkPlay.add(song);
					} while (cursor.moveToNext());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		switch (loader.getId()) {
		case LOADER_SONG_DETAIL_ID:
			break;
		case LOADER_LIST_OTHER_SONG:
			// The adapter releases its cursor here, but mListLinkPlay keeps the last songs loaded.
			mAdapter.changeCursor(null);
			break;
		default:
			break;
		}
	}
	


}
