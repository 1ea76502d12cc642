/*
 * Receives WeChat's callback intent, passes it to the SDK, and finishes in every case, so it never
 * stays on screen. Only a successful pay response starts MainActivity; any other response just
 * closes.
 */
package com.welrerel.picturebook.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrerel.picturebook.manager.WXManager;
import com.welrerel.picturebook.ui.main.MainActivity;

/**
 * WeChat's pay result. A paid one brings the main screen to the front with "isBuyOk", which asks
 * the server for the user; the server alone says whether the order was paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A separate API object is created here instead of WXManager's; handleIntent then calls
        // onReq or onResp on this activity.
        this.api = WXAPIFactory.createWXAPI(this, WXManager.APP_ID, false);
        this.api.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both the type and ERR_OK must match, so any other response routed here opens nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isBuyOk", true);
            // CLEAR_TOP with SINGLE_TOP reuses a running main screen, which gets the extra through
            // onNewIntent, and drops the screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
        }
        this.finish();
    }
}
