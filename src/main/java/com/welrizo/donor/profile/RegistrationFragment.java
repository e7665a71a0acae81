/*
 * Runs the sign-up screen: it binds the form views, lets the user pick sex from a spinner and
 * blood group and rhesus from a dialog, and on the register button checks the input and builds a
 * user object from it. Values reach the user* fields from separate places: the click handler reads
 * the name, validateForm copies email and password, the spinner listener sets sex, and the
 * dialog's done button sets the blood values. startBackgroundProcess and finishBackgroundProcess
 * lock and unlock the credential fields around the work. onSuccessfullRegistration stores the
 * current user and hands over to the main screen.
 */
package com.welrizo.donor.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.EntranceActivity;
import com.welrizo.donor.Flurry;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.calendar.CalendarFragment;
import com.welrizo.donor.convert.ParseUser;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.data.DonorUtil;
import com.welrizo.util.StringsUtil;

/**
 * Экран регистрации нового пользователя
 */
public class RegistrationFragment extends DonorActivity {

    private Button registerButton;
    private MenuItem menuItemSave;

    private EditText emailEditText;
    private EditText passEditText;
    private EditText passRepeatEditText;
    private EditText nameEditText;
    private EditText bloodValueView;
    private Spinner sexValueSpinner;

    /**
     * Form values gathered from the views. Each stays null until its source sets it. Blood group
     * and rhesus may stay null for good, because validateForm does not require them.
     */
    private String userEmail = null;
    private String userPasswd = null;
    private String userName = null;
    private Integer userSex = null;
    private Integer userBloodGroup = null;
    private Integer userBloodRezus = null;

    /**
     * Set to false by startBackgroundProcess and back to true by finishBackgroundProcess.
     */
    private boolean isFormEditable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView installs the
        // content, so this call has to come first.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.fragment_registration_step_one);
        ButterKnife.bind(this);

        // The progress indicator stays hidden until startBackgroundProcess shows it.
        setProgressBarIndeterminateVisibility(false);

