/*
 * Shows a tabbed form for editing an existing treatment record and sends the changes to the
 * server. onCreate reads the treatment from the intent, the user id and name from profile
 * preferences, and SMS counts from SMS preferences, then loads patients from the local database
 * and builds the pager. On Save, buildTreatmentDetail reads every field into a TreatementDetail,
 * and validateAndSubmit checks it and posts request 109. onResponse handles 109 (update applied),
 * 104 (patient added) and 115 (patient list reloaded). The screen shares static state with other
 * screens through SharedTreatementData.prescriptionList, SharedTreatementData.cachedList,
 * DateUtils.patientList and DateUtils.dashboardRefreshRequired.
 */
package com.galsalia.mediplus.ui.treatement;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoDashboardMonthCount;
import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.pojo.PojoPrescription;
import com.galsalia.mediplus.pojo.PojoSymtomsDieases;
import com.galsalia.mediplus.pojo.PojoTreatement;
import com.galsalia.mediplus.pojo.PojoTreatements;
import com.galsalia.mediplus.ui.customChip.SymtomsCompletionView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import android.support.v4.app.NavUtils;
import unnamed.DatePickerFragment;
import unnamed.DateUtils;
import unnamed.HttpRequestTask;
import unnamed.Logger;
import unnamed.PatientInfoFragment;
import unnamed.ResponseListener;
import unnamed.SharedTreatementData;
import unnamed.TreatementPagerAdapter;
import unnamed.TreatmentDbHelper;

public class TreatementEditTreatementActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, ResponseListener {

    /**
     * The record being edited, taken from the "TreatementObject" extra. It supplies the CR number,
     * the account ids and the patient id used for the phone lookup.
     */
    public PojoTreatements.Treatment treatment;
    public PojoTreatements.Symptom symptom;
    /**
     * Set from the spinner selection in buildTreatmentDetail. It is sent as "patientName" and
     * passed to DateUtils.canSendSms.
     */
    public String patientName = "";
    Context context;
    SearchableSpinner patientSpinner;
    /**
     * Both are filled as side effects of buildTreatmentDetail. validateAndSubmit reads
     * symptoms.size(), so it must run after buildTreatmentDetail.
     */
    List<PojoSymtomsDieases.Symptom> symptoms;
    String symptomsJson;
    private EditText patientNameEdit;
    private String userName;
    private LinearLayout addPatientLayout;
    private TabLayout tabLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private ProgressDialog loadingDialog;
    /**
     * Patient names, sorted, whose positions are matched by indexOf when a newly added patient is
     * selected in the 115 reply.
     */
    private List patientNames;
    private TreatementPagerAdapter pagerAdapter;
    private TextView dateText;
    private TextView followDateText;
    private TreatmentDbHelper dbHelper;
    private SymtomsCompletionView symptomsView;
    private SharedPreferences smsPrefs;
    /**
     * The patient of the loaded treatment, used only to look up the SMS contact. The submitted
     * Patient_Id comes from PatientInfoFragment instead.
     */
    private int patientId = 0;
    private int userId = 0;
    private List<PojoPrescription.ResponseDatum> prescriptions = new ArrayList<>();
    /**
     * "Sms" unless the "smsPrority" preference says otherwise. It only chooses which remaining
     * count the success toast reports.
     */
    private String priority = "Sms";
    private SharedPreferences.Editor smsPrefsEditor;
    /**
     * Holds "true" or "false" as text. It is recomputed on each validateAndSubmit call from the
     * prescriptions' send flags.
     */
    private String sendSms = "false";

