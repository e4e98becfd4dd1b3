/*
 * Supplies the navigation drawer, toolbar, progress dialog and profile header that activities
 * extending it inherit. onCreate must run first. It inflates the drawer layout, builds the
 * database helper and reads the profile preferences, and the drawer handler and back handling
 * later rely on all of these. Each drawer selection goes through onNavigationItemSelected. That
 * method starts the matching screen, shares or rates the app, or logs out by wiping preferences,
 * database tables and a stored file before returning to the login screen. Back presses close an
 * open drawer before they fall through to the default behaviour.
 */
package com.galsalia.mediplus.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.ui.changePassword.ChangePassword;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.ui.login.LoginActivity;
import com.galsalia.mediplus.ui.medicine.MedicineActivity;
import com.galsalia.mediplus.ui.patient.PatientActivity;
import com.galsalia.mediplus.ui.profile.EditProfileActivity;
import com.galsalia.mediplus.ui.report.DailyReport;
import com.galsalia.mediplus.ui.report.MonthlyReportActivity;
import com.galsalia.mediplus.ui.sms.SmsDetail;
import com.galsalia.mediplus.ui.support.SupportActivity;
import com.galsalia.mediplus.ui.treatement.TreatementActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.SQLException;

import unnamed.TreatmentDbHelper;
import unnamed.Logger;
import unnamed.DateUtils;

/**
 * Parent class of all class who want to include navigation drawer.
 */
