/*
 * List row for a CodeObject that the user can swipe left to reveal a delete button and trigger
 * removal. setData fills the views and resets swipe state so a reused row starts at rest.
 * dispatchTouchEvent follows horizontal drags and moves mainContainer and deleteBtn together
 * through moveItem. On release the row either plays removeAction and then reports the removal
 * through OnMyNewsCallbacks, or plays returnToBasePosition. Base positions and widths are captured
 * after layout by init, which the subclass calls once the child views are bound.
 */
package com.cyrorix.falelokikoki.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.objects.CodeObject;


public class SingleCodeView extends RelativeLayout{

    protected LinearLayout mainContainer;
    protected RelativeLayout root;
    protected ImageView image;
    protected TextView title;
    protected TextView subtitle;
    protected TextView countNews;
    protected TextView newsIndicator;
    protected LinearLayout deleteBtn;

    /**
     * Turns true once a drag passes the 40-pixel threshold. While it is true, moves are applied
     * and ACTION_UP does not count as a tap.
     */
    private boolean handlingTouch=false;
    /**
     * Resting x of mainContainer, read in the runnable posted from init.
     */
    private float baseXPosition=0;
    private float deleteBaseXPosition=0;
    private float baseWidth=0;
    /**
     * Set to three quarters of the container width. A release with deleteBtn at or left of this x
     * deletes the row; for a 400-pixel container that is x 300.
     */
    private float offsetToCompleteDeleteAction=0;
    private float startDeleteBtnPosition=0;
    /**
     * x of mainContainer at release, which is the starting point for both animations.
     */
    private float startAnimMainContainerPosition=0;

    /**
     * Last pointer x. offset is how far the pointer moved left since then, and it is negative for
     * rightward moves.
     */
    private float startXPos=0;
    private float offset=0;

    /**
     * True while either animation runs. During that time dispatchTouchEvent returns false and
     * ignores the event.
     */
    private boolean animating=false;
    public int position;

    private CodeObject codeObject;

    public SingleCodeView(Context context) {
        super(context);
    }

    public SingleCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SingleCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only this constructor sets callbacks, so rows built through the other constructors never
     * report removals.
     */
    public SingleCodeView(Context context, AttributeSet attrs, BaseFragment.OnMyNewsCallbacks callbacks) {
        super(context, attrs);
        this.callbacks = callbacks;
    }

    /**
     * The positions are read in a posted runnable so that they reflect a finished layout pass. The
     * capture is scheduled only while deleteBaseXPosition is still zero.
     */
    protected void init(){
        returnToBasePosition.setDuration(500);
        removeAction.setDuration(500);
        returnToBasePosition.setAnimationListener(onReturnToBasePositionListener);
        if(deleteBaseXPosition==0){
            requestLayout();
            post(new Runnable() {
                @Override
                public void run() {
                    baseXPosition=mainContainer.getX();
                    baseWidth=mainContainer.getMeasuredWidth();
                    offsetToCompleteDeleteAction=mainContainer.getMeasuredWidth()*0.75f;
                    deleteBaseXPosition=deleteBtn.getX();
                }
            });
        }
    }

    /**
     * Rows are reused, so each view property is set on both branches and all swipe state is reset,
     * putting the containers back at their resting x.
     */
    public void setData(CodeObject codeObject, int position){
        this.position=position;
        this.codeObject=codeObject;
        System.out.println(this.codeObject);
        if(codeObject.ico!=null && !codeObject.ico.isEmpty()) {
            ImageLoader.getInstance().displayImage(codeObject.ico, image);
        }
        title.setText(codeObject.title);
        if(codeObject.code!=null){
            subtitle.setVisibility(View.VISIBLE);
            if(this.codeObject.is_super_user){
                subtitle.setText(codeObject.code + " " +getResources().getString(R.string.authorized));
            }else {
                subtitle.setText(codeObject.code);
            }
        }else {
            // A null code hides the subtitle; a code shows it again on a recycled row.
            subtitle.setVisibility(View.GONE);
        }
        countNews.setText(String.valueOf(codeObject.newsCount));
        if(this.codeObject.is_new_data) {
            newsIndicator.setVisibility(View.VISIBLE);
        }else {
            newsIndicator.setVisibility(View.GONE);
        }
        if(this.codeObject.is_super_user) {
            mainContainer.setBackgroundColor(getResources().getColor(R.color.pink_light_color));
        }else {
            System.out.println("false");
            mainContainer.setBackgroundColor(getResources().getColor(R.color.white_color));
        }
        startDeleteBtnPosition=0;
        startAnimMainContainerPosition=0;
        animating=false;
        // Until the post-layout capture has run, deleteBaseXPosition is zero and the button is
        // left where it is.
        if(deleteBaseXPosition!=0){
            deleteBtn.setX(deleteBaseXPosition);
        }
        startXPos=0;
        offset=0;
        mainContainer.setX(baseXPosition);
    }

