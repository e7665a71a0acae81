/*
 * Screen that lists regions with their districts and narrows the list as the user types. onCreate
 * builds the sectioned adapter and fills it once without a filter, which also fills the districts
 * map. Each later edit refills the adapter, from the data source again when the text is empty or
 * from that map when it is not. Selection itself happens in the click listeners of the two
 * adapters, which set the stations filter and close this activity.
 */
package com.welrizo.donor.stations;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.District;
import com.welrizo.donor.data.Region;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.util.StringsUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Активити для выбора региона и района
 */
public class SelectRegionActivity extends DonorActivity {
    /**
     * Region-to-districts cache built by fillAdapterWithoutFilter and read by
     * fillAdapterWithFilter. As a HashMap it has no set iteration order, so filtered sections may
     * appear in a different order from the unfiltered list.
     */
    Map<Region, List<District>> districts;
    private SelectRegionRegionAdapter regionAndDistrictAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Запрет снимков экрана
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_select_region);
            ActionBar actionBar = getSupportActionBar();
            //toolbar
            actionBar.setTitle(R.string.select_region_activity_name);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));

            regionAndDistrictAdapter = new SelectRegionRegionAdapter(this);
            districts = new HashMap<>();
            // This call must come after districts is created, since it clears and fills that map.
            fillAdapterWithoutFilter();

            //адаптеры
            ListView listView = (ListView) findViewById(R.id.region_list_view);
            listView.setAdapter(regionAndDistrictAdapter);
            listView.setDividerHeight(0);

            EditText searchRegionField = (EditText) findViewById(R.id.region_search_field);
            searchRegionField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().toLowerCase();
                    // Clearing the field restores the full list, including the all-regions entry,
                    // by reading the data source again.
                    if (StringsUtil.isEmpty(text)) fillAdapterWithoutFilter();
                    else fillAdapterWithFilter(text);
                }
            });

        }
        catch (Exception ex) {
            // Any exception skips the remaining setup steps and is passed to
            // DonorApp.handleException with this activity.
            DonorApp.handleException(this, ex, true);
        }
    }
    // Нажатие на элементы
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        // Returns true for every menu item, so items not handled above are also reported as
        // consumed.
        return true;
    }

    private void fillAdapterWithoutFilter() {
        //заполнение списка
        Region defaultRegion = new Region(0, "Все регионы");

        regionAndDistrictAdapter.clear();
        // The all-regions entry has id 0 and no districts. It is added only in unfiltered mode, so
        // it disappears while a filter is active.
        regionAndDistrictAdapter.addSection(defaultRegion, new SelectRegionDistrictAdapter(this, Collections.<District>emptyList()));

        districts.clear();
        for (Region region: StationsDataSource.getRegions()) {
            List<District> regionDistricts = new LinkedList<>();
            for (District district: StationsDataSource.getDistricts()) {
                // A district is kept when it has a name, belongs to this region by id, and has a
                // name different from the region's own. A district named exactly like its region
                // is left out.
                if (StringsUtil.isNotEmpty(district.getName()) && district.getRegionId().equals(region.getId()) && !district.getName().equals(region.getName())) {
                    regionDistricts.add(district);
                }
            }
            // Every region gets a map entry, even with an empty list, so the filter can still
            // match it by name.
            districts.put(region, regionDistricts);
            regionAndDistrictAdapter.addSection(region, new SelectRegionDistrictAdapter(this, regionDistricts));
        }
        regionAndDistrictAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds sections from the cached districts map only. A region is shown when its name or any
     * of its district names contains the filter, and then only the matching districts are listed.
     * For the filter "sk", a region named "Omsk" with no matching districts appears as a header
     * alone.
     */
    private void fillAdapterWithFilter(String filter) {
        regionAndDistrictAdapter.clear();
        //Область и район
        for (Region region: districts.keySet()) {
            List<District> regionDistricts = new LinkedList<>();
            int districtCount = 0;
            for (District district: districts.get(region)) {
                if (StringsUtil.isNotEmpty(district.getName()) && district.getName().toLowerCase().contains(filter.toLowerCase())) {
                    regionDistricts.add(district);
                    districtCount++;
                }
            }
            //проверка если найдено
            if (districtCount > 0 || region.getName().toLowerCase().contains(filter.toLowerCase())) {
                regionAndDistrictAdapter.addSection(region, new SelectRegionDistrictAdapter(this, regionDistricts));
            }
        }
        regionAndDistrictAdapter.notifyDataSetChanged();
    }

}
