/*
 * Lists the four RF scan capture points. Each carries a label shown to the user, the string sent
 * to the service and a site configuration property key, all fixed when the constant is created and
 * read through getters.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

/**
 * RFScan CaptureType enum
 */

public enum RFScanCaptureType {
    //UI value, service value, propname
    RAW_COMPOSITE_RX("Raw Composite Rx (RxADC)", "RX_COMBINED_RAW",
            "support.RfTest.RfScanning.RxCombinedRaw"),
    FEEDBACK_TX("Feedback Tx (PDRx)", "TX_FEEDBACK",
            "support.RfTest.RfScanning.TxFeedback"),
    COMPOSITE_RX("Composite Rx (HBF0)", "RX_COMBINED",
            "support.RfTest.RfScanning.RxCombined"),
    CARRIER_RX("Carrier Rx (FIR9)", "RX_CARRIER",
            "support.RfTest.RfScanning.RxCarrier");


    private String myUIValue;
    private String myName;
    private String mySiteConfProperty;

    RFScanCaptureType(final String uiValue, final String name, final String siteConfProperty) {
        myUIValue = uiValue;
        myName = name;
        mySiteConfProperty = siteConfProperty;
    }

    /**
     * Returns the UI label, so FEEDBACK_TX prints as "Feedback Tx (PDRx)"; getName gives
     * "TX_FEEDBACK", which differs from the built-in name().
     */
    @Override
    public String toString() {
        return myUIValue;
    }

    public String getName() {
        return myName;
    }

    public String getSiteConfProperty() {
        return mySiteConfProperty;
    }
}
