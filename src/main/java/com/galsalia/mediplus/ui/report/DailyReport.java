/*
 * Lets the user pick one day and a report type, sends them to the server's Get_Daily_Report call,
 * and passes a non-empty result to ReportListActivity. onCreate inflates the layout into the
 * drawer from BaseActivity, then initViews reads the stored user id, wires the date and generate
 * buttons, and fills the date with today. A generate click shows the blocking progress dialog and
 * starts HttpRequestTask with request code 113. The task answers through onResponse, which
 * dismisses the dialog and then either opens the list screen and finishes this one, or shows a
 * toast.
 */
package com.galsalia.mediplus.ui.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoTreatement;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.utility.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.Serializable;

import unnamed.DatePickerFragment;
import unnamed.DateUtils;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.ReportAdapter;
import unnamed.ResponseListener;

/**
 * Acts as its own click listener and as the ResponseListener that the request task calls back.
 */
public class DailyReport extends BaseActivity implements View.OnClickListener, ResponseListener {
    private TextView fromDateText, patientCountText, totalCollectionText, noRecordText;
    private ImageButton fromDateButton;
    private LinearLayout reportLayout, footerView;
    private Button generateButton;
    /**
     * Read from shared preferences in initViews and sent as User_Id with each request; it is 0
     * when no id was stored.
     */
    int userId = 0;
    private Context context;
    private int actionBarHeight;
    private ProgressDialog loadingDialog;
    private RecyclerView reportView;
    private Spinner typeSpinner;
    private ReportAdapter reportAdapter = null;
    private String selectedType = null;
    private AdView adView;


