/*
 * Keeps a local SQLite copy of patients, treatments, the symptoms picked per treatment and the
 * disease and symptom catalogue, and holds medicine, SMS and report tables that have only clearing
 * methods here. SQLiteOpenHelper builds the eight tables on first use and, when the version rises,
 * drops and rebuilds them all. open() stores a writable handle in the shared db field that every
 * read and write method uses, so it must come first, and close() nulls it again. Inserts replace
 * rows with the same key, and reads map cursor columns back onto the pojo types through small
 * null-aware column helpers.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsalia.mediplus.pojo.PojoPatient;
import com.galsalia.mediplus.pojo.PojoSymtomsDieases;
import com.galsalia.mediplus.pojo.PojoTreatement;
import com.galsalia.mediplus.pojo.PojoTreatements;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The local copy of the doctor's data: patients, treatments, the symptoms picked for each
 * treatment, the symptom and disease catalogue, and the medicine, SMS and report tables that are
 * emptied on logout. Call open() before and close() after the other methods.
 */
public class TreatmentDbHelper extends SQLiteOpenHelper {

    /**
     * Raising DATABASE_VERSION runs onUpgrade, which discards every stored row rather than
     * migrating it.
     */
    private static final String DATABASE_NAME = "mediplus.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_PATIENT = "patient";
    private static final String TABLE_TREATMENT = "treatment";
    private static final String TABLE_TREATMENT_SYMPTOM = "treatment_symptom";
    private static final String TABLE_SYMPTOM = "symptom";
    private static final String TABLE_DISEASE = "disease";
    private static final String TABLE_MEDICINE = "medicine";
    private static final String TABLE_SMS_DETAIL = "sms_detail";
    private static final String TABLE_REPORT = "report";

    /**
     * Turns a treatment's symptom id and name lists into JSON text for the treatment_symptom table
     * and back, since SQLite columns hold no lists.
     */
    private final Gson gson = new Gson();
    /**
     * Null until open() and again after close(); the data methods use it without a check, so
     * calling one outside that window throws NullPointerException.
     */
    private SQLiteDatabase db;

