package com.ss.common;

import android.app.Application;

/** The application: keeps itself reachable for code that has no context at hand. */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