    /**
     * Posts the edited treatment as request 109. The reply arrives in onResponse, where the
     * loading dialog is dismissed.
     */
    private void submitUpdate(PojoTreatement.TreatementDetail treatementDetail, String json, String contact) {
        if (loadingDialog != null) loadingDialog.show();
        // params and values are parallel arrays, so entry i of params names entry i of values. Any
        // field added or removed must change both arrays at the same position.
        String[] params = {
                "Treat_crno",
                "Treat_date",
                "SPO_two",
                "Remarks",
                "Patient_temp",
                "Treat_pulse",
                "Patient_image",
                "Patient_complain",
                "Patient_Id",
                "Patient_BP",
                "Medicine",
                "Counsultancyfee",
                "Advice",
                "Status",
                "ReferredName",
                "Hospital_Detail",
                "Report_Detail",
                "User_Id",
                "Is_Paid",
                "Follow_Date",
                "bill_Amount",
                "paid_Amount",
                "prescription",
                "account_bill_id",
                "account_paid_id",
                "symptoms",
                "priority",
                "DocNm",
                "Phone",
                "doctor_country",
                "patientName"
        };

        // Counsultancyfee and bill_Amount both carry the bill amount. Patient_image is always the
        // fixed text "photo", and symptoms carries the JSON built by buildTreatmentDetail.
        String[] values = {
                String.valueOf(treatementDetail.getTreat_crno()),
                treatementDetail.getTreat_date(),
                treatementDetail.getSPO_two(),
                treatementDetail.getRemarks(),
                treatementDetail.getPatient_temp(),
                treatementDetail.getPatient_pulse(),
                "photo",
                treatementDetail.getPatient_complain(),
                String.valueOf(treatementDetail.getPatient_Id()),
                treatementDetail.getPatient_BP(),
                treatementDetail.getMedicine(),
                String.valueOf(treatementDetail.getBill_Amount()),
                treatementDetail.getAdvice(),
                treatementDetail.getStatus(),
                treatementDetail.getReferred_Doctor_Name(),
                treatementDetail.getReferred_Hospital_Detail(),
                treatementDetail.getPatient_Report_Detail(),
                String.valueOf(userId),
                String.valueOf(treatementDetail.is_Paid()),
                treatementDetail.getFollow_Date(),
                treatementDetail.getBill_Amount(),
                treatementDetail.getPaid_Amount(),
                json,
                treatementDetail.getBillAccountId(),
                treatementDetail.getPaidAccountId(),
                symptomsJson,
                priority,
                userName,
                contact,
                String.valueOf(DateUtils.doctorCountry),
                patientName
        };
        try {
            // Request code 109 selects the update branch of onResponse.
            HttpRequestTask httpRequestTask = new HttpRequestTask(this.context, this, 109, params, values);
            httpRequestTask.execute("Update_Treat  ");
        } catch (Exception e) {
            // If the task cannot start, no reply will come, so the dialog is closed here.
            loadingDialog.dismiss();
            Log.e("EditTreatement activity", " Error while executing edit treatement task");
        }
    }

    /**
     * Replaces the shared DateUtils.patientList with every patient in the local database and
     * collects their names, sorting both.
     */
    private void loadPatients() {
        try {
            dbHelper.open();
            // This overwrites the static list that other screens also read.
            DateUtils.patientList = dbHelper.getAllPatients();
            for (int i = 0; i < DateUtils.patientList.size(); i++) {
                patientNames.add(DateUtils.patientList.get(i).getPatient_name());
            }
            Collections.sort(patientNames);
            Collections.sort(DateUtils.patientList);
            dbHelper.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("Edit TreatementActivity", e.getMessage());
        }
        // Runs even when the query throws, so the screen is still built with whatever
        // DateUtils.patientList held before.
        initViews();
        Log.i("Treatement Edit", "Patient list added");
    }

