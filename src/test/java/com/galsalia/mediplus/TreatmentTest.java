/*
 * Robolectric tests of the treatment list, the add and edit forms, symptom chips, SMS sent with a
 * prescription, and the photo screen. Setup goes through PatientTest.freshProcess before each
 * test. Most tests call start, which logs in a new doctor, adds two patients through the patient
 * screen and opens the treatment list. fill and prescribe then drive the add form, and save taps
 * Save and waits for the list to reach a given row count. Results are checked against BackendStore
 * records, the app's local TreatmentDbHelper database and the counters in the "Sms detail Shread
 * prefrences" file.
 */
package com.galsalia.mediplus;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsalia.mediplus.pojo.PojoSymtomsDieases;
import com.galsalia.mediplus.ui.customChip.SymtomsCompletionView;
import com.galsalia.mediplus.ui.patient.PatientActivity;
import com.galsalia.mediplus.ui.treatement.TreatementActivity;
import com.galsalia.mediplus.ui.treatement.TreatementAddTreatementActivity;
import com.galsalia.mediplus.ui.treatement.TreatementEditTreatementActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import mediplus.server.BackendStore;
import unnamed.TreatmentDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TreatmentTest {

    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void backend() throws Exception {
        PatientTest.freshProcess();
    }

    /** Logs a new doctor in, adds Ravi Kumar and Anil Shah through the app and opens the treatment list. */
    private int start(String email) throws Exception {
        Backend.doctor(email, "secret1");
        app.login(email, "secret1");
        app.menu("patient");
        app.until(PatientActivity.class);
        PatientTest.addPatient(app, "Ravi Kumar", "9000000001", 1);
        PatientTest.addPatient(app, "Anil Shah", "9000000002", 2);
        app.menu("treatement");
        app.until(TreatementActivity.class);
        // Returns the doctor id the app saved at login in profileSharedPrefFile under the key
        // named by R.string.user_id. It returns 0 if none is stored.
        return app.top().getSharedPreferences("profileSharedPrefFile", 0).getInt(app.top().getString(R.string.user_id), 0);
    }

    /** Opens the add form and fills page 0: patient (0 Anil Shah, 1 Ravi Kumar), one symptom chip, complaint and amounts. */
    private void fill(int patient, String symptom, String complaint, String fee, String paid) throws Exception {
        app.click("fabAddTreatment");
        app.until(TreatementAddTreatementActivity.class);
        app.pick("spinnerTreatementPatientName", patient);
        // The symptom is entered as keystrokes and then confirmed on the field, so it becomes a
        // chip, as chips() reads it.
        app.keys("autocomplete_textview", symptom);
        app.pass(1);
        app.done("autocomplete_textview");
        app.type("etTreatementComplain", complaint);
        app.type("etTreatementFees", fee);
        app.type("etTreatementPaidAmount", paid);
    }

    private void prescribe(String medicine, boolean sms) throws Exception {
        app.type("actvPrescriptionMedicine", medicine);
        app.type("etPrescriptionDose", "500mg");
        app.type("etPrescriptionDays", "3");
        // The SMS box is ticked only when asked, so an SMS goes out on save only then.
        if (sms) app.click("cbPrescriptionSendSms");
        app.click("btnPrescriptionAdd");
    }

    private void save(int rows) throws Exception {
        app.menu("save");
        // Waits up to 20 for both the return to the list and the total row count, which includes
        // earlier saves.
        app.until(() -> app.top() instanceof TreatementActivity && PatientTest.rows(app, "lvTreatementDetail").size() == rows, 20);
    }

    private static List<BackendStore.Treatment> onServer(int doctor) {
        List<BackendStore.Treatment> list = new ArrayList<>();
        // The store holds every test's treatments, so they are filtered by the doctor's id.
        for (BackendStore.Treatment t : Backend.server.store().treatments.values()) if (t.userId == doctor) list.add(t);
        return list;
    }

    private List<String> chips() {
        List<String> names = new ArrayList<>();
        for (Object chip : ((SymtomsCompletionView) app.view("autocomplete_textview")).getObjects())
            names.add(((PojoSymtomsDieases.Symptom) chip).getName());
        return names;
    }

    private SharedPreferences sms() {
        return app.top().getSharedPreferences("Sms detail Shread prefrences", 0);
    }

    @Test
    public void addTreatment() throws Exception {
        int doctor = start("tadd@example.com");
        app.click("fabAddTreatment");
        app.until(TreatementAddTreatementActivity.class);
        app.pick("spinnerTreatementPatientName", 1);
        // Saving without a symptom chip sets an error on the symptom field and saves nothing.
        app.menu("save");
        assertEquals("Enter symptoms", ((EditText) app.view("autocomplete_textview")).getError().toString());
        app.back();
        app.until(TreatementActivity.class);

        fill(1, "Fever", "High fever", "", "200");
        app.menu("save");
        // A paid amount with an empty fee is refused with a toast.
        assertEquals("Enter Total bill amount", app.toast());
        app.type("etTreatementFees", "500");
        app.click("ibEditTreatementFollowDate");
        ((DatePickerDialog) app.dialog()).updateDate(2027, 0, 15);
        app.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("15-01-2027", ((TextView) app.view("etTreatmentFollowDate")).getText().toString());
        prescribe("Paracetamol", true);
        // Adding a prescription line sends nothing; the treatment reaches the server only on save.
        assertTrue(onServer(doctor).isEmpty());
        save(1);
        System.out.println(app.screen());

        BackendStore.Treatment t = onServer(doctor).get(0);
        assertEquals(PatientTest.onServer(app, "Ravi Kumar").id, t.patientId);
        assertEquals("High fever", t.get("Patient_complain"));
        assertEquals(500.0, t.bill(), 0);
        assertEquals(200.0, t.paid(), 0);
        assertEquals("01/15/2027", t.get("Follow_Date"));
        assertEquals("Fever", t.symptoms.get(0).name);
        assertTrue(t.prescription.contains("Paracetamol"));
        BackendStore.Sms sent = Backend.server.store().smsSent.get(Backend.server.store().smsSent.size() - 1);
        assertEquals("9000000001", sent.phone);
        // One SMS from the 50 monthly ones leaves 49. The total and remaining counts are also
        // written to the preferences.
        assertEquals("Treatment added. Monthly SMS remaining: 49", app.toast());
        assertEquals(49, sms().getInt("smsRemaining count", 0));
        assertEquals(50, sms().getInt("sms count", 0));
    }

    @Test
    public void treatmentListLoadsSearchesAndDeletes() throws Exception {
        int doctor = start("tlist@example.com");
        fill(1, "Fever", "High fever", "500", "200");
        save(1);
        // The list has fetched the symptom catalogue; the form's chips offer it.
        fill(0, "Cou", "Dry cough", "300", "300");
        assertEquals("[Cough]", chips().toString());
        save(2);
        System.out.println(app.screen());
        // Rows show patient names, Anil Shah before Ravi Kumar.
        assertEquals("[Anil Shah, Ravi Kumar]", PatientTest.rows(app, "lvTreatementDetail").toString());
        assertTrue(app.screen().contains("Cough"));
        TreatmentDbHelper db = new TreatmentDbHelper(app.top());
        db.open();
        assertEquals(2, db.getTreatments(doctor).size());
        // The local symptom map holds the two symptoms used, Fever and Cough.
        assertEquals(2, db.getSymptomsMap().size());
        db.close();

        app.search("ravi");
        assertEquals("[Ravi Kumar]", PatientTest.rows(app, "lvTreatementDetail").toString());
        app.search("");
        // Swiping row 0 left asks for confirmation. Yes deletes the treatment on the server and
        // removes the row.
        app.swipe("lvTreatementDetail", 0, ItemTouchHelper.LEFT);
        app.answer(DialogInterface.BUTTON_POSITIVE);
        app.until(() -> PatientTest.rows(app, "lvTreatementDetail").size() == 1, 20);
        assertEquals("[Ravi Kumar]", PatientTest.rows(app, "lvTreatementDetail").toString());
        assertEquals(1, onServer(doctor).size());
    }

    @Test
    public void deleteWhileSearchingThenOpenOffline() throws Exception {
        int doctor = start("tsearch@example.com");
        fill(1, "Fever", "High fever", "500", "200");
        save(1);
        fill(0, "Fever", "Dry cough", "300", "300");
        save(2);
        app.search("ravi");
        // While the search shows only Ravi, row 0 is Ravi's treatment. Anil's remaining on the
        // server shows the filtered position leads to the right record.
        app.swipe("lvTreatementDetail", 0, ItemTouchHelper.LEFT);
        app.answer(DialogInterface.BUTTON_POSITIVE);
        app.until(() -> onServer(doctor).size() == 1, 20);
        assertEquals(PatientTest.onServer(app, "Anil Shah").id, onServer(doctor).get(0).patientId);
        app.search("");
        assertEquals("[Anil Shah]", PatientTest.rows(app, "lvTreatementDetail").toString());

        // The list is fetched again after a delete; offline, both its waiting dialogs close.
        org.robolectric.Shadows.shadowOf(app.top().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.menu("treatement");
        assertEquals(app.top().getString(R.string.checkinternet), app.toast());
        // Every dialog shown so far must be closed, not left waiting.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
    }

    @Test
    public void editTreatmentAndQuickAddPatient() throws Exception {
        int doctor = start("tedit@example.com");
        fill(1, "Fever", "High fever", "500", "200");
        save(1);
        app.pick("lvTreatementDetail", 0);
        TreatementEditTreatementActivity edit = (TreatementEditTreatementActivity) app.until(TreatementEditTreatementActivity.class);
        BackendStore.Treatment t = onServer(doctor).get(0);
        // The edit screen's treatment carries the same bill and paid account ids as the server
        // record.
        assertEquals(String.valueOf(t.billAccountId), edit.treatment.getBillAccountId());
        assertEquals(String.valueOf(t.paidAccountId), edit.treatment.getPaidAccountId());
        assertEquals("High fever", ((EditText) app.view("etTreatementComplain")).getText().toString());
        assertEquals("500", ((EditText) app.view("etTreatementFees")).getText().toString());
        assertEquals("[Fever]", chips().toString());

        // A patient added from inside the edit form is selected in the spinner once it exists.
        app.click("btnTreatementAddPatient");
        app.type("etTreatementAddPatientName", "Meera");
        app.click("btnAddTreatementAddPatient");
        app.until(() -> "Meera".equals(((Spinner) app.view("spinnerTreatementPatientName")).getSelectedItem()), 20);
        app.type("etTreatementPaidAmount", "500");
        app.menu("save");
        app.until(TreatementActivity.class);
        System.out.println(app.screen());
        // t was read before the edit. These checks expect that same stored record to carry the new
        // patient and paid amount.
        assertEquals(PatientTest.onServer(app, "Meera").id, t.patientId);
        assertEquals(500.0, t.paid(), 0);
        assertEquals("[Meera]", PatientTest.rows(app, "lvTreatementDetail").toString());
    }

    @Test
    public void usedUpMonthlySmsSwitchesToPackage() throws Exception {
        Backend.doctor("tsms@example.com", "secret1");
        // Pulls the digits after "Id": out of the Get_User reply text.
        int doctor = Integer.parseInt(Backend.call("Get_User", "Email", "tsms@example.com", "password", "secret1",
                "app_version", "1.0").replaceAll(".*\"Id\":(\\d+).*", "$1"));
        // Fills this month's quota with today's "Sms"-pool records, so no monthly SMS remain.
        for (int i = 0; i < BackendStore.MONTHLY_SMS; i++) {
            BackendStore.Sms used = new BackendStore.Sms();
            used.userId = doctor;
            used.date = LocalDate.now();
            used.pool = "Sms";
            Backend.server.store().smsSent.add(used);
        }
        BackendStore.Purchase bought = new BackendStore.Purchase();
        bought.userId = doctor;
        // A 5-SMS purchase valid for 30 more days, added straight to the store rather than through
        // buyPackage.
        bought.count = bought.remaining = 5;
        bought.lastDate = LocalDate.now().plusDays(30);
        Backend.server.store().purchases.add(bought);

        app.login("tsms@example.com", "secret1");
        app.menu("patient");
        app.until(PatientActivity.class);
        PatientTest.addPatient(app, "Ravi Kumar", "9000000001", 1);
        app.menu("treatement");
        app.until(TreatementActivity.class);
        fill(0, "Fever", "High fever", "500", "500");
        prescribe("Paracetamol", true);
        save(1);
        // The SMS is drawn from the package, 5 − 1 = 4. The app switches its priority to "package"
        // and stores 0 monthly SMS remaining.
        assertEquals("Treatment added. Package SMS remaining: 4", app.toast());
        assertEquals("package", sms().getString("smsPrority", ""));
        assertEquals(0, sms().getInt("smsRemaining count", -1));
        assertEquals(4, sms().getInt("packageRemaining count", 0));
    }

    /** The photo screen (registered in the manifest, opened by nothing in the app): a camera picture is shown and the upload reaches the server. */
    @Test
    public void photoScreenUploads() throws Exception {
        app.login(Backend.doctor("tphoto@example.com", "secret1"), "secret1");
        // The screen is started by class name.
        app.start(new android.content.Intent().setClassName("com.galsalia.mediplus",
                "com.galsalia.mediplus.ui.treatement.TreatementAddPhotoActivity"));
        // Option 0 of the chooser dialog fires a camera intent, captured in app.outside.
        app.pick("dialog", 0);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, app.outside.getAction());
        android.content.Intent picture = new android.content.Intent().putExtra("data",
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        ((com.galsalia.mediplus.ui.treatement.TreatementAddPhotoActivity) app.top()).onActivityResult(0, android.app.Activity.RESULT_OK, picture);
        assertEquals(1, ((android.view.ViewGroup) app.view("llReportPhotos")).getChildCount());
        app.click("btnTreatementUploadPhoto");
        // The upload is done once the store holds a photo under the key "temp photo".
        app.until(() -> Backend.server.store().photos.containsKey("temp photo"), 20);
    }
}
