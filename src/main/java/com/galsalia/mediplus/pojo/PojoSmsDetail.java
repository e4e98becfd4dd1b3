/*
 * Maps a JSON reply whose responseData is a list of lists of ResponseDatum entries, each giving
 * SMS counts, package counts and a last date. Gson fills the annotated fields from the keys named
 * in @SerializedName, and the accessors only expose what was read. Fields without @Expose are
 * dropped when the Gson instance is built to require that annotation, which would leave the
 * package counts and Last_Date null.
 */
package com.galsalia.mediplus.pojo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSmsDetail {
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
     * Two levels of lists, read as getResponseData().get(i).get(j); the field stays null when the
     * JSON has no responseData key.
     */
    @Expose
    @SerializedName("responseData")
    private List<List<ResponseDatum>> responseData = null;

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public List<List<ResponseDatum>> getResponseData() {
        return responseData;
    }

    public void setResponseData(List<List<ResponseDatum>> responseData) {
        this.responseData = responseData;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public class ResponseDatum {
        @Expose
        @SerializedName("Sms_Count")
        private Integer smsCount;
        @Expose
        @SerializedName("Sms_Remaining_Count")
        private Integer smsRemainingCount;

        private Integer Package_Count;
        private Integer Package_Remaining_Count;
        private String Last_Date;

        public Integer getSmsCount() {
            return smsCount;
        }

        public void setSmsCount(Integer smsCount) {
            this.smsCount = smsCount;
        }

        public Integer getSmsRemainingCount() {
            return smsRemainingCount;
        }

        public void setSmsRemainingCount(Integer smsRemainingCount) {
            this.smsRemainingCount = smsRemainingCount;
        }

        public Integer getPackage_Count() {
            return Package_Count;
        }

        public void setPackage_Count(Integer package_Count) {
            Package_Count = package_Count;
        }

        public Integer getPackage_Remaining_Count() {
            return Package_Remaining_Count;
        }

        public void setPackage_Remaining_Count(Integer package_Remaining_Count) {
            Package_Remaining_Count = package_Remaining_Count;
        }

        public String getLast_Date() {
            return Last_Date;
        }

        public void setLast_Date(String last_Date) {
            Last_Date = last_Date;
        }
    }
}
