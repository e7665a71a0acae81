/*
 * Shows a feedback form whose typed text becomes an email draft for the help desk. onCreate reads
 * an optional DonorStation from the arguments and picks the title from it. onViewCreated hides the
 * host activity's menu, sets up the toolbar and shows that title. Typing switches between a
 * disabled and an active send icon, and tapping the active one builds a body from the message, the
 * station and the current user's fields, then opens a chooser of mail apps. The close handlers
 * step back through the activity, one step more when a station was given.
 */
package com.welrizo.donor.features.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.util.AlertDialogUtils;

public class SendSupportFragment extends BaseFragment {

    /**
     * Argument key for a Serializable DonorStation; when it is absent the form uses the
     * loyalty-programme title.
     */
    public static final String STATION = "station";

    @BindView(io.nlopez.smartlocation.R.id.toolbar) Toolbar toolbar;
    /**
     * The two icons share one place, and the code keeps exactly one of them visible. Only the
     * active icon has a click handler, so sending is blocked by hiding it rather than by disabling
     * it.
     */
    @BindView(R.id.sendButtonActive) ImageView btn_sendActive;
    @BindView(R.id.sendButtonDisable) ImageView btn_sendDisable;
    @BindView(R.id.messageField) EditText messageField;
    @BindView(R.id.title) TextView tv_title;

    @BindView(R.id.messageSendSuccessful) ViewGroup messageSendSuccessful;

    /**
     * Chosen once in onCreate and used both as the on-screen heading and as the email subject.
     */
    private String title;
    private DonorStation donorStation;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loylty_support, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments are missing or lack the key, donorStation stays null and the loyalty
        // title is chosen below.
        if (getArguments() != null) {
            donorStation = (DonorStation) getArguments().getSerializable(STATION);
        }

        if (donorStation == null) {
            title = "Программа лояльности";
        } else {
            title = "Вопрос к учреждению Службы крови";
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity2)getActivity()).hideMenu();

        initToolbar();
        tv_title.setText(title);
    }

    @OnTextChanged(R.id.messageField)
    protected void messageTextChanged(CharSequence text){
        // At least six characters are needed: "hello" (5) keeps the disabled icon, "hello!" (6)
        // shows the active one. The check also runs on deletion, so trimming back to five hides
        // the active icon again.
        if(text.length() > 5){
            btn_sendDisable.setVisibility(View.GONE);
            btn_sendActive.setVisibility(View.VISIBLE);
        }else{
            btn_sendDisable.setVisibility(View.VISIBLE);
            btn_sendActive.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.messageSendSuccessful, R.id.close})
    protected void close(){
        // Each call pops one back step, so two steps are always popped and a third only when
        // donorStation is set.
        getActivity().onBackPressed();
        getActivity().onBackPressed();
        if(donorStation != null) getActivity().onBackPressed();
    }

    @OnClick(R.id.sendButtonActive)
    protected void sendClicked(){

        // Without a current user the sender fields can't be read, so an alert is shown and nothing
        // is sent.
        if (DonorApp.currentUser == null){
            AlertDialogUtils.showAlertDialog(getContext(),"Ошибка получения информации о пользователе. Попробуйте позже.");
            return;
        }

        String message = messageField.getText().toString();
        // Concatenation writes any null value among these three as the text "null" in the body.
        String username = (String) DonorApp.currentUser.get("Name");
        String secondName = (String) DonorApp.currentUser.get("secondName");
        String email = (String) DonorApp.currentUser.get("email");

        // Stays empty without a station, so the sender line follows the message directly.
        // Otherwise it adds one line with the station's name and address, ending in a newline.
        String station = "";
        if (donorStation != null){
            station = "Станция: " + donorStation.getName() + " - " + donorStation.getAddress() + "\n";
        }

        // The body holds the typed message, then the station (if any) and the sender. The mailto
        // URI limits targets to mail clients, and having none shows a toast instead of crashing.
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@helpdesk.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + station + username + " " + secondName + ", " + email);
            startActivity(Intent.createChooser(emailIntent, "Отправить email..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Не подходящих приложений", Toast.LENGTH_SHORT).show();
        }
    }

    private void initToolbar() {
        // getView() is non-null here because initToolbar is called only from onViewCreated, after
        // the view exists.
        TextView toolbarTitle = getView().findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Обратная связь");

        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP tints only the arrow's opaque pixels with backIcon, leaving the transparent
        // toolbar around it untouched.
        drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow pops a single step, unlike close(), which pops two or three.
                getActivity().onBackPressed();
            }
        });
    }

    private void showSendComplete(){
        // Fades the success panel from fully transparent to opaque over 500 ms as it becomes
        // visible.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);

        messageSendSuccessful.setVisibility(View.VISIBLE);
        messageSendSuccessful.setAnimation(anim);
    }
}
