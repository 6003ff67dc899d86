/*
 * Holds a call-log entry's phone number, call type and date as strings; with no setter or
 * constructor, each getter returns the value its field starts with.
 */
package com.mobile.bonrix.gayatrirecharge.model;

/** A call-log entry. */
public class CallLogBean {

    private String phoneNo = "";
    private String calltype = "";
    private String date = "";

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getCalltype() {
        return calltype;
    }

    public String getDate() {
        return date;
    }
}
