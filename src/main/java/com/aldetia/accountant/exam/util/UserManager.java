/*
 * Keeps the logged-in user as Gson JSON under the key "user", in preferences that are also named
 * "user". isLogin only checks that the key exists. getUser parses the JSON back and gives null
 * when nothing is stored, and saveUser replaces the record through apply.
 */
package com.aldetia.accountant.exam.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldetia.accountant.exam.App;
import com.aldetia.accountant.exam.loginAndVip.model.User;
import com.google.gson.Gson;

public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private static final String KEY = "user";

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return prefs().contains(KEY);
    }

    public User getUser() {
        return new Gson().fromJson(prefs().getString(KEY, null), User.class);
    }

    public void saveUser(User user) {
        prefs().edit().putString(KEY, new Gson().toJson(user)).apply();
    }
}
