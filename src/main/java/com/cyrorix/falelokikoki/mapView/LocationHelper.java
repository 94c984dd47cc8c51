/*
 * Picks the store nearest to the device by sorting the given list by distance and taking its head.
 */
package com.cyrorix.falelokikoki.mapView;

import android.location.Location;

import com.cyrorix.falelokikoki.mapView.model.StoreLocation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationHelper
{
    public static StoreLocation findClosestStoreLocation(List<StoreLocation> storesLocations, final Location currentDeviceLocation)
    {
        List<StoreLocation> sortedStoreLocations = storesLocations;

        // Sorts the caller's own list in place, since sortedStoreLocations is the same reference.
        // Each comparison builds two Location objects and compares their distanceTo results in
        // meters. For example, 1200 against 300 returns a positive value and moves the 300 m store
        // ahead.
        Collections.sort(sortedStoreLocations, new Comparator<StoreLocation>()
        {
            @Override
            public int compare(StoreLocation o1, StoreLocation o2)
            {
                Location locationOne = new Location("point A");
                locationOne.setLatitude(Double.valueOf(o1.getLatitude()));
                locationOne.setLongitude(Double.valueOf(o1.getLongitude()));

                Location locationTwo = new Location("point B");
                locationTwo.setLatitude(Double.valueOf(o2.getLatitude()));
                locationTwo.setLongitude(Double.valueOf(o2.getLongitude()));

                float distanceOne = currentDeviceLocation.distanceTo(locationOne);
                float distanceTwo = currentDeviceLocation.distanceTo(locationTwo);

                return Float.compare(distanceOne, distanceTwo);
            }
        });

        // The list must hold at least one store, as get(0) throws on an empty list.
        return sortedStoreLocations.get(0);
    }
}
