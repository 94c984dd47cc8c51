/*
 * Inflates the widget_single_news layout into this SingleNewsWidget, binds its child views into
 * the inherited fields and sends clicks on the more button to more(). Each constructor registers
 * the instance as a listener on its own notifier. onFinishInflate then inflates the layout and
 * fires that notifier, which runs onViewChanged to look up the views and finally call init(). The
 * static build methods construct an instance and call onFinishInflate at once, so widgets made in
 * code end up bound the same way.
 */
package com.cyrorix.falelokikoki.widgets;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragment;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleNewsWidget_
    extends SingleNewsWidget
    implements HasViews, OnViewChangedListener
{

    /**
     * onFinishInflate can run both from build and from the view system, so this flag lets the
     * layout be inflated and bound only on the first call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SingleNewsWidget_(Context context) {
        super(context);
        init_();
    }

    public SingleNewsWidget_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SingleNewsWidget_(Context context, AttributeSet attrs, BaseFragment.OnMyNewsCallbacks myNewsCallbacks) {
        super(context, attrs, myNewsCallbacks);
        init_();
    }

    public static SingleNewsWidget build(Context context) {
        SingleNewsWidget_ instance = new SingleNewsWidget_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this widget.
            inflate(getContext(), R.layout.widget_single_news, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped for this instance's own, so the registration below lands
        // on it, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong type only fails at the caller's cast, as in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    public static SingleNewsWidget build(Context context, AttributeSet attrs, BaseFragment.OnMyNewsCallbacks myNewsCallbacks) {
        SingleNewsWidget_ instance = new SingleNewsWidget_(context, attrs, myNewsCallbacks);
        instance.onFinishInflate();
        return instance;
    }

    public static SingleNewsWidget build(Context context, AttributeSet attrs, int defStyleAttr) {
        SingleNewsWidget_ instance = new SingleNewsWidget_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        subtitle = ((TextView) hasViews.internalFindViewById(R.id.subtitle));
        more = ((ImageButton) hasViews.internalFindViewById(R.id.more));
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        deleteBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.deleteBtn));
        selectedImageView = ((ImageView) hasViews.internalFindViewById(R.id.selectedImageView));
        // A layout without this id leaves more null, and then no click listener is set.
        if (more!= null) {
            more.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SingleNewsWidget_.this.more();
                }

            });
        }
        // init() runs only after every view field is assigned, though any of them may be null.
        init();
    }

}
