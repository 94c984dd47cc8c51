/*
 * Inflates the widget_empty_view layout into an EmptyViewWidget and binds its emptyViewText. Each
 * constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate then
 * inflates the layout once and fires that notifier, which calls back into onViewChanged to look up
 * the text view. The build factories call onFinishInflate right away so that instances made in
 * code are usable on return. Instances inflated from XML get that call from the framework instead.
 */
package com.cyrorix.falelokikoki.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyrorix.falelokikoki.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyViewWidget_ extends EmptyViewWidget implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EmptyViewWidget_(Context context) {
        super(context);
        init_();
    }

    public EmptyViewWidget_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EmptyViewWidget_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static EmptyViewWidget build(Context context) {
        EmptyViewWidget_ instance_ = new EmptyViewWidget_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_empty_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Briefly installs this instance's notifier as the current one, so that
     * registerOnViewChangedListener attaches this view to it. It then restores the previous
     * notifier, so views created elsewhere are not registered here.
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

    public static EmptyViewWidget build(Context context, AttributeSet attrs) {
        EmptyViewWidget_ instance_ = new EmptyViewWidget_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static EmptyViewWidget build(Context context, AttributeSet attrs, int defStyleAttr) {
        EmptyViewWidget_ instance_ = new EmptyViewWidget_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Called from notifyViewChanged after inflation, so emptyViewText is null until the layout has
     * been inflated.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyViewText=((TextView) hasViews.internalFindViewById(R.id.emptyViewText));
    }

}
