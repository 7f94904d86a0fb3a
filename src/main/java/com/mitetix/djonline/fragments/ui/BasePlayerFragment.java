/*
 * Base for player screens that wire one MediaPlayer to a PlayerMusicView and a share dialog.
 * onViewCreated builds the share callback, replaces any earlier player and sets prepare and error
 * listeners; subclasses then call playSong, which hands the song to the view. The isPause flag,
 * set in onPause and cleared in onResume, decides whether a finished prepare starts playback. rate
 * opens the store page for this app.
 */
package com.mitetix.djonline.fragments.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import com.mitetix.djonline.R;
import com.mitetix.djonline.activities.MainActivity;
import com.mitetix.djonline.fragments.BaseOnlineFragment;
import com.mitetix.djonline.fragments.dialogs.DialogShare;
import com.mitetix.djonline.resources.Song;
import com.mitetix.djonline.widgets.PlayerMusicView;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shared player screen: owns one MediaPlayer from onViewCreated to the next onViewCreated or
 * onDestroy and hands it to the PlayerMusicView.
 */
public abstract class BasePlayerFragment extends BaseOnlineFragment {
    
    private static final String TAG = BasePlayerFragment.class.getSimpleName();
    
    public static final String TYPE_SINGLE = "single";
    /**
     * Values passed to setType; mType reaches the view only in onViewCreated, so setType must be
     * called before it.
     */
    public static final String TYPE_ALBUM = "album";
    
    /**
     * True from onPause until onResume; read by onPrepared.
     */
    protected boolean isPause;
    protected MediaPlayer mPlayer;
    public PlayerMusicView mMusicPlayer;
    protected DialogShare mDialogShare;
    protected DialogShare.OnShareClicked mShareCallback;
    protected String mType;
    /**
     * Song read by the share callbacks at click time; it must be set before the dialog is used.
     */
    protected Song mShareSong;
    protected InterstitialAd interstitial = null;
    /**
     * Cleared in onPrepared when playback starts.
     */
    public boolean mIsListClicked;
    
    protected void setType(String type) {
        this.mType = type;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDialogShare = new DialogShare();
        mShareCallback = new DialogShare.OnShareClicked() {
            
            @Override
            public void onShareTwitter() {
                ((MainActivity) getActivity()).shareTwitter(mShareSong);
            }
            
            @Override
            public void onShareGoogle() {
                ((MainActivity) getActivity()).shareGoogle(mShareSong);
            }
            
            @Override
            public void onShareFb() {
                // Nothing is shown when the Facebook share dialog cannot be presented; otherwise
                // the presented call is handed to the activity's UI helper to track.
                if (FacebookDialog.canPresentShareDialog(getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                    FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity())
                            .setLink(mShareSong.url)
                            .build();
                    ((MainActivity) getActivity()).getUiHelper().trackPendingDialogCall(shareDialog.present());
                }
            }
        };
        mDialogShare.setCallback(mShareCallback);
        // A view made again after the back stack gets a new player, so the old one is released.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        // Holds a screen-dim wake lock while playing, which needs the WAKE_LOCK permission.
        mPlayer.setWakeMode(getActivity(), PowerManager.SCREEN_DIM_WAKE_LOCK);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMusicPlayer.mIsLoading = false;
                // A prepare that finishes while paused leaves the track ready but not started.
                if (!isPause) {
                    mIsListClicked = false;
                    mMusicPlayer.mIsStop = false;
                    mMusicPlayer.playState();
                    mMusicPlayer.start();
                }
            }
        });
        mMusicPlayer = (PlayerMusicView) view.findViewById(R.id.playerMusic);
        mMusicPlayer.setPlayer(mPlayer);
        mMusicPlayer.setType(mType);
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks a server death as handled; for other errors, false lets
                // MediaPlayer go on to call its completion listener.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    showToast(R.string.msg_err_player_die);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    
    protected void playSong(Song song) {
        // The title resource is a format string whose one slot takes the song title; mMusicPlayer
        // must exist, so this must be called after onViewCreated.
        setTitleActionBar(String.format(getResources().getString(R.string.title_player_song_fragment), song.title));
        mMusicPlayer.playSong(song);
        mMusicPlayer.setInterstitial(interstitial);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so a prepare finishing after resume starts playback.
        isPause = false;
        mMusicPlayer.updateDuration();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer.isPlaying() && mPlayer != null) {
            mMusicPlayer.pauseState();
        }
        // Callbacks are removed on every pause, whether or not playback was running.
        mMusicPlayer.removeAllCallback();
        isPause = true;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
            // Nulled so the release is not repeated by a later null check.
            mPlayer = null;
        }
    }

    protected void rate() {
        String appPackageName = getPackageName();
        try {
            // The market scheme opens the store app; when no activity handles it, the same page is
            // opened in a browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }

    }

    private String getPackageName() {
        return getActivity().getApplicationContext().getPackageName();
    }
}
