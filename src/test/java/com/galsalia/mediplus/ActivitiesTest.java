/*
 * Checks that every activity declared in the manifest can be started with the extras it needs. It
 * starts the local backend, registers and logs in a doctor, then builds a patient and a treatment
 * from JSON with Gson. Each activity is then launched through the driver with the same intent
 * extras.
 */
package com.galsalia.mediplus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.pojo.PojoTreatements;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import static org.junit.Assert.assertEquals;

/** Every activity of the manifest opens, for a logged-in doctor, with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void everyActivityOpens() throws Exception {
        Backend.start();
        // doctor() returns the address it registered, so login uses that same account and
        // password.
        app.login(Backend.doctor("walk@example.com", "secret1"), "secret1");
        Gson json = new Gson();
        PojoPatient.PatientDetail patient = json.fromJson("{\"Patient_Id\":1,\"Patient_name\":\"Ravi\"}", PojoPatient.PatientDetail.class);
        PojoTreatements.Treatment treatment = json.fromJson("{\"Treat_crno\":1,\"Patient_Id\":1,\"Patient_name\":\"Ravi\","
                + "\"Treat_date\":\"12/01/2026\",\"Status\":\"Normal\",\"Counsultancyfee\":100,\"paid_Amount\":100,"
                + "\"bill_Amount\":100,\"Is_Paid\":\"true\",\"Follow_Date\":\"12/20/2026\"}", PojoTreatements.Treatment.class);
        // GET_ACTIVITIES lists every declared activity, including ones the launcher never reaches.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.galsalia.mediplus", PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Each activity gets all four extras; an activity ignores the ones it does not read.
            Intent intent = new Intent().setClassName("com.galsalia.mediplus", info.name)
                    .putExtra("menuType", "collection")
                    .putExtra("patientDetailObject", patient)
                    .putExtra("TreatementObject", treatment)
                    .putExtra("patientName", "Ravi");
            // start() appends the launched activity to history before settling, so index before
            // holds it even if it starts others.
            int before = app.history.size();
            app.start(intent);
            assertEquals(info.name, app.history.get(before).getClass().getName());
        }
    }
}
