/*
 * Edits an existing patient passed in by the intent, with the form spread over tabbed fragment
 * pages. The save menu item reads the inputs from the activity's view hierarchy, checks the name
 * and email, and sends an "Update_Patient" request. It also copies most of the new values into
 * patientDetail. When the server reports success, onResponse writes that object to the local
 * database and returns to the patient list. patientDetail must be set in onCreate before
 * initViews, which uses it for the toolbar title.
 */
package com.galsalia.mediplus.ui.patient.editPatient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.ui.patient.PatientActivity;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.json.JSONObject;

import android.support.v4.app.NavUtils;
import unnamed.ColorUtils;
import unnamed.TreatmentDbHelper;
import unnamed.ResponseListener;
import unnamed.HttpRequestTask;
import unnamed.PatientPagerAdapter;
import unnamed.DateUtils;

/**
 * This class is for editing patient details
 */

public class PatientEditActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener ,
        ResponseListener{

    // define local variables
    private Context                context;
    private TabLayout              tabLayout;
    private ViewPager              viewPager;
    private PatientPagerAdapter    pagerAdapter;

    /**
     * Set in onCreate from the serialized intent extra; save reads its id and writes its new
     * values, and onResponse stores it.
     */
    public PojoPatient.PatientDetail patientDetail;
    /**
     * Read from the private preferences in initViews; 0 when no id is stored.
     */
    public  int                     userId       = 0;
    private ProgressDialog         progressDialog;
    private Toolbar                toolbar;
    private EditText               nameField;
    private TreatmentDbHelper database;
    private EditText emailField ;
    private String name;
    private String email;
    private String address;
    private String contact;
    private String country;
    private String state;
    private String city;
    private String age;
    private String note;


    private void  initViews(){
        SharedPreferences mySharedPreference = getSharedPreferences("profileSharedPrefFile",Context.MODE_PRIVATE);
        // Uses the same preference file and key as the add-patient screen; the value is sent as
        // User_Id and used for the local update.
        userId = mySharedPreference.getInt(getString(R.string.user_id),0);


        toolbar = (Toolbar) findViewById(R.id.toolbarEditTatient);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ColorUtils.getDrawable(context, R.drawable.back));

        toolbar.setTitleTextColor(ColorUtils.getColor(context,R.color.whiteColor));
        // The title is the patient's current name, so patientDetail must be non-null at this
        // point.
        toolbar.setTitle(patientDetail.getPatient_name());
        toolbar.setNavigationIcon(ColorUtils.getDrawable(context, R.drawable.back));
        // Goes back to the patient list in a new task that clears the current one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientEditActivity.this, PatientActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        progressDialog.setCancelable(false);
        // initialize tab layout and it's view pager
        tabLayout  = (TabLayout)findViewById(R.id.tabLayoutEditPatient);
        // Tab selection is mirrored to the pager, and setupWithViewPager keeps the two linked in
        // the other direction.
        tabLayout.addOnTabSelectedListener(this);
        viewPager  = (ViewPager)findViewById(R.id.editPatientviewPager);
        pagerAdapter = new PatientPagerAdapter(getSupportFragmentManager(),getApplicationContext());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive. Save finds the input fields
        // with findViewById on the activity, which only sees views of attached fragments.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Switches the pager to the page at the tapped tab's position.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // NavUtils goes to the parent activity declared for this one after the default back
        // handling.
        NavUtils.navigateUpFromSameTask(PatientEditActivity.this);

    }
    /**
     * call when edit patient
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_patient);
        context = this;
        database = new TreatmentDbHelper(context);
        // The caller must supply "patientDetailObject"; without it this is null and initViews
        // fails when it reads the name.
        patientDetail = (PojoPatient.PatientDetail) getIntent().getSerializableExtra("patientDetailObject");
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.change_password, menu);
        // Shares the change_password menu with the add screen, whose save item triggers the
        // update.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     *
     * get the value of Edit Text and apply to the field
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {

            case R.id.save:
                pagerAdapter.getFragment(0).getView();

                // The values come from fragment views through the activity, so each of these ids
                // must be present in an attached page.
                name = ((EditText)findViewById(R.id.etEditAddPatientName)).getText().toString();
                email = ((EditText)findViewById(R.id.etEditAddPatientEmail)).getText().toString();
                address = ((EditText)findViewById(R.id.etEditPatientAddress)).getText().toString();
                country = ((SearchableSpinner)findViewById(R.id.spinnerEditPatientCountry)).getSelectedItem().toString();
                contact = ((EditText)findViewById(R.id.etEditAddPatientContactNo)).getText().toString();
                state = ((EditText)findViewById(R.id.etEditPatientState)).getText().toString();
                city = ((EditText)findViewById(R.id.etEditPatientCity)).getText().toString();
                age = ((EditText)findViewById(R.id.etEditPatientAge)).getText().toString();
                note = ((EditText)findViewById(R.id.etEditPatientNote)).getText().toString();

                nameField = (EditText) findViewById(R.id.etEditAddPatientName);
                emailField = (EditText) findViewById(R.id.etEditAddPatientEmail);

                // The patient id comes from the object received in the intent and is never edited.
                String patientId = String.valueOf(patientDetail.getPatient_Id());

                // The dialog opens before validation and is closed in the rejection branch below.
                if (progressDialog != null)
                    progressDialog.show();

                // Same rule as when adding: an empty name, or a non-empty email rejected by
                // isValidEmail, stops the update.
                if (((name.equals("") && name != null) || ((!emailField.getText().toString().equals("")) && (!DateUtils.isValidEmail(emailField.getText().toString()))))) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (nameField.getText().toString().matches("")) {
                        nameField.setError("Please Enter Name");
                    }
                    if (!emailField.getText().toString().equals("") && !DateUtils.isValidEmail(emailField.getText().toString())) {
                        emailField.setError("Please enter correct email id");
                        Toast.makeText(this, "Please enter correct email id", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // This key order differs from the add request (contact, city, then address),
                    // and the values below follow the same positions.
                    String requestKeys[] = {
                            "User_Id",
                            "Patientid",
                            "Patient_state",
                            "Patient_photo",
                            "Patient_name",
                            "Patient_email",
                            "Patient_country",
                            "Patient_contact",
                            "Patient_city",
                            "Patient_address",
                            "note",
                            "age"
                    };
                    // Sends the literal "photo" in the photo slot and the name without formatting.
                    String[] requestValues = new String[]{
                            String.valueOf(userId),
                            patientId,
                            state,
                            "photo",
                            name,
                            email,
                            country,
                            contact,
                            city,
                            address,
                            note,
                            age
                    };
                    patientId = String.valueOf(patientDetail.getPatient_Id());
                    patientDetail.setPatient_Id(patientDetail.getPatient_Id());
                    // patientDetail takes the new values now because onResponse writes this
                    // object to the local database once the server accepts.
                    patientDetail.setPatient_state(state);
                    patientDetail.setPatient_name(name);
                    patientDetail.setPatient_email(email);
                    patientDetail.setPatient_Country(country);
                    patientDetail.setPatient_contact(contact);
                    patientDetail.setPatient_city(city);
                    patientDetail.setPatient_address(address);


                    // Only errors while building or starting the task are caught here; the reply
                    // is handled in onResponse.
                    try {
                        // Action id 103 must match the check in onResponse, or the response is
                        // not parsed.
                        new HttpRequestTask(context,
                                this,
                                103,
                                requestKeys,
                                requestValues).execute(new String[]{"Update_Patient"});
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Log.e("edit patient activity", " Error while executing edit patient");
                    }
                }
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;

    }

    /**
     *
     * @param result request response
     * @param actionId request code of the finished request
     */
    @Override
    public void onResponse(String result, int actionId) {
        // Closing the dialog first ensures it does not stay open after any reply.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result != null && result.compareTo("No Internet") == 0) {
            Toast.makeText(context,
                    getString(R.string.checkinternet),
                    Toast.LENGTH_LONG).show();
        } else if (result != null && result.compareTo("Error") == 0) {
            Toast.makeText(context,
                    "Error in connection",
                    Toast.LENGTH_LONG).show();
        } else {
            // Only replies tagged 103 are parsed; anything else falls through to the log line.
            if (result != null && actionId == 103) {
                Log.d("Patient activty Result", result);

                try {
                    // getString and getInt throw when a key is missing, so all four keys must be
                    // present or the invalid JSON toast is shown.
                    JSONObject objJson = new JSONObject(result);
                    String responseData = objJson.getString("responseData");
                    String responseMessage = objJson.getString("responseMessage");
                    int responseCode = objJson.getInt("responseCode");
                    String responseType = objJson.getString("responseType");
                    // Success requires responseCode 1 and the message "Success"; anything else
                    // leaves the user on the form with an error toast.
                    if (objJson != null && responseCode == 1 && responseMessage.equals("Success")) {


                        try {

                            // A database error is only logged, and the success toast and
                            // navigation still follow.
                            database.open();
                            database.updatePatient(patientDetail, userId);
                            database.close();

                        } catch (Exception e) {
                            Log.e("patient edit", e.getMessage());
                        }


                        Toast.makeText(context,
                                getString(R.string.patient_update_success),
                                Toast.LENGTH_SHORT).show();

                        // Marks the patient list as stale so it is refreshed after the update.
                        DateUtils.patientsOutdated = true;
                        Intent intent = new Intent(PatientEditActivity.this, PatientActivity.class);
                        // CLEAR_TOP reuses an existing patient list in this task and removes the
                        // screens above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        finish();
                    } else {
                        Toast.makeText(context,
                                "Patient Detail Not Update",
                                Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    Log.e(" Edit Patient activity", "Invalid JSON" + ex.getMessage());
                    Toast.makeText(context,
                            getString(R.string.invalidJson),
                            Toast.LENGTH_LONG).show();
                }
            }
            Log.i("Edit patient activity", "In On connection manager task end");
        }

    }
}
