/*
 * Builds the help page: phone and email text views become tappable links, and two entries open the
 * recommendations and contras screens. Everything runs once in onCreateView inside one try block.
 * A missing view or any other failure therefore goes to DonorApp.handleException, and the returned
 * view may then be only partly wired, or null if inflation itself failed.
 */
package com.welrizo.donor.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.DonorFragment;
import com.welrizo.donor.R;

public class HelpFragment extends DonorFragment {

    protected RelativeLayout feedbackLayout;
    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment is not being placed in a layout, so no view is built.
        if (container == null) {
            return null;
        }
        View contentView = null;
        try {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            contentView = inflater.inflate(R.layout.fragment_help, container, false);

            feedbackLayout = (RelativeLayout) contentView.findViewById(R.id.feedback_layout);
            feedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Saved so the click listeners below have a context for their intents; it is the
            // hosting activity at creation time.
            mContext = getActivity();
            TextView phoneValue = (TextView) contentView.findViewById(R.id.help_phone_value);
            // addLinks turns matched phone numbers into link spans, and LinkMovementMethod makes
            // those spans respond to taps. The same pair is applied to four phone views.
            Linkify.addLinks(phoneValue, Linkify.PHONE_NUMBERS);
            phoneValue.setMovementMethod(LinkMovementMethod.getInstance());
            
            phoneValue = (TextView) contentView.findViewById(R.id.help_phone_value2);
            Linkify.addLinks(phoneValue, Linkify.PHONE_NUMBERS);
            phoneValue.setMovementMethod(LinkMovementMethod.getInstance());
            
            phoneValue = (TextView) contentView.findViewById(R.id.help_phone_value3);
            Linkify.addLinks(phoneValue, Linkify.PHONE_NUMBERS);
            phoneValue.setMovementMethod(LinkMovementMethod.getInstance());
            
            phoneValue = (TextView) contentView.findViewById(R.id.help_phone_value4);
            Linkify.addLinks(phoneValue, Linkify.PHONE_NUMBERS);
            phoneValue.setMovementMethod(LinkMovementMethod.getInstance());

            phoneValue = (TextView) contentView.findViewById(R.id.help_email_value);
            // The two email views get EMAIL_ADDRESSES linking instead, with the phoneValue
            // variable reused for them.
            Linkify.addLinks(phoneValue, Linkify.EMAIL_ADDRESSES);
            phoneValue.setMovementMethod(LinkMovementMethod.getInstance());
            
            phoneValue = (TextView) contentView.findViewById(R.id.help_email_value2);
            Linkify.addLinks(phoneValue, Linkify.EMAIL_ADDRESSES);
            phoneValue.setMovementMethod(LinkMovementMethod.getInstance());
            
            // Each tap starts a new activity from the fragment, using the context captured above.
            contentView.findViewById(R.id.help_recommendations).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RecommendationsActivity.class);
                    startActivity(intent);
                }
            });
            
            contentView.findViewById(R.id.help_contras).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ContrasActivity.class);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            DonorApp.handleException(getActivity(), e, true);
        }
        return contentView;
    }
}
