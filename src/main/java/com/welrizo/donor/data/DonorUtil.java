/*
 * Formats donor blood group, rhesus factor, Kell factor and sex as display text. Codes are
 * compared with DonorApp constants and text comes from string resources of the application
 * context, so that context must exist before any call.
 */
package com.welrizo.donor.data;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.convert.ParseUser;

public class DonorUtil {

    /**
     * The "BloodGroup" and "BloodRh" values must be Integer or null; any other type makes the cast
     * throw ClassCastException.
     */
    public static String getBloodStr(ParseUser user) {
        return getBloodStr((Integer) user.get("BloodGroup"), (Integer) user.get("BloodRh"));
    }

    /**
     * Builds the group text first and then appends the rhesus text. Unmatched or null parts add
     * nothing, so a known rhesus with an unknown group gives only the rhesus text, and two nulls
     * give "".
     */
    public static String getBloodStr(Integer bloodGroup, Integer rezusFactor) {
        String blood = "";

        if (!(bloodGroup == null)) {
            if (bloodGroup.equals(DonorApp.GROUP_1)) {
                blood = DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_blood_1);
            } else if (bloodGroup.equals(DonorApp.GROUP_2)) {
                blood = DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_blood_2);
            } else if (bloodGroup.equals(DonorApp.GROUP_3)) {
                blood = DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_blood_3);
            } else if (bloodGroup.equals(DonorApp.GROUP_4)) {
                blood = DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_blood_4);
            }
        }

        if (rezusFactor != null) {
            if (rezusFactor.equals(DonorApp.REZUS_MINUS)) {
                blood += DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_rezus_minus);
            } else if (rezusFactor.equals(DonorApp.REZUS_PLUS)) {
                blood += DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_rezus_plus);
            }
        }

        return blood;
    }
    /**
     * Unlike getBloodStr, a null or unknown code here gives "-" instead of an empty string.
     */
    public static String getBloodGroupStr(Integer bloodGroup) {
        if (bloodGroup != null) {
            if (bloodGroup.equals(DonorApp.GROUP_1)) {
                return DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_blood_1);
            } else if (bloodGroup.equals(DonorApp.GROUP_2)) {
                return DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_blood_2);
            } else if (bloodGroup.equals(DonorApp.GROUP_3)) {
                return DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_blood_3);
            } else if (bloodGroup.equals(DonorApp.GROUP_4)) {
                return DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_blood_4);
            }
        }
        return "-";
    }

    /**
     * Like getBloodGroupStr, a null or unmatched code returns "-".
     */
    public static String getRhesusFactorStr(Integer rhesusFactor) {
        if (rhesusFactor != null) {
            if (rhesusFactor.equals(DonorApp.REZUS_MINUS)) {
                return DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_rezus_minus);
            } else if (rhesusFactor.equals(DonorApp.REZUS_PLUS)) {
                return DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_rezus_plus);
            }
        }
        return "-";
    }

    /**
     * The == comparison unboxes the argument, so null throws NullPointerException. Any value other
     * than 1, such as 2, gives "kell -".
     */
    public static String getKellFactorStr(Integer kellFactor) {
        if (kellFactor == 0) {
            return "kell -";
        } else if (kellFactor == 1) {
            return "kell +";
        }
        return "kell -";
    }

    /**
     * The "Sex" value must be Integer or null, or the cast throws ClassCastException.
     */
    public static String getSexStr(ParseUser user) {
        return getSexStr((Integer) user.get("Sex"));
    }

    public static String getSexStr(Integer sex) {

        // Null and any unmatched code both end in the same default resource text.
        if (sex == null) return DonorApp.getAppContext().getResources().getString(R.string.form_text_view_value_default);

        if (sex.equals(DonorApp.SEX_MALE)) return DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_male);
        if (sex.equals(DonorApp.SEX_FEMALE)) return DonorApp.getAppContext().getResources().getString(R.string.dialog_field_title_female);
        return DonorApp.getAppContext().getResources().getString(R.string.form_text_view_value_default);
    }
}
