/*
 * Holds one eagerly created instance that hands out a fixed list of store map markers.
 */
package com.cyrorix.falelokikoki.mapView;

import java.util.ArrayList;

class DataService
{
    private static final DataService ourInstance = new DataService();

    static DataService instance()
    {
        return ourInstance;
    }

    private DataService()
    {
    }

    /**
     * Builds a new list on every call, so changes a caller makes never reach later calls. Each
     * entry takes latitude and longitude as floats, then three strings.
     */
    public ArrayList<MapMarker> getStoresLocations ()
    {
        ArrayList<MapMarker> sotoresLocations = new ArrayList<>();

        sotoresLocations.add(new MapMarker(54.352050f, 18.646370f, "Gdansk", "Okopowa 12", "goapper_logo"));
        sotoresLocations.add(new MapMarker(50.870330f, 20.627520f, "Kielce", "Marynarki Polskiej 12", "goapper_logo"));
        sotoresLocations.add(new MapMarker(52.229770f, 21.011780f, "Warszawa", "Biznesowa 14", "goapper_logo"));

        return sotoresLocations;
    }
}
