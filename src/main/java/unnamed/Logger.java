/*
 * Each level method writes the message to logcat and then passes it to write, which appends a
 * timestamped line to that day's file. The short names and the log and logError overloads only
 * forward, the last two under the default tag.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to logcat and appends each line to the day's file in the log folder on external
 * storage, named "dd-MM-yyyy_log.txt" (MyLogEventReciver deletes the old ones by that date).
 * A null message is logged as "null".
 */
public class Logger {

    private static final String DEFAULT_TAG = "MediPlus";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void log(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void logError(String msg) {
        error(DEFAULT_TAG, msg);
    }

    /**
     * Synchronized so lines from different threads are appended one at a time. One Date both names
     * the file and stamps the line, so the two agree on the day even across midnight.
     */
    private static synchronized void write(String level, String tag, String msg) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DOCTOR_DIARY_LOGS");
        Date now = new Date();
        File file = new File(dir, new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(now) + "_log.txt");
        try {
            // When the folder is missing and cannot be created, the line is dropped with no
            // warning.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": " + msg + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // Reported with Log.w directly, because calling error() here would call write again.
            Log.w(DEFAULT_TAG, "log file not written: " + e.getMessage());
        }
    }
}
