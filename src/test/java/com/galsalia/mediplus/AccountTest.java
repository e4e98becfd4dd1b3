/*
 * Robolectric tests that drive the app through its account screens against a backend started
 * before each test, checking what the user sees (field errors, toasts, the top activity) and what
 * ends up in preferences, files, the local database and the backend's doctor records. Each test
 * seeds doctors through Backend, then steers the UI with the AppDriver rule by view id name and
 * waits for asynchronous results. The helpers at the end read field errors and texts, fill forms,
 * open preference files in private mode and look up doctors in the backend store while holding its
 * lock.
 */
package com.galsalia.mediplus;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsalia.mediplus.ui.changePassword.ChangePassword;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.ui.login.ForgotPasswordActivity;
import com.galsalia.mediplus.ui.login.LoginActivity;
import com.galsalia.mediplus.ui.login.RegistrationActivity;
import com.galsalia.mediplus.ui.login.VerificationActivity;
import com.galsalia.mediplus.ui.profile.EditProfileActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import mediplus.server.BackendStore.Doctor;
import unnamed.DateUtils;
import unnamed.TreatmentDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: login, registration with e-mail verification, forgotten and changed password, profile, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Declared as a JUnit rule, so each test gets its own driver around it.
     */
    @Rule
    public final AppDriver app = new AppDriver();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    /** Job: back asks before closing; login with empty fields, a wrong password, an inactive account, then the
     * right password, which is kept only hashed. */
    @Test
    public void loginChecksFieldsAndStoresProfile() throws Exception {
        // One active doctor and one stored with IsActive false, so the wrong-password and
        // inactive-account toasts can be told apart.
        Backend.doctor("login@example.com", "secret12");
        Backend.call("Insert_User", "Email", "inactive@example.com", "Firstname", "Ina", "passwd", "secret12",
                "IsActive", "false", "Doctor_country", "India");
        app.launch();
        app.until(LoginActivity.class);
        // Back on the login screen asks for confirmation; the negative answer must leave the login
        // screen on top.
        app.back();
        app.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.top() instanceof LoginActivity);
        // Both fields are empty here, so both errors must be set by a single tap.
        app.click("btnLogin");
        assertEquals("please enter user name", error("etUserName"));
        assertEquals("please enter password", error("etPassword"));

        app.type("etUserName", "login@example.com");
        app.type("etPassword", "wrong123");
        app.click("btnLogin");
        // The login call is asynchronous, so the test waits for the toast instead of asserting at
        // once.
        app.until(() -> context.getString(R.string.invalidlogin).equals(app.toast()), 10);

        app.type("etUserName", "inactive@example.com");
        app.type("etPassword", "secret12");
        app.click("btnLogin");
        app.until(() -> context.getString(R.string.authentication_fail).equals(app.toast()), 10);

        // The password field still holds secret12 from the inactive attempt, so only the user name
        // changes.
        app.type("etUserName", "login@example.com");
        app.click("btnLogin");
        app.until(DashboardActivity.class);
        SharedPreferences profile = prefs("profileSharedPrefFile");
        assertEquals("Asha", profile.getString(context.getString(R.string.username), null));
        assertEquals(doctor("login@example.com").id, profile.getInt(context.getString(R.string.user_id), 0));
        // Searches every stored value at once through the map's string form.
        assertFalse(profile.getAll().toString().contains("secret12"));
        assertEquals("login@example.com", profile.getString("emailId", null));
        assertEquals("Female", profile.getString("gender", null));
        assertEquals("India", profile.getString("country", null));
        assertTrue(profile.getBoolean("isActive", false));
        assertTrue(profile.getString("userDetail", "").contains("\"Email\":\"login@example.com\""));
        assertEquals("login@example.com", prefs("saveUserName").getString(context.getString(R.string.email), null));
        assertTrue(DateUtils.isIndia);
        // Prints the dashboard's screen contents for inspection; it asserts nothing.
        System.out.println(app.screen());
    }

    /** Registration refuses bad fields: no first name, e-mails that differ, a short password, a taken address. */
    @Test
    public void registrationChecksFields() throws Exception {
        Backend.doctor("taken@example.com", "secret12");
        app.launch();
        app.until(LoginActivity.class);
        app.click("btnRegistration");
        fillRegistration("", "new@example.com", "secret12");
        app.menu("save");
        assertEquals("Please enter your first name", error("etRegistrationFirstName"));

        fillRegistration("Ravi", "new@example.com", "secret12");
        // Overwrites the confirm e-mail that fillRegistration had just set equal to the e-mail.
        app.type("etRegistrationConfirmEmail", "other@example.com");
        app.menu("save");
        assertEquals("Email not match", app.toast());

        // secret1 has seven characters, one below the eight the form asks for.
        fillRegistration("Ravi", "new@example.com", "secret1");
        app.menu("save");
        assertEquals("Please enter password 8 character ", app.toast());

        fillRegistration("Ravi", "taken@example.com", "secret12");
        app.menu("save");
        app.until(() -> "please enter another email id".equals(app.toast()), 10);
        assertTrue(app.top() instanceof RegistrationActivity);
        assertNull(doctor("new@example.com"));
    }

    /** Job: registration leads to the verification screen; the code goes out by mail, resend repeats it, the right code verifies. */
    @Test
    public void registrationVerifiesMailedCode() throws Exception {
        app.launch();
        app.until(LoginActivity.class);
        app.click("btnRegistration");
        fillRegistration("Ravi", "verify@example.com", "secret12");
        app.menu("save");
        app.until(VerificationActivity.class);
        assertNotNull(doctor("verify@example.com"));
        assertFalse(prefs("profileSharedPrefFile").getAll().toString().contains("secret12"));
        // The verify button starts disabled right after registration.
        assertFalse(app.view("btnVerifyCode").isEnabled());
        assertTrue(((TextView) app.view("tvVerificationEmail")).getText().toString().endsWith("verify@example.com"));

        app.click("btnRegenerate");
        app.until(() -> "Mail sent".equals(app.toast()), 10);
        // The code the app generated is read from its preference file, and the mailed text must
        // carry that same code.
        int code = prefs("verificationCodeFile").getInt("verificationCode", 0);
        List<String> mails = Backend.mailTo("verify@example.com");
        assertEquals(1, mails.size());
        // The mail begins with the subject line, then a newline.
        assertTrue(mails.get(0).startsWith(context.getString(R.string.email_subject) + "\n"));
        assertTrue(mails.get(0).contains("Hello Ravi,") && mails.get(0).contains("code is " + code + "."));

        app.click("btnResendEmail");
        app.until(() -> Backend.mailTo("verify@example.com").size() == 2, 10);
        assertTrue(Backend.mailTo("verify@example.com").get(1).contains("code is " + code + "."));

        File verified = new File(context.getFilesDir(), "verifiedUser.txt");
        // Any code other than the stored one will do; 9999 maps to 1000 instead of 10000 so the
        // wrong guess keeps four digits.
        app.type("etVerificationCode", String.valueOf(code == 9999 ? 1000 : code + 1));
        app.click("btnVerifyCode");
        assertTrue(app.top() instanceof VerificationActivity);
        assertFalse(verified.exists());
        app.type("etVerificationCode", String.valueOf(code));
        app.click("btnVerifyCode");
        assertTrue(app.top() instanceof DashboardActivity);
        // The file is written only after the correct code and holds just the verified address.
        assertEquals("verify@example.com", new String(Files.readAllBytes(verified.toPath())));
    }

    /** Job: a forgotten password is mailed to a known address; an unknown or empty one is refused. */
    @Test
    public void forgotPasswordMailsKnownAddressOnly() throws Exception {
        Backend.doctor("forgot@example.com", "secret12");
        app.launch();
        app.until(LoginActivity.class);
        app.click("btnForgotPassword");
        app.click("btnForgotPasswordSend");
        assertEquals("Please Enter Email address ", error("etForgotPasswordEmail"));
        app.type("etForgotPasswordEmail", "nobody@example.com");
        app.click("btnForgotPasswordSend");
        app.until(() -> "Please enter correct email id".equals(app.toast()), 10);
        assertTrue(app.top() instanceof ForgotPasswordActivity);

        app.type("etForgotPasswordEmail", "forgot@example.com");
        app.click("btnForgotPasswordSend");
        app.until(LoginActivity.class);
        assertEquals("Your Password is sent on your Email please check...", app.toast());
        // The mail sent to the known address contains the stored password itself.
        assertTrue(Backend.mailTo("forgot@example.com").get(0).contains("secret12"));
        assertTrue(Backend.mailTo("nobody@example.com").isEmpty());
    }

    /** Job: the current password is checked against the stored one, the new one twice; then only the new one logs in. */
    @Test
    public void changePasswordChecksCurrentThenReplacesIt() throws Exception {
        Backend.doctor("change@example.com", "secret12");
        app.login("change@example.com", "secret12");
        app.menu("changePassword");
        assertTrue(app.top() instanceof ChangePassword);
        passwords("secret13", "newpass12", "newpass12");
        assertEquals("Please enter correct password", app.toast());
        passwords("secret12", "newpass", "newpass");
        assertEquals(context.getString(R.string.Enter_password_minimum_8_character), app.toast());
        passwords("secret12", "newpass12", "newpass13");
        assertEquals(context.getString(R.string.password_does_not_match), app.toast());
        passwords("secret12", "newpass12", "newpass12");
        app.until(DashboardActivity.class);
        assertEquals(context.getString(R.string.your_password_successfully_change), app.toast());
        assertFalse(prefs("profileSharedPrefFile").getAll().toString().contains("newpass12"));
        // The backend answers a wrong password with a Message and a right one with an Id, so the
        // old password must now fail and the new one succeed.
        assertTrue(Backend.call("Get_User", "Email", "change@example.com", "password", "secret12").contains("\"Message\""));
        assertTrue(Backend.call("Get_User", "Email", "change@example.com", "password", "newpass12").contains("\"Id\""));
    }

    /** Job: the profile form is filled from the server; name, details and a camera photo are saved and shown in the drawer. */
    @Test
    public void editProfileSavesDetailsAndPhoto() throws Exception {
        Backend.doctor("profile@example.com", "secret12");
        app.login("profile@example.com", "secret12");
        app.menu("editProfile");
        // The form fills from the server asynchronously, so the test waits for the contact number
        // before reading the other fields.
        app.until(() -> "9876543210".equals(text("etProfileContactNo")), 10);
        assertEquals("Kochi", text("etProfileCity"));
        assertEquals("1 Main Road", text("etDoctorAddress"));
        assertEquals("Asha", text("etProfileName"));

        app.click("editImageFloatingButton");
        ListView options = ((AlertDialog) app.dialog()).getListView();
        // Item 0 of the photo dialog is taken as the camera choice; the intent it launched must be
        // an image capture.
        options.performItemClick(null, 0, 0);
        app.settle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.outside.getAction());
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // Feeds back a 30 by 20 bitmap in the data extra, as a camera result would carry it.
        shadowOf(app.top()).receiveResult(app.outside, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        app.type("etProfileClinicName", "Rao Clinic");
        app.type("etProfileQualification", "MBBS");
        app.type("etProfileExperiance", "5");
        app.menu("save");
        app.until(() -> context.getString(R.string.profile_updated).equals(app.toast()), 10);

        Doctor saved = doctor("profile@example.com");
        assertEquals("Asha", saved.name);
        assertEquals("Rao Clinic", saved.clinic);
        assertEquals("MBBS", saved.degree);
        // Experience typed as 5 is stored with a ",Years" suffix.
        assertEquals("5,Years", saved.exp);
        assertEquals("Kochi", saved.city);
        assertEquals(saved.photo, prefs("profileSharedPrefFile").getString("profileImage", null));
        // The saved photo must be the captured one, not the default image.
        assertNotEquals(DateUtils.defaultProfileImage, saved.photo);

        Activity dashboard = app.back();
        assertTrue(dashboard instanceof DashboardActivity);
        assertEquals("Asha", text("tvNavigationHaderUserName"));
        // A width of 30 shows the drawer is drawing the captured bitmap.
        assertEquals(photo.getWidth(), ((BitmapDrawable) ((ImageView) app.view("ibProfileImage")).getDrawable()).getBitmap().getWidth());
    }

    /** Job: logout clears the preference files, the local tables and verifiedUser.txt, and leaves no way back. */
    @Test
    public void logoutClearsEverything() throws Exception {
        Backend.doctor("logout@example.com", "secret12");
        Activity dashboard = app.login("logout@example.com", "secret12");
        // Parallel arrays: keys[i] is the column given the value 7 in tables[i], so each table
        // gets exactly one row.
        String[] tables = {"patient", "treatment", "medicine", "sms_detail", "report"};
        String[] keys = {"Patient_Id", "Treat_crno", "medicine_name", "Sms_Count", "Treat_crno"};
        // A separate helper is used without open(), so rows are written straight through the raw
        // database.
        SQLiteDatabase db = new TreatmentDbHelper(context).getWritableDatabase();
        for (int i = 0; i < tables.length; i++) {
            ContentValues row = new ContentValues();
            row.put(keys[i], "7");
            db.insert(tables[i], null, row);
        }
        new File(context.getFilesDir(), "verifiedUser.txt").createNewFile();
        prefs("editProfile").edit().putString("x", "y").commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("x", "y").commit();

        app.menu("logout");
        assertTrue(app.top() instanceof LoginActivity);
        assertTrue(dashboard.isDestroyed());
        // Each preference file the logout should empty, checked by name so a failure reports which
        // one.
        for (String file : new String[]{"profileSharedPrefFile", "editProfile", "Sms detail Shread prefrences"}) {
            assertTrue(file, prefs(file).getAll().isEmpty());
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getAll().isEmpty());
        for (String table : tables) assertEquals(table, 0, DatabaseUtils.queryNumEntries(db, table));
        assertFalse(new File(context.getFilesDir(), "verifiedUser.txt").exists());
        // After logout, back with a positive answer closes the login screen and leaves no activity
        // at all.
        app.back();
        app.answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(app.top());
    }

    private void fillRegistration(String firstName, String email, String password) throws Exception {
        app.type("etRegistrationFirstName", firstName);
        app.type("etRegistrationLastName", "Rao");
        app.type("etRegistrationEmail", email);
        app.type("etRegistrationConfirmEmail", email);
        app.type("etRegistrationMobile", "9876543210");
        app.type("etRegistrationPassword", password);
        app.type("etRegistrationConfirmPassword", password);
        app.type("etRegistrationCity", "Kochi");
        // The country spinner is set by the index of India in the app's own country list.
        app.pick("spinnerRegistrationCountry", DateUtils.countryList.indexOf("India"));
    }

    private void passwords(String current, String next, String confirm) throws Exception {
        app.type("etCurrentPassword", current);
        app.type("etNewPassword", next);
        app.type("etConfirm_password", confirm);
        app.menu("save");
    }

    private String error(String idName) {
        CharSequence error = ((TextView) app.view(idName)).getError();
        return error == null ? null : error.toString();
    }

    private String text(String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Locks the store during the lookup and returns null for an unknown e-mail, which
     * registrationChecksFields relies on.
     */
    private static Doctor doctor(String email) {
        synchronized (Backend.server.store()) {
            return Backend.server.store().doctorByEmail(email);
        }
    }
}
