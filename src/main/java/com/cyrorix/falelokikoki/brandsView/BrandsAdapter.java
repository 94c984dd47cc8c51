/*
 * Adapter that binds a list of CodeObject brands to card views. Each card gets the brand's icon
 * through Picasso, a new-data badge, a super-user badge and a news count. Selection is held as a
 * list of positions that callers change with addToSelectedPositions and
 * removeFromSelectedPositions, and getView shows the overlay and tick for listed positions once
 * the list redraws. Views are recycled through a ViewHolder kept in each view's tag. getItem
 * returns null and getItemId returns 0 for every position.
 */
package com.cyrorix.falelokikoki.brandsView;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.objects.CodeObject;

import java.util.ArrayList;
import java.util.List;

public class BrandsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CodeObject> brands;
    /**
     * Holds positions, not brands, so a selection stays with an index if the brands list changes
     * order.
     */
    List<Integer> selectedPositions = new ArrayList<>();


    public BrandsAdapter(Context context, List<CodeObject> brands) {
        mContext = context;
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final CodeObject brand = brands.get(position);

        ViewHolder viewHolder;
        // Only a fresh view is inflated and given a holder; a recycled convertView already carries
        // its holder in the tag read below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_card_view, null);

            CardView brandCardView = convertView.findViewById(R.id.brand_card_view);
            ImageView brandLogo = convertView.findViewById(R.id.brand_card_view_iv_brand_logo);
            ImageView authorizedBrand = convertView.findViewById(R.id.authorized_brand_iv);
            TextView brandNewsindicator = convertView.findViewById(R.id.brand_card_view_tv_news_indicator);
            TextView brandNewsCounter = convertView.findViewById(R.id.brand_card_view_tv_news_counter);
            ImageView selected = convertView.findViewById(R.id.selected_iv);
            ImageView tickIcon = convertView.findViewById(R.id.tickIcon);

            viewHolder = new ViewHolder(brandCardView, brandLogo, authorizedBrand, brandNewsindicator, brandNewsCounter, selected, tickIcon);
            convertView.setTag(viewHolder);

        }

        viewHolder = (ViewHolder) convertView.getTag();


        Picasso.with(mContext).load(brand.ico).into(viewHolder.brandLogo);

        // Every visibility is set in both branches because a recycled view may still show the
        // previous brand's badges.
        if (brand.is_new_data) {
            viewHolder.brandNewsindicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.brandNewsindicator.setVisibility(View.GONE);
        }

        if (brand.is_super_user) {
            viewHolder.authorizedBrand.setVisibility(View.VISIBLE);
        } else {
            viewHolder.authorizedBrand.setVisibility(View.GONE);
        }

        if (selectedPositions.contains(position)) {
            viewHolder.selected.setVisibility(View.VISIBLE);
            viewHolder.tickIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selected.setVisibility(View.GONE);
            viewHolder.tickIcon.setVisibility(View.GONE);
        }

        // String.valueOf is needed, because setText with an int would treat it as a string
        // resource id.
        viewHolder.brandNewsCounter.setText(String.valueOf(brand.newsCount));


        return convertView;
    }

    public void addToSelectedPositions(int position) {
        // Adding the same position twice stores it twice, and then a single remove leaves that
        // position selected.
        selectedPositions.add(new Integer(position));
    }

    public void removeFromSelectedPositions(int position) {
        // Boxing makes this call remove(Object), dropping the value rather than the element at
        // that index; for example, with [3, 0], remove(new Integer(0)) leaves [3].
        selectedPositions.remove(new Integer(position));
    }

    /**
     * Caches a card's child views so getView avoids repeated findViewById calls on recycled views.
     */
    private class ViewHolder {
        private final CardView brandCardView;
        private final ImageView brandLogo;
        private ImageView authorizedBrand;
        private final TextView brandNewsindicator;
        private final TextView brandNewsCounter;
        private final ImageView selected;
        private final ImageView tickIcon;

        public ViewHolder(CardView brandCardView, ImageView brandLogo, ImageView authorizedBrand, TextView brandNewsindicator, TextView brandNewsCounter, ImageView selected, ImageView tickIcon) {
            this.brandCardView = brandCardView;
            this.brandLogo = brandLogo;
            this.authorizedBrand = authorizedBrand;
            this.brandNewsindicator = brandNewsindicator;
            this.brandNewsCounter = brandNewsCounter;
            this.selected = selected;
            this.tickIcon = tickIcon;
        }
    }
}