        // Any failure while wiring the views goes to DonorApp.handleException instead of escaping
        // onCreate.
        try {
            initActionBar();

            initViews();
        } catch (Exception e) {
            DonorApp.handleException(this, e, true);
        }
    }

    private void initActionBar() {
    }

    private void initViews() {

        emailEditText = (EditText) findViewById(R.id.email_input);
        passEditText = (EditText) findViewById(R.id.pass_input);
        passRepeatEditText = (EditText) findViewById(R.id.pass_repeat_input);
        nameEditText = (EditText) findViewById(R.id.name_value_edit);

        registerButton = (Button) findViewById(R.id.register_button);
        // Order matters here: the name is copied into userName before validateForm runs, because
        // validateForm checks that field and never reads the name view itself.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure reading the name is only printed. userName then keeps its previous
                // value, and validation decides what happens next.
                try {
                    userName = nameEditText.getText().toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Only a fully valid form locks the inputs and builds the user object.
                if (validateForm(RegistrationFragment.this)) {
                    startBackgroundProcess();
                    registerUser(RegistrationFragment.this);
                }
            }
        });

        initSexValueSpinner();
        initBloodValueView();

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing a long toast that
     * names it and returning false. A true result means there is an email, a password, a matching
     * repeat, a password of at least six characters, a name and a sex. Email and password are
     * written to the fields as soon as each one passes, so a later failure can still leave them
     * updated.
     */
    protected boolean validateForm(Context context) {
        String userEmail = emailEditText.getText().toString();
        if (StringsUtil.isEmpty(userEmail)) {
            Toast.makeText(context, "Не указан адрес электронной почты!", Toast.LENGTH_LONG).show();
            return false;
        } else {
            this.userEmail = userEmail;
        }
        String userPasswd = passEditText.getText().toString();
        if (StringsUtil.isEmpty(userPasswd)) {
            Toast.makeText(context, "Не указан пароль!", Toast.LENGTH_LONG).show();
            return false;
        } else {
            this.userPasswd = userPasswd;
        }
        String userPasswdRepeat = passRepeatEditText.getText().toString();
        // Equality is checked before length. For example, "abc" typed twice passes this test and
        // then fails the next one, because 3 < 6.
        if (!userPasswd.equals(userPasswdRepeat)) {
            Toast.makeText(context, "Пароли не совпадают!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (userPasswd.length()<6) {
            Toast.makeText(context, "Минимальное количество символов пароля - 6", Toast.LENGTH_LONG).show();
            return false;
        }

        // userName is set by the register click handler, not by this method.
        if (StringsUtil.isEmpty(userName)) {
            Toast.makeText(context, "Не указано имя пользователя!", Toast.LENGTH_LONG).show();
            return false;
        }

        // userSex stays null until the spinner's selection listener has run.
        if (userSex == null) {
            Toast.makeText(context, "Не указан пол пользователя!", Toast.LENGTH_LONG).show();
            return false;
        }

        // группа крови и резус-фактор необязательны
        return true;
    }

    /**
     * Copies the validated fields into a new ParseUser and uses the email as the username too.
     * Blood group and rhesus are added only when set, so an unset value leaves its key out of the
     * object instead of storing null. The platform key is always "android".
     */
    protected void registerUser(Context context) {
        ParseUser user = new ParseUser();
        user.setEmail(userEmail);
        user.setPassword(userPasswd);
        user.setUsername(userEmail);
        user.put("Name", userName);
        user.put("Sex", userSex);
        if (userBloodGroup != null) {
            user.put("BloodGroup", userBloodGroup);
        }
        if (userBloodRezus != null) {
            user.put("BloodRh", userBloodRezus);
        }
        user.put("platform", "android");
    }

    /**
     * Final step after a registration: publishes the current user into DonorApp.currentUser,
     * unlocks the form, loads data, opens the main screen and clears CalendarFragment.month. It
     * then passes the same current user to Flurry.
     */
    protected void onSuccessfullRegistration(Context context) {
        DonorApp.currentUser = ParseUser.getCurrentUser();
        Toast.makeText(context, "Регистрация прошла успешно!", Toast.LENGTH_LONG).show();
        finishBackgroundProcess();
        DataSourceHelper.initDataFromParse();
        startMainActivity(this);
        CalendarFragment.month = null;
        Flurry.registerUser(ParseUser.getCurrentUser());
    }

    /**
     * Hides the keyboard and disables the three credential fields so they cannot change while work
     * is in progress. The name field, the spinner and the blood view stay enabled.
     * finishBackgroundProcess reverses exactly these steps.
     */
    protected void startBackgroundProcess() {
        DonorApp.hideSoftKeyboard(this);
        isFormEditable = false;
        emailEditText.setEnabled(false);
        passEditText.setEnabled(false);
        passRepeatEditText.setEnabled(false);
        setProgressBarIndeterminateVisibility(true);
    }

    protected void finishBackgroundProcess() {
        isFormEditable = true;
        emailEditText.setEnabled(true);
        passEditText.setEnabled(true);
        passRepeatEditText.setEnabled(true);
        setProgressBarIndeterminateVisibility(false);
    }

    /**
     * Starts MainActivity and finishes this screen. It also finishes the entrance screen when the
     * static reference is set, so back navigation from the main screen returns to neither. A
     * failure while finishing the entrance screen is printed and ignored.
     */
    private void startMainActivity(Activity sourceActivity) {
        Intent intent = new Intent(sourceActivity, MainActivity.class);
        sourceActivity.startActivity(intent);
        sourceActivity.finish();
        if (EntranceActivity.activity != null) {
            try {
                EntranceActivity.activity.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The home button closes the screen. Every item, handled or not, is reported as consumed by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Fills the spinner with the male and female labels from resources, in that order.
     */
    private void initSexValueSpinner() {
        sexValueSpinner = (Spinner) findViewById(R.id.sex_value_edit);

        String[] str = new String[]{getString(R.string.dialog_field_title_male),
                getString(R.string.dialog_field_title_female)};
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.simple_spinner_item, str);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sexValueSpinner.setAdapter(adapter);

        // Hides the soft keyboard on touch. Returning false lets the spinner still handle the
        // touch and open its list.
        sexValueSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sexValueSpinner.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                return false;
            }
        });
        sexValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {

                // The choice is made by comparing label text: the male label gives SEX_MALE, and
                // any other item gives SEX_FEMALE.
                String valueStr = parent.getAdapter().getItem(position).toString();
                if (valueStr.equals(getString(R.string.dialog_field_title_male))) {
                    userSex = DonorApp.SEX_MALE;
                } else {
                    userSex = DonorApp.SEX_FEMALE;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Shows the current blood value, or "-" when DonorUtil returns an empty string, and opens the
     * edit dialog on click.
     */
    private void initBloodValueView() {
        bloodValueView = (EditText) findViewById(R.id.blood_value_edit);
        String bloodStr = DonorUtil.getBloodStr(userBloodGroup, userBloodRezus);
        if (!StringsUtil.isEmpty(bloodStr)) {
            bloodValueView.setText(bloodStr);
        } else {
            bloodValueView.setText("-");
        }
        bloodValueView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The spinner stays disabled while the dialog is open. The dialog's cancel and
                // done buttons turn it back on.
                sexValueSpinner.setEnabled(false);

                showBloodEditDialog(view);
            }
        });
    }


    /**
     * Opens a dialog with four group buttons and two rhesus buttons, pre-checking the ones that
     * match the current fields. Values are written back only from the done button, so cancel
     * leaves the fields unchanged.
     */
    protected void showBloodEditDialog(View v) {

        final Dialog dialog = new Dialog(v.getContext(), R.style.Dialog);
        dialog.setContentView(R.layout.dialog_blood_edit);

        final RadioButton group1RadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_group_1);
        if (DonorApp.GROUP_1.equals(userBloodGroup)) {
            group1RadioButton.setChecked(true);
        }
        final RadioButton group2RadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_group_2);
        if (DonorApp.GROUP_2.equals(userBloodGroup)) {
            group2RadioButton.setChecked(true);
        }
        final RadioButton group3RadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_group_3);
        if (DonorApp.GROUP_3.equals(userBloodGroup)) {
            group3RadioButton.setChecked(true);
        }
        final RadioButton group4RadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_group_4);
        if (DonorApp.GROUP_4.equals(userBloodGroup)) {
            group4RadioButton.setChecked(true);
        }
        final RadioButton rezusMinusRadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_rezus_minus);
        if (DonorApp.REZUS_MINUS.equals(userBloodRezus)) {
            rezusMinusRadioButton.setChecked(true);
        }
        final RadioButton rezusPlusRadioButton = (RadioButton) dialog.findViewById(R.id.dialog_blood_edit_radio_rezus_plus);
        if (DonorApp.REZUS_PLUS.equals(userBloodRezus)) {
            rezusPlusRadioButton.setChecked(true);
        }

        // группы крови выбираются только по одной
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                group1RadioButton.setChecked(false);
                group2RadioButton.setChecked(false);
                group3RadioButton.setChecked(false);
                group4RadioButton.setChecked(false);

                // The clicked view is looked up again through the dialog by its id. Clearing all
                // four buttons first and then checking this one leaves exactly one group checked.
                RadioButton currentButton = (RadioButton) dialog.findViewById(v.getId());
                currentButton.setChecked(true);
            }
        };

        group1RadioButton.setOnClickListener(listener);
        group2RadioButton.setOnClickListener(listener);
        group3RadioButton.setOnClickListener(listener);
        group4RadioButton.setOnClickListener(listener);

        // Функции кнопок
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // здесь делаем активным изменения данных
                sexValueSpinner.setEnabled(true);

                dialog.dismiss();
            }
        });

        Button doneButton = (Button) dialog.findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // здесь делаем активным изменения данных
                sexValueSpinner.setEnabled(true);

                // The radio buttons are read after the dialog is dismissed. When several groups
                // are checked, the first in order 1 to 4 wins. When none is checked,
                // userBloodGroup keeps its old value, and rhesus works the same way.
                dialog.dismiss();

                if (group1RadioButton.isChecked()) {
                    userBloodGroup = DonorApp.GROUP_1;
                } else if (group2RadioButton.isChecked()) {
                    userBloodGroup = DonorApp.GROUP_2;
                } else if (group3RadioButton.isChecked()) {
                    userBloodGroup = DonorApp.GROUP_3;
                } else if (group4RadioButton.isChecked()) {
                    userBloodGroup = DonorApp.GROUP_4;
                }

                if (rezusMinusRadioButton.isChecked()) {
                    userBloodRezus = DonorApp.REZUS_MINUS;
                } else if (rezusPlusRadioButton.isChecked()) {
                    userBloodRezus = DonorApp.REZUS_PLUS;
                }

                // The display text is rebuilt with the same "-" fallback that initBloodValueView
                // uses.
                String bloodStr = DonorUtil.getBloodStr(userBloodGroup, userBloodRezus);
                if (!StringsUtil.isEmpty(bloodStr)) {
                    bloodValueView.setText(bloodStr);
                } else {
                    bloodValueView.setText("-");
                }
            }
        });

        // The dialog is stretched to full width with its height fitted to the content. This is
        // done after setContentView and before show.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

}
