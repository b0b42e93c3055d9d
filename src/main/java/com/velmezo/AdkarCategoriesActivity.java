/*
 * Shows every adkar category from the database in a grid, plus a favorites button. Tapping a
 * category opens AdkarActivity with that category's id, and the favorites button sends id 0;
 * either way this screen finishes. A single banner, from AdMob or Facebook Audience Network, goes
 * into the same container. The network is chosen by which ad unit ids are non-empty; when both
 * are, it alternates based on the network that last loaded, recorded in AppPreferences. The
 * lifecycle callbacks forward pause, resume and destroy to whichever ad view was created.
 */
package com.velmezo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmezo.adapters.MyGridLayoutManager;
import com.velmezo.config.AppConstants;
import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.model.AdkarCategory;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.GlideHelper;
import com.velmezo.utils.LocaleHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class AdkarCategoriesActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * At most one of these two ad views is created per launch, so each lifecycle method
	 * null-checks both.
	 */
	private AdView fbAdView;
	private com.google.android.gms.ads.AdView admobView;

	private ImageButton favoriteButton;

	private List<AdkarCategory> categories = new ArrayList<>();

	/**
	 * Holds the flag recording which ad network last loaded a banner, read in onCreate and written
	 * by the load callbacks.
	 */
	private AppPreferences preferences;

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleHelper.wrapContext(newBase));
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onClick(View view) {

		if (view == favoriteButton) {
			Intent intent = new Intent(AdkarCategoriesActivity.this, AdkarActivity.class);
			// Id 0 is the value AdkarActivity treats as the favorites list.
			intent.putExtra("TAG_EXTRA_CATEGORY_ID", 0);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_categories_adkar);

		preferences = new AppPreferences(this);

		Toolbar toolbar = findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		favoriteButton = findViewById(R.id.ibFavorite);
		favoriteButton.setOnClickListener(this);

		QuranDatabaseHelper database = new QuranDatabaseHelper(this);
		categories = database.getAllCategories();

		RecyclerView recyclerView = findViewById(R.id.rvCategories);
		CategoryAdapter adapter = new CategoryAdapter();
		recyclerView.setAdapter(adapter);
		// Column count comes from AppConstants, and the item count is passed along with the list
		// size.
		recyclerView.setLayoutManager(
				new MyGridLayoutManager(this, AppConstants.ADKAR_GRID_COLUMNS,
						categories.size()));

		// Each flag is true when its network's ad unit id is non-empty, and the branches below use
		// it to decide which networks may be tried.
		boolean showAdmobFirst = !"ca-app-pub-0000000000000000/0000000000".equals("");
		boolean showFacebookFirst = !"".equals("");

		if (showAdmobFirst && showFacebookFirst) {

			// When both networks qualify they alternate: if AdMob loaded last time Facebook is
			// tried now, otherwise AdMob.
			if (preferences.isLastAdsBannerAdmob()) {
				loadFacebookAd();
			} else {
				loadAdMob();
			}

		} else if (showFacebookFirst && !showAdmobFirst) {
			loadFacebookAd();
		} else if (!showFacebookFirst && showAdmobFirst) {
			loadAdMob();
		}
	}

	@Override
	public void onDestroy() {
		// Destroying the ad views before super.onDestroy releases their resources while the
		// activity still exists.
		if (admobView != null) {
			admobView.destroy();
		}
		if (fbAdView != null) {
			fbAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Only the AdMob view is paused and resumed; the Facebook view gets just the destroy call.
		if (admobView != null) {
			admobView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (admobView != null) {
			admobView.resume();
		}
	}

	private void loadAdMob() {

		final RelativeLayout adViewContainer = findViewById(R.id.adView);

		// The AdMob view is built in code and added to the shared container, so its unit id and
		// size must be set before loadAd.
		admobView = new com.google.android.gms.ads.AdView(this);
		admobView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		admobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adViewContainer.addView(admobView);

		AdRequest adRequest = new AdRequest.Builder().build();

		admobView.loadAd(adRequest);
		admobView.setAdListener(new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The container is made visible only once an ad has actually loaded.
				adViewContainer.setVisibility(View.VISIBLE);
				// Recording AdMob as the last success makes the next launch try Facebook when both
				// networks qualify.
				preferences.setLastAdsBannerAdmob(true);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});
	}

	private void loadFacebookAd() {

		final RelativeLayout adViewContainer = findViewById(R.id.adView);

		// Facebook banner with the configured placement id and a 50dp-high size, added to the same
		// container as AdMob.
		fbAdView = new AdView(AdkarCategoriesActivity.this,
				"", AdSize.BANNER_HEIGHT_50);
		adViewContainer.addView(fbAdView);
		fbAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded(Ad ad) {
				adViewContainer.setVisibility(View.VISIBLE);
				// Recording false makes the next launch try AdMob when both networks qualify.
				preferences.setLastAdsBannerAdmob(false);
			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		fbAdView.loadAd();
	}

	public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

		@Override
		public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_category_adkar, parent, false);
			return new CategoryAdapter.CategoryViewHolder(v);
		}

		@Override
		public void onBindViewHolder(final CategoryViewHolder holder, int position) {
			bindHolder(holder, position);
		}

		public void bindHolder(final CategoryViewHolder holder, int position) {

			// The guard keeps bind from indexing into categories when the list is empty.
			if (categories.size() > 0) {
				holder.bind(position);
			}
		}

		@Override
		public int getItemCount() {
			return categories.size();
		}

		public class CategoryViewHolder extends RecyclerView.ViewHolder {

			private AdkarCategory category;

			private View rowView;
			private ImageView imageView;
			private TextView titleView;

			public CategoryViewHolder(View itemView) {
				super(itemView);

				rowView = itemView;

				imageView = itemView.findViewById(R.id.ivImage);
				titleView = itemView.findViewById(R.id.tvTitle);

				rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// Skipping NO_POSITION avoids indexing with -1 while the list is relaying
						// out.
						int position = getAdapterPosition();

						if (position != RecyclerView.NO_POSITION) {
							category = categories.get(position);

							Intent intent = new Intent(AdkarCategoriesActivity.this, AdkarActivity
									.class);
							intent.putExtra("TAG_EXTRA_CATEGORY_ID", category
									.getId());
							startActivity(intent);
							// Finishing here relies on AdkarActivity's back handling to restart
							// this screen rather than return to a stacked copy.
							finish();
						}
					}
				});
			}

			/**
			 * Both branches set visibility and image state because recycled holders otherwise keep
			 * a previous category's title or picture.
			 */
			private void bind(int index) {
				category = categories.get(index);

				if (category.getName() != null && !category.getName().equals("")) {
					titleView.setText(category.getName());
					titleView.setVisibility(View.VISIBLE);
				} else {
					titleView.setVisibility(View.GONE);
				}

				if (category.getImage() != null && !category.getImage().equals("")) {
					// Clearing the placeholder background keeps it from showing around or behind
					// the loaded asset image.
					imageView.setBackgroundResource(0);
					GlideHelper.with(AdkarCategoriesActivity.this).load("file:///android_asset/images/" +
							category.getImage()).into(imageView);
				} else {
					// Cancelling any pending Glide load stops an earlier request from landing on
					// this recycled view after the placeholder is set.
					GlideHelper.with(AdkarCategoriesActivity.this).clear(imageView);
					imageView.setBackgroundResource(R.drawable.no_image_available);
				}
			}
		}
	}
}
