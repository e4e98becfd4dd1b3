/*
 * Application subclass that, when the process starts, sets up Crashlytics through Fabric and
 * installs MultiDex. It then hands this context and a new AppHelper to a lazily created shared
 * instance, which other code reaches through getInstance.
 */
package com.galsalia.mediplus;

import android.app.Application;
import android.content.Context;

import unnamed.AppHelper;
import android.support.multidex.MultiDex;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class
            .getSimpleName();

    private static MyApplication instance;
    private Context context;
    private AppHelper helper;

    /**
     * The shared instance is built with new on the first call, so it is a different object from
     * the one Android starts. It holds only what onCreate passes into it through setContext and
     * setHelper.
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
        Fabric.with(this, new Crashlytics());
        MultiDex.install(this);
        // The context field is set inside this block, so the setup runs once per object even if
        // onCreate were called again.
        if (context == null) {
            context = this;
            MyApplication.getInstance().setContext(context);
            helper = new AppHelper();
            MyApplication.getInstance().setHelper(helper);
        }

    }
}
