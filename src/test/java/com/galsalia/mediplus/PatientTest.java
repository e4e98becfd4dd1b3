/*
 * Robolectric tests of the patient list, add and edit screens. freshProcess resets the app's
 * static flags and lists to their declared values, so state set by an earlier test in the same JVM
 * does not carry over; it is package-visible and static so other tests can call it. The other
 * helpers log a new doctor in and open the list, add a patient through the form, read the names a
 * list shows, find a patient in the server store, and read patients from the local database.
 */
package com.galsalia.mediplus;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.ui.patient.PatientActivity;
import com.galsalia.mediplus.ui.patient.PatientAddPatientActivity;
import com.galsalia.mediplus.ui.patient.editPatient.PatientEditActivity;
import com.galsalia.mediplus.ui.treatement.TreatementAddTreatementActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mediplus.server.BackendStore;
import unnamed.DateUtils;
import unnamed.SharedTreatementData;
import unnamed.TreatmentDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PatientTest {

    @Rule
    public final AppDriver app = new AppDriver();

    /** A new app process: the screens' shared flags start as the code declares them. */
    static void freshProcess() throws Exception {
        Backend.start();
        // Each assignment restores a declared starting value. Without this, a flag set by an
        // earlier test would change what the screens load.
        DateUtils.patientDeleted = DateUtils.patientsOutdated = false;
        DateUtils.treatmentDeleted = DateUtils.treatmentUpdated = false;
        DateUtils.dashboardSyncRequired = true;
        DateUtils.patientList = new ArrayList<>();
        SharedTreatementData.prescriptionList.clear();
        TreatementAddTreatementActivity.patientDetailJson = "";
    }

    @Before
    public void backend() throws Exception {
        freshProcess();
    }

    /** Logs a new doctor in and opens the patient list from the drawer. */
    private void patients(String email) throws Exception {
        Backend.doctor(email, "secret1");
        app.login(email, "secret1");
        app.menu("patient");
        app.until(PatientActivity.class);
    }

    /** Adds a patient through the add screen and waits for the list to show the given count. */
    static void addPatient(AppDriver app, String name, String contact, int listed) throws Exception {
        app.click("fabAddPatient");
        app.until(PatientAddPatientActivity.class);
        app.type("etAddPatientName", name);
        app.type("etAddPatientContactNo", contact);
        app.menu("save");
        // Waits until the list is back on top and shows the given count, with a limit of 20.
        app.until(() -> app.top() instanceof PatientActivity && rows(app, "lvPatientDetail").size() == listed, 20);
    }

    static List<String> rows(AppDriver app, String list) {
        RecyclerView recycler = (RecyclerView) app.view(list);
        List<String> names = new ArrayList<>();
        // Returns an empty list when the view or its adapter is missing, so callers can poll
        // before the screen is ready.
        if (recycler == null || recycler.getAdapter() == null) return names;
        recycler.measure(0, 0);
        // Lays out at a fixed size so that view holders exist for the adapter positions read
        // below.
        recycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(i);
            // The id of the name view is chosen by list: the patient list or the treatment list.
            TextView name = row.itemView.findViewById(list.equals("lvPatientDetail") ? R.id.tvPatientName : R.id.tvTreatementPatientName);
            names.add(name.getText().toString());
        }
        return names;
    }

    /** The patient of that name of the logged-in doctor, as the server keeps it. */
    static BackendStore.Patient onServer(AppDriver app, String name) {
        // The doctor id comes from the profile preferences under the user_id string key. It is 0
        // when absent, and the result is null if no patient matches.
        int doctor = app.top().getSharedPreferences("profileSharedPrefFile", 0).getInt(app.top().getString(R.string.user_id), 0);
        for (BackendStore.Patient patient : Backend.server.store().patients.values()) {
            if (patient.userId == doctor && patient.name.equals(name)) return patient;
        }
        return null;
    }

    private BackendStore.Patient onServer(String name) {
        return onServer(app, name);
    }

    private List<PojoPatient.PatientDetail> local() throws Exception {
        TreatmentDbHelper db = new TreatmentDbHelper(app.top());
        // The helper is opened before the read and closed in finally, even if the read throws.
        db.open();
        try {
            return db.getAllPatients();
        } finally {
            db.close();
        }
    }

    @Test
    public void addPatient() throws Exception {
        patients("padd@example.com");
        app.click("fabAddPatient");
        app.until(PatientAddPatientActivity.class);
        app.menu("save");
        // An empty name is refused with a field error before anything is sent.
        assertEquals("Please Enter Name", ((EditText) app.view("etAddPatientName")).getError().toString());
        app.type("etAddPatientName", "ravi kumar");
        app.type("etAddPatientEmail", "ravi@");
        app.menu("save");
        assertEquals("Please enter correct email id", ((EditText) app.view("etAddPatientEmail")).getError().toString());
        assertTrue(app.top() instanceof PatientAddPatientActivity);
        // A bad email keeps the form open, and nothing reaches the server.
        assertNull(onServer("Ravi Kumar"));

        app.type("etAddPatientEmail", "ravi@example.com");
        app.type("etAddPatientContactNo", "9000000001");
        app.type("etPatientCity", "Pune");
        app.menu("save");
        app.until(() -> app.top() instanceof PatientActivity && rows(app, "lvPatientDetail").size() == 1, 20);
        System.out.println(app.screen());
        // The name was typed in lower case but is listed with each word capitalised.
        assertEquals("[Ravi Kumar]", rows(app, "lvPatientDetail").toString());
        assertEquals("Pune", onServer("Ravi Kumar").city);
        // No country was typed, so the server is expected to get India.
        assertEquals("India", onServer("Ravi Kumar").country);
        assertEquals("Ravi Kumar", local().get(0).getPatient_name());
        // Drawing the row's round initial asks for no new layout.
        View initial = ((RecyclerView) app.view("lvPatientDetail")).getChildAt(0).findViewById(R.id.ctvPatientInitial);
        initial.draw(new Canvas(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
        assertFalse(initial.isLayoutRequested());
    }

    @Test
    public void patientListSortsSearchesDeletesAndOpens() throws Exception {
        patients("plist@example.com");
        addPatient(app, "Ravi Kumar", "9000000001", 1);
        addPatient(app, "Anil Shah", "9000000002", 2);
        System.out.println(app.screen());
        // The list is sorted by name, not by the order in which patients were added.
        assertEquals("[Anil Shah, Ravi Kumar]", rows(app, "lvPatientDetail").toString());
        assertEquals(2, local().size());

        app.search("rav");
        assertEquals("[Ravi Kumar]", rows(app, "lvPatientDetail").toString());
        app.search("");

        // A left swipe answered with the negative button keeps every row.
        app.swipe("lvPatientDetail", 0, ItemTouchHelper.LEFT);
        app.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[Anil Shah, Ravi Kumar]", rows(app, "lvPatientDetail").toString());
        // A right swipe also asks first. The positive answer deletes row 0.
        app.swipe("lvPatientDetail", 0, ItemTouchHelper.RIGHT);
        app.answer(DialogInterface.BUTTON_POSITIVE);
        app.until(() -> rows(app, "lvPatientDetail").size() == 1, 20);
        assertEquals("[Ravi Kumar]", rows(app, "lvPatientDetail").toString());
        assertNull(onServer("Anil Shah"));

        app.pick("lvPatientDetail", 0);
        Activity edit = app.until(PatientEditActivity.class);
        assertEquals("Ravi Kumar", ((EditText) app.view("etEditAddPatientName")).getText().toString());
        assertEquals("Ravi Kumar", ((PatientEditActivity) edit).patientDetail.getPatient_name());
    }

    @Test
    public void deleteWhileSearchingAndOffline() throws Exception {
        patients("psearch@example.com");
        addPatient(app, "Ravi Kumar", "9000000001", 1);
        addPatient(app, "Anil Shah", "9000000002", 2);
        app.search("rav");
        // Row 0 of the filtered list is the matched patient, so that patient is the one deleted,
        // not the first row of the full list.
        app.swipe("lvPatientDetail", 0, ItemTouchHelper.LEFT);
        app.answer(DialogInterface.BUTTON_POSITIVE);
        app.until(() -> rows(app, "lvPatientDetail").isEmpty(), 20);
        assertNull(onServer("Ravi Kumar"));
        app.search("");
        assertEquals("[Anil Shah]", rows(app, "lvPatientDetail").toString());

        // With no active network, confirming a delete shows the check-internet toast and leaves no
        // dialog open.
        org.robolectric.Shadows.shadowOf(app.top().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.swipe("lvPatientDetail", 0, ItemTouchHelper.LEFT);
        app.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.top().getString(R.string.checkinternet), app.toast());
        assertNull(app.dialog());
    }

    @Test
    public void editPatient() throws Exception {
        patients("pedit@example.com");
        addPatient(app, "Ravi Kumar", "9000000001", 1);
        app.pick("lvPatientDetail", 0);
        app.until(PatientEditActivity.class);
        app.type("etEditAddPatientName", "");
        app.menu("save");
        assertEquals("Please Enter Name", ((EditText) app.view("etEditAddPatientName")).getError().toString());

        app.type("etEditAddPatientName", "Ravi K");
        app.type("etEditPatientCity", "Nagpur");
        app.type("etEditPatientAge", "41");
        app.menu("save");
        app.until(() -> app.top() instanceof PatientActivity && rows(app, "lvPatientDetail").contains("Ravi K"), 20);
        System.out.println(app.screen());
        assertEquals("Nagpur", onServer("Ravi K").city);
        assertEquals("41", onServer("Ravi K").age);
        assertEquals("Nagpur", local().get(0).getPatient_city());
    }

    @Test
    public void deleteRefusedByServerKeepsRow() throws Exception {
        patients("pdel@example.com");
        addPatient(app, "Ravi Kumar", "9000000001", 1);
        // Another device removes the patient first; the server then reports a failure.
        Backend.call("Delete_Patient", "Patient_ID", String.valueOf(onServer("Ravi Kumar").id));
        app.swipe("lvPatientDetail", 0, ItemTouchHelper.LEFT);
        app.answer(DialogInterface.BUTTON_POSITIVE);
        app.until(() -> "Patient not deleted".equals(app.toast()), 20);
        assertEquals("[Ravi Kumar]", rows(app, "lvPatientDetail").toString());
    }

    @Test
    public void addFormButtonGoesOnToTreatment() throws Exception {
        patients("pbtn@example.com");
        addPatient(app, "Ravi Kumar", "9000000001", 1);
        app.click("fabAddPatient");
        app.until(PatientAddPatientActivity.class);
        app.type("etAddPatientName", "meera nair");
        // The form's treatment button goes straight to the treatment screen with the typed patient
        // selected and capitalised.
        app.click("btnAddTreatement");
        app.until(TreatementAddTreatementActivity.class);
        assertEquals("Meera Nair", ((android.widget.Spinner) app.view("spinnerTreatementPatientName")).getSelectedItem());
        // Two local patients means the new patient was saved locally on the way.
        assertTrue(local().size() == 2);
    }
}
