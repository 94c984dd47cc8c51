/*
 * Once the views are bound, it sets up the image loader, requests the cached content in the
 * background, and starts the logo animation. The content request and the animation run
 * independently, and the response is stored only if it arrives. The animation's end listener
 * starts the codes list flagged as coming from here and then finishes this activity. onDestroy
 * detaches that listener, so the codes list opens only through a completed animation.
 */
package com.cyrorix.falelokikoki.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;
import com.cyrorix.falelokikoki.objects.CacheObject;
import com.cyrorix.falelokikoki.utilities.SPHelper;
import com.cyrorix.falelokikoki.utilities.Utilities;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Splash screen activity that animates the app logo and then opens the codes list.
 */
@EActivity(R.layout.activity_splash_screen)
public class SplashScreenActivity extends Activity {

    @ViewById
    protected ImageView appLogoAnimation;

    /**
     * Built in animateSplashScreen and read again in onDestroy to stop it.
     */
    private AnimatorSet scaleAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void init() {

        // Uses the application context, which outlives this activity.
        Utilities.createImageLoaderInstance(getApplicationContext());

        // The cached content is fetched at the start, so the codes list's about panel has it.
        MKModel.getInstance().mkApi.getContent(new Callback<CacheObject>() {
            @Override
            public void success(CacheObject cacheObject, Response response) {
                // The content is saved only on success; a failure is ignored and nothing is
                // stored.
                SPHelper.saveCache(cacheObject, SplashScreenActivity.this);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

        animateSplashScreen();

    }

    private void animateSplashScreen() {

        // The logo first shrinks from full size to 0.8.
        ObjectAnimator scaleXAnimatorDown = ObjectAnimator.ofFloat(appLogoAnimation, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleYAnimatorDown = ObjectAnimator.ofFloat(appLogoAnimation, "scaleY", 1.0f, 0.8f);

        // It then grows from 0.8 to 3.8, past its starting size, while fading to invisible.
        ObjectAnimator scaleXAnimatorUp = ObjectAnimator.ofFloat(appLogoAnimation, "scaleX", 0.8f, 3.8f);
        ObjectAnimator scaleYAnimatorUp = ObjectAnimator.ofFloat(appLogoAnimation, "scaleY", 0.8f, 3.8f);

        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(appLogoAnimation, "alpha", 1f, 0f);

        scaleAnimator = new AnimatorSet();
        scaleAnimator.play(scaleXAnimatorDown).with(scaleYAnimatorDown).after(200);
        // Growing and fading start together, and only after the shrink has ended.
        scaleAnimator.play(scaleXAnimatorUp).with(scaleYAnimatorUp).with(fadeOutAnimator).after(scaleXAnimatorDown);
        // The same 400 ms length is applied to the animations in the set.
        scaleAnimator.setDuration(400);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Runs only when the animation ends, so the codes list opens after the logo has
                // faded out.
                CodesListActivity_.intent(SplashScreenActivity.this).fromSplashScreen(true).start();
                finish();
            }
        });

        scaleAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving before the animation ends stops it without opening the codes list.
        scaleAnimator.removeAllListeners();
        // Listeners are removed first because cancel fires onAnimationEnd, which would otherwise
        // still open the codes list.
        scaleAnimator.cancel();
        super.onDestroy();
    }
}
