/*
 * Shows privacy-policy entries as title and content rows. The entries are kept in a static list
 * that outlives the activity, so onCreate fetches only while that list is empty. fetchPolicies
 * chooses the Arabic or English URL from the saved language, requests a JSON array and keeps
 * entries whose title and content are both non-empty. When parsing fails or the request errors,
 * LoadPoliciesTask reads the stored response for the same URL from the request queue in the
 * background and reports the outcome through the alert bar. Back always leads to HelpActivity.
 */
package com.velmezo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmezo.adapters.MyGridLayoutManager;
import com.velmezo.application.MainApplication;
import com.velmezo.config.AppConstants;
import com.velmezo.model.Note;
import com.velmezo.utils.LocaleHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyActivity extends AppCompatActivity {
    private TextView alertText;
    private ImageView alertIcon;
    private RelativeLayout alertContainer;
    private PolicyAdapter adapter;
    /**
     * Static, so entries loaded once survive recreation and later opens of this activity. Both
     * loaders only append to it and never clear it.
     */
    public static List<Note> policies = new ArrayList<>();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        alertContainer = (RelativeLayout) findViewById(R.id.containerAlert);
        alertText = (TextView) findViewById(R.id.tvAlert);
        alertIcon = (ImageView) findViewById(R.id.ivAlert);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvPolicy);
        adapter = new PolicyAdapter();
        recyclerView.setAdapter(adapter);
        // Receives 1 and the list size at creation time, which is zero on a first open.
        RecyclerView.LayoutManager layoutManager = new MyGridLayoutManager(this, 1, policies.size());
        recyclerView.setLayoutManager(layoutManager);

        // A non-empty list from an earlier visit is shown as it is, without a new request.
        if(policies.size() <= 0){
            fetchPolicies();
        }
    }

    /**
     * Finishing after starting HelpActivity keeps this screen off the back stack.
     */
    private void openHelp(){
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        openHelp();
    }

    public class PolicyAdapter extends  RecyclerView.Adapter<PolicyAdapter.PolicyViewHolder> {
        @Override
        public PolicyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_policy, parent, false);
            return new PolicyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PolicyViewHolder holder, int position) {
            if(policies.size() > 0){
                holder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return policies.size();
        }

        public class PolicyViewHolder extends RecyclerView.ViewHolder{
            private TextView contentView;
            private TextView titleView;

            private Note item;

            public PolicyViewHolder(View itemView) {
                super(itemView);

                contentView = (TextView) itemView.findViewById(R.id.tvContent);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            }

            private void bind(int position){
                item = policies.get(position);
                if(item.getTitle() != null && !item.getTitle().equals("")){
                    titleView.setText(item.getTitle());
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                if(item.getDescription() != null && !item.getDescription().equals("")){
                    contentView.setText(item.getDescription());
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showAlert(String text, Drawable icon){
        alertText.setText(text);
        alertContainer.setVisibility(View.VISIBLE);
        alertIcon.setImageDrawable(icon);
    }

    private void clearAlert(){
        alertText.setText("");
        alertIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.alert_default));
        alertContainer.setVisibility(View.GONE);
    }

    /**
     * Shows a wait alert, then requests the array for the current language. A successful parse
     * ends in onDataLoaded, while a parse error or a request failure hands over to
     * loadLocalPolicies.
     */
    private void fetchPolicies(){
        showAlert(getString(R.string.please_wait), ContextCompat.getDrawable(this, R.drawable.alert_wait));
        String url;
        if(LocaleHelper.getSavedLanguage(this).equalsIgnoreCase("ar")){
            url = AppConstants.PRIVACY_POLICY_AR_URL;
        } else {
            url = AppConstants.PRIVACY_POLICY_EN_URL;
        }
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    List<Note> loaded = new ArrayList<>();
                    // Get data from url
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject objectPolicy = (JSONObject) response.get(i);
                        Note item = new Note();
                        item.setTitle(objectPolicy.getString("title"));
                        item.setDescription(objectPolicy.getString("content"));
                        // Entries with an empty title or empty content are dropped rather than
                        // shown as half-empty rows.
                        if(item.getDescription() != null && item.getTitle() != null && !item.getDescription().equals("") && !item.getTitle().equals("")) {
                            loaded.add(item);
                        }
                    }
                    // Kept only after the whole array parsed. A JSONException partway through
                    // keeps none of it and goes to the fallback instead.
                    policies.addAll(loaded);
                    onDataLoaded();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadLocalPolicies();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadLocalPolicies();
            }
        });
        MainApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Hides the alert and redraws the list from policies.
     */
    private void onDataLoaded(){
        clearAlert();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which parses
     * off that thread. The failed flag, cacheEntry and loaded carry the background result
     * over to onPostExecute, which alone adds to the shown list.
     */
    private class LoadPoliciesTask extends AsyncTask<String,Integer,String> {
        private boolean failed = false;
        private Cache cache;
        private Cache.Entry cacheEntry;
        private List<Note> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            showAlert(getString(R.string.please_wait_to_download_local_db), ContextCompat.getDrawable(PolicyActivity.this, R.drawable.alert_wait));
        }

        @Override
        protected String doInBackground(String... params) {
            // Recomputes the same language-dependent URL as fetchPolicies, so the lookup matches
            // the key used by the request.
            cache = MainApplication.getInstance().getRequestQueue().getCache();
            String url;
            if(LocaleHelper.getSavedLanguage(PolicyActivity.this).equalsIgnoreCase("ar")){
                url = AppConstants.PRIVACY_POLICY_AR_URL;
            } else {
                url = AppConstants.PRIVACY_POLICY_EN_URL;
            }
            // A null entry skips parsing with failed still false, which leads to the
            // error_after_get_old_db alert.
            cacheEntry = cache.get(url);
            try {
                if (cacheEntry != null) {
                    // Read the cached response as text
                    String json = new String(cacheEntry.data, "UTF-8");
                    // Parse data to JSON
                    JSONArray array = new JSONArray(json);
                    // Parse json to policies
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objectPolicy = (JSONObject) array.get(i);
                        Note item = new Note();
                        item.setTitle(objectPolicy.getString("title"));
                        item.setDescription(objectPolicy.getString("content"));
                        if(item.getDescription() != null && item.getTitle() != null && !item.getDescription().equals("") && !item.getTitle().equals("")) {
                            loaded.add(item);
                        }
                    }
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                failed = true;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        /**
         * Outcomes: failed shows error_in_use_old_db. A found entry that produced policies redraws
         * the list and toasts that old data is in use. A found entry that produced nothing shows
         * error_db_empty, and no entry at all shows error_after_get_old_db.
         */
        @Override
        protected void onPostExecute(String result) {
            if(failed) {
                showAlert(getString(R.string.error_in_use_old_db), ContextCompat.getDrawable(PolicyActivity.this, R.drawable.alert_error));
            }else{
                if(cacheEntry != null) {
                    policies.addAll(loaded);
                    if(policies.size() > 0){
                        onDataLoaded();
                        Toast.makeText(PolicyActivity.this, getString(R.string.use_old_db), Toast.LENGTH_SHORT).show();
                    } else {
                        showAlert(getString(R.string.error_db_empty), ContextCompat.getDrawable(PolicyActivity.this, R.drawable.alert_default));
                    }
                }else{
                    showAlert(getString(R.string.error_after_get_old_db), ContextCompat.getDrawable(PolicyActivity.this, R.drawable.alert_error));
                }
            }
        }
    }

    /**
     * A fresh task is created per call, since an AsyncTask instance can be executed only once. The
     * string argument is not read.
     */
    private void loadLocalPolicies(){
        new LoadPoliciesTask().execute("");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Strings and resources resolve in the language saved through LocaleHelper, the same
        // setting that chooses the policy URL.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }
}
