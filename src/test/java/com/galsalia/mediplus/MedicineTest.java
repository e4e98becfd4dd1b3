/*
 * Robolectric tests of the medicine screen. openMedicines creates a doctor on the backend, inserts
 * the medicines through the API, logs in, opens the screen from the drawer, and waits until it
 * lists as many rows as were seeded. add drives the add dialog, and stored reads the names
 * straight from the server's store while holding its lock.
 */
package com.galsalia.mediplus;

import com.galsalia.mediplus.ui.medicine.MedicineActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MedicineTest {

    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void backend() throws Exception {
        Backend.start();
    }

    /** Logs in a new doctor who already has these medicines on the server and opens Medicines from the drawer. */
    private int openMedicines(String email, String... medicines) throws Exception {
        int user = Backend.userId(Backend.doctor(email, "secret1"));
        for (String name : medicines) Backend.call("Insert_Medicine", "User_id", "" + user, "medicine_name", name);
        app.login(email, "secret1");
        app.menu("medicine");
        app.until(MedicineActivity.class);
        app.until(() -> app.rows("medicineRecycler_view").size() == medicines.length, 10);
        return user;
    }

    private List<String> stored(int user) {
        synchronized (Backend.server.store()) {
            // Copies the names out while the lock is held.
            return Backend.server.store().medicines.stream().filter(m -> m.userId == user).map(m -> m.name).toList();
        }
    }

    private void add(String name) throws Exception {
        app.click("fabAddMedicine");
        app.type("etMedicine", name);
        app.click("btnAdd");
    }

    @Test
    public void listsSearchesAndAdds() throws Exception {
        // The second name is seeded with quotes and padding but is expected to be listed trimmed
        // and unquoted.
        int user = openMedicines("med-job@example.com", "Paracetamol", "\"Amoxicillin \"");
        assertEquals(List.of("Paracetamol", "Amoxicillin"), app.rows("medicineRecycler_view"));
        // An upper-case query matches, so the filter ignores case. Clearing the box restores the
        // full list.
        app.type("search_src_text", "PARA");
        assertEquals(List.of("Paracetamol"), app.rows("medicineRecycler_view"));
        app.type("search_src_text", "");
        add("Cetirizine");
        app.until(() -> "Medicine added".equals(app.toast()), 10);
        // The first listing keeps the seeded order, but after an add the expected list is
        // alphabetical.
        assertEquals(List.of("Amoxicillin", "Cetirizine", "Paracetamol"), app.rows("medicineRecycler_view"));
        assertTrue(stored(user).contains("Cetirizine"));
    }

    @Test
    public void refusesExistingAndEmptyNamesAndShowsNoMatch() throws Exception {
        int user = openMedicines("med-rules@example.com", "Paracetamol");
        add("Paracetamol");
        app.until(() -> "Medicine already exists".equals(app.toast()), 10);
        assertEquals(List.of("Paracetamol"), app.rows("medicineRecycler_view"));

        add("");
        assertEquals("Enter medicine name", app.toast());
        assertNotNull("the dialog stays open", app.dialog());
        // Lets time pass before reading the store, so a request sent by mistake would be seen.
        app.pass(1);
        assertEquals(List.of("Paracetamol"), stored(user));

        // Closes the dialog before searching the list behind it.
        app.click("btnPrescriptionCancel");
        app.type("search_src_text", "xyz");
        assertEquals(List.of(), app.rows("medicineRecycler_view"));
        assertEquals("No record found", app.toast());
    }
}
