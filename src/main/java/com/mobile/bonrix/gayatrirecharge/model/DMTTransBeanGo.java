/*
 * Extends the shared transaction row with createdBy, distId, mdsId and serviceId, each a string
 * starting empty with a getter and setter. DMTTransBeanNew adds nothing, so only IMPS 2 rows carry
 * these four, and serviceId here is separate from the inherited serviceName.
 */
package com.mobile.bonrix.gayatrirecharge.model;

/** A transaction of the IMPS 2 (Go) sender. */
public class DMTTransBeanGo extends DMTTransBeanNewAll {

    private String createdBy = "";
    private String distId = "";
    private String mdsId = "";
    private String serviceId = "";

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getDistId() {
        return distId;
    }

    public void setDistId(String distId) {
        this.distId = distId;
    }

    public String getMdsId() {
        return mdsId;
    }

    public void setMdsId(String mdsId) {
        this.mdsId = mdsId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
