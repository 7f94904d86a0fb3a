/*
 * A compound view that controls a MediaPlayer handed in by its host, with play, pause, stop,
 * previous and next buttons, a volume bar for the system music stream, and a position bar with
 * elapsed and total time labels. setPlayer has to come before any tap or drag, because mPlayer is
 * used without null checks. Once the player is prepared, start() records the duration and begins a
 * one-second Handler loop through updateDuration, which reposts itself until removeAllCallback
 * runs. Buffering updates keep mBuffed current, and the position bar's listener uses it to cap
 * user seeks. The flags mIsStop, mIsPlaying and mIsLoading decide what each button does.
 */
package com.mitetix.djonline.widgets;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitetix.djonline.R;
import com.mitetix.djonline.resources.Song;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class PlayerMusicView extends RelativeLayout implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private SeekBar mSbVolumn;
	private SeekBar mSkbDuration;

	/**
	 * Static, so every instance shares the maximum last read in init; changeVolumn divides by it
	 * and onProgressChanged scales by it.
	 */
	private static int maxVolumn = 0;
	private ImageView mImgPlay;
	public Handler seekBarHandler;
	protected Runnable seekBarRunnable;
	private TextView mTvDuration;
	private TextView mTvDurationLeft;
	/**
	 * Track length in milliseconds, set in start(); until then it is 0, so buffering updates give
	 * mBuffed 0.
	 */
	protected int duration;
	private ProgressBar mPrgLoading;
	private boolean mIsPlaying;
	public boolean mIsLoading;
	private ImageView mImgNext;
	private ImageView mImgPrev;
	private String mType;
	private OnNextPrevClicked mOnNextPrevClicked;
	private ImageView mImgStop;
	/**
	 * Set by Stop; while true, playState re-prepares through playSong instead of calling start()
	 * on the stopped player.
	 */
	public boolean mIsStop;
	private MediaPlayer mPlayer;
	/**
	 * When loaded, it is shown on every resume through the non-stopped branch of playState.
	 */
	protected InterstitialAd interstitial = null;
	// Buffered position in milliseconds; seeking is only allowed up to here
	private int mBuffed;
	private Song mSong;
	private AudioManager mAudioManager;
	private ImageView mImgShuff;
	private ImageView mImgMix;

	public PlayerMusicView(Context context) {
		super(context);
		init();
	}

	public PlayerMusicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PlayerMusicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Called by every constructor: inflates the layout, wires every listener, then raises the
	 * system music stream to its maximum and mirrors that level on the volume bar.
	 */
	private void init() {
		mAudioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		LayoutInflater.from(getContext()).inflate(R.layout.player_music_view,
				this, true);
		mSbVolumn = (SeekBar) findViewById(R.id.seekBarVolumn);
		mImgPlay = (ImageView) findViewById(R.id.imgPlay);
		mImgStop = (ImageView) findViewById(R.id.imgStop);
		mPrgLoading = (ProgressBar) findViewById(R.id.prgLoading);
		mImgNext = (ImageView) findViewById(R.id.imgNext);
		mImgPrev = (ImageView) findViewById(R.id.imgPrev);
		mImgPause = (ImageView) findViewById(R.id.imgPause);
		mImgShuff = (ImageView) findViewById(R.id.imgShuff);
		mImgMix = (ImageView) findViewById(R.id.imgMix);
		mTvDuration = (TextView) findViewById(R.id.tvDuration);
		mTvDurationLeft = (TextView) findViewById(R.id.tvDurationLeft);
		mSkbDuration = (SeekBar) findViewById(R.id.seekBarDuration);

		mSkbDuration
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// onStartTrackingTouch pauses, so a drag always pauses and this release
						// resumes playback unless it is already playing.
						mSkbDuration
								.setSecondaryProgress(seekBar.getProgress());
						if (!mPlayer.isPlaying())
							playState();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						pauseState();
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only user moves inside the buffered range seek: with duration 200000 and
						// 40% buffered, mBuffed is 80000, so dragging to 90000 doesn't seek.
						// Programmatic progress from updateDuration, and drags past the buffer,
						// only move the secondary progress to the current position.
						if (fromUser && mBuffed >= progress) {
							mPlayer.seekTo(progress);
						} else {
							mSkbDuration.setSecondaryProgress(mPlayer
									.getCurrentPosition());
						}

					}
				});
		mSbVolumn.setOnSeekBarChangeListener(this);
		mImgPlay.setOnClickListener(this);
		mImgStop.setOnClickListener(this);
		mImgNext.setOnClickListener(this);
		mImgPrev.setOnClickListener(this);
		mImgPause.setOnClickListener(this);
		mImgShuff.setOnClickListener(this);
		mImgMix.setOnClickListener(this);

		maxVolumn = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolumn, 0);
		initHandler();
		changeVolumn();
	}

	/**
	 * Maps the stream level onto the bar's 0 to 100 scale, e.g. maximum 15 and level 9 give 9 *
	 * 100 / 15 = 60.
	 */
	public void changeVolumn() {
		int currVolumn = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		mSbVolumn.setProgress(currVolumn * 100 / maxVolumn);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// The reverse mapping truncates: progress 60 gives 15 * 60 / 100 = 9, progress 50
			// gives 7.
			int volumn = maxVolumn * progress / 100;
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumn, 0);
		}
	}

	/**
	 * After Stop the whole data source is prepared again; otherwise the paused player resumes, the
	 * icon and buffer mark are refreshed and the loading spinner is hidden.
	 */
	public void playState() {
		if (mIsStop) {
			playSong(mSong);
		} else {
			mIsStop = false;
			mPlayer.start();
			mIsPlaying = true;
			mImgPlay.setBackgroundResource(R.drawable.btn_play_state);
			mSkbDuration.setSecondaryProgress(mPlayer.getCurrentPosition());
			if (interstitial != null && interstitial.isLoaded())
				interstitial.show();
			hideLoading();
		}
	}

	/**
	 * Only a playing player is paused: pause is an invalid call on a stopped or idle one.
	 */
	public void pauseState() {
		if (mPlayer.isPlaying())
			mPlayer.pause();
		mIsPlaying = false;
		mImgPlay.setBackgroundResource(R.drawable.btn_play_state_2);
	}

	public void hideLoading() {
		if (mPrgLoading.getVisibility() == View.VISIBLE)
			mPrgLoading.setVisibility(View.INVISIBLE);
	}

	public void showLoading() {
		mPrgLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * The listener turns buffered percent into milliseconds using duration, so it gives real
	 * values only after start() has set duration.
	 */
	public void setPlayer(MediaPlayer player) {
		mPlayer = player;
		mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				mBuffed = duration * percent / 100;
			}
		});
	}

	/**
	 * The volume bar acts on each progress change alone, so touch start and stop need no handling.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	private ImageView mImgPause;

	@Override
	public void onClick(View v) {
		// Pause and Play are ignored while loading; Previous and Next go to the callback whatever
		// the state, and do nothing without one.
		switch (v.getId()) {
		case R.id.imgPause:
			if (!mIsLoading)
				pauseState();
			break;
		case R.id.imgPrev:
			if (mOnNextPrevClicked != null) {
				mOnNextPrevClicked.onPrev();
			}
			break;
		case R.id.imgPlay:
			if (!mIsLoading) {
				if (mIsPlaying) {
					pauseState();
				} else
					playState();
			}
			break;
		case R.id.imgNext:
			if (mOnNextPrevClicked != null) {
				mOnNextPrevClicked.onNext();
			}

			break;
		case R.id.imgStop:
			// A second Stop does nothing, since seeking a stopped player is an invalid call.
			if (!mIsLoading && !mIsStop) {
				// Order matters: seek to 0 and reset the bar while the player is still in a state
				// that accepts seeking, pause to switch the icon, then stop.
				mPlayer.seekTo(0);
				mSkbDuration.setProgress(0);
				pauseState();
				mPlayer.stop();
				mIsStop = true;
			}
			break;
		}
	}

	/**
	 * Next and Previous are made visible only for "album"; other types leave them as inflated.
	 */
	public void setType(String type) {
		mType = type;
		if ("album".equals(type)) {
			mImgNext.setVisibility(View.VISIBLE);
			mImgPrev.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removing the pending run before reposting keeps a direct call, as from start(), from
	 * starting a second parallel loop.
	 */
	public void updateDuration() {
		seekBarHandler.removeCallbacks(seekBarRunnable);
		mSkbDuration.setProgress(mPlayer.getCurrentPosition());
		mTvDurationLeft.setText(convertFromDurationToString(mPlayer
				.getCurrentPosition()));
		seekBarHandler.postDelayed(seekBarRunnable, 1000);
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds, each padded to two digits: 3725000 ms
	 * gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, so "01:02:05".
	 */
	protected String convertFromDurationToString(int currDuration) {
		int phut = currDuration / (1000 * 60);
		int giay = (currDuration - (1000 * 60 * phut)) / 1000;
		int gio = phut / 60;
		phut = phut - gio * 60;

		String result = "";
		if (gio < 10)
			result = "0" + gio + ":";
		else
			result = gio + ":";

		if (phut >= 10)
			result += phut + ":";
		else
			result += "0" + phut + ":";

		if (giay >= 10)
			result += giay;
		else
			result += "0" + giay;

		// Zero resets the seek bar as a side effect.
		if (gio == 0 && phut == 0 && giay == 0) {
			// Because updateDuration passes the current position, any position under 1000 ms
			// resets both bar progress values.
			resetSeekBar();
		}
		return result;
	}

	public void resetSeekBar() {
		// Posted to the bar's queue, so the resets happen after the current message rather than
		// immediately.
		mSkbDuration.post(new Runnable() {

			@Override
			public void run() {
				mSkbDuration.setProgress(0);

			}
		});
		mSkbDuration.post(new Runnable() {

			@Override
			public void run() {
				mSkbDuration.setSecondaryProgress(0);

			}
		});
	}

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so updateDuration runs on
	 * that thread.
	 */
	private void initHandler() {
		seekBarHandler = new Handler();
		seekBarRunnable = new Runnable() {

			@Override
			public void run() {
				updateDuration();
			}
		};
	}

	/**
	 * Must run once the player is prepared; the bar's maximum is the duration in milliseconds, so
	 * bar progress and seekTo share one unit.
	 */
	public void start() {
		duration = mPlayer.getDuration();
		resetSeekBar();
		mSkbDuration.setMax(duration);
		updateDuration();
		mTvDuration.setText(convertFromDurationToString(duration));
	}

	/**
	 * The only way to end the loop, since updateDuration always reposts itself.
	 */
	public void removeAllCallback() {
		seekBarHandler.removeCallbacks(seekBarRunnable);
	}

	public void setOnNextPrevClicked(OnNextPrevClicked callback) {
		mOnNextPrevClicked = callback;

	}

	public void setInterstitial(InterstitialAd inte) {
		interstitial = inte;
	}

	/**
	 * When stopped, the same song's data source is reused and only prepareAsync runs again; another
	 * song is set up afresh. mIsLoading stays true until cleared elsewhere; failures are only
	 * printed.
	 */
	public void playSong(Song song) {
		try {
			// A new song, or any call while not stopped, resets the player with a new source;
			// pausing first turns the icon to paused before reset.
			if (!mIsStop || song != mSong) {
				mSong = song;
				pauseState();
				mPlayer.reset();
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				mPlayer.setDataSource(song.link_play);
			}
			// Preparation finishes asynchronously, so playback does not begin inside this method.
			showLoading();
			mPlayer.prepareAsync();
			mIsLoading = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implemented by the host to move to the next or previous track.
	 */
	public static interface OnNextPrevClicked {
		public void onNext();

		public void onPrev();
	}

	public static interface OnPlayerClicked {
		public void onStopClicked();

		public void onVolumnChange(float volumn);

		public void onPlayClicked();
	}
}
