/*
 * Lists the restriction rules that can block an RF module test. Each constant pairs a resource
 * bundle key for its message with a flag that marks rules about the RF module lacking test
 * support. The factory in this package picks a subset for each test. Some constants share a key:
 * the DTP and DTP calibration module-support and antenna rules do, and the test-dedicated-mode
 * rule uses a DTP key although it is also used for calibration and desensitization.
 */
package com.nokia.em.bts.common.rf.view.test;

/**
 * All restriction rules for RF module tests.
 */
public enum RFTestRestrictionRulesEnum {
    TEST_DEDICATED_MODE("RFDTPTest_TestRestriction_NotInTestMode_Text"),
    //DTP
    DTP_RF_MODULE_NO_TEST_SUPPORT("RFDTPTest_TestRestriction_RFModuleNoTestSupport_Text", true),
    DTP_NO_SUITABLE_ANTENNA("RFDTPTest_TestRestriction_NoSuitableAntenna_Text"),
    DTP_NO_10MBANDWIDTH_CELL("RFDTPTest_TestRestriction_No10BandWidthCell_Text"),
    DTP_CALIBRATION_NO_10MBANDWIDTH_CELL("RFDTPCALIBRATIONTest_TestRestriction_No10BandWidthCell_Text"),
    DTP_FEATURE_NOT_ACTIVATED("RFDTPTest_TestRestriction_FeatureNotActivated_Text"),
    //DTP Calibration
    DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT("RFDTPTest_TestRestriction_RFModuleNoTestSupport_Text", true),
    DTP_CALIBRATION_NO_SUITABLE_ANTENNA("RFDTPTest_TestRestriction_NoSuitableAntenna_Text"),
    //Desensitization
    DESENSITIZATION_NO_SUITABLE_ANTENNA("RFPIMDesensitizationTest_TestRestriction_NoSuitableAntenna_Text"),
    DESENSITIZATION_FEATURE_NOT_ACTIVATED("RFPIMDesensitizationTest_TestRestriction_FeatureNotActivated_Text"),
    DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT("RFPIMDesensitizationTest_TestRestriction_RFModuleNoTestSupport_Text", true),
    DESENSITIZATION_LICENCE_MISSING("RFPIMDesensitizationTest_TestRestriction_LicenceMissing_Text"),
    // RFSCAN
    RF_SCAN_ON_AIR_MODE("RFScanTest_TestRestriction_NotOnAir_Text"),
    RF_SCAN_NO_SUITABLE_ANTENNA("RFScanTest_TestRestriction_NoSuitableAntenna_Text"),
    RF_SCAN_FEATURE_NOT_ACTIVATED("RFScanTest_TestRestriction_FeatureNotActivated_Text"),
    RF_SCAN_RF_MODULE_NO_TEST_SUPPORT("RFScanTest_TestRestriction_RFModuleNoTestSupport_Text", true),
    RF_SCAN_LICENCE_MISSING("RFScanTest_TestRestriction_LicenceMissing_Text");

    /**
     * Key into the resource bundle for this rule's message text, set once per constant.
     */
    private String myBundleKey;
    /**
     * True for exactly the four RF_MODULE_NO_TEST_SUPPORT constants, which set it through the
     * two-argument constructor.
     */
    private boolean myNoRFModuleRule;

    /**
     * Used by every rule not about RF module support, so the flag is false.
     */
    RFTestRestrictionRulesEnum(String bundleKey) {
        myBundleKey = bundleKey;
        myNoRFModuleRule = false;
    }
    RFTestRestrictionRulesEnum(String bundleKey, boolean noRFModuleRule) {
        myBundleKey = bundleKey;
        myNoRFModuleRule = noRFModuleRule;
    }

    public String getBundleKey() {
        return myBundleKey;
    }

    /**
     * Returns the flag fixed at construction, so module-support rules can be told apart without
     * matching constant names.
     */
    public boolean isNoRFModuleRule() {
        return myNoRFModuleRule;
    }
}
