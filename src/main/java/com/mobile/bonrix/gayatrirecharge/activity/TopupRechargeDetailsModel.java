/*
 * Carries the fields of a top-up recharge request as plain strings plus a list of service feature
 * codes, each with a getter and a setter. Every string starts empty and the list starts as an
 * empty ArrayList, so a fresh instance returns no null; only a setter called with null makes a
 * getter return null. No value is checked or converted: amounts and ids stay exactly as set.
 */
package com.mobile.bonrix.gayatrirecharge.activity;

import java.util.ArrayList;
import java.util.List;

/** The details of a top-up recharge request. */
public class TopupRechargeDetailsModel {

    /**
     * Starts as this instance's own empty list, so codes can be added through the getter without
     * calling the setter first.
     */
    private List<String> lstServiceFeatureCode = new ArrayList<String>();
    private String customerId = "";
    private String newServiceORN = "";
    private String productCode = "";
    /**
     * ORN, MOP and PGTranID keep their capitalised spelling in the accessors too, e.g. getORN and
     * setPGTranID.
     */
    private String ORN = "";
    private String MOP = "";
    private String PGTranID = "";
    private String planIDs = "";
    /**
     * Held as text with no parsing, so "100" and "100.00" stay different strings.
     */
    private String amount = "";
    private String MSISDN = "";
    private String circleId = "";
    private String serviceID = "";
    private String emailID = "";
    private String accountID = "";
    private String custCircleID = "";
    private String jioRoute = "";
    private String stockCheck = "";

    /**
     * Returns the stored list itself; changes made through it change this model.
     */
    public List<String> getLstServiceFeatureCode() {
        return lstServiceFeatureCode;
    }

    /**
     * Keeps the caller's list without copying, so later edits to that list show here; pass a new
     * list to keep them apart.
     */
    public void setLstServiceFeatureCode(List<String> lstServiceFeatureCode) {
        this.lstServiceFeatureCode = lstServiceFeatureCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getNewServiceORN() {
        return newServiceORN;
    }

    public void setNewServiceORN(String newServiceORN) {
        this.newServiceORN = newServiceORN;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getORN() {
        return ORN;
    }

    public void setORN(String ORN) {
        this.ORN = ORN;
    }

    public String getMOP() {
        return MOP;
    }

    public void setMOP(String MOP) {
        this.MOP = MOP;
    }

    public String getPGTranID() {
        return PGTranID;
    }

    public void setPGTranID(String PGTranID) {
        this.PGTranID = PGTranID;
    }

    public String getPlanIDs() {
        return planIDs;
    }

    public void setPlanIDs(String planIDs) {
        this.planIDs = planIDs;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public void setMSISDN(String MSISDN) {
        this.MSISDN = MSISDN;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getCustCircleID() {
        return custCircleID;
    }

    public void setCustCircleID(String custCircleID) {
        this.custCircleID = custCircleID;
    }

    public String getJioRoute() {
        return jioRoute;
    }

    public void setJioRoute(String jioRoute) {
        this.jioRoute = jioRoute;
    }

    public String getStockCheck() {
        return stockCheck;
    }

    public void setStockCheck(String stockCheck) {
        this.stockCheck = stockCheck;
    }
}
