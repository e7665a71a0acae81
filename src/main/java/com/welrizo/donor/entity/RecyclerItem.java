package com.welrizo.donor.entity;

/**
 * One row of a mixed RecyclerView list: type picks the holder and object is what it shows. The
 * adapter casts object by type, so the two must agree.
 */
public class RecyclerItem {

    private final int type;
    private final Object object;

    public RecyclerItem(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
