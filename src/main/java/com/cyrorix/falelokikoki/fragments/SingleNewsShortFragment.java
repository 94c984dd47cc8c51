/*
 * Shows one news item as a card and lets the user drag the card vertically. The touch listener
 * moves the card with the finger. On release, a small gesture counts as a tap on the details
 * button, a long drag plays one of two leaving animations, and anything else puts the card back.
 * When a leaving animation ends, the shared end listener reports the news id to the
 * PassItListeners given to setListeners. The animating flag is shared by init, the touch listener
 * and both leaving branches, and it blocks touches while it is true.
 */
package com.cyrorix.falelokikoki.fragments;

import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.activity.MainActivity;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.objects.NewsObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment (R.layout.fragment_single_news_short)
public class SingleNewsShortFragment extends BaseFragment {

    // Supplied through the fragment arguments and kept in saved state; init and onResume fill
    // nothing when it is null.
    @FragmentArg
    @InstanceState
    protected NewsObject newsObject;

    @ViewById(R.id.image)
    protected ImageView image;

    @ViewById(R.id.title)
    protected TextView title;

    @ViewById(R.id.subtitle)
    protected TextView subtitle;

    @ViewById(R.id.more)
    protected Button more;

    @ViewById (R.id.share)
    protected Button share;

    @ViewById(R.id.horizontal_separator)
    protected View horizontalSeparator;

    @ViewById (R.id.auth_icon_bg)
    protected ImageView authIconBg;
    @ViewById (R.id.auth_icon)
    protected ImageView authIcon;

    private float baseYPosition = 0, offsetToCompleteAction = 0;
    private float startYAnimationPosition = 0;
    private float viewWidth = 0;
    // startYPosition and startXPosition are pointer coordinates relative to the card, while
    // startPosition, movePosition and startPositionOfAnimation hold the card's own Y in its
    // parent.
    private float startYPosition = 0;
    private float endYPosition = 0;
    private float startXPosition;
    private float previousYPosition = 0, movePosition = 0;
    private float startPosition = 0;
    private float startPositionOfAnimation = 0;
    private float endXPosition;
    private float offset = 0;

    private View view;
    private PassItListeners passItListeners;
    private  int counter = 1;
    private boolean itIsCurrentFragment = false;
    // Starts true so touches are ignored until init finishes, and is set again when a leaving
    // animation starts so a departing card takes no new drag.
    private boolean animating = true;
    private boolean touchDisabled = false;

