/*
 * Reads a user's rank from JSON (level, rank text, distance to the next rank and a max flag) and
 * maps the numeric level to a drawable resource id from the app's R class. The two drawable
 * methods share one mapping and depend on level having been set, by Gson or by setLevel.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrizo.donor.R;

public class ProfileDataRank {
    /**
     * Expected range is 1 to 7 for a distinct icon. Other values still resolve, through the
     * default branch.
     */
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("rank")
    @Expose
    private String rank;
    /**
     * Raw integer from the server. This class derives no progress value from it.
     */
    @SerializedName("toNext")
    @Expose
    private Integer toNext;
    /**
     * Kept as a Boolean, so it is null when the key is missing.
     */
    @SerializedName("isMax")
    @Expose
    private Boolean isMax;


    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * Levels 1 to 7 map to seven distinct icons. Any other integer, for example 0 or 8, falls to
     * the beginner icon. Switching on a null Integer unboxes it and throws a NullPointerException.
     */
    public Integer getLevelDrawableId() {
        switch (level) {
            case 1:
                return R.drawable.ic_main_title_beginner;
            case 2:
                return R.drawable.ic_main_title_advanced;
            case 3:
                return R.drawable.ic_main_title_pro;
            case 4:
                return R.drawable.ic_main_title_master;
            case 5:
                return R.drawable.ic_main_title_expert;
            case 6:
                return R.drawable.ic_main_title_guru;
            case 7:
                return R.drawable.ic_main_title_legend;
            default:
                return R.drawable.ic_main_title_beginner;
        }
    }
     /**
      * Returns the same icon for each level as getLevelDrawableId, including the beginner fallback
      * and the NullPointerException on a null level.
      */
     public Integer getLevelDrawableRedId() {
        switch (level) {
            case 1:
                return R.drawable.ic_main_title_beginner;
            case 2:
                return R.drawable.ic_main_title_advanced;
            case 3:
                return R.drawable.ic_main_title_pro;
            case 4:
                return R.drawable.ic_main_title_master;
            case 5:
                return R.drawable.ic_main_title_expert;
            case 6:
                return R.drawable.ic_main_title_guru;
            case 7:
                return R.drawable.ic_main_title_legend;
            default:
                return R.drawable.ic_main_title_beginner;
        }
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public Integer getToNext() {
        return toNext;
    }

    public void setToNext(Integer toNext) {
        this.toNext = toNext;
    }

    public Boolean getIsMax() {
        return isMax;
    }

    public void setIsMax(Boolean isMax) {
        this.isMax = isMax;
    }

    /**
     * Lists all four fields. ProfileData's toString includes this output for its rank.
     */
    @Override
    public String toString() {
        return "ProfileDataRank{" +
                "level=" + level +
                ", rank='" + rank + '\'' +
                ", toNext=" + toNext +
                ", isMax=" + isMax +
                '}';
    }
}
