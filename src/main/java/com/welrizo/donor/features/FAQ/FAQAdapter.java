/*
 * Backs an ExpandableListView with FAQ groups and their lazily loaded items. Group rows come from
 * the list given at construction. Each group's items live in a SparseArray keyed by the group's
 * id, not its position. When a group with no cached items is expanded, the adapter asks its
 * listener for them. The listener hands them back through setItems and then notifies the adapter,
 * after which getChildrenCount and getChild see them. Until then the group reports zero children,
 * so expanding it shows no rows.
 */
package com.welrizo.donor.features.FAQ;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.FAQGroupListItem;
import com.welrizo.donor.data2.FAQItem;

import java.util.List;

public class FAQAdapter extends BaseExpandableListAdapter {

    /**
     * Items per group id. A missing key means the group is not loaded yet, and onGroupExpanded
     * treats that as the signal to request it.
     */
    SparseArray<List<FAQItem>> items = new SparseArray<>();
    Context context;
    List<FAQGroupListItem> faqGroups;

    /**
     * Интерфейс который необходимо реализовать для получения данных
     * в момент отображения (при раскрытии списка).
     */
    public interface FAQAdapterDataListener {
        void requestFAQItems(Integer groupId);
    }

    private final FAQAdapterDataListener onFAQAdapterDataListener;


    /**
     * SparseArray.append stores the list under the key and replaces any entry already there. The
     * Integer is unboxed, so it must not be null. An empty list counts as loaded, and no further
     * request is made for that group.
     */
    public void setItems(Integer integer, List<FAQItem> faqItems) {
        items.append(integer, faqItems);
    }


    public FAQAdapter(Context context, List<FAQGroupListItem> faqGroups, FAQAdapterDataListener onFAQAdapterDataListener) {
        this.context = context;
        this.faqGroups = faqGroups;
        this.onFAQAdapterDataListener = onFAQAdapterDataListener;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getGroupCount() {
        return faqGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are looked up by the group's id, not its position. For example, position 0
        // holding a group with id 7 reads items.get(7).
        FAQGroupListItem groupItem = (FAQGroupListItem) getGroup(groupPosition);
        List<FAQItem> list = items.get(groupItem.getId());
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return faqGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        FAQGroupListItem groupItem = (FAQGroupListItem) getGroup(groupPosition);
        List<FAQItem> list = items.get(groupItem.getId());
        // Returns null when the group's items are not loaded or the index is past the end.
        // getChildView uses the result directly, so it depends on this list's size matching
        // getChildrenCount.
        return list != null && list.size() > childPosition ? list.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so position 2 always has id 2 whichever FAQ group sits
        // there.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one; otherwise it inflates the platform's
        // one-line expandable item layout.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
        }

        TextView textView = view.findViewById(android.R.id.text1);
        // Zeroes both minimum-height settings, then fixes the row height at 44 dp converted with
        // the system display density. For example, 44 × 3.0 = 132 px on a density-3 screen.
        textView.setMinHeight(0);
        textView.setMinimumHeight(0);
        textView.setHeight((int) (44 * Resources.getSystem().getDisplayMetrics().density));

        FAQGroupListItem item = (FAQGroupListItem) getGroup(groupPosition);
        textView.setText(item.getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_list_item_2, null);
        }

        FAQItem item = (FAQItem) getChild(groupPosition, childPosition);
        TextView text1 = view.findViewById(android.R.id.text1);
        // Questions are tinted with the plasma donation colour; answers keep the layout's default
        // text colour.
        text1.setTextColor(ContextCompat.getColor(context, R.color.donation_Plasma));
        text1.setText(item.getQuestion());
        TextView text2 = view.findViewById(android.R.id.text2);
        text2.setText(item.getAnswer());

        return view;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        FAQGroupListItem item = (FAQGroupListItem) getGroup(groupPosition);
        List<FAQItem> list = items.get(item.getId());
        if (list == null) {
            onFAQAdapterDataListener.requestFAQItems(item.getId());
        }
    }
}