    private void initViews() {
        userId = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE).getInt(getString(R.string.user_id), 0);
        TypedValue typedValue = new TypedValue();
        // resolveAttribute returns false when the theme has no action bar size, which leaves
        // actionBarHeight at 0 so only the dimension margin applies.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,getResources().getDisplayMetrics());
        }
        reportLayout = (LinearLayout) findViewById(R.id.llDailyReport);
        // push the content below the action bar
        int mMargin = (int) (actionBarHeight+ getResources().getDimension(R.dimen.common_layout_margin_top));
        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) reportLayout.getLayoutParams();

        // Only the top margin is set; for example, a 56 px action bar plus an 8 px margin
        // dimension gives a 64 px top margin.
        par.setMargins(0, mMargin, 0, 0);
        reportLayout.setLayoutParams(par);
        footerView=(LinearLayout)findViewById(R.id.llDailyReportFooterView);
        patientCountText=(TextView) findViewById(R.id.tvPatientCount);
        totalCollectionText=(TextView) findViewById(R.id.tvTotalCollection);
        noRecordText=(TextView) findViewById(R.id.tvDailyReportNoRecord);
        fromDateButton = (ImageButton) findViewById(R.id.ibDailyReportFromDate);
        generateButton = (Button) findViewById(R.id.btnDailyReportGenrate);
        fromDateText = (TextView) findViewById(R.id.tvDailyReportFromDate);
        reportView = (RecyclerView) findViewById(R.id.lvReportData);
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        View footerSpacer = new View(this);
        footerSpacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        reportView.setAdapter(null);
        // The dialog is built here so onClick and onResponse can show and dismiss it;
        // setCancelable(false) keeps back presses from closing it while a request runs.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        loadingDialog.setCancelable(false);
        // The date starts as today's date in the display form that DateUtils.formatDate later
        // converts.
        fromDateText.setText(DateUtils.today());
        typeSpinner=(Spinner)findViewById(R.id.spinnerDailyReportType);
        // selectedType is set here so it has a value before any click; onClick reads the spinner
        // again so a later choice is picked up.
        selectedType = typeSpinner.getSelectedItem().toString();
        fromDateButton.setOnClickListener(this);
       generateButton.setOnClickListener(this);
        adView= (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onResponse(String result, int requestCode) {
        // The dialog is dismissed first, so every outcome clears the progress display, the error
        // strings included.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // The plain strings No Internet and Error are handled before any JSON parsing, since they
        // are not JSON.
        if (result != null && result.compareTo("No Internet") == 0) {
            Toast.makeText(this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        }
        else  if (result != null && result.compareTo("Error") == 0){
            Toast.makeText(this, "Error in connection" ,Toast.LENGTH_LONG).show();

        }


        else if (result != null && requestCode == 113) {
            Log.d("Daily activty Result", result);
            try {
                PojoTreatement dailyReport = new Gson().fromJson(result, PojoTreatement.class);

                if (dailyReport != null && dailyReport.getResponseCode() == 1) {
                    // Rows count as real data only when the list is non-empty and its first
                    // element has no msg.
                    if (dailyReport.getResponseData() != null && dailyReport.getResponseData().size() > 0 && dailyReport.getResponseData().get(0).getMsg()==null) {
                        Intent intent = new Intent(this, ReportListActivity.class);
                        // The list goes into the extra cast to Serializable; ReportListActivity
                        // reads it back and uses the type extra to choose sorting and totals.
                        intent.putExtra("reportList", (Serializable) dailyReport.getResponseData());
                        intent.putExtra("type", typeSpinner.getSelectedItem().toString());
                        intent.putExtra("Activity", "DailyReport");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // finish removes this screen; ReportListActivity starts a new DailyReport
                        // when the user goes back.
                        finish();
                    }
                    else if(dailyReport.getResponseData().get(0).getMsg()!=null || !dailyReport.getResponseData().get(0).getMsg().equals("")) {
                        Toast.makeText(this, "No Record found" ,Toast.LENGTH_LONG).show();

                    }

                } else {
                    Toast.makeText(this, "Error while getting Daily Report" ,Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                Log.e("Daily Report activity", "Invalid JSON");
                reportView.setVisibility(View.GONE);
                noRecordText.setVisibility(View.VISIBLE);
                Toast.makeText(this, getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is started with an Activity extra naming
        // this screen, and this screen finishes.
        super.onBackPressed();
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra("Activity", "dailyReport");
        startActivity(intent);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibDailyReportFromDate:
                showDatePickerDialog(v);
                break;
            case R.id.btnDailyReportGenrate:
                // Clears the views of the previous result before a new request starts.
                noRecordText.setVisibility(View.GONE);
                reportView.setAdapter(null);
                footerView.setVisibility(View.GONE);
                // DateUtils.formatDate turns the displayed date into the form the server expects for
                // Date.
                String date = DateUtils.formatDate(fromDateText.getText().toString());
                selectedType = typeSpinner.getSelectedItem().toString();
                reportView.setAdapter(null);
                Log.i("date=>", date);
                Log.i("T=ype>", selectedType);
                if (loadingDialog != null)
                    loadingDialog.show();
                Log.d("Daily Activity", "Dailyreport method invoked");
                // keys and values pair by index, so User_Id, Type and Date must stay in the same
                // order in both arrays.
                String keys[] = {"User_Id", "Type", "Date"};
                String values[] = {String.valueOf(userId), selectedType, date};
                try {
                    // 113 is the request code that onResponse checks before parsing;
                    // Get_Daily_Report is the argument passed to execute.
                    new HttpRequestTask(context, this, 113, keys, values).execute("Get_Daily_Report");
                } catch (Exception e) {
                    // Dismisses the dialog shown above when starting the task throws.
                    loadingDialog.dismiss();
                    Log.e("Daily report activity", " Error while executing get report detail task");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.daily_report_activity, null, false);
        // drawerLayout comes from BaseActivity; adding at index 0 makes this content the drawer's
        // first child.
        drawerLayout.addView(contentView, 0);
        // context must be set before initViews and before any click, because the request task and
        // the date picker are given it.
        context = this;
        initViews();

    }

    public void showDatePickerDialog(View v) {
        // The picker is given fromDateText, the view whose text onClick sends as the report date.
        DatePickerFragment newFragment = new DatePickerFragment(context, fromDateText);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
}
