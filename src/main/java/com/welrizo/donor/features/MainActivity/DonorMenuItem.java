/*
 * Holds an icon id, a name and a red flag for one menu entry, set only through the constructors
 * and read back through getters.
 */
package com.welrizo.donor.features.MainActivity;

public class DonorMenuItem {

    private Integer iconId;
    private String name;

    private Boolean isRed;

    public Integer getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public Boolean getRed() {
        return isRed;
    }

    /**
     * Leaves every field null, so getRed can return null rather than false.
     */
    public DonorMenuItem(){}

    public DonorMenuItem(Integer iconId, String name, Boolean isRed) {
        this.iconId = iconId;
        this.name = name;
        this.isRed = isRed;
    }

    /**
     * Defaults isRed to false.
     */
    public DonorMenuItem(Integer iconId, String name) {
        this(iconId, name, false);
    }
}
