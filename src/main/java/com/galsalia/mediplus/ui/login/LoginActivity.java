/*
 * Signs a user in. The login button checks that both fields are filled, then sends the email, the
 * password and the app version as request "Get_User" with id 101 through HttpRequestTask, which
 * reports back through onResponse. onResponse dismisses the progress dialog, turns the plain "No
 * Internet" and "Error" strings into toasts, and otherwise parses the JSON into PojoLogin. On
 * success it rewrites two preference files, sets static flags in DateUtils and opens the dashboard
 * in a fresh task. initViews must run after setContentView, as onCreate does, because it looks up
 * the views and builds the dialog that later steps show and dismiss.
 */
package com.galsalia.mediplus.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoLogin;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import unnamed.DateUtils;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.ResponseListener;

/**
 * This Activity will be used to login into application and fetch user related information
 */
public class LoginActivity extends Activity implements View.OnClickListener,ResponseListener{
    private TextInputEditText userNameInput;
    private TextInputEditText passwordInput;
    private Button loginButton;
    private Button forgotPasswordButton;
    private Button registrationButton;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Handle on "profileSharedPrefFile" and its editor, set in initViews; onResponse declares
     * local variables of the same names, so it writes through its own copies rather than these
     * fields.
     */
    SharedPreferences profilePrefs;
    SharedPreferences.Editor profileEditor;
    /**
     * Holds the last signed-in email, which initViews reads back so the user-name field is
     * pre-filled.
     */
    SharedPreferences userNamePrefs;
    /**
     * Stays 0 until a successful login sets it from the second response entry.
     */
    int userId = 0;

    /**
     *This method will be used to initialise view components
     */
    void initViews(){
        profilePrefs = getSharedPreferences("profileSharedPrefFile", MODE_PRIVATE);
        profileEditor = profilePrefs.edit();
        userNamePrefs = getSharedPreferences("saveUserName", MODE_PRIVATE);
        userNameInput = (TextInputEditText) findViewById(R.id.etUserName);
        passwordInput = (TextInputEditText) findViewById(R.id.etPassword);
        loginButton = (Button) findViewById(R.id.btnLogin);
        forgotPasswordButton = (Button)findViewById(R.id.btnForgotPassword);
        registrationButton = (Button)findViewById(R.id.btnRegistration);
        // The empty default leaves the field blank when no email has been saved yet.
        userNameInput.setText(userNamePrefs.getString(getString(R.string.email),""));
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        // The dialog cannot be cancelled by the user; it is closed by onResponse, by the catch in
        // onClick, or by onStop.
        progressDialog.setCancelable(false);
        loginButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        registrationButton.setOnClickListener(this);
    }

