/*
 * Plays the songs of one album in order. newInstance puts the album id and title into the
 * arguments; the id drives both the detail request and the loader's where clause. Each cursor the
 * loader delivers is copied into mListLinkPlay and playback starts at mCurrSongPos. List taps, the
 * player's prev/next buttons and the completion listener all move that index and call playSong,
 * which updates the selection, the info panel and the position counter. The action buttons work on
 * the song at that index, and a favorite is stored under album id FavoriteFragment.TAG, the id
 * FavoriteFragment queries.
 */
package com.mitetix.djonline.fragments.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.adapters.AlbumSongsAdapter;
import com.mitetix.djonline.fragments.dialogs.DialogAddToPlaylist;
import com.mitetix.djonline.providers.AppContract;
import com.mitetix.djonline.resources.Album;
import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.widgets.PlayerAlbumInfo;
import com.mitetix.djonline.widgets.PlayerMusicView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PlayerAlbumFragment extends BasePlayerFragment implements
		View.OnClickListener {

	public static final String TAG = PlayerAlbumFragment.class.getSimpleName();

	/* widgets */
	private PlayerAlbumInfo mAlbumInfo;
	private ListView mLvSongs;
	private ImageView mImgShare, mImgAddFavorite, mImgAddPlaylist, mImgDownload;
	private TextView mTvTotalSong, mTvRate;

	/**
	 * Holds one Song per cursor row, in cursor order, so a position in the list matches the same
	 * row in mAdapter.
	 */
	private ArrayList<Song> mListLinkPlay = new ArrayList<Song>();
	/**
	 * Index shared by mListLinkPlay and the adapter; auto-advance can push it one past the last
	 * song.
	 */
	private int mCurrSongPos = 0;
	private AlbumSongsAdapter mAdapter;
	
	protected DialogAddToPlaylist mDialogAddToPlaylist = new DialogAddToPlaylist();
	private DisplayImageOptions mOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create the interstitial
		interstitial = new InterstitialAd(getActivity());
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Set type
		setType("album");
	}

	/**
	 * Passing the id and title as arguments rather than fields keeps them when Android recreates
	 * the fragment.
	 */
	public static PlayerAlbumFragment newInstance(Album album) {
		PlayerAlbumFragment albumFragment = new PlayerAlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putString("_id", album.id);
		bundle.putString("title", album.title);
		albumFragment.setArguments(bundle);

		return albumFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).getSlidingMenu().setSlidingEnabled(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainActivity) getActivity()).getSlidingMenu().setSlidingEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_player_album, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The loader starts here, after onViewCreated has run initViews, so mAdapter already
		// exists when onLoadFinished uses it.
		getLoaderManager().initLoader(LOADER_ALBUMS_DETAIL_ID, null,
				this);

		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		PlayerMusicView.OnNextPrevClicked nextPrevCallBack = new PlayerMusicView.OnNextPrevClicked() {

			@Override
			public void onPrev() {
				// At the first song this does nothing; there is no wrap-around to the end.
				if (mCurrSongPos > 0) {
					mCurrSongPos--;
					if (mListLinkPlay != null && mListLinkPlay.size() > 0) {
						playSong();
					}
				}
			}

			@Override
			public void onNext() {
				// At the last row nothing changes; for example, with 5 rows a position of 4 stays
				// at 4.
				if (mCurrSongPos < mAdapter.getCount() - 1) {
					mCurrSongPos++;
					if (mListLinkPlay != null && mListLinkPlay.size() > mCurrSongPos) {
						playSong();
					}
				}
			}
		};

		mMusicPlayer.setOnNextPrevClicked(nextPrevCallBack);

		mTvTitleNew = (TextView) view.findViewById(R.id.tvTitleNew);
		mTvTitleNew.setText(getArguments().getString("title"));

		setTitleActionBar(R.string.title_player_album_fragment);
		MainActivity.currFragmentId = R.string.title_player_album_fragment;
		
		// initViews creates mAdapter and the counter view, which the loader callback and playSong
		// rely on.
		initViews(view);

		// Send request to load the album detail
		sendRequest();
	}

	@Override
	protected void setActionUrlExtras() {
		mAction = "com.example.frameworkclean.GET_ALBUM_DETAIL";
		mExtras = new Bundle();
		// This is the same album id that onCreateLoader uses in its where clause.
		mExtras.putString("_id", getArguments().getString("_id"));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {
		Loader<Cursor> loader = null;

		switch (id) {
		case LOADER_ALBUMS_DETAIL_ID:
			// For an album id "42", this selects rows where the aliased albums type is
			// 'type_album' and the aliased albums _id is '42'.
			String where = AppContract.getAlias("albums",
					"type")
					+ " = '"
					+ "type_album"
					+ "' AND "
					+ AppContract.getAlias("albums",
							"_id") + " = '" + getArguments().getString("_id") + "'";

			loader = new CursorLoader(getActivity(),
					AppContract.AlbumDetail.CONTENT_ALBUM_JOIN_SONG, null,
					where, null, null);
			break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		mAdapter.changeCursor(cursor);

		// Only a non-empty cursor rebuilds the list. Each delivery restarts playback at the
		// current index, and an empty cursor leaves the old list in place.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				mListLinkPlay.clear();

				Song song;
				do {
					song = new Song(cursor, "type_playlist_detail");

					mListLinkPlay.add(song);
				} while (cursor.moveToNext());

				playSong();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the cursor so the adapter no longer holds one the loader is releasing.
		mAdapter.changeCursor(null);
	}

	private void initViews(View view) {
		mAlbumInfo = (PlayerAlbumInfo) view.findViewById(R.id.playerInfo);

		mLvSongs = (ListView) view.findViewById(R.id.lvSongs);

		mImgShare = (ImageView) view.findViewById(R.id.imgShare);
		mTvRate = (TextView) view.findViewById(R.id.tvRate);

		/**
		 * Set up adapter
		 */
		mAdapter = new AlbumSongsAdapter(getActivity(), null);
		mLvSongs.setAdapter(mAdapter);

		/**
		 * Set up events
		 */
		mLvSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While this flag is set, the completion listener does not advance to the next
				// song.
				mIsListClicked = true;
				mCurrSongPos = position;
				
				mMusicPlayer.pauseState();
				
				playSong();
				
				mAdapter.setSelectedPos(mCurrSongPos);
			}
		});

		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				// Auto-advance happens only when the player is not stopped and no row was tapped.
				// After the last song the index reaches the list size, nothing plays, and onClick
				// then ignores the buttons.
				if (!mMusicPlayer.mIsStop && !mIsListClicked) {
					mCurrSongPos++;
					if (mCurrSongPos < mListLinkPlay.size()) {
						playSong();
					}
				}
			}
		});

		/**
		 * Get control buttons
		 */
		
		mTvTotalSong = (TextView) view.findViewById(R.id.tvTotalSong);
		mImgAddFavorite = (ImageView) view.findViewById(R.id.imgAddToFavorite);
		mImgAddPlaylist = (ImageView) view.findViewById(R.id.imgAddToPlaylist);
		mImgDownload = (ImageView) view.findViewById(R.id.imgDownload);
		mImgShare = (ImageView) view.findViewById(R.id.imgShare);
		mTvRate = (TextView) view.findViewById(R.id.tvRate);
		
		// The counter shows zeros until the first playSong call.
		mTvTotalSong.setText(String.format(
				getResources().getString(R.string.tv_total_song),
				0, 0));
		
		mImgAddFavorite.setOnClickListener(this);
		mImgAddPlaylist.setOnClickListener(this);
		mImgDownload.setOnClickListener(this);
		mImgShare.setOnClickListener(this);
		mTvRate.setOnClickListener(this);
	}

	private void playSong() {
		// Callers must keep mCurrSongPos below mListLinkPlay.size(), or the get calls below throw
		// IndexOutOfBoundsException.
		if (mCurrSongPos > -1) {
			mAdapter.setSelectedPos(mCurrSongPos);
		}

		mAlbumInfo.updateInfo(mListLinkPlay.get(mCurrSongPos));
		
		playSong(mListLinkPlay.get(mCurrSongPos));
		
		// At index 2 in a 10-row album, the format receives 3 and 10.
		mTvTotalSong.setText(String.format(
				getResources().getString(R.string.tv_total_song),
				mCurrSongPos + 1, mAdapter.getCount()));
	}

	@Override
	public void onClick(View v) {
		// No current song (empty album or playback ran past the last song)
		if (mCurrSongPos < 0 || mCurrSongPos >= mListLinkPlay.size()) {
			return;
		}

		Song song = mListLinkPlay.get(mCurrSongPos);
		
		switch (v.getId()) {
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

	private void addToFavorite(Song song) {
		// This is the same call FavoriteFragment makes before loading, done here before the
		// favorites album is queried.
		checkAndCreateFavorite();
		
		String where = "album_id" + "=?" + " AND "
				+ "song_id" + "=?";
		String[] whereArgs = new String[] { FavoriteFragment.TAG, String.valueOf(song.id) };
		
		Cursor cursor = getContentResolver().query(AppContract.AlbumDetail.CONTENT_URI, null, where, whereArgs, null);
		
		// A link row that already exists means the song is a favorite, so only a toast is shown;
		// the cursor is closed on both branches.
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
			
			Uri uri = getContentResolver().insert(AppContract.AlbumDetail.CONTENT_URI, values);
			
			// A null URI from insert is treated as failure.
			if (uri != null) {
				showToast(String.format(
						getResources().getString(R.string.toast_add_favorite_success),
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
		// The song is stored in the shared field before the dialog opens so the share handling can
		// find it afterwards.
		mShareSong = song;
		mDialogShare.show(getFragmentManager(), "");
	}
}
