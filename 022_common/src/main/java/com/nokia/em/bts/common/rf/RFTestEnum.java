/*
 * Lists the RF test kinds. Each pairs the text returned by toString with a bundle key stem, and
 * NO_TEST carries empty values as a fallback.
 */
package com.nokia.em.bts.common.rf;

public enum RFTestEnum {
    // @formatter:off
    RFSCAN("RFSCANNING", "RFScanTest"), 
    DTP("PIMDTP", "RFDTPTest"), 
    /**
     * Shares its text with DTP, so toString cannot tell the two apart; getBundleKeyHeader can.
     */
    DTP_CALIBRATE("PIMDTP", "RFDTPCalibrate"), 
    PIMSWEEP("PIMSWEEP", "RFPIMSweepTest"), 
    DESENS("PIMDESENSITIZATION", "RFPIMDesensitizationTest"), 
    NO_TEST("", "");
    // @formatter:on

    private String myText;
    private String myBundleKey;

    RFTestEnum(String text, String bundleKey) {
        myText = text;
        myBundleKey = bundleKey;
    }

    @Override
    public String toString() {
        return this.myText;
    }

    public String getBundleKeyHeader() {
        return this.myBundleKey;
    }
}
