/*
 * Runs the doctor's home screen: a pager of count views, a line chart of month collection against
 * unpaid amounts, a six-button menu that jumps to other screens, and a search box for patient
 * names. onCreate sets up preferences, the doctor id and the layout, calls setupDashboard to build
 * widgets and dialogs, then uses the intent's "Activity" extra and the static DateUtils flags to
 * either draw stored counts or start HttpRequestTask requests with this activity as listener.
 * onResponse branches on the request code. It refreshes dashboardCounts, the pager and the chart,
 * writes counts back to preferences, stores treatments, symptoms and patients in the local
 * database, and clears the sync flags. Because dashboardCounts, the totals, pagerAdapter and the
 * dialogs are shared by all these steps, setupDashboard must run before any fetch or updateChart
 * call.
 */
package com.galsalia.mediplus.ui.dashboard;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoAllDashboardData;
import com.galsalia.mediplus.pojo.PojoDashboardMonthCount;
import com.galsalia.mediplus.pojo.PojoDashboardMonthCount.ResponseDatum;
import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.pojo.PojoProfile;
import com.galsalia.mediplus.pojo.PojoSymtomsDieases;
import com.galsalia.mediplus.pojo.PojoTreatements;
import com.galsalia.mediplus.pojo.PojoTreatements.Treatment;
import com.galsalia.mediplus.ui.customViews.SmsCountView;
import com.galsalia.mediplus.ui.patient.PatientActivity;
import com.galsalia.mediplus.ui.patient.PatientAddPatientActivity;
import com.galsalia.mediplus.ui.report.DailyReport;
import com.galsalia.mediplus.ui.report.MonthlyReportActivity;
import com.galsalia.mediplus.ui.treatement.TreatementActivity;
import com.galsalia.mediplus.ui.treatement.TreatementAddTreatementActivity;
import com.galsalia.mediplus.utility.BaseActivity;
import com.galsalia.mediplus.utility.JazzyViewPager;
import com.github.mikephil.charting.charts.LineChart;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.rd.PageIndicatorView;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.rd.animation.type.AnimationType;
import unnamed.ColorUtils;
import unnamed.DashboardPagerAdapter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import unnamed.DateUtils;
import com.github.mikephil.charting.data.Entry;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import unnamed.Logger;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.rd.draw.data.Orientation;
import unnamed.ResponseListener;
import com.rd.draw.data.RtlMode;
import unnamed.SymptomsLoadTask;
import com.google.gson.reflect.TypeToken;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class DashboardActivity extends BaseActivity implements SearchView.OnQueryTextListener, ResponseListener {

    private static DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private static String TAG = DashboardActivity.class.getSimpleName();
    /**
     * Rebuilt whenever new counts arrive. The 140 branch of onResponse reads the sms and package
     * count views from whichever adapter is held here, so an adapter must exist before that reply
     * is handled.
     */
    DashboardPagerAdapter pagerAdapter;
    /**
     * Assigned only in the 140 branch of onResponse, from the pager adapter current at that
     * moment.
     */
    private SmsCountView smsCountView, packageCountView;
    private LineChart chart;
    private SharedPreferences dashboardPrefs, profilePrefs;
    private SharedPreferences.Editor dashboardPrefsEditor, profilePrefsEditor;
    private Legend legend;
    /**
     * Gson serialization of the latest counts, written to preferences under "Dashboard count" so
     * the cached start-up path can rebuild the list.
     */
    private String dashboardCountJson;
    /**
     * Server counts addressed by position: entry 0 supplies month collection, entry 4 month
     * unpaid, entry 9 sms totals, entry 10 package totals and entry 11 the doctor's country. It
     * starts empty and is replaced as a whole, never appended to, by the splash extra, the
     * preference cache or a server reply.
     */
    private List<ResponseDatum> dashboardCounts = new ArrayList<>();
    private JazzyViewPager viewPager;
    private Context context;
    /**
     * Read from the profile preferences in onCreate, 0 when no id is stored, and sent as the user
     * id in every request this activity makes.
     */
    private int doctorId = 0;
    /**
     * Holds the intent's "Activity" extra. "splash" and "login" pick special start-up paths, and a
     * missing or empty extra is replaced by "other".
     */
    private String source = "";
    /**
     * progressDialog covers the dashboard requests 116 and 140 and is handed to SymptomsLoadTask.
     * Each of the other four covers one list request and is dismissed at the end of that request's
     * branch in onResponse.
     */
    private ProgressDialog progressDialog, treatmentDialog, symptomsDialog, patientDialog, doctorDialog;
    /**
     * Current month range from DateUtils.getMonthRange, reformatted with DateUtils.formatDate for
     * each dashboard request.
     */
    private String fromDate, toDate;
    private String[] dateRange;
    /**
     * Treatments from the latest 140 or 107 reply. The list is cleared before each parse, gets its
     * account ids split out, and is sorted before being written to the database.
     */
    private List<Treatment> treatments = new ArrayList<>();
    /**
     * Defaults shown only until onCreate reads the stored values, which are 0 when a key is
     * absent, or until a 116 reply replaces them. Every new DashboardPagerAdapter receives the
     * current four values.
     */
    private int smsCount = 50, smsRemaining = 50, packageCount = 100, packageRemaining = 100;
    private LinearLayout dashboardLayout;
    /**
     * Theme action bar height in pixels, 0 if the attribute does not resolve. setupDashboard uses
     * it as the dashboard layout's top margin.
     */
    private int actionBarHeight;
    /**
     * True for two seconds after a first back press. A second press inside that window exits the
     * app.
     */
    private boolean backPressedOnce = false;
    private BoomMenuButton boomMenu;
    /**
     * Icons for the six menu buttons, in the same order as the names array in setupDashboard and
     * the cases of its click switch.
     */
    private int[] menuIcons = {R.drawable.patient_dashboard, R.drawable.treatement_dashboard, R.drawable.daily_report_dashboard,
            R.drawable.monthly_report_dashboard, R.drawable.dashboard_add_patient, R.drawable.dashboard_add_treatement};

    /**
     * Setup Dashboard widgets like action bar title, menu buttons, Progress dialogs, view pager and chart
     */
    private void setupDashboard() {
        // Same profile file that onCreate opens. The title falls back to "Admin" when no user name
        // is stored.
        SharedPreferences prefs = getSharedPreferences("profileSharedPrefFile", MODE_PRIVATE);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle(String.format(getString(R.string.dashboard_doctor_name), prefs.getString(getString(R.string.username), "Admin")));

        // getMonthRange yields the from and to dates at indices 0 and 1. fetchDashboardData sends
        // them after formatting.
        dateRange = DateUtils.getMonthRange();
        fromDate = dateRange[0];
        toDate = dateRange[1];

        // Pushes the dashboard content below the action bar by actionBarHeight, so onCreate must
        // resolve that height before calling this method.
        dashboardLayout = (LinearLayout) findViewById(R.id.llDashBoard);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dashboardLayout.getLayoutParams();
        params.setMargins(0, actionBarHeight, 0, 0);
        dashboardLayout.setLayoutParams(params);

        String[] names = {getString(R.string.patient),
                getString(R.string.treatement),
                getString(R.string.daily_report),
                getString(R.string.monthly_report),
                getString(R.string.add_patient),
                getString(R.string.treatement_add_treatement)};

        boomMenu = (BoomMenuButton) findViewById(R.id.bmbMenu);

        // One builder is added per menu piece. names and menuIcons hold six entries, so the piece
        // layout configured for bmbMenu must not have more than six pieces.
        for (int i = 0; i < boomMenu.getPiecePlaceEnum().pieceNumber(); i++) {
            TextOutsideCircleButton.Builder builder = new TextOutsideCircleButton.Builder()
                    .listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            // index is the clicked button's position and matches names[i] and
                            // menuIcons[i]. Each case starts its screen and then finishes the
                            // dashboard, removing it from the back stack.
                            switch (index) {
                                case 0:
                                    Intent patientIntent = new Intent(DashboardActivity.this, PatientActivity.class);
                                    patientIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(patientIntent);
                                    finish();
                                    break;
                                case 1:
                                    Intent treatementIntent = new Intent(DashboardActivity.this, TreatementActivity.class);
                                    treatementIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(treatementIntent);
                                    finish();
                                    break;
                                case 2:
                                    Intent dailyReportIntent = new Intent(DashboardActivity.this, DailyReport.class);
                                    dailyReportIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(dailyReportIntent);
                                    finish();
                                    break;
                                case 3:
                                    Intent monthlyReportIntent = new Intent(DashboardActivity.this, MonthlyReportActivity.class);
                                    monthlyReportIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(monthlyReportIntent);
                                    finish();
                                    break;
                                case 4:
                                    Intent addPatientIntent = new Intent(DashboardActivity.this, PatientAddPatientActivity.class);
                                    addPatientIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(addPatientIntent);
                                    finish();
                                    break;
                                case 5:
                                    Intent addTreatementIntent = new Intent(DashboardActivity.this, TreatementAddTreatementActivity.class);
                                    addTreatementIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(addTreatementIntent);
                                    finish();
                                    break;
                            }
                        }
                    });
            builder.normalText(names[i]);
            // context is assigned in onCreate before setupDashboard runs; ColorUtils receives it
            // for every colour and drawable lookup in this class.
            builder.normalTextColor(ColorUtils.getColor(context, R.color.whiteColor));
            builder.normalImageRes(menuIcons[i]);
            builder.rippleEffect(true);
            builder.imagePadding(new Rect(5, 5, 5, 5));
            boomMenu.addBuilder(builder);
        }

        // Five dialogs, one per kind of request, none cancellable by the user. They must exist
        // before the fetch methods and onResponse show them, and onStop dismisses progressDialog
        // without a null check.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        progressDialog.setCancelable(false);

        treatmentDialog = new ProgressDialog(this);
        treatmentDialog.setTitle(getResources().getString(R.string.data_synchornize));
        treatmentDialog.setCancelable(false);

        symptomsDialog = new ProgressDialog(this);
        symptomsDialog.setTitle(getResources().getString(R.string.data_synchornize));
        symptomsDialog.setCancelable(false);

        patientDialog = new ProgressDialog(this);
        patientDialog.setTitle(getResources().getString(R.string.data_synchornize));
        patientDialog.setCancelable(false);

        doctorDialog = new ProgressDialog(this);
        doctorDialog.setTitle(getResources().getString(R.string.data_synchornize));
        doctorDialog.setCancelable(false);

        if (source.equals("splash")) {

        }
        // Pager and chart are built last. They must exist before onCreate or onResponse call
        // updateChart or attach a pager adapter.
        setupViewPager();
        setupChart();
    }

    private void setupChart() {
        //-------Line chart start---------//
        chart = (LineChart) findViewById(R.id.billAmountChart);

        // no description text
        chart.setDrawGridBackground(false);
        // Passing null removes the chart's description label.
        chart.setDescription(null);
        // enable touch gestures
        chart.setEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // x-axis limit line
        LimitLine llXAxis = new LimitLine(10f, "Index 10");
        llXAxis.setLineWidth(1f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis.setTextSize(10f);
        chart.setExtraBottomOffset(0);

        legend = chart.getLegend();

        // custom positions
        XAxis xAxis = chart.getXAxis();
        // X labels sit at the bottom, and the axis maximum is fixed rather than fitted to the
        // data.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMaximum(300f);

        // Granularity 1 keeps x labels on whole indices, which match the integer positions
        // updateChart gives its entries.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(31);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawZeroLine(true);

        // The left axis is fixed to start at zero, uses whole-number steps and draws a zero line.
        // The right axis is hidden, so values are read from the left only.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        chart.getAxisRight().setEnabled(false);

        // The legend shows each set as a line sample and names the two sets built in updateChart.
        legend.setForm(Legend.LegendForm.LINE);
        legend.setEnabled(true);
        //-------Line chart end---------//
    }

    /**
     * Builds two series from dashboardCounts: the monthCollection strings of entry 0 and the
     * monthUnpaid strings of entry 4. Each string is parsed with Integer.parseInt and placed at an
     * x value equal to its array index. dashboardCounts must hold at least five entries and every
     * string must be a plain integer, or this throws. Example: monthCollection {"1200","800"}
     * gives the points (0,1200) and (1,800).
     */
    private void updateChart() {

        ArrayList<Entry> collectionValues = new ArrayList<>();
        ArrayList<Entry> unpaidValues = new ArrayList<>();

        if (dashboardCounts.get(0).getMonthCollection().length > 0) {
            for (int index = 0; index < dashboardCounts.get(0).getMonthCollection().length; index++) {
                collectionValues.add(new Entry(index, Integer.parseInt(dashboardCounts.get(0).getMonthCollection()[index])));
            }
        } else {
            // An empty array still yields one point at the origin, so each data set always has a
            // value.
            collectionValues.add(new Entry(0, 0));
        }
        if (dashboardCounts.get(4).getMonthUnpaid().length > 0) {
            for (int index = 0; index < dashboardCounts.get(4).getMonthUnpaid().length; index++) {
                unpaidValues.add(new Entry(index, Integer.parseInt(dashboardCounts.get(4).getMonthUnpaid()[index])));
            }
        } else {
            unpaidValues.add(new Entry(0, 0));
        }

        // If the chart already has data, both sets' values are replaced and the change is
        // signalled.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            ((LineDataSet) chart.getData().getDataSetByIndex(0)).setValues(collectionValues);
            ((LineDataSet) chart.getData().getDataSetByIndex(1)).setValues(unpaidValues);

            // Both the data object and the chart are notified, so ranges and drawing are
            // recomputed for the replaced values.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(collectionValues, getString(R.string.bill_amount_in_chart));
            set1.setColor(ColorUtils.getColor(context, R.color.colorAccent));
            set1.setLineWidth(2f);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);
            /*drawable background*/
            set1.setFillDrawable(ColorUtils.getDrawable(context, R.drawable.gradient_color_for_chart));

            LineDataSet set2 = new LineDataSet(unpaidValues, getString(R.string.paid_amount_in_chart));
            set2.setColor(ColorUtils.getColor(context, R.color.colorPrimary));
            set2.setFillColor(ColorUtils.getColor(context, R.color.colorPrimary));
            set2.setLineWidth(2f);
            set2.setDrawCircleHole(false);
            set2.setValueTextSize(9f);
            set2.setDrawCircles(false);
            set2.setDrawFilled(true);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2);

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }

        // Value labels are switched off on every set after either branch, so points are drawn
        // without numbers.
        for (ILineDataSet set : chart.getData().getDataSets()) {
            ((LineDataSet) set).setDrawValues(false);
        }

        // Forces a redraw with the new or replaced data.
        chart.invalidate();
    }

    /**
     * Shows doctorDialog and requests "Get_DoctorMaster" for this doctor under request code 122.
     * onResponse handles that code by decoding and storing the profile photo. If building or
     * starting the task throws, the dialog is dismissed here and the error logged.
     */
    private void fetchDoctorData() {
        if (doctorDialog != null) {
            doctorDialog.show();
        }
        Logger.d(TAG, "get doctor data api call");
        String[] params = new String[]{"User_Id"};
        String[] value = new String[]{String.valueOf(doctorId)};
        try {
            HttpRequestTask doctorRequest = new HttpRequestTask(context, this, 122, params, value);
            doctorRequest.execute("Get_DoctorMaster");
        } catch (Exception e) {
            doctorDialog.dismiss();
            Logger.e(TAG, "error get doctor detail " + e.getMessage());
        }
    }

    /**
     * Requests "GetPatientDataCount" for the current month range under code 116. onResponse
     * rebuilds the counts, pager and chart from that reply and caches them. progressDialog is
     * shown first and dismissed in the catch if the task cannot start.
     */
    private void fetchDashboardData() {

        //fetch dashboard data when logging or sync with server
        if (progressDialog != null) {
            progressDialog.show();
        }
        Logger.d(TAG, " get dashboard data");
        String[] params = new String[]{"User_Id", "DateFrom", "DateTo"};
        // Needs setupDashboard to have run, because fromDate and toDate are set there.
        String[] value = new String[]{String.valueOf(doctorId), DateUtils.formatDate(fromDate), DateUtils.formatDate(toDate)};
        try {
            HttpRequestTask dashboardRequest = new HttpRequestTask(context, this, 116, params, value);
            dashboardRequest.execute("GetPatientDataCount");
        } catch (Exception e) {
            progressDialog.dismiss();
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Fetches one of the doctor's lists (patients 102, treatments 107, symptoms 134) for the local
     * database; the reply handler of that request code stores it.
     */
    private void fetchList(ProgressDialog dialog, int requestCode, String userKey, String method) {
        // Shown before sending. The onResponse branch for requestCode dismisses it after parsing.
        dialog.show();
        new HttpRequestTask(context, this, requestCode, new String[]{userKey}, new String[]{String.valueOf(doctorId)}).execute(method);
    }

    /**
     * Finds the pager, gives it a cube transition and builds an adapter from the current counts
     * and totals. The adapter is attached only when dashboardCounts is non-empty, so an empty list
     * sets no adapter here. The page indicator is bound to the pager either way.
     */
    protected void setupViewPager() {
        viewPager = (JazzyViewPager) findViewById(R.id.viewpager);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);

        pagerAdapter = new DashboardPagerAdapter(this, viewPager, dashboardCounts, smsCount, smsRemaining, packageCount, packageRemaining);
        if (dashboardCounts.size() > 0) {
            viewPager.setAdapter(pagerAdapter);
        }
        viewPager.setOffscreenPageLimit(2);
        //------pager indigator---//
        PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setAnimationType(AnimationType.DROP);
        pageIndicatorView.setOrientation(Orientation.HORIZONTAL);
        pageIndicatorView.setRtlMode(RtlMode.Off);
        pageIndicatorView.setInteractiveAnimation(true);
        pageIndicatorView.setAutoVisibility(true);
        pageIndicatorView.setSelected(true);
        pageIndicatorView.setUnselectedColor(ColorUtils.getColor(this, R.color.colorAccent));
        pageIndicatorView.setSelectedColor(ColorUtils.getColor(this, R.color.whiteColor));
        // Once bound, the indicator follows the pager's pages and current selection.
        pageIndicatorView.setViewPager(viewPager);
    }


    /**
     * Single callback for every HttpRequestTask this activity starts, told apart by request_code.
     * The exact replies "No Internet" and "Error" only raise a toast. Any other non-null reply
     * goes to the branch for its code, and a null reply matches no branch. Each branch parses with
     * Gson inside a try, so a malformed or short reply is logged rather than ending the activity.
     */
    @Override
    public void onResponse(String response, int request_code) {

        //no internet accees
        if (response != null && response.compareTo("No Internet") == 0) {
            Toast.makeText(this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        } else if (response != null && response.compareTo("Error") == 0) {
            Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG).show();
        } else {

            //get all dashboard data at once
            if (response != null && request_code == 140) {
                // Shown again if dismissed, so it stays up while the preference and database
                // writes below run.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                Logger.d(TAG, "get dashboard result get successfully");
                try {
                    PojoAllDashboardData allDashboardData = new Gson().fromJson(response, PojoAllDashboardData.class);
                    if (allDashboardData != null) {
                        if (allDashboardData.getResponseData() != null && allDashboardData.getResponseData().getMessage() == null && allDashboardData.getResponseCode() == 1 && allDashboardData.getResponseMessage().equals("Success")) {
                            //update sms count view progess
                            smsCountView = pagerAdapter.getSmsCountView();
                            packageCountView = pagerAdapter.getPackageCountView();
                            smsCountView.setMaxProgress(allDashboardData.getResponseData().getPatientDataCount().get(9).getSmsCount());
                            smsCountView.setProgress(allDashboardData.getResponseData().getPatientDataCount().get(9).getSmsCount() - allDashboardData.getResponseData().getPatientDataCount().get(9).getSmsRemainingCount());
                            packageCountView.setMaxProgress(allDashboardData.getResponseData().getPatientDataCount().get(10).getPackageCount());
                            packageCountView.setProgress(allDashboardData.getResponseData().getPatientDataCount().get(10).getPackageCount() - allDashboardData.getResponseData().getPatientDataCount().get(10).getPackageRemainingCount());

                            Gson jsonParser = new Gson();
                            // Uses the same keys that onCreate's cached path reads, so a later
                            // start without sync flags redraws these numbers. commit writes
                            // synchronously before the code continues.
                            dashboardCountJson = jsonParser.toJson(allDashboardData.getResponseData().getPatientDataCount());
                            dashboardPrefsEditor.putString("Dashboard count", dashboardCountJson);
                            dashboardPrefsEditor.putInt("sms count", allDashboardData.getResponseData().getPatientDataCount().get(9).getSmsCount());
                            dashboardPrefsEditor.putInt("smsRemaining count", allDashboardData.getResponseData().getPatientDataCount().get(9).getSmsRemainingCount());
                            dashboardPrefsEditor.putInt("package count", allDashboardData.getResponseData().getPatientDataCount().get(10).getPackageCount());
                            dashboardPrefsEditor.putInt("packageRemaining count", allDashboardData.getResponseData().getPatientDataCount().get(10).getPackageRemainingCount());

                            dashboardPrefsEditor.commit();

                            // Entry 11 names the doctor's country. isIndia is true only for an
                            // exact "India" match, and a null country throws into the catch below.
                            DateUtils.doctorCountry = allDashboardData.getResponseData().getPatientDataCount().get(11).getDoctorCountry();
                            if (allDashboardData.getResponseData().getPatientDataCount().get(11).getDoctorCountry().equals("India")) {
                                DateUtils.isIndia = true;
                            } else {
                                DateUtils.isIndia = false;
                            }

                            // Only the chart is redrawn from the new counts here. The pager keeps
                            // its adapter and gets the new sms and package figures through the
                            // count views set above.
                            dashboardCounts = allDashboardData.getResponseData().getPatientDataCount();
                            updateChart();

                            // get treatement list and store in sqlite
                            ArrayList<Treatment> receivedTreatments = new ArrayList<Treatment>(allDashboardData.getResponseData().getTreatMaster());
                            treatments.clear();
                            for (int j = 0; j < receivedTreatments.size(); j++) {
                                Treatment data = receivedTreatments.get(j);
                                // acctDetails holds two comma-separated parts. The second
                                // colon-separated field of the first part becomes the bill account
                                // id, and that of the second part the paid account id. Example:
                                // "b:17,p:23" gives "17" and "23". A value missing a comma or
                                // colon throws, which ends this whole branch in the catch.
                                String[] parts = receivedTreatments.get(j).getAcctDetails().split(",");
                                String[] billIDparts = parts[0].split(":");
                                String[] paidIDparts = parts[1].split(":");
                                data.setBillAccountId(billIDparts[1]);
                                data.setPaidAccountId(paidIDparts[1]);
                                // Parsed treatments fill the activity-wide list, emptied above
                                // for this reply. The table is cleared and then the whole list is
                                // written back in sorted order.
                                treatments.add(data);
                            }
                            // Uses Treatment's natural ordering, so rows are inserted in that
                            // order.
                            Collections.sort(treatments);
                            // The table is emptied before inserting so it holds exactly this
                            // reply's treatments. finally closes the database even when an insert
                            // throws.
                            try {
                                database.open();
                                database.clearTreatments();
                                for (int j = 0; j < treatments.size(); j++) {
                                    database.insertTreatment(treatments.get(j), doctorId);
                                }

                            } catch (SQLException sql) {
                                sql.printStackTrace();
                                Logger.e(TAG, sql.getMessage());
                            } finally {
                                database.close();
                            }

                            //get keyword data insert into sqlite db
                            if (allDashboardData.getResponseData().getSymptomsTreat() != null && allDashboardData.getResponseData().getSymptomsTreat().size() > 0) {
                                try {
                                    database.open();
                                    database.clearSymptoms();
                                    database.insertSymptoms(allDashboardData.getResponseData().getSymptomsTreat());
                                } catch (SQLException sql) {
                                    Logger.e("Dashboard activity", sql.getMessage());
                                } catch (Exception e) {
                                    Logger.e("Dashboard activity", e.getMessage());
                                } finally {
                                    database.close();
                                }
                            } else {
                                Logger.e(TAG, "error in get Symptomas list ");
                            }
                            DateUtils.symptomsSyncRequired = false;
                            DateUtils.patientsOutdated = false;

                            //store patient data in local
                            database.open();
                            for (int j = 0; j < allDashboardData.getResponseData().getPatient().size(); j++) {
                                try {
                                    database.insertPatient(allDashboardData.getResponseData().getPatient().get(j), doctorId);
                                } catch (Exception e) {
                                    Logger.e(TAG, e.getMessage());
                                }
                            }
                            database.close();

                            DateUtils.patientsOutdated = false;
                            Log.d("PatientData", allDashboardData.toString());

                            ArrayList<PojoSymtomsDieases.Disease> diseases = new ArrayList<PojoSymtomsDieases.Disease>();
                            ArrayList<PojoSymtomsDieases.Symptom> symptoms = new ArrayList<PojoSymtomsDieases.Symptom>();

                            // Keeps the first symptom for each name, compared case-insensitively:
                            // "Fever" followed by "fever" keeps only "Fever". A null name throws
                            // into the catch.
                            if (allDashboardData.getResponseData().getSymptomsList().size() > 0) {
                                Set<String> tempSet = new HashSet<>();

                                for (PojoSymtomsDieases.Symptom symptom : allDashboardData.getResponseData().getSymptomsList()) {
                                    // tempSet.add returns true if tempSet does not
                                    // contain the name previously
                                    if (tempSet.add(symptom.getName().toLowerCase())) {
                                        symptoms.add(symptom);
                                    }
                                }
                            }

                            if (allDashboardData.getResponseData().getDisease().size() > 0) {
                                diseases.addAll(allDashboardData.getResponseData().getDisease());
                            }

                            //run a async task to store into local database
                            SymptomsLoadTask symptomsLoadTask = new SymptomsLoadTask(context, progressDialog, diseases, symptoms);
                            symptomsLoadTask.execute("");

                            //get person image
                            Bitmap image;
                            // When the reply carries no photo text, DateUtils.defaultProfileImage
                            // is used instead. Whichever Base64 string is decoded is also stored
                            // under "profileImage" in the profile preferences.
                            if (allDashboardData.getResponseData().getDoctorMaster().get(0).getDoctorPhoto().equals("")) {
                                byte[] decodedBytes = Base64.decode(DateUtils.defaultProfileImage, Base64.DEFAULT);
                                image = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                profilePrefsEditor.putString("profileImage", DateUtils.defaultProfileImage);
                                profilePrefsEditor.commit();
                            } else {
                                byte[] decodedBytes = Base64.decode(allDashboardData.getResponseData().getDoctorMaster().get(0).getDoctorPhoto(), Base64.DEFAULT);
                                image = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                profilePrefsEditor.putString("profileImage", allDashboardData.getResponseData().getDoctorMaster().get(0).getDoctorPhoto());
                                profilePrefsEditor.commit();
                            }

                            profileImage.setImageBitmap(image);
                            // With all three flags cleared, onCreate's non-splash path takes the
                            // cached branch.
                            DateUtils.doctorSyncRequired = false;
                            DateUtils.dashboardRefreshRequired = false;
                            DateUtils.dashboardSyncRequired = false;
                        }
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Logger.e(TAG, e.getMessage());
                }
            }


            //when login and sync with server this result get fired
            if (response != null && request_code == 116) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                Logger.d(TAG, "get dashboard result get successfully");
                try {
                    PojoDashboardMonthCount pojoDashboardMonthCount = new Gson().fromJson(response, PojoDashboardMonthCount.class);

                    // Success requires a data list whose first entry has no message, a code of 1
                    // and a message of exactly "Success". Otherwise a retry toast is shown and
                    // nothing changes.
                    if (pojoDashboardMonthCount != null && pojoDashboardMonthCount.getResponseData() != null && pojoDashboardMonthCount.getResponseData().get(0).getMessage() == null && pojoDashboardMonthCount.getResponseCode() == 1 && pojoDashboardMonthCount.getResponseMessage().equals("Success")) {
                        Gson jsonParser = new Gson();

                        dashboardCountJson = jsonParser.toJson(pojoDashboardMonthCount.getResponseData());
                        dashboardPrefsEditor.putString("Dashboard count", dashboardCountJson);
                        dashboardPrefsEditor.putInt("sms count", pojoDashboardMonthCount.getResponseData().get(9).getSmsCount());
                        dashboardPrefsEditor.putInt("smsRemaining count", pojoDashboardMonthCount.getResponseData().get(9).getSmsRemainingCount());
                        dashboardPrefsEditor.putInt("package count", pojoDashboardMonthCount.getResponseData().get(10).getPackageCount());
                        dashboardPrefsEditor.putInt("packageRemaining count", pojoDashboardMonthCount.getResponseData().get(10).getPackageRemainingCount());

                        dashboardPrefsEditor.commit();

                        // The fields are updated as well as the cache, so the new adapter and any
                        // later pager rebuild use these totals.
                        dashboardCounts = pojoDashboardMonthCount.getResponseData();
                        smsCount = pojoDashboardMonthCount.getResponseData().get(9).getSmsCount();
                        smsRemaining = pojoDashboardMonthCount.getResponseData().get(9).getSmsRemainingCount();

                        packageCount = pojoDashboardMonthCount.getResponseData().get(10).getPackageCount();
                        packageRemaining = pojoDashboardMonthCount.getResponseData().get(10).getPackageRemainingCount();

                        // When counts are non-empty, setupViewPager re-finds the pager, rebinds
                        // the indicator and builds its own adapter, and then this adapter replaces
                        // it. With no counts neither adapter is attached and the chart is left
                        // unchanged.
                        pagerAdapter = new DashboardPagerAdapter(this, viewPager, dashboardCounts, smsCount, smsRemaining, packageCount, packageRemaining);

                        if (dashboardCounts.size() > 0) {
                            setupViewPager();
                            viewPager.setAdapter(pagerAdapter);
                            updateChart();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Logger.e(TAG, e.getMessage());
                }
                // Dismissed after success, rejection or exception alike.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            if (response != null && request_code == 107) {
                Logger.d(TAG, "treatemnt result get successfully");
                if (!treatmentDialog.isShowing()) {
                    treatmentDialog.show();
                }
                try {
                    PojoTreatements pojoTreatements = new Gson().fromJson(response, PojoTreatements.class);
                    if (pojoTreatements != null && pojoTreatements.getResponseCode() == 1) {
                        if (pojoTreatements.getResponseData() != null && pojoTreatements.getResponseData().getTreatment().size() > 0) {
                            // A message on the first treatment marks a reply with no records. It
                            // is shown as a toast and nothing is stored.
                            if (pojoTreatements.getResponseData().getTreatment().get(0).getMsg() == null) {
                                // get treatement list and store in sqlite
                                ArrayList<Treatment> receivedTreatments = new ArrayList<Treatment>(pojoTreatements.getResponseData().getTreatment());
                                // Same account-id parsing, sorting and table replacement as the
                                // 140 branch.
                                treatments.clear();
                                for (int j = 0; j < receivedTreatments.size(); j++) {
                                    Treatment data = receivedTreatments.get(j);
                                    String[] parts = receivedTreatments.get(j).getAcctDetails().split(",");
                                    String[] billIDparts = parts[0].split(":");
                                    String[] paidIDparts = parts[1].split(":");
                                    data.setBillAccountId(billIDparts[1]);
                                    data.setPaidAccountId(paidIDparts[1]);
                                    treatments.add(data);
                                }
                                Collections.sort(treatments);
                                try {
                                    database.open();
                                    database.clearTreatments();
                                    for (int j = 0; j < treatments.size(); j++) {
                                        database.insertTreatment(treatments.get(j), doctorId);
                                    }

                                } catch (SQLException sql) {
                                    sql.printStackTrace();
                                    Logger.e(TAG, sql.getMessage());
                                } finally {
                                    database.close();
                                }
                                //get keyword data insert into sqlite db
                                if (pojoTreatements.getResponseData().getSymptoms() != null && pojoTreatements.getResponseData().getSymptoms().size() > 0) {
                                    try {
                                        database.open();
                                        database.clearSymptoms();
                                        database.insertSymptoms(pojoTreatements.getResponseData().getSymptoms());
                                    } catch (SQLException sql) {
                                        Logger.e("Dashboard activity", sql.getMessage());
                                    } catch (Exception e) {
                                        Logger.e("Dashboard activity", e.getMessage());
                                    } finally {
                                        database.close();
                                    }
                                } else {
                                    Logger.e(TAG, "error in get Symptomas list ");
                                }
                                // Cleared even when the symptom list was empty and nothing was
                                // stored.
                                DateUtils.symptomsSyncRequired = false;
                                DateUtils.patientsOutdated = false;

                                Log.d("treatement data", String.valueOf(pojoTreatements.getResponseData().getTreatment()));
                            } else {
                                Toast.makeText(this, getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
                                Logger.e("Dashboard", "no record found");
                            }
                        }
                    } else {
                        TextView textView = new TextView(this);
                        textView.setText(getString(R.string.noRecordFound));
                        Toast.makeText(this, "Error while getting Treatement List", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                    Toast.makeText(this, "Error while getting Treatement List", Toast.LENGTH_LONG).show();

                }
                // Runs after every outcome of this branch, including the catch.
                if (treatmentDialog != null) {
                    treatmentDialog.dismiss();
                }
            }

            //get patient list
            if (response != null && request_code == 102) {
                Logger.d(TAG, "patient info result get successfully");
                if (!patientDialog.isShowing()) {
                    patientDialog.show();
                }
                try {
                    PojoPatient patientList = new Gson().fromJson(response, PojoPatient.class);
                    if (patientList != null && patientList.getResponseCode() == 1) {
                        // Stored only when the list is non-empty and its first entry has no
                        // message, since a message there means the doctor has no patients.
                        if (patientList.getResponseData() != null && patientList.getResponseData().size() > 0 && patientList.getResponseData().get(0).getMsg() == null) {
                            //store patient data in local
                            database.open();
                            for (int j = 0; j < patientList.getResponseData().size(); j++) {
                                try {
                                    database.insertPatient(patientList.getResponseData().get(j), doctorId);
                                } catch (Exception e) {
                                    Logger.e(TAG, e.getMessage());
                                }
                            }
                            database.close();
                            // Cleared only once the whole patient loop has finished.
                            DateUtils.patientsOutdated = false;

                            Log.d("PatientData", patientList.toString());
                        } else {
                            Log.d("dashboard data", "no record found for patient");
                        }
                    } else {
                        TextView textView = new TextView(this);
                        textView.setText(getString(R.string.noRecordFound));
                        Toast.makeText(this, "Error while getting patientList", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
                    Logger.e(TAG, e.getMessage());
                }
                if (patientDialog != null) {
                    patientDialog.dismiss();
                }
            }

            //get Doctor detail
            if (response != null && request_code == 122) {
                Logger.d(TAG, "doctor detail result success");
                if (!doctorDialog.isShowing()) {
                    doctorDialog.show();
                }
                try {
                    Bitmap image;
                    PojoProfile pojoProfile = new Gson().fromJson(response, PojoProfile.class);
                    // The photo is handled only when the code is 1, the message is "Success" and
                    // the first entry has no message. Both other paths only log.
                    if (pojoProfile != null && pojoProfile.getResponseCode() == 1 && pojoProfile.getResponseMessage().equals("Success") && pojoProfile.getResponseData().get(0).getMsg() == null) {
                        // Same photo fallback and storage under "profileImage" as the 140 branch,
                        // followed by showing the bitmap.
                        if (pojoProfile.getResponseData().get(0).getDoctor_photo().equals("")) {
                            byte[] decodedBytes = Base64.decode(DateUtils.defaultProfileImage, Base64.DEFAULT);
                            image = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                            profilePrefsEditor.putString("profileImage", DateUtils.defaultProfileImage);
                            profilePrefsEditor.commit();
                        } else {
                            byte[] decodedBytes = Base64.decode(pojoProfile.getResponseData().get(0).getDoctor_photo(), Base64.DEFAULT);
                            image = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                            profilePrefsEditor.putString("profileImage", pojoProfile.getResponseData().get(0).getDoctor_photo());
                            profilePrefsEditor.commit();
                        }

                        profileImage.setImageBitmap(image);
                    } else if (pojoProfile.getResponseData().get(0).getMsg() == null) {
                        Logger.e(TAG, "error in get doctor result");
                    } else {
                        Logger.e(TAG, "error in get doctor result");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                    Toast.makeText(this, "Error in get doctor detail ", Toast.LENGTH_LONG).show();
                }
                // Runs after every outcome of this branch, including the catch.
                if (doctorDialog != null) {
                    doctorDialog.dismiss();
                }
            }

            //get symptoms and disease list
            if (response != null && request_code == 134) {
                Log.d("Dashboard activity", response);
                if (!symptomsDialog.isShowing()) {
                    symptomsDialog.show();
                }
                try {
                    PojoSymtomsDieases pojoSymtomsDieases = new Gson().fromJson(response, PojoSymtomsDieases.class);
                    if (pojoSymtomsDieases != null && pojoSymtomsDieases.getResponseCode() == 1) {
                        // Non-null data is enough to start storing. Empty symptom and disease
                        // lists still reach SymptomsLoadTask as empty lists.
                        if (pojoSymtomsDieases.getResponseData() != null) {

                            ArrayList<PojoSymtomsDieases.Disease> diseases = new ArrayList<PojoSymtomsDieases.Disease>();
                            ArrayList<PojoSymtomsDieases.Symptom> symptoms = new ArrayList<PojoSymtomsDieases.Symptom>();

                            // Same case-insensitive de-duplication by name as the 140 branch,
                            // keeping the first occurrence.
                            if (pojoSymtomsDieases.getResponseData().getSymptoms().size() > 0) {

                                Set<String> tempSet = new HashSet<>();

                                for (PojoSymtomsDieases.Symptom symptom : pojoSymtomsDieases.getResponseData().getSymptoms()) {
                                    // tempSet.add returns true if tempSet does not
                                    // contain the name previously
                                    if (tempSet.add(symptom.getName().toLowerCase())) {
                                        symptoms.add(symptom);
                                    }
                                }
                            }

                            if (pojoSymtomsDieases.getResponseData().getDisease().size() > 0) {
                                diseases.addAll(pojoSymtomsDieases.getResponseData().getDisease());
                            }
                            //run a async task to store into local database
                            SymptomsLoadTask symptomsLoadTask = new SymptomsLoadTask(context, progressDialog, diseases, symptoms);
                            symptomsLoadTask.execute("");

                        }
                    } else {
                        Toast.makeText(this, "Error while get symptoms List", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("dashboard activity", "Invalid JSON");
                    Toast.makeText(this, "Error while getting symptoms List", Toast.LENGTH_LONG).show();
                }
                // Dismissed once the task has been started or the parse has failed.
                if (symptomsDialog != null) {
                    symptomsDialog.dismiss();
                }
            }

        }
    }

    //press back button twice to exit
    @Override
    public void onBackPressed() {
        // With the drawer open, back only hides the soft keyboard (when a view has focus) and
        // closes the drawer; it never counts toward exiting.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = getCurrentFocus();
            if (focusedView != null) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // On a second press within the window, normal back handling runs. finishAffinity then
            // finishes this activity and those below it in the task that share its affinity.
            if (backPressedOnce) {
                super.onBackPressed();
                finishAffinity();
            } else {
                this.backPressedOnce = true;
                Toast.makeText(this, "Press again to exit...", Toast.LENGTH_SHORT).show();
                // A handler created on the main thread clears the flag after 2000 ms, so presses
                // more than two seconds apart each only show the toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }

        }
    }

    /**
     * Prepares shared state in the order the rest of the class needs. The layout, action bar
     * height and context come before setupDashboard, and the preferences and doctorId come before
     * any fetch. source and the DateUtils flags then pick one path: splash data, full sync,
     * dashboard refresh, doctor-only fetch or the preference cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The dashboard layout is added at index 0 of the inherited drawerLayout, ahead of its
        // other children.
        View contentView = inflater.inflate(R.layout.dashboard, null, false);
        drawerLayout.addView(contentView, 0);

        TypedValue tv = new TypedValue();
        // Converts the theme's action bar size to pixels for setupDashboard's top margin. If the
        // attribute does not resolve, the margin stays 0.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        context = this;
        profilePrefs = getSharedPreferences("profileSharedPrefFile", MODE_PRIVATE);
        profilePrefsEditor = profilePrefs.edit();
        doctorId = profilePrefs.getInt(getString(R.string.user_id), 0);
        dashboardPrefs = getSharedPreferences("Sms detail Shread prefrences", MODE_PRIVATE);
        dashboardPrefsEditor = dashboardPrefs.edit();
        // Null when the extra is absent. The check below sends that case to the final else.
        source = getIntent().getStringExtra("Activity");
        if (source != null && !source.equals("")) {
            if (source.equals("splash")) {
                Logger.e(TAG, "patient name get from splash activity");
                // The splash path receives counts as JSON in the intent under "Dashboard count"
                // and the totals from preferences. updateChart runs without a size check, so the
                // extra must carry at least five entries.
                String countsJson = getIntent().getStringExtra("Dashboard count");
                if (countsJson != null) {
                    dashboardCounts = new Gson().fromJson(countsJson, new TypeToken<List<ResponseDatum>>() {
                    }.getType());
                }

                smsCount = dashboardPrefs.getInt("sms count", 0);
                smsRemaining = dashboardPrefs.getInt("smsRemaining count", 0);
                packageCount = dashboardPrefs.getInt("package count", 0);
                packageRemaining = dashboardPrefs.getInt("packageRemaining count", 0);
                setupDashboard();
                updateChart();

                // Attached even when counts are empty, unlike in setupViewPager, which checks
                // first.
                pagerAdapter = new DashboardPagerAdapter(this, viewPager, dashboardCounts, smsCount, smsRemaining, packageCount, packageRemaining);
                viewPager.setAdapter(pagerAdapter);
                // Only the doctor record is fetched on this path, because the counts came from the
                // splash data.
                fetchDoctorData();
            } else {
                setupDashboard();
                // Flags are checked in priority order: full sync, then dashboard refresh, then
                // doctor record only, and otherwise the cache.
                if (DateUtils.dashboardSyncRequired) {
                    // fetch dashboard data from server
                    if (source.equals("login")) {
                        fetchDashboardData();
                        fetchDoctorData();
                        fetchList(patientDialog, 102, "User_Id", "Get_Patient");
                        fetchList(treatmentDialog, 107, "User_Id", "Get_TreatMaster");
                        fetchList(symptomsDialog, 134, "user_id", "Get_SymptomsDisease");
                    } else {
                        fetchDashboardData();
                    }
                } else if (DateUtils.dashboardRefreshRequired) {
                    fetchDashboardData();
                } else if (DateUtils.doctorSyncRequired) {
                    fetchDoctorData();
                } else {
                    // Counts JSON and totals are written by a previous 116 or 140 reply. Absent
                    // keys leave an empty list and zero totals.
                    String countsJson = dashboardPrefs.getString("Dashboard count", null);
                    if (countsJson != null) {
                        dashboardCounts = new Gson().fromJson(countsJson, new TypeToken<List<ResponseDatum>>() {
                        }.getType());
                    }

                    smsCount = dashboardPrefs.getInt("sms count", 0);
                    smsRemaining = dashboardPrefs.getInt("smsRemaining count", 0);
                    packageCount = dashboardPrefs.getInt("package count", 0);
                    packageRemaining = dashboardPrefs.getInt("packageRemaining count", 0);
                    // Without cached counts the chart stays empty, as the pager's pages show zeros.
                    if (dashboardCounts.size() > 0) {
                        updateChart();
                    }

                    pagerAdapter = new DashboardPagerAdapter(this, viewPager, dashboardCounts, smsCount, smsRemaining, packageCount, packageRemaining);
                    // Detaching first makes the pager drop pages from any adapter attached earlier
                    // before the new one is set.
                    viewPager.setAdapter(null);
                    viewPager.setAdapter(pagerAdapter);
                }
            }
        } else {
            // With no source, the screen is built empty: no counts, no chart data and no requests.
            source = "other";
            setupDashboard();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_view, menu);

        // Connects the search view to this activity's searchable configuration and to
        // onQueryTextSubmit below.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        searchView.setQueryHint(getString(R.string.searchview_hint));

        //this line is added to listen the query changes
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing triggers nothing. Returning false leaves the search view's default handling in
        // place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A non-empty query opens SearchResultActivity with the text under "patientName" and
        // finishes the dashboard. An empty query is ignored.
        if (!query.equals("")) {
            // if user enter a patient name
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("patientName", query);
            startActivity(intent);
            finish();
        }


        // false lets the search view also carry out its default submit action.
        return false;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // setupDashboard runs on every onCreate path, so progressDialog exists here. Dismissing it
        // on stop keeps it from staying attached while the screen is not visible.
        progressDialog.dismiss();
    }
}
