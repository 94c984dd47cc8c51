/*
 * Backs a spinner whose last element is a hint text: the hint is drawn light grey until the first
 * getView call, after which getCount leaves it out. getPosition matches items by case-insensitive
 * text and otherwise points at the last counted position.
 */
package com.cyrorix.falelokikoki.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrorix.falelokikoki.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpinnerHintAdapter<Type> extends ArrayAdapter {

    private Context context;
    private int resId;
    private List<Type> items;

    /**
     * Flips to true in the first getView call and is never reset here; getCount reads it.
     */
    public boolean hintSend = false;

    public SpinnerHintAdapter(Context context, int resource, ArrayList<Type> objects) {
        super(context, resource, objects);

        this.context = context;
        this.resId = resource;
        this.items = objects;
    }

    public SpinnerHintAdapter(Context context, int resource, Object[] objects) {
        super(context, resource, objects);

        this.context = context;
        this.resId = resource;
        // Arrays.asList gives a fixed-size list view over the given array.
        this.items = (List<Type>) Arrays.asList(objects);
    }

    @Override
    public int getCount() {
        // the last item is the hint; hide it once it has been shown
        return super.getCount() - (hintSend ? 1 : 0);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {


        if (view == null) {
            view = LayoutInflater.from(context).inflate(resId, null);
        }

        // Before the flag flips, position getCount()-1 is the hint; with [A, B, Hint] the first
        // call sees a count of 3 and styles index 2 as the hint.
        if (position == getCount() - 1 && !hintSend) {
            ((TextView) view).setText(getItem(position).toString());
            ((TextView) view).setTypeface(null, Typeface.NORMAL);
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.light_grey_color));
        } else {
            ((TextView) view).setText(getItem(position).toString());
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.grey_color));
        }

        if (!hintSend)
            hintSend = true;

        return view;
    }

    public void setError(View v, String error) {
        ((TextView) v).setError(error);
    }

    @Override
    public int getPosition(Object item) {

        // Scans every stored item, the hint included, comparing toString values without regard to
        // case.
        for (int i = 0; i < items.size(); i++) {

            if (item != null && items.get(i).toString().equalsIgnoreCase(item.toString()))
                return i;
        }

        // With null or no match this is the hint's index before the first draw; afterwards, with
        // [A, B, Hint], it returns 1, the last real item.
        return getCount() - 1;
    }
}
