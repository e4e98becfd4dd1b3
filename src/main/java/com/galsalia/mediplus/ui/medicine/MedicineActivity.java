/*
 * Shows the signed-in user's medicines in a recycler view inside the base activity's drawer, lets
 * the user add a medicine through a dialog, and filters the list from the toolbar search box.
 * onCreate reads the user id from shared preferences, then initViews wires the floating button and
 * starts the load request. The add dialog stores the typed name in pendingMedicine before sending
 * the insert request. Both requests report back through onResponse, which tells them apart by
 * request code (131 for load, 135 for insert) and rebuilds the adapter from the medicines field.
 * Search builds a separate filtered list on each text change, so medicines stays the full source
 * for later searches.
 */
package com.galsalia.mediplus.ui.medicine;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.pojo.PojoMedicine;
import com.galsalia.mediplus.utility.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.MedicineAdapter;
import unnamed.ResponseListener;

public class MedicineActivity extends BaseActivity implements SearchView.OnQueryTextListener,ResponseListener {
    /**
     * Cleaned names shown in the list: a load reply replaces its contents, a successful insert
     * appends pendingMedicine, and search only reads it.
     */
    private List<String> medicines = new ArrayList<>();
    private Context context;
    private RecyclerView medicineRecyclerView;
    private FloatingActionButton addMedicineButton;
    private MedicineAdapter adapter;
    private Paint paint = new Paint();
    /**
     * Recreated on every query change and handed to a new adapter; medicines itself is never
     * narrowed.
     */
    private ArrayList<String> filteredMedicines;
    /**
     * Read once in onCreate; it is 0 when no id is stored under the user_id key.
     */
    private int userId;
    /**
     * Name typed in the add dialog, held until the insert reply arrives so onResponse can append
     * it to the list.
     */
    private String pendingMedicine = "";

    /**
     * Sends the user id and the given name as an Insert_Medicine request tagged 135; the result is
     * handled in the 135 branch of onResponse.
     */
    private void addMedicine(String medicine) {
        if (progressDialog != null)
            progressDialog.show();
        Log.d("prescription fragment", "add medicine method invoked");
        // Labels and values are paired by index, so label i is sent with value i and both arrays
        // must stay the same length.
        String[] dataLabels = new String[]{
                "User_id",
                "medicine_name"
        };
        String[] dataValue = new String[]{
                String.valueOf(userId),
                medicine
        };
        // If creating or starting the task throws, the spinner shown above is dismissed and the
        // request is not retried.
        try {
            new HttpRequestTask(context, this, 135, dataLabels, dataValue)
                    .execute("Insert_Medicine");
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("prescription fragment", " Error while executing add medicine");
        }
    }


