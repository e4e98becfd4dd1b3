package unnamed;

import android.content.Context;
import android.content.Intent;

import com.galsalia.mediplus.log.MyLogEventReciver;

/**
 * Removes the old day files of the log: the work is done by MyLogEventReciver, which this sends
 * an explicit broadcast to.
 */
public class LogCleaner {

    public static void removeOldLogs(Context context) {
        context.sendBroadcast(new Intent(context, MyLogEventReciver.class));
    }
}
