/*
 * Models a reply listing treatment records, each with visit vitals, complaint, medicine, advice,
 * referral, follow-up date, billing amounts and account ids, plus a NoRecordFound text on the
 * outer object. The types mostly store and return values; the main behaviour is compareTo, which
 * orders records by Treat_crno from highest to lowest, so Collections.sort on the responseData
 * list puts the largest number first. TreatementDetail is a non-static inner class, so building
 * one needs an enclosing PojoTreatement, and serializing it also writes that enclosing object.
 */
package com.galsalia.mediplus.pojo;

import java.io.Serializable;
import java.util.List;

public class PojoTreatement implements Serializable {
    /**
     * Separate from responseMessage; both are plain text with no default, so either reads null
     * until set.
     */
    private String NoRecordFound;
    private int responseCode;
    private List<TreatementDetail> responseData;
    private String responseMessage;
    private String responseType;

    public String getNoRecordFound() {
        return this.NoRecordFound;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public List<TreatementDetail> getResponseData() {
        return this.responseData;
    }

    public String getResponseMessage() {
        return this.responseMessage;
    }

    public String getResponseType() {
        return this.responseType;
    }

    public void setNoRecordFound(String noRecordFound) {
        this.NoRecordFound = noRecordFound;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseData(List<TreatementDetail> responseData) {
        this.responseData = responseData;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }


    /**
     * Most string fields start as empty text and the flags and amounts start as "false" and "0",
     * so a fresh record reads as unpaid, unselected and zero amount; Message, Patient_name and the
     * package-private id strings have no initializer and read null.
     */
    public class TreatementDetail implements Serializable, Comparable<TreatementDetail> {
        private String Advice = "";
        private String Follow_Date = "";
        private String Is_Paid = "false";
        private String Message;
        private String Patient_BP = "";
        private int Patient_Id;
        private String Patient_Report_Detail = "";
        private String Patient_complain = "";
        private String Patient_image = "";
        private String Patient_name;
        private String Patient_pulse = "";
        private String Patient_temp = "";
        private String Medicine = "";
        private String Referred_Doctor_Name = "";
        private String Referred_Hospital_Detail = "";
        private String Remarks = "";
        private String SPO_two = "";
        private String Status = "";
        /**
         * Treat_date and Follow_Date are kept as text in whatever format they were given; nothing
         * here parses or compares them.
         */
        private String Treat_date = "";
        /**
         * Treat_crno is package-private and is the only key compareTo uses.
         */
        int Treat_crno;
        private int User_Id;
        /**
         * paidAccountId, billAccountId, account_id, patient_id and transaction_type are
         * package-private Strings with no initializer, readable within this package without their
         * accessors.
         */
        String paidAccountId;
        public String getPaidAccountId() {
            return paidAccountId;
        }

        public void setPaidAccountId(String paidAccountId) {
            this.paidAccountId = paidAccountId;
        }

        String billAccountId;
        String account_id;

        public String getBillAccountId() {
            return billAccountId;
        }

        public void setBillAccountId(String billAccountId) {
            this.billAccountId = billAccountId;
        }

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        private String isSelected = "false";
        /**
         * Amounts are held as text, starting at "0"; any arithmetic needs the caller to parse them
         * first.
         */
        private String bill_Amount = "0";
        private String paid_Amount = "0";
        /**
         * listPosition is plain int state with no tie to any list here; it reads 0 until
         * setListPosition is called.
         */
        private int listPosition;
        /**
         * patient_id (String) and Patient_Id (int) are distinct fields with distinct accessors;
         * setting one does not change the other.
         */
        String patient_id;

        public String getPatient_id() {
            return patient_id;
        }

        public void setPatient_id(String patient_id) {
            this.patient_id = patient_id;
        }

        public String getTransaction_type() {
            return transaction_type;
        }

        public void setTransaction_type(String transaction_type) {
            this.transaction_type = transaction_type;
        }

        String transaction_type;

        /**
         * Returns the selection flag as text, "false" by default; its setter is setSelected.
         */
        public String isSelected() {
            return this.isSelected;
        }

        public String getAdvice() {
            return this.Advice;
        }

        public String getBill_Amount() {
            return this.bill_Amount;
        }

        public String getFollow_Date() {
            return this.Follow_Date;
        }

        public int getId() {
            return 0;
        }

        /**
         * Paid state is text, "false" by default, set through setIs_Paid; no boolean conversion
         * happens here.
         */
        public String is_Paid() {
            return this.Is_Paid;
        }

        public int getListPosition() {
            return listPosition;
        }

        public String getMedicine() {
            return this.Medicine;
        }

        /**
         * getMsg and setMsg read and write the field named Message.
         */
        public String getMsg() {
            return this.Message;
        }

        public String getPaid_Amount() {
            return this.paid_Amount;
        }

        public String getPatient_BP() {
            return this.Patient_BP;
        }

        public int getPatient_Id() {
            return this.Patient_Id;
        }

        public String getPatient_Report_Detail() {
            return this.Patient_Report_Detail;
        }

        public String getPatient_complain() {
            return this.Patient_complain;
        }

        public String getPatient_image() {
            return this.Patient_image;
        }

        public String getPatient_name() {
            return this.Patient_name;
        }

        public String getPatient_pulse() {
            return this.Patient_pulse;
        }

        public String getPatient_temp() {
            return this.Patient_temp;
        }

        public String getReferred_Doctor_Name() {
            return this.Referred_Doctor_Name;
        }

        public String getReferred_Hospital_Detail() {
            return this.Referred_Hospital_Detail;
        }

        public String getRemarks() {
            return this.Remarks;
        }

        public String getSPO_two() {
            return this.SPO_two;
        }

        public String getStatus() {
            return this.Status;
        }

        public int getTreat_crno() {
            return this.Treat_crno;
        }

        public String getTreat_date() {
            return this.Treat_date;
        }

        public int getUser_Id() {
            return this.User_Id;
        }

        public void setAdvice(String advice) {
            this.Advice = advice;
        }

        public void setBill_Amount(String bill_Amount) {
            this.bill_Amount = bill_Amount;
        }

        public void setFollow_Date(String follow_Date) {
            this.Follow_Date = follow_Date;
        }

        public void setId(int id) {
        }

        public void setIs_Paid(String is_Paid) {
            this.Is_Paid = is_Paid;
        }

        public void setListPosition(int listPosition) {
            this.listPosition = listPosition;
        }

        public void setMedicine(String medicine) {
            this.Medicine = medicine;
        }

        public void setMsg(String msg) {
            this.Message = msg;
        }

        public void setPaid_Amount(String paid_Amount) {
            this.paid_Amount = paid_Amount;
        }

        public void setPatient_BP(String patient_BP) {
            this.Patient_BP = patient_BP;
        }

        public void setPatient_Id(int patient_Id) {
            this.Patient_Id = patient_Id;
        }

        public void setPatient_Report_Detail(String patient_Report_Detail) {
            this.Patient_Report_Detail = patient_Report_Detail;
        }

        public void setPatient_complain(String patient_complain) {
            this.Patient_complain = patient_complain;
        }

        public void setPatient_image(String patient_image) {
            this.Patient_image = patient_image;
        }

        public void setPatient_name(String patient_name) {
            this.Patient_name = patient_name;
        }

        public void setPatient_pulse(String patient_pulse) {
            this.Patient_pulse = patient_pulse;
        }

        public void setPatient_temp(String patient_temp) {
            this.Patient_temp = patient_temp;
        }

        public void setReferred_Doctor_Name(String referred_Doctor_Name) {
            this.Referred_Doctor_Name = referred_Doctor_Name;
        }

        public void setReferred_Hospital_Detail(String referred_Hospital_Detail) {
            this.Referred_Hospital_Detail = referred_Hospital_Detail;
        }

        public void setRemarks(String remarks) {
            this.Remarks = remarks;
        }

        public void setSPO_two(String SPO_two) {
            this.SPO_two = SPO_two;
        }

        public void setSelected(String isSelected) {
            this.isSelected = isSelected;
        }

        public void setStatus(String status) {
            this.Status = status;
        }

        public void setTreat_crno(int treat_crno) {
            this.Treat_crno = treat_crno;
        }

        public void setTreat_date(String treat_date) {
            this.Treat_date = treat_date;
        }

        public void setUser_Id(int user_Id) {
            this.User_Id = user_Id;
        }
        /**
         * Descending order: for this.Treat_crno 5 and another.Treat_crno 9 the result is 9 - 5 =
         * 4, positive, so this record sorts after the other and 9 comes first; equal numbers give
         * 0.
         */
        public int compareTo(TreatementDetail another) {
            return another.getTreat_crno() - getTreat_crno();
        }
    }
}
