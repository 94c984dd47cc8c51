/*
 * Shows the stores screen. onCreate sets up the toolbar and asks the API for all stores, and a
 * MapFragment is built only when that answer arrives; it gets the store locations and is then
 * added to mapContainer. A failed call shows a Snackbar on rootLayout instead, with a fixed text
 * for network errors and the error's own message otherwise. Leaving by Up or Back finishes the
 * screen with the reverse of the slide played on entry.
 */
package com.cyrorix.falelokikoki.mapView;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.mapView.model.StoresResponse;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The stores screen. The map is added once the stores have loaded, because MapFragment reads
 * them in onMapReady; MapFragment puts the store details in container_single_store_details.
 */
public class MapActivity extends AppCompatActivity {

    private CoordinatorLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Plays the entry slide; onBackPressed plays the mirrored pair on exit.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept for the failure Snackbars, which need a view to attach to.
        rootLayout = findViewById(R.id.mapRootLayout);

        // The call is asynchronous and the callback runs later on the main thread, so the map
        // appears only once the stores are in.
        MKModel.getInstance().mkApiGoApper.getAllStores(storesCallback);
    }

    private Callback<StoresResponse> storesCallback = new Callback<StoresResponse>() {
        @Override
        public void success(StoresResponse storesResponse, Response response) {
            // A screen closed while loading gets no fragment: a commit would throw.
            if (isFinishing()) {
                return;
            }

            MapFragment mapFragment = MapFragment.newInstance();
            // Must come before the commit, since the fragment reads the locations once its map is
            // ready.
            mapFragment.setStoresLocations(storesResponse.getData().getStoresLocations());

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.mapContainer, mapFragment)
                    .commit();
        }

        @Override
        public void failure(RetrofitError error) {
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                Snackbar.make(rootLayout, R.string.network_error_secondary, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(rootLayout, error.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up goes through onBackPressed, so both exits slide the same way.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