    /**
     * Sets up the toolbar, tabs, pager and progress dialog.
     */
    private void initViews() {
        Log.i("edit Treatemnt", "initcmplt");
        Log.i("add treatemnt", "intialize start");
        this.toolbar = (Toolbar) findViewById(R.id.toolbarAddTreatement);
        setSupportActionBar(this.toolbar);
        // The back arrow leaves through the listener below rather than through NavUtils.
        this.toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.back));
        this.toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.whiteColor));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // SharedTreatementData.prescriptionList is static and shared, so it is emptied whenever
                // this screen is left. Otherwise the next treatment screen would start with these
                // prescriptions.
                SharedTreatementData.prescriptionList.clear();
                Intent intent = new Intent(TreatementEditTreatementActivity.this, TreatementActivity.class);
                // NEW_TASK with CLEAR_TASK starts TreatementActivity in a fresh task, so this
                // screen and everything under it are removed from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                TreatementEditTreatementActivity.this.startActivity(intent);
                TreatementEditTreatementActivity.this.finish();
            }
        });
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayoutAddTretement);
        this.tabLayout.setOnTabSelectedListener(this);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Replaces the dialog created in onCreate. Since the 115 reply calls initViews again, the
        // dialog, the adapter and its pages are rebuilt each time.
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        this.loadingDialog.setCancelable(false);
        // Pages are reached by index later: getFragment(0) is cast to PatientInfoFragment, and
        // page 2 is touched in buildTreatmentDetail.
        this.pagerAdapter = new TreatementPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps up to two pages on each side of the current one alive. From any tab, pages 0 to 2
        // keep their views, so findViewById in buildTreatmentDetail can find fields on each of
        // them.
        this.viewPager.setOffscreenPageLimit(2);
        // Creates one tab per adapter page, with titles taken from the adapter.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    /**
     * Copies every form field from the pager pages into a new TreatementDetail. It also updates
     * patientName, symptoms and symptomsJson, which validateAndSubmit and submitUpdate read
     * afterwards.
     */
    PojoTreatement.TreatementDetail buildTreatmentDetail() {
        Log.i("add treatement ", "add Treatement clicked ");
        this.pagerAdapter.getFragment(2).getView();
        // TreatementDetail is an inner class, so it needs an enclosing PojoTreatement instance to
        // be created.
        PojoTreatement.TreatementDetail treatementDetail = new PojoTreatement().new TreatementDetail();

        // The account ids come from the intent extras set on treatment in onCreate. They are
        // passed through unchanged.
        treatementDetail.setBillAccountId(treatment.getBillAccountId());
        treatementDetail.setPaidAccountId(treatment.getPaidAccountId());
        Spinner patientspinner = (Spinner) findViewById(R.id.spinnerTreatementPatientName);
        int patientSelectedIndex = patientspinner.getSelectedItemPosition();
        // The spinner position is used as an index into DateUtils.patientList, so the spinner must
        // list patients in that list's sorted order. With no selection the position is -1 and get
        // throws.
        patientName = DateUtils.patientList.get(patientSelectedIndex).getPatient_name();
        treatementDetail.setPatient_name(patientName);

        treatementDetail.setStatus(((Spinner) findViewById(R.id.spinnerTreatementStatus)).getSelectedItem().toString());
        EditText etPaidAmount = (EditText) findViewById(R.id.etTreatementPaidAmount);
        treatementDetail.setPaid_Amount(etPaidAmount.getText().toString());

        // An edit always sends Is_Paid as "false", whatever the amounts are.
        treatementDetail.setIs_Paid(String.valueOf(false));
        // Both dates are read from the displayed text and converted with DateUtils.formatDate
        // before sending.
        treatementDetail.setTreat_date(DateUtils.formatDate(((TextView) findViewById(R.id.etTreatementDate)).getText().toString()));
        treatementDetail.setFollow_Date(DateUtils.formatDate(((TextView) findViewById(R.id.etTreatmentFollowDate)).getText().toString()));

        treatementDetail.setPatient_complain(((EditText) findViewById(R.id.etTreatementComplain)).getText().toString());
        EditText etTotalAmount = (EditText) findViewById(R.id.etTreatementFees);
        // Kept as raw text here. validateAndSubmit parses it to decide whether a fee was entered.
        treatementDetail.setBill_Amount(etTotalAmount.getText().toString());
        treatementDetail.setRemarks(((EditText) findViewById(R.id.etTreatementRemarks)).getText().toString());
        treatementDetail.setPatient_BP(((EditText) findViewById(R.id.etTreatementBloodPressure)).getText().toString());
        treatementDetail.setPatient_pulse(((EditText) findViewById(R.id.etTreatementNoOfPulse)).getText().toString());
        treatementDetail.setPatient_Report_Detail(((EditText) findViewById(R.id.etTreatementReportDetail)).getText().toString());
        treatementDetail.setSPO_two(((EditText) findViewById(R.id.etTreatementSpo)).getText().toString());
        treatementDetail.setPatient_temp(((EditText) findViewById(R.id.etTreatementTemp)).getText().toString());
        treatementDetail.setReferred_Doctor_Name(((EditText) findViewById(R.id.etAddRefrredDoctorName)).getText().toString());
        treatementDetail.setReferred_Hospital_Detail(((EditText) findViewById(R.id.etAddRefrredHospitalName)).getText().toString());
        treatementDetail.setAdvice(((EditText) findViewById(R.id.etTreatementAdvice)).getText().toString());
        // The patient id comes from the patient page's field, not from the spinner read above.
        treatementDetail.setPatient_Id(((PatientInfoFragment) this.pagerAdapter.getFragment(0)).patientId);
        // Reusing the loaded CR number makes the server update the same record instead of creating
        // a new one.
        treatementDetail.setTreat_crno(this.treatment.getTreatCrno());
        symptomsView = (SymtomsCompletionView) findViewById(R.id.autocomplete_textview);
        symptoms = symptomsView.getObjects();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic list type, so Gson serializes the
        // elements as Symptom objects.
        Type listType = new TypeToken<List<PojoSymtomsDieases.Symptom>>() {
        }.getType();
        // Stored in a field rather than returned, and submitUpdate and the local save read it
        // later.
        symptomsJson = gson.toJson(symptoms, listType);
        return treatementDetail;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with taps on the tabs.
        this.viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Serializes the prescriptions, decides whether an SMS is wanted, looks up the patient's phone
     * and checks the required fields. It then either submits or shows the first problem found. It
     * depends on buildTreatmentDetail having just set symptoms.
     */
    void validateAndSubmit(PojoTreatement.TreatementDetail treatementDetail) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<PojoPrescription.ResponseDatum>>() {
        }.getType();
        // The shared prescription list is filled on the prescription page. It is sent whole as the
        // "prescription" parameter.
        final String json = gson.toJson(SharedTreatementData.prescriptionList, listType);

        // Reset first so a flag from an earlier Save attempt does not carry over.
        this.sendSms = String.valueOf(false);
        for (int i = 0; i < SharedTreatementData.prescriptionList.size(); i++) {
            try {
                // Send flags are compared as text with "true". For flags "false","true","false"
                // the loop sets sendSms to "true" at the second entry and stops.
                if (SharedTreatementData.prescriptionList.get(i).getSend().equals(String.valueOf(true))) {
                    this.sendSms = String.valueOf(true);
                    break;
                } else {
                    continue;
                }
            } catch (IndexOutOfBoundsException e) {
                Logger.error("Treatment Add", e.getMessage());
                this.sendSms = String.valueOf(false);
                continue;
            }
        }

        // Stays "" if the lookup fails, which later counts as a missing contact when an SMS is
        // wanted.
        String contact = "";
        try {
            this.dbHelper.open();
            contact = this.dbHelper.getPatientPhone("" + this.patientId);
        } catch (Exception e) {
            Logger.error("update Treatement", e.getMessage());
        } finally {
            // The database is closed even when the lookup throws.
            this.dbHelper.close();
        }
        double billAmount;
        try {
            // For example, "250" gives 250.0 and passes. "", "0", "0.00" and "abc" all give 0.0,
            // which the check below treats as no fee.
            billAmount = Double.parseDouble(treatementDetail.getBill_Amount());
        } catch (NumberFormatException | NullPointerException e) {
            // an empty or invalid fee counts as missing
            billAmount = 0.0d;
        }
        // Submission needs a complaint, a non-zero fee, a non-empty paid amount and at least one
        // symptom. The paid amount is only checked for emptiness, so "0" is accepted.
        if (!treatementDetail.getPatient_complain().equals("") && billAmount != 0.0d && !treatementDetail.getPaid_Amount().equals("") && this.symptoms.size() > 0) {
            // The SMS allowance and the contact only matter when at least one prescription is
            // marked for sending.
            if (Boolean.parseBoolean(this.sendSms)) {
                // These counts are the ones stored after the previous successful update (see
                // onResponse). Both default to 0 when nothing is stored yet.
                int monthlyCount = this.smsPrefs.getInt("smsRemaining count", 0);
                int packageCount = this.smsPrefs.getInt("packageRemaining count", 0);
                // The decision uses the cached counts and the names. It happens before the
                // request, so the server's new counts are only known once onResponse runs.
                boolean canSend = DateUtils.canSendSms(this.userName, monthlyCount, packageCount, this.patientName);
                if (contact != null && !contact.equals("") && canSend) {
                    submitUpdate(treatementDetail, json, contact);
                } else if (!canSend) {
                    Toast.makeText(this.context, getString(R.string.no_sms_available), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.context, getString(R.string.enter_patient_contact), Toast.LENGTH_SHORT).show();
                }
            } else {
                submitUpdate(treatementDetail, json, "");
            }
        } else if (this.symptoms.size() == 0) {
            EditText editText = (EditText) findViewById(R.id.autocomplete_textview);
            editText.requestFocus();
            editText.setError(getString(R.string.enter_symptomas));
            Toast.makeText(this.context, "Enter symptoms", Toast.LENGTH_SHORT).show();
        } else if (treatementDetail.getPatient_complain().equals("")) {
            // Switches to the first page so the field given the error is on screen. The symptoms
            // branch above does not switch pages.
            this.viewPager.setCurrentItem(0);

            EditText editText = (EditText) findViewById(R.id.etTreatementComplain);
            editText.setError("Enter Complain");
            editText.requestFocus();
            Toast.makeText(this.context, "Enter Complain", Toast.LENGTH_SHORT).show();
        } else if (treatementDetail.getBill_Amount() == null || treatementDetail.getBill_Amount().trim().equals("")) {
            this.viewPager.setCurrentItem(0);
            EditText etTotalAmount = (EditText) findViewById(R.id.etTreatementFees);
            etTotalAmount.setError("Enter Total bill amount");
            etTotalAmount.requestFocus();
            Toast.makeText(this.context, "Enter Total bill amount", Toast.LENGTH_SHORT).show();
        } else if (treatementDetail.getPaid_Amount() == null || treatementDetail.getPaid_Amount().equals("")) {
            this.viewPager.setCurrentItem(0);

            EditText editText = (EditText) findViewById(R.id.etTreatementPaidAmount);
            editText.setError("Enter paid amount");
            editText.requestFocus();
            Toast.makeText(this.context, "Enter paid amount", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.context, getString(R.string.please_fill_all_data), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(String jsonResult, int requestCode) {
        // The dialog is dismissed for every reply, before looking at the request code.
        if (this.loadingDialog != null) this.loadingDialog.dismiss();
        PojoDashboardMonthCount updateReply;
        // "No Internet" and "Error" are plain-text results, checked before any JSON parsing.
        if (jsonResult != null && jsonResult.compareTo("No Internet") == 0) {
            Toast.makeText(this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        } else if (jsonResult == null || jsonResult.compareTo("Error") != 0) {
            if (jsonResult != null && requestCode == 109) {
                Log.d("Edit Treatement json", jsonResult);
                try {
                    updateReply = new Gson().fromJson(jsonResult, PojoDashboardMonthCount.class);
                    // The update counts as applied only with response code 1, message "Success"
                    // and non-null response data.
                    if (updateReply != null && updateReply.getResponseData() != null && updateReply.getResponseCode() == 1 && updateReply.getResponseMessage().equals("Success")) {
                        if (updateReply.getResponseMessage().equals("Success")) {
                            // The shared caches are cleared and dashboardRefreshRequired is set, so other
                            // screens see the edit as applied. This happens before the local
                            // database write, so a failing local update is only logged.
                            SharedTreatementData.cachedList.clear();
                            DateUtils.dashboardRefreshRequired = true;

                            SharedTreatementData.prescriptionList.clear();

                            try {
                                this.dbHelper.open();
                                // The form is still on screen, so buildTreatmentDetail reads it
                                // again to write the same values into the local database for this
                                // user.
                                this.dbHelper.updateTreatement(buildTreatmentDetail(), this.userId);
                            } catch (Exception e1) {
                                Logger.error("Treatement edit", e1.getMessage());
                            } finally {
                                this.dbHelper.close();
                            }
                            // Only the first responseData entry is read. An empty list throws
                            // here, after the caches were cleared, and the catch below shows
                            // "Error in get Result".
                            this.smsPrefsEditor.putInt("sms count", updateReply.getResponseData().get(0).getSmsCount());
                            this.smsPrefsEditor.putInt("smsRemaining count", updateReply.getResponseData().get(0).getSmsRemainingCount());
                            this.smsPrefsEditor.putInt("package count", updateReply.getResponseData().get(0).getPackageCount());
                            this.smsPrefsEditor.putInt("packageRemaining count", updateReply.getResponseData().get(0).getPackageRemainingCount());
                            // These stored counts are what the next validateAndSubmit and the next
                            // onCreate read.
                            this.smsPrefsEditor.commit();

                            // Priority moves to package messages when the monthly count is 0 and
                            // package messages remain. This code never sets it back to "Sms".
                            if (updateReply.getResponseData().get(0).getSmsRemainingCount() == 0 && updateReply.getResponseData().get(0).getPackageRemainingCount() > 0)
                                this.smsPrefsEditor.putString("smsPrority", "package");
                            this.smsPrefsEditor.commit();

                            if (this.sendSms.equals(String.valueOf(true))) {
                                // priority was read in onCreate, so the toast follows the priority
                                // in effect before this reply. Example: with priority "Sms" and 12
                                // monthly messages left, the monthly message is formatted with 12.
                                if (this.priority.equals("Sms")) {
                                    Toast.makeText(this, String.format(getString(R.string.treatement_detail_updated_monthly_sms), updateReply.getResponseData().get(0).getSmsRemainingCount()), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(this, String.format(getString(R.string.treatement_detail_updated_package_sms), updateReply.getResponseData().get(0).getPackageRemainingCount()), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(this, getString(R.string.treatement_detail_updated), Toast.LENGTH_LONG).show();
                            }

                            Intent intent = new Intent(this, TreatementActivity.class);
                            // CLEAR_TOP brings an existing TreatementActivity forward and removes
                            // the activities above it, including this one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            Log.d("Treatement Data", "Update success");
                        }

                    } else {
                        Toast.makeText(this, "Treatement Not Updated", Toast.LENGTH_LONG).show();
                        Log.d("Treatement Result=", jsonResult);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Error in get Result", Toast.LENGTH_LONG).show();
                }
            }

            // Reply to the patient reload. It replaces the names and the shared patient list with
            // the server's list and rebuilds the pages.
            if (jsonResult != null && requestCode == 115) {
                try {
                    Gson gson = new Gson();
                    PojoPatient patient = gson.fromJson(jsonResult, PojoPatient.class);
                    if (patient != null && patient.getResponseCode() == 1 && patient.getResponseData() != null && patient.getResponseData().size() > 0) {
                        patientNames.clear();
                        DateUtils.patientList.clear();
                        for (int i = 0; i < patient.getResponseData().size(); i++) {
                            patientNames.add(patient.getResponseData().get(i).getPatient_name());
                            DateUtils.patientList.add(patient.getResponseData().get(i));
                        }
                        Collections.sort(patientNames);
                        Collections.sort(DateUtils.patientList);
                        Log.d("treatement", patient.toString());
                        this.initViews();
                        // The name typed into the add-patient form, used to select the new patient
                        // once the list is rebuilt.
                        String name = this.patientNameEdit.getText().toString();
                        if (!(name.equals("") || name == null)) {
                            // indexOf gives -1 when no name matches exactly, and that value goes
                            // straight to setSelection.
                            int position = this.patientNames.indexOf(name);
                            this.patientSpinner = (SearchableSpinner) findViewById(R.id.spinnerTreatementPatientName);
                            this.patientSpinner.setSelection(position);
                            this.patientNameEdit.setText("");
                            this.addPatientLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Reply to the add-patient request sent from onClick.
            if (jsonResult != null && requestCode == 104) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String responseData = jsonObject.getString("responseData");
                    String responseMessage = jsonObject.getString("responseMessage");
                    int responseCode = jsonObject.getInt("responseCode");
                    // getString and getInt throw JSONException when a key is missing. Those
                    // replies end in the catch below with the "Patient Not Found" toasts.
                    jsonObject.getString("responseType");


                    // The add-patient response must match these exact server strings. On success
                    // the patients are fetched again from the server (request 115).
                    if (jsonObject != null && responseCode == 1 && responseData.equals("Data inserted successfully") && responseMessage.equals("Success")) {
                        Toast.makeText(this, "Patient Added sucessfully", Toast.LENGTH_SHORT).show();
                        // Request 115 runs the patient-list handler above, which selects the new
                        // patient.
                        new HttpRequestTask(this.context, this, 115, new String[]{"User_Id"}, new String[]{String.valueOf(userId)}).execute("Get_Patient");
                    } else {
                        Toast.makeText(this, "Patient Detail to Insert", Toast.LENGTH_LONG).show();
                        this.loadingDialog.dismiss();
                    }

                } catch (Exception e) {
                    Toast.makeText(this, "Patient Not Found", Toast.LENGTH_LONG).show();
                    Toast.makeText(this, "Please first enter Patient detail", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            // Reached only when the result is exactly "Error".
            Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        this.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the current tab again leaves the pager on the same page.
        this.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity before the shared prescriptions are cleared. NavUtils then
        // opens the parent activity declared in the manifest.
        super.onBackPressed();
        SharedTreatementData.prescriptionList.clear();
        NavUtils.navigateUpFromSameTask(this);
    }


    /**
     * Handles every click on this screen's buttons and date fields, choosing the action by view
     * id.
     */
    @Override
    public void onClick(View btn) {
        DatePickerFragment newFragment;
        // The clicked views belong to the form's pages, so they are looked up once those exist.
        this.addPatientLayout = (LinearLayout) findViewById(R.id.llTreatementAddPatient);
        this.patientNameEdit = (EditText) findViewById(R.id.etTreatementAddPatientName);
        this.dateText = (TextView) findViewById(R.id.etTreatementDate);
        this.followDateText = (TextView) findViewById(R.id.etTreatmentFollowDate);
        switch (btn.getId()) {
            case R.id.btnTreatementAddPatient:
                // The button toggles the add-patient form.
                if (this.addPatientLayout.getVisibility() == View.VISIBLE) {
                    this.addPatientLayout.setVisibility(View.GONE);
                    return;
                } else {
                    this.addPatientLayout.setVisibility(View.VISIBLE);
                    return;
                }
            case R.id.btnAddTreatementAddPatient:
                // New patients are stamped with today's date, formatted like the treatment dates.
                String currentdate = DateUtils.formatDate(DateUtils.today());
                String name = this.patientNameEdit.getText().toString();
                if (name.equals("") || name == null) {
                    this.patientNameEdit.setError("please enter patient Name");
                    return;
                }
                if (this.loadingDialog != null) this.loadingDialog.show();
                // Only the user id, date and name are filled in, and the other patient fields are
                // sent as empty text. The two arrays must stay aligned by position.
                String[] params = {"User_Id",
                        "date",
                        "Patient_state",
                        "Patient_photo",
                        "Patient_name",
                        "Patient_email",
                        "Patient_country",
                        "Patient_address",
                        "Patient_contact",
                        "Patient_city"
                };
                String[] values = {String.valueOf(userId),
                        currentdate,
                        "",
                        "",
                        name,
                        "",
                        "",
                        "",
                        "",
                        ""
                };
                try {
                    // Request 104, whose result is handled in onResponse.
                    HttpRequestTask httpRequestTask = new HttpRequestTask(this.context, this, 104, params, values);
                    httpRequestTask.execute("Insert_Patient");
                    Log.i("add patient activity=", "api call end");
                    return;
                } catch (Exception e) {
                    this.loadingDialog.dismiss();
                    Log.e("Edit Treatement ", " Error while executing login task");
                    return;
                }
            case R.id.etTreatementDate:
                // The date field and its icon button both open the same picker, bound to the
                // treatment date view.
                newFragment = new DatePickerFragment(this.context, this.dateText);
                newFragment.show(getSupportFragmentManager(), "datePicker");
                return;
            case R.id.ibEditTreatementDate:
                newFragment = new DatePickerFragment(this.context, this.dateText);
                newFragment.show(getSupportFragmentManager(), "datePicker");
                return;
            case R.id.etTreatmentFollowDate:
                // The follow-up date field and its button both open the picker bound to the
                // follow-up date view.
                newFragment = new DatePickerFragment(this.context, this.followDateText);
                newFragment.show(getSupportFragmentManager(), "datePicker");
                return;
            case R.id.ibEditTreatementFollowDate:
                newFragment = new DatePickerFragment(this.context, this.followDateText);
                newFragment.show(getSupportFragmentManager(), "datePicker");
                return;
            default:
                return;
        }
    }

    /**
     * Sets up state in a fixed order: the treatment from the intent, user data, SMS priority, the
     * dialog, the patient list and the database helper. It then calls loadPatients, which builds
     * the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treatement_add_treatement);
        this.context = this;

        // The intent must carry "TreatementObject", because the account ids are set on it a few
        // lines below.
        this.treatment = getIntent().getParcelableExtra("TreatementObject");
        this.symptom = getIntent().getParcelableExtra("SymptomasObject");

        // These extras override the account ids inside the parcelled treatment, and
        // buildTreatmentDetail passes them on.
        String paidAccountId = getIntent().getStringExtra("paidAccountId");
        String billAccountId = getIntent().getStringExtra("billAccountId");


        this.treatment.setBillAccountId(billAccountId);
        this.treatment.setPaidAccountId(paidAccountId);

        this.patientId = this.treatment.getPatientId();
        SharedPreferences profileSharedPref = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        // Both values default to 0 and "" when the profile has not been saved. They are sent as
        // User_Id and DocNm.
        this.userId = profileSharedPref.getInt(getString(R.string.user_id), 0);
        this.userName = profileSharedPref.getString(getString(R.string.username), "");
        Log.i("User_id", "" + this.userId);

        // This is the same preferences file that onResponse updates with the server's counts.
        this.smsPrefs = getSharedPreferences("Sms detail Shread prefrences", Context.MODE_PRIVATE);
        this.smsPrefsEditor = this.smsPrefs.edit();
        int monthlySmsLeft = this.smsPrefs.getInt("smsRemaining count", 0);
        int packageSmsLeft = this.smsPrefs.getInt("packageRemaining count", 0);
        // Applies the same rule as the update reply: with no monthly messages left but some
        // package messages, priority becomes package.
        if (monthlySmsLeft == 0 && packageSmsLeft > 0)
            this.smsPrefsEditor.putString("smsPrority", "package");
        this.smsPrefsEditor.commit();
        // Read after the commit, so a priority set just above takes effect here.
        this.priority = this.smsPrefs.getString("smsPrority", "Sms");

        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        this.loadingDialog.setCancelable(false);
        this.patientNames = new ArrayList();
        // The helper is opened and closed around each use rather than kept open.
        this.dbHelper = new TreatmentDbHelper(this);
        // loadPatients ends by calling initViews, so the pager and its pages exist once onCreate
        // returns.
        loadPatients();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items of this menu are handled in onOptionsItemSelected.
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
                // buildTreatmentDetail must run first, because it sets the symptoms list that
                // validateAndSubmit checks.
                validateAndSubmit(this.buildTreatmentDetail());
                break;
            default:
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }


    @Override
    protected void onStart() {
        // Adds nothing beyond the default start behaviour.
        super.onStart();
    }
}
