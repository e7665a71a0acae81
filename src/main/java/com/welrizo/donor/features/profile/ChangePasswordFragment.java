/*
 * An email-entry screen that must be hosted by MainActivity2, whose menu it hides once its view
 * exists. The typed email survives state recreation under the key "email". Pressing send checks
 * the text with isValidEmail and either shows a progress dialog or a long toast. The toolbar gets
 * a transparent background and a tinted back arrow that forwards to the activity's back handling.
 */
package com.welrizo.donor.features.profile;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;

public class ChangePasswordFragment extends BaseFragment {


    @BindView(io.nlopez.smartlocation.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.email_input)
    EditText et_email;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2)getActivity()).hideMenu();

        initToolbar();

        // Restores only after recreation; a missing key leaves the field empty.
        if (savedInstanceState != null){
            et_email.setText(savedInstanceState.getString("email", ""));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // et_email can already be null once the bindings are cleared, so the value is saved only
        // while the field and its text exist; saving happens before the base call.
        if (et_email != null && et_email.getText() != null){
            outState.putString("email", et_email.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.sendButton)
    protected void sendButtonClicked(){
        if (isValidEmail(et_email.getText().toString())){
            showProgressDialog("Отправка...", false);
        }
        else{
            Toast.makeText(getContext(), "Укажите правильный адрес электронной почты!", Toast.LENGTH_LONG).show();
        }

    }


    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    private void initToolbar() {
        // Needs a toolbar_title view in the layout; getView() is non-null here because this runs
        // from onViewCreated.
        TextView tvTitle = (TextView) getView().findViewById(R.id.toolbar_title);
        tvTitle.setText("Изменить пароль");

        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

}
