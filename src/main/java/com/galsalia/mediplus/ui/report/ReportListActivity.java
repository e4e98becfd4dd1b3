/*
 * Shows the report rows passed in by DailyReport or MonthlyReportActivity as a sorted list, with a
 * footer of counts and totals. onCreate reads the reportList, type and Activity extras. initViews
 * then binds the toolbar and footer views, and displayReport sorts the rows, attaches a
 * ReportAdapter and fills the footer. The report type decides both the sort order and whether
 * amount totals are shown. The Activity extra decides which report screen the back navigation
 * reopens.
 */
package com.galsalia.mediplus.ui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoTreatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.Logger;
import unnamed.ReportAdapter;

public class ReportListActivity extends AppCompatActivity {


    private RecyclerView reportList;
    private TextView noRecordText, patientCountText, totalCollectionText,totalPaidText;
    String reportType = "";
    private LinearLayout footerLayout;
    private Context context;
    private Toolbar toolbar;
    /**
     * Starts empty, so without a reportList extra the screen shows an empty list and a patient
     * count of 0.
     */
    private List<PojoTreatement.TreatementDetail> details = new ArrayList<>();
    /**
     * Set from the Activity extra and compared by both back paths to choose the screen to reopen.
     */
    private String activityName = "";




    private void displayReport() {
        // The adapter is built from details and reportType; the sorting below reorders details in
        // place.
        ReportAdapter adapter = new ReportAdapter(context, details, reportType);
        // the second report type is sorted by bill amount, highest first; the others by patient name
        if (reportType.equals(getResources().getStringArray(R.array.monthly_report_generate_type)[1])) {
            Collections.sort(details, new Comparator<PojoTreatement.TreatementDetail>() {
                @Override
                public int compare(PojoTreatement.TreatementDetail p1, PojoTreatement.TreatementDetail p2)
                {
                    // The descending order comes from swapping p1 and p2; a missing amount sorts
                    // as 0, and a non-numeric one throws here.
                    return Float.compare(p2.getBill_Amount() == null ? 0 : Float.parseFloat(p2.getBill_Amount()),
                            p1.getBill_Amount() == null ? 0 : Float.parseFloat(p1.getBill_Amount()));
                }
            });
        } else {
            // Names are compared ignoring case, so anna and Bob come out in the order anna, Bob.
            Collections.sort(details, new Comparator<PojoTreatement.TreatementDetail>() {
                @Override
                public int compare(PojoTreatement.TreatementDetail p1, PojoTreatement.TreatementDetail p2) {
                    return p1.getPatient_name().compareToIgnoreCase(p2.getPatient_name());
                }
            });
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        reportList.setLayoutManager(layoutManager);

        reportList.setVisibility(View.VISIBLE);
        reportList.setAdapter(adapter);
                // Totals appear only for the first two report types; every other type hides both
                // amount texts.
                if (reportType.equals(getResources().getStringArray(R.array.monthly_report_generate_type)[0])||reportType.equals(getResources().getStringArray(R.array.monthly_report_generate_type)[1])) {
                    totalCollectionText.setVisibility(View.VISIBLE);
                    float totalBill = 0;
                    float totalPaid = 0;
                    float totalDue=0;
                    // A row missing either amount is skipped in the totals but still counted as a
                    // patient below. For example, bills of 100 and 250 with payments of 50 and 250
                    // give a collection of 350 and a paid total of 300.
                    for (int i = 0; i < details.size(); i++) {
                        if(details.get(i).getBill_Amount()!=null&& details.get(i).getPaid_Amount()!=null) {

                            totalBill += Float.parseFloat(details.get(i).getBill_Amount());
                            totalDue+=Float.parseFloat(details.get(i).getBill_Amount())-Float.parseFloat(details.get(i).getPaid_Amount());
                            totalPaid+=Float.parseFloat(details.get(i).getPaid_Amount());
                        }
                    }
                    totalCollectionText.setText(String.format(getString(R.string.monthly_report_total_collection), totalBill));
                    totalPaidText.setText(String.format(getString(R.string.TotalPaid_amount),totalPaid));

                } else {
                    totalCollectionText.setVisibility(View.GONE);
                    totalPaidText.setVisibility(View.GONE);
                }
        // The patient count is the number of rows, for every type.
        patientCountText.setText(String.format(getString(R.string.monthly_report_total_patient), details.size()));
        footerLayout.setVisibility(View.VISIBLE);
        Log.d("monthly report", details.toString());
    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbarDashboardMenu);
        toolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        toolbar.setTitle(getString(R.string.reportList));

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow reopens MonthlyReportActivity only when the Activity extra was
                // MonthlyReport, and DailyReport in every other case, an empty value included.
                Logger.log("Reportlist", "toolbar back btn pressed");
                Intent intent;
                if(activityName.equals("MonthlyReport")) {
                     intent = new Intent(ReportListActivity.this, MonthlyReportActivity.class);
                }else{
                     intent = new Intent(ReportListActivity.this, DailyReport.class);
                }
                intent.putExtra("Activity", "dashboardMenu");
                startActivity(intent);
                finish();

            }
        });
        reportList = (RecyclerView) findViewById(R.id.lvMonthReportData);
        noRecordText = (TextView) findViewById(R.id.tvMonthReportNoRecord);
        patientCountText = (TextView) findViewById(R.id.tvPatientCount);
        totalCollectionText = (TextView) findViewById(R.id.tvTotalCollection);
        totalPaidText=(TextView) findViewById(R.id.tvTotalPaidAmount);
        footerLayout = (LinearLayout) findViewById(R.id.llMonthlyReportFooter);


    }

    @Override
    public void onBackPressed() {
        // Unlike the toolbar arrow, the back key opens DailyReport only for DailyReport and
        // MonthlyReportActivity in every other case, an empty value included.
        super.onBackPressed();
        Intent intent;
        if(activityName.equals("DailyReport")) {
            intent = new Intent(ReportListActivity.this, DailyReport.class);
        }else{
            intent = new Intent(ReportListActivity.this, MonthlyReportActivity.class);
        }
        intent.putExtra("Activity", "dailyReport");
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.report_list_activity);
        // Each extra is read only when present; otherwise the field keeps its default.
        if (getIntent().hasExtra("reportList"))
            details = (List<PojoTreatement.TreatementDetail>) getIntent().getSerializableExtra("reportList");
        if (getIntent().hasExtra("type"))
            reportType = getIntent().getStringExtra("type");
        if (getIntent().hasExtra("Activity"))
            activityName = getIntent().getStringExtra("Activity");

        // initViews has to run first, because displayReport writes into the views it binds.
        initViews();
        displayReport();
    }

}
