/*
 * Holds eleven string fields and moves them across Android component boundaries as a Parcelable.
 * The fields cover a response code and message, date, time, terminal and merchant IDs, rrn, trace,
 * amount, issuer name and masked card number. The fields are public and are also exposed through
 * getters and setters. Because marshalling is positional, writeToParcel and the Parcel constructor
 * must stay in lockstep.
 */
package com.melvonex.payment.model.container;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionDTO implements Parcelable {
    public String responseMessage;
    public String responseCode;
    public String date;
    public String time;
    public String terminalID;
    public String merchantID;
    public String rrn;
    public String trace;
    /**
     * The amount is a String here as well, so no numeric validation or conversion happens in this
     * class.
     */
    public String amount;
    public String issuerName;
    public String maskPan;

    /**
     * The empty constructor leaves all eleven fields null. Parcel.writeString accepts null, so a
     * null survives a round trip and comes back as null.
     */
    public TransactionDTO() {
    }

    /**
     * Android uses createFromParcel to rebuild an instance through the Parcel constructor, and
     * uses newArray to allocate typed arrays.
     */
    public static final Creator<TransactionDTO> CREATOR = new Creator<TransactionDTO>() {
        @Override
        public TransactionDTO createFromParcel(Parcel in) {
            return new TransactionDTO(in);
        }

        @Override
        public TransactionDTO[] newArray(int size) {
            return new TransactionDTO[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getMaskPan() {
        return maskPan;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public String getTime() {
        return time;
    }

    public String getTrace() {
        return trace;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setMaskPan(String maskPan) {
        this.maskPan = maskPan;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    @Override
    public int describeContents() {
        // Returns zero because only strings are written, so the parcel carries no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Every field is written as a string in this fixed order. To add a field, put its write
        // and its read at the same position in both methods. Otherwise every later field receives
        // its neighbour's value.
        parcel.writeString(this.responseMessage);
        parcel.writeString(this.responseCode);
        parcel.writeString(this.date);
        parcel.writeString(this.time);
        parcel.writeString(this.terminalID);
        parcel.writeString(this.merchantID);
        parcel.writeString(this.rrn);
        parcel.writeString(this.trace);
        parcel.writeString(this.amount);
        parcel.writeString(this.issuerName);
        parcel.writeString(this.maskPan);
    }


    /**
     * Mirrors writeToParcel exactly. For example, the first string read is responseMessage and the
     * ninth is amount, matching their write positions.
     */
    public TransactionDTO(Parcel in) {
        this.responseMessage = in.readString();
        this.responseCode = in.readString();
        this.date = in.readString();
        this.time = in.readString();
        this.terminalID = in.readString();
        this.merchantID = in.readString();
        this.rrn = in.readString();
        this.trace = in.readString();
        this.amount = in.readString();
        this.issuerName = in.readString();
        this.maskPan = in.readString();
    }
}