    public TreatmentDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Patient_Id is the primary key, so insertPatient with a known id replaces that row;
        // User_Id is what getPatients filters on.
        db.execSQL("CREATE TABLE " + TABLE_PATIENT + " (Patient_Id INTEGER PRIMARY KEY, User_Id INTEGER, "
                + "Patient_name TEXT, Patient_email TEXT, Patient_contact TEXT, Patient_address TEXT, "
                + "Patient_city TEXT, Patient_state TEXT, Patient_country TEXT, Patient_photo TEXT, note TEXT, age TEXT)");
        // Treat_crno is the key, and the same number keys treatment_symptom and report; amounts
        // and the fee are REAL while vitals, dates and flags are TEXT.
        db.execSQL("CREATE TABLE " + TABLE_TREATMENT + " (Treat_crno INTEGER PRIMARY KEY, account_id INTEGER, "
                + "transaction_type TEXT, Patient_Id INTEGER, Patient_name TEXT, Treat_date TEXT, SPO_two TEXT, "
                + "Remarks TEXT, Patient_temp TEXT, Patient_pulse TEXT, Patient_image TEXT, Patient_complain TEXT, "
                + "Patient_Id1 INTEGER, Patient_BP TEXT, Medicine TEXT, Counsultancyfee REAL, Advice TEXT, Status TEXT, "
                + "Referred_Doctor_Name TEXT, Referred_Hospital_Detail TEXT, Patient_Report_Detail TEXT, User_Id INTEGER, "
                + "Is_Paid TEXT, Follow_Date TEXT, paid_Amount REAL, bill_Amount REAL, symptoms_id TEXT, "
                + "Acct_details TEXT, bill_account_id TEXT, paid_account_id TEXT)");
        // One row per treatment; ids and names hold JSON arrays written by insertSymptoms, e.g.
        // ids [3,8] and names ["Fever","Cough"].
        db.execSQL("CREATE TABLE " + TABLE_TREATMENT_SYMPTOM + " (treat_crno INTEGER PRIMARY KEY, ids TEXT, names TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SYMPTOM + " (id INTEGER PRIMARY KEY, d_id INTEGER, name TEXT, user_id TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DISEASE + " (id INTEGER PRIMARY KEY, disease_name TEXT)");
        // The name itself is the key, so each medicine name can be stored once.
        db.execSQL("CREATE TABLE " + TABLE_MEDICINE + " (medicine_name TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE " + TABLE_SMS_DETAIL + " (Sms_Count INTEGER, Sms_Remaining_Count INTEGER, "
                + "Package_Count INTEGER, Package_Remaining_Count INTEGER, Last_Date TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_REPORT + " (Treat_crno INTEGER PRIMARY KEY, Patient_name TEXT, "
                + "Treat_date TEXT, bill_Amount REAL, paid_Amount REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all eight tables whatever oldVersion and newVersion are; IF EXISTS lets this run
        // even when a table was never created, and onCreate then rebuilds them empty.
        for (String table : new String[]{TABLE_PATIENT, TABLE_TREATMENT, TABLE_TREATMENT_SYMPTOM, TABLE_SYMPTOM,
                TABLE_DISEASE, TABLE_MEDICINE, TABLE_SMS_DETAIL, TABLE_REPORT}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Opens the database for reading and writing.
     */
    public TreatmentDbHelper open() throws SQLException {
        // getWritableDatabase creates the file and runs onCreate or onUpgrade on its first call;
        // its unchecked android.database.SQLException is rewrapped as the checked
        // java.sql.SQLException this method declares, keeping the message and cause.
        try {
            db = getWritableDatabase();
        } catch (android.database.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
        // Returning this allows chaining, e.g. new
        // TreatmentDbHelper(context).open().getPatients(userId).
        return this;
    }

    @Override
    public void close() {
        // super.close closes the cached database; clearing db afterwards makes any later call fail
        // at once instead of working on a closed handle.
        super.close();
        db = null;
    }

    /**
     * Writes every patient column and returns the new row id from insertWithOnConflict, which is
     * -1 when the insert fails.
     */
    public long insertPatient(PojoPatient.PatientDetail patient, int userId) {
        ContentValues values = patientValues(patient);
        values.put("Patient_Id", patient.getPatient_Id());
        values.put("User_Id", userId);
        values.put("Patient_photo", patient.getPatient_photo());
        values.put("note", patient.getNote());
        values.put("age", patient.getAge());
        return db.insertWithOnConflict(TABLE_PATIENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Changes only the columns from patientValues plus User_Id; photo, note and age keep their
     * stored values, and an unknown Patient_Id updates no row.
     */
    public void updatePatient(PojoPatient.PatientDetail patient, int userId) {
        ContentValues values = patientValues(patient);
        values.put("User_Id", userId);
        db.update(TABLE_PATIENT, values, "Patient_Id = ?", new String[]{String.valueOf(patient.getPatient_Id())});
    }

    /**
     * Holds the name, e-mail, country, contact, city, address and state shared by insert and
     * update; the callers add the id, owner and remaining fields themselves.
     */
    private ContentValues patientValues(PojoPatient.PatientDetail patient) {
        ContentValues values = new ContentValues();
        values.put("Patient_name", patient.getPatient_name());
        values.put("Patient_email", patient.getPatient_email());
        values.put("Patient_country", patient.getPatient_Country());
        values.put("Patient_contact", patient.getPatient_contact());
        values.put("Patient_city", patient.getPatient_city());
        values.put("Patient_address", patient.getPatient_address());
        values.put("Patient_state", patient.getPatient_state());
        return values;
    }

    /**
     * The patients of one user.
     */
    public List<PojoPatient.PatientDetail> getPatients(int userId) {
        // userId is bound as text; because User_Id has INTEGER affinity, SQLite compares the bound
        // value as a number, so "12" matches the stored 12.
        return readPatients(db.query(TABLE_PATIENT, null, "User_Id = ?", new String[]{String.valueOf(userId)},
                null, null, null));
    }

    public List<PojoPatient.PatientDetail> getAllPatients() {
        return readPatients(db.query(TABLE_PATIENT, null, null, null, null, null, null));
    }

    /**
     * Drains the given cursor and closes it in finally even when mapping throws, so callers hand
     * over a fresh query and must not reuse it; no rows gives an empty list.
     */
    private List<PojoPatient.PatientDetail> readPatients(Cursor cursor) {
        List<PojoPatient.PatientDetail> patients = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // PatientDetail is an inner class, so each row needs an enclosing PojoPatient
                // instance, created here and then dropped.
                PojoPatient.PatientDetail patient = new PojoPatient().new PatientDetail();
                patient.setPatient_Id(cursor.getInt(cursor.getColumnIndexOrThrow("Patient_Id")));
                patient.setUser_Id(cursor.getInt(cursor.getColumnIndexOrThrow("User_Id")));
                patient.setPatient_name(text(cursor, "Patient_name"));
                patient.setPatient_email(text(cursor, "Patient_email"));
                patient.setPatient_contact(text(cursor, "Patient_contact"));
                patient.setPatient_address(text(cursor, "Patient_address"));
                patient.setPatient_city(text(cursor, "Patient_city"));
                patient.setPatient_state(text(cursor, "Patient_state"));
                patient.setPatient_Country(text(cursor, "Patient_country"));
                patient.setPatient_photo(text(cursor, "Patient_photo"));
                patient.setNote(text(cursor, "note"));
                patient.setAge(text(cursor, "age"));
                patients.add(patient);
            }
        } finally {
            cursor.close();
        }
        return patients;
    }

    public void deleteAllPatients() {
        db.delete(TABLE_PATIENT, null, null);
    }

    /**
     * The contact number of a patient, or null when the patient is not stored.
     */
    public String getPatientPhone(String patientId) {
        // Only the contact column is fetched; the cursor is closed in finally on the return path
        // as well.
        Cursor cursor = db.query(TABLE_PATIENT, new String[]{"Patient_contact"}, "Patient_Id = ?",
                new String[]{patientId}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Copies every column of a treatment, replacing any row with the same Treat_crno, and sets
     * User_Id from the caller's userId, not from the treatment object.
     */
    public void insertTreatment(PojoTreatements.Treatment t, int userId) {
        ContentValues values = new ContentValues();
        values.put("Treat_crno", t.getTreatCrno());
        values.put("account_id", t.getAccountId());
        values.put("transaction_type", t.getTransactionType());
        values.put("Patient_Id", t.getPatientId());
        values.put("Patient_name", t.getPatientName());
        values.put("Treat_date", t.getTreatDate());
        values.put("SPO_two", t.getSPOTwo());
        values.put("Remarks", t.getRemarks());
        values.put("Patient_temp", t.getPatientTemp());
        values.put("Patient_pulse", t.getPatientPulse());
        values.put("Patient_image", t.getPatientImage());
        values.put("Patient_complain", t.getPatientComplain());
        values.put("Patient_Id1", t.getPatientId1());
        values.put("Patient_BP", t.getPatientBP());
        values.put("Medicine", t.getMedicine());
        values.put("Counsultancyfee", t.getCounsultancyfee());
        values.put("Advice", t.getAdvice());
        values.put("Status", t.getStatus());
        values.put("Referred_Doctor_Name", t.getReferredDoctorName());
        values.put("Referred_Hospital_Detail", t.getReferredHospitalDetail());
        values.put("Patient_Report_Detail", t.getPatientReportDetail());
        values.put("User_Id", userId);
        values.put("Is_Paid", t.getIsPaid());
        values.put("Follow_Date", t.getFollowDate());
        values.put("paid_Amount", t.getPaidAmount());
        values.put("bill_Amount", t.getBillAmount());
        values.put("symptoms_id", t.getSymptomsId());
        values.put("Acct_details", t.getAcctDetails());
        values.put("bill_account_id", t.getBillAccountId());
        values.put("paid_account_id", t.getPaidAccountId());
        db.insertWithOnConflict(TABLE_TREATMENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The treatments of one user, with their bill and paid account ids.
     */
    public List<PojoTreatements.Treatment> getTreatments(int userId) {
        // Rows come back in SQLite's unspecified order because the query gives no ORDER BY.
        List<PojoTreatements.Treatment> treatments = new ArrayList<>();
        Cursor cursor = db.query(TABLE_TREATMENT, null, "User_Id = ?", new String[]{String.valueOf(userId)},
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                PojoTreatements.Treatment t = new PojoTreatements.Treatment();
                // integer and decimal turn SQL NULL into null rather than 0, so a missing value
                // stays distinct from a zero.
                t.setTreatCrno(integer(cursor, "Treat_crno"));
                t.setAccountId(integer(cursor, "account_id"));
                t.setTransactionType(text(cursor, "transaction_type"));
                t.setPatientId(integer(cursor, "Patient_Id"));
                t.setPatientName(text(cursor, "Patient_name"));
                t.setTreatDate(text(cursor, "Treat_date"));
                t.setSPOTwo(text(cursor, "SPO_two"));
                t.setRemarks(text(cursor, "Remarks"));
                t.setPatientTemp(text(cursor, "Patient_temp"));
                t.setPatientPulse(text(cursor, "Patient_pulse"));
                t.setPatientImage(text(cursor, "Patient_image"));
                t.setPatientComplain(text(cursor, "Patient_complain"));
                t.setPatientId1(integer(cursor, "Patient_Id1"));
                t.setPatientBP(text(cursor, "Patient_BP"));
                t.setMedicine(text(cursor, "Medicine"));
                // Counsultancyfee is read here as a nullable Double, while paid and bill amounts
                // come back as Float through decimal.
                int fee = cursor.getColumnIndexOrThrow("Counsultancyfee");
                t.setCounsultancyfee(cursor.isNull(fee) ? null : cursor.getDouble(fee));
                t.setAdvice(text(cursor, "Advice"));
                t.setStatus(text(cursor, "Status"));
                t.setReferredDoctorName(text(cursor, "Referred_Doctor_Name"));
                t.setReferredHospitalDetail(text(cursor, "Referred_Hospital_Detail"));
                t.setPatientReportDetail(text(cursor, "Patient_Report_Detail"));
                t.setUserId(integer(cursor, "User_Id"));
                t.setIsPaid(text(cursor, "Is_Paid"));
                t.setFollowDate(text(cursor, "Follow_Date"));
                t.setPaidAmount(decimal(cursor, "paid_Amount"));
                t.setBillAmount(decimal(cursor, "bill_Amount"));
                t.setSymptomsId(text(cursor, "symptoms_id"));
                t.setAcctDetails(text(cursor, "Acct_details"));
                t.setBillAccountId(text(cursor, "bill_account_id"));
                t.setPaidAccountId(text(cursor, "paid_account_id"));
                treatments.add(t);
            }
        } finally {
            cursor.close();
        }
        return treatments;
    }

    /**
     * Writes an edited treatment over the stored row with the same Treat_crno. The fee is the bill
     * amount, as the edit sends it.
     */
    public void updateTreatement(PojoTreatement.TreatementDetail d, int userId) {
        // Only the listed columns change; account_id, transaction_type, Patient_Id1, symptoms_id,
        // Acct_details and the two account id columns keep their stored values.
        ContentValues values = new ContentValues();
        values.put("Patient_Id", d.getPatient_Id());
        values.put("Patient_name", d.getPatient_name());
        values.put("Treat_date", d.getTreat_date());
        values.put("SPO_two", d.getSPO_two());
        values.put("Remarks", d.getRemarks());
        values.put("Patient_temp", d.getPatient_temp());
        values.put("Patient_pulse", d.getPatient_pulse());
        values.put("Patient_image", d.getPatient_image());
        values.put("Patient_complain", d.getPatient_complain());
        values.put("Patient_BP", d.getPatient_BP());
        values.put("Medicine", d.getMedicine());
        values.put("Counsultancyfee", toFloat(d.getBill_Amount()));
        values.put("Advice", d.getAdvice());
        values.put("Status", d.getStatus());
        values.put("Referred_Doctor_Name", d.getReferred_Doctor_Name());
        values.put("Referred_Hospital_Detail", d.getReferred_Hospital_Detail());
        values.put("Patient_Report_Detail", d.getPatient_Report_Detail());
        values.put("User_Id", userId);
        values.put("Is_Paid", d.is_Paid());
        values.put("Follow_Date", d.getFollow_Date());
        // Amounts arrive as text and go through toFloat, so a value such as "abc" or "" is stored
        // as NULL.
        values.put("paid_Amount", toFloat(d.getPaid_Amount()));
        values.put("bill_Amount", toFloat(d.getBill_Amount()));
        // Matches on Treat_crno only; when no row has that number nothing is written and no error
        // is raised.
        db.update(TABLE_TREATMENT, values, "Treat_crno = ?", new String[]{String.valueOf(d.getTreat_crno())});
    }

    public void clearTreatments() {
        db.delete(TABLE_TREATMENT, null, null);
    }

    /**
     * Stores the symptoms picked for each treatment, keyed by its Treat_crno.
     */
    public void insertSymptoms(List<PojoTreatements.Symptom> symptoms) {
        // Each entry becomes one row, and a later entry with the same Treat_crno replaces an
        // earlier one; rows are written one statement at a time, outside any transaction.
        for (PojoTreatements.Symptom symptom : symptoms) {
            ContentValues values = new ContentValues();
            values.put("treat_crno", symptom.getTreatCrno());
            // Gson writes a list such as [3, 8] as "[3,8]"; a null list is written as the text
            // null and reads back as null.
            values.put("ids", gson.toJson(symptom.getId()));
            values.put("names", gson.toJson(symptom.getName()));
            db.insertWithOnConflict(TABLE_TREATMENT_SYMPTOM, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Loads every stored symptom row into a map keyed by Treat_crno, the key the list adapter
     * looks up per treatment; treatments without a row get no entry.
     */
    public HashMap<Integer, PojoTreatements.Symptom> getSymptomsMap() {
        HashMap<Integer, PojoTreatements.Symptom> map = new HashMap<>();
        Cursor cursor = db.query(TABLE_TREATMENT_SYMPTOM, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                PojoTreatements.Symptom symptom = new PojoTreatements.Symptom();
                symptom.setTreatCrno(integer(cursor, "treat_crno"));
                // The TypeToken carries the element type, so Gson builds a List of Integer;
                // without it, JSON numbers would come back as Doubles.
                symptom.setId(gson.<List<Integer>>fromJson(text(cursor, "ids"), new TypeToken<List<Integer>>() {
                }.getType()));
                symptom.setName(gson.<List<String>>fromJson(text(cursor, "names"), new TypeToken<List<String>>() {
                }.getType()));
                map.put(symptom.getTreatCrno(), symptom);
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    public void clearSymptoms() {
        db.delete(TABLE_TREATMENT_SYMPTOM, null, null);
    }

    /**
     * Replaces the disease and symptom catalogue with the given lists.
     */
    public void replaceCatalogue(List<PojoSymtomsDieases.Disease> diseases, List<PojoSymtomsDieases.Symptom> symptoms) {
        // Deleting and reinserting inside one transaction means an exception part way leaves the
        // old catalogue in place, because endTransaction rolls back unless
        // setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
            db.delete(TABLE_DISEASE, null, null);
            db.delete(TABLE_SYMPTOM, null, null);
            for (PojoSymtomsDieases.Disease disease : diseases) {
                ContentValues values = new ContentValues();
                values.put("id", disease.getId());
                values.put("disease_name", disease.getDiseaseName());
                // CONFLICT_REPLACE lets a repeated id in the input keep its last entry instead of
                // failing the whole batch.
                db.insertWithOnConflict(TABLE_DISEASE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            for (PojoSymtomsDieases.Symptom symptom : symptoms) {
                ContentValues values = new ContentValues();
                values.put("id", symptom.getId());
                values.put("d_id", symptom.getDId());
                values.put("name", symptom.getName());
                values.put("user_id", symptom.getUserId());
                db.insertWithOnConflict(TABLE_SYMPTOM, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Stays the last step in the try block: reaching it is what lets endTransaction
            // commit.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The symptoms of the catalogue, as the treatment form's symptom chips offer them.
     */
    public List<PojoSymtomsDieases.Symptom> getCatalogueSymptoms() {
        List<PojoSymtomsDieases.Symptom> symptoms = new ArrayList<>();
        // Ordered by name under SQLite's default BINARY collation, so capitals sort before lower
        // case, e.g. "Zinc" before "ache".
        Cursor cursor = db.query(TABLE_SYMPTOM, null, null, null, null, null, "name");
        try {
            while (cursor.moveToNext()) {
                PojoSymtomsDieases.Symptom symptom = new PojoSymtomsDieases.Symptom(text(cursor, "name"), "");
                // id and d_id are read as long to match the setters used by replaceCatalogue's
                // source objects.
                symptom.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                symptom.setDId(cursor.getLong(cursor.getColumnIndexOrThrow("d_id")));
                symptom.setUserId(text(cursor, "user_id"));
                symptoms.add(symptom);
            }
        } finally {
            cursor.close();
        }
        return symptoms;
    }

    public void clearMedicines() {
        db.delete(TABLE_MEDICINE, null, null);
    }

    public void clearSmsDetails() {
        db.delete(TABLE_SMS_DETAIL, null, null);
    }

    public void clearReports() {
        db.delete(TABLE_REPORT, null, null);
    }

    /**
     * getColumnIndexOrThrow raises IllegalArgumentException for a missing column, so a schema
     * mismatch fails loudly instead of reading the wrong index.
     */
    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static Integer integer(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    /**
     * Reads the REAL column as float, so precision beyond about seven digits is lost, e.g.
     * 1234567.89 comes back as 1234567.9.
     */
    private static Float decimal(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getFloat(index);
    }

    /**
     * An amount typed as text, or null when it is empty or no number.
     */
    private static Float toFloat(String amount) {
        try {
            // Float.valueOf trims spaces and accepts forms such as " 250.5 " or "1e3"; it throws
            // NumberFormatException for "" or "12abc" and NullPointerException for null, and both
            // cases return null.
            return Float.valueOf(amount);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
