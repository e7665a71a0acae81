/*
 * Lets the user edit the name, sex and blood type stored on the current Parse user. onCreate marks
 * the window secure, then copies the stored fields into local fields and fills the views from
 * them. A spinner holds the sex, and a dialog of radio buttons holds the blood group and rhesus
 * factor. The spinner and the blood field disable each other while one of them is being touched.
 * The save menu item reads the typed name, validates it and writes every non-null field back onto
 * the user object.
 */
package com.welrizo.donor.profile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.Flurry;
import com.welrizo.donor.R;
import com.welrizo.donor.convert.ParseUser;
import com.welrizo.donor.data.DonorUtil;
import com.welrizo.util.StringsUtil;

/**
 * Activity for editing profile info.
 */
public class ProfileEditActivity extends DonorActivity {
	private ActionBar                   mActionBar;
	/**
	 * Assigned only when onCreateOptionsMenu inflates the menu.
	 */
	private MenuItem                    menuItemSave;

    // Fields for showing
	private EditText    nameValueView;
    private EditText    bloodValueView;
    private Spinner     sexValueSpinner;

    // Data for editing
    private String      userName   = null;
    /**
     * Starts at 0 so the spinner has a valid position to select even before the user data is read.
     */
    private Integer     userSex    = 0;
    /**
     * Null means no value is recorded; editUserProfile skips null fields, so an unset value never
     * overwrites the stored one.
     */
    private Integer     userBloodGroup = null;
    private Integer     userBloodRezus = null;