    /**
     * Builds the add dialog from add_medicine_custom; Add only proceeds with non-empty text, while
     * Cancel just closes it.
     */
    private void showAddMedicineDialog() {
        final Dialog dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View convertView = inflater.inflate(R.layout.add_medicine_custom, null);
        dialog.setTitle(getString(R.string.add_medicine));
        final EditText etAddMedicine = convertView.findViewById(R.id.etMedicine);
        Button btnAddMedicine = convertView.findViewById(R.id.btnAdd);
        Button btnCancel = convertView.findViewById(R.id.btnPrescriptionCancel);
        dialog.setContentView(convertView);
        btnAddMedicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a truly empty field is rejected; whitespace-only text passes and is sent
                // unchanged.
                if (!etAddMedicine.getText().toString().equals("")) {
                    // Stored before the request so the insert reply knows which name to append.
                    pendingMedicine = etAddMedicine.getText().toString();
                    addMedicine(pendingMedicine);
                    dialog.dismiss();
                } else
                    Toast.makeText(context, getString(R.string.enter_medicine), Toast.LENGTH_SHORT).show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Requests the medicines for userId as Get_Medicine tagged 131; the reply replaces the whole
     * list in onResponse.
     */
    private void loadMedicines() {
        if (progressDialog != null)
            progressDialog.show();
        Log.d("prescription fragment", " medicine method invoked");
        String[] dataLabels = new String[]{
                "Doctor_id"
        };
        String[] dataValue = new String[]{
                String.valueOf(userId)
        };
        try {
            new HttpRequestTask(context, this, 131, dataLabels, dataValue)
                    .execute("Get_Medicine");
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("prescription fragment", " Error while executing  get medicine");
        }
    }

    /**
     * Runs from onCreate after userId is read, so the first load uses the stored id.
     */
    void initViews() {
        addMedicineButton = findViewById(R.id.fabAddMedicine);
        medicineRecyclerView = findViewById(R.id.medicineRecycler_view);
        addMedicineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddMedicineDialog();
            }
        });
        loadMedicines();
    }

    /**
     * Dismisses the spinner first, then the plain-text replies "No Internet" and "Error"
     * short-circuit before any JSON parsing; otherwise the request code picks the load or insert
     * branch.
     */
    @Override
    public void onResponse(String response, int requestCode) {
        if (progressDialog != null)
            progressDialog.dismiss();
        if (response != null && response.compareTo("No Internet") == 0) {
            Toast.makeText(context, getString(R.string.checkinternet), Toast.LENGTH_LONG).show();
        } else if (response != null && response.compareTo("Error") == 0) {
            Toast.makeText(context, "Error in connection", Toast.LENGTH_LONG).show();
        } else {
            if (response != null && requestCode == 131) {
                Log.d("Medicine json", response);
                try {
                    Gson jsonParser = new Gson();
                    PojoMedicine pojoMedicine = jsonParser.fromJson(response, PojoMedicine.class);
                    if (pojoMedicine != null && pojoMedicine.getResponseCode() == 1) {
                        if (pojoMedicine.getResponseData() != null && pojoMedicine.getResponseData().size() > 0) {
                            // A first entry carrying a msg is treated as a no-record reply rather
                            // than as data.
                            if (pojoMedicine.getResponseData().get(0).getMsg() == null) {
                                medicines.clear();
                                for (int i = 0; i < pojoMedicine.getResponseData().size(); i++) {
                                    String medicine = pojoMedicine.getResponseData().get(i).getMedicine();
                                    // Blank names are skipped, double quotes are stripped and the
                                    // rest trimmed; for example ` "Aspirin" ` becomes ` Aspirin `
                                    // and then `Aspirin`.
                                    if (!medicine.equals("") && !medicine.trim().equals("")) {
                                        if (medicine.contains("\"")) {
                                            medicine = medicine.replace("\"", "");
                                        }
                                        medicines.add(medicine.trim());
                                    }
                                }
                                // A new adapter and layout manager are set each time instead of
                                // updating the old adapter.
                                adapter = new MedicineAdapter(context, medicines);
                                medicineRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                                medicineRecyclerView.setAdapter(adapter);

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
                                Logger.debug("medicine activity", "no record found");
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Error while getting medicine List", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Log.e("medicine activity", "Invalid JSON");
                    Toast.makeText(context, "Error while get medicine List", Toast.LENGTH_LONG).show();
                }
            }
            if (response != null && requestCode == 135) {
                Log.d("Medicine json", response);
                try {
                    Gson jsonParser = new Gson();
                    PojoMedicine pojoMedicine = jsonParser.fromJson(response, PojoMedicine.class);
                    if (pojoMedicine != null && pojoMedicine.getResponseCode() == 1) {
                        // Success needs response code 1, non-null data and a message of exactly
                        // "Success"; any other message with code 1 shows nothing.
                        if (pojoMedicine.getResponseData() != null && pojoMedicine.getResponseMessage().equals("Success")) {
                            // ArrayList.add returns true, so pendingMedicine is reset on every
                            // successful insert.
                            if (medicines.add(pendingMedicine))
                                pendingMedicine = "";
                            Toast.makeText(context, getString(R.string.medicine_added_success), Toast.LENGTH_LONG).show();
                            // Natural String order is case-sensitive, so names starting with
                            // uppercase letters sort before lowercase ones.
                            Collections.sort(medicines);
                            adapter = new MedicineAdapter(context, medicines);
                            medicineRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                            medicineRecyclerView.setAdapter(adapter);
                        }
                    } else {
                        // Code 2 shows the already-exists message; any other code shows the
                        // generic failure.
                        if (pojoMedicine != null && pojoMedicine.getResponseCode() == 2) {
                            progressDialog.dismiss();
                            Toast.makeText(context, getString(R.string.medicine_exist), Toast.LENGTH_LONG).show();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(context, getString(R.string.medicine_add_fail), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Log.e("medicine activity", "Invalid JSON");
                    Toast.makeText(context, "Error while get medicine List", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inserted at index 0 of BaseActivity's drawerLayout, ahead of the drawer's other
        // children.
        View view = layoutInflater.inflate(R.layout.medicine_activity, null, false);
        drawerLayout.addView(view, 0);
        context = this;
        SharedPreferences preferences = getSharedPreferences("profileSharedPrefFile", Context.MODE_PRIVATE);
        // Must be set before initViews, which sends it with the first load request.
        userId = preferences.getInt(getString(R.string.user_id), 0);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.patient_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    /**
     * Case-insensitive substring match: "asp" matches "Aspirin", and an empty query matches every
     * name because every string contains "". Returning false leaves SearchView's default handling
     * in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        filteredMedicines = new ArrayList<>();
        for (int i = 0; i < medicines.size(); i++) {

            String query = newText.toLowerCase();
            String name = medicines.get(i).toLowerCase();

            if (name.contains(query)) {
                filteredMedicines.add(medicines.get(i));
            }
        }
        Log.i("searchlist count", "" + filteredMedicines.size());
        if (filteredMedicines.size() > 0) {
            Collections.sort(medicines);
            adapter = new MedicineAdapter(context, filteredMedicines);
            medicineRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.notifyDataSetChanged();
            medicineRecyclerView.setAdapter(adapter);

        } else {
            medicineRecyclerView.setAdapter(null);
            Toast.makeText(context, context.getString(R.string.noRecordFound), Toast.LENGTH_LONG).show();
            Log.i("searchlist count", "no record founnd");
        }
        return false;
    }

    /**
     * Submitting adds nothing, since filtering already runs on every text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
