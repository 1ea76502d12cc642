/*
 * Receives callbacks from the WeChat Open SDK. onCreate and onNewIntent hand the incoming intent
 * to IWXAPI.handleIntent, which calls onReq or onResp here. A login response's code goes to
 * WxLoginPresenter, which reports back through this activity's LoginView methods. On success it
 * shows a toast, reloads study history and opens the buy, VIP conversion or main screen chosen by
 * "from". Requests from WeChat, failed logins and empty codes all just close the activity.
 */
package com.welrerel.picturebook.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dotools.umlibrary.UMPostUtils;
import com.welrerel.picturebook.R;
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;
import com.welrerel.picturebook.manager.StudyManager;
import com.welrerel.picturebook.manager.WXManager;
import com.welrerel.picturebook.ui.LoginWXActivity;
import com.welrerel.picturebook.ui.main.MainActivity;
import com.welrerel.picturebook.ui.my.ConvertVipActivity;
import com.welrerel.picturebook.ui.pay.BuyActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import com.orhanobut.logger.Logger;

import org.jetbrains.annotations.NotNull;

import app.login.LoginPresenter;
import app.login.LoginView;
import album.presenter.WxLoginPresenter;

public class WXEntryActivity  extends Activity implements IWXAPIEventHandler,LoginView {

    private static String TAG = "MicroMsg.WXEntryActivity";
    private IWXAPI api;
    private LoginPresenter mLoginPresenter;

    public WXEntryActivity() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wxentry);
        // The API must exist before handleIntent below and before any later onNewIntent call uses
        // it.
        this.api = WXAPIFactory.createWXAPI(this, WXManager.APP_ID, false);
        // The presenter gets this activity as both context and view, so its results return to
        // LoginSuccess or LoginError.
        this.mLoginPresenter = new WxLoginPresenter(this, this);
        try {
            Intent intent = this.getIntent();
            this.api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent consistent with the callback that handleIntent is
        // about to dispatch.
        this.setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch(req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                this.goToGetMsg();
                break;
            // This type carries a ShowMessageFromWX.Req, which is why the cast below is safe for this
            // branch only.
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                this.goToShowMsg((ShowMessageFromWX.Req)req);
                break;
            default:
        }

        // Every request type, including unknown ones, closes the activity once it has been
        // handled.
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a login answer, cast to SendAuth.Resp, is handled; any other response leaves the
        // activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp sp = (SendAuth.Resp)resp;
            String auth_code = sp.code;
            if (auth_code != null) {
                // The activity stays open while the presenter exchanges the code, and it closes
                // later in LoginSuccess or LoginError.
                this.mLoginPresenter.loginByWxCode(this, auth_code);
            } else {
                Logger.d("wx code is null");
                this.finish();
            }
        }

    }

    private final void goToGetMsg() {
        Logger.d("goToGetMsg");
        this.finish();
    }

    private final void goToShowMsg(ShowMessageFromWX.Req showReq) {
        Logger.d("goToShowMsg");
        this.finish();
    }

    public final void showLoginSuccess(final String from) {
        Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
        StudyManager.Companion.getInstance().initHistoryList();
        // For example, "pay" opens BuyActivity and "vip" opens ConvertVipActivity. Any other value
        // opens MainActivity with isWxAuthOk and the original "from".
        if (from.equals("pay")) {
            this.startActivity(new Intent(this, BuyActivity.class));
        } else if (from.equals("vip")) {
            this.startActivity(new Intent(this, ConvertVipActivity.class));
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isWxAuthOk", true);
            intent.putExtra("from", from);
            // A new task, so the start still works when this activity finishes right afterwards.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }

    }

    @Override
    public void setPresenter(@NotNull LoginPresenter presenter) {

    }

    @Override
    public void refreshHaveAlbumList(@NotNull List<? extends CourseAlbumDbEntity> albumList) {

    }

    @Override
    public void refreshUI(@NotNull String erroMsg) {

    }

    @Override
    public void LoginSuccess(@NotNull String from, String presentName) {
        Logger.d("微信登录成功 LoginSuccess - loginByWxCode :from:" + from);
        UMPostUtils.INSTANCE.onEvent(this, "wechat_sign_up_succeed");
        // Only a success reported by the code exchange opens the next screen. Other successes skip
        // straight to finish.
        if (presentName.equals("loginByWxCode")) {
            // The presenter may report from a background thread, and starting activities and
            // toasts needs the UI thread.
            runOnUiThread(() -> showLoginSuccess(from));
            // Closes the separate WeChat login screen, if one is showing, so the user does not
            // return to it.
            if (LoginWXActivity.getInstance() != null) LoginWXActivity.getInstance().finish();
        }

        // Runs for every success, whatever presentName is.
        this.finish();
    }

    @Override
    public void LoginError(@NotNull String erroMsg) {
        // Failures only close the activity; erroMsg is neither shown nor logged.
        this.finish();
    }

}
