/*
 * Holds the parsed form of a dashboard JSON reply. Gson maps each @SerializedName key onto the
 * matching field. The outer object carries the reply's code, message and type beside one
 * ResponseData. Data flows from the JSON root through responseData into ResponseData's lists of
 * PatientCount, DoctorMaster and element types from other pojo classes. The nested classes are
 * non-static inner classes, so any instance created in Java code needs an enclosing PojoDashboard.
 * Every getter and setter reads or writes one field directly with no checks, copying or shared
 * state, so no call order is needed.
 */
package com.galsalia.mediplus.pojo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoDashboard {
    /**
     * Status code of the reply. It stays null when the key is absent, so unboxing it to an int
     * without a null check throws a NullPointerException.
     */
    @SerializedName("responseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;
    /**
     * This is a single object, not a list, so the value under the responseData key has to be a
     * JSON object for Gson to fill this field.
     */
    @SerializedName("responseData")
    @Expose
    private ResponseData responseData;
    @SerializedName("responseType")
    @Expose
    private String responseType;

    public Integer getResponseCode() {
        return responseCode;
    }

    /**
     * Returns the stored ResponseData itself, so changes made through it show up in this reply. It
     * is null when the JSON had no responseData key.
     */
    public ResponseData getResponseData() {
        return responseData;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    /**
     * Counter record parsed as an element of ResponseData's PatientDataCount list. Two of its
     * keys, MonthCollection and MonthUnpaid, are read as arrays of numbers; the other counters are
     * single integers.
     */
    class PatientCount {
        private String Message;
        /**
         * Starts as 31 null slots when the object is built through its constructor. A parsed JSON
         * array replaces it wholesale with an array of the JSON's own length, so code that indexes
         * it has to check the length rather than rely on 31.
         */
        @SerializedName("MonthCollection")
        @Expose
        private Double monthCollection[] = new Double[31];
        @SerializedName("MonthCritical")
        @Expose
        private Integer monthCritical;
        @SerializedName("MonthFollow")
        @Expose
        private Integer monthFollow;
        @SerializedName("MonthNormal")
        @Expose
        private Integer monthNormal;
        @SerializedName("MonthPatient")
        @Expose
        private Integer monthPatient;
        @SerializedName("MonthReferred")
        @Expose
        private Integer monthReferred;
        @SerializedName("MonthReport")
        @Expose
        private Integer monthReport;
        @SerializedName("MonthTreated")
        @Expose
        private Integer monthTreated;
        /**
         * Follows the same rules as monthCollection: 31 null slots by default, replaced by an
         * array of whatever length the JSON array has.
         */
        @SerializedName("MonthUnpaid")
        @Expose
        private Double monthUnpaid[] = new Double[31];
        /**
         * Like every Integer counter in this class, this stays null when its key is missing from
         * the JSON.
         */
        @SerializedName("Package_Count")
        @Expose
        private Integer packageCount;
        @SerializedName("Package_Remaining_Count")
        @Expose
        private Integer packageRemainingCount;
        @SerializedName("Sms_Count")
        @Expose
        private Integer smsCount;
        @SerializedName("Sms_Remaining_Count")
        @Expose
        private Integer smsRemainingCount;

        /**
         * The constructor is private, so only code inside PojoDashboard can create a PatientCount
         * with new.
         */
        private PatientCount() {}

        public String getMessage() {
            return Message;
        }

        /**
         * Returns the stored array, not a copy, so writing into the returned array changes this
         * object. Elements may be null, either as untouched default slots or as JSON nulls.
         */
        public Double[] getMonthCollection() {
            return monthCollection;
        }

        public Integer getMonthCritical() {
            return monthCritical;
        }

        public Integer getMonthFollow() {
            return monthFollow;
        }

        public Integer getMonthNormal() {
            return monthNormal;
        }

        public Integer getMonthPatient() {
            return monthPatient;
        }

        public Integer getMonthReferred() {
            return monthReferred;
        }

        public Integer getMonthReport() {
            return monthReport;
        }

        public Integer getMonthTreated() {
            return monthTreated;
        }

        public Double[] getMonthUnpaid() {
            return monthUnpaid;
        }

        public Integer getPackageCount() {
            return packageCount;
        }

        public Integer getPackageRemainingCount() {
            return packageRemainingCount;
        }

        public Integer getSmsCount() {
            return smsCount;
        }

        public Integer getSmsRemainingCount() {
            return smsRemainingCount;
        }

        public void setMessage(String message) {
            Message = message;
        }

        /**
         * Keeps the caller's array reference, so later changes to that array also show in this
         * object.
         */
        public void setMonthCollection(Double[] monthCollection) {
            this.monthCollection = monthCollection;
        }

        public void setMonthCritical(Integer monthCritical) {
            this.monthCritical = monthCritical;
        }

        public void setMonthFollow(Integer monthFollow) {
            this.monthFollow = monthFollow;
        }

        public void setMonthNormal(Integer monthNormal) {
            this.monthNormal = monthNormal;
        }

        public void setMonthPatient(Integer monthPatient) {
            this.monthPatient = monthPatient;
        }

        public void setMonthReferred(Integer monthReferred) {
            this.monthReferred = monthReferred;
        }

        public void setMonthReport(Integer monthReport) {
            this.monthReport = monthReport;
        }

        public void setMonthTreated(Integer monthTreated) {
            this.monthTreated = monthTreated;
        }

        public void setMonthUnpaid(Double[] monthUnpaid) {
            this.monthUnpaid = monthUnpaid;
        }

        public void setPackageCount(Integer packageCount) {
            this.packageCount = packageCount;
        }

        public void setPackageRemainingCount(Integer packageRemainingCount) {
            this.packageRemainingCount = packageRemainingCount;
        }

        public void setSmsCount(Integer smsCount) {
            this.smsCount = smsCount;
        }

        public void setSmsRemainingCount(Integer smsRemainingCount) {
            this.smsRemainingCount = smsRemainingCount;
        }
    }

    /**
     * Profile of one doctor from the DoctorMaster list. Every field except Doctor_id, IsActive and
     * User_id is kept as raw text, so values such as Reg_date or Doctor_exp must be parsed by the
     * caller before being used as dates or numbers.
     */
    public class DoctorMaster {
        @SerializedName("Clinic_name")
        @Expose
        private String clinicName;
        @SerializedName("Doctor_address")
        @Expose
        private String doctorAddress;
        @SerializedName("Doctor_city")
        @Expose
        private String doctorCity;
        @SerializedName("Doctor_contact")
        @Expose
        private String doctorContact;
        @SerializedName("Doctor_country")
        @Expose
        private String doctorCountry;
        @SerializedName("Doctor_degree")
        @Expose
        private String doctorDegree;
        @SerializedName("Doctor_email")
        @Expose
        private String doctorEmail;
        @SerializedName("Doctor_exp")
        @Expose
        private String doctorExp;
        @SerializedName("Doctor_id")
        @Expose
        private Integer doctorId;
        @SerializedName("Doctor_name")
        @Expose
        private String doctorName;
        @SerializedName("Doctor_photo")
        @Expose
        private String doctorPhoto;
        @SerializedName("Doctor_state")
        @Expose
        private String doctorState;
        @SerializedName("Gender")
        @Expose
        private String gender;
        /**
         * A boxed Boolean has three states: true, false, or null when IsActive is absent.
         */
        @SerializedName("IsActive")
        @Expose
        private Boolean isActive;
        @SerializedName("Reg_date")
        @Expose
        private String regDate;
        @SerializedName("User_id")
        @Expose
        private Integer userId;

        public String getClinicName() {
            return clinicName;
        }

        public String getDoctorAddress() {
            return doctorAddress;
        }

        public String getDoctorCity() {
            return doctorCity;
        }

        public String getDoctorContact() {
            return doctorContact;
        }

        public String getDoctorCountry() {
            return doctorCountry;
        }

        public String getDoctorDegree() {
            return doctorDegree;
        }

        public String getDoctorEmail() {
            return doctorEmail;
        }

        public String getDoctorExp() {
            return doctorExp;
        }

        public Integer getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorPhoto() {
            return doctorPhoto;
        }

        public String getDoctorState() {
            return doctorState;
        }

        public String getGender() {
            return gender;
        }

        /**
         * Returns the boxed value, so using it directly as an if condition throws a
         * NullPointerException when it is null.
         */
        public Boolean getIsActive() {
            return isActive;
        }

        public String getRegDate() {
            return regDate;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setClinicName(String clinicName) {
            this.clinicName = clinicName;
        }

        public void setDoctorAddress(String doctorAddress) {
            this.doctorAddress = doctorAddress;
        }

        public void setDoctorCity(String doctorCity) {
            this.doctorCity = doctorCity;
        }

        public void setDoctorContact(String doctorContact) {
            this.doctorContact = doctorContact;
        }

        public void setDoctorCountry(String doctorCountry) {
            this.doctorCountry = doctorCountry;
        }

        public void setDoctorDegree(String doctorDegree) {
            this.doctorDegree = doctorDegree;
        }

        public void setDoctorEmail(String doctorEmail) {
            this.doctorEmail = doctorEmail;
        }

        public void setDoctorExp(String doctorExp) {
            this.doctorExp = doctorExp;
        }

        public void setDoctorId(Integer doctorId) {
            this.doctorId = doctorId;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public void setDoctorPhoto(String doctorPhoto) {
            this.doctorPhoto = doctorPhoto;
        }

        public void setDoctorState(String doctorState) {
            this.doctorState = doctorState;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIsActive(Boolean isActive) {
            this.isActive = isActive;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }

    /**
     * Payload of the reply. Each list field maps to one JSON array key and stays null when that
     * key is missing, so callers must null-check a list before iterating it.
     */
    public class ResponseData {
        /**
         * Elements are parsed as PatientCount, not as the PatientDataCount class below, so the
         * array-shaped MonthCollection and MonthUnpaid rules of PatientCount apply here.
         */
        @SerializedName("PatientDataCount")
        @Expose
        private List<PatientCount> patientDataCount = null;
        @SerializedName("Patient")
        @Expose
        private List<PojoPatient.PatientDetail> patient = null;
        @SerializedName("DoctorMaster")
        @Expose
        private List<DoctorMaster> doctorMaster = null;
        /**
         * The TreatMaster and Symptoms_Treat keys use element types from PojoTreatements, while
         * Symptoms and Disease below use PojoSymtomsDieases. The two Symptom types are different
         * classes and cannot be swapped for one another.
         */
        @SerializedName("TreatMaster")
        @Expose
        private List<PojoTreatements.Treatment> treatMaster = null;
        @SerializedName("Symptoms_Treat")
        @Expose
        private List<PojoTreatements.Symptom> symptomsTreat = null;
        @SerializedName("Symptoms")
        @Expose
        private List<PojoSymtomsDieases.Symptom> symptoms = null;
        @SerializedName("Disease")
        @Expose
        private List<PojoSymtomsDieases.Disease> disease = null;
        String Message;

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

        public List<PatientCount> getPatientDataCount() {
            return patientDataCount;
        }

        public List<PojoSymtomsDieases.Symptom> getSymptoms() {
            return symptoms;
        }

        public List<PojoTreatements.Symptom> getSymptomsTreat() {
            return symptomsTreat;
        }

        public List<PojoTreatements.Treatment> getTreatMaster() {
            return treatMaster;
        }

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

        public void setPatientDataCount(List<PatientCount> patientDataCount) {
            this.patientDataCount = patientDataCount;
        }

        public void setSymptoms(List<PojoSymtomsDieases.Symptom> symptoms) {
            this.symptoms = symptoms;
        }

        public void setSymptomsTreat(List<PojoTreatements.Symptom> symptomsTreat) {
            this.symptomsTreat = symptomsTreat;
        }

        public void setTreatMaster(List<PojoTreatements.Treatment> treatMaster) {
            this.treatMaster = treatMaster;
        }
    }

    /**
     * A second counter shape: MonthCollection is a single Double and MonthUnpaid is a list of
     * integers, whereas PatientCount expects Double arrays for both. The JSON must match the shape
     * of whichever class is used to parse it.
     */
    public class PatientDataCount {
        @SerializedName("MonthCollection")
        @Expose
        private Double monthCollection;
        @SerializedName("MonthCritical")
        @Expose
        private Integer monthCritical;
        @SerializedName("MonthFollow")
        @Expose
        private Integer monthFollow;
        @SerializedName("MonthNormal")
        @Expose
        private Integer monthNormal;
        @SerializedName("MonthPatient")
        @Expose
        private Integer monthPatient;
        @SerializedName("MonthReferred")
        @Expose
        private Integer monthReferred;
        @SerializedName("MonthReport")
        @Expose
        private Integer monthReport;
        @SerializedName("MonthTreated")
        @Expose
        private Integer monthTreated;
        /**
         * A list rather than an array, so it stays null when the key is absent and otherwise has
         * the JSON array's length. Its elements are Integer, so fractional values in the JSON fail
         * to parse.
         */
        @SerializedName("MonthUnpaid")
        @Expose
        private List<Integer> monthUnpaid = null;
        @SerializedName("Package_Count")
        @Expose
        private Integer packageCount;
        @SerializedName("Package_Remaining_Count")
        @Expose
        private Integer packageRemainingCount;
        @SerializedName("Sms_Count")
        @Expose
        private Integer smsCount;
        @SerializedName("Sms_Remaining_Count")
        @Expose
        private Integer smsRemainingCount;

        public Double getMonthCollection() {
            return monthCollection;
        }

        public Integer getMonthCritical() {
            return monthCritical;
        }

        public Integer getMonthFollow() {
            return monthFollow;
        }

        public Integer getMonthNormal() {
            return monthNormal;
        }

        public Integer getMonthPatient() {
            return monthPatient;
        }

        public Integer getMonthReferred() {
            return monthReferred;
        }

        public Integer getMonthReport() {
            return monthReport;
        }

        public Integer getMonthTreated() {
            return monthTreated;
        }

        /**
         * Returns the stored list itself, so adding or removing elements through it alters this
         * object.
         */
        public List<Integer> getMonthUnpaid() {
            return monthUnpaid;
        }

        public Integer getPackageCount() {
            return packageCount;
        }

        public Integer getPackageRemainingCount() {
            return packageRemainingCount;
        }

        public Integer getSmsCount() {
            return smsCount;
        }

        public Integer getSmsRemainingCount() {
            return smsRemainingCount;
        }

        public void setMonthCollection(Double monthCollection) {
            this.monthCollection = monthCollection;
        }

        public void setMonthCritical(Integer monthCritical) {
            this.monthCritical = monthCritical;
        }

        public void setMonthFollow(Integer monthFollow) {
            this.monthFollow = monthFollow;
        }

        public void setMonthNormal(Integer monthNormal) {
            this.monthNormal = monthNormal;
        }

        public void setMonthPatient(Integer monthPatient) {
            this.monthPatient = monthPatient;
        }

        public void setMonthReferred(Integer monthReferred) {
            this.monthReferred = monthReferred;
        }

        public void setMonthReport(Integer monthReport) {
            this.monthReport = monthReport;
        }

        public void setMonthTreated(Integer monthTreated) {
            this.monthTreated = monthTreated;
        }

        public void setMonthUnpaid(List<Integer> monthUnpaid) {
            this.monthUnpaid = monthUnpaid;
        }

        public void setPackageCount(Integer packageCount) {
            this.packageCount = packageCount;
        }

        public void setPackageRemainingCount(Integer packageRemainingCount) {
            this.packageRemainingCount = packageRemainingCount;
        }

        public void setSmsCount(Integer smsCount) {
            this.smsCount = smsCount;
        }

        public void setSmsRemainingCount(Integer smsRemainingCount) {
            this.smsRemainingCount = smsRemainingCount;
        }
    }
}
