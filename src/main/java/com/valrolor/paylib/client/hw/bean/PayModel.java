/*
 * Carries an order id, pay type, subject, notify URL and sign as a PayConfig that can be flattened
 * into a Parcel. Setters fill the fields, writeToParcel writes them, and the Parcel constructor
 * reads them back in the same fixed order.
 */
package com.valrolor.paylib.client.hw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import renvelia.model.PayConfig;

public class PayModel extends PayConfig implements Parcelable {
    /**
     * These fields have package access, so other classes in this package can read or set them
     * without going through the accessors.
     */
    String orderId;
    int payType;
    String subject;
    String notifyUrl;
    String sign;

    public PayModel() {

    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getSubject() {
        return subject;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel, and
     * it hands each Parcel to the protected constructor.
     */
    public static final Creator<PayModel> CREATOR = new Creator<PayModel>() {
        @Override
        public PayModel createFromParcel(Parcel in) {
            return new PayModel(in);
        }

        @Override
        public PayModel[] newArray(int size) {
            return new PayModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters here: the Parcel constructor reads back exactly this sequence of string,
        // int, string, string, string, so a field added or moved here must be changed there too.
        dest.writeString(orderId);
        dest.writeInt(payType);
        dest.writeString(subject);
        dest.writeString(notifyUrl);
        dest.writeString(sign);
    }

    protected PayModel(Parcel in) {
        orderId = in.readString();
        payType = in.readInt();
        subject = in.readString();
        notifyUrl = in.readString();
        sign = in.readString();
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getPayType() {
        return payType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
