/*
 * Serializable district holding an id, a name and a region id; equality uses all three fields and
 * sorting uses the name.
 */
package com.welrizo.donor.data;

import com.welrizo.util.StringsUtil;

import java.io.Serializable;

public class District implements Serializable, Comparable<District>
{
	private static final long serialVersionUID = -2356632221309195861L;
	
	public Integer id;
	public String name;
	public Integer regionId;
	
	public District(Integer id, String name, Integer regionId)
	{
		this.id = id;
		this.name = name;
		this.regionId = regionId;
	}

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public Integer getRegionId()
	{
		return regionId;
	}

	/**
	 * Compares the fields one by one and treats two nulls as a match; the getClass check means a
	 * subclass instance never equals a District.
	 */
	@Override
	public boolean equals(Object o){
		if (this == o) return true;

		if (o == null || getClass() != o.getClass()) return false;

		District district = (District) o;

		if (id != null ? !id.equals(district.id) : district.id != null) return false;
		if (name != null ? !name.equals(district.name) : district.name != null) return false;
		return regionId != null ? regionId.equals(district.regionId) : district.regionId == null;

	}

	/**
	 * Combines the same three fields as equals with the usual 31 multiplier and counts null fields
	 * as 0, so equal districts hash alike.
	 */
	@Override
	public int hashCode() {
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (regionId != null ? regionId.hashCode() : 0);
		return result;
	}

	/**
	 * A null other sorts first; an empty name sorts before a non-empty one, and two empty names compare equal.
	 */
	@Override public int compareTo(District another) {
		if(another == null)
			return 1;
		boolean thisEmpty = StringsUtil.isEmpty(getName());
		boolean otherEmpty = StringsUtil.isEmpty(another.getName());
		// Example: an empty name here against "North" gives Boolean.compare(false, true), which is
		// -1, so this district sorts first.
		if(thisEmpty || otherEmpty)
			return Boolean.compare(otherEmpty, thisEmpty);
		// Case is ignored, so "north" and "North" compare as 0 even when the ids differ and equals
		// returns false.
		return getName().compareToIgnoreCase(another.getName());
	}

	@Override
	public String toString() {
		return "District{" +
				"id=" + id +
				", name='" + name + '\'' +
				", regionId=" + regionId +
				'}';
	}
}
