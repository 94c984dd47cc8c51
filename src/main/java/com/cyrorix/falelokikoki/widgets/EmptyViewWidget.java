/*
 * Empty-state panel whose text view is bound by a subclass after inflation. Any visibility change
 * swaps in a no-network message when the application reports no connection.
 */
package com.cyrorix.falelokikoki.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseApplication;


public class EmptyViewWidget extends RelativeLayout {
    protected TextView emptyViewText;

    public EmptyViewWidget(Context context) {
        super(context);
    }

    public EmptyViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        // This runs on every visibility change, hiding included, so emptyViewText must already be
        // bound (EmptyViewWidget_ binds it on inflation). The network message overwrites any text
        // given to setEmptyViewText, and nothing here puts that text back.
        if(!((BaseApplication)getContext().getApplicationContext()).isNetworkAvailable()) {
            emptyViewText.setText(R.string.network_not_connected);
        }
        super.setVisibility(visibility);
    }

    public void setEmptyViewText(String message) {
        emptyViewText.setText(message);
    }
}
