// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment
// (com.google.android.youtube.player), not the real library: a support-library Fragment whose
// plain view shows the id of the cued video as text; nothing is played.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private TextView videoView;
    private Player player;
    private String pendingKey;
    private YouTubePlayer.OnInitializedListener pendingListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new TextView(inflater.getContext());
        return videoView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingListener != null) {
            initialize(pendingKey, pendingListener);
            pendingListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (player != null) {
            player.release();
        }
        videoView = null;
        super.onDestroyView();
    }

    /**
     * Reports success with a new player on the main thread once the view exists. A player made
     * earlier by this fragment is released first. The key is not checked.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (videoView == null) {
            pendingKey = developerKey;
            pendingListener = listener;
            return;
        }
        if (player != null) {
            player.release();
        }
        final Player newPlayer = new Player();
        player = newPlayer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, newPlayer, false);
            }
        });
    }

    private class Player implements YouTubePlayer {

        private boolean released;
        private PlayerStateChangeListener stateChangeListener;

        /**
         * The plain view has no fullscreen button to show or hide.
         */
        @Override
        public void setShowFullscreenButton(boolean show) {
            checkNotReleased();
        }

        /**
         * Not kept: nothing is ever played, so no playback event happens.
         */
        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            checkNotReleased();
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            checkNotReleased();
            stateChangeListener = listener;
        }

        @Override
        public void cueVideo(String videoId) {
            checkNotReleased();
            if (stateChangeListener != null) {
                stateChangeListener.onLoading();
            }
            if (videoView != null) {
                videoView.setText(videoId);
            }
            if (stateChangeListener != null) {
                stateChangeListener.onLoaded(videoId);
            }
        }

        @Override
        public void release() {
            if (!released && videoView != null) {
                videoView.setText("");
            }
            released = true;
        }

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }
    }
}
