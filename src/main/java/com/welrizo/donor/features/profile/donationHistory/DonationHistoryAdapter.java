/*
 * Backs an expandable list in which each group is an integer key and its children are the
 * donations stored under that key. getGroupView and getChildView reuse a recycled row when one is
 * given and inflate a layout otherwise. Each child row shows the date, the blood station and a
 * donation type name and color, and tapping its download icon passes the donation id to the
 * listener. The setters store the given collections without copying them and do not notify the
 * list, so the caller must refresh it afterwards.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.stories.Stories;
import com.welrizo.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class DonationHistoryAdapter extends BaseExpandableListAdapter {

    private List<Integer> groupTitleList = new ArrayList<>();
    private Map<Integer, List<DonationsDataDonation>> childMap = new HashMap<>();
    private final List<Stories> storiesList = new ArrayList<>();
    private final OnDownloadClickListener  onDownloadClickListener;

    public DonationHistoryAdapter(OnDownloadClickListener onDownloadClickListener) {
        this.onDownloadClickListener = onDownloadClickListener;
    }
    public void setGroupTitleList(List<Integer> groupTitleList) {
        this.groupTitleList = groupTitleList;
    }

    public void setChildMap(Map<Integer, List<DonationsDataDonation>> childMap) {
        this.childMap = childMap;
    }

    @Override
    public int getGroupCount() {
        return groupTitleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each key in groupTitleList must have a list in childMap; for a missing key get returns
        // null and size() throws.
        return childMap.get(groupTitleList.get(groupPosition)).size();
    }

    @Override
    public Integer getGroup(int groupPosition) {
        return groupTitleList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childMap.get(groupTitleList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0; with hasStableIds false the list does not rely on these ids.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            rowView = layoutInflater.inflate(R.layout.group_view, parent, false);
        }
        TextView textTitle = rowView.findViewById(R.id.groupTitle);
        // The group header is the integer key itself, converted to text.
        textTitle.setText(String.valueOf(getGroup(groupPosition)));

        return rowView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        final DonationsDataDonation donorEvent = (DonationsDataDonation) getChild(groupPosition, childPosition);

        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            rowView = layoutInflater.inflate(R.layout.layout_donation_event, parent, false);
        }
        TextView title = rowView.findViewById(R.id.donationEventTitle);
        TextView address = rowView.findViewById(R.id.donationEvent_address);
        TextView date = rowView.findViewById(R.id.donationEvent_date);
        final ImageView donationEvent_date = rowView.findViewById(R.id.iv_download);
        View toneEvent_colorIndicator = rowView.findViewById(R.id.donationEvent_colorIndicator);




        // The donation date is formatted through DateUtils with the day.month.year pattern.
        date.setText(DateUtils.getDateWithSymbol(donorEvent.getDonationDate(),"dd.MM.yyyy"));
        address.setText(donorEvent.getBloodStation());

        // Готовим названия типов донорств и цвета индикаторов
        DonorEventDeliveryType type = DonorEventDeliveryType.getById(donorEvent.getComponentType().getId());
        title.setText(type.getTextName());
        toneEvent_colorIndicator.setBackgroundColor(ContextCompat.getColor(parent.getContext(), type.getColor()));
        // The listener is set again on every bind because a recycled row would otherwise keep the
        // click target of the donation it showed before.
        donationEvent_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClickListener.onClick(donorEvent.getId());
            }
        });

        return rowView;
    }

    /**
     * Maps each of five short component names to a fuller donation label; any other name is
     * returned unchanged, and a null name throws, as a string switch does.
     */
    private String getCorrectNameForDonationType(String typeName) {
        switch (typeName) {
            case "Тромбоциты":
                return "Донорство тромбоцитов";
            case "Эритроциты":
                return "Донорство эритроцитов";
            case "Гранулоциты (лейкоциты)":
                return "Донорство лейкоцитов";
            case "Кровь":
                return "Донорство цельной крови";
            case "Плазма":
                return "Донорство плазмы";
            default:
                return typeName;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child taps reach the list's click handling.
        return true;
    }
}
