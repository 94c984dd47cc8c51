package com.cyrorix.falelokikoki.adapters;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Combines location updates and GPS status events in one type, so a single object can be
 * registered for both with LocationManager. The methods are only redeclared here with their
 * contracts, so implementers must provide all five.
 */
public interface IBaseGpsListener extends LocationListener, GpsStatus.Listener {

    /**
     * Called when the location has changed.
     *
     * @param location
     *            the updated location
     */
    @Override
    public void onLocationChanged(Location location);

    /**
     * Called when the provider status changes. This method is called when a
     * provider is unable to fetch a location or if the provider has recently
     * become available after a period of unavailability.
     *
     * @param provider
     *            the name of the location provider associated with this update.
     * @param status
     *            {@link LocationProvider#OUT_OF_SERVICE} if the provider is out
     *            of service, and this is not expected to change in the near
     *            future; {@link LocationProvider#TEMPORARILY_UNAVAILABLE} if
     *            the provider is temporarily unavailable but is expected to be
     *            available shortly; and {@link LocationProvider#AVAILABLE} if
     *            the provider is currently available.
     * @param extras
     *            an optional Bundle which will contain provider specific status
     *            variables.
     *
     *            <p>
     *            A number of common key/value pairs for the extras Bundle are listed
     *            below. Providers that use any of the keys on this list must
     *            provide the corresponding value as described below.
     *
     *            <ul>
     *            <li>satellites - the number of satellites used to derive the fix
     *            </ul>
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras);

    /**
     * Called when the provider is enabled by the user.
     *
     * @param provider
     *            the name of the location provider associated with this update.
     */
    @Override
    public void onProviderEnabled(String provider);

    /**
     * Called when the provider is disabled by the user. If requestLocationUpdates
     * is called on an already disabled provider, this method is called
     * immediately.
     *
     * @param provider
     *            the name of the location provider associated with this update.
     */
    @Override
    public void onProviderDisabled(String provider);

    /**
     * Called when the GPS status changes.
     *
     * @param event
     *            the type of GPS event that has occurred. May be one of:
     *            {@link GpsStatus#GPS_EVENT_STARTED},
     *            {@link GpsStatus#GPS_EVENT_STOPPED},
     *            {@link GpsStatus#GPS_EVENT_FIRST_FIX},
     *            {@link GpsStatus#GPS_EVENT_SATELLITE_STATUS}.
     */
    @Override
    public void onGpsStatusChanged(int event);

}
