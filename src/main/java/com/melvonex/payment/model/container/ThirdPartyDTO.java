/*
 * Carries a set of payment-related values between Android components as a Parcelable. It holds
 * print flags, an extra print string, a return timeout, a package name, and a session ID, along
 * with response, card, reference, terminal and merchant strings. The fields are public and also
 * have plain getters and setters, so both routes read and change the same state. A Parcel stores
 * values by position, not by name, so writeToParcel and the Parcel constructor must walk the
 * fields in exactly the same order. CREATOR links that constructor to Android's unmarshalling.
 */
package com.melvonex.payment.model.container;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyDTO implements Parcelable {
    public boolean printCustomerReceipt;
    public boolean printExtraBitmap;
    public String extraPrint;
    /**
     * This is a raw int with no range check, so zero or negative values pass through unchanged.
     */
    public int returnTimeout;
    public String packageName;

    public String sessionID;
    /**
     * The amount is held as a String, not a number, so no parsing or overflow can happen in this
     * class.
     */
    public String amount;
    public String responseMessage;
    public String responseCode;
    public String maskPan;
    public String rrn;
    public String trace;
    public String date;
    public String time;
    public String terminalID;
    public String merchantID;
    public String serial;
    public boolean printLogo;

    /**
     * The empty constructor leaves every String null, every boolean false and returnTimeout at 0.
     * Parcel.writeString accepts null, and a null comes back as null after a round trip.
     */
    public ThirdPartyDTO() {
    }

    /**
     * Android calls createFromParcel to rebuild an instance from data written by writeToParcel,
     * and calls newArray to allocate typed arrays.
     */
    public static final Creator<ThirdPartyDTO> CREATOR = new Creator<ThirdPartyDTO>() {
        @Override
        public ThirdPartyDTO createFromParcel(Parcel in) {
            return new ThirdPartyDTO(in);
        }

        @Override
        public ThirdPartyDTO[] newArray(int size) {
            return new ThirdPartyDTO[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getExtraPrint() {
        return extraPrint;
    }

    public String getMaskPan() {
        return maskPan;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public int getReturnTimeout() {
        return returnTimeout;
    }

    public String getRrn() {
        return rrn;
    }

    public String getSerial() {
        return serial;
    }

    public String getSessionID() {
        return sessionID;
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

    public boolean isPrintCustomerReceipt() {
        return printCustomerReceipt;
    }

    public boolean isPrintExtraBitmap() {
        return printExtraBitmap;
    }

    public boolean isPrintLogo() {
        return printLogo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExtraPrint(String extraPrint) {
        this.extraPrint = extraPrint;
    }

    public void setMaskPan(String maskPan) {
        this.maskPan = maskPan;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrintCustomerReceipt(boolean printCustomerReceipt) {
        this.printCustomerReceipt = printCustomerReceipt;
    }

    public void setPrintExtraBitmap(boolean printExtraBitmap) {
        this.printExtraBitmap = printExtraBitmap;
    }

    public void setPrintLogo(boolean printLogo) {
        this.printLogo = printLogo;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setReturnTimeout(int returnTimeout) {
        this.returnTimeout = returnTimeout;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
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
        // Returns zero because the marshalled data is only bytes, one int and strings, with no
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false. The sequence of writes
        // here is the wire format and must match the constructor field by field. Inserting or
        // moving a write without the matching read shifts every later value into the wrong field.
        dest.writeByte((byte) (this.printCustomerReceipt ? 1 : 0));
        dest.writeByte((byte) (this.printExtraBitmap ? 1 : 0));
        dest.writeString(this.extraPrint);
        dest.writeInt(this.returnTimeout);
        dest.writeString(this.packageName);
        dest.writeString(this.sessionID);
        dest.writeString(this.amount);
        dest.writeString(this.responseMessage);
        dest.writeString(this.responseCode);
        dest.writeString(this.maskPan);
        dest.writeString(this.rrn);
        dest.writeString(this.trace);
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeString(this.terminalID);
        dest.writeString(this.merchantID);
        dest.writeString(this.serial);
        // printLogo is declared among the other fields but written last, after serial. The
        // constructor reads it last as well, so the two stay aligned.
        dest.writeByte((byte) (printLogo?1:0));
    }

    /**
     * Reads the values back in the same sequence writeToParcel wrote them. Any nonzero byte reads
     * as true, so a written 1 restores true and a 0 restores false.
     */
    public ThirdPartyDTO(Parcel in) {
        this.printCustomerReceipt = in.readByte() != 0;
        this.printExtraBitmap = in.readByte() != 0;
        this.extraPrint = in.readString();
        this.returnTimeout = in.readInt();
        this.packageName = in.readString();
        this.sessionID = in.readString();
        this.amount = in.readString();
        this.responseMessage = in.readString();
        this.responseCode = in.readString();
        this.maskPan = in.readString();
        this.rrn = in.readString();
        this.trace = in.readString();
        this.date = in.readString();
        this.time = in.readString();
        this.terminalID = in.readString();
        this.merchantID = in.readString();
        this.serial = in.readString();
        this.printLogo = in.readByte() != 0;
    }


}
