package com.aldetia.accountant.exam.loginAndVip.wechatpay;

/**
 * Holds an openid and an access token as public fields for JSON binding.
 */
public class WechatLoginModel {
    public String openid;
    public String access_token;
}
