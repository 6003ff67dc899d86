package com.mobile.bonrix.gayatrirecharge.model;

/** A bank of the IMPS 1 IFSC picker; ShortCodeinsta holds its IFSC. */
public class BankIfscBean {

    private String bankNameinsta = "";
    private String shortCodeinsta = "";

    public String getBankNameinsta() {
        return bankNameinsta;
    }

    public void setBankNameinsta(String bankNameinsta) {
        this.bankNameinsta = bankNameinsta;
    }

    public String getShortCodeinsta() {
        return shortCodeinsta;
    }

    public void setShortCodeinsta(String shortCodeinsta) {
        this.shortCodeinsta = shortCodeinsta;
    }
}
