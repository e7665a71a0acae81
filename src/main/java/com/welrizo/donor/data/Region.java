package com.welrizo.donor.data;

import com.welrizo.util.StringsUtil;

import java.io.Serializable;

/**
 * A region of the station list. Sorted by name, case-insensitive; equality uses id and name.
 */
public class Region implements Serializable, Comparable<Region>
{
	private static final long serialVersionUID = 4418839264514723310L;

	public Integer id;
	public String name;

	public Region(Integer id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public Integer getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;

		if (o == null || getClass() != o.getClass()) return false;

		Region region = (Region) o;

		if (id != null ? !id.equals(region.id) : region.id != null) return false;
		return name != null ? name.equals(region.name) : region.name == null;
	}

	@Override
	public int hashCode() {
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (name != null ? name.hashCode() : 0);
		return result;
	}

	/**
	 * A null other sorts first; regions with an empty name sort before those with a name.
	 */
	@Override public int compareTo(Region another) {
		if(another == null)
			return 1;
		if(StringsUtil.isEmpty(getName()) || StringsUtil.isEmpty(another.getName()))
			return (StringsUtil.isEmpty(getName()) ? 0 : 1) - (StringsUtil.isEmpty(another.getName()) ? 0 : 1);
		return getName().compareToIgnoreCase(another.getName());
	}
}
