/*
 * Builds a nearby-mosque search URL from a location and an API key taken from string resources,
 * and sends it through a Volley queue. The queue is created on first use, keeps no cache and uses
 * its own HttpURLConnection-based network function. A success posts SearchResponse(1, json) and
 * any error posts null. Volley's default delivery runs both callbacks on the main thread, so
 * setValue is allowed there. onCleared stops the queue if it was ever started.
 */
package com.velmezo.ui.nearby;

import android.app.Application;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.velmezo.R;
import com.velmezo.config.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import model.SearchResponse;

/** Searches the mosques around a location; the answer is posted as a SearchResponse, null on failure. */
public class NearbyViewModel extends AndroidViewModel {

    private final MutableLiveData<SearchResponse> searchResponse = new MutableLiveData<>();
    private RequestQueue requestQueue;

    public NearbyViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<SearchResponse> getSearchResponse() {
        return searchResponse;
    }

    public void setLocation(Location location) {
        if (requestQueue == null) {
            // Created once, on the first search; NoCache sends every search to the network.
            // start() launches the dispatcher threads that call performRequest.
            requestQueue = new RequestQueue(new NoCache(), NearbyViewModel::performRequest);
            requestQueue.start();
        }
        // Coordinates are appended as Java double strings, for example
        // "location=21.42,39.82&rankby=distance&type=mosque&key=…".
        String url = AppConstants.NEARBY_SEARCH_URL
                + "location=" + location.getLatitude() + "," + location.getLongitude()
                + "&rankby=distance&type=mosque&key=" + getApplication().getString(R.string.places_for_android_key);
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> searchResponse.setValue(new SearchResponse(1, response)),
                error -> searchResponse.setValue(null)));
    }

    /** Volley's network, on HttpURLConnection (the toolbox stacks need the legacy Apache HTTP classes). */
    private static NetworkResponse performRequest(Request<?> request) throws VolleyError {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // Both timeouts come from the request's current retry timeout.
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            int code = connection.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Codes below 400 read the normal body and others the error stream; a null error
            // stream leaves the body empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4 KB chunks until read() signals the end.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            // The response carries no headers, a notModified flag of false and a network time of
            // 0.
            NetworkResponse response = new NetworkResponse(code, body.toByteArray(), false, 0, new ArrayList<>());
            // Any code outside 200–299, such as 304 or 404, becomes a ServerError, so the error
            // listener posts null.
            if (code / 100 != 2) {
                throw new ServerError(response);
            }
            return response;
        } catch (IOException e) {
            // Connection and read failures, timeouts included, surface as NoConnectionError.
            throw new NoConnectionError(e);
        }
    }

    @Override
    protected void onCleared() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
