/*
 * Holds a process-wide singleton that exposes MKApi through three Retrofit proxies, one for each
 * endpoint string resource. A caller picks the server by choosing mkApi, mkApiSecondary or
 * mkApiGoApper. initInstance must run before getInstance, which otherwise returns null.
 */
package com.cyrorix.falelokikoki.network.retrofit;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.cyrorix.falelokikoki.R;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class MKModel {

    private static MKModel instance = null;
    public MKApi mkApi;
    public MKApi mkApiSecondary;
    public MKApi mkApiGoApper;
    private RestAdapter restAdapter;
    private RestAdapter restAdapterSecondary;
    private RestAdapter restAdapterGoApper;

    public static MKModel getInstance() {
        return instance;
    }

    /**
     * Each call builds a new instance with new adapters and replaces any previous one.
     */
    public static void initInstance(Context context) {
        instance = new MKModel(context);
    }

    private MKModel(Context context) {
        // Each adapter gets its own OkHttpClient with logging turned off; only the endpoint
        // differs between the three builders.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.host_name_http))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(new OkHttpClient()))
                .build();
        mkApi = restAdapter.create(MKApi.class);

        restAdapterSecondary = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.host_name_http_secondary))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(new OkHttpClient()))
                .build();
        mkApiSecondary = restAdapterSecondary.create(MKApi.class);

        restAdapterGoApper = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.goapper_http))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(new OkHttpClient()))
                .build();
        mkApiGoApper = restAdapterGoApper.create(MKApi.class);

    }
}
