/*
 * Holds a JSON reply whose payload is a list of counter records. Gson fills the reply's code,
 * message and type on the outer object and builds one ResponseDatum per element of the
 * responseData array. Each record carries integer counters, two string arrays that default to 31
 * slots, and two unannotated text fields. Getters and setters read and write these fields directly
 * with no checks or copying. ResponseDatum is a non-static inner class, so creating one in Java
 * code needs an enclosing PojoDashboardMonthCount.
 */
package com.galsalia.mediplus.pojo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoDashboardMonthCount {
    @SerializedName("responseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("responseMessage")
    @Expose
    private String responseMessage;
    @SerializedName("responseType")
    @Expose
    private String responseType;
    /**
     * A list here, unlike PojoDashboard where responseData is one object, so the payload must be a
     * JSON array. It stays null when the key is absent.
     */
    @SerializedName("responseData")
    @Expose
    private List<ResponseDatum> responseData = null;

    public Integer getResponseCode() {
        return responseCode;
    }

    public List<ResponseDatum> getResponseData() {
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

    public void setResponseData(List<ResponseDatum> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }


    /**
     * One counter record per element of the responseData array. Each Integer counter stays null
     * when its key is missing, so callers must null-check before unboxing.
     */
    public class ResponseDatum {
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
         * Each slot holds its value as a String, and Gson reads a JSON number into its text form,
         * so callers must parse the text before doing arithmetic. The 31 null slots are only the
         * default; a parsed JSON array replaces the whole array with one of the JSON's length.
         */
        @SerializedName("MonthCollection")
        @Expose
        private String[] monthCollection = new String[31];
        @SerializedName("MonthUnpaid")
        @Expose
        private String[] monthUnpaid = new String[31];
        private String DoctorCountry;
        private String Message;

        public String getDoctorCountry() {
            return DoctorCountry;
        }

        public String getMessage() {
            return Message;
        }

        /**
         * Returns the stored array, not a copy, so writes into it change this record, and its
         * length is whatever the JSON or the last setter supplied.
         */
        public String[] getMonthCollection() {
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

        public String[] getMonthUnpaid() {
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

        public void setDoctorCountry(String doctorCountry) {
            DoctorCountry = doctorCountry;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public void setMonthCollection(String[] monthCollection) {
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

        /**
         * Stores the given array reference as is, so its length need not be 31 and later changes
         * by the caller show here.
         */
        public void setMonthUnpaid(String[] monthUnpaid) {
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
