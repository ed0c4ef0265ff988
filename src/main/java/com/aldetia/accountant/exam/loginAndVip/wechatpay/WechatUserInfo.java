package com.aldetia.accountant.exam.loginAndVip.wechatpay;

/**
 * Holds an openid, a nickname and an error code as public fields.
 */
public class WechatUserInfo {
    public String openid;
    public String nickname;
    public String errcode;
}
