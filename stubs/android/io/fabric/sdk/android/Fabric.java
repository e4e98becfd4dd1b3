// Stand-in for Fabric's io.fabric.sdk.android.Fabric: with() only records the kits; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The one Fabric instance of the process, holding the application context and the kits it was
 * started with.
 */
public class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    /** Starts Fabric with the given kits on the first call; later calls return that instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                    new ArrayList<>(Arrays.asList(kits)));
            for (Kit kit : kits) {
                Log.d("Fabric", "Initializing " + kit.getIdentifier());
            }
        }
        return singleton;
    }
}
