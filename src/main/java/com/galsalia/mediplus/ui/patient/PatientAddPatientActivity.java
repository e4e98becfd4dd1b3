/*
 * Collects a new patient's details from a form and creates the patient on the server through an
 * "Insert_Patient" request, then saves the returned record locally. The user id read in initViews
 * is used both in the request and in the local insert. submitPatient checks the name and email and
 * sends the request. onResponse parses the reply and chooses the next screen from saveClicked: the
 * patient list after the menu save, or the treatment form after the on-screen button. onCreate
 * must set context and database before initViews runs, because initViews and onResponse use both.
 */
package com.galsalia.mediplus.ui.patient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.ui.treatement.TreatementAddTreatementActivity;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import unnamed.ColorUtils;
import unnamed.TreatmentDbHelper;
import unnamed.Logger;
import unnamed.ResponseListener;
import unnamed.HttpRequestTask;
import unnamed.EmailWatcher;
import unnamed.DateUtils;
import com.google.gson.Gson;

/**
 * This class is for adding Patient details
 */
public class PatientAddPatientActivity extends AppCompatActivity implements View.OnClickListener,
        ResponseListener {

    //define local variables
    private Toolbar     toolbar;
    /**
     * Stays 0 until initViews reads the stored id, and stays 0 if the preference key was never
     * written.
     */
    int userId = 0;
    /**
     * PatientDetail is an inner class of PojoPatient, so an outer PojoPatient instance is created
     * only to build it.
     */
    PojoPatient.PatientDetail patientDetail = new PojoPatient().new PatientDetail();
    private Button      addButton;
    private EditText    nameField, emailField, addressField,
            contactField, stateField, cityField, noteField, ageField;
    private ProgressDialog progressDialog;
    private Context        context;
    /**
     * Rebuilt on every accepted submission, so it holds the values of the most recent request
     * only.
     */
    private String[]       requestValues    = null;
    private TreatmentDbHelper  database;
    /**
     * Set to true by the menu save and to false by the form button before each submission;
     * onResponse reads it to pick the screen to open after a successful insert.
     */
    private boolean        saveClicked      = false;
    private String name;

    private String email;
    private String address;
    private String contact;
    private String country;
    private String state;
    private String city;
    /**
     * Stays 0 when the theme does not resolve actionBarSize, so the top margin then comes only
     * from the common dimension.
     */
    private int actionBarSize;
    private LinearLayout layout;



    private void initViews() {

        // Reads the user id from the private "profileSharedPrefFile" preferences under the
        // R.string.user_id key, falling back to 0.
        SharedPreferences mySharedPreference = getSharedPreferences("profileSharedPrefFile",Context.MODE_PRIVATE);
        userId = mySharedPreference.getInt(getString(R.string.user_id),0);


        // Resolves the theme's action bar height and converts it to pixels, for example 56dp at
        // density 2.0 gives 112 px.
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        layout = (LinearLayout) findViewById(R.id.llPatientEditActivity);
        // Pushes the form below the toolbar: with a 112 px bar and a 16 px common margin the top
        // margin is 128 px, and the float dimension is truncated by the cast.
        int margin = (int)(actionBarSize+getResources().getDimension(R.dimen.common_layout_margin_top));
        // The form's parent must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout.LayoutParams childLayoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        childLayoutParams.setMargins(0,margin,0,0);
        layout.setLayoutParams(childLayoutParams);

        toolbar = (Toolbar) findViewById(R.id.toolbarPatient);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ColorUtils.getDrawable(context, R.drawable.back));

        toolbar.setTitle(getResources().getString(R.string.add_patient));
        toolbar.setTitleTextColor(ColorUtils.getColor(context, R.color.whiteColor));

        toolbar.setNavigationIcon(ColorUtils.getDrawable(context, R.drawable.back));
        // Returns to the patient list in a new task that replaces the current one, so this form is
        // not left on the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatientAddPatientActivity.this, PatientActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        // One dialog is created here and reused for every submission.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        // Not cancelable, so the form cannot be resubmitted while a request runs. It is closed in
        // onResponse, or when starting the request throws.
        progressDialog.setCancelable(false);

        // Despite its id, this is the form's submit button; onClick matches on the same id.
        addButton = (Button) findViewById(R.id.btnAddTreatement);
        nameField = (EditText) findViewById(R.id.etAddPatientName);
        emailField = (EditText) findViewById(R.id.etAddPatientEmail);
        contactField = (EditText) findViewById(R.id.etAddPatientContactNo);
        // countrySpinner is declared further down the class; that is legal for Java fields.
        countrySpinner = (SearchableSpinner)findViewById(R.id.spinnerPatientCountry);
        countrySpinner.setTitle(getString(R.string.select_country));
        cityField = (EditText) findViewById(R.id.etPatientCity);
        stateField = (EditText) findViewById(R.id.etPatientState);
        addressField = (EditText) findViewById(R.id.etPatientAddress);
        noteField = (EditText) findViewById(R.id.etPatientNote);
        ageField = (EditText) findViewById(R.id.etPatientAge);

        // The spinner lists DateUtils.countryList, and submitPatient sends the selected entry's
        // text as the country.
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item,DateUtils.countryList);
        countrySpinner.setAdapter(countryAdapter);

        //Default country display
        int index = DateUtils.countryList.indexOf("India");
        // Preselects "India"; indexOf returns -1 when that entry is not in the list.
        countrySpinner.setSelection(index);

        //set Event listener
        addButton.setOnClickListener(this);
        emailField.addTextChangedListener(new EmailWatcher(context,emailField));

    }
    SearchableSpinner countrySpinner;

    // this method will use for submit patient
    private void submitPatient() {

        // Each input is copied both into the string fields used to build the request and into
        // patientDetail.
        name = nameField.getText().toString();
        patientDetail.setPatient_name(name);
        email = emailField.getText().toString();
        patientDetail.setPatient_email(emailField.getText().toString());



        address = addressField.getText().toString();
        patientDetail.setPatient_address(addressField.getText().toString());
        contact = contactField.getText().toString();
        patientDetail.setPatient_contact(contactField.getText().toString());
        country = countrySpinner.getSelectedItem().toString();
        patientDetail.setPatient_Country(countrySpinner.getSelectedItem().toString());
        state = stateField.getText().toString();
        patientDetail.setPatient_state(stateField.getText().toString());
        city = cityField.getText().toString();
        patientDetail.setPatient_city(cityField.getText().toString());
        patientDetail.setNote(noteField.getText().toString());

        patientDetail.setAge(ageField.getText().toString());

        // The creation date is computed before validation and sent under the "date" key.
        String createdDateTime = DateUtils.formatDate(DateUtils.today());
        // validate details
        if (((name.equals("") && name != null) || ((!emailField.getText().toString().equals("")) && (!DateUtils.isValidEmail(emailField.getText().toString()))))) {

            // matches("") is true only for an empty string, the same test as above, so the error
            // appears exactly when the name caused the rejection.
            if (nameField.getText().toString().matches("")) {
                nameField.setError("Please Enter Name");
            }
            if (!emailField.getText().toString().equals("") && !DateUtils.isValidEmail(emailField.getText().toString())) {
                emailField.setError("Please enter correct email id");
                Toast.makeText(this, "Please enter correct email id", Toast.LENGTH_SHORT).show();
            }

        } else {

            // The dialog opens only after validation passes, so a rejected form never leaves it
            // open.
            if (progressDialog != null)
                progressDialog.show();

            // Keys and values are paired by position, so both arrays must keep the same order and
            // length (12 entries each).
            String requestKeys[] = {
                    "User_Id",
                    "date",
                    "Patient_state",
                    "Patient_photo",
                    "Patient_name",
                    "Patient_email",
                    "Patient_country",
                    "Patient_address",
                    "Patient_contact",
                    "Patient_city",
                    "note",
                    "age"
            };
            // The photo slot is sent as an empty string, and the name goes through
            // DateUtils.formatName before sending.
            requestValues = new String[]{
                    String.valueOf(userId),
                    createdDateTime,
                    state,
                    "",
                    DateUtils.formatName(name),
                    email,
                    country,
                    address,
                    contact,
                    city,

                    noteField.getText().toString(),
                    ageField.getText().toString()
            };
            // Only exceptions thrown while building or starting the task are caught here; the
            // server reply arrives later through onResponse.
            try {
                // 104 is the action id handed back to onResponse. It must equal the value
                // checked there, or the response is not parsed.
                new HttpRequestTask(context,
                        this,
                        104,
                        requestKeys,
                        requestValues).execute(new String[]{"Insert_Patient"});
                Log.i("add patient activity=", "api call end");

            } catch (Exception e) {
                progressDialog.dismiss();
                Log.e("add patient activity", " Error while executing login task");
            }
        }
    }

    /**
     * After the default back handling, the patient list is started in a new task that clears the
     * old one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(PatientAddPatientActivity.this, PatientActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();

    }

    @Override
    public void onResponse(String result, int actionId) {

        // The dialog is closed first so that every outcome below, including a parse failure,
        // leaves the screen usable.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // "No Internet" and "Error" are status strings compared before any parsing; any other
        // non-null text is treated as a JSON reply.
        if (result != null && result.compareTo("No Internet") == 0) {
            //handle net connectivity issue
            Toast.makeText(PatientAddPatientActivity.this,
                    getString(R.string.checkinternet),
                    Toast.LENGTH_LONG).show();
        } else if (result != null && result.compareTo("Error") == 0) {
            //handle http error code
            Toast.makeText(PatientAddPatientActivity.this,
                    "Error in connection",
                    Toast.LENGTH_LONG).show();
        } else {
            // Replies with a different action id, or a null result, skip parsing and only reach
            // the log line below.
            if (result != null && actionId == 104) {
                Log.d("AddPatient  Result", result);

                try {
                    Gson jsonParser = new Gson();
                    PojoPatient patient = jsonParser.fromJson(result, PojoPatient.class);
                    // Counts as success only if responseData has at least one record, responseCode
                    // is 1 and responseMessage is "Success". A null responseData throws here, and
                    // the outer catch reports it as invalid JSON.
                    if (patient != null && patient.getResponseData().size() > 0
                            && patient.getResponseCode() == 1 && patient.getResponseMessage().equals("Success")) {
                        // The patient list is flagged as stale as soon as the server accepts,
                        // before the local insert and whatever its result.
                        DateUtils.patientsOutdated = true;
                        // Any exception during the insert sets the result to -1, and close runs in
                        // finally, so the database is closed on both paths.
                        long dbInsertSuccess=0;
                        try {
                            database.open();
                            //Insert Data in DB
                            dbInsertSuccess = database.insertPatient(patient.getResponseData().get(0),userId);

                        } catch (Exception e) {
                            dbInsertSuccess = -1;
                        } finally {
                            database.close();
                        }

                        // The screen changes only when the insert returned a positive value;
                        // otherwise the form stays open.
                        if (dbInsertSuccess >0) {

                            if (saveClicked) {
                                Intent intent = new Intent(PatientAddPatientActivity.this, PatientActivity.class);
                                // CLEAR_TOP returns to an existing patient list in this task and
                                // clears the screens above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(PatientAddPatientActivity.this, TreatementAddTreatementActivity.class);
                                // Only the formatted name string from the field is passed on,
                                // under the "patientDetail" key.
                                intent.putExtra("patientDetail",DateUtils.formatName(nameField.getText().toString()));
                                startActivity(intent);
                                finish();
                            }
                        }
                        // This toast is shown after any accepted reply, even when the local insert
                        // did not return a positive value.
                        Toast.makeText(PatientAddPatientActivity.this,
                                getString(R.string.patient_add_success),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PatientAddPatientActivity.this,
                                "Patient Not Added",
                                Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }

                } catch (Exception ex) {
                    // Reached by Gson parse errors and by missing parts of the reply; the message
                    // shown is the same in both cases.
                    Log.e(" Add Patient  activity", "Invalid JSON" + ex.getMessage());
                    Toast.makeText(PatientAddPatientActivity.this,
                            getString(R.string.invalidJson),
                            Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
            Log.i("Add patient activity", "In On connection manager task end");
        }
    }


    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.btnAddTreatement:
                // A failed menu save leaves saveClicked set; the form button goes on to a treatment.
                saveClicked = false;
                submitPatient();
                Log.i("add patient", "add button press");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and context and database must
        // exist before initViews and onResponse use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_patient_activity);
        context = this;
        database = new TreatmentDbHelper(context);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.change_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {

            case R.id.save:
                // Set before submitPatient so that a successful reply returns to the patient list
                // instead of opening the treatment form.
                saveClicked = true;
                Logger.log("add patient activity=", "api call start");
                submitPatient();
                Logger.log("add patient activity=", "api call end");

                handled = true;
                break;
            default:
                // Other items, such as the home button, fall back to the default handling.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;

    }
}
