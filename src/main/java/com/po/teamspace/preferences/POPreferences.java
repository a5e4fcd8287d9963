/*
 * Keeps the signed-in user's session and navigation state in one private SharedPreferences file,
 * through typed static accessors that all go through prefs(). Each accessor pairs a fixed key with
 * the string, int or boolean helper or with the Gson helpers, so the setter that writes a key
 * fixes its stored type. The first access of any kind also fills the static baseUrl, and setUrl
 * keeps it in step afterwards. ApiClient reads getUrl on every call and rebuilds Retrofit when the
 * value changes.
 */
package com.po.teamspace.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.po.teamspace.R;
import com.po.teamspace.models.DynamicFilterNew.DynamicSubDataModel;
import com.po.teamspace.models.bpm_newlist.BpmColumnDataModel;
import com.po.teamspace.models.obsstructureModel.OBSDataModel;
import com.po.teamspace.models.project_list.ProjectItemListModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * All app settings live in one SharedPreferences file. Lists and maps are stored as Gson JSON.
 * Strings default to "", numbers to 0 and flags to false. A getter and a setter whose names
 * differ (getLogoutlfag/setLogoutflag, getGrantList/setGrantsList, ...) share one key.
 */
public class POPreferences {
    /**
     * Every accessor reads and writes this one file, opened private to the app.
     */
    private static final String FILE = "TeamSpacePrefs";
    private static final Gson gson = new Gson();
    /** The stored base URL, kept for Utils.getImageUrl, which has no Context. */
    public static String baseUrl;

    /**
     * baseUrl is set only while it is null, from the stored "Url" or else the base_url resource.
     * After that only setUrl changes it, so code that reads baseUrl needs at least one prefs call
     * to have run first.
     */
    private static SharedPreferences prefs(Context c) {
        SharedPreferences p = c.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        if (baseUrl == null) baseUrl = p.getString("Url", c.getString(R.string.base_url));
        return p;
    }

    private static String str(Context c, String key) {
        // A missing key yields "", so a caller cannot tell an unset value from an empty one.
        return prefs(c).getString(key, "");
    }

    private static void put(Context c, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after the call already sees the new value.
        prefs(c).edit().putString(key, value).apply();
    }

    /**
     * Reading a key as a different type than it was written with throws ClassCastException, so
     * each key must keep the type of its setter.
     */
    private static int num(Context c, String key) {
        return prefs(c).getInt(key, 0);
    }

    private static void put(Context c, String key, int value) {
        prefs(c).edit().putInt(key, value).apply();
    }

    private static boolean flag(Context c, String key) {
        return prefs(c).getBoolean(key, false);
    }

    private static void put(Context c, String key, boolean value) {
        prefs(c).edit().putBoolean(key, value).apply();
    }

    /** Returns null when nothing is stored under the key. */
    private static <T> T json(Context c, String key, Type type) {
        // A null default, rather than "", lets an unset key be told apart from one that holds JSON
        // text.
        String s = prefs(c).getString(key, null);
        return s == null ? null : gson.<T>fromJson(s, type);
    }

    /**
     * Gson writes a null value as "null", which reads back as null, so storing null behaves like
     * an unset key.
     */
    private static void putJson(Context c, String key, Object value) {
        put(c, key, gson.toJson(value));
    }

    public static String getUsername(Context c) { return str(c, "Username"); }
    public static void setUsername(Context c, String v) { put(c, "Username", v); }

    /** The account id as a string; callers parse it with Long.parseLong. */
    public static String getUten(Context c) { return str(c, "Uten"); }
    public static void setUten(Context c, String v) { put(c, "Uten", v); }

    public static String getProfile(Context c) { return str(c, "Profile"); }
    public static void setProfile(Context c, String v) { put(c, "Profile", v); }

    public static String getEmail(Context c) { return str(c, "Email"); }
    public static void setEmail(Context c, String v) { put(c, "Email", v); }

    public static String getUserImage(Context c) { return str(c, "UserImage"); }
    public static void setUserImage(Context c, String v) { put(c, "UserImage", v); }

    public static void setAdmin(Context c, boolean v) { put(c, "Admin", v); }

    public static int getCompanyId(Context c) { return num(c, "CompanyId"); }
    public static void setCompanyId(Context c, int v) { put(c, "CompanyId", v); }

    public static int getCustomerId(Context c) { return num(c, "CustomerId"); }
    public static void setCustomerId(Context c, int v) { put(c, "CustomerId", v); }

    public static String getToken(Context c) { return str(c, "Token"); }
    public static void setToken(Context c, String v) { put(c, "Token", v); }

    /** The backend base URL without a trailing slash (the API lives under {url}/api/). */
    public static String getUrl(Context c) {
        // Read fresh on every call, unlike baseUrl, so a changed setting reaches ApiClient on its
        // next getClient.
        return prefs(c).getString("Url", c.getString(R.string.base_url));
    }
    /**
     * Assigns the static first and then stores it, so Utils.getImageUrl sees the new base before
     * the write reaches disk.
     */
    public static void setUrl(Context c, String v) { put(c, "Url", baseUrl = v); }

