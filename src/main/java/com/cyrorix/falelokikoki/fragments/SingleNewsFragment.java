/*
 * Shows one news item in full: title, HTML description with clickable links, date, photo or
 * embedded YouTube video, an authorization badge, and buttons to open the web link or share it.
 * setData stores the item and reruns init once the views exist, while init also runs after view
 * injection, so either order fills the screen. An item with a YouTube link hides the photo and
 * initializes the player fragment with this fragment as listener; onInitializationSuccess keeps
 * the player and cues the video. onPause releases the player and onResume initializes a new one
 * when the video is on screen.
 */
package com.cyrorix.falelokikoki.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.activity.MainActivity;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.objects.NewsObject;
import com.cyrorix.falelokikoki.utilities.MyTagHandler;
import com.cyrorix.falelokikoki.utilities.SPHelper;
import com.cyrorix.falelokikoki.utilities.Utilities;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Single News Screen
 */
@EFragment(R.layout.fragment_single_news)
public class SingleNewsFragment extends BaseFragment  implements YouTubePlayer.OnInitializedListener{

    @ViewById
    protected ImageView image;

    @ViewById
    protected TextView title;

    @ViewById
    protected TextView description;

    @ViewById
    protected TextView date;

    @ViewById
    protected Button link;

    @ViewById
    protected Button share;

    @ViewById
    protected View separatorNews;

    @ViewById
    protected RelativeLayout root;

    @ViewById
    protected ScrollView scroll;

    @ViewById
    protected ImageView authIcon;

    @ViewById
    protected ImageView authIconBg;

    /**
     * Set by setData; while it is null, init only resets the views and sets the font.
     */
    protected NewsObject newsObject;

    /**
     * Initialize the screen
     */
    @AfterViews
    protected void init() {


        Log.v("YouTubeTube", "init");

        // The badge is hidden by default and shown below only for qualifying news without a video.
        authIcon.setVisibility(View.GONE);
        authIconBg.setVisibility(View.GONE);

        // The share button and its separator are hidden when the cached setting equals "no".
        if(SPHelper.getCache(getActivity()) != null && SPHelper.getCache(getActivity()).share !=null)
            if (SPHelper.getCache(getActivity()).share.equals("no")) { share.setVisibility(View.GONE); separatorNews.setVisibility(View.GONE);}
        // init reruns for each setData, so the image is made visible again after an earlier video
        // item hid it.
        image.setVisibility(View.VISIBLE);
        // The player fragment stays hidden unless the item has a video.
        youTubePlayerFragment = (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youTubePlyerFragment);
        getChildFragmentManager().beginTransaction().hide(youTubePlayerFragment).commit();

        if (newsObject != null) {
            Log.d("trueeeeeee", newsObject.getIsNewsAuthorized() + " " + newsObject.getIsCompanyAuthorized());
            // With news flag 1 and company flag 0 the badge shows; with company flag 1 it does
            // not.
            if (newsObject.getIsNewsAuthorized() == 1 && newsObject.getIsCompanyAuthorized() <= 0) {
                Log.d("trueeeeeee", "ritirtiritrit");
                authIconBg.setVisibility(View.VISIBLE);
                authIcon.setVisibility(View.VISIBLE);
            }
            // A video takes the place of the photo and the badge.
            if(newsObject.youTubeLink != null && !newsObject.youTubeLink.isEmpty()) {
                image.setVisibility(View.GONE);
                authIconBg.setVisibility(View.GONE);
                authIcon.setVisibility(View.GONE);
                youTubeVideoID = Utilities.extractYouTubeVideoID(newsObject.youTubeLink);
                if (youTubePlayerFragment != null) {

                    youTubePlayerFragment.initialize(GOOGLE_API_KEY, this);

                    getChildFragmentManager().beginTransaction().show(youTubePlayerFragment).commit();
                }
            }
            title.setText(Html.fromHtml(newsObject.getTitle()));
            // The browser button is shown only when a non-empty web link exists, so link() gets a
            // non-empty string.
            if (newsObject.getWebLink() == null || newsObject.getWebLink().isEmpty()) {
                Log.d("link", "true");
                link.setVisibility(View.GONE);
            } else {
                link.setVisibility(View.VISIBLE);
            }
            // Html.fromHtml passes tags it does not handle itself to MyTagHandler;
            // LinkMovementMethod below makes the resulting URL spans clickable.
            SpannableString spannable = new SpannableString(Html.fromHtml(newsObject.getFullDescription(), null, new MyTagHandler()));
            description.setText(spannable);
            description.setMovementMethod(LinkMovementMethod.getInstance());
            description.setClickable(true);
            link.setText(R.string.open_in_browser);

            if(newsObject.date != null) {
                date.setVisibility(View.VISIBLE);
                date.setText(newsObject.date);
            }
            else {
                date.setVisibility(View.GONE);
                date.setText(newsObject.date);
            }
            // Loads the photo with the full-image options; the listener's methods do nothing.
            ImageLoader.getInstance().displayImage(newsObject.photo, image,
                    Utilities.getOptionsForFullImages(getActivity()), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
        // Applied on every init, including when no item is set yet.
        description.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf"));
    }

    @Override
    public void onResume() {
        Log.v("YouTubeTube", "resume");
        super.onResume();
        // The player released in onPause is made again for the video on screen.
        if (youTubePlayer == null && youTubeVideoID != null && !isHidden() && !youTubePlayerFragment.isHidden()) {
            youTubePlayerFragment.initialize(GOOGLE_API_KEY, this);
        }
    }

    @Override
    public void onPause() {
        Log.v("YouTubeTube", "pause");
        super.onPause();
        // A released player cannot be used again without a new initialize(), which onResume makes.
        if (youTubePlayer != null) {
            youTubePlayer.release();
            youTubePlayer = null;
        }
    }

    /**
     * Open the link in browser
     */
    @Click
    protected void link() {
        // ACTION_VIEW hands the parsed web link to any app that can open it.
        Uri uriUrl = Uri.parse(newsObject.getWebLink());
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    @Click
    protected void share() {
        ((MainActivity) getActivity()).share(newsObject);
    }

    public void setData(NewsObject newsObject) {
        // The first call, with no previous item, does not scroll.
        if (this.newsObject != null && this.newsObject.id != newsObject.id) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scroll.scrollTo(0, 0);
                }
            });
        }

