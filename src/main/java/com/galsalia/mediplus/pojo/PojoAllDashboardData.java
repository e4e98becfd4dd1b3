/*
 * Gson model for the dashboard response: a response code, message and type wrapped around one
 * ResponseData object. ResponseData groups lists of patient counts, patients, doctors, treatments,
 * treatment symptoms, diseases and symptoms. DoctorMaster describes one element of the
 * DoctorMaster list, with JSON keys given by @SerializedName. Accessors only read and write
 * fields, and nothing is validated, copied or derived. Any key missing from the JSON leaves its
 * field null, so callers check before use.
 */
package com.galsalia.mediplus.pojo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoAllDashboardData {

    /**
     * Boxed Integer, so a missing or null responseCode stays null, and unboxing it into an int
     * throws.
     */
    @Expose
    @SerializedName("responseCode")
    private Integer responseCode;
    String Message;
    @Expose
    @SerializedName("responseData")
    private ResponseData responseData;
    /**
     * Free text from the server; nothing here checks it against responseCode.
     */
    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;

    /**
     * @return The responseCode
     */
    public Integer getResponseCode() {
        return responseCode;
    }

    /**
     * @param responseCode The responseCode
     */
    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * @return The responseData
     */
    public ResponseData getResponseData() {
        // Null when responseData is absent, so check it before reading any of its lists.
        return responseData;
    }

    /**
     * @param responseData The responseData
     */
    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * @return The responseMessage
     */
    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * @param responseMessage The responseMessage
     */
    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    /**
     * Declared after the accessors above but mapped like the other fields, because Gson binds by
     * name, not by field order.
     */
    @Expose
    @SerializedName("responseType")
    private String responseType;

    /**
     * @return The responseType
     */
    public String getResponseType() {
        return responseType;
    }

    /**
     * @param responseType The responseType
     */
    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }


    /**
     * An inner, non-static class: building one by hand needs an enclosing instance, as in
     * outer.new ResponseData().
     */
    public class ResponseData {

        /**
         * Each list starts null and stays null when its key is absent, while an empty JSON array
         * gives an empty list, so callers handle both cases.
         */
        @Expose
        @SerializedName("PatientDataCount")
        private List<PojoDashboardMonthCount.ResponseDatum> patientDataCount = null;
        /**
         * Element types come from other Pojo classes, so each list item is parsed with those
         * classes' own field mappings.
         */
        @Expose
        @SerializedName("Patient")
        private List<PojoPatient.PatientDetail> patient = null;
        @Expose
        @SerializedName("DoctorMaster")
        private List<DoctorMaster> doctorMaster = null;
        @Expose
        @SerializedName("TreatMaster")
        private List<PojoTreatements.Treatment> treatMaster = null;
        /**
         * Symptoms_Treat and Symptoms map to two different Symptom types, from PojoTreatements and
         * PojoSymtomsDieases. Swapping them shows up at compile time, not at parse time.
         */
        @Expose
        @SerializedName("Symptoms_Treat")
        private List<PojoTreatements.Symptom> symptomsTreat = null;
        @Expose
        @SerializedName("Disease")
        private List<PojoSymtomsDieases.Disease> disease = null;
        @Expose
        @SerializedName("Symptoms")
        private List<PojoSymtomsDieases.Symptom> symptomsList = null;
        private String Message;


        /**
         * Returns the field itself, not a copy, so changes a caller makes to the list show through
         * this object.
         */
        public List<PojoSymtomsDieases.Disease> getDisease() {
            return disease;
        }

        public List<DoctorMaster> getDoctorMaster() {
            return doctorMaster;
        }

        public String getMessage() {
            return Message;
        }

        public List<PojoPatient.PatientDetail> getPatient() {
            return patient;
        }

        public List<PojoDashboardMonthCount.ResponseDatum> getPatientDataCount() {
            return patientDataCount;
        }

        public List<PojoSymtomsDieases.Symptom> getSymptomsList() {
            return symptomsList;
        }

        public List<PojoTreatements.Symptom> getSymptomsTreat() {
            return symptomsTreat;
        }

        public List<PojoTreatements.Treatment> getTreatMaster() {
            return treatMaster;
        }

        /**
         * Stores the given reference without copying, so later changes to the caller's list are
         * seen here.
         */
        public void setDisease(List<PojoSymtomsDieases.Disease> disease) {
            this.disease = disease;
        }

        public void setDoctorMaster(List<DoctorMaster> doctorMaster) {
            this.doctorMaster = doctorMaster;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public void setPatient(List<PojoPatient.PatientDetail> patient) {
            this.patient = patient;
        }

        public void setPatientDataCount(List<PojoDashboardMonthCount.ResponseDatum> patientDataCount) {
            this.patientDataCount = patientDataCount;
        }

        public void setSymptomsList(List<PojoSymtomsDieases.Symptom> symptomsList) {
            this.symptomsList = symptomsList;
        }

        public void setSymptomsTreat(List<PojoTreatements.Symptom> symptomsTreat) {
            this.symptomsTreat = symptomsTreat;
        }

        public void setTreatMaster(List<PojoTreatements.Treatment> treatMaster) {
            this.treatMaster = treatMaster;
        }
    }

      /**
       * Also an inner class. Each instance is one element of the DoctorMaster list, with keys such
       * as Doctor_name mapped onto camel-case fields.
       */
      public class DoctorMaster {

        /**
         * Typed Object, so Gson stores whatever JSON value arrives: a String, a Double for a
         * number, a map for an object, or null.
         */
        @Expose
        @SerializedName("Clinic_name")
        private Object clinicName;
        @Expose
        @SerializedName("Doctor_address")
        private String doctorAddress;
        @Expose
        @SerializedName("Doctor_city")
        private String doctorCity;
        @Expose
        @SerializedName("Doctor_contact")
        private String doctorContact;
        @Expose
        @SerializedName("Doctor_country")
        private String doctorCountry;
        /**
         * Also typed Object, like doctorExp below, so callers check the runtime type before
         * casting.
         */
        @Expose
        @SerializedName("Doctor_degree")
        private Object doctorDegree;
        @Expose
        @SerializedName("Doctor_email")
        private String doctorEmail;
        @Expose
        @SerializedName("Doctor_exp")
        private Object doctorExp;
        /**
         * Boxed Integer that stays null when the key is missing; comparing it as an int would
         * unbox and throw.
         */
        @Expose
        @SerializedName("Doctor_id")
        private Integer doctorId;
        @Expose
        @SerializedName("Doctor_name")
        private String doctorName;
        /**
         * Kept as the server's string; nothing here loads it or checks its form.
         */
        @Expose
        @SerializedName("Doctor_photo")
        private String doctorPhoto;
        @Expose
        @SerializedName("Doctor_state")
        private String doctorState;
        @Expose
        @SerializedName("Gender")
        private String gender;
        /**
         * Boolean wrapper, so a missing IsActive leaves null, and using getIsActive() directly in
         * a condition throws.
         */
        @Expose
        @SerializedName("IsActive")
        private Boolean isActive;
        /**
         * Held as raw text; nothing here parses the date or checks its format.
         */
        @Expose
        @SerializedName("Reg_date")
        private String regDate;
        @Expose
        @SerializedName("User_id")
        private Integer userId;

        /**
         * @return The clinicName
         */
        public Object getClinicName() {
            // Returns the value Gson built, whose runtime type can differ from one response to the
            // next.
            return clinicName;
        }

        /**
         * @param clinicName The Clinic_name
         */
        public void setClinicName(Object clinicName) {
            this.clinicName = clinicName;
        }

        /**
         * @return The doctorAddress
         */
        public String getDoctorAddress() {
            return doctorAddress;
        }

        /**
         * @param doctorAddress The Doctor_address
         */
        public void setDoctorAddress(String doctorAddress) {
            this.doctorAddress = doctorAddress;
        }

        /**
         * @return The doctorCity
         */
        public String getDoctorCity() {
            return doctorCity;
        }

        /**
         * @param doctorCity The Doctor_city
         */
        public void setDoctorCity(String doctorCity) {
            this.doctorCity = doctorCity;
        }

        /**
         * @return The doctorContact
         */
        public String getDoctorContact() {
            return doctorContact;
        }

        /**
         * @param doctorContact The Doctor_contact
         */
        public void setDoctorContact(String doctorContact) {
            this.doctorContact = doctorContact;
        }

        /**
         * @return The doctorCountry
         */
        public String getDoctorCountry() {
            return doctorCountry;
        }

        /**
         * @param doctorCountry The Doctor_country
         */
        public void setDoctorCountry(String doctorCountry) {
            this.doctorCountry = doctorCountry;
        }

        /**
         * @return The doctorDegree
         */
        public Object getDoctorDegree() {
            return doctorDegree;
        }

        /**
         * @param doctorDegree The Doctor_degree
         */
        public void setDoctorDegree(Object doctorDegree) {
            this.doctorDegree = doctorDegree;
        }

        /**
         * @return The doctorEmail
         */
        public String getDoctorEmail() {
            return doctorEmail;
        }

        /**
         * @param doctorEmail The Doctor_email
         */
        public void setDoctorEmail(String doctorEmail) {
            this.doctorEmail = doctorEmail;
        }

        /**
         * @return The doctorExp
         */
        public Object getDoctorExp() {
            return doctorExp;
        }

        /**
         * @param doctorExp The Doctor_exp
         */
        public void setDoctorExp(Object doctorExp) {
            this.doctorExp = doctorExp;
        }

        /**
         * @return The doctorId
         */
        public Integer getDoctorId() {
            // May return null; see the field above.
            return doctorId;
        }

        /**
         * @param doctorId The Doctor_id
         */
        public void setDoctorId(Integer doctorId) {
            this.doctorId = doctorId;
        }

        /**
         * @return The doctorName
         */
        public String getDoctorName() {
            return doctorName;
        }

        /**
         * @param doctorName The Doctor_name
         */
        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        /**
         * @return The doctorPhoto
         */
        public String getDoctorPhoto() {
            return doctorPhoto;
        }

        /**
         * @param doctorPhoto The Doctor_photo
         */
        public void setDoctorPhoto(String doctorPhoto) {
            this.doctorPhoto = doctorPhoto;
        }

        /**
         * @return The doctorState
         */
        public String getDoctorState() {
            return doctorState;
        }

        /**
         * @param doctorState The Doctor_state
         */
        public void setDoctorState(String doctorState) {
            this.doctorState = doctorState;
        }

        /**
         * @return The gender
         */
        public String getGender() {
            return gender;
        }

        /**
         * @param gender The Gender
         */
        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * @return The isActive
         */
        public Boolean getIsActive() {
            return isActive;
        }

        /**
         * @param isActive The IsActive
         */
        public void setIsActive(Boolean isActive) {
            this.isActive = isActive;
        }

        /**
         * @return The regDate
         */
        public String getRegDate() {
            return regDate;
        }

        /**
         * @param regDate The Reg_date
         */
        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        /**
         * @return The userId
         */
        public Integer getUserId() {
            // userId and doctorId come from separate keys, and nothing here links or checks them
            // against each other.
            return userId;
        }

        /**
         * @param userId The User_id
         */
        public void setUserId(Integer userId) {
            this.userId = userId;
        }

    }
}
