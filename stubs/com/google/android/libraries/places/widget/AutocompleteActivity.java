/*
 * Stands in for Places autocomplete (com.google.android.libraries.places), which needs Google's
 * server: the members the app calls, searching place names with the platform Geocoder.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A search field; the places that the Geocoder finds for its text are listed, and a tap returns one. */
public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    private final List<Address> found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText query = new EditText(this);
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        final ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(names);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(query);
        root.addView(list);
        setContentView(root);

        query.setOnEditorActionListener((view, actionId, event) -> {
            found.clear();
            names.clear();
            try {
                // Searching starts only on the keyboard's search action and returns at most five
                // Geocoder matches, unlike the library's widget, which suggests places as the text
                // is typed.
                List<Address> addresses = new Geocoder(this).getFromLocationName(query.getText().toString(), 5);
                if (addresses != null) {
                    for (Address address : addresses) {
                        if (address.hasLatitude() && address.hasLongitude()) {
                            found.add(address);
                            names.add(name(address));
                        }
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS,
                        new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage())));
                finish();
            }
            return true;
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            Address address = found.get(position);
            setResult(RESULT_OK, new Intent()
                    .putExtra(Autocomplete.EXTRA_NAME, name(address))
                    .putExtra(Autocomplete.EXTRA_LAT, address.getLatitude())
                    .putExtra(Autocomplete.EXTRA_LNG, address.getLongitude()));
            finish();
        });
    }

    private static String name(Address address) {
        // The name given back is the address's locality, else its feature name, rather than the
        // place's own name as the library returns it.
        return address.getLocality() != null ? address.getLocality() : address.getFeatureName();
    }
}
