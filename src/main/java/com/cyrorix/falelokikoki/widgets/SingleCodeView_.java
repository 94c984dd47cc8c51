/*
 * Inflates single_code_view into a SingleCodeView, binds its child views and then runs
 * SingleCodeView.init. Each constructor registers the instance with a private
 * OnViewChangedNotifier. onFinishInflate inflates once and fires that notifier, which calls
 * onViewChanged. The build factories mirror the constructors and call onFinishInflate immediately,
 * so rows made in code are fully bound and have their position capture scheduled on return. Of
 * these paths, only the variant taking OnMyNewsCallbacks wires removal reporting.
 */
package com.cyrorix.falelokikoki.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleCodeView_ extends SingleCodeView implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SingleCodeView_(Context context) {
        super(context);
        init_();
    }

    public SingleCodeView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SingleCodeView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Passes the callbacks on so that rows swiped away can report their removal.
     */
    public SingleCodeView_(Context context, AttributeSet attrs, BaseFragment.OnMyNewsCallbacks callbacks) {
        super(context, attrs, callbacks);
        init_();
    }

    public static SingleCodeView build(Context context) {
        SingleCodeView_ instance_ = new SingleCodeView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.single_code_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Briefly makes this instance's notifier the current one so that the registration attaches
     * this view to it. The previous notifier is then restored so other views are not registered
     * here.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * This is the factory to use for rows that must report removals, since it is the only one that
     * carries callbacks.
     */
    public static SingleCodeView build(Context context, AttributeSet attrs, BaseFragment.OnMyNewsCallbacks callbacks) {
        SingleCodeView_ instance_ = new SingleCodeView_(context, attrs, callbacks);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SingleCodeView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SingleCodeView_ instance_ = new SingleCodeView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SingleCodeView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SingleCodeView_ instance_ = new SingleCodeView_(context, attrs, defStyleAttr, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Runs once after inflation. init must come last because it uses mainContainer and deleteBtn
     * and schedules the post-layout capture of their positions.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mainContainer=((LinearLayout) hasViews.internalFindViewById(R.id.mainContainer));
        root=((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        image=((ImageView) hasViews.internalFindViewById(R.id.image));
        title=((TextView) hasViews.internalFindViewById(R.id.title));
        subtitle=((TextView) hasViews.internalFindViewById(R.id.subtitle));
        countNews=((TextView) hasViews.internalFindViewById(R.id.countNews));
        newsIndicator=((TextView) hasViews.internalFindViewById(R.id.newsIndicator));
        deleteBtn=((LinearLayout) hasViews.internalFindViewById(R.id.deleteBtn));
        init();
    }

}
