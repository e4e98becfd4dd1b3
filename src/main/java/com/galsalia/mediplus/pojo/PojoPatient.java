/*
 * Gson maps the patient-call reply onto PojoPatient, and each responseData row becomes a
 * PatientDetail. PatientDetail has a setter for every field except Message, so a row's details can
 * be changed after parsing. Its Comparable order lets a list of patients be sorted by name, for
 * example with Collections.sort. Both classes are Serializable, so a reply or a single row can be
 * put into a Bundle or Intent extra.
 */
package com.galsalia.mediplus.pojo;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for the patient calls. Each row of responseData is one patient; a first row
 * carrying a Message means no records. Serializable because a PatientDetail, which holds its
 * enclosing instance, is passed in an Intent.
 */
public class PojoPatient implements Serializable {

    @Expose
    @SerializedName("responseCode")
    private Integer responseCode;
    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;
    @Expose
    @SerializedName("responseType")
    private String responseType;
    /**
     * Null when the reply has no responseData key; check it before reading the first row's getMsg.
     */
    @Expose
    @SerializedName("responseData")
    private List<PatientDetail> responseData = null;

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public List<PatientDetail> getResponseData() {
        return responseData;
    }

    /**
     * Inner (non-static) class, so instances need an enclosing PojoPatient. Patients are ordered
     * by name exactly as String.compareTo orders them.
     */
    public class PatientDetail implements Serializable, Comparable<PatientDetail> {
        /**
         * Primitive int, unlike the Integer ids of the other replies: a row without Patient_Id or
         * User_Id reads as 0, so 0 cannot be told apart from a missing id.
         */
        @Expose
        @SerializedName("Patient_Id")
        private int Patient_Id;
        @Expose
        @SerializedName("User_Id")
        private int User_Id;
        @Expose
        @SerializedName("Patient_name")
        private String Patient_name;
        @Expose
        @SerializedName("Patient_email")
        private String Patient_email;
        @Expose
        @SerializedName("Patient_country")
        private String Patient_country;
        @Expose
        @SerializedName("Patient_contact")
        private String Patient_contact;
        @Expose
        @SerializedName("Patient_city")
        private String Patient_city;
        @Expose
        @SerializedName("Patient_state")
        private String Patient_state;
        @Expose
        @SerializedName("Patient_address")
        private String Patient_address;
        /**
         * The photo is kept as the string the server sends; this class neither decodes nor loads
         * it.
         */
        @Expose
        @SerializedName("Patient_photo")
        private String Patient_photo;
        @Expose
        @SerializedName("note")
        private String note;
        /**
         * Age arrives as a string and stays one; nothing here parses it as a number.
         */
        @Expose
        @SerializedName("age")
        private String age;
        @Expose
        @SerializedName("Message")
        private String Message;

        public int getPatient_Id() {
            return Patient_Id;
        }

        /**
         * The setters change only this object; no call here reaches the server.
         */
        public void setPatient_Id(int patient_Id) {
            Patient_Id = patient_Id;
        }

        public int getUser_Id() {
            return User_Id;
        }

        public void setUser_Id(int user_Id) {
            User_Id = user_Id;
        }

        public String getPatient_name() {
            return Patient_name;
        }

        public void setPatient_name(String patient_name) {
            Patient_name = patient_name;
        }

        public String getPatient_email() {
            return Patient_email;
        }

        public void setPatient_email(String patient_email) {
            Patient_email = patient_email;
        }

        /**
         * This getter and setter spell Country with a capital C while the others keep the field's
         * case, so callers must use getPatient_Country and setPatient_Country.
         */
        public String getPatient_Country() {
            return Patient_country;
        }

        public void setPatient_Country(String patient_country) {
            Patient_country = patient_country;
        }

        public String getPatient_contact() {
            return Patient_contact;
        }

        public void setPatient_contact(String patient_contact) {
            Patient_contact = patient_contact;
        }

        public String getPatient_city() {
            return Patient_city;
        }

        public void setPatient_city(String patient_city) {
            Patient_city = patient_city;
        }

        public String getPatient_state() {
            return Patient_state;
        }

        public void setPatient_state(String patient_state) {
            Patient_state = patient_state;
        }

        public String getPatient_address() {
            return Patient_address;
        }

        public void setPatient_address(String patient_address) {
            Patient_address = patient_address;
        }

        public String getPatient_photo() {
            return Patient_photo;
        }

        public void setPatient_photo(String patient_photo) {
            Patient_photo = patient_photo;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        /**
         * Message has no setter, so only Gson fills it.
         */
        public String getMsg() {
            return Message;
        }

        /**
         * Case-sensitive: "Zoe" sorts before "adam" because 'Z' (90) is below 'a' (97). Both names
         * must be non-null, or the call throws NullPointerException.
         */
        @Override
        public int compareTo(PatientDetail other) {
            return Patient_name.compareTo(other.Patient_name);
        }
    }
}
