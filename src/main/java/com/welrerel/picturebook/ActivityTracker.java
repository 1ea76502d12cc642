/*
 * Keeps App.isAppInForeground up to date from activity pause and resume. Pausing any activity
 * other than SplashActivity clears the flag. Resuming the activity that was last paused, or
 * SplashActivity, sets the flag again and schedules a ResumeCallback on the application's handler.
 * lastPausedActivity is the only state carried between the two callbacks.
 */
package com.welrerel.picturebook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import data.cache.ResumeCallback;
import com.orhanobut.logger.Logger;

final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    final App app;

    /**
     * Local class name of the most recently paused activity; it starts empty, so no resume matches
     * before the first pause.
     */
    String lastPausedActivity;

    ActivityTracker(App app) {
        this.app = app;
        lastPausedActivity ="";
    }

    @Override
    public void onActivityPaused(Activity activity) {
        lastPausedActivity = activity.getLocalClassName();
        if(!"SplashActivity".equals(activity.getClass().getSimpleName())) {
            App.isAppInForeground = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(activity.getLocalClassName().equals(lastPausedActivity) || "SplashActivity".equals(activity.getClass().getSimpleName())) {
            App.isAppInForeground = true;
            // Fires 600 ms later and only on these return resumes; moving from one activity to a
            // different one resumes a name other than the one paused, so nothing is posted.
            app.mainHandler.postDelayed(new ResumeCallback(),600);
            Logger.d("回到应用");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }
    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
