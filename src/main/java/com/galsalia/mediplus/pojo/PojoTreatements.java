/*
 * Holds a treatments reply that Gson parses from JSON using the @SerializedName keys, and lets the
 * reply and each of its parts pass between Android components as Parcelables. The outer object
 * carries a code, a message and a type beside a ResponseData, which holds a list of Treatment
 * records and a list of Symptom records. Each Parcelable type writes its fields in one fixed
 * sequence in writeToParcel, and its CREATOR reads them back in that same sequence, so the two
 * methods must always be edited together. Treatment also implements Comparable, so lists of
 * treatments can be sorted by treatCrno, highest first.
 */
package com.galsalia.mediplus.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Top-level reply. It nests the payload as a ResponseData and carries the status fields beside it.
 * All four fields are reference types, so any key absent from the JSON leaves its field null.
 */
public class PojoTreatements implements Parcelable {

    /**
     * Parceled with writeValue, which records a Parcelable together with its class name, so
     * reading it back needs a class loader that can find ResponseData.
     */
    @Expose
    @SerializedName("responseData")
    private ResponseData responseData;

    @Expose
    @SerializedName("responseMessage")
    private String responseMessage;

    /**
     * Boxed so that a missing responseCode stays null instead of becoming 0. Any caller that
     * unboxes it, for example by comparing it with an int, gets a NullPointerException in that
     * case.
     */
    @Expose
    @SerializedName("responseCode")
    private Integer responseCode;

    @Expose
    @SerializedName("responseType")
    private String responseType;

    /**
     * @return The responseData
     */
    public ResponseData getResponseData() {
        return responseData;
    }

