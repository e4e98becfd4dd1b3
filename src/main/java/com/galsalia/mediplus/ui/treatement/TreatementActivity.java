/*
 * Decides at start-up, from the DateUtils.treatmentDeleted and treatmentUpdated flags, whether to
 * wipe the cached tables and refetch everything or to build the list from TreatmentDbHelper. A
 * server reply is parsed with Gson, and the treatments and symptomsMap it yields are written to
 * the database before the adapter is rebuilt. Every adapter rebuild is followed by
 * attachSwipeToDelete. A swiped row is deleted from the list only after the server confirms, using
 * the position saved in swipedPosition. DateUtils.treatmentDeleted is set after a confirmed
 * delete, so the next start of this screen refetches from the server.
 */
package com.galsalia.mediplus.ui.treatement;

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
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoSymtomsDieases;
import com.galsalia.mediplus.pojo.PojoTreatement;
import com.galsalia.mediplus.pojo.PojoTreatements;
import com.galsalia.mediplus.ui.dashboard.DashboardActivity;
import com.galsalia.mediplus.utility.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.ResponseListener;
import unnamed.SymptomsLoadTask;
import unnamed.TreatmentDbHelper;
import unnamed.TreatmentListAdapter;
import unnamed.DateUtils;

/**
 * Lists the user's treatments, loading them from the local database cache or from the server, and
 * offers search by patient name and swipe-to-delete. All three server calls report back through
 * onResponse, which tells them apart by request code.
 */
public class TreatementActivity extends BaseActivity implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, ResponseListener {
    /**
     * The activity itself, set in onCreate and used as the Context for request tasks, adapters and
     * intents.
     */
    Context activity;
    /**
     * These request codes are how onResponse tells the reply to each server call apart.
     */
    private static final int REQUEST_TREATEMENT_LIST = 107;
    private static final int REQUEST_TREATEMENT_DELETE_LIST = 111;
    private static final int REQUEST_TREATEMENT_SYMPTOMS_DISEASE_LIST = 134;
    /**
     * The action bar height in pixels, or 0 when the theme does not define it.
     */
    private int actionBarSize;
    private LinearLayout listLayout;
    /**
     * The full, unfiltered list for the current user; the search filter reads from it and the
     * title count is taken from it.
     */
    private List<PojoTreatements.Treatment> treatments;
    /**
     * Shown by the list and delete requests; neither dialog can be cancelled by the user, so each
     * closes only from code.
     */
    private ProgressDialog loadingDialog;
    /**
     * Shown by the symptoms request and handed on to SymptomsLoadTask once the symptoms arrive.
     */
    private ProgressDialog symptomsDialog;
    /**
     * Made visible only while the list has at least one row, and hidden when it is empty.
     */
    private TextView emptyText;
    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    private String title;
    private TreatmentListAdapter adapter;
    private TextView dateText;
    private TextView statusText;
    private AdView adView;
    /**
     * Each symptoms reply appends to these two lists; they are never cleared, and both are passed
     * to SymptomsLoadTask.
     */
    ArrayList<PojoSymtomsDieases.Disease> diseases = new ArrayList<>();
    ArrayList<PojoSymtomsDieases.Symptom> symptoms = new ArrayList<>();
    /**
     * Read from the shared preferences in initViews, and 0 when no id is stored.
     */
    private int userId = 0;
    private int counter = 0;
    /**
     * Rebuilt from `treatments` on every change to the search text.
     */
    private ArrayList<PojoTreatements.Treatment> searchResults;

