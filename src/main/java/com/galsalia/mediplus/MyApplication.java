package com.galsalia.mediplus;

import android.app.Application;
import android.content.Context;

import unnamed.AppHelper;
import unnamed.AppSetup;
import unnamed.SdkModule;
import unnamed.SdkSetup;

/**
 * Application subclass whose onCreate runs the SDK and app setup, then stores the context and an
 * AppHelper on the shared instance.
 */
public class MyApplication extends Application {

    public static final String TAG = MyApplication.class
            .getSimpleName();

    private static MyApplication instance;
    private Context context;
    private AppHelper helper;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
            return instance;
        } else {

            return instance;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHelper(AppHelper helper) {
        this.helper = helper;
    }

    public Context getContext() {

        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkSetup.initialize(this, new SdkModule());
        AppSetup.install(this);
        // The guard means the context and helper are set only while context is still null.
        if (context == null) {
            context = this;
            MyApplication.getInstance().setContext(context);
            helper = new AppHelper();
            MyApplication.getInstance().setHelper(helper);
        }

    }
}
