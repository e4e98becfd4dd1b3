/*
 * Runs app startup. onCreate logs a hash of each signing certificate and the push token, then
 * requests runtime permissions. When the permission base class reports request code 200,
 * onPermissionResult shows the splash layout and asks the server for the current version under
 * response id 128. onResponse compares that version with the installed one and either continues
 * into setUpSplash or shows an update dialog. setUpSplash then opens the notification screen,
 * opens login after a delay, or, for an active stored user, requests this month's dashboard counts
 * under id 116. That reply is cached in preferences and static DateUtils fields before
 * DashboardActivity starts.
 */
package com.galsalia.mediplus.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoAppVersion;
import com.galsalia.mediplus.pojo.PojoDashboardMonthCount;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.ui.notification.NotificationActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.LogCleaner;
import unnamed.Logger;
import unnamed.ResponseListener;
import unnamed.HttpRequestTask;
import unnamed.PermissionActivity;
import unnamed.DateUtils;
import com.google.gson.Gson;

public class SplashScreenActivity extends PermissionActivity implements ResponseListener {

    /**
     * Prefixes the log lines written by scheduleLogCleanup.
     */
    private final String simpleClassName = SplashScreenActivity.this.getClass().getSimpleName();
    //waiting time for activity to be dismiss and next activity to be start
    private static int splashDelayMs = 3000;
    /**
     * Started in setUpSplash and cancelled before leaving; the id 116 branch of onResponse
     * dereferences it, which works because only setUpSplash leads to fetchDashboardData.
     */
    Animation logoAnimation;
    /**
     * Zero means no user; the delayed runnable in setUpSplash copies the stored id here before
     * fetchDashboardData sends it.
     */
    int userId = 0;
    private SharedPreferences profilePrefs;
    private static String TAG = SplashScreenActivity.class.getSimpleName();
    private ImageView logoImage;
    private Context context;
    /**
     * dateFrom and dateTo hold the current month range; dashboardCount becomes the JSON of the
     * reply data and stays null when the reply is rejected, yet it is still passed to the
     * dashboard.
     */
    private String dateFrom, dateTo, dashboardCount;
    private SharedPreferences smsPrefs;
    private SharedPreferences.Editor smsPrefsEditor;
    /**
     * Created only in setUpSplash, which is why onPermissionResult checks it for null before
     * showing or dismissing it.
     */
    private ProgressDialog progressDialog;
    private String pendingText = null;
    /**
     * Static, so the server-reported version stays readable after this activity finishes.
     */
    public static String appVersion;
    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so a null or other
     * value selects the optional update dialog.
     */
    private boolean forceUpdate = false;
    private String defaultText = "";

