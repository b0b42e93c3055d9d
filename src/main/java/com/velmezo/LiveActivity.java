/*
 * Lists the live streams of the live file by title; a tap opens the chosen stream's link in an app
 * that can play it. Back leads to MainActivity.
 */
package com.velmezo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.velmezo.adapters.MyGridLayoutManager;
import com.velmezo.application.MainApplication;
import com.velmezo.config.AppConstants;
import com.velmezo.model.Note;
import com.velmezo.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lives list is shared by the adapter, which shows the titles, the row click listener, which
 * opens a link, and the request callback, which fills the list.
 */
public class LiveActivity extends AppCompatActivity {
    private TextView alertText;
    private ImageView alertIcon;
    private RelativeLayout alertContainer;
    private LiveAdapter adapter;
    /**
     * Title is the stream's name, description its link.
     */
    private List<Note> lives = new ArrayList<>();

    static {
        // Runs once at class load, ahead of any layout inflation, enabling AppCompat vector
        // drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        alertContainer = (RelativeLayout) findViewById(R.id.containerAlert);
        alertText = (TextView) findViewById(R.id.tvAlert);
        alertIcon = (ImageView) findViewById(R.id.ivAlert);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow is routed through onBackPressed, so it also leads to MainActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvLive);
        adapter = new LiveAdapter();
        recyclerView.setAdapter(adapter);
        // lives.size() is 0 at this point, because fetchLives runs next.
        recyclerView.setLayoutManager(new MyGridLayoutManager(this, 1, lives.size()));

        // Fetching after the adapter is attached lets the callback's notifyDataSetChanged update
        // the visible list.
        fetchLives();
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity and finishes this screen, rather than popping the back
        // stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Builds an ACTION_VIEW intent from the stored link and starts it only when at least one
     * activity resolves it. Otherwise startActivity would throw ActivityNotFoundException, so a
     * short error toast is shown instead.
     */
    private void openLive(Note live) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(live.getDescription()));
        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveViewHolder> {
        @Override
        public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the row_policy layout, which has both tvTitle and tvContent.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_policy, parent, false);
            return new LiveViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LiveViewHolder holder, int position) {
            // Only the title is shown; the link stays in the description and is used only when the
            // row is tapped.
            holder.titleView.setText(lives.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return lives.size();
        }

        public class LiveViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public LiveViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                // Hidden once per holder, since this screen never fills the content view.
                itemView.findViewById(R.id.tvContent).setVisibility(View.GONE);
                // The listener is set once when the holder is created, not on each bind, so it
                // reads the holder's current position at tap time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // getAdapterPosition returns NO_POSITION when the holder is being removed
                        // or the data changed before layout; skipping that case keeps lives.get
                        // from failing on an index of -1.
                        if (position != RecyclerView.NO_POSITION) {
                            openLive(lives.get(position));
                        }
                    }
                });
            }
        }
    }

    private void showAlert(String text, Drawable icon) {
        alertText.setText(text);
        alertContainer.setVisibility(View.VISIBLE);
        alertIcon.setImageDrawable(icon);
    }

    /**
     * Requests the array of streams and keeps those with both a title and a link.
     */
    private void fetchLives() {
        // The wait banner shows before the request is queued and stays until a parse succeeds or
        // fails.
        showAlert(getString(R.string.please_wait), ContextCompat.getDrawable(this, R.drawable.alert_wait));
        JsonArrayRequest request = new JsonArrayRequest(AppConstants.LIVE_JSON_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject objectLive = response.getJSONObject(i);
                        Note item = new Note();
                        item.setTitle(objectLive.getString("title"));
                        // The "url" key is stored as the Note's description, which openLive later
                        // parses as the link.
                        item.setDescription(objectLive.getString("url"));
                        // Entries missing either text are dropped quietly rather than treated as
                        // errors.
                        if (!item.getTitle().equals("") && !item.getDescription().equals("")) {
                            lives.add(item);
                        }
                    }
                    alertContainer.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // A JSONException on any entry empties the whole list, dropping entries parsed
                    // before it.
                    lives.clear();
                    showAlert(getString(R.string.error_load_db), ContextCompat.getDrawable(LiveActivity.this, R.drawable.alert_error));
                }
                // Runs after both success and parse failure, keeping the adapter in step with
                // lives.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the list is left unchanged and only the error banner
                // is shown, with no retry.
                showAlert(getString(R.string.error_load_db), ContextCompat.getDrawable(LiveActivity.this, R.drawable.alert_error));
            }
        });
        MainApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applied before onCreate, so every resource this screen loads follows the saved language.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }
}
