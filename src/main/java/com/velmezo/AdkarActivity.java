/*
 * Lists zikr entries for one category, or the user's favorites when the TAG_EXTRA_CATEGORY_ID
 * extra is 0 or absent. onCreate loads the entries from QuranDatabaseHelper into the shared posts
 * list, and the inner PostAdapter and its view holders read that list by position. Each row's text
 * has its placeholders swapped for HTML style tags before being rendered as styled text. Rows can
 * be shared as plain text or toggled as favorites, and each toggle goes to the database and the
 * row's look. Back returns to the category list.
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
import android.text.Html;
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
import com.velmezo.model.Zikr;
import com.velmezo.utils.GlideHelper;
import com.velmezo.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

public class AdkarActivity extends AppCompatActivity {

	private TextView alertText;
	private RelativeLayout alertContainer;
	private ImageView alertImage;
	private ImageView adkarImage;

	/**
	 * Starts empty so that an unknown category id leaves the adapter with zero rows; onCreate
	 * replaces it before the adapter is built, and the adapter reads this field directly.
	 */
	private List<Zikr> posts = new ArrayList<>();

	private QuranDatabaseHelper database;

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleHelper.wrapContext(newBase));
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, AdkarCategoriesActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_adkar);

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

		alertContainer = findViewById(R.id.containerAlert);
		alertText = findViewById(R.id.tvAlert);
		alertImage = findViewById(R.id.ivAlert);

		adkarImage = findViewById(R.id.ivAdkar);

		TextView title = findViewById(R.id.tvTitle);

		database = new QuranDatabaseHelper(this);

		// A missing extra also yields 0, so launching without an id opens the favorites view.
		if (getIntent().getIntExtra("TAG_EXTRA_CATEGORY_ID", 0) == 0) {

			title.setText(R.string.favorite);
			posts = database.getFavoriteAdkar();

			// An empty favorites list shows the alert panel instead of an empty screen; a
			// non-empty one hides it and resets its contents.
			if (posts.size() <= 0) {
				showAlert(getString(R.string.list_is_empty),
						ContextCompat.getDrawable(this, R.drawable.alert_default));
			} else {
				hideAlert();
			}
		} else {

			// In category mode only the alert text is hidden; the alert container is left as the
			// layout defines it.
			alertText.setVisibility(View.GONE);
			AdkarCategory category = database.getCategoryById(
					getIntent().getIntExtra("TAG_EXTRA_CATEGORY_ID", 0));

			if (category != null) {
				title.setText(category.getName());

				// Both null and empty image names hide the header image; otherwise the file is
				// loaded from the app's assets/images folder.
				if (category.getImage() == null || category.getImage().equals("")) {
					adkarImage.setVisibility(View.GONE);
				} else {
					adkarImage.setVisibility(View.VISIBLE);
					GlideHelper.with(AdkarActivity.this).load("file:///android_asset/images/" +
							category.getImage()).into(adkarImage);
				}

				// When getCategoryById returns null, posts stays the empty list and the title
				// keeps its layout text.
				posts = database.getAdkarByCategory(category.getId());
			}
		}

		RecyclerView recyclerView = findViewById(R.id.rvPosts);
		PostAdapter adapter = new PostAdapter();
		recyclerView.setAdapter(adapter);
		// One column, with the item count passed along so the layout manager knows how many rows
		// there are.
		recyclerView.setLayoutManager(
				new MyGridLayoutManager(this, 1,
						posts.size()));
	}

	/**
	 * Text and image are reset to defaults before hiding, so a later showAlert never briefly
	 * displays stale content.
	 */
	private void hideAlert() {
		alertText.setText("");
		alertImage.setImageDrawable(
				ContextCompat.getDrawable(this, R.drawable.alert_default));

		alertContainer.setVisibility(View.GONE);
	}

	private void shareText(String txt) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
		sendIntent.setType("text/plain");
		// The chooser lets the user pick any app that accepts plain text, titled with the share
		// string.
		startActivity(Intent.createChooser(sendIntent,
				AdkarActivity.this.getResources().getString(
						R.string.share)));
	}

	private void showAlert(String txt, Drawable drawable) {
		alertText.setText(txt);

		alertContainer.setVisibility(View.VISIBLE);

		alertImage.setImageDrawable(drawable);
	}

	public class PostAdapter extends RecyclerView.Adapter<AdkarActivity.PostAdapter.PostViewHolder> {

		@Override
		public AdkarActivity.PostAdapter.PostViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		public AdkarActivity.PostAdapter.PostViewHolder createHolder(
				ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_adkar, parent, false);
			return new AdkarActivity.PostAdapter.PostViewHolder(v);
		}

		@Override
		public void onBindViewHolder(final PostViewHolder holder, int position) {
			bindHolder(holder, position);
		}

		public void bindHolder(final PostViewHolder holder, int position) {

			// The guard keeps bind from indexing into posts when the list is empty.
			if (posts.size() > 0) {
				holder.bind(position);
			}
		}

		@Override
		public int getItemCount() {
			return posts.size();
		}

		public class PostViewHolder extends RecyclerView.ViewHolder {

			private Zikr post;

			private TextView titleView;
			private TextView contentView;
			private TextView noteView;
			private View rowView;
			private ImageButton shareButton;
			private ImageButton favoriteButton;

			public PostViewHolder(View itemView) {
				super(itemView);

				rowView = itemView;
				titleView = itemView.findViewById(R.id.tvTitle);
				contentView = itemView.findViewById(R.id.tvContent);
				noteView = itemView.findViewById(R.id.tvNote);
				shareButton = itemView.findViewById(R.id.ibShare);
				favoriteButton = itemView.findViewById(R.id.ibFavorite);

				shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The position is NO_POSITION while a layout is pending or after removal;
						// skipping it avoids calling get with -1.
						int position = getAdapterPosition();

						if (position != RecyclerView.NO_POSITION) {
							post = posts.get(position);

							String txt = (post.getText() != null) ? post.getText() : "";

							// Placeholders and tags are paired by index, so HTML_STYLE_TAGS must
							// be at least as long as PLACEHOLDER_TEXTS; at i = 0 every occurrence
							// of the first placeholder becomes the first tag.
							for (int i = 0; i < AppConstants.PLACEHOLDER_TEXTS.length; i++) {
								txt = txt.replace(AppConstants.PLACEHOLDER_TEXTS[i], AppConstants
										.HTML_STYLE_TAGS[i]);
							}

							// Concatenating the Spanned result from Html.fromHtml turns it into
							// plain text, so the shared message keeps the words but drops the
							// styling.
							if (post.getTitle() != null && !post.getTitle().equals("")) {
								shareText(post.getTitle() + ":\n " + Html.fromHtml(txt));
							} else {
								shareText(Html.fromHtml(txt) + "");
							}
						}
					}
				});

				favoriteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						int position = getAdapterPosition();

						if (position != RecyclerView.NO_POSITION) {
							post = posts.get(position);

							// updateFavorite receives the post while its favorite field still
							// holds the pre-toggle value; the local flag flips only afterwards.
							database.updateFavorite(post);

							// Only 1 counts as favorited; any other value is treated as not
							// favorited and becomes 1 on tap.
							if (post.getFavorite() == 1) {
								post.setFavorite(0);
								favoriteButton.setImageResource(
										R.drawable.ic_favorite_border_black_24dp);
								rowView.setBackgroundColor(ContextCompat.getColor(
										AdkarActivity.this, R.color.adkar_row_bg));
							} else {
								post.setFavorite(1);
								rowView.setBackgroundColor(ContextCompat.getColor(
										AdkarActivity.this, R.color.adkar_row_favorite_bg));
								favoriteButton.setImageResource(R.drawable.ic_favorite_red_24dp);
							}
						}
					}
				});
			}

			/**
			 * Holders are recycled across positions, so every view is set on both branches to
			 * clear what a previous entry left behind.
			 */
			private void bind(int position) {
				post = posts.get(position);

				if (post.getTitle() == null || post.getTitle().equals("")) {
					titleView.setVisibility(View.GONE);
				} else {
					titleView.setText(post.getTitle());
					titleView.setVisibility(View.VISIBLE);
				}

				if (post.getNote() == null || post.getNote().equals("")) {
					noteView.setVisibility(View.GONE);
				} else {
					noteView.setText(post.getNote());
					noteView.setVisibility(View.VISIBLE);
				}

				if (post.getText() != null && !post.getText().equals("")) {

					String txt = post.getText();

					for (int i = 0; i < AppConstants.PLACEHOLDER_TEXTS.length; i++) {
						txt = txt.replace(AppConstants.PLACEHOLDER_TEXTS[i], AppConstants
								.HTML_STYLE_TAGS[i]);
					}

					contentView.setText(Html.fromHtml(txt));
				} else {
					// Empty or null text clears the content view, so a recycled row shows no old
					// text.
					contentView.setText("");
				}

				if (post.getFavorite() == 1) {
					favoriteButton.setImageResource(R.drawable.ic_favorite_red_24dp);
					rowView.setBackgroundColor(ContextCompat.getColor(AdkarActivity.this,
							R.color.adkar_row_favorite_bg));
				} else {
					favoriteButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);
					rowView.setBackgroundColor(
							ContextCompat.getColor(AdkarActivity.this, R.color.adkar_row_bg));
				}
			}
		}
	}
}
