/*
 * Gson model for the app version response: a response code, message and type around a list of
 * ResponseDatum entries. Each entry gives a version and an isForceful flag, both as text.
 * Accessors only read and write fields; nothing is compared or parsed here.
 */
package com.galsalia.mediplus.pojo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoAppVersion {

    @Expose
    @SerializedName("responseCode")
    private Integer responseCode;
    @Expose
    @SerializedName("responseData")
    private List<ResponseDatum> responseData = null;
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
    public List<ResponseDatum> getResponseData() {
        return responseData;
    }

    /**
     * @param responseData The responseData
     */
    public void setResponseData(List<ResponseDatum> responseData) {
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
     * An inner class, so building one outside Gson needs an enclosing PojoAppVersion instance.
     */
    public class ResponseDatum {

        @Expose
        @SerializedName("isForceful")
        private String isForceful;
        @Expose
        @SerializedName("version")
        private String version;

        /**
         * @return The isForceful
         */
        public String getIsForceful() {
            return isForceful;
        }

        /**
         * @param isForceful The isForceful
         */
        public void setIsForceful(String isForceful) {
            this.isForceful = isForceful;
        }

        /**
         * @return The version
         */
        public String getVersion() {
            return version;
        }

        /**
         * @param version The version
         */
        public void setVersion(String version) {
            this.version = version;
        }

    }
}
