/*
 * Checks the pipe-separated string that SplashActivity.getCafStringForRechangeTopup builds from a
 * TopupRechargeDetailsModel, with no Robolectric runner or server. model fills every field the
 * string uses, leaving several empty so their places show as adjacent pipes.
 */
package com.mobile.bonrix.gayatrirecharge.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class TopupRechargeDetailsTest {

    private static TopupRechargeDetailsModel model() {
        TopupRechargeDetailsModel model = new TopupRechargeDetailsModel();
        model.setCustomerId("C1");
        model.setORN("CO00002HRH0J");
        model.setMOP("");
        model.setPGTranID("");
        model.setPlanIDs("1003919");
        model.setAmount("11");
        model.setMSISDN("9000000001");
        model.setCircleId("UE");
        model.setServiceID("");
        model.setEmailID("");
        model.setAccountID("900000000001");
        model.setCustCircleID("GJ");
        model.setJioRoute("CO051");
        model.setStockCheck("");
        return model;
    }

    @Test
    public void cafStringWithoutServiceFeatureCodes() {
        // Fourteen fields: the empty ones leave empty slots, and the customer id stands alone in
        // the eighth.
        assertEquals("CO00002HRH0J|||1003919|11|9000000001|UE|C1|||900000000001|GJ|CO051|",
                SplashActivity.getCafStringForRechangeTopup(model()));
    }

    @Test
    public void cafStringWithServiceFeatureCodesAddsTheOrderTheCodesAndProduct() {
        TopupRechargeDetailsModel model = model();
        model.setLstServiceFeatureCode(new ArrayList<>(Arrays.asList("F1", "F2")));
        model.setNewServiceORN("ORN9");
        model.setProductCode("P7");
        // With feature codes set only the eighth field changes: customer id, new service order,
        // each code in list order, then the product code, joined by commas.
        assertEquals("CO00002HRH0J|||1003919|11|9000000001|UE|C1,ORN9,F1,F2,P7|||900000000001|GJ|CO051|",
                SplashActivity.getCafStringForRechangeTopup(model));
    }
}
