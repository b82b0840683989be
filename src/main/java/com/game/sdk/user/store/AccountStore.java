/*
 * Keeps this device's accounts as one JSON array of [name, password, code] triples, under the key
 * "accounts" in a private preferences file. Each method reads and parses the whole array, and the
 * writers store it back in full with apply. Saving appends without looking for an existing name,
 * so a name can appear twice; indexOf finds the first match.
 */
package com.game.sdk.user.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The accounts used on this device (name, password, code), the last saved one last.
 */
public class AccountStore {
    private static AccountStore instance;
    private final SharedPreferences sp;

    private AccountStore(Context context) {
        sp = context.getSharedPreferences("sdk_accounts", Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity.
            instance = new AccountStore(context.getApplicationContext());
        }
        return instance;
    }

    private JSONArray accounts() {
        try {
            return new JSONArray(sp.getString("accounts", "[]"));
        } catch (JSONException e) {
            // Stored text that won't parse counts as no accounts.
            return new JSONArray();
        }
    }

    public boolean hasAccount(String name) {
        return indexOf(accounts(), name) >= 0;
    }

    public void saveAccount(String name, String password, String code) {
        JSONArray list = accounts();
        list.put(new JSONArray().put(name).put(password).put(code));
        sp.edit().putString("accounts", list.toString()).apply();
    }

    public void removeAccount(String name) {
        JSONArray list = accounts();
        // An absent name gives -1, which removes nothing. A duplicated name loses only its first
        // entry.
        list.remove(indexOf(list, name));
        sp.edit().putString("accounts", list.toString()).apply();
    }

    /**
     * The last saved account as {name, password, code}, or null.
     */
    public String[] getLastAccount() {
        JSONArray list = accounts();
        if (list.length() == 0) {
            return null;
        }
        // The last element is the most recent save. For example, after saving a and then b, this
        // returns b's triple.
        JSONArray a = list.optJSONArray(list.length() - 1);
        return new String[]{a.optString(0), a.optString(1), a.optString(2)};
    }

    private static int indexOf(JSONArray list, String name) {
        for (int i = 0; i < list.length(); i++) {
            if (name.equals(list.optJSONArray(i).optString(0))) {
                return i;
            }
        }
        return -1;
    }
}
