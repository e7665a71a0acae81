/*
 * Lets the user type a city query, sends it to CityListActivity for a result, and on a successful
 * pick stores the chosen regions and districts through Utils, then restarts into MainActivity2.
 * onCreate marks the window secure, loads the background and logo with Glide, and wires the
 * keyboard search action. onActivityResult closes the loop when the list screen returns RESULT_OK
 * with both lists.
 */
package com.welrizo.donor.features.cityScreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welrizo.donor.BaseActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.util.Utils;

import java.util.ArrayList;

public class CityScreenActivity extends BaseActivity {

    /**
     * Extra key under which the trimmed query goes to CityListActivity; it is left out entirely
     * when the query is blank.
     */
    public static final String SEARCH_REQUEST = "searchRequest";

    /**
     * Request code that ties the result seen in onActivityResult back to the launch made from the
     * search action.
     */
    private final int CITY_LIST_CODE = 1;
    private ArrayList<RegionCityTreeData> selectedRegionData;
    private ArrayList<RegionCityTreeDataCityList> selectedRegionCityTreeData;

    @BindView(R.id.image_view_bg)
    ImageView bgImageView;
    @BindView(R.id.image_view_logo)
    ImageView logoImageView;
    @BindView(R.id.searchCityField)
    EditText search;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_city;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays; it is
        // set before super.onCreate runs the base class setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);

        Glide.with(this).load(R.drawable.main_bg).into(bgImageView);
        Glide.with(this).load(R.drawable.welcome_logo).into(logoImageView);
        setUp();
    }

    private void setUp() {
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and returning true consumes it; any other
                // action returns false so the editor keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    Intent searchActivityIntent = new Intent(CityScreenActivity.this, CityListActivity.class);

                    // Trimming means input like "  Omsk " is sent as "Omsk", while input of only
                    // spaces sends no extra at all.
                    String searchRequest = search.getText().toString().trim();
                    if(!searchRequest.isEmpty()){
                        searchActivityIntent.putExtra(SEARCH_REQUEST, searchRequest);
                    }

                    startActivityForResult(searchActivityIntent,CITY_LIST_CODE);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == CITY_LIST_CODE) {
                // Both lists are read back by key, so these names must match the keys the list
                // screen puts in its result.
                selectedRegionData = (ArrayList<RegionCityTreeData>) data.getSerializableExtra("multiselectregion");
                selectedRegionCityTreeData = (ArrayList<RegionCityTreeDataCityList>) data.getSerializableExtra("multiselectdistrict");

                // Navigation happens only when both lists are present; if either is missing the
                // user stays on this screen.
                if ((selectedRegionData != null)&& ((selectedRegionCityTreeData != null)) ) {
                    Utils.setUserCityOnAuth(this, Utils.regionToJson(selectedRegionData), Utils.cityToJson(selectedRegionCityTreeData));
                    Utils.setCityChoosenAfterAuth(this,true);

                    Intent intent = new Intent(this, MainActivity2.class);
                    // CLEAR_TASK with NEW_TASK makes MainActivity2 the root of a fresh task, so
                    // back does not return here, and finish() also closes this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }

        }
    }
}