    private TreatmentDbHelper dbHelper;
    /**
     * The adapter position of the most recently swiped row; the delete reply uses it. A second
     * swipe before that reply arrives replaces it.
     */
    private int swipedPosition;
    /**
     * The helper currently attached, kept so it can be detached before a new one is attached.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Shared by every swipe-background draw.
     */
    private Paint paint = new Paint();
    private Map<String, String> labels = new HashMap<>();
    /**
     * Maps a Treat_crno to its symptom entry, one entry per treatment; when a later entry has the
     * same key, it replaces the earlier one.
     */
    private HashMap<Integer, PojoTreatements.Symptom> symptomsMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.treatements_activity, null, false);
        drawerLayout.addView(contentview, 0);
        // Must run before the branches below, because they use recyclerView, emptyText,
        // loadingDialog and userId, which initViews sets.
        initViews();
        activity = this;
        dbHelper = new TreatmentDbHelper(this);
        treatments = new ArrayList<>();
        // Taken once as the base text; the row count is appended to it later, giving for example
        // "Treatments (3)".
        title = getSupportActionBar().getTitle().toString();

        // After a delete, both cached tables are wiped and the treatments and symptoms are fetched
        // again from the server.
        if (DateUtils.treatmentDeleted) {
            try {
                dbHelper.open();
                dbHelper.clearTreatments();
                dbHelper.clearSymptoms();
                dbHelper.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            fetchTreatments();
            // The two requests run side by side, and their replies can reach onResponse in either
            // order.
            fetchSymptoms(userId + "");
        } else if (DateUtils.treatmentUpdated) {
            // Cleared before the refetch, so the next start reads from the cache unless the flag
            // is set again.
            DateUtils.treatmentUpdated = false;

            try {
                dbHelper.open();
                dbHelper.clearTreatments();
                dbHelper.clearSymptoms();
                dbHelper.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            fetchTreatments();
            fetchSymptoms(userId + "");
        } else {
            try {
                // Reads only the cached rows for this user, with no network call.
                if (loadingDialog != null)
                    loadingDialog.show();
                dbHelper.open();
                treatments = dbHelper.getTreatments(userId);
                symptomsMap = dbHelper.getSymptomsMap();
                dbHelper.close();
                // Sorting uses Treatment's own natural ordering.
                Collections.sort(treatments);
                recyclerView.setVisibility(View.VISIBLE);

                if (treatments.size() == 0)
                    getSupportActionBar().setTitle(title);
                else
                    getSupportActionBar().setTitle(title + " (" + treatments.size() + ")");


                // Hides the hint on an empty list and shows it once there are rows.
                if (treatments.size() == 0)
                    emptyText.setVisibility(View.GONE);
                else
                    emptyText.setVisibility(View.VISIBLE);

                adapter = new TreatmentListAdapter(treatments, activity, recyclerView, symptomsMap);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
                // Attached after the adapter is set, because the swipe callbacks read rows through
                // the `adapter` field.
                attachSwipeToDelete();
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            } catch (Exception e) {
                // Any failure on this path is only logged, and the list stays as it was when the
                // failure happened.
                e.printStackTrace();
            }
        }
        // The banner ad loads on every start, whichever branch ran above.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void initViews() {
        SharedPreferences prefs = getSharedPreferences(
                "profileSharedPrefFile", Context.MODE_PRIVATE);
        // The same preferences file and key as the support screen, with 0 used when no id is
        // stored.
        userId = prefs.getInt(getString(R.string.user_id), 0);
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data,
                    getResources().getDisplayMetrics());
        listLayout = (LinearLayout) findViewById(R.id.llTreatementList);
        // The list sits below the action bar plus a common top margin; for example, 168 px plus 24
        // px gives 192 px, and the cast drops any fractional pixel.
        int margin = (int) (actionBarSize + getResources().getDimension(R.dimen.common_layout_margin_top));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
        params.setMargins(0,margin,0,0);
        listLayout.setLayoutParams(params);

        addButton = (FloatingActionButton) findViewById(R.id.fabAddTreatment);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openAddTreatment();
            }
        });

        emptyText = (TextView) findViewById(R.id.tvswipeLeft);
        recyclerView = (RecyclerView) findViewById(R.id.lvTreatementDetail);
        View footerView = new View(TreatementActivity.this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        View headerView = new View(TreatementActivity.this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));

        dateText = (TextView) findViewById(R.id.tvTreatementDate);
        statusText = (TextView) findViewById(R.id.tvTreatementStatus);

        // Both dialogs get the same title and are non-cancelable, so a request in progress cannot
        // be dismissed by the user.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        loadingDialog.setCancelable(false);

        symptomsDialog = new ProgressDialog(this);
        symptomsDialog.setTitle(getResources().getString(R.string.progress_dialog_string));
        symptomsDialog.setCancelable(false);
    }

    /**
     * Asks the server to delete one treatment by its Treat_crno. The reply comes to onResponse
     * under REQUEST_TREATEMENT_DELETE_LIST.
     */
    private void deleteTreatment(int treatCrno) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Logger.debug("Treatement Activity", " Treatement delete method invoked");
        // Parameter names and values are matched by index.
        String[] name_params = {"Treat_crno"};
        String[] value_params = {String.valueOf(treatCrno)};
        try {
            HttpRequestTask requestTask = new HttpRequestTask(activity, this, REQUEST_TREATEMENT_DELETE_LIST, name_params, value_params);
            // The server action name is the task's only argument.
            requestTask.execute(new String[]{"Delete_Treat"});
        } catch (Exception e) {
            // If the task cannot be started, no reply will arrive, so the dialog is closed here.
            loadingDialog.dismiss();
            Logger.error("Treatement activity", " Error while executing get patient detail task");
        }
    }

    /**
     * Runs on the UI thread, so it can be called from code that may be off it; it replaces the
     * adapter with one over the given list and map, and attaches a new swipe helper.
     */
    private void showTreatments(final List<PojoTreatements.Treatment> treatmentList, final HashMap<Integer, PojoTreatements.Symptom> symptomMap) {
        runOnUiThread(new Runnable() {
            public void run() {
                adapter = new TreatmentListAdapter(treatmentList, activity, recyclerView, symptomMap);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
                attachSwipeToDelete();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends User_Id and shows loadingDialog; the reply reaches onResponse under
     * REQUEST_TREATEMENT_LIST.
     */
    private void fetchTreatments() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        Log.d("Treatement Activity", " treatement method invoked");

        String[] name_params = {"User_Id"};
        String[] value_params = {String.valueOf(userId)};
        try {
            HttpRequestTask requestTask = new HttpRequestTask(activity, this, REQUEST_TREATEMENT_LIST, name_params, value_params);
            requestTask.execute(new String[]{"Get_TreatMaster"});
        } catch (Exception e) {
            // Closes the dialog when the task cannot be started, because no reply will follow.
            loadingDialog.dismiss();
            Log.e("Login activity", " Error while executing login task");
        }
    }

    /**
     * The result of this call reaches onResponse under
     * REQUEST_TREATEMENT_SYMPTOMS_DISEASE_LIST. If starting the task fails, symptomsDialog is left
     * showing.
     */
    private void fetchSymptoms(String userId) {
        if (symptomsDialog != null) {
            symptomsDialog.show();
        }
        Logger.debug("Treatement Activity", " symptoms method invoked");
        String[] name_params = {"user_id"};
        // String.valueOf returns the given string unchanged (or "null" when the argument is null).
        String[] value_params = {String.valueOf(userId)};
        try {
            HttpRequestTask requestTask = new HttpRequestTask(activity, this, REQUEST_TREATEMENT_SYMPTOMS_DISEASE_LIST, name_params, value_params);
            requestTask.execute(new String[]{"Get_SymptomsDisease"});
        } catch (Exception e) {
            Logger.error("Treatement activity", " Error while executing get symptoms detail task");
        }
    }

    private void openAddTreatment() {
        // Opens the add screen; this activity stays on the back stack underneath it.
        Intent startAddTreatement = new Intent(activity, TreatementAddTreatementActivity.class);
        startActivity(startAddTreatement);
    }

    /**
     * Each call attaches a new ItemTouchHelper, and this method is called many times: after every
     * adapter rebuild and on each "No" answer. The helper attached before is detached first.
     */
    private void attachSwipeToDelete() {
        // Drag flags of 0 turn off reordering, while swiping is allowed in both horizontal
        // directions.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returns false because reordering is off, so no move is ever accepted.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // Saved for the delete reply, which reads the row at this position again once the
                // server answers.
                swipedPosition = position;
                if (direction == ItemTouchHelper.LEFT) {

                    // The dialog cannot be cancelled, so the swiped row stays away until the user
                    // answers Yes or No.
                    new AlertDialog.Builder(TreatementActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getString(R.string.treatement_delete_title))
                            .setCancelable(false)
                            .setMessage(getString(R.string.treatement_delete_message))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The index refers to the list the adapter shows, which is
                                    // searchResults while a search filter is active.
                                    deleteTreatment(adapter.getItem(position).getTreatCrno());
                                }

                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Setting the adapter again makes the RecyclerView rebind its
                                    // rows, so the swiped-away row is drawn back in place; a fresh
                                    // swipe helper is attached as well.
                                    recyclerView.setAdapter(adapter);
                                    attachSwipeToDelete();

                                    recyclerView.setAdapter(adapter);
                                }


                            })
                            .show();

                } else {
                    // A right swipe shows the same dialog with the same Yes and No actions as a
                    // left swipe.
                    new AlertDialog.Builder(TreatementActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getString(R.string.treatement_delete_title))
                            .setCancelable(false)
                            .setMessage(getString(R.string.treatement_delete_message))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses the position captured at swipe time, read from
                                    // whichever list the current adapter shows.
                                    deleteTreatment(adapter.getItem(position).getTreatCrno());
                                }

                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // As in the left-swipe branch, rebinding brings the dismissed
                                    // row back.
                                    recyclerView.setAdapter(adapter);
                                    attachSwipeToDelete();

                                    recyclerView.setAdapter(adapter);
                                }


                            })
                            .show();


                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Paints only while a row is being swiped, not while it settles or is dragged.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    // A third of the row height sets both the icon's size and its inset; for a 90
                    // px row, width is 30, so the icon covers 30 to 60 px in from the swiped edge
                    // and 30 to 60 px down from the top.
                    float width = height / 3;

                    // red background with a delete icon on the side the row is swiped from
                    if (dX > 0) {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        // On a right swipe, dX is positive, and the red area grows from the row's
                        // left edge to dX.
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                        c.drawBitmap(icon, null, new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width), paint);
                    } else {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        // On a left swipe, dX is negative, so the red area runs from right + dX to
                        // the right edge; at dX = 0 it has no width.
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                        c.drawBitmap(icon, null, new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width), paint);
                    }
                }
                // The parent call draws the row shifted by dX, on top of the background painted
                // above.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };

        if (itemTouchHelper != null)
            itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * Removes the adapter on the UI thread, which leaves the list showing no rows.
     */
    void clearAdapter(final RecyclerView recycler) {
        runOnUiThread(new Runnable() {
            public void run() {
                recycler.setAdapter(null);
            }
        });
    }


    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(TreatementActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onResponse(String result, int requestCode) {
        // A null result does nothing.
        if (result != null) {
            // Only these two exact strings are treated as failures; any other text is parsed as a
            // reply body.
            if (result.compareTo("No Internet") == 0) {
                // The dialog that this request showed is closed, as on its other replies.
                (requestCode == REQUEST_TREATEMENT_SYMPTOMS_DISEASE_LIST ? symptomsDialog : loadingDialog).dismiss();
                Toast.makeText(this, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
            } else if (result != null && result.compareTo("Error") == 0) {
                (requestCode == REQUEST_TREATEMENT_SYMPTOMS_DISEASE_LIST ? symptomsDialog : loadingDialog).dismiss();
                Toast.makeText(this, "Error in connection", Toast.LENGTH_LONG).show();
            } else {


                // A reply to the list request.
                if (result != null && requestCode == REQUEST_TREATEMENT_LIST) {
                    Log.d("Treatement activty json", result);
                    loadingDialog.show();
                    try {
                        // Malformed JSON throws and lands in the catch below, which clears the
                        // list and shows an error.
                        PojoTreatements pojoTreatments = new Gson().fromJson(result, PojoTreatements.class);
                        // A response code of 1 is taken as success; any other code clears the
                        // list.
                        if (pojoTreatments != null && pojoTreatments.getResponseCode() == 1) {
                            // A reply with no treatments skips all updates, and only the dialog is
                            // closed.
                            if (pojoTreatments.getResponseData() != null && pojoTreatments.getResponseData().getTreatment().size() > 0) {
                                if (pojoTreatments.getResponseData().getSymptoms() != null && pojoTreatments.getResponseData().getSymptoms().size() > 0) {
                                    // Entries are added to the existing map, which is not cleared
                                    // first, so entries from earlier loads stay unless a new entry
                                    // has the same Treat_crno.
                                    for (int i = 0; i < pojoTreatments.getResponseData().getSymptoms().size(); i++) {
                                        symptomsMap.put(pojoTreatments.getResponseData().getSymptoms().get(i).getTreatCrno(), pojoTreatments.getResponseData().getSymptoms().get(i));

                                    }
                                    try {
                                        dbHelper.open();
                                        // If caching the symptoms fails, this is only logged, and
                                        // the list is still shown.
                                        dbHelper.insertSymptoms(pojoTreatments.getResponseData().getSymptoms());
                                        dbHelper.close();
                                    } catch (SQLException e) {
                                        Logger.error("Treatment activity", e.getMessage());
                                    }

                                } else {
                                    Logger.error("Treatement Activity", "error in get symptomas");
                                }
                                // A null msg on the first treatment marks a real list; a non-null
                                // msg marks a "no record" reply.
                                if (pojoTreatments.getResponseData().getTreatment().get(0).getMsg() == null) {
                                    // Emptied first, so the server list fully replaces what was
                                    // shown.
                                    treatments.clear();
                                    for (int i = 0; i < pojoTreatments.getResponseData().getTreatment().size(); i++) {
                                        PojoTreatements.Treatment treatment = pojoTreatments.getResponseData().getTreatment().get(i);
                                        String accountDetails = pojoTreatments.getResponseData().getTreatment().get(i).getAcctDetails();
                                        // AcctDetails is split on the first comma and then on
                                        // colons; for example, "a:12,b:34" gives "12" as the bill
                                        // id and "34" as the paid id. A value without a comma or
                                        // colon throws, and the outer catch then clears the list.
                                        String[] values = accountDetails.split(",");
                                        String[] billPair = values[0].split(":");
                                        String[] paidPair = values[1].split(":");
                                        treatment.setBillAccountId(billPair[1]);
                                        treatment.setPaidAccountId(paidPair[1]);
                                        treatments.add(treatment);
                                    }

                                    Collections.sort(treatments);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    if (treatments.size() == 0)
                                        emptyText.setVisibility(View.GONE);
                                    else
                                        emptyText.setVisibility(View.VISIBLE);
                                    if (treatments.size() == 0)
                                        getSupportActionBar().setTitle(title);
                                    else
                                        getSupportActionBar().setTitle(title + " (" + treatments.size() + ")");
                                    showTreatments(treatments, symptomsMap);
                                    // The tables were cleared in onCreate before this fetch, so
                                    // these inserts do not stack on old rows; an open failure here
                                    // is caught by the outer catch.
                                    dbHelper.open();
                                    for (int i = 0; i < treatments.size(); i++) {
                                        dbHelper.insertTreatment(treatments.get(i), userId);
                                    }
                                    dbHelper.close();
                                    adapter = new TreatmentListAdapter(treatments, activity, recyclerView, symptomsMap);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setHasFixedSize(true);
                                    // The helper is attached again because the adapter was just
                                    // replaced.
                                    attachSwipeToDelete();
                                    // Cleared so the next start reads from the cache.
                                    DateUtils.treatmentUpdated = false;
                                    Log.d("Treatement activity", String.valueOf(pojoTreatments.getResponseData().getTreatment().get(0)));
                                } else {

                                    // In the "no record" case, `treatments` keeps its previous
                                    // content, and the adapter is removed.
                                    if (treatments.size() == 0)
                                        emptyText.setVisibility(View.GONE);
                                    else
                                        emptyText.setVisibility(View.VISIBLE);
                                    clearAdapter(recyclerView);
                                    showToast(getString(R.string.noRecordFound));
                                    Logger.error("TreatementActivity", "no record found");
                                }


                            }

                        } else {
                            // A null reply or a response code other than 1 clears the list and
                            // shows a toast.
                            clearAdapter(recyclerView);
                            showToast(getString(R.string.error_in_get_treatement));
                        }
                    } catch (Exception e) {
                        clearAdapter(recyclerView);
                        Log.e("treatement activity", "Invalid JSON");
                        showToast(getString(R.string.error_in_get_treatement));
                    }
                    // Reached after the success, error and catch paths alike, so the dialog closes
                    // on each of them.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                }

                // A reply to a delete request started from the swipe dialog.
                if (result != null && requestCode == REQUEST_TREATEMENT_DELETE_LIST) {
                    loadingDialog.show();
                    try {
                        PojoTreatement pojoTreatments = new Gson().fromJson(result, PojoTreatement.class);
                        // Success needs all three conditions: an empty data list, a response code
                        // of 1 and the message "Success".
                        if (pojoTreatments.getResponseData().size() == 0 && pojoTreatments.getResponseCode() == 1 && pojoTreatments.getResponseMessage().equals("Success")) {
                            // The row is removed at the position saved when the swipe happened,
                            // and from `treatments` too when the adapter shows searchResults, so
                            // the count and hint checks below are right.
                            PojoTreatements.Treatment deleted = adapter.getItem(swipedPosition);
                            // The row is removed only after the server confirms, never at swipe
                            // time.
                            adapter.removeItem(swipedPosition);
                            treatments.remove(deleted);
                            if (treatments.size() == 0)
                                getSupportActionBar().setTitle(title);
                            else
                                getSupportActionBar().setTitle(title + " (" + treatments.size() + ")");
                            if (treatments.size() == 0)
                                emptyText.setVisibility(View.GONE);
                            else
                                emptyText.setVisibility(View.VISIBLE);
                            // Set so the next start of this screen wipes the cache and refetches.
                            DateUtils.treatmentDeleted = true;
                            showToast(getString(R.string.treatement_delete));
                            Log.d("Treatement Data", "delete success");

                        } else {
                            // An empty data list with a non-success code throws at get(0) and
                            // falls to the catch; "fail" and other messages get different toasts.
                            if (!pojoTreatments.getResponseData().get(0).getMsg().equals("fail")) {
                                adapter.notifyDataSetChanged();
                                // Resetting the adapter rebinds the rows, so the swiped row shows
                                // again after a failed delete.
                                recyclerView.setAdapter(adapter);
                                showToast(getString(R.string.error_in_delete_treatement));
                                Log.d("Treatement Data", "delete delete");
                            } else {
                                adapter.notifyDataSetChanged();
                                recyclerView.setAdapter(adapter);
                                showToast("Treatement Not Deleted");
                                Log.d("Treatement Result=", result);
                            }


                        }
                    } catch (Exception e) {
                        adapter.notifyDataSetChanged();
                        // A parse or lookup failure also restores the swiped row.
                        recyclerView.setAdapter(adapter);
                        showToast(getString(R.string.error_please_try_again));
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();

                    }
                }
                // A reply to the symptoms and diseases request.
                if (result != null && requestCode == REQUEST_TREATEMENT_SYMPTOMS_DISEASE_LIST) {
                    Log.d("Treatement activty json", result);
                    try {
                        PojoSymtomsDieases pojoSymtomsDieases = new Gson().fromJson(result, PojoSymtomsDieases.class);
                        if (pojoSymtomsDieases != null && pojoSymtomsDieases.getResponseCode() == 1) {
                            if (pojoSymtomsDieases.getResponseData() != null) {
                                // Removes duplicates by name without regard to case, within this
                                // reply only; for example, "Fever" then "fever" keeps the first.
                                // Names already added from earlier replies are not checked.
                                Set<String> seenNames = new HashSet<>();
                                for (PojoSymtomsDieases.Symptom symptom : pojoSymtomsDieases.getResponseData().getSymptoms()) {
                                    if (seenNames.add(symptom.getName().toLowerCase())) {
                                        symptoms.add(symptom);
                                    }
                                }
                                if (pojoSymtomsDieases.getResponseData().getDisease().size() > 0)
                                    diseases.addAll(pojoSymtomsDieases.getResponseData().getDisease());

                                if (pojoSymtomsDieases.getResponseData().getSymptoms().size() > 0) {
                                    // The task receives symptomsDialog along with both lists, and
                                    // it starts only when the reply holds at least one symptom.
                                    new SymptomsLoadTask(activity, symptomsDialog, diseases, symptoms).execute("");
                                }
                            }

                        } else {
                            // A null reply or a code other than 1 closes the symptoms dialog and
                            // reports the failure.
                            symptomsDialog.dismiss();
                            showToast("Error while get symptoms List");
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing list also closes the dialog here.
                        symptomsDialog.dismiss();
                        Log.e("treatement activity", "Invalid JSON");
                        showToast("Error while getting symptomas List");
                    }

                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The extra names this screen under the "Activity" key when the dashboard is opened.
        Intent intent = new Intent(TreatementActivity.this,DashboardActivity.class);
        intent.putExtra("Activity","Treatement");
        startActivity(intent);
        // Finishing keeps this screen off the back stack behind the dashboard.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Passing the Treatment as an extra compiles only because it is Serializable or
        // Parcelable.
        Intent editTreatment = new Intent(activity, TreatementEditTreatementActivity.class);
        // The position - 1 offset assumes a header row in front of the list items.
        editTreatment.putExtra("TreatementObject", treatments.get(position - 1));
        activity.startActivity(editTreatment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.treatement_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Links the search view to the searchable configuration that belongs to this activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every keystroke and rebuilds the filtered list and adapter from the full
        // `treatments` list.
        searchResults = new ArrayList<PojoTreatements.Treatment>();
        // A local map that hides the field; it holds only the entries for matching rows, and a row
        // with no symptom maps to null.
        HashMap<Integer, PojoTreatements.Symptom> symptomsMap = new HashMap<>();
        //loop through the items to get ones that match
        for (int i = 0; i < treatments.size(); i++) {
            //get the item name and check it
            PojoTreatements.Treatment queryTreatment = treatments.get(i);
            // Matches a substring of the patient name without regard to case; empty text matches
            // every row, and "an", for example, matches both "Anna" and "Dan".
            if (queryTreatment.getPatientName().toLowerCase().contains(newText.toLowerCase())) {
                searchResults.add(queryTreatment);
                symptomsMap.put(treatments.get(i).getTreatCrno(), this.symptomsMap.get(treatments.get(i).getTreatCrno()));
            }
        }


        Log.i("searchlist count", searchResults.size() + "");
        // The filtered list is sorted with the same ordering as the full list.
        Collections.sort(searchResults);
        adapter = new TreatmentListAdapter(searchResults, activity, recyclerView, symptomsMap);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The filtered adapter replaces the main one; swipe and delete handling read rows from it.
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Returning false lets the SearchView carry on with its default handling.
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes the symptoms dialog when the screen stops, so it does not stay up over a hidden
        // activity.
        if (symptomsDialog != null)
            symptomsDialog.dismiss();


    }
}
