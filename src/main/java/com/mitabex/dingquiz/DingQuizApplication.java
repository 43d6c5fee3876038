/*
 * Builds the AppOpenManager when the process starts, so its foreground observer is registered
 * before any activity runs.
 */
package com.mitabex.dingquiz;

import android.app.Application;

import com.mitabex.dingquiz.ApiHelper.AppOpenManager;

public class DingQuizApplication extends Application {
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
