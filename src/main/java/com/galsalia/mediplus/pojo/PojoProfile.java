/*
 * Models a server reply that carries a request type, a numeric response code, a message and a list
 * of Profile records, each a flat set of doctor and clinic details plus user ids, status text and
 * a message. PojoProfile only stores and returns these values through its accessors; nothing is
 * validated or derived. Profile is a non-static inner class, so a new Profile needs an enclosing
 * PojoProfile instance, written outer.new Profile(). Both types implement Serializable, so
 * serializing a Profile also writes the enclosing PojoProfile it holds a hidden reference to,
 * including that object's whole responseData list.
 */
package com.galsalia.mediplus.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Plain container; every field starts at Java's default (null strings and list, zero code) until a
 * setter or a deserializer fills it.
 */
public class PojoProfile implements Serializable {
    private String requestType;
    private int responseCode;
    /**
     * The setter keeps the list reference it is given, so later changes made through that list are
     * seen by getResponseData.
     */
    private List<Profile> responseData;
    private String responseMessage;

    public String getRequestType() {
        return this.requestType;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public List<Profile> getResponseData() {
        return this.responseData;
    }

    public String getResponseMessage() {
        return this.responseMessage;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseData(List<Profile> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }


    /**
     * Per-record data; the getters hand back stored values untouched, so a field that was never
     * set reads as its initializer below.
     */
    public class Profile implements Serializable {

        public String getClinic_name() {
            return this.Clinic_name;
        }

        public String getDate() {
            return this.date;
        }

        public String getDoctor_address() {
            return this.Doctor_address;
        }

        public String getDoctor_city() {
            return this.Doctor_city;
        }

        public String getDoctor_contact() {
            return this.Doctor_contact;
        }

        public String getDoctor_country() {
            return this.Doctor_country;
        }

        public String getDoctor_degree() {
            return this.Doctor_degree;
        }

        public String getDoctor_email() {
            return this.Doctor_email;
        }

        public String getDoctor_exp() {
            return this.Doctor_exp;
        }

        /**
         * Doctor_id and Doctorid are two separate int fields with separate accessors; setting one
         * leaves the other unchanged, and both read 0 when unset.
         */
        public int getDoctor_id() {
            return this.Doctor_id;
        }

        public String getDoctor_name() {
            return this.Doctor_name;
        }

        public String getDoctor_photo() {
            return this.Doctor_photo;
        }

        public String getDoctor_state() {
            return this.Doctor_state;
        }

        public int getDoctorid() {
            return this.Doctorid;
        }

        public String getGender() {
            return this.Gender;
        }

        /**
         * Id is the only identifier held as a String, and it is package-private, so other classes
         * in this package can read or write it without this accessor.
         */
        public String getId() {
            return this.Id;
        }

        public String getIsActive() {
            return this.IsActive;
        }

        public String getMsg() {
            return this.Msg;
        }

        public String getProfileLastName() {
            return this.profileLastName;
        }

        public int getUserId() {
            return this.userId;
        }

        public void setClinic_name(String clinic_name) {
            this.Clinic_name = clinic_name;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDoctor_address(String doctor_address) {
            this.Doctor_address = doctor_address;
        }

        public void setDoctor_city(String doctor_city) {
            this.Doctor_city = doctor_city;
        }

        public void setDoctor_contact(String doctor_contact) {
            this.Doctor_contact = doctor_contact;
        }

        public void setDoctor_country(String doctor_country) {
            this.Doctor_country = doctor_country;
        }

        public void setDoctor_degree(String doctor_degree) {
            this.Doctor_degree = doctor_degree;
        }

        public void setDoctor_email(String doctor_email) {
            this.Doctor_email = doctor_email;
        }

        public void setDoctor_exp(String doctor_exp) {
            this.Doctor_exp = doctor_exp;
        }

        public void setDoctor_id(int doctor_id) {
            this.Doctor_id = doctor_id;
        }

        public void setDoctor_name(String doctor_name) {
            this.Doctor_name = doctor_name;
        }

        public void setDoctor_photo(String doctor_photo) {
            this.Doctor_photo = doctor_photo;
        }

        public void setDoctor_state(String doctor_state) {
            this.Doctor_state = doctor_state;
        }

        public void setDoctorid(int doctorid) {
            this.Doctorid = doctorid;
        }

        public void setGender(String gender) {
            this.Gender = gender;
        }

        public void setId(String id) {
            this.Id = id;
        }

        public void setIsActive(String isActive) {
            this.IsActive = isActive;
        }

        public void setMsg(String msg) {
            this.Msg = msg;
        }

        public void setProfileLastName(String profileLastName) {
            this.profileLastName = profileLastName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * date, Msg, profileLastName and Id have no initializer and read null when unset, while
         * the doctor and clinic strings start as empty text, so calling equals or length on those
         * works without a null check but not on the first group.
         */
        private String date;
        private int Doctor_id;
        private int userId;
        private String Doctor_state = "";
        private String Gender = "";
        String Id;
        /**
         * Active state is stored as text, starting as "true"; nothing here converts or checks it,
         * so any string passed to setIsActive is kept as is.
         */
        private String IsActive = "true";
        private String Msg;
        private String Doctor_photo = "";
        private String Doctor_name = "";
        private String Doctor_exp = "";
        private String profileLastName;
        private String Doctor_email = "";
        private String Doctor_degree = "";
        private String Doctor_country = "";
        private String Doctor_contact = "";
        private String Doctor_city = "";
        private String Doctor_address = "";
        private String Clinic_name = "";
        private int Doctorid = 0;


    }

}
