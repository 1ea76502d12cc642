/*
 * Passes splash ad outcomes to SplashActivity's gate. A click, skip or success goes through
 * proceedToMain's two-step check, while a failure opens the gate first so the app moves on at
 * once.
 */
package com.welrerel.picturebook.ui;

import app.splash.listener.SplashListener;

final class SplashAdListener implements SplashListener {
    final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail() {
        activity.canProceed = true;
        activity.proceedToMain();
    }

    @Override
    public void onClick() {
        activity.proceedToMain();
    }

    @Override
    public void onSkip() {
        activity.proceedToMain();
    }

    @Override
    public void onSuccess() {
        activity.proceedToMain();
    }
}
