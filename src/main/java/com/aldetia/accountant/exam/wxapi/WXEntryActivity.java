/*
 * Entry activity that the WeChat SDK starts with its results. handleIntent dispatches the intent
 * to onReq or onResp, responses go on to WechatAuth, and the activity always closes. It depends on
 * WechatAuth.register having set the api.
 */
package com.aldetia.accountant.exam.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.aldetia.accountant.exam.util.WechatAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WechatAuth.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatAuth.handleResp(resp);
        finish();
    }
}
