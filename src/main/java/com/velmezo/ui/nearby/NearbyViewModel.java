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
import com.android.volley.toolbox.Volley;
import com.velmezo.R;
import com.velmezo.config.AppConstants;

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
            requestQueue = Volley.newRequestQueue(getApplication());
        }
        String url = AppConstants.NEARBY_SEARCH_URL
                + "location=" + location.getLatitude() + "," + location.getLongitude()
                + "&rankby=distance&type=mosque&key=" + getApplication().getString(R.string.places_for_android_key);
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> searchResponse.setValue(new SearchResponse(1, response)),
                error -> searchResponse.setValue(null)));
    }

    @Override
    protected void onCleared() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