        this.newsObject = newsObject;
        if (image != null) {
            init();
        }

    }

    static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

    /**
     * Looked up from the child fragment manager in init.
     */
    YouTubePlayerSupportFragment youTubePlayerFragment;

    /**
     * Non-null from a successful initialization until onPause releases it.
     */
    public YouTubePlayer youTubePlayer;
    /**
     * Set in init from the item's link; onResume needs it non-null to initialize the player again.
     */
    private String youTubeVideoID;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
                                        boolean wasRestored) {

        this.youTubePlayer = youTubePlayer;
        youTubePlayer.setShowFullscreenButton(false);
        youTubePlayer.setPlaybackEventListener(playbackEventListener);
        youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
        // A restored player keeps its state; otherwise cueVideo loads the video without starting
        // playback.
        if (!wasRestored) {
            youTubePlayer.cueVideo(youTubeVideoID);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable errors show the library's error dialog with REQ_START_STANDALONE_PLAYER;
        // others show a toast with the result text.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(getActivity(),
                    REQ_START_STANDALONE_PLAYER).show();
        } else {
            String errorMessage = String.format(
                    "There was a problem when starting YouTube player (%1$s)",
                    youTubeInitializationResult.toString());
            Toast.makeText(getActivity(), errorMessage,
                    Toast.LENGTH_LONG).show();
        }
    }

    static final int REQ_START_STANDALONE_PLAYER = 1;

    /**
     * Registered on each new player; both listeners' methods do nothing.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener =
            new YouTubePlayer.PlaybackEventListener() {
                @Override
                public void onPlaying() {
                }

                @Override
                public void onPaused() {
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onBuffering(boolean bln) {
                }

                @Override
                public void onSeekTo(int i) {
                }
            };
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener =
            new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onLoaded(String s) {
                }

                @Override
                public void onAdStarted() {
                }

                @Override
                public void onVideoStarted() {
                }

                @Override
                public void onVideoEnded() {
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason er) {
                }
            };
}
