/*
 * Keeps the app's settings in one private SharedPreferences file behind a single shared instance.
 * Plain values pass straight through. Lists are written as JSON text with Gson and read back
 * through readList, which treats a missing or unreadable entry as absent. The two column lists
 * fall back to a copy of the default ids.
 */
package com.sellalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's settings, one SharedPreferences file. Lists are stored as Gson JSON arrays.
 * Missing keys read as "", 0 (or the given default), false and empty lists.
 */
public class PrefsUtils {
    /** Name of the preferences file. */
    public static final String FILE = "ql_settings";
    /** Key of the T-quote column ids, in display order. */
    public static final String KEY_TXBJ_FIELDS = "txbj_fields";
    /** Key of the contract-filter (hybj) column ids, in display order. */
    public static final String KEY_HYBJ_FIELDS = "hybj_fields";
    /** Column ids shown until the user orders them (see FileFormatter for their titles). */
    public static final List<Integer> DEFAULT_FIELDS = Arrays.asList(5, 6, 17, 72, 73, 23, 160);

    private static PrefsUtils instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private PrefsUtils(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The instance of the application that context belongs to (one per application). */
    public static synchronized PrefsUtils getInstance(Context context) {
        // The application context is kept rather than the caller's, so an activity passed in is
        // not held by the static instance. When getApplicationContext returns null, the given
        // context is used.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by identity, so a different application object replaces the
        // instance. synchronized keeps two threads from each building one.
        if (instance == null || instance.appContext != app) {
            instance = new PrefsUtils(app);
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** The string list saved under key; an empty list when there is none. */
    public List<String> getStringList(String key) {
        List<String> list = readList(key, new TypeToken<List<String>>() { }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    /** Saves list under key (list first, as the callers write it). */
    public void putList(List<String> list, String key) {
        // A null list is stored as "[]", which reads back as an empty list.
        putString(key, gson.toJson(list == null ? new ArrayList<String>() : list));
    }

    /** The T-quote column ids; {@link #DEFAULT_FIELDS} until some are saved. */
    public List<Integer> getTxbjFields() {
        return getIntList(KEY_TXBJ_FIELDS);
    }

    public void putTxbjFields(List<Integer> fields) {
        // A null list is written as the JSON text "null". readList returns that as null, and
        // getIntList turns it into the defaults.
        putString(KEY_TXBJ_FIELDS, gson.toJson(fields));
    }

    /** The contract-filter column ids; {@link #DEFAULT_FIELDS} until some are saved. */
    public List<Integer> getFieldList() {
        return getIntList(KEY_HYBJ_FIELDS);
    }

    public void saveFieldList(List<Integer> fields) {
        putString(KEY_HYBJ_FIELDS, gson.toJson(fields));
    }

    private List<Integer> getIntList(String key) {
        List<Integer> list = readList(key, new TypeToken<List<Integer>>() { }.getType());
        // Returns a new ArrayList so callers can add or remove items. Arrays.asList is fixed-size
        // and backs the shared constant. A saved empty list also reads as the defaults.
        return list == null || list.isEmpty() ? new ArrayList<>(DEFAULT_FIELDS) : list;
    }

    /**
     * The type argument carries the element type, so Gson builds Integers rather than its default
     * Doubles for JSON numbers.
     */
    private <T> List<T> readList(String key, java.lang.reflect.Type type) {
        String json = prefs.getString(key, "");
        if (json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.warn("PrefsUtils", "bad list under " + key + ": " + e);
            return null;
        }
    }
}
