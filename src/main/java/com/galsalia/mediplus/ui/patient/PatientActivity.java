/*
 * Shows the signed-in user's patients in a searchable list that can delete a patient by swiping a
 * row and confirming in a dialog. onCreate reads the user id and calls setupViews. setupViews
 * either reads the local patient table or, when a DateUtils flag is set, clears that table and
 * asks the server for the list. Server calls go through HttpRequestTask with request code 102 for
 * fetching and 105 for deleting, and both answers come back to onResponse, which picks the branch
 * by code. The patients field holds the full list, while searching swaps in an adapter over a
 * filtered copy; the swipe handler, the delete callback and swipedPosition all read whichever
 * adapter is current.
 */
package com.galsalia.mediplus.ui.patient;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.utility.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DateUtils;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.PatientAdapter;
import unnamed.ResponseListener;
import unnamed.TreatmentDbHelper;

/**
 * Acts as the search view's text listener and as the listener the HTTP tasks report their results
 * to.
 */
public class PatientActivity extends BaseActivity implements SearchView.OnQueryTextListener, ResponseListener {
    TreatmentDbHelper dbHelper;
    private ProgressDialog progressDialog;
    private PatientAdapter patientAdapter;
    private TextView emptyMessageView;
    LayerDrawable countBadge;
    /**
     * Stays 0 when shared preferences hold no id. It is sent as User_Id to the server and scopes
     * local reads and inserts.
     */
    int userId = 0;
    /**
     * Base title read once in setupViews, so later count updates replace the suffix instead of
     * stacking it, e.g. the base title plus "(3)".
     */
    String actionBarTitle = "";
    private int patientCount = 0;
    private FloatingActionButton fabAddPatient;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Starts empty so a search before any load finds nothing instead of failing. It is later
     * replaced by the list from the local read or from the server response.
     */
    private List<PojoPatient.PatientDetail> patients = new ArrayList<>();
    /**
     * Rebuilt from patients on every query change, and backs the adapter while a search has
     * matches.
     */
    private List<PojoPatient.PatientDetail> filteredPatients;
    private List<PojoPatient.PatientDetail> pendingPatients;
    private AdView adView;
    /**
     * Adapter position of the last swiped row, read again in onResponse when the delete result
     * arrives, so it always refers to the most recent swipe.
     */
    private int swipedPosition;
    /**
     * Kept so attachSwipeToDelete can detach the previous helper before attaching a new one.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * One Paint shared by every swipe frame; only its colour is set before each draw.
     */
    private Paint paint = new Paint();
    private LinearLayout patientLayout;
    /**
     * Stays 0 if the theme does not resolve actionBarSize, leaving only the common dimen as top
     * margin.
     */
    private int actionBarHeight;

