/*
 * Feeds an ExpandableListView with deferrals grouped under integer year headers: groupTitleList
 * fixes the group order, and childMap supplies each group's rows by looking up that year. Group
 * views show the year as text; child views show the start date's day and month, a short start–stop
 * range and the reason. Both setters replace the data wholesale and trigger no refresh, so they
 * are meant to be called before the adapter is attached.
 */
package com.welrizo.donor.features.deferrals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DeferralInfo;
import com.welrizo.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeferralsAdapter extends BaseExpandableListAdapter {
    /**
     * Formats a date as a two-digit day and the full month name in the Russian locale.
     */
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM", new Locale("RU"));

    /**
     * Holds the groups in display order; every entry must also be a key in childMap, or the child
     * lookups fail.
     */
    private List<Integer> groupTitleList = new ArrayList<>();
    private Map<Integer, List<DeferralInfo>> childMap = new HashMap<>();

    public void setGroupTitleList(List<Integer> groupTitleList) {
        this.groupTitleList = groupTitleList;
    }

    public void setChildMap(Map<Integer, List<DeferralInfo>> childMap) {
        this.childMap = childMap;
    }

    @Override
    public int getGroupCount() {
        return groupTitleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Maps the position to its year, then the year to its list; for example, position 0
        // holding 2021 counts the 2021 list.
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
        // Ids are just positions and hasStableIds is false, so the list cannot track rows across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused when given; only a null convertView inflates a new one.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_view, parent, false);
        }

        TextView groupTitle = convertView.findViewById(R.id.groupTitle);
        groupTitle.setText(String.valueOf(getGroup(groupPosition)));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DeferralInfo info = (DeferralInfo) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_deferral_item, parent, false);
        }
        TextView title = convertView.findViewById(R.id.deferral_title);
        TextView date = convertView.findViewById(R.id.deferral_dates);
        TextView info_text = convertView.findViewById(R.id.deferral_info);

        // The heading uses only the start date; the line below shows both ends of the range.
        title.setText(dateFormat.format(info.getStartDate()));
        date.setText(DateUtils.getShortDate(info.getStartDate()) + " - " + DateUtils.getShortDate(info.getStopDate()));
        info_text.setText(info.getReason());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are display-only and never selectable.
        return false;
    }
}
