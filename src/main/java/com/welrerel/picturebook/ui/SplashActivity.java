/*
 * Splash screen that shows the privacy dialog on first launch, then runs a permission check and a
 * splash ad, and finally opens MainActivity with the incoming isResume extra. The dialog listener,
 * the ad listener, the permission callbacks and the lifecycle methods all lead into showAd and
 * proceedToMain. canProceed works as a two-step gate. The first caller only sets it and the second
 * navigates, so the switch happens once the ad has ended and the activity is in the foreground.
 * onPause resets the gate.
 */
package com.welrerel.picturebook.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import splash.SplashBuilder;
import app.splash.SplashController;
import com.dotools.umlibrary.UMPostUtils;
import com.welrerel.picturebook.R;
import com.welrerel.picturebook.ui.main.MainActivity;
import com.welrerel.picturebook.utils.PrefsUtils;
import com.tools.permissions.library.DOPermissions;
import com.tools.permissions.library.easypermissions.EasyPermissions;
import dialogs.PrivacyDialog;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements DOPermissions.DOPermissionsCallbacks {

    // 当前页面需要申请的权限
    private String[] permissions = new String[]{};

    // 开屏容器
    private FrameLayout adContainer;
    private SplashController adView;
    private boolean resumeFromIntent = false;

    boolean canProceed = false;
    /**
     * Guards startSplash so that repeated permission or dialog callbacks start the ad only once.
     */
    boolean adShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adContainer = findViewById(R.id.container);
        if (getIntent() != null) {
            resumeFromIntent = getIntent().getBooleanExtra("isResume", false);
        }

        SplashBuilder builder = new SplashBuilder(this);
        builder.setContainer(adContainer);
        builder.useDefaultSize();
        builder.useDefaultTimeout();
        builder.useDefaultStyle();
        builder.setListener(new SplashAdListener(this));

        // Created before the dialog branch, so every later call to showAd finds a controller.
        adView = new SplashController(builder);

        //显示隐私协议弹窗
        if (PrefsUtils.getBoolean("isFirstAgreement", true)) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setListener(new PolicyAgreementListener(this));
            privacyDialog.show();
        } else {
            //已经处理过隐私协议选择
            //直接显示闪屏
            showAd();
        }
    }

    private void showAd() {
        if (adView != null) {
            if (!adShown) {
                adView.startSplash();
                adShown = true;
            }
        } else {
            // Without a controller the gate is opened first, so proceedToMain navigates at once.
            canProceed = true;
            proceedToMain();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user from leaving the splash screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void proceedToMain() {
        // Example: the ad finishes while the activity is resumed; onResume already set canProceed,
        // so this call navigates. If the ad is clicked, onPause clears the flag, this call sets
        // it, and the next onResume navigates.
        if (canProceed) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isResume", resumeFromIntent);
            startActivity(intent);
            // Finishing keeps the splash screen off the back stack.
            finish();
        } else {
            canProceed = true;
        }
    }

    void requestPermissions() {
        // Runtime permission requests exist only from API 23; below that the ad starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                DOPermissions.getInstance().requestPermissions(this, "运行程序需要权限", permissions);
            } else {
                // 已经申请权限
                showAd();
            }
        } else {
            showAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(@NonNull List<String> list) {
        // A denial does not block startup; the ad runs either way.
        showAd();
    }

    @Override
    public void onPermissionsGranted(@NonNull ArrayList<String> arrayList) {
        showAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);

        // The first resume only opens the gate; a resume that follows an ad callback finds it open
        // and navigates.
        if (canProceed) proceedToMain();
        else canProceed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
        // Closes the gate so that a callback arriving in the background waits for the next
        // onResume.
        canProceed = false;
    }
}