    /**
     * This method used to set all views and preference
     */
    private void setUpSplash() {
        // This preferences file receives the dashboard counts written in onResponse; the editor is
        // kept in a field for that branch.
        smsPrefs = getSharedPreferences("Sms detail Shread prefrences", MODE_PRIVATE);
        smsPrefsEditor = smsPrefs.edit();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        progressDialog.setCancelable(false);
        logoImage = (ImageView) findViewById(R.id.imgLogo);
        logoAnimation = AnimationUtils.loadAnimation(context, R.anim.clockwise);
        logoImage.startAnimation(logoAnimation);
        // The returned array holds the month start at index 0 and the month end at index 1;
        // fetchDashboardData formats both.
        String[] dates = DateUtils.getMonthRange();
        dateFrom = dates[0];
        dateTo = dates[1];
        // A notification launch skips login and the dashboard; the return keeps the delayed
        // navigation below from being scheduled.
        if (getIntent().hasExtra("notificationMessage")) {
            Intent intent = new Intent(SplashScreenActivity.this, NotificationActivity.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the target screen
            // cannot return to the splash.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("notificationMessage", getIntent().getStringExtra("notificationMessage"));
            startActivity(intent);
            finish();
            return;
        }
        profilePrefs = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        // A user counts as signed in only with a nonzero stored id and isActive set to true; if
        // either is missing, the user goes to login.
        if (profilePrefs.getInt(getString(R.string.user_id), 0) != 0 && profilePrefs.getBoolean("isActive", false)) {
            // Posts to the main looper after splashDelayMs, 3000 ms, so the logo animation plays
            // before any request or navigation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    userId = profilePrefs.getInt(getString(R.string.user_id), 0);
                    // Any country other than "India", including the "" default, clears isIndia; a
                    // successful dashboard reply later overwrites both fields.
                    DateUtils.doctorCountry = profilePrefs.getString("country", "");
                    if (profilePrefs.getString("country", "").equals("India"))
                        DateUtils.isIndia = true;
                    else
                        DateUtils.isIndia = false;
                    fetchDashboardData();

                }
            }, splashDelayMs);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Queues log cleanup for 3 s later; that runnable still runs on the main
                    // looper after this activity has finished.
                    scheduleLogCleanup();
                    if (!logoAnimation.hasEnded())
                        logoAnimation.cancel();
                    Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }, splashDelayMs);
        }
    }

    /**
     * this method used to get all data for dashboard
     */
    private void fetchDashboardData() {
        Logger.debug(TAG, "dashboard get data method invoked");
        // Names and values are paired by index, so User_Id goes with userId and DateFrom and
        // DateTo go with the formatted month bounds.
        String[] paramsName = {"User_Id", "DateFrom", "DateTo"};
        String[] paramsData = {String.valueOf(userId), DateUtils.formatDate(dateFrom), DateUtils.formatDate(dateTo)};
        try {
            // Id 116 routes the reply to the dashboard branch of onResponse.
            new HttpRequestTask(context, this, 116, paramsName, paramsData).execute("GetPatientDataCount");
        } catch (Exception e) {
            // If the task cannot be created or started, the error is only logged and no navigation
            // happens, so the splash stays open.
            Logger.error("splash activity", "" + e.getMessage());
        }
    }

    /**
     * This method used to remove old log file with the help of handler
     */
    private void scheduleLogCleanup() {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        try {
                            Logger.log(simpleClassName + " Splash screen Invoked");
                            Logger.log(simpleClassName + " Removing old log files");
                            // Errors from log removal are caught so that finish below still runs.
                            LogCleaner.removeOldLogs(SplashScreenActivity.this);
                        } catch (Exception e) {
                            Logger.logError(simpleClassName + " Error old log files " + e.getMessage());
                        }
                        finish();
                    }
                },
                3000L);
    }

    /**
     * Optional update: Yes opens the store and closes the app screen, while No resumes the same
     * startup path a matching version takes; the dialog is not cancelable, so the user must
     * choose.
     */
    void showUpdateDialog() {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.update_your_app))
                .setCancelable(false)
                .setMessage(getString(R.string.update_app_msg))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        DateUtils.openPlayStore(context);
                        finish();

                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues normal startup with the installed version and warns about it
                        // with a toast.
                        setUpSplash();
                        Toast.makeText(context, getString(R.string.update_error_msg), Toast.LENGTH_LONG).show();
                    }
                })
                .show();
    }


    @Override
    public void onPermissionResult(int requestCode) {
        // Only 200, the code passed to requestAppPermissions in onCreate, continues startup; the
        // layout is set here, so nothing is shown before permissions are handled.
        if (requestCode == 200) {
            setContentView(R.layout.splash_screen_activity);
            if (progressDialog != null)
                progressDialog.show();
            Log.d("Splash Activity", "App version method invoked");
            String[] appParamName = {"userid"};
            // The version query sends a fixed user id of "0".
            String[] appParamData = {"0"};
            try {
                // Id 128 routes the reply to the version branch of onResponse.
                new HttpRequestTask(context, this, 128, appParamName, appParamData).execute("Get_Version");
            } catch (Exception e) {
                // If the request cannot start, the dialog is dismissed and the error only logged,
                // so the screen stays on the splash layout.
                if (progressDialog != null)
                    progressDialog.dismiss();
                Log.e("Splash activity", " Error while executing get patient detail task");
            }
        }
    }

    /**
     * Callback listener at get back response from server
     *
     * @param result     string response from server
     * @param responseId unique response identifier
     */
    @Override
    public void onResponse(String result, int responseId) {
        // The literal results "No Internet" and "Error" are checked before responseId, and either
        // one closes the activity; a null result matches no branch and does nothing.
        if (result != null && result.compareTo("No Internet") == 0) {
            Logger.error(TAG, "internet not available");
            Toast.makeText(SplashScreenActivity.this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
            finish();
        } else if (result != null && result.compareTo("Error") == 0) {
            Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG).show();
            finish();
        } else {
            if (result != null && responseId == 128) {
                Log.d("app version Result", result);
                PojoAppVersion versionReply = new Gson().fromJson(result, PojoAppVersion.class);
                // The reply is accepted only with message "Success", non-null data and code 1;
                // otherwise a toast is shown and the activity finishes.
                if (versionReply.getResponseMessage().equals("Success") && versionReply.getResponseData() != null && versionReply.getResponseCode() == 1) {
                    SplashScreenActivity.appVersion = versionReply.getResponseData().get(0).getVersion();
                    // Exact string equality, so any difference counts as an update: a server "1.2"
                    // against an installed "1.2.0" opens a dialog.
                    if (SplashScreenActivity.appVersion.equals(DateUtils.getAppVersion(context))) {
                        setUpSplash();
                    } else {
                        forceUpdate = Boolean.parseBoolean(versionReply.getResponseData().get(0).getIsForceful());
                        if (forceUpdate)
                            showForceUpdateDialog();
                        else
                            showUpdateDialog();
                    }
                    Logger.debug("new Version", SplashScreenActivity.appVersion);
                } else {
                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            if (result != null && responseId == 116) {
                if (!logoAnimation.hasEnded())
                    logoAnimation.cancel();
                Logger.info(TAG, "dashboard response get successfully");
                PojoDashboardMonthCount monthCount;
                try {
                    monthCount = new Gson().fromJson(result, PojoDashboardMonthCount.class);
                    // A null message on the first item means the server reported no error, and it
                    // is checked together with code 1 and "Success".
                    if (monthCount != null
                            && monthCount.getResponseData() != null
                            && monthCount.getResponseData().get(0).getMessage() == null
                            && monthCount.getResponseCode() == 1
                            && monthCount.getResponseMessage().equals("Success")) {
                        dashboardCount = new Gson().toJson(monthCount.getResponseData());

                        //store sms details
                        smsPrefsEditor.putString("Dashboard count", dashboardCount);
                        // Fixed positions are read: item 9 holds the SMS counts, item 10 the
                        // package counts and item 11 the doctor country, so a list shorter than 12
                        // throws and is handled by the catch below.
                        smsPrefsEditor.putInt("sms count", monthCount.getResponseData().get(9).getSmsCount());
                        smsPrefsEditor.putInt("smsRemaining count", monthCount.getResponseData().get(9).getSmsRemainingCount());
                        smsPrefsEditor.putInt("package count", monthCount.getResponseData().get(10).getPackageCount());
                        smsPrefsEditor.putInt("packageRemaining count", monthCount.getResponseData().get(10).getPackageRemainingCount());

                        // commit writes synchronously, so the counts are stored before
                        // DashboardActivity starts.
                        smsPrefsEditor.commit();
                        //India Country
                        DateUtils.doctorCountry = monthCount.getResponseData().get(11).getDoctorCountry();
                        if (monthCount.getResponseData().get(11).getDoctorCountry().equals("India"))
                            DateUtils.isIndia = true;
                        else
                            DateUtils.isIndia = false;

                    } else {
                        // A rejected reply only shows a toast; the flow below still opens the
                        // dashboard, with a null dashboardCount.
                        Toast.makeText(context, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                    // Queues the delayed cleanup, whose runnable calls finish again later.
                    scheduleLogCleanup();

                    DateUtils.pending = false;
                    Intent intent = new Intent(SplashScreenActivity.this, DashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The "splash" extra marks where the dashboard was opened from.
                    intent.putExtra("Activity", "splash");
                    intent.putExtra("Dashboard count", dashboardCount);
                    startActivity(intent);
                    finish();
                    Logger.info(TAG, "dashboard data set");
                } catch (Exception e) {
                    // Any parse or index error shows a toast and closes the activity without
                    // opening the dashboard.
                    Toast.makeText(SplashScreenActivity.this, getString(R.string.error_in_connection), Toast.LENGTH_SHORT).show();
                    Logger.error(TAG, "Invalid json " + e.getMessage());
                    scheduleLogCleanup();
                    finish();
                }
            }
        }
    }

    /**
     * The only button opens the store and finishes, and the dialog cannot be cancelled, so the
     * user cannot continue past a forced update.
     */
    void showForceUpdateDialog() {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.update_your_app))
                .setCancelable(false)
                .setMessage("Must update DoctorDiary App?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        DateUtils.openPlayStore(context);
                        finish();

                    }

                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because every later step and callback builds dialogs, toasts and requests with
        // it.
        context = this;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Each signing certificate gets a new "SHA" digest, which is Base64-encoded and
            // logged.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Splash Activity", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.d("Splash Activity", e.getMessage());
        }
        Logger.info("token id", "" + FirebaseInstanceId.getInstance().getToken());
        String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.INTERNET, android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE,
        };
        // Request code 200 must match the check in onPermissionResult, or startup never proceeds.
        super.requestAppPermissions(permissions, R.string.permission_text, 200);
    }
}