    @AfterViews
    protected void  init() {

        // All three animations share one 500 ms duration and one end listener, which tells them
        // apart by identity.
        authIcon.setVisibility(View.GONE);
        completeAction.setDuration(500);
        completeAction.setAnimationListener(animationListener);
        returnToBasePosition.setDuration(500);
        returnToBasePosition.setAnimationListener(animationListener);
        removeAction.setDuration(500);
        removeAction.setAnimationListener(animationListener);

        view = getView();

         if (newsObject != null && title != null) {

             // The badge is shown only for an item whose news flag is exactly 1 and whose company
             // flag is zero or less.
             if (newsObject.getIsNewsAuthorized() == 1 && newsObject.getIsCompanyAuthorized() <= 0) {
                 authIconBg.setVisibility(View.VISIBLE);
                 authIcon.setVisibility(View.VISIBLE);
             }

             if (newsObject.getTitle() != null) {
                 title.setText(Html.fromHtml(newsObject.getTitle().replace("\n", "")));
             }
             subtitle.setText(Html.fromHtml(newsObject.getFullDescription().replace("\n", "")));

            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(newsObject.photo, image, new ImageLoadingListener() {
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

        view.requestLayout();
        // Measured size exists only after layout, hence the posted runnable: a card at Y 0 that is
        // 1000 px tall gives offsetToCompleteAction 0 + 1000 * 0.2 = 200.
        view.post(new Runnable() {
            @Override
            public void run() {
                offsetToCompleteAction = view.getY() + view.getMeasuredHeight() * 0.2f;
                viewWidth = view.getMeasuredWidth();
            }
        });

        if (itIsCurrentFragment) {
           view.setOnTouchListener(onTouch);
        }

        animating = false;
    }

    @Click (R.id.share)
    protected void share () {

        ((MainActivity)getActivity()).share(newsObject);

    }

    @Click (R.id.more)
    protected void more () {
        ((MainActivity)getActivity()).showDetails(newsObject);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume follows view creation, so this replaces the text set in init: the subtitle
        // becomes getDescription rather than the full description, with newlines kept.
        if (newsObject != null) {
            title.setText(Html.fromHtml(newsObject.getTitle()));
            subtitle.setText(Html.fromHtml(newsObject.getDescription()));
        }
    }

    // Returns true for each event while not animating, so it receives the whole gesture;
    // totalOffset sums the absolute vertical steps of the current gesture.
    private View.OnTouchListener onTouch = new View.OnTouchListener() {

        private float totalOffset = 0f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (animating) {
                return false;
            }

            switch (event.getAction()) {
                // Without a break, a cancelled gesture is finished like a release.
                case MotionEvent.ACTION_CANCEL:
                    Log.d("EVENT", "CANCEL");
                case MotionEvent.ACTION_UP:
                    Log.d("EVENT", "UP");

                    // For a press at x 100 released at x 105 this is -5, within the 10 px tap
                    // limit.
                    endXPosition = startXPosition - event.getX();
                    Log.d("EVENT", "X " + Math.abs(endXPosition));

                    // a short gesture with little movement counts as a tap
                    if (totalOffset < 20 && Math.abs(endXPosition) <= 10) {
                        more.performClick();
                        Log.d("EVENT", "CLICK");
                    }
                    else {


                        // Compares the card's Y at touch-down with its Y after the last move:
                        // going from 600 to 400 gives 200, which is over 150, so the card moved up
                        // enough for completeAction. Moving down by more than 150 runs
                        // removeAction instead. The current Y is captured first because both
                        // animations branch on its sign.
                        if (startPosition - movePosition > 150 && startPosition - movePosition > 50) {
                            view.clearAnimation();
                            startYAnimationPosition = view.getY();
                            animating = true;
                            view.startAnimation(completeAction);
                            counter = counter + 1;
                            Log.d("EVENT", "COMPLETE");
                        }
                        else if (startPosition - movePosition < -150 && startPosition - movePosition < -50) {
                            view.clearAnimation();
                            startYAnimationPosition = view.getY();
                            animating = true;
                            view.startAnimation(removeAction);
                            counter = counter + 1;
                            Log.d("EVENT", "REMOVE");
                        }
                        else {
                            startYAnimationPosition = view.getY();
                            view.clearAnimation();
                            view.startAnimation(returnToBasePosition);
                            Log.d("EVENT", "ELSE");
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:

                    startYPosition = event.getY();
                    startXPosition = event.getX();

                    previousYPosition = event.getY();

                    totalOffset = 0f;

                    startPosition = view.getY();
                    startPositionOfAnimation = view.getY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // The pointer Y is relative to the moving card: a touch begun 50 px into the
                    // card that is now 60 px in gives offset -10, moving the card 10 px down so
                    // the same point stays under the finger.
                    offset = startYPosition - event.getY();

                    totalOffset = totalOffset + Math.abs(offset);

                    view.setY(view.getY() - offset);
                    movePosition = view.getY();
                    break;

            }

            return true;
        }
    };

    // A card released at a positive Y slides up toward -100000 over the duration; otherwise it
    // jumps to -1000000 on the first frame.
    private Animation completeAction = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            if (startYAnimationPosition > 0) {
                view.setY((-100000f * interpolatedTime));
            } else {
                view.setY(-1000000);
            }

        }
    };

    // With a negative captured Y the card slides up toward -100000, otherwise it jumps there at
    // once; either way it ends far above the screen.
    private Animation removeAction = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            if (startYAnimationPosition < 0) {
                view.setY((-100000f * interpolatedTime));
            } else {
                view.setY(-100000);
            }

        }
    };

    // The time term adds nothing, so every frame pins the card at its touch-down Y and it returns
    // in one step rather than gliding.
    private Animation returnToBasePosition = new Animation() {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            System.out.println("DIMEN" + startPositionOfAnimation + " " + movePosition + " " + (startPosition - movePosition));

            view.setY(startPositionOfAnimation + (0f * interpolatedTime));

        }
    };

    // Works before or after the view exists. With a view, it wires a tap that forwards to the
    // details button plus the drag handler; without one, it flags the fragment so init adds the
    // drag handler later. The end listener uses passItListeners, so this must run before a leaving
    // animation ends.
    public void setListeners (PassItListeners passItListeners) {

        this.passItListeners = passItListeners;

        if (view != null) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v("CLICK", "VIEW CLICKED");
                    more.performClick();
                }
            });
            view.setOnTouchListener(onTouch);
        }
        else {
            itIsCurrentFragment = true;
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        // Only the two leaving animations report, each with the news id; the snap-back ends
        // silently.
        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == removeAction) {
                Log.d("DIMEN", "remove animation end");
                passItListeners.onRemoveIt(newsObject.id);
            }
            else if (animation == completeAction) {
                Log.d("DIMEN", "complete animation end");
                passItListeners.onPassIt(newsObject.id);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            Log.d("counter", "onAnimationRepeat");
        }

    };

}
