// Stand-in for the app's backend: answers the app's form POSTs from the data in a BackendStore.
package mediplus.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import mediplus.server.BackendStore.Doctor;
import mediplus.server.BackendStore.Medicine;
import mediplus.server.BackendStore.Patient;
import mediplus.server.BackendStore.Purchase;
import mediplus.server.BackendStore.Sms;
import mediplus.server.BackendStore.Symptom;
import mediplus.server.BackendStore.Treatment;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * An HTTP server on 127.0.0.1 that takes a form POST at /&lt;method name&gt; and answers with the
 * envelope {responseCode, responseMessage, responseType, responseData}.
 */
public class BackendServer {

    /** Treatment keys as the list replies name them; the update call sends some under another name. */
    private static final String[] TREAT_KEYS = {"Treat_date", "SPO_two", "Remarks", "Patient_temp", "Patient_pulse",
            "Patient_image", "Patient_complain", "Patient_BP", "Medicine", "Counsultancyfee", "Advice", "Status",
            "Referred_Doctor_Name", "Referred_Hospital_Detail", "Patient_Report_Detail", "Follow_Date",
            "bill_Amount", "paid_Amount"};
    private static final Map<String, String> UPDATE_NAMES = Map.of("Patient_pulse", "Treat_pulse",
            "Referred_Doctor_Name", "ReferredName", "Referred_Hospital_Detail", "Hospital_Detail",
            "Patient_Report_Detail", "Report_Detail");
    private static final String NO_RECORD = "No Record Found";

    private final HttpServer http;
    private final BackendStore store = new BackendStore();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile String version = "1.0";
    private volatile boolean forced;
    private volatile String smtpHost = "127.0.0.1";
    private volatile int smtpPort = 3025;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The data kept so far; read it under synchronized (store) while the app may be calling. */
    public BackendStore store() {
        return store;
    }

    /** The version Get_Version reports, and whether updating to it is forced. */
    public void setVersion(String version, boolean forced) {
        this.version = version;
        this.forced = forced;
    }

    /** Where Forgot_Password sends its mail (default 127.0.0.1:3025). */
    public void setSmtp(String host, int port) {
        smtpHost = host;
        smtpPort = port;
    }

    /** Starts the SMTP stand-in on 127.0.0.1:3025, with the account the app's SendMail logs in with. */
    public static GreenMail startMail() {
        GreenMail mail = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
        mail.start();
        mail.setUser("mediplus@localhost", "mediplus@localhost", "password"); // the app's smtp_user / smtp_password
        return mail;
    }

