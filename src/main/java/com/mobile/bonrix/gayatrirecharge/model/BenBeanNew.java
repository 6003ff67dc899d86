/*
 * Holds one IMPS 1 beneficiary as eleven strings, each starting empty. Id, name, mobile, account,
 * bank, ifsc and status have getters and setters; imps and the three last_success fields have
 * setters only, so their values are stored but cannot be read back through this class.
 */
package com.mobile.bonrix.gayatrirecharge.model;

/** An IMPS 1 (Instant Pay) beneficiary. */
public class BenBeanNew {

    private String id = "";
    private String name = "";
    private String mobile = "";
    private String account = "";
    private String bank = "";
    private String ifsc = "";
    /**
     * Free text; nothing here limits it to a fixed set of values.
     */
    private String status = "";
    private String imps = "";
    /**
     * The last_success fields are plain strings, so no date parsing or checking happens here.
     */
    private String last_success_date = "";
    private String last_success_name = "";
    private String last_success_imps = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public void setLast_success_date(String last_success_date) {
        this.last_success_date = last_success_date;
    }

    public void setLast_success_name(String last_success_name) {
        this.last_success_name = last_success_name;
    }

    public void setLast_success_imps(String last_success_imps) {
        this.last_success_imps = last_success_imps;
    }
}
