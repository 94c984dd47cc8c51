/*
 * List row for a NewsObject: it shows the title and description rendered from HTML with linkified
 * text, plus a photo, and offers sharing from a popup menu. setData resets swipe state, then fills
 * the views. more builds the PopupMenu on first use; clicking an item hands the news to
 * MainActivity.share when callbacks is set. The row keeps swipe fields and delete or return
 * animations like SingleCodeView, but here those animations move only deleteBtn.
 */
package com.cyrorix.falelokikoki.widgets;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.activity.MainActivity;
import com.cyrorix.falelokikoki.base.BaseFragment;
import com.cyrorix.falelokikoki.objects.NewsObject;


public class SingleNewsWidget extends LinearLayout {
    protected ConstraintLayout root;
    protected ImageView image;
    protected TextView title;
    protected TextView subtitle;
    protected LinearLayout deleteBtn;
    protected ImageButton more;
    protected ImageView selectedImageView;

    private boolean handlingTouch = false;
    private float baseXPosition = 0;
    private float deleteBaseXPosition = 0;
    private float baseWidth = 0;
    private float offsetToCompleteDeleteAction = 0;
    private float startDeleteBtnPosition = 0;
    /**
     * Row index, which is passed back with a removal.
     */
    public int position;
    private NewsObject news;
    private PopupMenu popup = null;

    private float startXPos = 0;
    private float offset = 0;

    private boolean animating = false;

    public SingleNewsWidget(Context context) {
        super(context);
    }

    public SingleNewsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Only this constructor sets callbacks. Without them, the share item does nothing and removals
     * are not reported.
     */
    public SingleNewsWidget(Context context, AttributeSet attrs, BaseFragment.OnMyNewsCallbacks callbacks) {
        super(context, attrs);
        this.callbacks = callbacks;
    }

    public void init() {

    }

    /**
     * Swipe state is reset first so that a reused row starts at rest. deleteBtn is moved only when
     * deleteBaseXPosition is non-zero.
     */
    public void setData(NewsObject news, int position) {
        startDeleteBtnPosition = 0;
        startAnimMainContainerPosition = 0;
        animating = false;
        if (deleteBaseXPosition != 0) {
            deleteBtn.setX(deleteBaseXPosition);
        }
        startXPos = 0;
        offset = 0;
        this.position = position;
        this.news = news;
        this.title.setText(Html.fromHtml(this.news.getTitle()));
        this.subtitle.setText(Html.fromHtml(this.news.getFullDescription()));
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // description into clickable links.
        Linkify.addLinks(subtitle, Linkify.ALL);


        ImageLoader.getInstance().displayImage(this.news.photo, this.image);
    }

    /**
     * The popup is created on the first call, anchored to the more button, and reused afterwards.
     * The click handler ignores which item was chosen, casts getContext() to MainActivity, and
     * returns true to mark the click as handled.
     */
    protected void more() {
        if (popup == null) {
            popup = new PopupMenu(getContext(), more);
            popup.inflate(R.menu.share_menu);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (callbacks != null) {
                        ((MainActivity) getContext()).share(news);
                    }
                    return true;
                }
            });
        }
        popup.show();
    }

    private BaseFragment.OnMyNewsCallbacks callbacks;

    private float startAnimMainContainerPosition = 0;

    private Animation.AnimationListener onReturnToBasePositionListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private float temp = 0;
    private Animation removeAction = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Same formula as SingleCodeView: from release x s with width w, temp ends at 2s - 2w,
            // and only deleteBtn follows, at temp + w.
            temp = startAnimMainContainerPosition - ((baseWidth * 2) - (startAnimMainContainerPosition)) * interpolatedTime;
            deleteBtn.setX(temp + baseWidth);
        }
    };

    private Animation returnToBasePosition = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // temp moves from s to -baseXPosition, and deleteBtn is placed baseWidth to its right.
            temp = startAnimMainContainerPosition - ((baseXPosition + startAnimMainContainerPosition)) * interpolatedTime;
            deleteBtn.setX(temp + baseWidth);
        }
    };

    /**
     * When the animation ends, deleteBtn snaps back to deleteBaseXPosition before onItemRemove
     * receives idUserNews, id and position. animating is cleared last, after the callback has
     * returned.
     */
    private void onRemoveItem() {
        removeAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteBtn.setX(deleteBaseXPosition);
                if (callbacks != null) {
                    callbacks.onItemRemove(news.idUserNews, news.id, position);
                }
                animating = false;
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
