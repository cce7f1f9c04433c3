/*
 * Runs the typed words through Android's Geocoder on a pool thread and lists the places that have
 * coordinates. The chosen place, or the current-location choice, goes to
 * RunTimeDataManager.saveHomeChoose. showResult fills mAddresses and the adapter's rows together,
 * so a row's position also finds its Address.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.manager.ThreadPoolManager;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The address search: the places the device's geocoder finds for the words typed; the box first
 * shows the current place (extra "pre_city"). The place tapped, or the current location, becomes
 * the home's place and the screen answers RESULT_OK.
 */
public class UserCenterSearchActivity extends BaseFragmentActivity {
    /**
     * At most 10 places are asked of the geocoder for each search.
     */
    private static final int MAX_RESULTS = 10;

    /**
     * Same order and length as mAdapter's rows; showResult refills both, and only on the UI
     * thread.
     */
    private final List<Address> mAddresses = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mSearchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_search_activity);
        mSearchInput = findViewById(R.id.search_input);
        // The current place is set as a hint, not as text, so searching with an untouched box does
        // nothing.
        mSearchInput.setHint(getIntent().getStringExtra("pre_city"));
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the search and consumes the action; other actions
                // are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mSearchInput.getText().toString());
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_current_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChoose false, no address and zero coordinates select the current location.
                choose(false, null, 0, 0);
            }
        });
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.search_result_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = mAddresses.get(position);
                // Longitude is passed before latitude, in the order of choose's parameters.
                choose(true, mAdapter.getItem(position), address.getLongitude(), address.getLatitude());
            }
        });
    }

    private void search(final String words) {
        // Blank or space-only words start no lookup.
        if (TextUtils.isEmpty(words.trim())) {
            return;
        }
        // Places are looked up with the Chinese locale. The geocoder is made here but used on the
        // pool thread, because getFromLocationName blocks while it looks the name up.
        final Geocoder geocoder = new Geocoder(this, Locale.CHINA);
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            @Override
            public void run() {
                List<Address> found;
                try {
                    found = geocoder.getFromLocationName(words, MAX_RESULTS);
                } catch (IOException e) {
                    // A failed lookup and a null answer both become an empty list, which
                    // showResult shows as the empty view.
                    found = null;
                }
                final List<Address> result = found == null ? new ArrayList<Address>() : found;
                // The list and the adapter are touched only on the UI thread. If two searches
                // overlap, the one that finishes last is what is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result);
                    }
                });
            }
        });
    }

    private void showResult(List<Address> result) {
        mAddresses.clear();
        mAdapter.clear();
        for (Address address : result) {
            // Places without both coordinates are dropped because choose needs them. Both lists
            // skip them together, so positions stay aligned.
            if (address.hasLatitude() && address.hasLongitude()) {
                mAddresses.add(address);
                // The label is the first address line, or the feature name when the place has no
                // lines, since getMaxAddressLineIndex is then -1.
                mAdapter.add(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName());
            }
        }
        // Shown when nothing usable came back, including when every result lacked coordinates.
        findViewById(R.id.search_empty).setVisibility(mAddresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void choose(boolean isChoose, String address, double longitude, double latitude) {
        // The choice is stored before the result is set, so the caller can read it as soon as it
        // gets RESULT_OK.
        RunTimeDataManager.getInstance().saveHomeChoose(isChoose, address, longitude, latitude);
        setResult(RESULT_OK);
        finish();
    }
}
