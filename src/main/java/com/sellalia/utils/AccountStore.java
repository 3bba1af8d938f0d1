/*
 * Stores and restores accounts as Gson JSON strings in the settings through PrefsUtils. save
 * writes the JSON and load reads and parses it. remove overwrites the key with an empty string,
 * which load then treats as no account.
 */
package com.sellalia.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sellalia.common.bean.QqAccount;

/**
 * Saved login accounts: one QqAccount as Gson JSON under each key "QQ_Account"+n or
 * "GP_Account"+n of the settings.
 */
public class AccountStore {
    private AccountStore() {
    }

    /** The account saved under key, or null when there is none. */
    public static QqAccount load(Gson gson, PrefsUtils prefs, String key) {
        String json = prefs.getString(key);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, QqAccount.class);
        } catch (JsonParseException e) {
            Logger.warn("AccountStore", "bad account under " + key + ": " + e);
            return null;
        }
    }

    public static void save(QqAccount account, Gson gson, PrefsUtils prefs, String key) {
        prefs.putString(key, gson.toJson(account));
    }

    /** Forgets the account under key. */
    public static void remove(PrefsUtils prefs, String key) {
        prefs.putString(key, "");
    }
}