    /**
     * Binds views, dialog, ad and list settings, then loads patients from the server or from the
     * local table depending on the DateUtils flags.
     */
    private void setupViews() {
        dbHelper = new TreatmentDbHelper(this);
        //Setting height for patientLayout dynamically
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        patientLayout = (LinearLayout) findViewById(R.id.llPatientActivity);
        // Sum of the resolved action bar height and the common top margin, e.g. 56px + 8px gives a
        // 64px top margin.
        int topMargin = (int) (actionBarHeight + getResources().getDimension(R.dimen.common_layout_margin_top));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) patientLayout.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        patientLayout.setLayoutParams(layoutParams);
        // Captured before any count is appended, so it holds the plain title.
        actionBarTitle = getSupportActionBar().getTitle().toString();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        progressDialog.setCancelable(false);
        fabAddPatient = (FloatingActionButton) findViewById(R.id.fabAddPatient);
        fabAddPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddPatient();
            }
        });

        emptyMessageView = (TextView) findViewById(R.id.tvDeleteMsg);
        recyclerView = (RecyclerView) findViewById(R.id.lvPatientDetail);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Rows fade in and out over one second when the adapter adds or removes them.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        pendingPatients = new ArrayList<>();
        adView = (AdView) findViewById(R.id.adView);
        // A default ad request with no extra targeting loads the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Both flags lead to the same reload: wipe the local table, then fetch from the server.
        // Only patientsOutdated is reset here; patientDeleted keeps its value.
        if (DateUtils.patientDeleted) {
            DateUtils.patientsOutdated = false;
            try {
                // If the table cannot be opened or cleared, the stack trace is printed and the
                // server fetch still runs.
                dbHelper.open();
                dbHelper.deleteAllPatients();// Delete From Local Database
                dbHelper.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            fetchPatients();
        } else if (DateUtils.patientsOutdated) {
            DateUtils.patientsOutdated = false;
            try {
                dbHelper.open();
                dbHelper.deleteAllPatients();// Delete From Local Database
                dbHelper.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            fetchPatients();
        } else {
            // Local path. The dialog is shown and dismissed within this same call, because the
            // database read runs synchronously.
            if (progressDialog != null)
                progressDialog.show();
            try {
                dbHelper.open();
                // If the read throws, patients keeps its earlier value, so the count and list
                // below use that.
                patients = dbHelper.getPatients(userId);// Get patients from local database
                dbHelper.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            patientCount = patients.size();
            if (patientCount == 0) {
                getSupportActionBar().setTitle(actionBarTitle);
            } else {
                getSupportActionBar().setTitle(actionBarTitle + "(" + patientCount + ")");
            }
            if (countBadge != null) {
                DateUtils.setBadgeCount(context, countBadge, patientCount);
            }
            // Sorts by the natural order of PatientDetail, so the list and the title count show
            // the same rows in that order.
            Collections.sort(patients);
            recyclerView.setVisibility(View.VISIBLE);
            // The view with id tvDeleteMsg is hidden when the list is empty and shown when it has
            // rows; the same rule is repeated after fetch and delete.
            if (patients.size() == 0) {
                emptyMessageView.setVisibility(View.GONE);
            } else
                emptyMessageView.setVisibility(View.VISIBLE);
            // The adapter is built on the patients list itself, and the swipe helper is attached
            // only after the adapter is set.
            patientAdapter = new PatientAdapter(patients, context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(patientAdapter);
            recyclerView.setHasFixedSize(true);
            attachSwipeToDelete();
            Log.i("list from", "local db");
            progressDialog.dismiss();
        }
    }


    /**
     * Shows the dialog and sends the patient id to the Delete_Patient web method under code 105.
     * The dialog stays up until onResponse handles the answer; nothing is removed locally here.
     */
    private void deletePatient(int patientId) {
        if (progressDialog != null)
            progressDialog.show();
        // Send patient id to server to delete the patient
        Logger.debug("Patient Activity", " Patient delete method invoked");
        // Keys and values are parallel arrays: index 0 of each makes the single Patient_ID pair.
        String keys[] = {"Patient_ID"};
        String values[] = {String.valueOf(patientId)};
        try {
            new HttpRequestTask(context, this, 105, keys, values)// Attach the 105
                    // for delete
                    // patients
                    .execute(new String[]{"Delete_Patient"});// Web method
        } catch (Exception ex) {
            // If building or starting the task throws, the dialog is closed and the list is left
            // untouched.
            progressDialog.dismiss();
            Logger.error("Patient activity", " Error while executing delete patient detail task");
        }
    }

    /**
     * Requests all patients for userId from the Get_Patient web method under code 102; onResponse
     * rebuilds the list and the local table from the answer.
     */
    private void fetchPatients() {
        if (progressDialog != null)
            progressDialog.show();
        Log.d("Patient Activity", " Patient method invoked");
        String keys[] = {"User_Id"};
        // With no stored id, userId is 0 and that value is sent.
        String values[] = {String.valueOf(userId)};
        try {
            new HttpRequestTask(context, this, 102, keys, values)// Attach the 102
                    // for get patients
                    .execute(new String[]{"Get_Patient"});// Web method
        } catch (Exception ex) {
            progressDialog.dismiss();
            Log.i("list from", "server db");
            Log.e("Patient activity", " Error while executing get patient detail task");
        }
    }

    /**
     * Opens the add screen on top of this one without finishing it.
     */
    private void openAddPatient() {
        //Launch add patient screen
        Intent intent = new Intent(PatientActivity.this, PatientAddPatientActivity.class);
        startActivity(intent);
    }

    private void attachSwipeToDelete() {
        // Zero drag flags with LEFT | RIGHT swipe flags: rows cannot be dragged but can be swiped
        // either way.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Returning false rejects every move, so no reordering happens.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The position is taken when the swipe ends and is stored in swipedPosition so the
                // delete result can find the same row later.
                final int position = viewHolder.getAdapterPosition(); // get the position from
                // the swiped item
                swipedPosition = position;
                // Both directions ask the same question. Only the title differs: a string resource
                // for left swipes, fixed text for right swipes.
                if (swipeDir == ItemTouchHelper.LEFT) {
                    new AlertDialog.Builder(PatientActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getString(R.string.patient_delete_title))
                            .setCancelable(false)
                            .setMessage(getString(R.string.patient_delete_message))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // position was captured when the row was swiped, so the
                                    // patient id is read from the shown list (the search result
                                    // while searching) at that index when the user confirms; the
                                    // server request carries only that id.
                                    deletePatient(patientAdapter.getItem(position).getPatient_Id());
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Setting the same adapter again rebinds every row, which brings the
                            // swiped-away row back into place, and the swipe helper is then
                            // rebuilt.
                            recyclerView.setAdapter(patientAdapter); // Attach the list to
                            // recyclerview
                            attachSwipeToDelete();
                        }
                    }).show();
                } else {
                    // Right swipe: same confirmation, and the same delete or restore on the two
                    // buttons.
                    new AlertDialog.Builder(PatientActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Patient Delete").setCancelable(false)
                            .setMessage(getString(R.string.patient_delete_message))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Like the left-swipe branch, reads the id from the current
                                    // adapter at the captured position, so during a search it
                                    // comes from the filtered list.
                                    deletePatient(patientAdapter.getItem(position).getPatient_Id());
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            recyclerView.setAdapter(patientAdapter); // Attach the list to
                            // recyclerview
                            attachSwipeToDelete();
                        }
                    }).show();
                }

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The red background and icon are drawn only while swiping, not while dragging or
                // idle.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Draws a red strip and a delete icon behind the row on the side being
                    // uncovered.
                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    // The icon is a square one third of the row height, inset one third from the
                    // edge. For a 150px row, width is 50, so the icon spans left+50 to left+100
                    // across and top+50 to bottom-50 down.
                    float width = height / 3;
                    // Positive dX is a right swipe. The strip covers from the row's left edge up
                    // to x = dX.
                    if (dX > 0) {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                        RectF icon_dest = new RectF(itemView.getLeft() + width, itemView.getTop() + width, itemView.getLeft() + 2 * width, itemView.getBottom() - width);
                        c.drawBitmap(deleteIcon, null, icon_dest, paint);
                    } else {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        // Negative dX is a left swipe. The strip runs from right + dX to the right
                        // edge, e.g. right 1080 and dX -200 give 880 to 1080.
                        RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                        RectF icon_destination = new RectF(itemView.getRight() - 2 * width, itemView.getTop() + width, itemView.getRight() - width, itemView.getBottom() - width);
                        c.drawBitmap(deleteIcon, null, icon_destination, paint);
                    }
                }
                // The default drawing then moves the row by dX, which uncovers the strip painted
                // first.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        // The helper attached before is detached first, so one swipe asks once.
        if (itemTouchHelper != null)
            itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        // Attaches to the current recyclerView field, so the new helper works with whichever
        // adapter it holds.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Callback of the server tasks; the get and delete patient requests call this
     * and the operation is chosen by the request code
     */
    @Override
    public void onResponse(String jsonResult, int requestCode) {
        // "No Internet" and "Error" are sentinel results from the task. compareTo returning 0
        // means equal strings, and each case only closes the dialog and shows a toast.
        if (jsonResult != null && jsonResult.compareTo("No Internet") == 0) {
            progressDialog.dismiss();
            Toast.makeText(PatientActivity.this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        } else if (jsonResult != null && jsonResult.compareTo("Error") == 0) {
            progressDialog.dismiss();
            Toast.makeText(PatientActivity.this, "Error in connection", Toast.LENGTH_LONG).show();
        } else {
            // Parsed once for both request codes. A null result parses to null, and both branches
            // below require a non-null result, so neither runs.
            Gson parser = new Gson();
            PojoPatient patientResponse = parser.fromJson(jsonResult,
                    PojoPatient.class);

            // Fetch result: on success, replace the list, the adapter and the local table.
            if (jsonResult != null && requestCode == 102) {
                Log.d("Patient activty Result", jsonResult);
                progressDialog.show();
                try {
                    if (patientResponse != null
                            && patientResponse.getResponseCode() == 1) {
                        // Patients are accepted only when the first row carries no msg; a msg in
                        // the first row means the server sent a notice instead of data.
                        if (patientResponse.getResponseData() != null
                                && patientResponse.getResponseData().size() > 0 && patientResponse.getResponseData().get(0).getMsg() == null) {

                            // clear() empties the old list object in place, including for any
                            // adapter still built on it; the field then points at the response
                            // list.
                            patients.clear();
                            patients = patientResponse.getResponseData();
                            Collections.sort(patients);

                            recyclerView.setVisibility(View.VISIBLE);
                            if (patients.size() == 0)
                                emptyMessageView.setVisibility(
                                        View.GONE);
                            else
                                emptyMessageView.setVisibility(
                                        View.VISIBLE);


                            // Add data to local DB
                            try {
                                // The local table is wiped and refilled from the response. A row
                                // that fails to insert is logged and skipped, and close runs in
                                // finally whatever happens.
                                dbHelper.open();
                                //delete all records in patient table before inserting the fetched data
                                dbHelper.deleteAllPatients();// Delete From Local Database

                                // The bound is the size of the response data, which is the same
                                // list now held in patients.
                                for (int i = 0; i < patientResponse.getResponseData().size(); i++) {
                                    try {
                                        dbHelper.insertPatient(
                                                patients.get(i), userId);
                                    } catch (Exception e) {
                                        Log.e("patient activity", e.getMessage());
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("patient activity", e.getMessage());
                            } finally {
                                dbHelper.close();
                            }

                            patientCount = patients.size();
                            if (patientCount == 0) {
                                getSupportActionBar().setTitle(actionBarTitle);
                            } else {
                                getSupportActionBar().setTitle(actionBarTitle + "(" + patientCount + ")");
                            }

                            // A fresh adapter and layout manager are set, and the swipe helper is
                            // reattached to it.
                            patientAdapter = new PatientAdapter(patients, context);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                            recyclerView.setAdapter(patientAdapter);
                            recyclerView.setHasFixedSize(true);

                            attachSwipeToDelete();

                            // A successful fetch clears the outdated flag, so the next setupViews
                            // reads the local table.
                            DateUtils.patientsOutdated = false;

                            Log.d("PatientData", patientResponse.toString());

                        } else if (patientResponse.getResponseData().get(0).getMsg() != null) {
                            if (patients.size() == 0)
                                emptyMessageView.setVisibility(
                                        View.GONE);
                            else
                                emptyMessageView.setVisibility(
                                        View.VISIBLE);
                            Log.i("patient Activity", getString(R.string.noRecordFound));
                            Toast.makeText(context, getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Reached when the response is null or its code is not 1.
                        Toast.makeText(context, "Error while getting patientList", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Toast.makeText(context, getString(R.string.error_in_connection), Toast.LENGTH_LONG).show();
                    Log.e("Patient activity", "Invalid JSON");
                }
                // Closes the dialog after every fetch outcome, including the caught ones.
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
            // Delete result: the row leaves the list only when the data is present, the code is 1
            // and the message equals "Success".
            if (jsonResult != null && requestCode == 105) {
                progressDialog.show();
                Log.d("Patient Delete Result", jsonResult);
                try {
                    if (patientResponse.getResponseData() != null && patientResponse.getResponseCode() == 1
                            && patientResponse.getResponseMessage().equals("Success")) {
                        // The row is read before removeItem shifts positions. That same object is
                        // then removed from patients with List.remove, which drops the first
                        // element equal to it.
                        PojoPatient.PatientDetail deleted = patientAdapter.getItem(swipedPosition);
                        patientAdapter.removeItem(swipedPosition);
                        // While searching the shown list is a copy; the full list drops the row too.
                        patients.remove(deleted);
                        // Attach swipe again
                        attachSwipeToDelete();

                        //Update patient count
                        patientCount = patients.size();
                        if (patients.size() == 0)
                            emptyMessageView.setVisibility(
                                    View.GONE);
                        else
                            emptyMessageView.setVisibility(
                                    View.VISIBLE);
                        if (patientCount == 0) {
                            getSupportActionBar().setTitle(actionBarTitle);
                        } else {
                            getSupportActionBar().setTitle(actionBarTitle + "(" + patientCount + ")");
                        }
                        // The local row is not removed here. This flag makes the next setupViews
                        // of this screen wipe the local table and fetch again from the server.
                        DateUtils.patientDeleted = true;
                        DateUtils.dashboardRefreshRequired = true;
                        Toast.makeText(context, getString(R.string.patient_delete_sucessfully), Toast.LENGTH_LONG).show();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    } else {
                        // Server refused: rebinding the unchanged adapter redraws the swiped row
                        // in its place.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Pass old list to recycler view, so that item will be visible again
                        patientAdapter.notifyDataSetChanged();
                        recyclerView.setAdapter(patientAdapter);
                        Toast.makeText(context, "Patient not deleted", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception in the success path, such as a null message, also restores the
                    // row and reports invalid JSON.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    patientAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(patientAdapter);
                    Log.e(" Delete Patient", "Invalid JSON");
                    Toast.makeText(context, context.getString(R.string.invalidJson), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the dashboard is opened with extra Activity=patient and
        // this screen is finished.
        super.onBackPressed(); //Default back operation
        //Go to dashboard on back press
        Intent intent = new Intent(PatientActivity.this, DashboardActivity.class);
        intent.putExtra("Activity", "patient");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's layout goes into the drawer from BaseActivity at index 0, the main-content
        // slot a DrawerLayout expects.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.patient_activity, null, false);
        drawerLayout.addView(contentView, 0);
        // Set before setupViews, because the adapters, toasts and badge update there use this
        // context.
        context = this;

        SharedPreferences sharedPrefs = getSharedPreferences("profileSharedPrefFile",
                Context.MODE_PRIVATE);//Get User ID
        // The stored user id, or 0 when none is stored; it must be read before setupViews, which
        // uses it for both the local read and the fetch.
        userId = sharedPrefs.getInt(getString(R.string.user_id), 0);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.patient_menu, menu);
        // Links the search view to this activity's searchable configuration and routes typed text
        // to onQueryTextChange.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Case-insensitive substring match over the full patients list. For example, "an" matches
        // "Anita" and "Susan" but not "Ravi".
        filteredPatients = new ArrayList<>();// Create new list, insert
        // values in search patient
        for (int i = 0; i < patients.size(); i++) {
            final String text = newText.toLowerCase();
            if (patients.get(i).getPatient_name().toLowerCase().contains(text)) {
                filteredPatients.add(patients.get(i));
            }
        }
        Log.i("searchlist count", "" + filteredPatients.size());
        // Matches get a new sorted adapter. The swipe helper stays attached, and its delete reads
        // positions from this filtered adapter.
        if (filteredPatients.size() > 0) {
            Collections.sort(filteredPatients);
            patientAdapter = new PatientAdapter(
                    filteredPatients, context);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(patientAdapter); // set the Java list to
            // the RecyclerView to populate the RecyclerView
            recyclerView.setHasFixedSize(true);
        } else {
            // Clear the present recyclerview
            recyclerView.setAdapter(null);
            // With no matches, the adapter is removed and a toast is shown, which leaves the list
            // blank until the text changes.
            Toast.makeText(context, context.getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
            Log.i("searchlist count", "no record founnd");
        }
        // Returning false leaves the search view's own handling of the change in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the search view handle submission itself; filtering already happens
        // on each change.
        return false;
    }
}
