/*
 * Shows one dashboard category of a user's monthly records, picked by the "menuType" intent extra,
 * as a list. onCreate reads the user id from shared preferences and takes the month range. It
 * shows a blocking progress dialog and starts an HttpRequestTask with request code 117. onResponse
 * parses the JSON reply with Gson into patients or treatments, sets hasRecords, then calls
 * setupViews. setupViews titles the toolbar, loads an ad and, when records exist, calls
 * populateList. populateList filters treatments for the category and binds a MenuAdapter. The list
 * fields are filled by onResponse before setupViews reads them, so setupViews only runs from
 * onResponse.
 */
package com.galsalia.mediplus.ui.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.pojo.PojoTreatements;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.DateUtils;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.MenuAdapter;
import unnamed.ResponseListener;

public class DashboardMenuActivity extends AppCompatActivity implements ResponseListener {
    private static String logTag = DashboardMenuActivity.class.getSimpleName();
    /**
     * Created and shown in onCreate and dismissed at the start of onResponse; it is not
     * cancelable, so the screen stays blocked until a response arrives or the request fails to
     * start.
     */
    private ProgressDialog progressDialog;

    private RecyclerView recyclerView;
    private AdView adView;
    private Toolbar toolbar;
    private Context context;
    /**
     * Maps each symptom's treatCrno to that symptom and is passed to every MenuAdapter; a later
     * symptom with the same treatCrno replaces an earlier one.
     */
    private final HashMap<Integer, PojoTreatements.Symptom> symptomsById = new HashMap<>();

    /**
     * Read from shared preferences in onCreate, with 0 when no id is stored, and sent as the
     * "User_Id" request value.
     */
    int userId = 0;

    /**
     * Parsed treatment rows with their bill and paid account ids already split out; onResponse
     * replaces the whole list on each successful reply.
     */
    private List<PojoTreatements.Treatment> treatments = new ArrayList<>();

    /**
     * The rows handed to the adapter; most menu branches in populateList rebuild it from
     * treatments before filtering.
     */
    private List<PojoTreatements.Treatment> filteredTreatments = new ArrayList<>();
    /**
     * Both range ends hold the values from DateUtils.getMonthRange unformatted;
     * DateUtils.formatDate is applied only when they are sent.
     */
    private String fromDate = "";
    private String toDate = "";
    /**
     * Taken from the intent extra; it picks both the toolbar title and the filter branch, and a
     * value matching no branch leaves the title unset and the list unbound.
     */
    private String menuType = "";
    /**
     * Starts true and is set false by onResponse on any empty, error or failed reply; setupViews
     * then shows a toast instead of calling populateList.
     */
    private boolean hasRecords = true;
    /**
     * Equals "patientCount" only for that menu and is empty otherwise; it is sent as a request
     * value and decides which POJO onResponse parses into.
     */
    String dataType = "";
    /**
     * Filled only by the patientCount reply, sorted by PatientDetail's natural order, and passed
     * to every adapter.
     */
    private List<PojoPatient.PatientDetail> patients = new ArrayList<>();

