// Stand-in for com.crashlytics.android.Crashlytics (the crash-reporting Fabric kit): it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash-reporting kit, known to Fabric by the SDK's identifier.
 */
public class Crashlytics extends Kit {

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android.crashlytics";
    }
}
