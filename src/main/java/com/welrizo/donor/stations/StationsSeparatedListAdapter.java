/*
 * Combines several section adapters into one list, putting a header row before each section's
 * rows. Sections and their titles are kept in insertion order in two parallel collections. Every
 * lookup walks the sections in that order, subtracting each section's size (its count plus one for
 * the header) until the position falls inside one. Header rows have view type 0 and are disabled,
 * and each section's row types are shifted past those of earlier sections.
 */
package com.welrizo.donor.stations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.util.FontUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class StationsSeparatedListAdapter extends BaseAdapter {

	/**
	 * Keyed by header title, so adding a section under a title already present replaces that
	 * section's adapter while headers still gains a second entry.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	public final ArrayAdapter<String> headers;

	public final static int TYPE_SECTION_HEADER = 0;

	protected Context context;
	
	public StationsSeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.view_stations_header_item, R.id.list_header_title);
		this.context = context;
	}

	/**
	 * headers and sections must grow together, because getView looks up a section's title in
	 * headers by the section's index.
	 */
	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
	}

	/**
	 * With section A of 2 stations and B of 3, position 0 is header A, 1 and 2 are A's stations, 3
	 * is header B, and 4 to 6 are B's stations. For position 4, A has size 3, so 4 becomes 1, and
	 * in B 1 < 4 returns B.getItem(0). A header position returns its title String, and a position
	 * past the end returns null.
	 */
	public Object getItem(int position) {
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// check if position inside this section
			if (position == 0)
				return section;
			if (position < size)
				return adapter.getItem(position - 1);

			// otherwise jump into next section
			position -= size;
		}
		return null;
	}

	public int getCount() {
		// total together all sections, plus one for each section header
		int total = 0;
		try {
			for (Adapter adapter : this.sections.values()) {
				// Adapters whose count throws are handled by the catch, which returns the total
				// summed up to that point.
				total += adapter.getCount() + 1;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// assume that headers count as one, then total all sections
		int total = 1;
		for (Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is reserved for headers, so the first section's types start at 1 and each later
		// section starts after all types of the sections before it. Two sections with one type
		// each map to 1 and 2, and getViewTypeCount returns 3.
		int type = 1;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// check if position inside this section
			if (position == 0)
				return TYPE_SECTION_HEADER;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);

			// otherwise jump into next section
			position -= size;
			type += adapter.getViewTypeCount();
		}
		// -1 means the position lies past the last row.
		return -1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers can't be selected or clicked, so the fragment's click handler never receives a
		// title String.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Same walk as getItem, counting sections so the header's title can be fetched from
		// headers by index.
		int sectionnum = 0;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// check if position inside this section
			if (position == 0)
				return getHeaderView(sectionnum, convertView, parent);
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);

			// otherwise jump into next section
			position -= size;
			sectionnum++;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the flat position, so it changes whenever sections before that row
		// change.
		return position;
	}

    public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View listItem = LayoutInflater.from(context).inflate(R.layout.view_stations_header_item, null);
        
    	// set title
        TextView textViewHeaderTitle = (TextView) listItem.findViewById(R.id.list_header_title);
		textViewHeaderTitle.setText((String) headers.getItem(position));
		
		FontUtil.setRobotoFont(listItem);
		
        return listItem;
    }
    
    /**
     * Empties both collections together, keeping them aligned for the next round of addSection
     * calls.
     */
    public void clear() {
		sections.clear();
		headers.clear();
    }
}
