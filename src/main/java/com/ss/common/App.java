package com.ss.common;

import android.app.Application;

import galvinex.com.news.ads.api.AppOpenManager;

/** The application: keeps itself reachable for code that has no context at hand, and starts the app-open ads. */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // offers app-open ads on the resume of every activity that takes them
        new AppOpenManager(this).fetchAd();
    }
}