@SuppressWarnings("ALL")
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Built in onCreate. In this class it is opened and closed only around the logout wipes.
     */
    protected TreatmentDbHelper database;
    public CircleImageView profileImage;
    /**
     * During logout this field is reassigned to the default preferences after the profile file is
     * cleared, so afterwards it no longer refers to the profile file.
     */
    SharedPreferences profilePrefs;
    SharedPreferences editProfilePrefs;
    protected TextView navHeaderUserName;
    protected ProgressDialog progressDialog;
    /**
     * Stays 0 when no user id is saved in the profile preferences.
     */
    int userId = 0;
    private NavigationView navigationView;
    protected DrawerLayout drawerLayout;

    /**
     * @param item selected item
     * @return boolean
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Dashboard and patient clear the stack above an existing instance and finish this one, so
        // back does not return here. The other screens below are pushed on top and leave this
        // activity in place.
        if (id == R.id.dashBoard) {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Each target screen receives a label in the Activity extra naming the entry it was
            // opened from.
            intent.putExtra("Activity", "dashbord");
            startActivity(intent);
            finish();
        } else if (id == R.id.patient) {
            Intent intent = new Intent(this, PatientActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Activity", "patient");
            startActivity(intent);
            finish();
        } else if (id == R.id.medicine) {
            Intent intent = new Intent(this, MedicineActivity.class);
            intent.putExtra("Activity", "Medicine");
            startActivity(intent);
        } else if (id == R.id.treatement) {
            Intent intent = new Intent(this, TreatementActivity.class);
            intent.putExtra("Activity", "treatement");
            startActivity(intent);
        } else if (id == R.id.smsDetail) {
            Intent intent = new Intent(this, SmsDetail.class);
            intent.putExtra("Activity", "smsDetail");
            startActivity(intent);
        } else if (id == R.id.dailyReport) {
            Intent intent = new Intent(this, DailyReport.class);
            intent.putExtra("Activity", "dailyReport");
            startActivity(intent);
        } else if (id == R.id.monthlyReport) {
            Intent intent = new Intent(this, MonthlyReportActivity.class);
            intent.putExtra("Activity", "monthReport");
            startActivity(intent);
        } else if (id == R.id.editProfile) {
            Intent intent = new Intent(this, EditProfileActivity.class);
            intent.putExtra("Activity", "editProfile");
            startActivity(intent);
        } else if (id == R.id.changePassword) {
            Intent intent = new Intent(this, ChangePassword.class);
            intent.putExtra("Activity", "changePassword");
            startActivity(intent);
        } else if (id == R.id.supportActivity) {
            Intent intent = new Intent(this, SupportActivity.class);
            intent.putExtra("Activity", "Support");
            startActivity(intent);
        } else if (id == R.id.rateUs) {
            DateUtils.openPlayStore(getApplicationContext());
        } else if (id == R.id.share) {
            // Sends a plain-text share that points to the app's store page, built from the running
            // package name, and lets the user pick the receiving app.
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            String shareBodyText = "I like this application. Try this: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);

        } else if(id == R.id.logout) {

            // Logout clears four preference stores in turn: the profile file, the default
            // preferences, the edit-profile file loaded in onCreate, and the SMS detail file. Each
            // commit writes synchronously before the database is touched.
            profilePrefs = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = profilePrefs.edit();
            editor.clear();
            editor.commit();

            profilePrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor defaultEditor = profilePrefs.edit();
            defaultEditor.clear();
            defaultEditor.commit();

            SharedPreferences.Editor editProfileEditor = editProfilePrefs.edit();
            editProfileEditor.clear();
            editProfileEditor.commit();

            SharedPreferences.Editor smsDetailEditor = getSharedPreferences("Sms detail Shread prefrences", Context.MODE_PRIVATE).edit();
            smsDetailEditor.clear();
            smsDetailEditor.commit();
            // All five tables are wiped inside one open/close pair. A SQLException is logged
            // rather than thrown, so logout still continues, and the finally block still closes
            // the helper.
            try {
                database.open();
                database.deleteAllPatients();
                database.clearMedicines();
                database.clearTreatments();
                database.clearSmsDetails();
                database.clearReports();
            } catch (SQLException e) {
                Logger.error("base Activity", e.getMessage());
            } finally {
                database.close();
            }
            // Deleting this file, together with the cleared stores, leaves no saved session. The
            // three flags start login as the root of a fresh task and drop every activity beneath
            // it.
            getApplicationContext().deleteFile("verifiedUser.txt");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            // This static flag is set after finish() is called; this still works because
            // finish() only schedules the activity to close.
            DateUtils.isLoggedIn = false;
            Log.i("Base Activity", "shared pref clear");
        }
        else if (id == R.id.likeUs) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(DateUtils.getLikeUsUrl(this)));
            startActivity(intent);

        } else if (id == R.id.totalPatient) {

            // These four counter items only show a toast; no count is read here.
            Toast.makeText(this, "Total patient count", Toast.LENGTH_SHORT).show();

        } else if (id == R.id.normalPatient) {

            Toast.makeText(this, "Total normalPatient count", Toast.LENGTH_SHORT).show();

        } else if (id == R.id.criticalPatient) {

            Toast.makeText(this, "Total criticalPatient count", Toast.LENGTH_SHORT).show();

        } else if (id == R.id.treatedPatient) {

            Toast.makeText(this, "Total treatedPatient count", Toast.LENGTH_SHORT).show();
        }
        // The drawer is closed after every branch, including logout and unmatched ids. Returning
        // true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Method overwrite for close navigation drawer view, if it is open
     */
    @Override
    public void onBackPressed() {
        // When the drawer is open, back only closes it and the activity stays. Otherwise the
        // default back behaviour runs.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            // The keyboard is hidden only when some view holds focus, because hiding it needs that
            // view's window token.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every subclass starts from this drawer layout, so the drawer_layout, toolbar and
        // nav_view looked up below must exist in it.
        setContentView(R.layout.navigation_base_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Zero elevation removes the shadow under the action bar.
        getSupportActionBar().setElevation(0);
        database = new TreatmentDbHelper(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer. syncState makes its icon match
        // whether the drawer is currently open.
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // Shared with subclasses through the protected field. The user cannot cancel it, so code
        // that shows it must also dismiss it.
        progressDialog = new ProgressDialog(BaseActivity.this);
        progressDialog.setTitle(getString(R.string.pleasewait));
        progressDialog.setCancelable(false);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        MenuItem item = navigationView.getMenu().findItem(R.id.smsDetail);
        // The SMS detail entry is visible only while DateUtils.isIndia is true.
        if (!DateUtils.isIndia) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        profilePrefs = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        editProfilePrefs = getSharedPreferences("editProfile", Context.MODE_PRIVATE);
        // If nothing is stored, for example right after logout, userId becomes 0 and the header
        // name becomes Admin.
        userId = profilePrefs.getInt(getString(R.string.user_id), 0);
        View header = navigationView.getHeaderView(0);
        navHeaderUserName = header.findViewById(R.id.tvNavigationHaderUserName);
        String username = profilePrefs.getString(getString(R.string.username), "Admin");
        navHeaderUserName.setText(username);
        profileImage = header.findViewById(R.id.ibProfileImage);
        // The stored image is a Base64 string, and DateUtils.defaultProfileImage is used when none
        // is saved. decodeByteArray returns null for bytes that are not an image, which leaves the
        // view without a bitmap.
        byte[] decodeByte = Base64.decode(profilePrefs.getString("profileImage", DateUtils.defaultProfileImage), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
        profileImage.setImageBitmap(bitmap);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens profile editing. CLEAR_TOP brings an existing instance
                // forward and removes the activities above it.
                Intent intent = new Intent(BaseActivity.this, EditProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