    // Data from parse.
    private ParseUser   currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays. It is set
        // before the content is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
			WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_edit);

        // initUser must run before initView, because the views are filled from the fields that
        // initUser reads.
        initActionBar();
        initUser();
        initView();
    }

    private void initUser() {
        this.currentUser = ParseUser.getCurrentUser();

        // These casts throw ClassCastException if the stored values are not a String or an
        // Integer.
        userName = (String) currentUser.get("Name");

        userSex = (Integer) currentUser.get("Sex");
        // A missing Sex value falls back to 0, so setSelection receives a valid index and
        // validateForm's null check passes.
        if (userSex == null) {
            userSex = 0;
        }

        userBloodGroup = (Integer) currentUser.get("BloodGroup");
        userBloodRezus = (Integer) currentUser.get("BloodRh");
    }

    private void initView() {
        nameValueView = (EditText) findViewById(R.id.name_value_edit);
        nameValueView.setText(userName);

        // The spinner's touch listener refers to bloodValueView, which is assigned in the next
        // step. The reference is only used on a touch, after setup has finished.
        initSexValueSpinner();

        initBloodValueView();
    }

    private void initSexValueSpinner() {
        sexValueSpinner = (Spinner) findViewById(R.id.sex_value_edit);
        String[] items = new String[] {
                getString(R.string.dialog_field_title_male),
                getString(R.string.dialog_field_title_female)
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sexValueSpinner.setAdapter(adapter);
        // The stored Sex value is used directly as the position in items, where position 0 is the
        // male label and position 1 is the female label.
        sexValueSpinner.setSelection(userSex);
        sexValueSpinner.setOnTouchListener(new View.OnTouchListener()  {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // hide keyboard
                InputMethodManager assistFlag = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Touching the spinner hides the keyboard that the name field may have opened.
                assistFlag.hideSoftInputFromWindow(sexValueSpinner.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // While a finger is down on the spinner the blood field is disabled, so both
                // controls cannot be pressed at once. Returning false lets the spinner still
                // handle the touch.
                if (event.getAction()==MotionEvent.ACTION_DOWN)
                    bloodValueView.setEnabled(false);
                if (event.getAction()==MotionEvent.ACTION_UP)
                    bloodValueView.setEnabled(true);

                return false;
            }
        });
        sexValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The selected label is compared with the male string rather than checked by
                // position. Any other label yields SEX_FEMALE.
                if (parent.getAdapter().getItem(pos).toString().equals(getString(R.string.dialog_field_title_male)))
                    userSex = DonorApp.SEX_MALE;
                else
                    userSex = DonorApp.SEX_FEMALE;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initBloodValueView() {
        bloodValueView = (EditText) findViewById(R.id.blood_value_edit);
        // An empty result from getBloodStr is shown as "-" so the field is never blank.
        String bloodStr = DonorUtil.getBloodStr(userBloodGroup, userBloodRezus);
        if( ! StringsUtil.isEmpty(bloodStr))
            bloodValueView.setText(bloodStr);
        else
	        bloodValueView.setText("-");
        bloodValueView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Mirrors the spinner's listener: the spinner is disabled while the blood field is
                // pressed and enabled again on release.
                if (event.getAction()==MotionEvent.ACTION_DOWN)
                    sexValueSpinner.setEnabled(false);
                if (event.getAction()==MotionEvent.ACTION_UP)
                    sexValueSpinner.setEnabled(true);
                return false;
            }
        });
        bloodValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBloodEditDialog(view);
            }
        });
    }

    private void initActionBar() {
        this.mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
        mActionBar.setTitle(R.string.profile_edit_activity_name);
    }

    // show blood group dialog
    protected void showBloodEditDialog(View v) {
        // The dialog is created on each click, so its buttons are always preset from the current
        // field values.
        final Dialog dialog = new Dialog(v.getContext(), R.style.Dialog);
        dialog.setContentView(R.layout.dialog_blood_edit);

        final RadioButton group1RadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_group_1);
        // Calling equals on the constant avoids dereferencing userBloodGroup, so a null group just
        // leaves every button unchecked.
        if (DonorApp.GROUP_1.equals(userBloodGroup))
            group1RadioButton.setChecked(true);

        final RadioButton group2RadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_group_2);
        if (DonorApp.GROUP_2.equals(userBloodGroup))
            group2RadioButton.setChecked(true);

        final RadioButton group3RadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_group_3);
        if (DonorApp.GROUP_3.equals(userBloodGroup))
            group3RadioButton.setChecked(true);

        final RadioButton group4RadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_group_4);
        if (DonorApp.GROUP_4.equals(userBloodGroup))
            group4RadioButton.setChecked(true);

        final RadioButton  rezusMinusRadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_rezus_minus);
        if (DonorApp.REZUS_MINUS.equals(userBloodRezus))
            rezusMinusRadioButton.setChecked(true);

        final RadioButton  rezusPlusRadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_rezus_plus);
        if (DonorApp.REZUS_PLUS.equals(userBloodRezus))
            rezusPlusRadioButton.setChecked(true);

        // Clearing all four group buttons and then checking the clicked one keeps exactly one
        // group selected. The rhesus buttons get no listener here.
        View.OnClickListener radioListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keep only the clicked group checked
                group1RadioButton.setChecked(false);
                group2RadioButton.setChecked(false);
                group3RadioButton.setChecked(false);
                group4RadioButton.setChecked(false);
                ((RadioButton) dialog.findViewById(v.getId())).setChecked(true);
            }
        };

        // attach group handlers
        group1RadioButton.setOnClickListener(radioListener);
        group2RadioButton.setOnClickListener(radioListener);
        group3RadioButton.setOnClickListener(radioListener);
        group4RadioButton.setOnClickListener(radioListener);

        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel re-enables the spinner and closes the dialog without changing the blood
				// fields.
				sexValueSpinner.setEnabled(true);
				dialog.dismiss();

			}
		});


        Button doneButton = (Button) dialog.findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexValueSpinner.setEnabled(true);
                dialog.dismiss();

                // If no group is checked, userBloodGroup keeps its earlier value; the same holds
                // for the rhesus factor. For example, with group 3 checked and no rhesus chosen,
                // the group becomes GROUP_3 and the rhesus value is unchanged.
                if (group1RadioButton.isChecked())
                    userBloodGroup = DonorApp.GROUP_1;
                else if (group2RadioButton.isChecked())
                    userBloodGroup = DonorApp.GROUP_2;
                else if (group3RadioButton.isChecked())
                    userBloodGroup = DonorApp.GROUP_3;
                else if (group4RadioButton.isChecked())
                    userBloodGroup = DonorApp.GROUP_4;

                if (rezusMinusRadioButton.isChecked())
                    userBloodRezus = DonorApp.REZUS_MINUS;
                else if (rezusPlusRadioButton.isChecked())
                    userBloodRezus = DonorApp.REZUS_PLUS;

                String bloodStr = DonorUtil.getBloodStr(userBloodGroup, userBloodRezus);
                if( ! StringsUtil.isEmpty(bloodStr))
                    bloodValueView.setText(bloodStr);
	            else
	            	bloodValueView.setText("-");
            }
        });


        // The layout is set after setContentView and before show, so the dialog spans the screen
        // width and sizes its height to the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile_edit_activity_menu, menu);

        menuItemSave = menu.findItem(R.id.profile_save);
        menuItemSave.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
	            Log.i("ProfileEditActivity", "Save button clicked");
                // saveProfile must run first so that validateForm sees the name currently typed.
                // If the name is cleared, validation shows a toast and nothing is written to the
                // user.
                saveProfile();
                Context context = ProfileEditActivity.this;
                if (validateForm(context)) {
                    editUserProfile(context);
                }
                return true;
            }
        });

        return true;
    }

    private void saveProfile() {
	    userName = ((EditText)findViewById(R.id.name_value_edit)).getText().toString();
    }

    /**
     * Shows a toast for the first field that fails and returns false. An empty name is checked
     * before the sex.
     */
    protected boolean validateForm(Context context) {
        if(StringsUtil.isEmpty(userName)) {
            Toast.makeText(context, "Не указано имя пользователя!", Toast.LENGTH_LONG).show();
            return false;
        }
        else if(userSex == null) {
            Toast.makeText(context, "Не указан пол пользователя!", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Each non-null field is put onto the current user object; a null field leaves the stored
     * value as it was.
     */
    protected void editUserProfile(final Context context) {
        if (userName != null)
            currentUser.put("Name", userName);

        if (userSex != null)
            currentUser.put("Sex", userSex);

        if (userBloodGroup != null)
            currentUser.put("BloodGroup", userBloodGroup);

        if (userBloodRezus != null)
            currentUser.put("BloodRh", userBloodRezus);
    }

    /**
     * If Flurry.updatedUser throws, the error toast is shown and the screen stays open. Otherwise
     * a success toast is shown and the activity finishes.
     */
    protected void onSuccessfullProfileEdit(Context context) {
		try {
			Flurry.updatedUser(ParseUser.getCurrentUser());
		} catch (Exception e) {
			e.printStackTrace();
			onErrorProfileEdit(context);
			return;
		}

        Toast.makeText(context, "Редактирование профиля прошло успешно!", Toast.LENGTH_LONG).show();
        finish();
    }

    protected void onErrorProfileEdit(Context context) {
        Toast.makeText(context, "Произошла ошибка при редактировании профиля.", Toast.LENGTH_LONG).show();

    }

    /**
     * Only the Home/Up item closes the screen, but true is returned for every item, so each
     * selection counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the Home/Up button closes the screen
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }

}
