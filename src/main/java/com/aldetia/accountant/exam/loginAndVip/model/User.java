/*
 * Account data saved as JSON by UserManager. An isVip of 0 means not VIP, as the login, VIP and
 * paid-item checks read it. password is filled with the hashed value before saving.
 */
package com.aldetia.accountant.exam.loginAndVip.model;

public class User {
    private String username;
    private String nickName;
    private String loginType;
    private String password;
    private int isVip;

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
