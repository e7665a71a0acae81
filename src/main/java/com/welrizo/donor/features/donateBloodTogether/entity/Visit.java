package com.welrizo.donor.features.donateBloodTogether.entity;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data2.Invitation;
import com.welrizo.donor.data2.InvitedUser;
import com.welrizo.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Display data for one donate-together invitation, modelled on DonationHistory2's Visit: the
 * component color and name, the station, the date and the friends invited.
 */
public class Visit {

    private final Invitation item;
    private final int color;
    private final String text;
    private final String location;
    private final String date;
    private final List<InvitedUser> friends;

    public Visit(Invitation invitation, Context context) {
        this.item = invitation;
        DonorEventDeliveryType type = DonorEventDeliveryType.getById(
                invitation.getType() == null ? null : invitation.getType().getId());
        // The type's color is a resource id, resolved here to a color value.
        this.color = ContextCompat.getColor(context, type.getColor());
        this.text = type.getTextName();
        this.location = invitation.getStationName();
        this.date = DateUtils.getDateWithSymbol(invitation.getDate(), "dd.MM.yyyy");
        this.friends = invitation.getInvited() == null ? new ArrayList<InvitedUser>() : invitation.getInvited();
    }

    public Invitation getItem() {
        return item;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public List<InvitedUser> getFriends() {
        return friends;
    }
}
