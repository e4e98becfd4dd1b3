/*
 * Holds the parsed reply of the login-type calls. Gson fills the top-level fields from the keys
 * named in each @SerializedName. Callers read the code, the message and the rows through the
 * getters, checking a row's getMsg before using its user or doctor fields.
 */
package com.galsalia.mediplus.pojo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for login, registration and forgot password. Row 0 of responseData is the user,
 * row 1 the doctor; a row 0 carrying a Message means the call did not match.
 */
public class PojoLogin {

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
     * Stays null when the reply has no responseData key, so check it before reading row 0 or row
     * 1.
     */
    @Expose
    @SerializedName("responseData")
    private List<ResponseDatum> responseData = null;

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public List<ResponseDatum> getResponseData() {
        return responseData;
    }

    /**
     * Inner class, so each row belongs to an enclosing PojoLogin. The wrapper types (Integer,
     * Boolean) stay null for keys a row lacks, and unboxing such a getter's result throws
     * NullPointerException.
     */
    public class ResponseDatum {
        @Expose
        @SerializedName("Id")
        private Integer Id;
        @Expose
        @SerializedName("Firstname")
        private String Firstname;
        @Expose
        @SerializedName("Email")
        private String Email;
        @Expose
        @SerializedName("passwd")
        private String passwd;
        @Expose
        @SerializedName("Gender")
        private String Gender;
        @Expose
        @SerializedName("IsActive")
        private Boolean IsActive;
        @Expose
        @SerializedName("Doctor_country")
        private String Doctor_country;
        @Expose
        @SerializedName("Doctor_email")
        private String Doctor_email;
        @Expose
        @SerializedName("User_id")
        private Integer User_id;
        @Expose
        @SerializedName("Message")
        private String Message;

        public Integer getId() {
            return Id;
        }

        public String getFirstname() {
            return Firstname;
        }

        public String getEmail() {
            return Email;
        }

        public String getPasswd() {
            return passwd;
        }

        /**
         * The only setter in the row, so the password is the one value a caller can replace after
         * parsing.
         */
        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }

        public String getGender() {
            return Gender;
        }

        /**
         * Boolean, not boolean: null means the row had no IsActive key, which is distinct from
         * false.
         */
        public Boolean getIsActive() {
            return IsActive;
        }

        public String getDoctorCountry() {
            return Doctor_country;
        }

        public String getDoctorEmail() {
            return Doctor_email;
        }

        public Integer getUserId() {
            return User_id;
        }

        public String getMsg() {
            return Message;
        }
    }
}