    /**
     * @param responseData The responseData
     */
    public void setResponseData(ResponseData responseData) {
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

    public int getId() {
        return 0;
    }

    public void setId(int id) {
    }

    /**
     * Rebuilds a PojoTreatements from a parcel that writeToParcel below produced.
     */
    public static final Parcelable.Creator<PojoTreatements> CREATOR = new Parcelable.Creator<PojoTreatements>() {

        @Override
        public PojoTreatements createFromParcel(Parcel source) {
            // Fields are assigned directly rather than through setters, which works because the
            // anonymous CREATOR is nested inside the class and can reach its private fields.
            PojoTreatements object = new PojoTreatements();
            // Reads run in the same order as writeToParcel: responseData, responseMessage,
            // responseCode, responseType. Reordering lines here without reordering them there
            // would hand each field a neighbour's value, and the casts would throw
            // ClassCastException wherever the types differ.
            object.responseData = (((ResponseData) source.readValue((ResponseData.class.getClassLoader()))));
            object.responseMessage = ((String) source.readValue((String.class.getClassLoader())));
            // The Integer cast holds because writeValue stored the boxed Integer, and readValue
            // returns that boxed type again, or null if null was written.
            object.responseCode = ((Integer) source.readValue((Integer.class.getClassLoader())));
            object.responseType = ((String) source.readValue((String.class.getClassLoader())));
            return object;
        }

        @Override
        public PojoTreatements[] newArray(int size) {
            // Returns a sized array whose entries all start null; Parcel uses it when reading
            // arrays of this type.
            return (new PojoTreatements[size]);
        }

    };

    /**
     * Each field goes through writeValue, which tags every value with its type and writes a null
     * as a null marker. Null fields therefore come back as null and still take up their slot, so
     * later fields keep their positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(responseData);
        dest.writeValue(responseMessage);
        dest.writeValue(responseCode);
        dest.writeValue(responseType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }


    public static class Treatment implements Parcelable, Comparable<Treatment> {

        /**
         * Starts at 0 rather than null, so a Treatment built with its constructor reports 0 until
         * a value is assigned. The parcel restores whatever was written, including null.
         */
        @Expose
        @SerializedName("account_id")
        private Integer accountId = 0;

        /**
         * Sorts treatments by treatCrno in descending order by returning the other value minus
         * this one. Example: this has 5 and another has 9, giving 4, which is positive, so this
         * sorts after another and the record numbered 9 comes first. Both values are unboxed, so a
         * null treatCrno on either side throws NullPointerException.
         */
        @Override
        public int compareTo(Treatment another) {
            Integer i = another.getTreatCrno() - getTreatCrno();

            return i;
        }

        @Expose
        @SerializedName("transaction_type")
        private String transactionType;

        @Expose
        @SerializedName("Patient_Id")
        private Integer patientId;
        @Expose
        @SerializedName("Patient_name")
        private String patientName;
        @Expose
        @SerializedName("Treat_date")
        private String treatDate;
        /**
         * Sort key for compareTo. It must be non-null for any Treatment placed in a sorted
         * collection or passed to Collections.sort.
         */
        @Expose
        @SerializedName("Treat_crno")
        private Integer treatCrno;
        @Expose
        @SerializedName("SPO_two")
        private String sPOTwo;
        @Expose
        @SerializedName("Remarks")
        private String remarks;
        @Expose
        @SerializedName("Patient_temp")
        private String patientTemp;
        @Expose
        @SerializedName("Patient_pulse")
        private String patientPulse;
        @Expose
        @SerializedName("Patient_image")
        private String patientImage;
        @Expose
        @SerializedName("Patient_complain")
        private String patientComplain;
        @Expose
        @SerializedName("Patient_Id1")
        private Integer patientId1;
        @Expose
        @SerializedName("Patient_BP")
        private String patientBP;
        @Expose
        @SerializedName("Medicine")
        private String medicine;
        /**
         * Declared as a boxed Double, while paidAmount and billAmount below are Float. Gson
         * converts each JSON number to the declared type of its field.
         */
        @Expose
        @SerializedName("Counsultancyfee")
        private Double counsultancyfee;
        @Expose
        @SerializedName("Advice")
        private String advice;
        @Expose
        @SerializedName("Status")
        private String status;
        @Expose
        @SerializedName("Referred_Doctor_Name")
        private String referredDoctorName;
        @Expose
        @SerializedName("Referred_Hospital_Detail")
        private String referredHospitalDetail;
        @Expose
        @SerializedName("Patient_Report_Detail")
        private String patientReportDetail;
        @Expose
        @SerializedName("User_Id")
        private Integer userId;
        @Expose
        @SerializedName("Is_Paid")
        private String isPaid;
        @Expose
        @SerializedName("Follow_Date")
        private String followDate;
        /**
         * Boxed so that a missing amount stays null. In the parcel these two values sit just after
         * followDate.
         */
        @Expose
        @SerializedName("paid_Amount")
        private Float paidAmount;
        @Expose
        @SerializedName("bill_Amount")
        private Float billAmount;
        @Expose
        @SerializedName("symptoms_id")
        private String symptomsId;
        @Expose
        @SerializedName("Acct_details")
        private String acctDetails;
        /**
         * Free-text message reached through setMsg and getMsg. It is the last value in the parcel
         * layout.
         */
        private String Message;

        /**
         * Account ids kept as strings and tied to no JSON key. They survive parceling in the two
         * slots just before Message.
         */
        String billAccountId;
        String paidAccountId;

        public void setBillAccountId(String billAccountId) {
            this.billAccountId = billAccountId;
        }

        public void setPaidAccountId(String paidAccountId) {
            this.paidAccountId = paidAccountId;
        }

        public String getBillAccountId() {
            return billAccountId;
        }

        public String getPaidAccountId() {
            return paidAccountId;
        }

        /**
         * Display flag read through isAdView. It has no Gson annotation and is never written to
         * the parcel, so a Treatment rebuilt by CREATOR always has it false, whatever the sender
         * held.
         */
        boolean AdView = false;

        /**
         * @return The AdView
         **/

        public boolean isAdView() {
            return AdView;
        }

        public void setAdView(boolean adView) {
            AdView = adView;
        }

        /**
         * @return The patientId
         */
        public Integer getPatientId() {
            return patientId;
        }

        /**
         * @param patientId The patientId
         */
        public void setPatientId(Integer patientId) {
            this.patientId = patientId;
        }

        /**
         * @return The patientName
         */
        public String getPatientName() {
            return patientName;
        }

        /**
         * @param patientName The patientName
         */
        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        /**
         * @return The treatDate
         */
        public String getTreatDate() {
            return treatDate;
        }

        /**
         * @param treatDate The treatDate
         */
        public void setTreatDate(String treatDate) {
            this.treatDate = treatDate;
        }

        /**
         * @return The treatCrno
         */
        public Integer getTreatCrno() {
            return treatCrno;
        }

        /**
         * @param treatCrno The treatCrno
         */
        public void setTreatCrno(Integer treatCrno) {
            this.treatCrno = treatCrno;
        }

        /**
         * @return The sPOTwo
         */
        public String getSPOTwo() {
            return sPOTwo;
        }

        /**
         * @param sPOTwo The SPO_two
         */
        public void setSPOTwo(String sPOTwo) {
            this.sPOTwo = sPOTwo;
        }

        /**
         * @return The remarks
         */
        public String getRemarks() {
            return remarks;
        }

        /**
         * @param remarks The Remarks
         */
        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * @return The patientTemp
         */
        public String getPatientTemp() {
            return patientTemp;
        }

        /**
         * @param patientTemp The Patient_temp
         */
        public void setPatientTemp(String patientTemp) {
            this.patientTemp = patientTemp;
        }

        /**
         * @return The patientPulse
         */
        public String getPatientPulse() {
            return patientPulse;
        }

        /**
         * @param patientPulse The Patient_pulse
         */
        public void setPatientPulse(String patientPulse) {
            this.patientPulse = patientPulse;
        }

        /**
         * @return The patientImage
         */
        public String getPatientImage() {
            return patientImage;
        }

        /**
         * @param patientImage The Patient_image
         */
        public void setPatientImage(String patientImage) {
            this.patientImage = patientImage;
        }

        /**
         * @return The patientComplain
         */
        public String getPatientComplain() {
            return patientComplain;
        }

        /**
         * @param patientComplain The Patient_complain
         */
        public void setPatientComplain(String patientComplain) {
            this.patientComplain = patientComplain;
        }

        /**
         * @return The patientId1
         */
        public Integer getPatientId1() {
            return patientId1;
        }

        /**
         * @param patientId1 The Patient_Id1
         */
        public void setPatientId1(Integer patientId1) {
            this.patientId1 = patientId1;
        }

        /**
         * @return The patientBP
         */
        public String getPatientBP() {
            return patientBP;
        }

        /**
         * @param patientBP The Patient_BP
         */
        public void setPatientBP(String patientBP) {
            this.patientBP = patientBP;
        }

        /**
         * @return The medicine
         */
        public String getMedicine() {
            return medicine;
        }

        /**
         * @param medicine The Medicine
         */
        public void setMedicine(String medicine) {
            this.medicine = medicine;
        }

        /**
         * @return The counsultancyfee
         */
        public Double getCounsultancyfee() {
            return counsultancyfee;
        }

        /**
         * @param counsultancyfee The Counsultancyfee
         */
        public void setCounsultancyfee(Double counsultancyfee) {
            this.counsultancyfee = counsultancyfee;
        }

        /**
         * @return The advice
         */
        public String getAdvice() {
            return advice;
        }

        /**
         * @param advice The Advice
         */
        public void setAdvice(String advice) {
            this.advice = advice;
        }

        /**
         * @return The status
         */
        public String getStatus() {
            return status;
        }

        /**
         * @param status The Status
         */
        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * @return The referredDoctorName
         */
        public String getReferredDoctorName() {
            return referredDoctorName;
        }

        /**
         * @param referredDoctorName The Referred_Doctor_Name
         */
        public void setReferredDoctorName(String referredDoctorName) {
            this.referredDoctorName = referredDoctorName;
        }

        /**
         * @return The referredHospitalDetail
         */
        public String getReferredHospitalDetail() {
            return referredHospitalDetail;
        }

        /**
         * @param referredHospitalDetail The Referred_Hospital_Detail
         */
        public void setReferredHospitalDetail(String referredHospitalDetail) {
            this.referredHospitalDetail = referredHospitalDetail;
        }

        /**
         * @return The patientReportDetail
         */
        public String getPatientReportDetail() {
            return patientReportDetail;
        }

        /**
         * @param patientReportDetail The Patient_Report_Detail
         */
        public void setPatientReportDetail(String patientReportDetail) {
            this.patientReportDetail = patientReportDetail;
        }

        /**
         * @return The userId
         */
        public Integer getUserId() {
            return userId;
        }

        /**
         * @param userId The User_Id
         */
        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        /**
         * @return The isPaid
         */
        public String getIsPaid() {
            return isPaid;
        }

        /**
         * @param isPaid The Is_Paid
         */
        public void setIsPaid(String isPaid) {
            this.isPaid = isPaid;
        }

        /**
         * @return The followDate
         */
        public String getFollowDate() {
            return followDate;
        }

        /**
         * @param followDate The Follow_Date
         */
        public void setFollowDate(String followDate) {
            this.followDate = followDate;
        }

        /**
         * @return The paidAmount
         */
        public Float getPaidAmount() {
            return paidAmount;
        }

        /**
         * @param paidAmount The paid_Amount
         */
        public void setPaidAmount(Float paidAmount) {
            this.paidAmount = paidAmount;
        }

        /**
         * @return The billAmount
         */
        public Float getBillAmount() {
            return billAmount;
        }

        /**
         * @param billAmount The bill_Amount
         */
        public void setBillAmount(Float billAmount) {
            this.billAmount = billAmount;
        }

        /**
         * @return The symptomsId
         */
        public String getSymptomsId() {
            return symptomsId;
        }

        /**
         * @param symptomsId The symptoms_id
         */
        public void setSymptomsId(String symptomsId) {
            this.symptomsId = symptomsId;
        }

        /**
         * @param acctDetails The Acct_details
         */
        public void setAcctDetails(String acctDetails) {
            this.acctDetails = acctDetails;
        }

        /**
         * @return The acctDetails
         */
        public String getAcctDetails() {
            return acctDetails;
        }

        public String getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        public Integer getAccountId() {
            return accountId;
        }

        public void setAccountId(Integer accountId) {
            this.accountId = accountId;
        }

        /**
         * Rebuilds a Treatment from the values writeToParcel wrote.
         */
        public static final Parcelable.Creator<Treatment> CREATOR = new Parcelable.Creator<Treatment>() {


            @Override
            public Treatment createFromParcel(Parcel source) {
                // Starts from the no-arg constructor, so accountId holds 0 and AdView holds false
                // until the reads below assign the parceled values. AdView is never assigned
                // afterwards.
                Treatment object = new Treatment();
                // The 31 reads mirror the 31 writes in writeToParcel one for one, from accountId
                // first to Message last. A field added to one method must be added at the same
                // position in the other, or every later field would receive its neighbour's value.
                object.setAccountId(((Integer) source.readValue((Integer.class.getClassLoader()))));
                object.transactionType = ((String) source.readValue((String.class.getClassLoader())));
                object.patientId = (((Integer) source.readValue((Integer.class.getClassLoader()))));
                object.patientName = ((String) source.readValue((String.class.getClassLoader())));
                object.treatDate = ((String) source.readValue((String.class.getClassLoader())));
                object.treatCrno = (((Integer) source.readValue((Integer.class.getClassLoader()))));
                object.sPOTwo = ((String) source.readValue((String.class.getClassLoader())));
                object.remarks = ((String) source.readValue((String.class.getClassLoader())));
                object.patientTemp = ((String) source.readValue((String.class.getClassLoader())));
                object.patientPulse = ((String) source.readValue((String.class.getClassLoader())));
                object.patientImage = ((String) source.readValue((String.class.getClassLoader())));
                object.patientComplain = ((String) source.readValue((String.class.getClassLoader())));
                object.patientId1 = (((Integer) source.readValue((Integer.class.getClassLoader()))));
                object.patientBP = ((String) source.readValue((String.class.getClassLoader())));
                object.medicine = ((String) source.readValue((String.class.getClassLoader())));
                object.counsultancyfee = (((Double) source.readValue((Double.class.getClassLoader()))));
                object.advice = ((String) source.readValue((String.class.getClassLoader())));
                object.status = ((String) source.readValue((String.class.getClassLoader())));
                object.referredDoctorName = ((String) source.readValue((String.class.getClassLoader())));
                object.referredHospitalDetail = ((String) source.readValue((String.class.getClassLoader())));
                object.patientReportDetail = ((String) source.readValue((String.class.getClassLoader())));
                object.userId = (((Integer) source.readValue((Integer.class.getClassLoader()))));
                object.isPaid = ((String) source.readValue((Boolean.class.getClassLoader())));
                object.followDate = ((String) source.readValue((Object.class.getClassLoader())));
                object.paidAmount = ((Float) (((source.readValue((Double.class.getClassLoader()))))));
                object.billAmount = ((Float) (((source.readValue((Double.class.getClassLoader()))))));
                object.symptomsId = ((String) source.readValue((String.class.getClassLoader())));
                object.acctDetails = ((String) source.readValue((String.class.getClassLoader())));
                object.billAccountId = ((String) source.readValue((String.class.getClassLoader())));
                object.paidAccountId = ((String) source.readValue((String.class.getClassLoader())));
                object.Message = ((String) source.readValue((String.class.getClassLoader())));
                return object;
            }

            @Override
            public Treatment[] newArray(int size) {
                // Sized array for reading Treatment arrays; its entries start null.
                return (new Treatment[size]);
            }

        };

        /**
         * Writes every field except AdView, each through writeValue, so a null is stored as a
         * typed marker rather than skipped, which keeps the position of every later value fixed.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(accountId);
            dest.writeValue(transactionType);
            dest.writeValue(patientId);
            dest.writeValue(patientName);
            dest.writeValue(treatDate);
            dest.writeValue(treatCrno);
            dest.writeValue(sPOTwo);
            dest.writeValue(remarks);
            dest.writeValue(patientTemp);
            dest.writeValue(patientPulse);
            dest.writeValue(patientImage);
            dest.writeValue(patientComplain);
            dest.writeValue(patientId1);
            dest.writeValue(patientBP);
            dest.writeValue(medicine);
            dest.writeValue(counsultancyfee);
            dest.writeValue(advice);
            dest.writeValue(status);
            dest.writeValue(referredDoctorName);
            dest.writeValue(referredHospitalDetail);
            dest.writeValue(patientReportDetail);
            dest.writeValue(userId);
            dest.writeValue(isPaid);
            dest.writeValue(followDate);
            dest.writeValue(paidAmount);
            dest.writeValue(billAmount);
            dest.writeValue(symptomsId);
            dest.writeValue(acctDetails);
            dest.writeValue(billAccountId);
            dest.writeValue(paidAccountId);
            dest.writeValue(Message);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setMsg(String Message) {
            this.Message = Message;
        }

        public String getMsg() {
            return Message;
        }


        public int getId() {
            return 0;
        }

        public void setId(int id) {
        }
    }

    /**
     * Payload of the reply: a treatment list and a symptom list, both null until Gson or the
     * parcel supplies them.
     */
    public static class ResponseData implements Parcelable {

        /**
         * The generic element type tells Gson to build each entry of the JSON treatment array as a
         * Treatment.
         */
        @Expose
        @SerializedName("treatment")
        private List<Treatment> treatment = null;

        @Expose
        @SerializedName("symptoms")
        private List<Symptom> symptoms = null;

        /**
         * @return The treatment
         */
        public List<Treatment> getTreatment() {
            return treatment;
        }

        /**
         * @param treatment The treatment
         */
        public void setTreatment(List<Treatment> treatment) {
            this.treatment = treatment;
        }

        /**
         * @return The symptoms
         */
        public List<Symptom> getSymptoms() {
            return symptoms;
        }

        /**
         * @param symptoms The symptoms
         */
        public void setSymptoms(List<Symptom> symptoms) {
            this.symptoms = symptoms;
        }

        public static final Parcelable.Creator<ResponseData> CREATOR = new Parcelable.Creator<ResponseData>() {


            @Override
            public ResponseData createFromParcel(Parcel source) {
                ResponseData object = new ResponseData();
                // readArrayList returns a new ArrayList, or null when a null list was written, so
                // a missing list stays null after the round trip. The elements were written as
                // Parcelables, so the Treatment and Symptom class loaders are needed to find their
                // CREATORs.
                object.treatment = source.readArrayList(Treatment.class.getClassLoader());
                object.symptoms = source.readArrayList(Symptom.class.getClassLoader());
                return object;
            }

            @Override
            public ResponseData[] newArray(int size) {
                return (new ResponseData[size]);
            }

        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Treatment is written before symptoms, the order in which createFromParcel reads
            // them.
            dest.writeList(treatment);
            dest.writeList(symptoms);
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Symptom entry holding two lists, one of ids and one of names, plus a treat_crno number.
     * Nothing in this class keeps the two lists the same length.
     */
    public static class Symptom implements Parcelable {

        /**
         * Initialised to empty lists rather than null, and createFromParcel relies on this,
         * because readList appends into an existing list instead of creating one.
         */
        @Expose
        @SerializedName("id")
        private List<Integer> id = new ArrayList<Integer>();
        @Expose
        @SerializedName("name")
        private List<String> name = new ArrayList<String>();
        /**
         * Boxed, so an absent treat_crno stays null both after Gson parsing and after a parcel
         * round trip.
         */
        @Expose
        @SerializedName("treat_crno")
        private Integer treatCrno;

        /**
         * @return The id
         */
        public List<Integer> getId() {
            return id;
        }

        /**
         * @param id The id
         */
        public void setId(List<Integer> id) {
            this.id = id;
        }

        /**
         * @return The name
         */
        public List<String> getName() {
            return name;
        }

        /**
         * @param name The name
         */
        public void setName(List<String> name) {
            this.name = name;
        }

        /**
         * @return The treatCrno
         */
        public Integer getTreatCrno() {
            return treatCrno;
        }

        /**
         * @param treatCrno The treat_crno
         */
        public void setTreatCrno(Integer treatCrno) {
            this.treatCrno = treatCrno;
        }

        public static final Parcelable.Creator<Symptom> CREATOR = new Parcelable.Creator<Symptom>() {


            @Override
            public Symptom createFromParcel(Parcel source) {
                Symptom object = new Symptom();
                // readList adds the parceled elements to the list the field initialiser already
                // created, so the restored list holds exactly the written elements. If a null list
                // was written, nothing is added and the field comes back as an empty list, not
                // null.
                source.readList(object.id, (Integer.class.getClassLoader()));
                source.readList(object.name, (String.class.getClassLoader()));
                // treatCrno comes after both lists, matching writeToParcel.
                object.treatCrno = ((Integer) source.readValue((Integer.class.getClassLoader())));
                return object;
            }

            @Override
            public Symptom[] newArray(int size) {
                return (new Symptom[size]);
            }

        };

        /**
         * Writes id, then name, then treatCrno; the CREATOR reads them in that order and must stay
         * in step with any change here.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(id);
            dest.writeList(name);
            dest.writeValue(treatCrno);
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }

}
