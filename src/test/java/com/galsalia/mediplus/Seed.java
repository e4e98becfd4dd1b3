/*
 * Creates server records by calling the backend directly, without using the app's screens. doctor
 * registers a user and returns its Id from the reply. doctorWithData builds on doctor: it buys
 * package 1 for the user and adds two patients, each with one treatment dated TODAY. All three
 * creating helpers read their result through data, which takes the first object of the reply's
 * responseData.
 */
package com.galsalia.mediplus;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server data sent with the keys of the app's registration, add-patient and add-treatment calls: a doctor (password
 * secret1) with a bought package and, treated today, Ravi Kumar (Normal, 500 of 500 paid, follow-up today, referred,
 * SMS from the monthly quota) and Meena Das (Critical, 300 of 800 paid, a report, SMS from the package).
 */
class Seed {
    /**
     * Computed once when the class loads, in the server's MM/dd/yyyy form with the US locale. A
     * run that crosses midnight keeps the earlier day.
     */
    static final String TODAY = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());

    static int doctor(String email, String country) throws Exception {
        return data(Backend.call("Insert_User", "Email", email, "Firstname", "Asha", "Lastname", "Rao",
                "passwd", "secret1", "Gender", "Female", "IsActive", "true", "Doctor_country", country,
                "Doctor_contact", "9876543210", "Doctor_city", "Kochi", "Doctor_state", "Kerala",
                "Doctor_address", "1 Main Road", "app_version", "1.0")).get("Id").getAsInt();
    }

    static int doctorWithData(String email) throws Exception {
        int id = doctor(email, "India");
        // buyPackage changes the backend's shared store directly. It runs while holding the store
        // object's lock, the same lock the other tests take.
        synchronized (Backend.server.store()) {
            Backend.server.store().buyPackage(id, 1);
        }
        // Ravi's treatment gets a follow-up today and a referred doctor and draws from the "Sms"
        // pool; Meena's draws from "package". The last argument is sent as priority.
        treatment(id, patient(id, "Ravi Kumar"), "Ravi Kumar", "Normal", "500", "500", TODAY, "Dr. Iyer", "", "Fever", "Sms");
        treatment(id, patient(id, "Meena Das"), "Meena Das", "Critical", "800", "300", "", "", "X-ray clear", "Cough", "package");
        return id;
    }

    static int patient(int doctor, String name) throws Exception {
        return data(Backend.call("Insert_Patient", "User_Id", "" + doctor, "date", TODAY, "Patient_name", name,
                "Patient_email", "", "Patient_country", "India", "Patient_address", "", "Patient_contact", "9000000001",
                "Patient_city", "Kochi", "Patient_state", "Kerala", "Patient_photo", "", "note", "", "age", "40"))
                .get("Patient_Id").getAsInt();
    }

    static void treatment(int doctor, int patient, String name, String status, String bill, String paid, String follow,
                          String referred, String report, String symptom, String pool) throws Exception {
        // Is_Paid is always sent as "false" and the complaint is always "Pain". The symptom
        // argument only goes into the single entry of the symptoms JSON array, and the
        // prescription is a fixed one-entry JSON array.
        Backend.call("Insert_Treat ", "Treat_date", TODAY, "Patient_Id", "" + patient, "User_Id", "" + doctor,
                "Status", status, "Counsultancyfee", bill, "bill_Amount", bill, "paid_Amount", paid, "Is_Paid", "false",
                "Follow_Date", follow, "Referred_Doctor_Name", referred, "Patient_Report_Detail", report,
                "Patient_complain", "Pain", "Patient_image", "photo", "Medicine", "", "priority", pool,
                "prescription", "[{\"medicine\":\"Paracetamol\",\"dose\":\"500mg\",\"timing\":\"1-0-1\",\"days\":\"3\",\"send\":\"true\"}]",
                "symptoms", "[{\"id\":0,\"d_id\":0,\"name\":\"" + symptom + "\",\"user_id\":\"\"}]",
                "DocNm", "Asha", "Phone", "9000000001", "doctor_country", "India", "patientName", name);
    }

    private static JsonObject data(String reply) {
        // Gson throws here if responseData is missing or empty, so a failed insert stops the
        // calling test at once.
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("responseData").get(0).getAsJsonObject();
    }
}