    public static String getLoginPIN(Context c) { return str(c, "LoginPIN"); }
    public static void setLoginPIN(Context c, String v) { put(c, "LoginPIN", v); }

    /** The PIN change date; "" means the PIN must be reset. */
    public static String getpin(Context c) { return str(c, "pin"); }
    public static void setpin(Context c, String v) { put(c, "pin", v); }

    /** "" until a PIN was verified on the server, then "Login". */
    public static String getLogoutlfag(Context c) { return str(c, "Logoutflag"); }
    public static void setLogoutflag(Context c, String v) { put(c, "Logoutflag", v); }

    public static boolean getsetSaasEnabled(Context c) { return flag(c, "SaasEnabled"); }
    public static void setSaasEnabled(Context c, boolean v) { put(c, "SaasEnabled", v); }

    public static boolean isnetworkfirst(Context c) { return flag(c, "networkfirst"); }
    public static void setnetworkfirst(Context c, boolean v) { put(c, "networkfirst", v); }

    public static void setfirsttimelogin(Context c, String v) { put(c, "firsttimelogin", v); }

    public static String getOBSSTRUCTURE(Context c) { return str(c, "OBSSTRUCTURE"); }
    public static void setOBSSTRUCTURE(Context c, String v) { put(c, "OBSSTRUCTURE", v); }

    public static boolean getISOBCENABLED(Context c) { return flag(c, "ISOBCENABLED"); }
    public static void setISOBCENABLED(Context c, boolean v) { put(c, "ISOBCENABLED", v); }

    /** Never null: an empty list when nothing is stored. */
    public static List<Integer> getGrantList(Context c) {
        // The TypeToken makes Gson build Integer elements; with a raw List, JSON numbers would
        // come back as Double.
        List<Integer> l = json(c, "GrantList", new TypeToken<ArrayList<Integer>>() {}.getType());
        return l == null ? new ArrayList<Integer>() : l;
    }
    public static void setGrantsList(Context c, List<Integer> v) { putJson(c, "GrantList", v); }

    /** Null when nothing is stored. */
    public static List<OBSDataModel> getOBSList(Context c) {
        return json(c, "OBSList", new TypeToken<ArrayList<OBSDataModel>>() {}.getType());
    }
    public static void setOBSList(Context c, List<OBSDataModel> v) { putJson(c, "OBSList", v); }

    public static String getLevel_Path(Context c) { return str(c, "Level_Path"); }
    public static void setLevel_Path(Context c, String v) { put(c, "Level_Path", v); }

    public static int getParentSelectedNodePLElement(Context c) { return num(c, "ParentSelectedNodePLElement"); }
    public static void setParentSelectedNodePLElement(Context c, int v) { put(c, "ParentSelectedNodePLElement", v); }

    public static int getLastchildSelectedNodePLElement(Context c) { return num(c, "LastchildSelectedNodePLElement"); }
    public static void setLastchildSelectedNodePLElement(Context c, int v) { put(c, "LastchildSelectedNodePLElement", v); }

    public static void setLastSelectedNodeName(Context c, String v) { put(c, "LastSelectedNodeName", v); }

    /** Null when nothing is stored. */
    public static List<ProjectItemListModel> getPinnedModel(Context c) {
        return json(c, "PinnedModel", new TypeToken<ArrayList<ProjectItemListModel>>() {}.getType());
    }
    public static void setPinnedModelList(Context c, List<ProjectItemListModel> v) { putJson(c, "PinnedModel", v); }

    /** Never null: an empty list when nothing is stored. */
    public static List<BpmColumnDataModel> getRecentObejctList(Context c) {
        // Stored under "RecentObjectList", which is spelled differently from this getter. A null
        // result is replaced by a new empty list, which is not stored until the setter runs.
        List<BpmColumnDataModel> l = json(c, "RecentObjectList", new TypeToken<ArrayList<BpmColumnDataModel>>() {}.getType());
        return l == null ? new ArrayList<BpmColumnDataModel>() : l;
    }
    public static void setRecentObjectList(Context c, List<BpmColumnDataModel> v) { putJson(c, "RecentObjectList", v); }

    /** Object id -> viewed row. Null when nothing is stored. */
    public static HashMap<Integer, BpmColumnDataModel> getViewedHashMap(Context c) {
        // JSON object keys are strings, so an id is written as, for example, "42" and turned back
        // into an Integer through the TypeToken.
        return json(c, "ViewedHashMap", new TypeToken<HashMap<Integer, BpmColumnDataModel>>() {}.getType());
    }
    public static void setViewedHashMap(Context c, HashMap<Integer, BpmColumnDataModel> v) { putJson(c, "ViewedHashMap", v); }

    /**
     * Written as a JSON array, with each DynamicSubDataModel serialized field by field by
     * reflection.
     */
    public static void setfilterList(Context c, List<DynamicSubDataModel> v) { putJson(c, "filterList", v); }

    /**
     * The set is written as a JSON array in its iteration order; a HashSet holds no duplicates, so
     * none appear in the array.
     */
    public static void setunfoldedIndexesList(Context c, HashSet<Integer> v) { putJson(c, "unfoldedIndexesList", v); }
}
