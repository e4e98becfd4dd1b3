package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Patterns;

import com.galsalia.mediplus.pojo.PojoPatient;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Date helpers, small app helpers and the state the screens share. Dates are shown as
 * "dd-MM-yyyy" and sent to the server as "MM/dd/yyyy".
 */
public class DateUtils {

    public static final String DISPLAY_FORMAT = "dd-MM-yyyy";
    public static final String SERVER_FORMAT = "MM/dd/yyyy";

    /** The doctor's country is India; the SMS screens are offered only then. */
    public static boolean isIndia;
    public static boolean isLoggedIn;
    public static boolean pending;
    /** True until the dashboard has loaded its data once, so the first visit fetches it. */
    public static boolean dashboardSyncRequired = true;
    public static boolean dashboardRefreshRequired;
    public static boolean doctorSyncRequired;
    public static boolean symptomsSyncRequired;
    /** The local patient table no longer matches the server and must be fetched again. */
    public static boolean patientsOutdated;
    public static boolean patientDeleted;
    public static boolean treatmentDeleted;
    /** The local treatment table no longer matches the server and must be fetched again. */
    public static boolean treatmentUpdated;
    /** The doctor's country as the server last reported it. */
    public static String doctorCountry;
    /** Base64 PNG shown when the doctor has no photo: a plain grey square. */
    public static String defaultProfileImage = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mOYRyJgGNUwqmH4agAA/YvaEHqgOgQAAAAASUVORK5CYII=";
    /** The doctor's photo (Base64 PNG) after the last profile update; the default one until then. */
    public static String profileImage = defaultProfileImage;
    /** Patients in the order of the treatment form's patient spinner. */
    public static List<PojoPatient.PatientDetail> patientList = new ArrayList<>();
    /** Country names in English, sorted, after a "Select Country" placeholder at index 0. */
    public static List<String> countryList = new ArrayList<>();

    static {
        for (String code : Locale.getISOCountries()) {
            countryList.add(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
        }
        Collections.sort(countryList);
        countryList.add(0, "Select Country");
    }

    /**
     * First day of the current month and today, in the display format.
     */
    public static String[] getMonthRange() {
        SimpleDateFormat format = new SimpleDateFormat(DISPLAY_FORMAT, Locale.US);
        Calendar calendar = Calendar.getInstance();
        String today = format.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new String[]{format.format(calendar.getTime()), today};
    }

    /**
     * Today in the display format.
     */
    public static String today() {
        return new SimpleDateFormat(DISPLAY_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Reads a date in the display format ("dd-MM-yyyy") or the server format ("MM/dd/yyyy"),
     * telling them apart by the separator. Returns null when it is neither.
     */
    public static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(date.contains("/") ? SERVER_FORMAT : DISPLAY_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Turns a displayed (or already server-formatted) date into the server format "MM/dd/yyyy".
     * An empty text stays empty and a text that is no date is returned unchanged.
     */
    public static String formatDate(String date) {
        Date parsed = parseDate(date);
        if (parsed == null) {
            return date;
        }
        return new SimpleDateFormat(SERVER_FORMAT, Locale.US).format(parsed);
    }

    /**
     * Trims a person's name and starts each word with a capital letter.
     */
    public static String formatName(String name) {
        StringBuilder result = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(word.substring(0, 1).toUpperCase(Locale.getDefault())).append(word.substring(1));
        }
        return result.toString();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("DateUtils", e.getMessage());
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randomInRange(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * The form a password is kept in on the device: "salt:hash", a random salt and the password's PBKDF2 hash
     * under it, both Base64. A null password gives null.
     */
    public static String hashPassword(String password) {
        if (password == null) return null;
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, salt);
    }

    /**
     * True when the password is the one that hashPassword turned into stored; false for any other stored form.
     */
    public static boolean passwordMatches(String stored, String password) {
        try {
            byte[] salt = Base64.decode(stored.substring(0, stored.indexOf(':')), Base64.NO_WRAP);
            return MessageDigest.isEqual(hashPassword(password, salt).getBytes(), stored.getBytes());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String hashPassword(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the camera and storage permissions are held. Otherwise asks for them with request
     * code 123, which the calling activity handles in onRequestPermissionsResult.
     */
    public static boolean checkPermission(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 123);
                return false;
            }
        }
        return true;
    }

    /**
     * Puts the count as a red badge on the top layer of a menu icon; a count of 0 shows no badge.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, final int count) {
        final float density = context.getResources().getDisplayMetrics().density;
        Drawable badge = new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                if (count == 0) {
                    return;
                }
                Rect bounds = getBounds();
                float radius = Math.min(bounds.width(), bounds.height()) / 4f;
                float x = bounds.right - radius;
                float y = bounds.top + radius;
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, radius, paint);
                paint.setColor(Color.WHITE);
                paint.setTextSize(10 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(count), x, y - (paint.descent() + paint.ascent()) / 2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
        icon.mutate();
        icon.setDrawable(icon.getNumberOfLayers() - 1, badge);
        icon.invalidateSelf();
    }

    /**
     * Whether a prescription SMS can go out: it names the doctor and the patient, so both names
     * are needed, and the monthly or the package quota must have an SMS left.
     */
    public static boolean canSendSms(String doctorName, int smsRemaining, int packageRemaining, String patientName) {
        return doctorName != null && !doctorName.trim().isEmpty() && patientName != null
                && !patientName.trim().isEmpty() && (smsRemaining > 0 || packageRemaining > 0);
    }

    /**
     * The app's page in the Play Store.
     */
    public static String getLikeUsUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Opens the app's store page in the Play Store app, or in the browser when that is missing.
     */
    public static void openPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getLikeUsUrl(context))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
