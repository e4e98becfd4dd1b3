/*
 * Runs a tabbed form that adds one treatment record and posts it to the server. onCreate reads the
 * user id, username and SMS counters from shared preferences and picks the SMS priority, then
 * initialize builds the toolbar, tabs and view pager. When Save is chosen, collectTreatementDetail
 * reads the form and fills the symptoms, JSON, sendSms and patientName fields. validateAndSave
 * then reads those fields, so it must run second; it looks up the patient's phone and checks
 * required fields before insertTreatement sends the request. onResponse parses the reply, stores
 * the new SMS counters and returns to the treatment list. The static
 * SharedTreatementData.prescriptionList is cleared on success and on each way back.
 */
package com.galsalia.mediplus.ui.treatement;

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
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoDashboardMonthCount;
import com.galsalia.mediplus.pojo.PojoPrescription;
import com.galsalia.mediplus.pojo.PojoSymtomsDieases;
import com.galsalia.mediplus.pojo.PojoTreatement;
import com.galsalia.mediplus.ui.customChip.SymtomsCompletionView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import unnamed.ColorUtils;
import unnamed.TreatmentDbHelper;
import unnamed.Logger;
import unnamed.ResponseListener;
import unnamed.HttpRequestTask;
import unnamed.TreatementPagerAdapter;
import unnamed.PatientInfoFragment;
import unnamed.SharedTreatementData;
import unnamed.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class TreatementAddTreatementActivity
        extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ResponseListener {
    /**
     * Read in onCreate from the profile preferences, defaulting to 0, and sent as User_Id.
     */
    public int userId = 0;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Toolbar toolbar;
    private int actionBarHeight;
    private ProgressDialog progressDialog;
    private List fragmentList;
    private TreatementPagerAdapter pagerAdapter;
    private TreatmentDbHelper dbHelper;
    /**
     * Set by collectTreatementDetail; validateAndSave reads its size, so it is only valid after a
     * collect call.
     */
    private List<PojoSymtomsDieases.Symptom> symptoms;
    Context context;
    /**
     * prescriptionJson is built in collectTreatementDetail; patientPhone is reset and filled from
     * the local database in validateAndSave.
     */
    private String prescriptionJson, patientPhone;

    /**
     * Holds the monthly and package SMS counters. The editor writes them in onCreate and
     * onResponse.
     */
    private SharedPreferences smsPreferences;
    private SharedPreferences.Editor smsEditor;

    /**
     * Either "Sms" or whatever is stored under "smsPrority". It is sent as "priority" and chooses
     * which success toast onResponse shows.
     */
    private String smsPriority = "Sms";

    /**
     * Kept as the text "true" or "false". collectTreatementDetail recomputes it on every save.
     */
    private String sendSms = "false";

    /**
     * Static, so it outlives this activity. It is only overwritten when the launching intent
     * carries a "patientDetail" extra.
     */
    public static String patientDetailJson = "";
    private String symptomsJson = "";
    private String username = "";
    /**
     * Set from the selected spinner entry. It is passed to DateUtils.canSendSms and sent as
     * patientName.
     */
    private String patientName="";


    /**
     * Shows the progress dialog, then sends the treatment to the server. The reply arrives in
     * onResponse.
     */
    private void insertTreatement(PojoTreatement.TreatementDetail treatementDetail, String phone) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // keys and values are parallel arrays of 28 entries each, paired by index. Both
        // "Counsultancyfee" and "bill_Amount" carry the bill amount, "Patient_Image" always
        // carries "photo" and "Is_Paid" always carries "false". Adding a key without a value at
        // the same index shifts every later pair.
        String[] keys = new String[]{"Treat_date", "SPO_two", "Remarks", "Patient_temp", "Patient_pulse", "Patient_image",
                "Patient_complain", "Patient_Id", "Patient_BP", "Medicine", "Counsultancyfee", "Advice", "Status",
                "Referred_Doctor_Name", "Referred_Hospital_Detail", "Patient_Report_Detail", "User_Id", "Is_Paid", "Follow_Date"
                , "bill_Amount", "paid_Amount", "prescription", "symptoms", "priority", "DocNm", "Phone", "doctor_country","patientName"};

        String[] values = new String[]{treatementDetail.getTreat_date(), treatementDetail.getSPO_two(), treatementDetail.getRemarks(),
                treatementDetail.getPatient_temp(), treatementDetail.getPatient_pulse(), "photo", treatementDetail.getPatient_complain(),
                String.valueOf(treatementDetail.getPatient_Id()), treatementDetail.getPatient_BP(), treatementDetail.getMedicine(),
                String.valueOf(treatementDetail.getBill_Amount()), treatementDetail.getAdvice(),
                treatementDetail.getStatus(), treatementDetail.getReferred_Doctor_Name(), treatementDetail.getReferred_Hospital_Detail(),
                treatementDetail.getPatient_Report_Detail(), String.valueOf(userId), String.valueOf(false),
                treatementDetail.getFollow_Date(), treatementDetail.getBill_Amount(), treatementDetail.getPaid_Amount(), prescriptionJson, symptomsJson,
                smsPriority, username, phone, String.valueOf(DateUtils.doctorCountry),patientName};
        try {
            // Request code 108 is what onResponse checks before it parses the reply. Both
            // places must change together.
            new HttpRequestTask(context, this, 108, keys, values).execute("Insert_Treat ");
        } catch (Exception ex) {
            progressDialog.dismiss();
            Log.e("add Treatement activity", " Error while executing login task");
        }
    }

    private void initialize() {
        Log.i("add treatemnt", "intialize start");

        // Leaves the previous static value in place when the extra is absent.
        if (getIntent().getStringExtra("patientDetail") != null)
            patientDetailJson = getIntent().getStringExtra("patientDetail");
        TypedValue typedValue = new TypedValue();
        // actionBarHeight stays 0 if the theme does not resolve actionBarSize.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        toolbar = (Toolbar) findViewById(R.id.toolbarAddTreatement);
        setSupportActionBar(toolbar);
        // Uses context, so onCreate must assign it before calling initialize.
        toolbar.setNavigationIcon(ColorUtils.getDrawable(context, R.drawable.back));
        toolbar.setTitleTextColor(ColorUtils.getColor(context, R.color.whiteColor));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the shared prescription list so the next form starts blank. It then
                // restarts the treatment list as a new task with the back stack cleared.
                SharedTreatementData.prescriptionList.clear();

                Intent intent = new Intent(TreatementAddTreatementActivity.this, TreatementActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        tabLayout = (TabLayout) findViewById(R.id.tabLayoutAddTretement);
        tabLayout.addOnTabSelectedListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The pager keeps pages up to two away from the current one alive. This keeps the views
        // that collectTreatementDetail finds with findViewById on pages 0 to 2 attached whichever
        // tab is shown.
        viewPager.setOffscreenPageLimit(2);


        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        // Non-cancelable so the form cannot be submitted again while a request is pending.
        // onResponse dismisses it.
        progressDialog.setCancelable(false);

        fragmentList = new ArrayList();
        pagerAdapter = new TreatementPagerAdapter(getSupportFragmentManager(), getApplicationContext());

        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter. onTabSelected keeps the pager in step when a tab is
        // tapped.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Reads every field through the activity's findViewById, which searches the views of all
     * attached pager fragments. Besides returning the detail, it sets patientName, symptoms,
     * symptomsJson, prescriptionJson and sendSms for validateAndSave and insertTreatement.
     */
    PojoTreatement.TreatementDetail collectTreatementDetail() {
        Log.i("add treatement ", "add Treatement clicked ");
        Spinner patientSpinner, spinnerStatus;

        pagerAdapter.getItem(2).getView();

        //Initialize variables
        patientSpinner = findViewById(R.id.spinnerTreatementPatientName);
        spinnerStatus = findViewById(R.id.spinnerTreatementStatus);

        PojoTreatement.TreatementDetail treatementDetail = new PojoTreatement().new TreatementDetail();
        int patientId = 0;
        // The spinner position indexes DateUtils.patientList directly, so the two lists must be in
        // the same order. With no selection, the id stays 0 and the name keeps its last value.
        if (patientSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            patientId = DateUtils.patientList.get(patientSpinner.getSelectedItemPosition()).getPatient_Id();
            patientName=DateUtils.patientList.get(patientSpinner.getSelectedItemPosition()).getPatient_name();
        }
        treatementDetail.setPatient_Id(patientId);
        treatementDetail.setStatus(spinnerStatus.getSelectedItem().toString());
        treatementDetail.setPaid_Amount(((EditText) findViewById(R.id.etTreatementPaidAmount)).getText().toString());
        treatementDetail.setIs_Paid(String.valueOf(false));


        // Both dates are read as the displayed text and converted by DateUtils.formatDate before
        // they are stored.
        treatementDetail.setTreat_date(DateUtils.formatDate(((TextView) findViewById(R.id.etTreatementDate)).getText().toString()));

        treatementDetail.setFollow_Date(DateUtils.formatDate(((TextView) findViewById(R.id.etTreatmentFollowDate)).getText().toString()));

        treatementDetail.setPatient_complain(((EditText) findViewById(R.id.etTreatementComplain)).getText().toString());
        treatementDetail.setBill_Amount(((EditText) findViewById(R.id.etTreatementFees)).getText().toString());
        treatementDetail.setRemarks(((EditText) findViewById(R.id.etTreatementRemarks)).getText().toString());
        treatementDetail.setPatient_BP(((EditText) findViewById(R.id.etTreatementBloodPressure)).getText().toString());
        treatementDetail.setPatient_pulse(((EditText) findViewById(R.id.etTreatementNoOfPulse)).getText().toString());
        treatementDetail.setPatient_Report_Detail(((EditText) findViewById(R.id.etTreatementReportDetail)).getText().toString());
        treatementDetail.setSPO_two(((EditText) findViewById(R.id.etTreatementSpo)).getText().toString());
        treatementDetail.setPatient_temp(((EditText) findViewById(R.id.etTreatementTemp)).getText().toString());
        treatementDetail.setReferred_Doctor_Name(((EditText) findViewById(R.id.etAddRefrredDoctorName)).getText().toString());
        treatementDetail.setReferred_Hospital_Detail(((EditText) findViewById(R.id.etAddRefrredHospitalName)).getText().toString());
        treatementDetail.setAdvice(((EditText) findViewById(R.id.etTreatementAdvice)).getText().toString());
        PatientInfoFragment treatementFragment = (PatientInfoFragment) pagerAdapter.getItem(0);
        // The chosen symptom tokens from the chip view. An empty list blocks saving in
        // validateAndSave.
        symptoms = ((SymtomsCompletionView) findViewById(R.id.autocomplete_textview)).getObjects();
        Gson jsonSerialiser = new Gson();
        Type symptomListType = new TypeToken<List<PojoSymtomsDieases.Symptom>>() {
        }.getType();
        // Symptoms go to the server as a JSON list. The TypeToken fixes the element type used
        // for serialisation.
        symptomsJson = jsonSerialiser.toJson(symptoms, symptomListType);


        Gson prescriptionSerialiser = new Gson();
        Type prescriptionListType = new TypeToken<List<PojoPrescription.ResponseDatum>>() {
        }.getType();
        // Serialises the shared static prescription list, which other screens fill before Save is
        // pressed.
        prescriptionJson = prescriptionSerialiser.toJson(SharedTreatementData.prescriptionList, prescriptionListType);

        // An SMS is sent if any prescription is marked to be sent
        sendSms = String.valueOf(false);
        // Starts from "false" so a previous save's value does not carry over. For example, with
        // send flags "false", "true", "false", the loop stops at index 1 and sendSms becomes
        // "true".
        for (int j = 0; j < SharedTreatementData.prescriptionList.size(); j++) {
            try {
                if (SharedTreatementData.prescriptionList.get(j).getSend().equals(String.valueOf(true))) {
                    sendSms = String.valueOf(true);
                    break;
                }
            } catch (IndexOutOfBoundsException ex) {
                Logger.error("Treatment Add", ex.getMessage());
                sendSms = String.valueOf(false);
            }
        }

        return treatementDetail;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab.
        viewPager.setCurrentItem(tab.getPosition());

    }


    /**
     * Expects the detail returned by collectTreatementDetail in the same save, because it reads
     * the symptoms and sendSms fields that call set.
     */
    void validateAndSave(PojoTreatement.TreatementDetail treatementDetail) {
        Log.i("add treatement ", "add Treatement clicked ");

        patientPhone = "";
        // If the lookup throws, the phone stays "" and the finally block still closes the
        // database.
        try {
            dbHelper.open();
            patientPhone = dbHelper.getPatientPhone("" + treatementDetail.getPatient_Id());
        } catch (Exception ex) {
            Logger.error("update Treatement", ex.getMessage());
        } finally {
            dbHelper.close();
        }

        // Saving needs a complaint, a bill amount, a paid amount and at least one symptom.
        // Otherwise the later branches report the first gap in this order: symptoms, complaint,
        // bill, paid.
        if (!treatementDetail.getPatient_complain().equals("") && !treatementDetail.getBill_Amount().equals("")
                && !treatementDetail.getPaid_Amount().equals("") &&
                symptoms.size() > 0) {
            ((EditText) findViewById(R.id.etTreatementFees)).setError(null);
            // Counters default to 0 when absent. If canSendSms is false, the "no SMS" toast shows
            // whatever the phone is. If it is true but the phone is null or "", the
            // patient-contact toast shows. Only both together send.
            if (Boolean.parseBoolean(sendSms)) {
                int smsRemainingCount = smsPreferences.getInt("smsRemaining count", 0);
                int packageRemaining = smsPreferences.getInt("packageRemaining count", 0);
                boolean smsStatus = DateUtils.canSendSms(username, smsRemainingCount, packageRemaining,patientName);
                if (patientPhone != null && !patientPhone.equals("") && smsStatus)
                    insertTreatement(treatementDetail, patientPhone);
                else if (!smsStatus)
                    Toast.makeText(context, getString(R.string.no_sms_available), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, getString(R.string.enter_patient_contact), Toast.LENGTH_SHORT).show();
            } else
                insertTreatement(treatementDetail, "");
        } else if (symptoms.size() == 0) {
            ((EditText) findViewById(R.id.autocomplete_textview)).requestFocus();
            ((EditText) findViewById(R.id.autocomplete_textview)).setError(getString(R.string.enter_symptomas));

        } else if (treatementDetail.getPatient_complain().equals("")) {
            // Switches to the first tab before marking and focusing the complaint field.
            viewPager.setCurrentItem(0);
            ((EditText) findViewById(R.id.etTreatementComplain)).setError("Enter Complain");
            ((EditText) findViewById(R.id.etTreatementComplain)).requestFocus();
            Toast.makeText(context, "Enter Complain", Toast.LENGTH_SHORT).show();
        } else if (treatementDetail.getBill_Amount() == null || treatementDetail.getBill_Amount().trim().equals("")) {
            viewPager.setCurrentItem(0);
            ((EditText) findViewById(R.id.etTreatementFees)).setError("Enter Total bill amount");
            ((EditText) findViewById(R.id.etTreatementFees)).requestFocus();

            Toast.makeText(context, "Enter Total bill amount", Toast.LENGTH_SHORT).show();
        } else if (treatementDetail.getPaid_Amount() == null || treatementDetail.getPaid_Amount().equals("")) {
            viewPager.setCurrentItem(0);
            ((EditText) findViewById(R.id.etTreatementPaidAmount)).setError("Enter paid amount");
            ((EditText) findViewById(R.id.etTreatementPaidAmount)).requestFocus();
            Toast.makeText(context, "Enter paid amount", Toast.LENGTH_SHORT).show();
        }

    }

    private TabLayout tabLayout;

    /**
     * Always dismisses the dialog first. The replies "No Internet" and "Error" are checked as
     * plain text before any JSON parsing, and only request code 108 is parsed.
     */
    @Override
    public void onResponse(final String response, int requestCode) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (response != null && response.compareTo("No Internet") == 0) {
            Toast.makeText(this, getString(R.string.checkinternet),
                    Toast.LENGTH_LONG).show();
        } else if (response != null && response.compareTo("Error") == 0) {
            Toast.makeText(this, "Error in connection",
                    Toast.LENGTH_LONG).show();
        } else if (response != null && requestCode == 108) {
            Log.d("Treatement activty json", response);
            try {
                final PojoDashboardMonthCount dashboardCount = new Gson().fromJson(response, PojoDashboardMonthCount.class);
                if (dashboardCount != null) {
                    // Success needs non-null response data, response code 1 and the message
                    // "Success".
                    if (dashboardCount.getResponseData() != null && dashboardCount.getResponseCode() == 1
                            && dashboardCount.getResponseMessage().equals("Success")) {
                        // Clears the shared cached list and sets DateUtils.treatmentUpdated before
                        // leaving this screen.
                        SharedTreatementData.cachedList.clear();
                        DateUtils.treatmentUpdated = true;
                        if (dashboardCount.getResponseMessage().equals("Success")) {
                            Log.e("Add treatement activity", "sucessful");
                            SharedTreatementData.prescriptionList.clear();
                            // Picks the toast by sendSms and priority. With "Sms", it shows the
                            // first data entry's monthly remaining count; otherwise it shows the
                            // package remaining count.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (sendSms.equals(String.valueOf(true))) {
                                        if (smsPriority.equals("Sms")) {
                                            String message = String.format(getString(R.string.treatment_success_with_monthly_sms), dashboardCount.getResponseData().get(0).getSmsRemainingCount());

                                            Toast.makeText(TreatementAddTreatementActivity.this, message, Toast.LENGTH_LONG).show();
                                        } else {
                                            String packageMessage = String.format(getString(R.string.treatment_success_with_package_sms), dashboardCount.getResponseData().get(0).getPackageRemainingCount());
                                            Toast.makeText(TreatementAddTreatementActivity.this, packageMessage, Toast.LENGTH_LONG).show();
                                        }
                                    } else
                                        Toast.makeText(TreatementAddTreatementActivity.this, getString(R.string.treatment_success), Toast.LENGTH_LONG).show();
                                }
                            });
                            // Stores the counters from the first response entry. commit writes
                            // them synchronously before this activity finishes.
                            smsEditor.putInt("sms count", dashboardCount.getResponseData().get(0).getSmsCount());
                            smsEditor.putInt("smsRemaining count", dashboardCount.getResponseData().get(0).getSmsRemainingCount());
                            smsEditor.putInt("package count", dashboardCount.getResponseData().get(0).getPackageCount());
                            smsEditor.putInt("packageRemaining count", dashboardCount.getResponseData().get(0).getPackageRemainingCount());
                            smsEditor.commit();
                            // Same rule as in onCreate: a monthly count of 0 with package SMS left
                            // switches the stored priority to "package". Neither place writes
                            // "Sms" back.
                            if (dashboardCount.getResponseData().get(0).getSmsRemainingCount() == 0 && dashboardCount.getResponseData().get(0).getPackageRemainingCount() > 0) {
                                smsEditor.putString("smsPrority", "package");
                            }
                            smsEditor.commit();
                            Intent intent = new Intent(this, TreatementActivity.class);
                            // CLEAR_TOP returns to an existing TreatementActivity in the stack
                            // rather than stacking another.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else {
                            Toast.makeText(this, "Treatemen not added", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(this, "Treatemen not added", Toast.LENGTH_LONG).show();
                Log.e("Add treatement activity", "Invalid JSON");
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // TabLayout reports the unselect before the select, so the following onTabSelected call
        // sets the final page.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, it clears the prescriptions and restarts the treatment
        // list with the task cleared, the same as the toolbar arrow.
        super.onBackPressed();
        SharedTreatementData.prescriptionList.clear();
        Intent intent = new Intent(TreatementAddTreatementActivity.this, TreatementActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treatement_add_treatement);
        context = this;
        dbHelper = new TreatmentDbHelper(context);

        SharedPreferences profileSharedPrefFile = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        // Defaults are 0 for the id and "" for the username when the profile has not been stored.
        userId = profileSharedPrefFile.getInt(getString(R.string.user_id), 0);
        username = profileSharedPrefFile.getString(getString(R.string.username), "");
        Log.i("User_id", "" + userId);
        smsPreferences = getSharedPreferences("Sms detail Shread prefrences", MODE_PRIVATE);
        smsEditor = smsPreferences.edit();
        int smsRemainingCount = smsPreferences.getInt("smsRemaining count", 0);
        int packageRemaining = smsPreferences.getInt("packageRemaining count", 0);
        // Prefers package SMS when the monthly allowance is used up but package SMS remain. For
        // example, remaining 0 and package 5 gives "package".
        if (smsRemainingCount == 0 && packageRemaining > 0) {
            smsEditor.putString("smsPrority", "package");
        }
        smsEditor.commit();
        // Read after the commit so that a switch made just above takes effect.
        smsPriority = smsPreferences.getString("smsPrority", "Sms");

        initialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu must contain the save item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.change_password, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.save:
                // Looks the spinner up in page 0's fragment view, so that fragment's view must
                // exist when Save is chosen.
                SearchableSpinner patientSpinner = pagerAdapter.getItem(0).getView().findViewById(R.id.spinnerTreatementPatientName);

                // A patient must be chosen before the form is collected. Otherwise only a toast is
                // shown.
                if (patientSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION)
                    validateAndSave(collectTreatementDetail());
                else
                    Toast.makeText(context, "Please select patient", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;

        }

        // Returns true for every item, marking each one handled.
        return true;
    }

}