    private BaseFragment.OnMyNewsCallbacks callbacks;

    private Animation.AnimationListener onReturnToBasePositionListener=new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating=false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private float temp=0;
    /**
     * Slides the row left from its release x s. The formula is temp = s - (2w - s) * t; at t = 1
     * it gives 2s - 2w, so s = 0 and w = 400 ends at -800. deleteBtn stays baseWidth to the right
     * of the container.
     */
    private Animation removeAction=new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            temp=startAnimMainContainerPosition-((baseWidth*2)-(startAnimMainContainerPosition))*interpolatedTime;
            mainContainer.setX(temp);
            deleteBtn.setX(temp+baseWidth);
        }
    };

    /**
     * The formula is temp = s - (b + s) * t, which ends at -baseXPosition. For example, s = -120
     * and b = 0 moves from -120 to 0. The animation runs on this view, but the transformation
     * repositions the children directly.
     */
    private Animation returnToBasePosition=new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            temp=startAnimMainContainerPosition-((baseXPosition+startAnimMainContainerPosition))*interpolatedTime;
            mainContainer.setX(temp);
            deleteBtn.setX(temp+baseWidth);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While attached and not animating, every event is consumed here, so children do not see
        // touches directly and taps reach root through performClick.
        if(getParent()!=null && !animating){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN: {
                    startXPos=event.getX();
                    break;
                }
                case MotionEvent.ACTION_MOVE:{
                    offset=startXPos-event.getX();
                    if(handlingTouch){
                        moveItem(offset);
                        // Resetting startXPos makes each move apply only the change since the
                        // previous event.
                        startXPos=event.getX();
                    }else if(Math.abs(offset)>40){
                        handlingTouch=true;
                        moveItem(offset);
                        startXPos=event.getX();
                    }
                    break;
                }
                // There is no break here, so after a tap or a drag control falls through to
                // ACTION_CANCEL, which chooses between delete and return.
                case MotionEvent.ACTION_UP:{
                    if(!handlingTouch){
                        root.performClick();
                    }
                }
                case MotionEvent.ACTION_CANCEL: {
                    startAnimMainContainerPosition=mainContainer.getX();
                    startDeleteBtnPosition=deleteBtn.getX();
                        // Example: if the button rests at x 400 in a 400-wide row, dragging it at
                        // least 100 pixels left, to 300 or less, deletes the row.
                        if(deleteBtn.getX()<=offsetToCompleteDeleteAction){
                            animating=true;
                            onRemoveItem();
                        }else {
                            animating=true;
                            startAnimation(returnToBasePosition);
                        }
                    handlingTouch=false;
                    break;
                }
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * Shifts both views by offset, leftward when offset is positive. A move that would put the
     * container right of baseXPosition snaps both views back to rest instead.
     */
    private void moveItem(float offset){
        if(mainContainer.getX()-offset<=baseXPosition) {
            mainContainer.setX(mainContainer.getX() - offset);
            deleteBtn.setX(deleteBtn.getX() - offset);
        }else {
            mainContainer.setX(baseXPosition);
            if(deleteBaseXPosition!=0){
                deleteBtn.setX(deleteBaseXPosition);
            }
        }
    }

    /**
     * A new listener is set on each removal so it sees the current codeObject and position. When
     * the animation ends, the views snap back to rest before the callback runs, which leaves the
     * row ready for reuse. The first callback argument here is the literal -1.
     */
    private void onRemoveItem(){
        removeAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainContainer.setX(baseXPosition);
                deleteBtn.setX(deleteBaseXPosition);
                if(callbacks!=null){
                    callbacks.onItemRemove(-1, codeObject.id, position);
                }
                animating=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(removeAction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
