/*
 * Maps a JSON reply whose responseData object holds two lists, symptoms and disease, alongside the
 * usual code, message and type. Gson binds each field by its @SerializedName key; the classes
 * themselves only store and return values. Disease and ResponseData are inner classes tied to an
 * enclosing instance, while Symptom is static, so Symptom objects can also be built directly, for
 * example from a name alone.
 */
package com.galsalia.mediplus.pojo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSymtomsDieases {

    @Expose
    @SerializedName("responseCode")
    private Integer responseCode;
    @Expose
    @SerializedName("responseData")
    private ResponseData responseData;
    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;
    @Expose
    @SerializedName("responseType")
    private String responseType;

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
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

    public class Disease {

        @Expose
        @SerializedName("disease_name")
        private String diseaseName;
        @Expose
        @SerializedName("id")
        private Integer id;

        public String getDiseaseName() {
            return diseaseName;
        }

        public void setDiseaseName(String diseaseName) {
            this.diseaseName = diseaseName;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

    }

    public class ResponseData {

        /**
         * Both lists stay null when their key is missing from the JSON, so callers need a null
         * check before iterating.
         */
        @Expose
        @SerializedName("symptoms")
        private List<Symptom> symptoms = null;
        @Expose
        @SerializedName("disease")
        private List<Disease> disease = null;

        public List<Disease> getDisease() {
            return disease;
        }

        public void setDisease(List<Disease> disease) {
            this.disease = disease;
        }

        public List<Symptom> getSymptoms() {
            return symptoms;
        }

        public void setSymptoms(List<Symptom> symptoms) {
            this.symptoms = symptoms;
        }
    }

    /**
     * Fields start at 0L and empty text, so a Symptom made with either constructor returns no null
     * from its getters unless a setter or the JSON supplies null.
     */
    public static class Symptom {
        @Expose
        @SerializedName("id")
        private Long id = 0L;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }
        @Expose
        @SerializedName("d_id")
        private Long dId = 0L;
        @Expose
        @SerializedName("name")
        private String name = "";
        @Expose
        @SerializedName("user_id")
        private String userId = "";
        public Symptom() {
        }

        // The second argument is accepted but not stored.
        public Symptom(String name, String ignored) {
            // Example: new Symptom("Fever", "x") gives name "Fever", id 0, dId 0 and userId empty
            // text.
            this.name = name;
        }

        public Long getDId() {
            return dId;
        }

        public void setDId(Long dId) {
            this.dId = dId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


    }
}
