/*
 * Deletes dated log files from the DOCTOR_DIARY_LOGS folder on external storage when the broadcast
 * arrives. onReceive reads the date from the start of each file name, up to the first underscore.
 * countDaysBetween measures whole calendar days from that date to today, after startOfDay moves
 * both to midnight. Files more than two days old are removed.
 */
package com.galsalia.mediplus.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.Logger;

public class MyLogEventReciver extends BroadcastReceiver {

    private static final String TAG = MyLogEventReciver.class.getSimpleName();

    /**
     * Counts midnights by stepping the earlier day forward one calendar day at a time, so the time
     * of day is ignored: 23:50 on one day to 00:10 the next gives 1. If oldDate falls on or after
     * newDate's day, the loop never runs and the result is 0.
     */
    public static long countDaysBetween(Date oldDate, Date newDate) {
        Calendar sDate = startOfDay(oldDate);
        Calendar eDate = startOfDay(newDate);

        long daysBetween = 0;
        while (sDate.before(eDate)) {
            sDate.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    /**
     * Uses the default time zone, so day boundaries follow the device's clock setting.
     */
    public static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error(TAG, "Invoked to delete the files");
        // A name that does not parse as a date is skipped. Any exception stops the loop; the
        // remaining files wait for the next broadcast.
        try {
            String path = Environment.getExternalStorageDirectory() + File.separator + "DOCTOR_DIARY_LOGS";
            Logger.debug(TAG, "Path: " + path);
            File dir = new File(path);
            // listFiles returns null if the folder is missing or unreadable. The length access on
            // the next line then throws, and the catch block ends the run.
            File[] logFiles = dir.listFiles();

            Logger.debug(TAG, "Size: " + logFiles.length);

            for (int i = 0; i < logFiles.length; i++) {

                Logger.debug(TAG, "FileName:" + logFiles[i].getName());

                String[] nameParts = logFiles[i].getName().split("_");

                if (nameParts != null && nameParts.length > 0) {
                    Logger.debug(TAG, nameParts[0]);
                    // Given a ParsePosition, parse returns null instead of throwing on a mismatch,
                    // and it ignores any text after a date that matches dd-MM-yyyy.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                    Date oldDate = format.parse(nameParts[0], new ParsePosition(0));
                    if (oldDate == null) {
                        continue;
                    }
                    Date newDate = new Date(System.currentTimeMillis());
                    long dateDiff = countDaysBetween(oldDate, newDate);
                    // Keeps files dated today and the two days before. A file dated three days
                    // back gives 3 and is deleted.
                    if (dateDiff > 2) {
                        boolean deleted = logFiles[i].delete();
                        if (deleted)
                            Logger.debug(TAG, "Old log file dated" + oldDate.toString() + "deleted successfully");
                    }
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "Error while deleting log file..");
        }
    }
}
