/*
 * Shows stores on a map, finds the device's location, and opens a details panel for the nearest
 * store or a tapped marker. setStoresLocations must run before the map is ready, since onMapReady
 * draws the stores at once. The location path runs from getLocationPermission, or the permission
 * dialog result, to a settings check, then to getDeviceLocation. That call asks for a fix whose
 * callback moves the camera to the closest store and shows its details. Without permission or a
 * fix, the camera falls back to defaultLocation at DEFAULT_ZOOM.
 */
package com.cyrorix.falelokikoki.mapView;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.mapView.model.StoreLocation;

import java.util.List;

public class MapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener
{
    /**
     * This code and REQUEST_CHECK_SETTINGS are both 1 without clashing, because permission answers
     * arrive in onRequestPermissionsResult and settings answers in onActivityResult.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 1;
    private static final String TAG = MapFragment.class.toString();
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Zoom for the fallback view at defaultLocation; views of a single store or the user use 15
     * instead.
     */
    private static final float DEFAULT_ZOOM = 5.5f;

    /**
     * Set only on the first setUserMarker call, so at most one current-location marker is ever
     * added.
     */
    private MarkerOptions userMarker;
    private GoogleMap map;
    private SingleStoreDetailsFragment singleStoreDetailsFragment;
    /**
     * Becomes true only when a check or the dialog answer finds the permission held.
     * getDeviceLocation reads it to choose between asking for a fix and showing the fallback view.
     */
    private boolean locationPermissionGranted;
    private GoogleMap.OnMarkerClickListener markerClickListener;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Fixed fallback camera target used whenever there is no permission or no fix.
     */
    private final LatLng defaultLocation = new LatLng(51.919438, 19.145136);
    private Location lastKnownDeviceLocation;
    /**
     * Must be set before onMapReady draws it. Marker taps and the location callback also read it,
     * and the callback reorders it by distance.
     */
    private List<StoreLocation> storesLocations;
    private LocationRequest locationRequestHighAccuracy;

    public static MapFragment newInstance()
    {
        MapFragment fragment = new MapFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Finds or adds the details fragment first so that the hide below has a fragment to act
        // on; the panel stays hidden until a store is picked.
        setSingleStoreDetailsFragment();
        hideSingleStoreDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // The SupportMapFragment sits inside this layout, so it is looked up in the child fragment
        // manager after inflating. onMapReady is called back once the map loads.
        setMapFragment();

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.map = googleMap;

        // This fragment itself answers marker, my-location and map taps.
        this.map.setOnMarkerClickListener(this);
        this.map.setOnMyLocationButtonClickListener(this);
        this.map.setOnMyLocationClickListener(this);
        this.map.setOnMapClickListener(this);

        setMapColourStyle(googleMap);
        // Draws the markers before any location work starts, so storesLocations must already be
        // non-null here.
        updateMapWithMarkers(storesLocations);

        // The client must exist before getLocationPermission, whose settings check can lead to
        // getDeviceLocation.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());

        getLocationPermission();
        // Called directly after the permission check as well. With permission already held, it
        // asks for a fix without waiting for the settings check; otherwise it shows the fallback
        // view until the dialog answer arrives.
        getDeviceLocation();
    }

    private void checkForLocationServicesEnabled()
    {
        // Kept in a field for the settings check only; getDeviceLocation builds a fresh request
        // from createLocationRequest.
        locationRequestHighAccuracy = createLocationRequest();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequestHighAccuracy);

