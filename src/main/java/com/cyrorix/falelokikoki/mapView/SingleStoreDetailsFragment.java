/*
 * Shows the details of one chosen store in five text fields. onCreateView inflates the layout and
 * keeps references to the street, weekday hours, weekend hours, telephone and email views.
 * setStoreDetailsInfo then blanks those views and fills each one from the lists that
 * Utilities.getStoreDetails extracts from a single info string. The view references are only
 * assigned in onCreateView, so calling setStoreDetailsInfo before the view exists throws a
 * NullPointerException.
 */
package com.cyrorix.falelokikoki.mapView;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.utilities.Utilities;

import java.util.ArrayList;

/**
 * to cast details of chosen place.
 */
public class SingleStoreDetailsFragment extends Fragment {
    private static final String TAG = SingleStoreDetailsFragment.class.toString();
    private TextView storeStreetTextView;
    private TextView storeHoursWeekTextView;
    private TextView storeHoursWeekendTextView;
    private TextView storeTelephoneTextView;
    private TextView storeEmailTextView;

    public SingleStoreDetailsFragment() {
    }

    /**
     * Creates the fragment with no argument bundle; all of its content arrives later through
     * setStoreDetailsInfo.
     */
    public static SingleStoreDetailsFragment newInstance() {
        SingleStoreDetailsFragment fragment = new SingleStoreDetailsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_single_store_details, container, false);
        storeStreetTextView = view.findViewById(R.id.storeStreetTextView);
        storeHoursWeekTextView = view.findViewById(R.id.storeHoursWeekTextView);
        storeHoursWeekendTextView = view.findViewById(R.id.storeHoursWeekendTextView);
        storeTelephoneTextView = view.findViewById(R.id.storeTelephoneTextView);
        storeEmailTextView = view.findViewById(R.id.storeEmailTextView);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * method used to set fragment details..
     *
     * @param storeDetailsInfo
     */
    public void setStoreDetailsInfo(String storeDetailsInfo) {

        //clear at the start..
        storeStreetTextView.setText("");
        storeHoursWeekTextView.setText("");
        storeHoursWeekendTextView.setText("");
        storeTelephoneTextView.setText("");
        storeEmailTextView.setText("");

        // The same info string is parsed once for each detail kind, and getContext() is passed
        // along, which is null while the fragment is detached.
        ArrayList<String> storeStreet = Utilities.getStoreDetails(Utilities.StoreDetails.STREET, storeDetailsInfo, getContext());
        ArrayList<String> storeCity = Utilities.getStoreDetails(Utilities.StoreDetails.CITY, storeDetailsInfo, getContext());
        ArrayList<String> storeWeekOppeningHours = Utilities.getStoreDetails(Utilities.StoreDetails.OPPENING_HOURS_WEEK, storeDetailsInfo, getContext());
        ArrayList<String> storeWeekendOppeningHours = Utilities.getStoreDetails(Utilities.StoreDetails.OPPENING_HOURS_WEEKEND, storeDetailsInfo, getContext());
        ArrayList<String> storeTelephonesNumbers = Utilities.getStoreDetails(Utilities.StoreDetails.TELEPHONE_NUMBERS, storeDetailsInfo, getContext());
        ArrayList<String> storeEmail = Utilities.getStoreDetails(Utilities.StoreDetails.EMAIL, storeDetailsInfo, getContext());

        //set accordding street and city..
        if (storeStreet.size() == 1 && storeCity.size() == 1)
            storeStreetTextView.setText(storeStreet.get(0) + ", " + storeCity.get(0));

        // As with the street line, a value is shown only when exactly one was extracted, and an
        // empty list or two values leave the blank text. For example, street [A] with city [B]
        // gives "A, B" above, while two cities leave the street line blank.
        if (storeWeekOppeningHours.size() == 1)
            storeHoursWeekTextView.setText(storeWeekOppeningHours.get(0));

        if (storeWeekendOppeningHours.size() == 1)
            storeHoursWeekendTextView.setText(storeWeekendOppeningHours.get(0));

        //if we have only one we show only one..
        //if we have more we show only first..
        if (storeTelephonesNumbers.size() >= 2)
            storeTelephoneTextView.setText(storeTelephonesNumbers.get(0));
        else if (storeTelephonesNumbers.size() == 1)
            storeTelephoneTextView.setText(storeTelephonesNumbers.get(0));

        // Unlike telephones, two or more emails leave the email field blank rather than showing
        // the first one.
        if (storeEmail.size() == 1)
            storeEmailTextView.setText(storeEmail.get(0));
    }

}
