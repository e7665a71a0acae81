/*
 * Read-only pair of a component type id and name with no setters, so only reflection can fill
 * them; otherwise the id is 0 and the name null.
 */
package com.welrizo.donor.data.rerverResponseWrap;

public class DonorCodeComponentType {
    private long ComponentTypeId;
    private String ComponentTypeName;

    public long getComponentTypeId() {
        return ComponentTypeId;
    }

    public String getComponentTypeName() {
        return ComponentTypeName;
    }
}
