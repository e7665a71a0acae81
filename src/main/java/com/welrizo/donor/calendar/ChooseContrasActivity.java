/*
 * Shows contraindications loaded from ContrasData so the user can pick one. Tapping an entry
 * without children returns it to the calling activity under the "object" extra with RESULT_OK and
 * closes the screen. Entries with children act as headers and ignore taps. The list is reloaded on
 * every resume, and the action-bar back arrow closes the screen without setting a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.welrizo.donor.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data.ContrasData;

import java.util.ArrayList;

public class ChooseContrasActivity extends DonorActivity {

    private ListView listView;
    private ContrasJSONAdapter adapter;
    private ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is marked secure from the start: screenshots are
        // blocked and the content is hidden in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contras);

        initActionBar();

        listView = ((ListView) findViewById(R.id.contrasListView));

        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast requires every adapter item to be a ContrasJSONObject, which
                // ContrasJSONAdapter provides.
                ContrasData.ContrasJSONObject item = (ContrasData.ContrasJSONObject) adapterView.getAdapter().getItem(i);
                if (!item.hasChildren) {
                    Intent result = new Intent();
                    // ContrasJSONObject must be Serializable or Parcelable for this putExtra call
                    // to compile.
                    result.putExtra("object", item);

                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If loading fails, the exception is printed and the list keeps its previous adapter.
        try {
            updateList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateList() {
        ArrayList<ContrasData.ContrasJSONObject> temp = ContrasData.getAllContrasList(getApplicationContext());
        // A new adapter is made each time, so entries reflect the current ContrasData on every
        // resume.
        adapter = new ContrasJSONAdapter(ChooseContrasActivity.this, temp);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private void initActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));

        mActionBar.setTitle(R.string.choose_contras);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every menu item, so the framework treats all selections as handled.
        return true;
    }

}