        SettingsClient client = LocationServices.getSettingsClient(getActivity());
        // The check runs asynchronously: success asks for a fix, and a failure is handled by the
        // listener below.
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>()
        {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse)
            {
                getDeviceLocation();
            }
        });

        task.addOnFailureListener(getActivity(), new OnFailureListener()
        {
            @Override
            public void onFailure(@NonNull Exception e)
            {
                // Only resolvable failures open the system dialog; any other failure is dropped
                // and no fix is asked for from here.
                if (e instanceof ResolvableApiException)
                {
                    try
                    {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                    }
                    catch (IntentSender.SendIntentException sendEx)
                    {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    protected LocationRequest createLocationRequest()
    {
        LocationRequest locationRequest = new LocationRequest();
        // Asks for updates every 10 s, never faster than every 5 s, at balanced power. Only the
        // first delivery is used, because the callback removes itself after it.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        return locationRequest;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
        switch (requestCode)
        {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode)
                {
                    // If the user turned location on in the dialog, a fix is now asked for; a
                    // cancel leaves the map as it was.
                    case Activity.RESULT_OK:
                        getDeviceLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {

        // Matches stores by title. Every store whose title equals the marker's is shown in turn,
        // so the last match stays in the panel, and a marker with no matching store shows nothing.
        for (StoreLocation mapMarker : storesLocations)
        {
            if (mapMarker.getTitle().equals(marker.getTitle()))
            {
                showSingleStoreDetailsView(mapMarker);
            }
        }

        // Returning false lets the map center on the clicked marker.
        return false;
    }

    @Override
    public boolean onMyLocationButtonClick()
    {
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location)
    {
    }

    public void setUserMarker(LatLng mCurrentPos)
    {
        // The marker is added only the first time. Later calls just move the camera to the new
        // position at zoom 15, leaving the first marker where it was.
        if (userMarker == null)
        {
            userMarker = new MarkerOptions().position(mCurrentPos).title("Current location");
            map.addMarker(userMarker);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentPos, 15));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        // Cleared first, so any other request code, or a cancelled dialog with empty results,
        // leaves it false. Only the first result, the fine-location one, is checked.
        locationPermissionGranted = false;

        switch (requestCode)
        {
            case PERMISSIONS_REQUEST_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    locationPermissionGranted = true;
                    checkForLocationServicesEnabled();
                }
                break;
        }
    }

    private void setMapFragment()
    {
        // The cast requires the R.id.map child to be a SupportMapFragment. getMapAsync later calls
        // onMapReady on this fragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void setMapColourStyle(GoogleMap googleMap)
    {
        try
        {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getActivity(), R.raw.style_json));

            // setMapStyle returns false when the JSON is read but cannot be parsed; a missing
            // resource throws instead and is caught below.
            if (!success)
            {
                Log.e(TAG, "Style parsing failed.");
            }
        }
        catch (Resources.NotFoundException e)
        {
            Log.e(TAG, "Can't find style. Error: ", e);
        }
    }

    private void setSingleStoreDetailsFragment()
    {
        // Looks in the activity's fragment manager, not the child one, so a panel already present
        // in that container is reused and no second one is added.
        singleStoreDetailsFragment = (SingleStoreDetailsFragment) this.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.container_single_store_details);

        if (singleStoreDetailsFragment == null)
        {
            singleStoreDetailsFragment = SingleStoreDetailsFragment.newInstance();

            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_single_store_details, singleStoreDetailsFragment)
                    .commit();
        }
    }

    private void showSingleStoreDetailsView(StoreLocation storeLocation)
    {
        // The details text is set even when the fragment is detached. Only the show transaction
        // needs the activity. A location fix may come after the activity has saved its state, so
        // the transaction allows state loss.
        singleStoreDetailsFragment.setStoreDetailsInfo(storeLocation.getAddress());

        if (getActivity() != null)
        {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_down_store_detail, R.anim.slide_from_up_store_detail)
                    .show(singleStoreDetailsFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void hideSingleStoreDetails()
    {
        // Skipped when detached. Plain commit throws once the activity has saved its state, so
        // this must run before that point.
        if (getActivity() != null)
        {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .hide(singleStoreDetailsFragment)
                    .commit();
        }
    }

    private void updateMapWithMarkers(List<StoreLocation> storesLocations)
    {
        // Each store becomes a marker carrying its title, which onMarkerClick later uses to find
        // the store, and the shared store icon.
        for (StoreLocation store : storesLocations)
        {
            Double lat = Double.valueOf(store.getLatitude());
            Double lng = Double.valueOf(store.getLongitude());

            final MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(lat, lng));
            markerOptions.title(store.getTitle());
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.store_map_icon));

            map.addMarker(markerOptions);
        }

        // After all markers are placed, the camera goes to the fallback view; a later fix moves it
        // to a store.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, DEFAULT_ZOOM));
    }

    public void getDeviceLocation()
    {
        try
        {
            // Asks for live updates rather than the last known location. mLocationCallback takes
            // the first fix and then unregisters.
            if (locationPermissionGranted)
            {
                Log.v("dfdfdfdfdfdfdf 0", "check");
                fusedLocationProviderClient.requestLocationUpdates(createLocationRequest(), mLocationCallback, null /* Looper */);
            }
            else
            {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, DEFAULT_ZOOM));
            }
        }
        catch (SecurityException e)
        {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    private void positionMapCameraOnStore(StoreLocation storeLocation)
    {
        LatLng currentLocation = new LatLng(Double.valueOf(storeLocation.getLatitude()), Double.valueOf(storeLocation.getLongitude()));
        // Centres on the store at zoom 15, the same zoom setUserMarker uses.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15f));
    }

    private void getLocationPermission()
    {
        // From API 23 location permissions are granted at runtime, so if either is missing the
        // dialog opens and the answer comes to onRequestPermissionsResult. Below 23 they are
        // granted at install, so that branch only logs when they are absent. Both fine and coarse
        // must be held in each case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                locationPermissionGranted = true;
                checkForLocationServicesEnabled();
            }
            else
            {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_LOCATION);
            }
        }
        else
        {
            Log.v("Check for permission", "check");
            int permissionFineLocationCheck = PermissionChecker.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCoarseLocationCheck = PermissionChecker.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);

            if (permissionFineLocationCheck == PermissionChecker.PERMISSION_GRANTED && permissionCoarseLocationCheck == PermissionChecker.PERMISSION_GRANTED)
            {
                locationPermissionGranted = true;
                Log.v("Permissions granted", "valid");
                checkForLocationServicesEnabled();
            }
            else
            {
                Log.v("Permissions not granted", "error");
            }
        }
    }

    public void setStoresLocations(List<StoreLocation> storesLocations)
    {
        // Keeps the reference, not a copy, so the distance sort in the location callback reorders
        // the caller's list.
        this.storesLocations = storesLocations;
    }

    @Override
    public void onDestroy()
    {
        // A fix still asked for when the screen goes is no longer delivered to it.
        if (fusedLocationProviderClient != null)
        {
            fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        // Any tap on the map outside a marker closes the details panel.
        hideSingleStoreDetails();
    }

    LocationCallback mLocationCallback = new LocationCallback()
    {
        @Override
        public void onLocationResult(LocationResult locationResult)
        {

            List<Location> locationList = locationResult.getLocations();
            // Only the first location in the batch is used; an empty batch falls back to the
            // default view.
            if (locationList.size() > 0)
            {
                Location location = locationList.get(0);

                // Needs a non-empty storesLocations, since the helper takes the head of the sorted
                // list.
                StoreLocation closestStoreLocation = LocationHelper.findClosestStoreLocation(storesLocations, location);
                positionMapCameraOnStore(closestStoreLocation);
                showSingleStoreDetailsView(closestStoreLocation);
            }
            else
            {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, DEFAULT_ZOOM));
            }

            // Removing the callback after one delivery makes each request one-shot; a later
            // getDeviceLocation call asks again.
            fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
    };

    private OnCompleteListener<Location> locationOnCompleteListener = new OnCompleteListener<Location>()
    {
        @Override
        public void onComplete(@NonNull Task<Location> task)
        {
            Log.v("dfdfdfdfdfdfdf 1", "check");
            if (task.isSuccessful() && task.getResult() != null)
            {
                Log.v("dfdfdfdfdfdfdf 2", "check");
                lastKnownDeviceLocation = task.getResult();
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastKnownDeviceLocation.getLatitude(),
                        lastKnownDeviceLocation.getLongitude()), 15));

                StoreLocation closestStoreLocation = LocationHelper.findClosestStoreLocation(storesLocations, lastKnownDeviceLocation);
                positionMapCameraOnStore(closestStoreLocation);
                showSingleStoreDetailsView(closestStoreLocation);
            }
            else
            {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, DEFAULT_ZOOM));
            }
        }
    };
}
