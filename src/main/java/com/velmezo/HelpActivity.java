/*
 * Lists the help entries as title and content rows, from the Arabic or English help file chosen by
 * the saved language, and opens the About and privacy-policy screens, whose Back returns here.
 * Back leads to MainActivity.
 */
package com.velmezo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
 * The helps list is the one state shared by the adapter and the request callback: the callback
 * fills it and the adapter reads it by position.
 */
public class HelpActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView alertText;
    private ImageView alertIcon;
    private RelativeLayout alertContainer;
    private View aboutButton, policyButton;
    private HelpAdapter adapter;
    /**
     * Starts empty, so the list shows no rows until a response has been parsed.
     */
    private List<Note> helps = new ArrayList<>();

    static {
        // Runs once when the class loads, before any instance inflates a layout, so AppCompat can
        // load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        alertContainer = (RelativeLayout) findViewById(R.id.containerAlert);
        alertText = (TextView) findViewById(R.id.tvAlert);
        alertIcon = (ImageView) findViewById(R.id.ivAlert);
        aboutButton = findViewById(R.id.btnAbout);
        policyButton = findViewById(R.id.btnPolicy);
        // Both buttons share this activity as listener; onClick tells them apart by comparing the
        // view with the stored references.
        aboutButton.setOnClickListener(this);
        policyButton.setOnClickListener(this);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar, so these calls
        // must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow goes through onBackPressed, so it also starts MainActivity instead
                // of just closing this screen.
                onBackPressed();
            }
        });

        // RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvHelp);
        adapter = new HelpAdapter();
        recyclerView.setAdapter(adapter);
        // helps.size() is still 0 here, because fetchHelps runs afterwards.
        recyclerView.setLayoutManager(new MyGridLayoutManager(this, 1, helps.size()));

        // The fetch starts only after the adapter is attached, so notifyDataSetChanged in the
        // callback refreshes a list that is already shown.
        fetchHelps();
    }

    @Override
    public void onClick(View view) {
        if (view == aboutButton) {
            startActivity(new Intent(this, AboutActivity.class));
            // finish() removes Help from the back stack, so it is not left running underneath the
            // opened screen.
            finish();
        } else if (view == policyButton) {
            startActivity(new Intent(this, PolicyActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity anew and finishes this screen, instead of the default
        // pop of the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> {
        @Override
        public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_policy, parent, false);
            return new HelpViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HelpViewHolder holder, int position) {
            // Indexing helps directly is valid because getItemCount reports helps.size().
            Note item = helps.get(position);
            holder.titleView.setText(item.getTitle());
            holder.contentView.setText(item.getDescription());
        }

        @Override
        public int getItemCount() {
            return helps.size();
        }

        public class HelpViewHolder extends RecyclerView.ViewHolder {
            private TextView contentView;
            private TextView titleView;

            public HelpViewHolder(View itemView) {
                super(itemView);
                contentView = (TextView) itemView.findViewById(R.id.tvContent);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            }
        }
    }

    /**
     * One banner serves both the wait and the error state; only a successful parse hides it again.
     */
    private void showAlert(String text, Drawable icon) {
        alertText.setText(text);
        alertContainer.setVisibility(View.VISIBLE);
        alertIcon.setImageDrawable(icon);
    }

    /**
     * Requests the array for the saved language and keeps the entries whose title and content are
     * both non-empty.
     */
    private void fetchHelps() {
        showAlert(getString(R.string.please_wait), ContextCompat.getDrawable(this, R.drawable.alert_wait));
        String url;
        // Only a saved language equal to "ar", ignoring case, picks the Arabic file; any other
        // value, such as "fr", falls back to English.
        if (LocaleHelper.getSavedLanguage(this).equalsIgnoreCase("ar")) {
            url = AppConstants.HELP_AR_JSON_URL;
        } else {
            url = AppConstants.HELP_EN_JSON_URL;
        }
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // getString throws JSONException when a key is missing. For example, with
                    // three entries where the second lacks "content", the first entry is added,
                    // then the catch empties the list and shows the error.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject objectHelp = response.getJSONObject(i);
                        Note item = new Note();
                        item.setTitle(objectHelp.getString("title"));
                        item.setDescription(objectHelp.getString("content"));
                        // Entries with an empty title or content are skipped silently and do not
                        // count as errors.
                        if (!item.getTitle().equals("") && !item.getDescription().equals("")) {
                            helps.add(item);
                        }
                    }
                    alertContainer.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // Clearing discards entries parsed before the failing one, so a partial list
                    // is never shown.
                    helps.clear();
                    showAlert(getString(R.string.error_load_db), ContextCompat.getDrawable(HelpActivity.this, R.drawable.alert_error));
                }
                // Runs on both the success and the parse-failure path, so the adapter always
                // matches helps.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the list stays as it was, empty on first load; only
                // the banner changes, and nothing retries.
                showAlert(getString(R.string.error_load_db), ContextCompat.getDrawable(HelpActivity.this, R.drawable.alert_error));
            }
        });
        // The request runs asynchronously; onCreate returns before any response arrives.
        MainApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so strings and layouts already resolve in the
        // saved language.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }
}
