/*
 * Declares the interfaces a map view and its presenter share: the view shows markers or an error,
 * the presenter loads, adds and issues ids.
 */
package com.cyrorix.falelokikoki.mapView;

import java.util.ArrayList;

public interface MapActivityContract
{
    interface View
    {
        void showAllMapMarkers(ArrayList<MapMarker> markers);

        void showErrorMessage(String error);
    }

    interface Presenter
    {
        void getAllMapMarkers();
        void addNewMapMarker(MapMarker mapMarker);
        String generateUniqueID();
    }
}
