/*
 * Static helpers for an Android app, most of which read and write one private SharedPreferences
 * file named "pref": region, district and city choices, filter switches, an auth token, a user id,
 * viewed story ids and several one-time flags. Many getters guard a null Context and substitute
 * fixed defaults when a key is missing, so callers get a value before anything is saved; setters
 * and getters without that guard need a live Context. Two setters also clear the stored
 * offers-loaded time, which ties district changes to that timestamp. The rest compute and format
 * distances, parse and format date strings in a Russian locale, pick Russian plural word forms,
 * convert lists to and from JSON with Gson, and handle the status bar, network state and email
 * checks.
 */
package com.welrizo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Utils {

    /**
     * Keys inside the "pref" file; each flag getter below reads its key with a false default, so
     * an unset switch reads as off.
     */
    private static final String USE_FAVORITE = "usefavorite";
    private static final String USE_SATURDAY_FILTER = "usesaturdayfilter";
    private static final String USE_MY_GROUP_FILTER = "usemygroupfilter";
    private static final String USE_GIVE_CODES_FILTER = "useGiveCodesFilter";
    private static final String USE_HONOR_MOSCOW_FILTER = "useHonorMoscowFilter";
    private static final String USE_HONOR_SPB_FILTER = "useHonorSpbFilter";
    /**
     * These keys are public so code outside this class can refer to the same entries; the two
     * ON_AUTH keys hold the raw JSON strings written by setUserCityOnAuth.
     */
    public static final String REGION_ON_AUTH = "regionOnAuth";
    public static final String CITY_ON_AUTH = "cityOnAuth";
    public static final String IS_CITY_CHOOSEN_ON_AUTH = "isCityChoosenOnAuth";
    public static final String IS_USER_EMAIL_LOGIN = "IS_USER_EMAIL_LOGIN";
    public static final String IS_FCM_SENT = "IS_FCM_SENT";
    private static final String IS_HEALTHY_FOOD_DATA = "isAcceptaleBeforeDonation";
    public static final String IS_USER_RATE_APP = "IS_USER_RATE_APP";


    /**
     * Location.distanceBetween writes the distance in metres into the first element of the array
     * it is given, so a one-element array is enough; dividing by 1000 returns kilometres, e.g.
     * 2500 m gives 2.5.
     */
    public static float getDistanceToLoation(double latitudeFrom, double  longitudeFrom, double latitudeTo, double longitudeTo ) {
        float[] distance = new float[1];
        Location.distanceBetween(latitudeFrom, longitudeFrom, latitudeTo, longitudeTo,  distance);
        return distance[0] / 1000;
    }

    public static String convetrDistanceToKilimetrs(float f) {
        // Rounds to one decimal place using the default locale's separator, so 2.34f becomes "2.3
        // км" or "2,3 км" depending on the device locale.
        return String.format(Locale.getDefault(), "%.1f км", f);
    }

    /**
     * A null Context, a missing key and a stored -1 all give 35, because -1 serves as the
     * missing-key sentinel; a real value of -1 can therefore never be read back.
     */
    public static Integer getRegionIdFromSharedPref(Context context) {
        Integer x = context != null ?
                context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getInt("regionId", -1) :
                -1;
        return x == -1 ? 35 : x;
    }

    /**
     * Writes id and name in one commit, which blocks until the file is written; regionId must be
     * non-null because putInt takes a primitive int.
     */
    public static void setRegionIdFromSharedPref(Integer regionId, String cityName, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putInt("regionId", regionId);
        editor.putString("regionName", cityName);
        editor.commit();
    }

    public static void setSexSharedPref(Integer gender, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putInt("sex", gender);
        editor.commit();
    }

    /**
     * Returns 0 both for a null Context and when nothing was saved, so a stored 0 cannot be told
     * apart from an unset value.
     */
    public static Integer getSexSharedPref(Context context) {
        return  context != null ?
                context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getInt("sex", 0)
                        : 0;
    }

    /**
     * Unlike getRegionIdFromSharedPref this reads without a null check, so the Context must be
     * non-null; a missing key or a stored -1 gives 113.
     */
    public static Integer getDistrictIdFromSharedPref(Context context) {
        Integer x =
                context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getInt("district", -1);
        return x == -1 ? 113 : x;
    }

    /**
     * Maps the -1 sentinel to null, so callers get null when no id was saved or after
     * setLastCancelCityIdPref(null).
     */
    public static Integer getLastCancelCityIdPref(Context context) {
        Integer x = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getInt("lastCancelCityId", -1);
        return x == -1 ? null : x;
    }

    /**
     * A null Context makes this a no-op; otherwise a null id removes the key instead of storing a
     * sentinel.
     */
    public static void setLastCancelCityIdPref(Integer districtId, Context context) {
        if(context == null){
            return ;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        if(districtId != null){
            editor.putInt("lastCancelCityId", districtId);
        }else{
            editor.remove("lastCancelCityId");
        }
        editor.commit();
        // Removing the offers-loaded time makes getOffersLoadedTime return 0 until a new time is
        // saved.
        saveOfferLoadedTime(context, null);
    }

    /**
     * Returns null only for a null Context; a missing name falls back to the fixed default
     * literal, the same one getCityLineFromSharedPref uses.
     */
    public static String getDistrictNameFromSharedPref(Context context) {
        if(context == null){
            return null;
        }
       String districtName =  context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getString("districtName", null);
        return districtName == null ? "Москва" : districtName;
    }


    /**
     * Writes the "district" and "districtName" keys read by getDistrictIdFromSharedPref and
     * getDistrictNameFromSharedPref, then clears the offers-loaded time just as
     * setLastCancelCityIdPref does.
     */
    public static void setDistrictFromSharedPref(Integer districtId, String districtName, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putInt("district", districtId);
        editor.putString("districtName", districtName);
        editor.commit();
        saveOfferLoadedTime(context, null);
    }

    /**
     * A null Context gives null and a missing "cityLine" gives the default city literal;
     * setUserCityOnAuth also writes this key from the first city in its list.
     */
    public static String getCityLineFromSharedPref(Context context) {
        if(context == null){
            return null;
        }
        String cityName = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString("cityLine", null);
        return cityName == null ? "Москва" : cityName;
    }

    /**
     * Stores the text that getCityLineFromSharedPref returns; passing null removes the key,
     * because SharedPreferences treats putString with a null value as a removal.
     */
    public static void setCityLineToSharedPref(String districtId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("cityLine", districtId);
        editor.commit();
    }

    /**
     * String counterpart of getDistrictIdFromSharedPref, with the same "113" fallback when nothing
     * is stored; a null Context gives null.
     */
    public static String getDistrictIdLineFromSharedPref(Context context) {
        if(context == null){
            return null;
        }
        String regionId = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString("districtIdLine", null);
        return regionId == null ? "113" : regionId;
    }

    /**
     * setUserCityOnAuth writes this key with the first city's id converted by toString.
     */
    public static void setDistrictIdLineToSharedPref(String regionId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("districtIdLine", regionId);
        editor.commit();
    }

    public static void setDonationCityForHonorMoscowToSharedPref(String cityId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("donationCity", cityId);
        editor.commit();
    }

    /**
     * A null Context gives null, but a missing key gives an empty string, so callers must handle
     * both.
     */
    public static String getDonationCityForHonorMoscowFromSharedPref(Context context) {
        if(context == null){
            return null;
        }
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString("donationCity", "");
    }

    public static void setDonationCityForHonorSpbToSharedPref(String cityId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("donationCitySpb", cityId);
        editor.commit();
    }

    /**
     * Same contract as the Moscow variant, stored under its own "donationCitySpb" key.
     */
    public static String getDonationCityForHonorSpbFromSharedPref(Context context) {
        if(context == null){
            return null;
        }
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString("donationCitySpb", "");
    }

    /**
     * Same null and empty-string contract as the donation city getters.
     */
    public static String getUserCityFromSharedPref(Context context) {
        if(context == null){
            return null;
        }
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString("userCity", "");
    }

    public static void setUserCityToSharedPref(String cityId, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("userCity", cityId);
        editor.commit();
    }

    public static void setUseFavoriteSharedPref(Boolean useFav, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(USE_FAVORITE, useFav);
        editor.commit();
    }

    /**
     * Reads without a null check, like the other flag getters below, so the Context must be
     * non-null; a missing key reads as false.
     */
    public static Boolean getUseFavoriteSharedPref(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getBoolean(USE_FAVORITE, false);
    }

    public static void setUseMyGroupFilterSharedPref(Boolean useFav, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(USE_MY_GROUP_FILTER, useFav);
        editor.commit();
    }

    public static Boolean getUseMyGroupFilterSharedPref(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getBoolean(USE_MY_GROUP_FILTER, false);
    }

    public static void setUseSaturdayFilterSharedPref(Boolean useFav, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(USE_SATURDAY_FILTER, useFav);
        editor.commit();
    }

    /**
     * This setter and those below it use apply, which updates the in-memory values at once and
     * writes to disk in the background, whereas the earlier setters use commit and wait for the
     * write.
     */
    public static void setUseGiveGodesFilterSharedPref(Boolean useFav, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(USE_GIVE_CODES_FILTER, useFav);
        editor.apply();
    }

    public static Boolean getUseGiveCodesFilterSharedPref(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getBoolean(USE_GIVE_CODES_FILTER, false);
    }

    public static void setUseHonorMoscowFilterSharedPref(Boolean useFav, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(USE_HONOR_MOSCOW_FILTER, useFav);
        editor.apply();
    }

    public static Boolean getUseHonorMoscowFilterSharedPref(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getBoolean(USE_HONOR_MOSCOW_FILTER, false);
    }

    public static void setUseHonorSpbFilterSharedPref(Boolean useFav, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(USE_HONOR_SPB_FILTER, useFav);
        editor.apply();
    }

    public static Boolean getUseHonorSpbFilterSharedPref(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getBoolean(USE_HONOR_SPB_FILTER, false);
    }

    public static void setUseHealthyFoodFilterSharedPref(Boolean useFav, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_HEALTHY_FOOD_DATA, useFav);
        editor.apply();
    }

    /**
     * Reads the same IS_HEALTHY_FOOD_DATA key that setUseHealthyFoodFilterSharedPref writes, so
     * both must keep using that constant.
     */
    public static Boolean getHealthyFoodFilterSharedPref(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getBoolean(IS_HEALTHY_FOOD_DATA, false);
    }

    public static Boolean getUseSaturdayFilterSharedPref(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getBoolean(USE_SATURDAY_FILTER, false);
    }

    /**
     * A null Context does nothing; a null time removes the entry, which is how the district
     * setters above reset it.
     */
    public static void saveOfferLoadedTime(Context context, Long time) {
        if(context != null){
            SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
            if(time != null){
                editor.putLong("offersLoadedTime", time);
            }else{
                editor.remove("offersLoadedTime");
            }
            editor.apply();
        }
    }

    /**
     * Returns 0 for a null Context, a null preferences object or a missing key, so 0 means that no
     * load time is stored.
     */
    public static long getOffersLoadedTime(Context context) {
        long time = 0L;
        if(context != null){
            SharedPreferences shared = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            if(shared != null){
                time = shared.getLong("offersLoadedTime", 0L);
            }
        }
        return time;
    }

    /**
     * Removes every entry in the "pref" file, including the token, user id, filters and location
     * choices, not just one group.
     */
    public static void clearPref(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Parses the day.month.year text as midnight in the default time zone; a null or unparseable
     * input throws inside the try, the exception is swallowed, and the result stays false.
     */
    public static boolean isExpiresInWeek(String expDate) {
        boolean result = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", new Locale("RU"));
            long time = sdf.parse(expDate).getTime();
            time = time - System.currentTimeMillis();
            // A date already past returns false, and that includes today, because its midnight has
            // already gone by.
            if (time < 0) {
                return false;
            }
            // TimeUnit truncates toward zero, so 7 days 23 hours becomes 7 and counts, while a
            // full 8 days becomes 8 and does not.
            long days = TimeUnit.DAYS.convert(time, TimeUnit.MILLISECONDS);
            result = days <= 7;
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Parses a timestamp whose offset is matched by the Z pattern, for example +0300, and
     * reformats it as a zero-padded day plus the full month name in the Russian locale; any parse
     * failure yields "-".
     */
    public static String formatOfferEndDate(String expDate){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", new Locale("RU"));
            Date date = sdf.parse(expDate);

            sdf = new SimpleDateFormat("dd MMMM", new Locale("RU"));
            return sdf.format(date);
        }catch (Exception ex){
        }
        return "-";
    }

    /**
     * Parses a plain year-month-day date; a null or unparseable input returns "-".
     */
    public static String formatDonorCodeEndDate(String expDate){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("RU"));
            Date date = sdf.parse(expDate);

            // Unlike formatOfferEndDate, the "d" pattern drops the leading zero, so the fifth day
            // prints as "5" rather than "05".
            sdf = new SimpleDateFormat("d MMMM", new Locale("RU"));
            return sdf.format(date);
        }catch (Exception ex){
        }
        return "-";
    }

    /**
     * The parsed date is midnight at the start of that day in the default time zone, so a code
     * counts as expired from the first moment of its end date; unparseable input returns false.
     */
    public static Boolean isDonorCodeExpires(String expDate){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("RU"));
            Date date = sdf.parse(expDate);
            return (date.getTime() - System.currentTimeMillis()) < 0;
        }catch (Exception ex){
        }
        return false;
    }

    /**
     * Keys for the auth token, viewed story ids and user id; the STORIES value has to match the
     * "stories" literal that getViewedStories reads.
     */
    private static final String TOKEN = "token";
    private static final String STORIES = "stories";
    private static final String USER_ID = "userid";

    /**
     * An empty or null token removes the key, so getToken then returns null rather than an empty
     * string; commit finishes the write before returning.
     */
    public static void setToken(Context context, String token){
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        if(TextUtils.isEmpty(token)){
            editor.remove(TOKEN);
        }else{
            editor.putString(TOKEN, token);
        }
        editor.commit();
    }

    public static String getToken(Context context){
        return context != null ?
                context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString(TOKEN, null):
                null;
    }

    /**
     * A null Context gives null, but no saved stories gives an empty string; passing that to
     * storiesFromJson gives a null list, not an empty one.
     */
    public static String getViewedStories(Context context){
        return context != null ?
                context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getString("stories", "")
                : null;
    }

    public static void setViewedStories(Context context, String json){
        SharedPreferences.Editor editor =
                context
                    .getSharedPreferences("pref", Context.MODE_PRIVATE)
                    .edit();
        editor.putString(STORIES, json);
        editor.commit();
    }

    /**
     * Serializes the id list as a JSON array such as [3,7].
     */
    public static String storiesToJson(ArrayList<Integer> ids){
        Gson gson = new Gson();
        String s = gson.toJson(ids);
        return s;
    }

    public static ArrayList<Integer> storiesFromJson(String json){
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Integer
        // elements; without it Gson would produce Double values.
        Type listType = new TypeToken<ArrayList<Integer>>(){}.getType();
        ArrayList<Integer> list = gson.fromJson(json, listType);
        return list;
    }


    /**
     * Same rule as setToken: an empty or null id clears the stored user id.
     */
    public static void setUserId(Context context, String userId){
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        if(TextUtils.isEmpty(userId)){
            editor.remove(USER_ID);
        }else{
            editor.putString(USER_ID, userId);
        }
        editor.commit();
    }

    /**
     * Returns null for a null Context, a null preferences object or a missing id.
     */
    public static String getUserId(Context context){
        String res = null;
        if(context != null){
            SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            if(sp != null){
                res = sp.getString(USER_ID, null);
            }
        }
        return res;
    }

        /**
         * Chooses among the one, few and many forms using only the last two digits of the absolute
         * count, as traced below.
         */
        public static String declOfNum(Integer number, String[] titles) {

        // Russian plural forms: index 0 - one, 1 - few, 2 - many
        Integer[] cases = {2, 0, 1, 1, 1, 2};

        // The sign is dropped so a negative count takes the same form as its absolute value.
        number = number > 0 ? number : -number;
        // If the last two digits are 5 to 19 the form is 2, e.g. 12, or 111 because 111 % 100 is
        // 11. Otherwise the last digit indexes cases, with digits 5 to 9 capped to index 5: 21
        // gives cases[1] = 0, 3 gives cases[3] = 1, and 0 and 25 give 2.
        return titles[(number % 100 > 4 && number % 100 < 20) ? 2 : cases[(number % 10 < 5) ? number % 10 : 5]];
    }

    /**
     * Each of these helpers passes its noun forms in one, few, many order to declOfNum and returns
     * only the word, not the number.
     */
    public static String donationStringForCount(Integer count) {
        return declOfNum(count, new String[]{"донация", "донации", "донаций"});
    }

    public static String stationsStringForCount(Integer count) {
        return declOfNum(count, new String[]{"учреждение", "учреждения", "учреждений"});
    }


    public static String donationStringForCountCapital(Integer count) {
        return declOfNum(count, new String[]{"Донация", "Донации", "Донаций"});
    }

    /**
     * These forms begin with a space so the result can be appended directly after the number.
     */
    public static String reviewsStringForCount(Integer count) {
        return declOfNum(count, new String[]{" отзыв", " отзыва", " отзывов"});
    }

    public static String ratingCountStringForCount(Integer count) {
        return declOfNum(count, new String[]{" оценка", " оценки", " оценок"});
    }

    /**
     * The three forms come from string resources in one, few, many order, so the Context must be
     * non-null.
     */
    public static String inviteFritendsStringForCount(Context context, Integer count) {
        return declOfNum(count, new String[]{context.getString(R.string.friends_text_header0),
                context.getString(R.string.friends_text_header1),
                context.getString(R.string.friends_text_header2)});
    }

    /**
     * Stores both raw JSON strings, then copies the first city's name into cityLine and its id
     * into districtIdLine. Both are only touched when the city list is non-empty.
     */
    public static void setUserCityOnAuth(Context context, String regionJson, String cityJson){
        // The raw JSON is stored first under the public ON_AUTH keys, which getUserRegionOnAuth
        // and getUserCityOnAuth read back.
        SharedPreferences.Editor editor =
                context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString(REGION_ON_AUTH, regionJson);
        editor.putString(CITY_ON_AUTH, cityJson);
        editor.apply();
            // cityJson is parsed unguarded, so malformed JSON throws here after the raw
            // strings were already stored. Null or empty JSON gives a null list and skips both
            // copies.
            ArrayList<RegionCityTreeDataCityList> cityLineList = cityFromJson(cityJson);
            if (cityLineList != null && !cityLineList.isEmpty()) {
                String name = cityLineList.get(0).getName();
                // A null name removes "cityLine", so getCityLineFromSharedPref would then return
                // its default.
                setCityLineToSharedPref(name, context);
                Integer id = cityLineList.get(0).getId();
                // With a null id the city line is still updated while districtIdLine keeps its
                // previous value.
                if (id != null) {
                    setDistrictIdLineToSharedPref(id.toString(), context);
                }
            }
    }

    /**
     * Unlike most getters here, a null Context gives an empty string instead of null, matching the
     * missing-key result.
     */
    public static String getUserRegionOnAuth(Context context){
        return context != null ?
                context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getString(REGION_ON_AUTH, "")
                : "";
    }

    public static String getUserCityOnAuth(Context context){
        return context != null ?
                context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getString(CITY_ON_AUTH, "")
                : "";
    }

    public static void setCityChoosenAfterAuth(Context context, Boolean firstTime){
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_CITY_CHOOSEN_ON_AUTH, firstTime);
        editor.apply();
    }

    /**
     * False for a null Context or when setCityChoosenAfterAuth has not stored a value.
     */
    public static boolean checkIfCityChoosen(Context context){
        return context != null ?
                context
                        .getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getBoolean(IS_CITY_CHOOSEN_ON_AUTH, false)
                :  false;

    }

    public static void setIfUserEmailLogin(Context context, Boolean userEmailLogin){
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_USER_EMAIL_LOGIN, userEmailLogin);
        editor.apply();
    }

    /**
     * Same pattern: false for a null Context or an unset flag.
     */
    public static boolean checkIfUserEmailLogin(Context context){
        return context != null ?
                context
                        .getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getBoolean(IS_USER_EMAIL_LOGIN, false)
                :  false;

    }
    public static void setIsUserRateApp(Context context, Boolean rateApp){
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_USER_RATE_APP, rateApp);
        editor.apply();
    }

    /**
     * False for a null Context or when setIsUserRateApp has not stored a value.
     */
    public static boolean checkIsUserRateApp(Context context){
        return context != null ?
                context
                        .getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getBoolean(IS_USER_RATE_APP, false)
                :  false;

    }

    public static void setIsFCMsent(Context context, Boolean isSent){
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_FCM_SENT, isSent);
        editor.apply();
    }

    /**
     * False for a null Context or when setIsFCMsent has not stored a value.
     */
    public static boolean checkIsFCMsent(Context context){
        return context != null ?
                context
                        .getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getBoolean(IS_FCM_SENT, false)
                :  false;

    }

    /**
     * Serializes the region list with Gson; regionFromJson reads the same shape back.
     */
    public static String regionToJson(ArrayList<RegionCityTreeData> regions){
        Gson gson = new Gson();
        String s = gson.toJson(regions);
        return s;
    }

    public static String cityToJson(ArrayList<RegionCityTreeDataCityList> cities){
        Gson gson = new Gson();
        String s = gson.toJson(cities);
        return s;
    }

    /**
     * The TypeToken keeps the element type, so each entry becomes a RegionCityTreeData; null or
     * empty JSON yields null.
     */
    public static ArrayList<RegionCityTreeData> regionFromJson(String json){
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<RegionCityTreeData>>(){}.getType();
        ArrayList<RegionCityTreeData> list = gson.fromJson(json, listType);
        return list;
    }

    /**
     * Same as regionFromJson for city entries; setUserCityOnAuth depends on it, including its null
     * result for empty input.
     */
    public static ArrayList<RegionCityTreeDataCityList> cityFromJson(String json){
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<RegionCityTreeDataCityList>>(){}.getType();
        ArrayList<RegionCityTreeDataCityList> list = gson.fromJson(json, listType);
        return list;
    }

    /**
     * Sets the color of statusbar
     *
     * @param activity activity
     * @param b        unused
     * @param color    color resource of statusbar
     */
    public static void setStatusBarColor(Activity activity, Boolean b, int color) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // setStatusBarColor only takes effect while the window draws system bar backgrounds, so
        // that flag is added first; color is a resource id resolved through ContextCompat.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, color));
    }

    /**
     * Treats a network that is still connecting as online; no active network gives false.
     */
    public static boolean isOnline(Activity cls) {
        ConnectivityManager connectivityManager = (ConnectivityManager) cls.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEmailValid(String email) {
        // Matches the whole string against the platform email pattern; email must be non-null
        // because the matcher cannot take null.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void setCurrentLocationToSharedPref(Context context, String location) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("currentLocation", location);
        editor.commit();
    }

    /**
     * A null Context gives null; no stored location gives an empty string.
     */
    public static String getCurrentLocationFromSharedPref(Context context) {
        if(context == null){
            return null;
        }
       String currentLocation =  context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString("currentLocation", "");
        return currentLocation;
    }

}
