/*
 * Gson maps the medicine-call reply here, and callers take each row's name through getMedicine.
 */
package com.galsalia.mediplus.pojo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper for the medicine list and medicine insert. A first row carrying a Message means
 * no records.
 */
public class PojoMedicine {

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
     * Null when the reply has no responseData key.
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

    public class ResponseDatum {
        /**
         * The field name differs from the JSON key. The field can be renamed without touching the
         * JSON, but the annotation string must keep matching the server key.
         */
        @Expose
        @SerializedName("medicine_name")
        private String medicine;
        @Expose
        @SerializedName("Message")
        private String Message;

        public String getMedicine() {
            return medicine;
        }

        public String getMsg() {
            return Message;
        }
    }
}
