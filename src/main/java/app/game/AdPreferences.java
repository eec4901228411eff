/*
 * Converts ad settings between a JSON object and typed fields. The string constructor reads each
 * key and turns the five list values into int arrays through the inner AdPrefList. toJson writes
 * the same keys back by reusing one AdPrefList and swapping its values array. A bad entry inside a
 * list is only printed, and that array's slots from the bad entry onward stay 0, whereas a missing
 * key or a non-JSON body fails the whole constructor.
 */
package app.game;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad settings read from and written to JSON. The five lists travel as comma-separated integer
 * strings such as "1,2,3".
 */
public final class AdPreferences {
    private static String KEY_APP_NAME = "AppName";
    private static String KEY_APP_VERSION = "AppVersion";
    private static String KEY_GOOGLE_PREF_AD = "GooglePrefAd";
    private static String KEY_NON_GOOGLE_PREF_AD = "NonGooglePrefAd";
    private static String KEY_PRIORITY_SPACE_AD = "PrioritySpaceAd";
    private static String KEY_NON_PRIORITY_SPACE_AD = "NonPrioritySpaceAd";
    private static String KEY_APP_DAYS_LIMIT_AD = "AppDaysLimitAd";

    public int[] appDaysLimitAd;
    public int[] googlePrefAd;
    public int[] nonGooglePrefAd;
    public int[] prioritySpaceAd;
    public int[] nonPrioritySpaceAd;
    public int appDaysLimit;

    private static String KEY_APP_DAYS_LIMIT = "AppDaysLimit";

    private String appName;
    private String appVersion;

    /**
     * Leaves every field null or zero, so the arrays must be assigned before toJson can serialize
     * them.
     */
    public AdPreferences() {

    }

    /**
     * A missing key or parse error throws IllegalArgumentException, so no half-read config is used.
     */
    public AdPreferences(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            appName = obj.getString(KEY_APP_NAME);
            appVersion = obj.getString(KEY_APP_VERSION);

            AdPrefList list = new AdPrefList(obj.getString(KEY_GOOGLE_PREF_AD));
            this.googlePrefAd = list.values;

            String nonPrefAd = obj.getString(KEY_NON_GOOGLE_PREF_AD);
            list = new AdPrefList(nonPrefAd);
            this.nonGooglePrefAd = list.values;

            String prioritySpaceAd = obj.getString(KEY_PRIORITY_SPACE_AD);
            list = new AdPrefList(prioritySpaceAd);
            this.prioritySpaceAd = list.values;

            String nonPrioritySpaceAd = obj.getString(KEY_NON_PRIORITY_SPACE_AD);
            list = new AdPrefList(nonPrioritySpaceAd);
            this.nonPrioritySpaceAd = list.values;

            String appDaysLimitAd = obj.getString(KEY_APP_DAYS_LIMIT_AD);
            list = new AdPrefList(appDaysLimitAd);
            this.appDaysLimitAd = list.values;

            // AppDaysLimit is read with getInt as a single number rather than split like the list
            // keys.
            this.appDaysLimit = obj.getInt(KEY_APP_DAYS_LIMIT);

        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_APP_NAME, appName);
            jsonObject.put(KEY_APP_VERSION, appVersion);
            // One AdPrefList serves all five arrays; each assignment to values changes what the
            // next toString writes, so each put must follow its own assignment.
            AdPrefList pl = new AdPrefList(googlePrefAd);
            jsonObject.put(KEY_GOOGLE_PREF_AD, pl.toString());

            pl.values = nonGooglePrefAd;
            jsonObject.put(KEY_NON_GOOGLE_PREF_AD, pl.toString());

            pl.values = prioritySpaceAd;
            jsonObject.put(KEY_PRIORITY_SPACE_AD, pl.toString());

            pl.values = nonPrioritySpaceAd;
            jsonObject.put(KEY_NON_PRIORITY_SPACE_AD, pl.toString());

            pl.values = appDaysLimitAd;
            jsonObject.put(KEY_APP_DAYS_LIMIT_AD, pl.toString());
            jsonObject.put(KEY_APP_DAYS_LIMIT, appDaysLimit);
        } catch (Exception ex) {
            // Any failure here, such as a still-null array, is printed and the JSON built up to
            // that point is still returned.
            System.out.println("Error will create json string from object");
        }
        return jsonObject.toString();
    }

    public String toString() {
        return toJson();
    }

    /**
     * Inner, non-static class, so each instance is bound to the enclosing AdPreferences, which is
     * kept in owner; it converts between an int array and comma-separated text.
     */
    public final class AdPrefList {
        int[] values;
        private AdPreferences owner;

        public AdPrefList(int... arr) {
            this.owner = AdPreferences.this;
            this.values = arr;
        }

        public AdPrefList(String value) {
            this.owner = AdPreferences.this;
            // Splitting "4,7" gives {"4","7"} and values {4,7}; an entry with a space such as " 7"
            // fails parseInt, and an empty string splits to one empty token that fails too, giving
            // {0}.
            String[] strArr = value.split(",");
            values = new int[strArr.length];
            try {
                for (int i = 0; i < strArr.length; i++) {
                    values[i] = Integer.parseInt(strArr[i]);
                }
            } catch (Exception ex) {
                System.out.println("Error AdPref while casting...");
            }

        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            // Commas go only between entries: {1,2,3} gives "1,2,3", {5} gives "5" and an empty
            // array gives an empty string.
            for (int i = 0; i < values.length; i++) {
                buf.append(values[i]);
                if (i != values.length - 1) {
                    buf.append(",");
                }
            }
            return buf.toString();
        }
    }

    public enum AdPrefKind {
        CB(1), MM(2);
        public int code;

        AdPrefKind(int value) {
            this.code = value;
        }
    }

}
