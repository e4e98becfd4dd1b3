/*
 * Gson maps the package-list reply onto this wrapper, and each ResponseDatum row is read through
 * its getters.
 */
package com.galsalia.mediplus.pojo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for the SMS packages on sale, one row per package.
 */
public class PojoPackage {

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
     * Null when the reply carries no responseData key, so check it before iterating.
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
     * One package: its id, name, the number of SMS it gives, its price and its validity in days.
     */
    public class ResponseDatum {
        @Expose
        @SerializedName("Package_Id")
        private Integer packageId;
        @Expose
        @SerializedName("Package_Name")
        private String packageName;
        @Expose
        @SerializedName("Sms_Count")
        private Integer smsCount;
        /**
         * Price is kept as the server's string and is never parsed here, so any number handling is
         * up to the caller.
         */
        @Expose
        @SerializedName("Price")
        private String price;
        /**
         * Validity and smsCount are Integer, so a row without the key gives null rather than 0.
         */
        @Expose
        @SerializedName("Validity")
        private Integer validity;

        public Integer getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public Integer getSmsCount() {
            return smsCount;
        }

        public String getPrice() {
            return price;
        }

        public Integer getValidity() {
            return validity;
        }
    }
}