    /** Starts SMTP on 127.0.0.1:3025 and the server on the port given (default 18080) until killed. */
    public static void main(String[] args) throws IOException {
        GreenMail mail = startMail();
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            mail.stop();
        }));
        System.out.println("backend on http://127.0.0.1:" + server.port() + "/, SMTP on 127.0.0.1:3025");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String method = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8).trim();
        Map<String, String> params = new HashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Map<String, Object> reply;
        synchronized (store) {
            reply = answer(method, params);
        }
        int status = 200;
        if (reply == null) {
            status = 404;
            reply = envelope(0, "Unknown method", "");
        }
        reply.put("responseType", method);
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String method, Map<String, String> p) {
        switch (method) {
            case "Get_User": return getUser(p);
            case "Insert_User": return insertUser(p);
            case "Forgot_Password": return forgotPassword(p);
            case "Get_Version": return ok(List.of(row("version", version, "isForceful", String.valueOf(forced))));
            case "GetPatientDataCount": return patientDataCount(p);
            case "Get_DoctorMaster": return getDoctor(p);
            case "Update_Doctor": return updateDoctor(p);
            case "Update_UserPassword": return updatePassword(p);
            case "Get_Patient": return getPatients(p);
            case "Delete_Patient": return deletePatient(p);
            case "Insert_Patient": return insertPatient(p);
            case "Update_Patient": return updatePatient(p);
            case "Get_TreatMaster": return treatmentList(treatmentsOf(num(p, "User_Id")), true);
            case "Delete_Treat": return deleteTreatment(p);
            case "Get_SymptomsDisease": return symptomsAndDiseases(p);
            case "Insert_Treat": return saveTreatment(p, false);
            case "Update_Treat": return saveTreatment(p, true);
            case "Get_MonthPatientDataFromDate": return monthData(p);
            case "Get_Patient_FromDashboard": return searchTreatments(p);
            case "Get_Daily_Report": return report(p, v(p, "Date"), v(p, "Date"));
            case "Get_Monthly_Report": return report(p, v(p, "DateFrom"), v(p, "DateTo"));
            case "UploadPhotoServer": return uploadPhoto(p);
            case "Get_Medicine": return getMedicines(p);
            case "Insert_Medicine": return insertMedicine(p);
            case "Get_Package": return packages();
            case "Get_SmsDetail": return smsDetail(p);
            default: return null;
        }
    }

    // ---- doctors ----

    private Map<String, Object> getUser(Map<String, String> p) {
        if (v(p, "Email").trim().isEmpty() || v(p, "password").isEmpty())
            return envelope(2, "Error in data", List.of(message("Email and password are required")));
        Doctor doctor = store.doctorByEmail(v(p, "Email"));
        if (doctor == null || !doctor.password.equals(v(p, "password")))
            return ok(List.of(message("Invalid email or password")));
        if (!doctor.active) return envelope(3, "Authentication failed", List.of(message("Account is not active")));
        if (p.containsKey("app_version")) doctor.appVersion = v(p, "app_version");
        return ok(List.of(loginRow(doctor), loginRow(doctor)));
    }

    private Map<String, Object> insertUser(Map<String, String> p) {
        String email = v(p, "Email").trim();
        if (email.isEmpty() || v(p, "passwd").isEmpty() || v(p, "Firstname").trim().isEmpty())
            return envelope(2, "Error in data", List.of(message("Email, first name and password are required")));
        if (store.doctorByEmail(email) != null) return ok(List.of(message("Email Already Exists")));
        Doctor d = new Doctor();
        d.id = store.nextDoctor++;
        d.email = email;
        d.password = v(p, "passwd");
        d.firstName = v(p, "Firstname").trim();
        d.lastName = v(p, "Lastname").trim();
        d.name = d.firstName;
        d.gender = v(p, "Gender");
        d.active = !v(p, "IsActive").equalsIgnoreCase("false");
        d.date = v(p, "date");
        d.state = v(p, "Doctor_state");
        d.country = v(p, "Doctor_country");
        d.contact = v(p, "Doctor_contact");
        d.city = v(p, "Doctor_city");
        d.address = v(p, "Doctor_address");
        d.token = v(p, "token_id");
        d.appVersion = v(p, "app_version");
        store.doctors.put(d.id, d);
        return ok(List.of(loginRow(d), loginRow(d)));
    }

    private Map<String, Object> forgotPassword(Map<String, String> p) {
        Doctor doctor = store.doctorByEmail(v(p, "Email"));
        if (doctor == null) return envelope(2, "Email id not found", List.of());
        try {
            sendMail(doctor.email, "Your password", "Dear " + doctor.firstName + ",\n\nYour password is: "
                    + doctor.password + "\n");
        } catch (MessagingException e) {
            return envelope(0, "Failure", List.of(message("Mail not sent: " + e.getMessage())));
        }
        return ok(List.of());
    }

    private void sendMail(String to, String subject, String text) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", smtpHost);
        props.put("mail.smtp.port", String.valueOf(smtpPort));
        props.put("mail.smtp.connectiontimeout", "5000");
        props.put("mail.smtp.timeout", "5000");
        MimeMessage mail = new MimeMessage(Session.getInstance(props));
        mail.setFrom(new InternetAddress("no-reply@localhost"));
        mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        mail.setSubject(subject);
        mail.setText(text);
        Transport.send(mail);
    }

    private Map<String, Object> getDoctor(Map<String, String> p) {
        Doctor doctor = store.doctors.get(num(p, "User_Id"));
        return ok(List.of(doctor == null ? message(NO_RECORD) : profileRow(doctor)));
    }

    private Map<String, Object> updateDoctor(Map<String, String> p) {
        Doctor d = store.doctors.get(num(p, "User_id"));
        if (d == null) return envelope(0, "Failure", List.of(message("Doctor not found")));
        d.state = p.containsKey("Doctor_state") ? v(p, "Doctor_state") : d.state;
        d.photo = p.containsKey("Doctor_photo") ? v(p, "Doctor_photo") : d.photo;
        d.name = p.containsKey("Doctor_name") ? v(p, "Doctor_name") : d.name;
        d.exp = p.containsKey("Doctor_exp") ? v(p, "Doctor_exp") : d.exp;
        d.degree = p.containsKey("Doctor_degree") ? v(p, "Doctor_degree") : d.degree;
        d.country = p.containsKey("Doctor_country") ? v(p, "Doctor_country") : d.country;
        d.contact = p.containsKey("Doctor_contact") ? v(p, "Doctor_contact") : d.contact;
        d.city = p.containsKey("Doctor_city") ? v(p, "Doctor_city") : d.city;
        d.address = p.containsKey("Doctor_address") ? v(p, "Doctor_address") : d.address;
        d.clinic = p.containsKey("Clinic_name") ? v(p, "Clinic_name") : d.clinic;
        d.gender = p.containsKey("Gender") ? v(p, "Gender") : d.gender;
        d.active = p.containsKey("IsActive") ? !v(p, "IsActive").equalsIgnoreCase("false") : d.active;
        return ok(List.of(profileRow(d)));
    }

    private Map<String, Object> updatePassword(Map<String, String> p) {
        Doctor doctor = store.doctors.get(num(p, "uid"));
        if (doctor == null || v(p, "newpasswd").trim().isEmpty()) return envelope(0, "Failure", "");
        doctor.password = v(p, "newpasswd").trim();
        return ok("Password updated");
    }

    private Map<String, Object> loginRow(Doctor d) {
        return row("Id", d.id, "Firstname", d.firstName, "Email", d.email, "passwd", d.password, "Gender", d.gender,
                "IsActive", d.active, "Doctor_country", d.country, "Doctor_email", d.email, "User_id", d.id);
    }

    private Map<String, Object> profileRow(Doctor d) {
        return row("date", d.date, "Doctor_id", d.id, "userId", d.id, "Doctor_state", d.state, "Gender", d.gender,
                "Id", String.valueOf(d.id), "IsActive", String.valueOf(d.active), "Doctor_photo", d.photo,
                "Doctor_name", d.name, "Doctor_exp", d.exp, "profileLastName", d.lastName, "Doctor_email", d.email,
                "Doctor_degree", d.degree, "Doctor_country", d.country, "Doctor_contact", d.contact,
                "Doctor_city", d.city, "Doctor_address", d.address, "Clinic_name", d.clinic, "Doctorid", d.id);
    }

    // ---- patients ----

    private Map<String, Object> getPatients(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Patient patient : store.patients.values()) {
            if (patient.userId == num(p, "User_Id")) rows.add(patientRow(patient));
        }
        return ok(rows.isEmpty() ? List.of(message(NO_RECORD)) : rows);
    }

    private Map<String, Object> deletePatient(Map<String, String> p) {
        return store.patients.remove(num(p, "Patient_ID")) == null ? envelope(0, "Failure", List.of()) : ok(List.of());
    }

    private Map<String, Object> insertPatient(Map<String, String> p) {
        // The full form sends note and age and wants the new patient back; the quick add wants a text.
        boolean fullForm = p.containsKey("note") || p.containsKey("age");
        if (v(p, "Patient_name").trim().isEmpty() || !store.doctors.containsKey(num(p, "User_Id")))
            return fullForm ? envelope(0, "Failure", List.of()) : envelope(0, "Failure", "Patient name is required");
        Patient patient = new Patient();
        patient.id = store.nextPatient++;
        patient.userId = num(p, "User_Id");
        patient.date = v(p, "date");
        LocalDate date = BackendStore.parseDate(patient.date);
        patient.created = date == null ? LocalDate.now() : date;
        fillPatient(patient, p);
        store.patients.put(patient.id, patient);
        return fullForm ? ok(List.of(patientRow(patient))) : ok("Data inserted successfully");
    }

    private Map<String, Object> updatePatient(Map<String, String> p) {
        Patient patient = store.patients.get(num(p, "Patientid"));
        if (patient == null) return envelope(0, "Failure", "Patient not found");
        fillPatient(patient, p);
        return ok("Data updated successfully");
    }

    private static void fillPatient(Patient pt, Map<String, String> p) {
        pt.name = p.containsKey("Patient_name") ? v(p, "Patient_name").trim() : pt.name;
        pt.email = p.containsKey("Patient_email") ? v(p, "Patient_email") : pt.email;
        pt.contact = p.containsKey("Patient_contact") ? v(p, "Patient_contact") : pt.contact;
        pt.address = p.containsKey("Patient_address") ? v(p, "Patient_address") : pt.address;
        pt.city = p.containsKey("Patient_city") ? v(p, "Patient_city") : pt.city;
        pt.state = p.containsKey("Patient_state") ? v(p, "Patient_state") : pt.state;
        pt.country = p.containsKey("Patient_country") ? v(p, "Patient_country") : pt.country;
        pt.note = p.containsKey("note") ? v(p, "note") : pt.note;
        pt.age = p.containsKey("age") ? v(p, "age") : pt.age;
        pt.photo = p.containsKey("Patient_photo") ? v(p, "Patient_photo") : pt.photo;
    }

    private static Map<String, Object> patientRow(Patient pt) {
        return row("Patient_Id", pt.id, "User_Id", pt.userId, "Patient_name", pt.name, "Patient_email", pt.email,
                "Patient_country", pt.country, "Patient_contact", pt.contact, "Patient_city", pt.city,
                "Patient_state", pt.state, "Patient_address", pt.address, "Patient_photo", pt.photo, "note", pt.note,
                "age", pt.age, "date", pt.date);
    }

    // ---- treatments ----

    private List<Treatment> treatmentsOf(int userId) {
        List<Treatment> list = new ArrayList<>();
        for (Treatment treatment : store.treatments.values()) {
            if (treatment.userId == userId) list.add(treatment);
        }
        return list;
    }

    private List<Treatment> treatmentsBetween(int userId, LocalDate from, LocalDate to) {
        List<Treatment> list = new ArrayList<>();
        for (Treatment treatment : treatmentsOf(userId)) {
            if (!treatment.date().isBefore(from) && !treatment.date().isAfter(to)) list.add(treatment);
        }
        return list;
    }

    /** {treatment: [...], symptoms: [{id: [...], name: [...], treat_crno}]}, newest first. */
    private Map<String, Object> treatmentList(List<Treatment> list, boolean noRecordRow) {
        List<Object> rows = new ArrayList<>(), symptoms = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Treatment t = list.get(i);
            rows.add(treatmentRow(t));
            List<Long> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Symptom s : t.symptoms) {
                ids.add(s.id);
                names.add(s.name);
            }
            symptoms.add(row("id", ids, "name", names, "treat_crno", t.crno));
        }
        if (rows.isEmpty() && noRecordRow) rows.add(message(NO_RECORD));
        return ok(row("treatment", rows, "symptoms", symptoms));
    }

    private Map<String, Object> treatmentRow(Treatment t) {
        Map<String, Object> r = new LinkedHashMap<>(t.fields);
        Patient patient = store.patients.get(t.patientId);
        List<String> symptomIds = new ArrayList<>();
        for (Symptom s : t.symptoms) symptomIds.add(String.valueOf(s.id));
        r.putAll(row("Treat_crno", t.crno, "Patient_Id", t.patientId, "Patient_Id1", t.patientId,
                "patient_id", String.valueOf(t.patientId), "User_Id", t.userId,
                "Patient_name", patient != null ? patient.name : t.get("patientName"),
                "Counsultancyfee", number(BackendStore.amount(t.get("Counsultancyfee"))),
                "bill_Amount", number(t.bill()), "paid_Amount", number(t.paid()),
                "Is_Paid", String.valueOf(t.bill() - t.paid() <= 0), "symptoms_id", String.join(",", symptomIds),
                "account_id", t.billAccountId, "transaction_type", "bill",
                "Acct_details", "Bill:" + t.billAccountId + ",Paid:" + t.paidAccountId,
                "billAccountId", String.valueOf(t.billAccountId), "paidAccountId", String.valueOf(t.paidAccountId)));
        r.remove("patientName");
        return r;
    }

    private Map<String, Object> deleteTreatment(Map<String, String> p) {
        return store.treatments.remove(num(p, "Treat_crno")) == null
                ? envelope(0, "Failure", List.of(message("fail"))) : ok(List.of());
    }

    private Map<String, Object> saveTreatment(Map<String, String> p, boolean update) {
        int userId = num(p, "User_Id");
        Treatment t = update ? store.treatments.get(num(p, "Treat_crno")) : null;
        if (!store.doctors.containsKey(userId) || (update && (t == null || t.userId != userId)))
            return envelope(0, "Failure", List.of(message("Treatment not saved")));
        if (t == null) {
            t = new Treatment();
            t.crno = store.nextTreatment++;
            t.userId = userId;
            t.created = LocalDate.now();
            t.billAccountId = store.nextAccount++;
            t.paidAccountId = store.nextAccount++;
            store.treatments.put(t.crno, t);
        }
        for (String key : TREAT_KEYS) {
            String sent = p.containsKey(key) ? p.get(key) : p.get(UPDATE_NAMES.get(key));
            if (sent != null) t.fields.put(key, sent.equals("null") ? "" : sent);
        }
        t.patientId = p.containsKey("Patient_Id") ? num(p, "Patient_Id") : t.patientId;
        if (p.containsKey("patientName")) t.fields.put("patientName", v(p, "patientName"));
        if (p.containsKey("prescription")) t.prescription = v(p, "prescription").isEmpty() ? "[]" : v(p, "prescription");
        if (p.containsKey("symptoms")) {
            t.symptoms.clear();
            List<Map<String, Object>> sent = gson.fromJson(v(p, "symptoms").isEmpty() ? "[]" : v(p, "symptoms"),
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
            for (Map<String, Object> s : sent) {
                String name = s.get("name") == null ? "" : s.get("name").toString().trim();
                if (!name.isEmpty()) t.symptoms.add(catalogueSymptom(name, s.get("d_id"), userId));
            }
        }
        List<Map<String, Object>> prescription = gson.fromJson(t.prescription,
                new TypeToken<List<Map<String, Object>>>() {}.getType());
        List<String> toSend = new ArrayList<>();
        for (Map<String, Object> line : prescription) {
            if ("true".equals(String.valueOf(line.get("send"))))
                toSend.add(line.get("medicine") + " " + line.get("dose") + ", " + line.get("timing") + ", "
                        + line.get("days") + " days");
        }
        if (!toSend.isEmpty() && !v(p, "Phone").trim().isEmpty()) {
            sendSms(userId, v(p, "Phone").trim(), v(p, "priority"), "Dr. " + v(p, "DocNm") + " for "
                    + treatmentRow(t).get("Patient_name") + ": " + String.join("; ", toSend));
        }
        LocalDate today = LocalDate.now();
        return ok(countRows(userId, today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth())));
    }

    /** The catalogue symptom of that name the doctor can see, added to the doctor's own ones if new. */
    private Symptom catalogueSymptom(String name, Object diseaseId, int userId) {
        for (Symptom s : store.symptoms) {
            if (s.name.equalsIgnoreCase(name) && (s.userId.isEmpty() || s.userId.equals(String.valueOf(userId)))) return s;
        }
        Symptom s = new Symptom();
        s.id = store.symptoms.size() + 1;
        s.diseaseId = diseaseId instanceof Number ? ((Number) diseaseId).longValue() : 0;
        s.name = name;
        s.userId = String.valueOf(userId);
        store.symptoms.add(s);
        return s;
    }

    /** Sends from the pool asked for ("Sms" or "package"), or from the other one when it is used up. */
    private void sendSms(int userId, String phone, String priority, String text) {
        List<Purchase> packages = new ArrayList<>();
        for (Purchase purchase : store.activePurchases(userId)) if (purchase.remaining > 0) packages.add(purchase);
        boolean monthly = store.smsRemaining(userId) > 0;
        String pool = priority.equalsIgnoreCase("package") ? (!packages.isEmpty() ? "package" : monthly ? "Sms" : null)
                : (monthly ? "Sms" : !packages.isEmpty() ? "package" : null);
        if (pool == null) return;
        if (pool.equals("package")) packages.get(0).remaining--;
        Sms sms = new Sms();
        sms.userId = userId;
        sms.date = LocalDate.now();
        sms.phone = phone;
        sms.text = text;
        sms.pool = pool;
        store.smsSent.add(sms);
    }

    private Map<String, Object> symptomsAndDiseases(Map<String, String> p) {
        List<Object> symptoms = new ArrayList<>(), diseases = new ArrayList<>();
        for (Symptom s : store.symptoms) {
            if (s.userId.isEmpty() || s.userId.equals(String.valueOf(num(p, "user_id"))))
                symptoms.add(row("id", s.id, "d_id", s.diseaseId, "name", s.name, "user_id", s.userId));
        }
        for (int i = 0; i < BackendStore.DISEASES.length; i++)
            diseases.add(row("id", i + 1, "disease_name", BackendStore.DISEASES[i]));
        return ok(row("symptoms", symptoms, "disease", diseases));
    }

    // ---- dashboard, search and reports ----

    private Map<String, Object> patientDataCount(Map<String, String> p) {
        int userId = num(p, "User_Id");
        if (!store.doctors.containsKey(userId)) return envelope(0, "Failure", List.of(message(NO_RECORD)));
        LocalDate[] range = range(v(p, "DateFrom"), v(p, "DateTo"));
        return ok(countRows(userId, range[0], range[1]));
    }

    /** Twelve rows, each with every count of the range (the screens read different rows). */
    private List<Object> countRows(int userId, LocalDate from, LocalDate to) {
        int days = (int) Math.min(Math.max(ChronoUnit.DAYS.between(from, to) + 1, 1), 366);
        long[] collection = new long[days], unpaid = new long[days];
        int follow = 0, normal = 0, critical = 0, referred = 0, withReport = 0, patients = 0;
        List<Treatment> treatments = treatmentsBetween(userId, from, to);
        for (Treatment t : treatments) {
            int day = (int) Math.min(ChronoUnit.DAYS.between(from, t.date()), days - 1);
            collection[day] += Math.round(t.paid());
            unpaid[day] += Math.round(t.bill() - t.paid());
            follow += LocalDate.now().equals(BackendStore.parseDate(t.get("Follow_Date"))) ? 1 : 0;
            normal += t.get("Status").equalsIgnoreCase("Normal") ? 1 : 0;
            critical += t.get("Status").equalsIgnoreCase("Critical") ? 1 : 0;
            referred += t.get("Referred_Doctor_Name").trim().isEmpty() ? 0 : 1;
            withReport += t.get("Patient_Report_Detail").trim().isEmpty() ? 0 : 1;
        }
        for (Patient patient : store.patients.values()) {
            if (patient.userId == userId && !patient.created.isBefore(from) && !patient.created.isAfter(to)) patients++;
        }
        int packageCount = 0, packageRemaining = 0;
        for (Purchase purchase : store.activePurchases(userId)) {
            packageCount += purchase.count;
            packageRemaining += purchase.remaining;
        }
        Map<String, Object> counts = row("MonthPatient", patients, "MonthCollection", collection, "MonthFollow", follow,
                "MonthNormal", normal, "MonthCritical", critical, "MonthTreated", treatments.size(),
                "MonthUnpaid", unpaid, "MonthReferred", referred, "MonthReport", withReport,
                "Sms_Count", BackendStore.MONTHLY_SMS, "Sms_Remaining_Count", store.smsRemaining(userId),
                "Package_Count", packageCount, "Package_Remaining_Count", packageRemaining,
                "DoctorCountry", store.doctors.get(userId).country);
        return Collections.nCopies(12, counts);
    }

    private Map<String, Object> monthData(Map<String, String> p) {
        int userId = num(p, "User_Id");
        LocalDate[] range = range(v(p, "DateFrom"), v(p, "DateTo"));
        if (!v(p, "patientCount").equals("patientCount"))
            return treatmentList(treatmentsBetween(userId, range[0], range[1]), false);
        List<Object> rows = new ArrayList<>();
        for (Patient patient : store.patients.values()) {
            if (patient.userId == userId && !patient.created.isBefore(range[0]) && !patient.created.isAfter(range[1]))
                rows.add(patientRow(patient));
        }
        return ok(rows.isEmpty() ? List.of(message(NO_RECORD)) : rows);
    }

    private Map<String, Object> searchTreatments(Map<String, String> p) {
        String name = v(p, "Name").trim().toLowerCase();
        List<Treatment> found = new ArrayList<>();
        for (Treatment t : treatmentsOf(num(p, "User_Id"))) {
            if (treatmentRow(t).get("Patient_name").toString().toLowerCase().contains(name)) found.add(t);
        }
        return treatmentList(found, true);
    }

    /** Types (the app's report list): all patients, collection, follow up, referred. */
    private Map<String, Object> report(Map<String, String> p, String fromText, String toText) {
        LocalDate from = BackendStore.parseDate(fromText), to = BackendStore.parseDate(toText);
        if (from == null || to == null) return envelope(2, "Failure", List.of(message("Invalid date")));
        String type = v(p, "Type").toLowerCase();
        List<Object> rows = new ArrayList<>();
        for (Treatment t : treatmentsOf(num(p, "User_Id"))) {
            LocalDate date = type.contains("follow") ? BackendStore.parseDate(t.get("Follow_Date")) : t.date();
            boolean inRange = date != null && !date.isBefore(from) && !date.isAfter(to);
            if (inRange && (!type.contains("collection") || t.paid() > 0)
                    && (!type.contains("refer") || !t.get("Referred_Doctor_Name").trim().isEmpty()))
                rows.add(treatmentRow(t));
        }
        return ok(rows.isEmpty() ? List.of(message(NO_RECORD)) : rows);
    }

    /** The range asked for, or the current month when the dates cannot be read. */
    private static LocalDate[] range(String fromText, String toText) {
        LocalDate from = BackendStore.parseDate(fromText), to = BackendStore.parseDate(toText);
        LocalDate today = LocalDate.now();
        if (from == null || to == null || to.isBefore(from))
            return new LocalDate[]{today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth())};
        return new LocalDate[]{from, to};
    }

    // ---- photos, medicines, SMS ----

    private Map<String, Object> uploadPhoto(Map<String, String> p) {
        try {
            store.photos.put(v(p, "fileName"), Base64.getMimeDecoder().decode(v(p, "photodata")));
        } catch (IllegalArgumentException e) {
            return envelope(0, "Failure", List.of(message("Photo is not Base64")));
        }
        return ok(List.of());
    }

    private Map<String, Object> getMedicines(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Medicine m : store.medicines) {
            if (m.userId == num(p, "Doctor_id")) rows.add(medicineRow(m));
        }
        return ok(rows.isEmpty() ? List.of(message(NO_RECORD)) : rows);
    }

    private Map<String, Object> insertMedicine(Map<String, String> p) {
        String name = v(p, "medicine_name").trim();
        int userId = num(p, "User_id");
        if (name.isEmpty() || !store.doctors.containsKey(userId)) return envelope(0, "Failure", List.of());
        for (Medicine m : store.medicines) {
            if (m.userId == userId && m.name.equalsIgnoreCase(name))
                return envelope(2, "Medicine already exists", List.of());
        }
        Medicine m = new Medicine();
        m.id = store.nextMedicine++;
        m.userId = userId;
        m.name = name;
        store.medicines.add(m);
        return ok(List.of(medicineRow(m)));
    }

    private static Map<String, Object> medicineRow(Medicine m) {
        return row("Medicine_Id", m.id, "medicine_name", m.name, "User_id", m.userId);
    }

    private Map<String, Object> packages() {
        List<Object> rows = new ArrayList<>();
        for (Object[] offer : BackendStore.PACKAGES) {
            rows.add(row("Package_Id", offer[0], "Package_Name", offer[1], "Sms_Count", offer[2], "Price", offer[3],
                    "Validity", offer[4]));
        }
        return ok(rows);
    }

    private Map<String, Object> smsDetail(Map<String, String> p) {
        int userId = num(p, "User_Id");
        if (!store.doctors.containsKey(userId)) return envelope(0, "Failure", List.of());
        DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        List<Object> packageRows = new ArrayList<>();
        int count = 0, remaining = 0;
        for (Purchase purchase : store.activePurchases(userId)) {
            packageRows.add(row("Package_Count", purchase.count, "Package_Remaining_Count", purchase.remaining,
                    "Last_Date", purchase.lastDate.format(format)));
            count += purchase.count;
            remaining += purchase.remaining;
        }
        if (packageRows.isEmpty()) packageRows.add(row("Package_Count", 0, "Package_Remaining_Count", 0, "Last_Date", ""));
        Map<String, Object> monthly = row("Sms_Count", BackendStore.MONTHLY_SMS, "Sms_Remaining_Count",
                store.smsRemaining(userId), "Package_Count", count, "Package_Remaining_Count", remaining,
                "Last_Date", LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth()).format(format));
        return ok(List.of(List.of(monthly), packageRows));
    }

    // ---- helpers ----

    private static Map<String, Object> ok(Object data) {
        return envelope(1, "Success", data);
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        return row("responseCode", code, "responseMessage", message, "responseType", "", "responseData", data);
    }

    /** A "no record" or error row: the app reads Message (Msg on the profile rows). */
    private static Map<String, Object> message(String text) {
        return row("Message", text, "Msg", text);
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    /** A parameter's text; "" when absent or sent as "null". */
    private static String v(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null || value.equals("null") ? "" : value;
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(v(p, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whole amounts as integers, so the app's text fields read "500", not "500.0". */
    private static Number number(double value) {
        return value == Math.rint(value) ? (Number) (long) value : (Number) value;
    }
}