    /**
     * This method is used to give response
     * @param result
     * @param id
     */
    @Override
    public void onResponse(String result, int id) {
        // Dismissed first so that every outcome below, including a parse failure, clears the
        // dialog.
        if(progressDialog!=null)
            progressDialog.dismiss();
        // These two plain strings are handled as connection outcomes, not JSON. A null result
        // matches none of the branches, so only the dialog is dismissed.
        if (result != null && (result.compareTo("No Internet") == 0)) {
            Toast.makeText(LoginActivity.this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        }else if(result != null && (result.compareTo("Error")==0)) {
            Toast.makeText(LoginActivity.this, "Error in connection", Toast.LENGTH_LONG).show();
        }else if (result != null) {
            // the response carries the user's password, so only its arrival is logged
            Log.d("Login activty Result", "response received");
            try {
                Gson parser = new Gson();
                PojoLogin pojoLogin= parser.fromJson(result, PojoLogin.class);
                // Success needs code 1 and message "Success". The data list is read by position:
                // entry 0 holds the user record (name, id, password, email, gender, active flag)
                // and entry 1 holds the doctor fields (country, email, user id), so a list shorter
                // than two throws and ends in the catch.
                if (pojoLogin != null && pojoLogin.getResponseCode().intValue() == 1 && (pojoLogin.getResponseMessage().equals("Success"))) {
                    /**
                     * This condition will be used for checking invalid login
                     */
                    if(pojoLogin.getResponseData().get(0).getMsg() == null){
                        SharedPreferences profilePrefs = getSharedPreferences("profileSharedPrefFile", MODE_PRIVATE);
                        SharedPreferences.Editor profileEditor = profilePrefs.edit();
                        SharedPreferences.Editor userNamePrefsEditor = userNamePrefs.edit();
                        // Both files are cleared and committed before the new values go in, so no
                        // entry from an earlier account survives.
                        profileEditor.clear();profileEditor.commit();
                        userNamePrefsEditor.clear();userNamePrefsEditor.commit();
                        profileEditor.putString(getString(R.string.username), pojoLogin.getResponseData().get(0).getFirstname());
                        profileEditor.putInt(getString(R.string.user_id), pojoLogin.getResponseData().get(0).getId());
                        // The record's password is replaced by its DateUtils.hashPassword form
                        // before it is stored, both under "password" and inside the "userDetail"
                        // JSON below.
                        pojoLogin.getResponseData().get(0).setPasswd(DateUtils.hashPassword(pojoLogin.getResponseData().get(0).getPasswd()));
                        profileEditor.putString("password", pojoLogin.getResponseData().get(0).getPasswd());
                        profileEditor.putString("emailId", pojoLogin.getResponseData().get(0).getEmail());
                        profileEditor.putString("gender", pojoLogin.getResponseData().get(0).getGender());
                        profileEditor.putString("country", pojoLogin.getResponseData().get(1).getDoctorCountry());
                        profileEditor.putBoolean("isActive", pojoLogin.getResponseData().get(0).getIsActive());
                        profileEditor.putString("userDetail", parser.toJson(pojoLogin.getResponseData().get(0)));
                        // Static DateUtils state that other screens can read; isIndia is true only
                        // for an exact, case-sensitive "India".
                        DateUtils.doctorCountry = pojoLogin.getResponseData().get(1).getDoctorCountry();
                        if (pojoLogin.getResponseData().get(1).getDoctorCountry().equals("India")){
                            DateUtils.isIndia = true;
                        }else{
                            DateUtils.isIndia = false;
                        }
                        profileEditor.commit();
                        // The saved email is taken from entry 1, not from the typed text;
                        // initViews pre-fills this value next time.
                        userNamePrefsEditor.putString(getString(R.string.email),pojoLogin.getResponseData().get(1).getDoctorEmail());
                        userNamePrefsEditor.commit();
                        DateUtils.isLoggedIn = true;
                        userId = pojoLogin.getResponseData().get(1).getUserId();
                        Intent intent = new Intent(this, DashboardActivity.class);
                        // NEW_TASK with CLEAR_TASK starts the dashboard in a fresh task, and
                        // finish() ends this screen as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("Activity", "login");
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(LoginActivity.this, getString(R.string.invalidlogin), Toast.LENGTH_LONG).show();
                    }
                }
                // These checks run whatever the success block did: codes 2 and 3 each get their
                // own toast, and any other code shows nothing. If Gson returned null, for example
                // for an empty body, these reads throw and the catch shows the invalid-login
                // toast.
                if (pojoLogin.getResponseCode().intValue() == 2) {
                    Toast.makeText(LoginActivity.this, getString(R.string.error_in_data), Toast.LENGTH_LONG).show();
                }
                if (pojoLogin.getResponseCode().intValue() == 3) {
                    Toast.makeText(LoginActivity.this, getString(R.string.authentication_fail), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any parse or field-access failure, including a missing response entry, is
                // reported to the user as an invalid login.
                Logger.error("Login activity", "Invalid JSON");
                Toast.makeText(LoginActivity.this, getString(R.string.invalidlogin), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. "Yes" calls finishAffinity, which closes this activity
        // and those below it in the same task; "No" only closes the dialog.
        new android.support.v7.app.AlertDialog.Builder(LoginActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Activity")
                .setMessage("Are you sure you want to close DoctorDiary App?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                    }
                }).setNegativeButton("No", null).show();
    }

    /**
     * This method is used to continue if user press the button
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnLogin:
                getSharedPreferences("userShredPrefrences", MODE_PRIVATE);
                FirebaseInstanceId.getInstance().getToken();
                // The raw text is compared, so input made only of spaces passes here and is
                // trimmed to empty when sent. If both fields are empty, both get an error and
                // focus goes to the user name.
                if (userNameInput.getText().toString().equals("") || passwordInput.getText().toString().equals("")){
                    if (!userNameInput.getText().toString().equals("")){
                        passwordInput.setError("please enter password");
                        passwordInput.requestFocus();
                    } else if (!passwordInput.getText().toString().equals("")){
                        userNameInput.setError("please enter user name");
                        userNameInput.requestFocus();
                    } else {
                        passwordInput.setError("please enter password");
                        userNameInput.setError("please enter user name");
                        userNameInput.requestFocus();
                    }

                } else {
                    // The dialog stays up until onResponse, the catch below, or onStop dismisses
                    // it.
                    if(progressDialog!=null)
                        progressDialog.show();
                    Logger.info("Login Activity", " Login method invoked");
                    String appVersion = DateUtils.getAppVersion(context);
                    // Keys and values pair up by index, giving three form parameters.
                    String nameKey[] = {"Email", "password", "app_version"};
                    String nameValue[] = {userNameInput.getText().toString().trim(), passwordInput.getText().toString().trim(), appVersion};
                    try {
                        // The 101 comes back as the id argument of onResponse, which this class
                        // does not check.
                        new HttpRequestTask(context, this, 101, nameKey, nameValue).execute("Get_User");
                    } catch (Exception e) {
                        // If starting the task throws, no response will arrive, so the dialog has
                        // to be closed here.
                        progressDialog.dismiss();
                        Logger.error("Login activity", " Error while executing login task");
                    }
                }
                break;
            case R.id.btnForgotPassword:
                Intent intent = new Intent(this, ForgotPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The login screen finishes after opening the target screen, so it is not kept
                // beneath it.
                finish();
                break;
            case R.id.btnRegistration:
                Intent registrationIntent = new Intent(this, RegistrationActivity.class);
                registrationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(registrationIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Kept so that onClick can pass it to DateUtils.getAppVersion and HttpRequestTask.
        context = this;
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the dialog when the screen leaves view, so it is not left showing over a stopped
        // activity.
        if(progressDialog!=null)
            progressDialog.dismiss();
    }
}
