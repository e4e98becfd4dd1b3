/*
 * Robolectric tests of the app's logging to one file per day and the cleanup of old log files.
 * Before each test a line is logged so the log folder exists, and the first directory under
 * external storage is taken as that folder. day() names the file for today plus an offset. One
 * test plants files from three and two days ago, launches the app, and expects only the older file
 * removed, with set lines in today's file. The other checks the day count on fixed dates and that
 * a null message is logged.
 */
package com.galsalia.mediplus;

import android.os.Environment;

import com.galsalia.mediplus.log.MyLogEventReciver;
import com.galsalia.mediplus.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import unnamed.Logger;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @Rule
    public final AppDriver app = new AppDriver();
    private File dir;

    /** The folder of the day files: the one the first log line goes to. */
    @org.junit.Before
    public void logFolder() {
        Logger.info("LogTest", "start");
        // Takes the first directory listed, which is the right folder only while it is the sole
        // directory there.
        dir = Environment.getExternalStorageDirectory().listFiles(File::isDirectory)[0];
    }

    /** The app logs to its folder's dd-MM-yyyy_log.txt; the splash schedules LogCleaner, whose broadcast makes MyLogEventReciver delete the logs more than two days old. */
    @Test
    public void splashRemovesOldLogs() throws Exception {
        Backend.start();
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File old = day(-3), kept = day(-2);
        assertTrue(old.createNewFile() && kept.createNewFile());
        app.launch();
        app.until(LoginActivity.class);
        app.pass(4);
        assertFalse(old.exists());
        assertTrue(kept.exists());
        String today = new String(Files.readAllBytes(day(0).toPath()), "UTF-8");
        assertTrue(today, today.contains(" I/MediPlus: SplashScreenActivity Removing old log files\n"));
        assertTrue(today, today.contains(" E/MyLogEventReciver: Invoked to delete the files\n"));
        assertTrue(today, today.matches("(?s)(\\d\\d:\\d\\d:\\d\\d\\.\\d{3} [DIE]/[^\\n]*\\n)+"));
    }

    /** The receiver counts calendar days, not 24-hour spans; a null message is logged as "null". */
    @Test
    public void daysAreCalendarDaysAndNullIsLogged() throws Exception {
        // 23:59 on the 1st to 00:01 on the 3rd is just over a day of clock time, yet it counts as
        // 2.
        assertEquals(2, MyLogEventReciver.countDaysBetween(at(1, 23, 59), at(3, 0, 1)));
        assertEquals(0, MyLogEventReciver.countDaysBetween(at(3, 0, 1), at(3, 23, 59)));
        // Reversed order gives 0, not a negative count.
        assertEquals(0, MyLogEventReciver.countDaysBetween(at(3, 0, 1), at(1, 0, 1)));
        Logger.debug("LogTest", null);
        assertTrue(new String(Files.readAllBytes(day(0).toPath()), "UTF-8").endsWith(" D/LogTest: null\n"));
    }

    private File day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new File(dir, new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime()) + "_log.txt");
    }

    private static java.util.Date at(int day, int hour, int minute) {
        // A fixed date keeps these results independent of the day the test runs.
        return new GregorianCalendar(2026, Calendar.MARCH, day, hour, minute).getTime();
    }
}
