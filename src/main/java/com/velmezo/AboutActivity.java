/*
 * Shows a full-screen about page with the installed version, then fetches a remote JSON document
 * to find the latest published version. initVersion sets the local version fields first, and the
 * asynchronous Volley response later overwrites the latest-version fields and compares them
 * against versionCode. When the remote code is higher, a confirm dialog offers to open the store
 * page, falling back to an error toast if nothing can handle the link. Pressing back leaves for
 * HelpActivity and finishes this screen.
 */
package com.velmezo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmezo.application.MainApplication;
import com.velmezo.config.AppConstants;
import com.velmezo.utils.LocaleHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends AppCompatActivity {

	private TextView versionView;

	private int versionCode;
	private int lastVersionCode;
	private String lastVersionName;

	static {
		// Runs once when the class loads, letting AppCompat inflate vector drawables referenced
		// from resources on older platforms.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context before onCreate makes every later resource lookup, including
		// the layout and strings, use LocaleHelper's locale.
		super.attachBaseContext(LocaleHelper.wrapContext(newBase));
	}

	@Override
	public void onBackPressed() {
		openHelp();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, or Android throws,
		// so this order cannot change.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
				.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_about);

		versionView = findViewById(R.id.tvAppVersion);

		// initVersion runs first so versionCode already holds the local build number when the
		// network response compares against it.
		initVersion();
		checkLatestVersion();
	}

	private void initVersion() {

		versionView.setText("Version Muslim Athan 1.4");

		// Local build number compared with the remote last_version_code: a remote value of 6 gives
		// 6 > 5 and shows the update dialog, while 5 shows nothing.
		versionCode = 5;

		lastVersionName = "Muslim Athan 1.4";
		lastVersionCode = 0;
	}

	private void checkLatestVersion() {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				AppConstants.INFO_JSON_URL, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				try {

					// A missing key or wrong type throws JSONException, which skips the dialog and
					// resets lastVersionCode to 0 in the catch block.
					lastVersionCode = response.getInt("last_version_code");
					lastVersionName = response.getString("last_version_name");

					if (lastVersionCode > versionCode) {

						final Dialog dialog = new Dialog(AboutActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setCancelable(true);
						// A transparent window background lets the dialog layout's own shape and
						// margins show instead of the default frame.
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

						dialog.setContentView(R.layout.dialog_confirm);

						TextView txtTitle = dialog.findViewById(R.id.tvConfirm);
						Button btnCancel = dialog.findViewById(R.id.btnExit);
						Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

						// The alert_update format string takes the latest version name first and
						// the app name second.
						txtTitle.setText(String.format(
								getString(R.string.alert_update), lastVersionName,
								getString(R.string.app_name)));

						btnCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});

						btnConfirm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								String storeUrl = AppConstants.STORE_APP_URL;
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(storeUrl));
								// Starting an intent that no installed app resolves would throw
								// ActivityNotFoundException, so the resolver is checked first.
								if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
									startActivity(intent);
								} else {
									Toast.makeText(AboutActivity.this,
											getResources().getString(R.string.error),
											Toast.LENGTH_SHORT)
											.show();
								}
								dialog.dismiss();
							}
						});

						// The response can arrive after the user has left; showing a dialog on a
						// finishing activity can fail with a window token error.
						if (!AboutActivity.this.isFinishing()) {
							dialog.show();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					lastVersionCode = 0;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

		// Adding request to request queue
		MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
	}

	private void openHelp() {
		startActivity(new Intent(this, HelpActivity.class));
		finish();
	}
}
