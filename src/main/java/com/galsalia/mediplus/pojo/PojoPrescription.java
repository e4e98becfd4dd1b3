package com.galsalia.mediplus.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holder of the prescription rows of the treatment form. The list of rows is sent to the server as
 * the prescription parameter.
 */
public class PojoPrescription {

    /**
     * One prescribed medicine: its dose, for how many days, when to take it, and whether it is sent
     * to the patient by SMS ("true" or "false").
     */
    public class ResponseDatum {
        @Expose
        @SerializedName("medicine")
        private String medicine;
        @Expose
        @SerializedName("dose")
        private String dose;
        @Expose
        @SerializedName("days")
        private String days;
        @Expose
        @SerializedName("timing")
        private String timing;
        @Expose
        @SerializedName("send")
        private String send;

        public String getMedicine() {
            return medicine;
        }

        public void setMedicine(String medicine) {
            this.medicine = medicine;
        }

        public String getDose() {
            return dose;
        }

        public void setDose(String dose) {
            this.dose = dose;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getTiming() {
            return timing;
        }

        public void setTiming(String timing) {
            this.timing = timing;
        }

        public String getSend() {
            return send;
        }

        public void setSend(String send) {
            this.send = send;
        }
    }
}
