/*
 * Returns the account_channel string resource, read through the App context on each call.
 */
package com.aldetia.accountant.exam.loginAndVip.model;

import com.aldetia.accountant.exam.App;
import com.aldetia.accountant.exam.R;

public class ChannelIdConfig {
    public static String getValue() {
        return App.getContext().getString(R.string.account_channel);
    }
}
