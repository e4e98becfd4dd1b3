/*
 * Registers a new account. The toolbar's save item copies every form field, checks them in a fixed
 * order and shows a toast for the first failure, then sends them as "Insert_User" with request id
 * 106 through HttpRequestTask. For id 106, onResponse parses PojoLogin, stores the profile and the
 * signed-in email in the same preference files the login screen uses, sets DateUtils static flags
 * and starts the dashboard. It then calls itself with id 127 on the same text. That branch parses
 * the text as PojoProfile and, on code 1 with "Success", opens VerificationActivity and finishes.
 * The toolbar arrow and Back both return to login.
 */
package com.galsalia.mediplus.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoLogin;
import com.galsalia.mediplus.pojo.PojoProfile;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.DateUtils;
import unnamed.EmailWatcher;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.ResponseListener;

public class RegistrationActivity extends AppCompatActivity implements ResponseListener {
    private Toolbar toolbar;
    Context context;
    private TextInputEditText confirmPasswordInput;
    private Spinner genderSpinner;
    private SearchableSpinner countrySpinner;
    private ProgressDialog progressDialog;
    private EditText firstNameInput,lastNameInput,emailInput,confirmEmailInput,mobileInput,addressInput,stateInput,cityInput;
    TextInputEditText passwordInput;
    SharedPreferences userNamePrefs;
    /**
     * Written only by validateInputs, which resets it on each call.
     */
    private boolean isValid;
    /**
     * Starts empty; initViews replaces it with the Firebase token, and it is sent as token_id.
     */
    private String deviceToken = "";

    /**
     * Copies of the form taken on each save. validateInputs reads them, so they must be filled
     * before it is called.
     */
    private String email,firstName,lastName,gender,password,confirmPassword,confirmEmail,address,mobile,country,state,city;

