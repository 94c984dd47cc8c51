/*
 * A ListView with no behaviour of its own: each constructor only passes its arguments to ListView,
 * and layout inflation uses the two-argument one.
 */
package com.cyrorix.falelokikoki.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of saved news in fragment_my.
 */
public class TouchableListView extends ListView {

    public TouchableListView(Context context) {
        super(context);
    }

    public TouchableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
