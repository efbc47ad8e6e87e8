package com.nokia.em.bts.common.rf.view.test;

/** Defines all possible restriction rules of RF test */
public enum RFTestRestrictionRulesEnum {
    // Common messages
    TEST_DEDICATED_MODE("RFDTPTest_TestRestriction_NotInTestMode_Text"),
    /**
     * The true flag marks this rule as the no-RF-module case;
     * DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT reuses the same bundle key, so the enum constant,
     * not the key, tells them apart.
     */
    DTP_RF_MODULE_NO_TEST_SUPPORT("RFDTPTest_TestRestriction_RFModuleNoTestSupport_Text", true),

    DTP_NO_SUITABLE_ANTENNA("RFDTPTest_TestRestriction_NoSuitableAntenna_Text"),

    DTP_FEATURE_NOT_ACTIVATED("RFDTPTest_TestRestriction_FeatureNotActivated_Text"),

    /**
     * Shares its bundle key with DTP_RF_MODULE_NO_TEST_SUPPORT, so both show the same text.
     */
    DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT("RFDTPTest_TestRestriction_RFModuleNoTestSupport_Text", true),

    DTP_CALIBRATION_NO_SUITABLE_ANTENNA("RFDTPTest_TestRestriction_NoSuitableAntenna_Text"),

    // Desensitization test messages
    DESENSITIZATION_NO_SUITABLE_ANTENNA("RFPIMDesensitizationTest_TestRestriction_NoSuitableAntenna_Text"),

    DESENSITIZATION_FEATURE_NOT_ACTIVATED("RFPIMDesensitizationTest_TestRestriction_FeatureNotActivated_Text"),

    DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT("RFPIMDesensitizationTest_TestRestriction_RFModuleNoTestSupport_Text", true),

    DESENSITIZATION_LICENCE_MISSING("RFPIMDesensitizationTest_TestRestriction_LicenceMissing_Text"),

    // RF Scan test messages
    RF_SCAN_ON_AIR_MODE("RFScanTest_TestRestriction_NotOnAir_Text"),

    RF_SCAN_NO_SUITABLE_ANTENNA("RFScanTest_TestRestriction_NoSuitableAntenna_Text"),

    RF_SCAN_FEATURE_NOT_ACTIVATED("RFScanTest_TestRestriction_FeatureNotActivated_Text"),

    RF_SCAN_RF_MODULE_NO_TEST_SUPPORT("RFScanTest_TestRestriction_RFModuleNoTestSupport_Text", true),

    RF_SCAN_LICENCE_MISSING("RFScanTest_TestRestriction_LicenceMissing_Text");


    private String myBundleKey;
    /**
     * Set only by the two-argument constructor; rules built with one argument always report false.
     */
    private boolean myNoRFModuleRule;

    /**
     * Rules made here are never no-RF-module rules.
     */
    RFTestRestrictionRulesEnum(String bundleKey) {
        myBundleKey = bundleKey;
        myNoRFModuleRule = false;
    }

    RFTestRestrictionRulesEnum(String bundleKey, boolean noRFModuleRule) {
        myBundleKey = bundleKey;
        myNoRFModuleRule = noRFModuleRule;
    }

    /**
     * Get bundle Key of one restriction rule.
     *
     * @return the bundle key.
     */
    public String getBundleKey() {
        return myBundleKey;
    }

    /**
     * Is this the no RF module restriction reason?
     *
     * @return true if the restriction is no RF module one
     */
    public boolean isNoRFModuleRule() {
        return myNoRFModuleRule;
    }
}