    /**
     *This method will be used to initialize view components
     */
    private void initViews(){
        context = this;
        toolbar = (Toolbar)findViewById(R.id.toolbarRegistration);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.registration_activity_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        userNamePrefs = getSharedPreferences("saveUserName", MODE_PRIVATE);
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        progressDialog.setCancelable(false);
        // The back icon is tinted through ColorUtils rather than used as drawn.
        toolbar.setNavigationIcon(ColorUtils.getTintedDrawable(context, R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(RegistrationActivity.this,LoginActivity.class);
                // The arrow opens login as a new, cleared task and finishes, so registration
                // leaves the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        userNamePrefs = getSharedPreferences("saveUserName", MODE_PRIVATE);
        firstNameInput = (EditText) findViewById(R.id.etRegistrationFirstName);
        lastNameInput = (EditText) findViewById(R.id.etRegistrationLastName);
        emailInput = (EditText) findViewById(R.id.etRegistrationEmail);
        passwordInput = (TextInputEditText) findViewById(R.id.etRegistrationPassword);
        mobileInput =(EditText) findViewById(R.id.etRegistrationMobile);
        confirmEmailInput =(EditText)findViewById(R.id.etRegistrationConfirmEmail);
        addressInput = (EditText)findViewById(R.id.etRegistrationAddress);
        stateInput = (EditText)findViewById(R.id.etRegistrationState);
        cityInput =(EditText)findViewById(R.id.etRegistrationCity);
        confirmPasswordInput = (TextInputEditText)findViewById(R.id.etRegistrationConfirmPassword);
        countrySpinner = (SearchableSpinner)findViewById(R.id.spinnerRegistrationCountry);
        genderSpinner = (Spinner) findViewById(R.id.spinnerRegistrationGender);
        // Slot 0 holds the "select country" prompt. The loop copies countryList from index 1
        // onward into matching positions, so a four-entry countryList gives the prompt followed by
        // entries 1 to 3, and countryList entry 0 is not shown.
        List<String> countries = new ArrayList<String>();
        countries.add(getString(R.string.select_country));
        for (int i =1;i< DateUtils.countryList.size();i++){
            countries.add(i,DateUtils.countryList.get(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, countries);
        countrySpinner.setAdapter(dataAdapter);
        countrySpinner.setTitle(getString(R.string.select_country));
        // The save handler treats any error left on these two fields as an invalid email.
        emailInput.addTextChangedListener(new EmailWatcher(context, emailInput));
        confirmEmailInput.addTextChangedListener(new EmailWatcher(context, confirmEmailInput));
        // The deprecated getToken can return null when no token is ready yet, and deviceToken then
        // holds null.
        deviceToken =FirebaseInstanceId.getInstance().getToken();
        Logger.debug("token id","" + FirebaseInstanceId.getInstance().getToken());
    }

    /**
     * This method is used to validate inputs
     * @return
     */
    private boolean validateInputs(){
        // Reset to false on each call. The save handler already rejects empty fields, so in
        // practice the result rests on password length: 7 characters sets an error and returns
        // false, while 8 returns true.
        isValid = false;
        if (firstName.equals("") && email.equals("") && password.equals("")){
            isValid = false;
        } else{
            if (password.length()<8 ){
                passwordInput.setError(getString(R.string.Enter_password_minimum_8_character));
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * This method is used to give response
     * @param result
     * @param id
     */
    @Override
    public void onResponse(String result, int id) {
        // Dismissed first so that every branch, including the self-call below, clears the dialog.
        if(progressDialog!=null)
            progressDialog.dismiss();
        if(result != null && (result.compareTo("No Internet")==0)){
            Toast.makeText(RegistrationActivity.this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        } else if(result != null && (result.compareTo("Error")==0)) {
            Toast.makeText(RegistrationActivity.this, "Error in connection", Toast.LENGTH_LONG).show();
        } else {
            // Id 106 is the reply to Insert_User. A null result with any id does nothing beyond
            // closing the dialog.
            if(result != null && id == 106){
                // the response may carry the user's password, so only its arrival is logged
                Log.d("Registration acitivty", "response received");
                try{
                    Gson parser = new Gson();
                    PojoLogin pojoLogin = parser.fromJson(result, PojoLogin.class);
                    // msg is read first, so empty response data throws on get(0) and the catch
                    // shows the failure toast. Entry 1 supplies the country.
                    if(pojoLogin.getResponseData().get(0).getMsg() == null && pojoLogin.getResponseCode().intValue() == 1 && pojoLogin.getResponseMessage().equals("Success")){
                        SharedPreferences profilePrefs = getSharedPreferences("profileSharedPrefFile", MODE_PRIVATE);
                        SharedPreferences.Editor profileEditor = profilePrefs.edit();
                        // Because of clear(), the commit below replaces the whole file with only
                        // the values added after it, so entries such as "userDetail" and "gender"
                        // from an earlier user are removed.
                        profileEditor.clear();
                        // The name and email come from the typed form; only the id and the country
                        // come from the response.
                        profileEditor.putString(getString(R.string.username), firstNameInput.getText().toString());
                        profileEditor.putInt(getString(R.string.user_id), pojoLogin.getResponseData().get(0).getId());
                        profileEditor.putString("emailId", emailInput.getText().toString());
                        // Stored in the DateUtils.hashPassword form, as the login screen does.
                        profileEditor.putString("password", DateUtils.hashPassword(passwordInput.getText().toString()));
                        profileEditor.putString("country", pojoLogin.getResponseData().get(1).getDoctorCountry());
                        // Set to true directly rather than read from the response.
                        profileEditor.putBoolean("isActive", true);
                        profileEditor.commit();
                        DateUtils.doctorCountry = pojoLogin.getResponseData().get(1).getDoctorCountry();
                        if (pojoLogin.getResponseData().get(1).getDoctorCountry().equals("India")){
                            DateUtils.isIndia = true;
                        }else{
                            DateUtils.isIndia = false;
                        }
                        SharedPreferences.Editor userNamePrefsEditor  = userNamePrefs.edit();
                        // Clearing and committing first empties the file before the new email is
                        // written and committed.
                        userNamePrefsEditor.clear();
                        userNamePrefsEditor.commit();
                        userNamePrefsEditor.putString(getString(R.string.email),emailInput.getText().toString());
                        userNamePrefsEditor.commit();
                        DateUtils.isLoggedIn = true;
                        Intent intent = new Intent(this, DashboardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("Activity", "Registration activity");
                        startActivity(intent);
                        // Re-enters onResponse with the same JSON and id 127. The 106 branch is
                        // skipped on this pass, and the 127 branch parses the registration reply
                        // as PojoProfile, so opening VerificationActivity depends on that reply's
                        // code and message. The dashboard has already been started above.
                        onResponse(result, 127);
                    }else{
                        // If this branch is reached with a null msg, for example because the code
                        // is not 1, equals throws and the catch shows the generic failure toast.
                        if(pojoLogin.getResponseData().get(0).getMsg().equals("Email Already Exists")){
                            Toast.makeText(RegistrationActivity.this, "please enter another email id", Toast.LENGTH_SHORT).show();
                            Logger.error("Registration activity", "email already exist");
                        }else {
                            Toast.makeText(RegistrationActivity.this, "Registration fail please try again", Toast.LENGTH_SHORT).show();
                            Logger.error("Registration activity", "fail" + pojoLogin.toString());
                        }
                    }
                }catch(Exception e){
                    Toast.makeText(RegistrationActivity.this, "Registration fail please try again", Toast.LENGTH_SHORT).show();
                    Logger.error("Registration activity", "Invalid JSON");
                }
            }
            // In this class only the self-call above uses id 127, since the request itself is sent
            // with 106.
            if (result != null && id == 127){
                try{
                    Gson parser = new Gson();
                    PojoProfile pojoProfile = parser.fromJson(result, PojoProfile.class);
                    if(pojoProfile.getResponseCode() == 1 && pojoProfile.getResponseMessage().equals("Success")){
                        Intent intent = new Intent(context, VerificationActivity.class);
                        context.startActivity(intent);
                        // This activity is the context here, so finish() closes registration after
                        // verification opens.
                        finish();
                    } else{
                        Toast.makeText(RegistrationActivity.this, "Error in send mail", Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){
                    Toast.makeText(RegistrationActivity.this, getString(R.string.error_in_connection), Toast.LENGTH_LONG).show();
                    Logger.error("Registration activity", "Invalid JSON");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default Back handling, a new login screen is always opened and this one
        // finished.
        super.onBackPressed();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The change_password menu is reused; its save item drives submission in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.change_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.save:
                // The email and both password fields are trimmed. Names, mobile, address, state
                // and city are not, so a name made only of spaces passes the empty check.
                email = emailInput.getText().toString().trim();
                confirmEmail = confirmEmailInput.getText().toString().trim();
                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                gender = genderSpinner.getSelectedItem().toString();
                password = passwordInput.getText().toString().trim();
                confirmPassword = confirmPasswordInput.getText().toString().trim();
                address = addressInput.getText().toString();
                mobile = mobileInput.getText().toString();
                country = countrySpinner.getSelectedItem().toString();
                state = stateInput.getText().toString();
                city = cityInput.getText().toString();

                // Any single rule failing enters this block, and the chain below reports only the
                // first failing check in its order. For example, an empty mobile together with a
                // 5-character password shows only the mobile message.
                if((firstName.equals("") || email.equals("") || password.equals("")) || (password.length()<8)||
                        (mobile.equals("")) || (emailInput.getError() != null) || (confirmEmailInput.getError() != null) || !email.equals(confirmEmail)
                        || !password.equals(confirmPassword)|| countrySpinner.getSelectedItem().toString().equals(getString(R.string.select_country))){
                    if (firstName.equals("")){
                        firstNameInput.setError("Please enter your first name");
                        Toast.makeText(context,"Please enter First name ",Toast.LENGTH_SHORT).show();
                    }else if (mobile.equals("")){
                        mobileInput.setError("Please enter your mobile no");
                        Toast.makeText(context,"Please enter mobile no ",Toast.LENGTH_SHORT).show();
                    } else if (email.equals("")){
                        emailInput.setError("Enter E-mail");
                        Toast.makeText(context,"Enter E-Mail ",Toast.LENGTH_SHORT).show();
                    } else if (confirmEmail.equals("")){
                        confirmEmailInput.setError("Enter confirm email");
                        Toast.makeText(context,"Enter confirm email",Toast.LENGTH_SHORT).show();
                    } else if (emailInput.getError()!= null){
                        Toast.makeText(context,"Email not valid",Toast.LENGTH_SHORT).show();
                        emailInput.setError("Email not valid");
                    } else if (confirmEmailInput.getError()!= null){
                        Toast.makeText(context,"Confirm email not valid",Toast.LENGTH_SHORT).show();
                        confirmEmailInput.setError("Confirm email not valid");
                    } else if (!email.equals(confirmEmail)){
                        Toast.makeText(context,"Email not match",Toast.LENGTH_SHORT).show();
                    } else if (password.equals("")){
                        passwordInput.setError("Please enter password");
                        Toast.makeText(context,"Please enter password ",Toast.LENGTH_SHORT).show();
                    } else if (password.length()<7 || password.length() == 7){
                        Toast.makeText(context,"Please enter password 8 character ",Toast.LENGTH_SHORT).show();
                    } else if (!password.equals(confirmPassword)){
                        Toast.makeText(context,"Password not match ",Toast.LENGTH_SHORT).show();
                    } else if (countrySpinner.getSelectedItem().toString().equals(getString(R.string.select_country))){
                        Toast.makeText(context,"Select County",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Data not valid", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Old errors are cleared before sending, since the field errors were already
                    // checked above.
                    emailInput.setError(null);
                    confirmEmailInput.setError(null);
                    passwordInput.setError(null);
                    passwordInput.setError(null);
                    mobileInput.setError(null);
                    String appVersion = DateUtils.getAppVersion(context);
                    // validateInputs repeats the password-length check on the captured fields.
                    if (validateInputs()){
                        if(progressDialog!=null)
                            progressDialog.show();
                        // Keys and values match by position, 14 of each. The password is sent as
                        // typed; only the copy stored later is hashed.
                        String nameKey[] = {
                                "Email",
                                "Firstname",
                                "Gender",
                                "Lastname",
                                "passwd",
                                "IsActive",
                                "date",
                                "Doctor_state",
                                "Doctor_country",
                                "Doctor_contact",
                                "Doctor_city",
                                "Doctor_address",
                                "token_id",
                                "app_version"
                        };
                        String nameValue[] = {
                                email,
                                DateUtils.formatName(firstName),
                                gender,
                                lastName,
                                password,
                                String.valueOf(true),
                                DateUtils.formatDate(DateUtils.today()),
                                state,
                                country,
                                mobile,
                                city,
                                address,
                                deviceToken,
                                appVersion
                        };
                        try{
                            // Id 106 sends the reply to the first branch of onResponse.
                            new HttpRequestTask(context, this, 106, nameKey, nameValue).execute("Insert_User");
                            Logger.debug("Registration activity=","api call end");
                        }catch(Exception e){
                            // No reply will come if starting the task throws, so the dialog is
                            // closed here.
                            progressDialog.dismiss();
                            Logger.error("Registration activity", " Error while executing login task");
                        }
                    }
                }break;
        }
        // Every item, save included, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
