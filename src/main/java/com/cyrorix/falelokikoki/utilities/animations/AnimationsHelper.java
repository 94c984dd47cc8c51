package com.cyrorix.falelokikoki.utilities.animations;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyrorix.falelokikoki.R;

/**
 * Builds the slide animations of a button. Each call loads a new animation, so listeners never
 * carry over between uses.
 */
public class AnimationsHelper {

    private Context context;

    private AnimationsCallback callback;

    public AnimationsHelper(Context context, AnimationsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public Animation createSlideDownAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.slide_down);
    }

    /**
     * The callback hears when the slide-up starts and when it ends.
     */
    public Animation createSlideUpAnimation() {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                callback.onSlideUpAnimatioStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                callback.onSlideUpAnimatioEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return slideUpAnimation;
    }
}
