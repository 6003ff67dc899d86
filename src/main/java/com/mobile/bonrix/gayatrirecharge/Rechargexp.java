package com.mobile.bonrix.gayatrirecharge;

import android.app.Application;
import android.os.StrictMode;

public class Rechargexp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The screens send some of their requests from the main thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
