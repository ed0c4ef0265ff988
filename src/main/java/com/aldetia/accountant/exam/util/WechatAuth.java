/*
 * Wraps the WeChat Open SDK login. register creates the shared IWXAPI and registers it.
 * setCallback stores the listener on the single instance and sends an auth request. handleResp
 * runs when the SDK's reply arrives and routes the result to that stored listener. register must
 * run before setCallback or any reply, because both use the static api.
 */
package com.aldetia.accountant.exam.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatAuth {
    public static IWXAPI api;
    private static final WechatAuth INSTANCE = new WechatAuth();
    private Callback callback;

    public static void register(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    public static WechatAuth getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        // With no WeChat client installed, the callback fails at once and no request is sent.
        if (!api.isWXAppInstalled()) {
            callback.onFail();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    public static void handleResp(BaseResp resp) {
        Callback callback = INSTANCE.callback;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onFail();
        }
    }

    public interface Callback {
        void onCancel();

        void onFail();

        void onSuccess(String code);
    }
}
