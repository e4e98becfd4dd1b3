// Stand-in for the app's backend: the data it keeps in memory, with the catalogue it ships.
package mediplus.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Everything the server knows. Not thread-safe on its own: the server locks it per request. */
public class BackendStore {

    /** SMS each doctor may send per calendar month. */
    public static final int MONTHLY_SMS = 50;
    /** SMS packages for sale: id, name, SMS count, price, validity in days. */
    static final Object[][] PACKAGES = {
            {1, "Starter", 100, "99", 30},
            {2, "Clinic", 500, "399", 90},
            {3, "Hospital", 1000, "699", 180}};
    /** Disease catalogue; a disease's id is its index + 1. */
    static final String[] DISEASES = {"Common cold", "Influenza", "Gastroenteritis", "Hypertension", "Migraine"};
    /** Symptom catalogue: disease id, symptom name; a symptom's id is its index + 1. */
    static final Object[][] SYMPTOMS = {
            {1, "Runny nose"}, {1, "Sneezing"}, {1, "Sore throat"}, {2, "Fever"}, {2, "Body ache"},
            {2, "Cough"}, {3, "Vomiting"}, {3, "Diarrhoea"}, {3, "Abdominal pain"}, {4, "Dizziness"},
            {4, "Chest pain"}, {5, "Headache"}, {5, "Nausea"}};

    public static class Doctor {
        public int id;
        public boolean active = true;
        public String email, password, firstName = "", lastName = "", gender = "", date = "", state = "",
                country = "", contact = "", city = "", address = "", token = "", appVersion = "",
                name = "", photo = "", exp = "", degree = "", clinic = "";
    }

    public static class Patient {
        public int id, userId;
        public LocalDate created;
        public String name = "", email = "", contact = "", address = "", city = "", state = "", country = "",
                note = "", age = "", photo = "", date = "";
    }

    public static class Treatment {
        public int crno, userId, patientId, billAccountId, paidAccountId;
        public LocalDate created;
        /** The form values as sent, under the key names of the treatment list. */
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** The prescription rows as sent (JSON array text). */
        public String prescription = "[]";
        public final List<Symptom> symptoms = new ArrayList<>();

        public String get(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }

        /** The treatment date, or the day it was stored when the date sent cannot be read. */
        public LocalDate date() {
            LocalDate date = parseDate(get("Treat_date"));
            return date == null ? created : date;
        }

        public double bill() {
            return amount(get("bill_Amount"));
        }

        public double paid() {
            return amount(get("paid_Amount"));
        }
    }

    public static class Symptom {
        public long id, diseaseId;
        public String name, userId;
    }

    public static class Medicine {
        public int id, userId;
        public String name;
    }

    /** A package a doctor bought. */
    public static class Purchase {
        public int userId, packageId, count, remaining;
        public LocalDate lastDate;
    }

    /** An SMS the server sent, and the pool ("Sms" = monthly quota, "package") it was paid from. */
    public static class Sms {
        public int userId;
        public LocalDate date;
        public String phone, text, pool;
    }

    public final Map<Integer, Doctor> doctors = new LinkedHashMap<>();
    public final Map<Integer, Patient> patients = new LinkedHashMap<>();
    public final Map<Integer, Treatment> treatments = new LinkedHashMap<>();
    public final List<Symptom> symptoms = new ArrayList<>();
    public final List<Medicine> medicines = new ArrayList<>();
    public final List<Purchase> purchases = new ArrayList<>();
    public final List<Sms> smsSent = new ArrayList<>();
    /** Uploaded photos by file name. */
    public final Map<String, byte[]> photos = new LinkedHashMap<>();
    int nextDoctor = 1, nextPatient = 1, nextTreatment = 1, nextAccount = 1, nextMedicine = 1;

    public BackendStore() {
        for (int i = 0; i < SYMPTOMS.length; i++) {
            Symptom symptom = new Symptom();
            symptom.id = i + 1;
            symptom.diseaseId = (Integer) SYMPTOMS[i][0];
            symptom.name = (String) SYMPTOMS[i][1];
            symptom.userId = "";
            symptoms.add(symptom);
        }
    }

    public Doctor doctorByEmail(String email) {
        for (Doctor doctor : doctors.values()) {
            if (doctor.email.equalsIgnoreCase(email.trim())) return doctor;
        }
        return null;
    }

    /** Monthly SMS left to the doctor in the month of today. */
    public int smsRemaining(int userId) {
        LocalDate today = LocalDate.now();
        int used = 0;
        for (Sms sms : smsSent) {
            if (sms.userId == userId && sms.pool.equals("Sms") && sms.date.getYear() == today.getYear()
                    && sms.date.getMonth() == today.getMonth()) used++;
        }
        return Math.max(0, MONTHLY_SMS - used);
    }

    /** The doctor's packages still valid today, oldest first. */
    public List<Purchase> activePurchases(int userId) {
        List<Purchase> active = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.userId == userId && !purchase.lastDate.isBefore(LocalDate.now())) active.add(purchase);
        }
        return active;
    }

    /** Gives the doctor a package from the catalogue, as a purchase would. */
    public Purchase buyPackage(int userId, int packageId) {
        for (Object[] offer : PACKAGES) {
            if ((Integer) offer[0] == packageId) {
                Purchase purchase = new Purchase();
                purchase.userId = userId;
                purchase.packageId = packageId;
                purchase.count = purchase.remaining = (Integer) offer[2];
                purchase.lastDate = LocalDate.now().plusDays((Integer) offer[4]);
                purchases.add(purchase);
                return purchase;
            }
        }
        throw new IllegalArgumentException("no package " + packageId);
    }

    private static final DateTimeFormatter[] DATE_FORMATS = {
            formatter("M/d/uuuu"), formatter("uuuu-M-d"), formatter("d-M-uuuu"), formatter("d/M/uuuu"),
            formatter("uuuu/M/d"), formatter("d MMM uuuu"), formatter("MMM d, uuuu"), formatter("d-MMM-uuuu")};

    private static DateTimeFormatter formatter(String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).withResolverStyle(ResolverStyle.STRICT);
    }

    /** Reads a date in any of the usual forms (month first where it is ambiguous); null if none fits. */
    public static LocalDate parseDate(String text) {
        if (text == null) return null;
        String value = text.trim();
        for (int attempt = 0; attempt < 2 && !value.isEmpty(); attempt++) {
            for (DateTimeFormatter format : DATE_FORMATS) {
                try {
                    return LocalDate.parse(value, format);
                } catch (RuntimeException e) {
                    // try the next form
                }
            }
            value = value.split("[ T]")[0]; // a date with a time after it
        }
        return null;
    }

    static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