    /**
     * Runs after each handled reply, so the title, back action and ad are set only once data has
     * arrived; the list is bound only while hasRecords is still true.
     */
    private void setupViews() {
        recyclerView = (RecyclerView) findViewById(R.id.lvDashBoardMenu);
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 1));
        toolbar = (Toolbar) findViewById(R.id.toolbarDashboardMenu);
        toolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        // Back starts DashboardActivity with an "Activity" extra naming this screen, then finishes
        // this one so it does not stay underneath.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(logTag, "toolbar back btn pressed");
                Intent intent = new Intent(DashboardMenuActivity.this, DashboardActivity.class);
                intent.putExtra("Activity", "dashboardMenu");
                startActivity(intent);
                finish();
            }
        });
        // The menuType strings are distinct, so at most one of these independent checks sets the
        // title.
        if (menuType.equals("patientCount")) {
            toolbar.setTitle(getResources().getString(R.string.dashboard_menu_month_patient));
        }
        if (menuType.equals("collection")) {
            toolbar.setTitle(getResources().getString(R.string.dashboard_menu_month_collection));
        }
        if (menuType.equals("followUpPatient")) {
            toolbar.setTitle(getResources().getString(R.string.dashboard_menu_follow_patient));
        }
        if (menuType.equals("normalPatient")) {
            toolbar.setTitle(getResources().getString(R.string.dashboard_menu_normal_patient));
        }
        if (menuType.equals("criticalPatient")) {
            toolbar.setTitle(getResources().getString(R.string.dashboard_menu_critical_patient));
        }
        if (menuType.equals("treatedPatient")) {
            toolbar.setTitle(getResources().getString(R.string.dashboard_menu_treated_patient));
        }
        if (menuType.equals("unPaidPatient")) {
            toolbar.setTitle(getResources().getString(R.string.dashboard_menu_unpaid_patient));
        }
        if (menuType.equals("reffredPatient")) {
            toolbar.setTitle(getResources().getString(R.string.dashboard_menu_reffred_patient));
        }
        if (menuType.equals("patientWithReport")) {
            toolbar.setTitle(getResources().getString(R.string.dashboard_menu_patient_with_report));
        }

        adView = (AdView) findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // With no records the RecyclerView gets no adapter and stays empty.
        if (hasRecords) {
            populateList();
        } else {
            Toast.makeText(this, " No Record Found", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Each branch keeps the rows for one category and passes three labels chosen for it, the menu
     * type, the symptom map and the patient list to a new MenuAdapter; an empty result shows a "No
     * Record Found" toast instead.
     */
    public void populateList() {

        String nameLabel = context.getResources().getString(R.string.dashboard_custom_menu_patient_Name);
        String feeLabel = context.getResources().getString(R.string.dashboard_custom_menu_patient_fee);
        String statusLabel = context.getResources().getString(R.string.dashboard_custom_menu_patient_status);
        String complainLabel = context.getResources().getString(R.string.dashboard_custom_menu_patient_complain);
        String amountLabel = context.getResources().getString(R.string.dashboard_custom_menu_patient_amount);
        String medicineLabel = context.getResources().getString(R.string.dashboard_custom_menu_patient_medicine);
        String doctorNameLabel = context.getResources().getString(R.string.dashboard_custom_menu_patient_doctor_name);
        String hospitalNameLabel = context.getResources().getString(R.string.dashboard_custom_menu_patient_hospital_name);
        String reportDetailLabel = context.getResources().getString(R.string.dashboard_custom_menu_patient_report_detail);
        String dateLabel = context.getResources().getString(R.string.dashboard_custom_menu_patient_date);
        // This branch shows patients and passes filteredTreatments unchanged rather than filtering
        // it.
        if (menuType.equals("patientCount")) {
            if (patients.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new MenuAdapter(context, filteredTreatments, nameLabel, feeLabel, statusLabel, menuType, symptomsById, patients));
            } else {
                Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
                Logger.info(logTag, "no record found");
            }
            Logger.debug(logTag, "monthPatient");
        }

        if (menuType.equals("collection")) {
            Logger.debug(logTag, "collection");
            // Keeps rows that have a treatCrno and a paid amount that is not equal to the empty
            // string.
            filteredTreatments = new ArrayList<>();
            for (int i = 0; i < treatments.size(); i++) {
                if (treatments.get(i).getTreatCrno() != null && treatments.get(i).getPaidAmount() != null && !treatments.get(i).getPaidAmount().equals("")) {
                    filteredTreatments.add(treatments.get(i));
                }
            }
            if (filteredTreatments.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new MenuAdapter(context, filteredTreatments, nameLabel, feeLabel, statusLabel, menuType, symptomsById, patients));
                Log.i("Dasboard menu activity", "month collection");
            } else {
                Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
            }
        }

        if (menuType.equals("followUpPatient")) {
            Logger.debug(logTag, "followUpPatient");
            filteredTreatments = new ArrayList<>();
            for (int i = 0; i < treatments.size(); i++) {
                if (treatments.get(i).getFollowDate() != null && !treatments.get(i).getFollowDate().equals("")) {
                    // Both sides go through DateUtils before comparing, so a row is kept only when
                    // its follow-up date parses equal to today's date.
                    if (DateUtils.parseDate(DateUtils.formatDate(treatments.get(i).getFollowDate())).compareTo(DateUtils.parseDate(DateUtils.today())) == 0) {
                        filteredTreatments.add(treatments.get(i));
                    }
                }
            }
            if (filteredTreatments.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new MenuAdapter(context, filteredTreatments, nameLabel, dateLabel, statusLabel, menuType, symptomsById, patients));
            } else {
                Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
                Logger.debug(logTag, "follow up patient no record");
            }
        }

        if (menuType.equals("normalPatient")) {
            Logger.debug(logTag, "normalPatient");
            filteredTreatments = new ArrayList<>();
            for (int i = 0; i < treatments.size(); i++) {
                // Normal rows are those whose status equals the first entry of the treatment
                // status array; the critical branch below uses the second entry.
                if (treatments.get(i).getStatus().equals(context.getResources().getStringArray(R.array.spinner_treatement_status)[0])) {
                    filteredTreatments.add(treatments.get(i));
                }
            }
            if (filteredTreatments.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new MenuAdapter(context, filteredTreatments, nameLabel, statusLabel, complainLabel, menuType, symptomsById, patients));
            } else {
                Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
            }
        }

        if (menuType.equals("criticalPatient")) {
            Logger.debug(logTag, "critical Patient");
            filteredTreatments = new ArrayList<>();
            for (int i = 0; i < treatments.size(); i++) {
                if (treatments.get(i).getStatus().equals(context.getResources().getStringArray(R.array.spinner_treatement_status)[1])) {
                    filteredTreatments.add(treatments.get(i));
                }
            }
            if (filteredTreatments.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new MenuAdapter(context, filteredTreatments, nameLabel, statusLabel, complainLabel, menuType, symptomsById, patients));
            } else {
                Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
            }
        }

        if (menuType.equals("unPaidPatient")) {
            Logger.debug(logTag, "unPaid Patient");
            filteredTreatments = new ArrayList<>();
            for (int i = 0; i < treatments.size(); i++) {
                // A row without a bill or paid amount is left out. Any nonzero difference counts
                // as unpaid, including overpayment.
                if (treatments.get(i).getBillAmount() != null && treatments.get(i).getPaidAmount() != null
                        && treatments.get(i).getBillAmount().floatValue() - treatments.get(i).getPaidAmount().floatValue() != 0.0F) {
                    // For example a bill of 500 with 300 paid leaves 200 and the row is kept,
                    // while 500 with 500 paid leaves 0 and it is dropped.
                    filteredTreatments.add(treatments.get(i));
                }
            }
            if (filteredTreatments.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new MenuAdapter(context, filteredTreatments, nameLabel, amountLabel, statusLabel, menuType, symptomsById, patients));
            } else {
                Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
            }
        }

        if (menuType.equals("treatedPatient")) {
            Logger.debug(logTag, "treated Patient");
            // The no-record toast shows when treatments is empty or no row matches.
            if (treatments.size() > 0) {
                for (int i = 0; i < treatments.size(); i++) {
                    // A treatCrno of 0 counts like a missing one, so only rows with a non-null,
                    // nonzero number are shown.
                    if (treatments.get(i).getTreatCrno() != null && treatments.get(i).getTreatCrno() != 0) {
                        filteredTreatments.add(treatments.get(i));
                    }
                }
                if (filteredTreatments.size() > 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(new MenuAdapter(context, filteredTreatments, nameLabel, complainLabel, medicineLabel, menuType, symptomsById, patients));
                } else {
                    Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
            }
        }

        if (menuType.equals("reffredPatient")) {
            Logger.debug(logTag, "reffred Patient");
            filteredTreatments = new ArrayList<>();
            for (int i = 0; i < treatments.size(); i++) {
                // Kept only when a referred doctor name is present and non-empty.
                if (treatments.get(i).getReferredDoctorName() != null && !treatments.get(i).getReferredDoctorName().equals("")) {
                    filteredTreatments.add(treatments.get(i));
                }
            }
            if (filteredTreatments.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new MenuAdapter(context, filteredTreatments, nameLabel, doctorNameLabel, hospitalNameLabel, menuType, symptomsById, patients));
            } else {
                Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
            }
        }
        if (menuType.equals("patientWithReport")) {
            Logger.debug(logTag, "Patient with report Patient");
            filteredTreatments = new ArrayList<>();
            for (int i = 0; i < treatments.size(); i++) {
                // Kept only when report detail text is present and non-empty.
                if (treatments.get(i).getPatientReportDetail() != null && !treatments.get(i).getPatientReportDetail().equals("")) {
                    filteredTreatments.add(treatments.get(i));
                }
            }
            if (filteredTreatments.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new MenuAdapter(context, filteredTreatments, nameLabel, statusLabel, reportDetailLabel, menuType, symptomsById, patients));
                Log.i("Dasboard menu activity", "patient with Report");
            } else {

                Toast.makeText(this, "No Record Found", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The dialog is dismissed first so it closes on every outcome. The sentinel strings "No
     * Internet" and "Error" close the screen after a toast. Only code 117, the one used in
     * onCreate, is parsed, and other codes or a null body leave the screen without data.
     */
    @Override
    public void onResponse(String responseString, int responseCode) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (responseString != null && responseString.compareTo("No Internet") == 0) {
            Toast.makeText(context, context.getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
            finish();
        } else if (responseString != null && responseString.compareTo("Error") == 0) {
            Toast.makeText(context, "Error in connection", Toast.LENGTH_LONG).show();
            finish();
        } else if (responseString != null && responseCode == 117) {
            Logger.info(logTag, "get dashboard  treatement result");
            // Patient counts use PojoPatient; when Gson yields null, none of the branches run and
            // setupViews is not called.
            if (this.dataType.equals("patientCount")) {
                Gson parser = new Gson();
                PojoPatient monthPatientData = parser.fromJson(responseString, PojoPatient.class);
                if (monthPatientData != null) {
                    try {
                        if (monthPatientData.getResponseCode() == 1) {
                            // A non-null msg on the first entry is treated the same as an empty
                            // list, as no records.
                            if (monthPatientData.getResponseData() != null && monthPatientData.getResponseData().size() > 0
                                    && monthPatientData.getResponseData().get(0).getMsg() == null) {
                                // The old list is cleared before being replaced by the parsed one,
                                // which is then sorted in place.
                                this.patients.clear();
                                this.patients = monthPatientData.getResponseData();
                                Collections.sort(this.patients);
                                setupViews();
                            } else {
                                hasRecords = false;
                                setupViews();
                            }
                        } else {
                            hasRecords = false;
                            setupViews();
                        }
                    } catch (Exception e) {
                        Logger.error(logTag, e.getMessage());
                        hasRecords = false;
                        setupViews();
                    }
                }
            } else {
                try {
                    Gson parser = new Gson();
                    PojoTreatements pojoTreatements = parser.fromJson(responseString, PojoTreatements.class);
                    // Symptoms are indexed only when the reply code is 1 and the first treatment
                    // has no msg. An empty treatment list makes get(0) throw
                    // IndexOutOfBoundsException, which the catch below turns into the no-record
                    // path.
                    if (pojoTreatements != null && pojoTreatements.getResponseCode() == 1 && pojoTreatements.getResponseData().getTreatment().get(0).getMsg() == null) {
                        for (int i = 0; i < pojoTreatements.getResponseData().getSymptoms().size(); i++) {
                            symptomsById.put(pojoTreatements.getResponseData().getSymptoms().get(i).getTreatCrno(), pojoTreatements.getResponseData().getSymptoms().get(i));
                        }
                    }
                    // A null parse, a code other than 1 or an empty treatment list clears
                    // hasRecords, so setupViews shows only the toast.
                    if (pojoTreatements == null || pojoTreatements.getResponseCode() != 1 || pojoTreatements.getResponseData().getTreatment().size() <= 0) {
                        hasRecords = false;
                        Toast.makeText(context, context.getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } else {
                        if (pojoTreatements.getResponseData().getTreatment().get(0).getMsg() == null) {
                            // A fresh list per reply, so rows from an earlier reply never mix with
                            // these.
                            this.treatments = new ArrayList<>();
                            this.treatments.clear();
                            for (int i = 0; i < pojoTreatements.getResponseData().getTreatment().size(); i++) {
                                PojoTreatements.Treatment treatment = pojoTreatements.getResponseData().getTreatment().get(i);
                                // account details hold two "key:id" pairs separated by a comma: bill first, then paid
                                String acctDetails = pojoTreatements.getResponseData().getTreatment().get(i).getAcctDetails();
                                // For example "bill:12,paid:34" splits into "bill:12" and
                                // "paid:34", giving bill account id "12" and paid account id "34".
                                // A value with fewer than two parts or without a colon throws, and
                                // the catch below shows no records.
                                String[] accountsIds = acctDetails.split(",");
                                String billAmountId = accountsIds[0];
                                String paidAmountId = accountsIds[1];
                                String[] billAccountId = billAmountId.split(":");
                                String[] paidAccountId = paidAmountId.split(":");
                                treatment.setBillAccountId(billAccountId[1]);
                                treatment.setPaidAccountId(paidAccountId[1]);
                                this.treatments.add(treatment);
                            }
                        } else if (pojoTreatements.getResponseData().getTreatment().get(0).getMsg() != null) {
                            hasRecords = false;
                            Toast.makeText(context, context.getString(R.string.error_in_data), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Called for both the filled and the no-record outcome so the toolbar and ad
                    // appear either way.
                    setupViews();
                } catch (Exception e) {
                    // The failure path still runs setupViews so the toolbar and back button work;
                    // with hasRecords false it only toasts.
                    hasRecords = false;
                    Logger.error(logTag, e.getMessage());
                    Toast.makeText(context, context.getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
                    setupViews();
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_menu_activity);
        // Stored before anything else because onResponse, populateList and the request task all
        // use this context.
        context = this;
        SharedPreferences sharedPreferences = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        this.userId = sharedPreferences.getInt(getString(R.string.user_id), 0);
        Logger.debug(logTag, "user id :" + this.userId);
        Bundle bundle = getIntent().getExtras();

        // The request range is the pair of dates returned by getMonthRange, used as from and to.
        // Both are converted to the server format below.
        String[] monthRange = DateUtils.getMonthRange();
        this.fromDate = monthRange[0];
        this.toDate = monthRange[1];
        // The extras must carry "menuType"; a missing bundle or value makes the equals calls here
        // and later throw.
        this.menuType = bundle.getString("menuType");
        if (menuType.equals("patientCount")) {
            this.dataType = "patientCount";
        }

        // Set up once and shown before the request starts; onResponse closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
            progressDialog.setCancelable(false);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        Logger.info(logTag, " dashboard method invoked");
        // Keys and values pair up by index; the fourth key carries dataType, so every menu but
        // patientCount sends an empty value there.
        String[] keys = {"User_Id", "DateFrom", "DateTo", "patientCount"};
        String[] values = new String[]{String.valueOf(this.userId), DateUtils.formatDate(this.fromDate), DateUtils.formatDate(this.toDate), this.dataType};
        try {
            // Request code 117 is what onResponse checks before parsing, and the string argument
            // names the service method to call.
            new HttpRequestTask(context, this, 117, keys, values).execute(new String[]{"Get_MonthPatientDataFromDate"});
        } catch (Exception e) {
            progressDialog.dismiss();
            Logger.error(logTag, e.getMessage());
        }
    }
}
