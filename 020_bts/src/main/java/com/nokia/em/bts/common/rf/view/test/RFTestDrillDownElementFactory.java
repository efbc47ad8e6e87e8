/*
 * Builds the drill-down elements for each RF module test. Each public method passes a test type,
 * an info-text bundle key and that test's restriction rules to one private helper. The helper
 * resolves both texts from this class's resource bundle and wraps them with the type and rules.
 * The bundle is loaded once into a static field shared by all calls, and the class holds no other
 * state and is never instantiated.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Creates instances of <code>RFTestDrilldownElement</code>.
 */
@SuppressWarnings({ "PMD.AvoidDuplicateLiterals" })
public final class RFTestDrillDownElementFactory {

    /** Resource bundle. */
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFTestDrillDownElementFactory.class);

    private RFTestDrillDownElementFactory() {
        // Not instantiated
    }

    // DTP has five rules: no licence rule, but a feature-activation rule and a 10M-bandwidth-cell
    // rule next to the shared test-dedicated-mode rule.
    public static RFTestDrilldownElement createDTPDrilldownElement() {
        return createDrilldownElement(RFTestEnum.DTP,
            "RFDTPTest_Info_Text",
            RFTestRestrictionRulesEnum.DTP_FEATURE_NOT_ACTIVATED,
            RFTestRestrictionRulesEnum.DTP_RF_MODULE_NO_TEST_SUPPORT,
            RFTestRestrictionRulesEnum.DTP_NO_SUITABLE_ANTENNA,
            RFTestRestrictionRulesEnum.TEST_DEDICATED_MODE,
            RFTestRestrictionRulesEnum.DTP_NO_10MBANDWIDTH_CELL
            );
    }
    // Calibration passes an empty info key rather than a named one, and has neither a licence nor
    // a feature-activation rule.
    public static RFTestDrilldownElement createDTPCalibrationDrilldownElement() {
        return createDrilldownElement(RFTestEnum.DTP_CALIBRATE,
                "",
                RFTestRestrictionRulesEnum.DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT,
                RFTestRestrictionRulesEnum.DTP_CALIBRATION_NO_SUITABLE_ANTENNA,
                RFTestRestrictionRulesEnum.TEST_DEDICATED_MODE,
                RFTestRestrictionRulesEnum.DTP_CALIBRATION_NO_10MBANDWIDTH_CELL
                );
    }
    // Desensitization uses its own licence, feature, RF module and antenna rules, plus the
    // test-dedicated-mode rule shared with both DTP elements.
    public static RFTestDrilldownElement createDesensDrilldownElement() {
        return createDrilldownElement(RFTestEnum.DESENS,
            "RFPIMDesensitizationTest_Info_Text",
            RFTestRestrictionRulesEnum.DESENSITIZATION_LICENCE_MISSING,
            RFTestRestrictionRulesEnum.DESENSITIZATION_FEATURE_NOT_ACTIVATED,
            RFTestRestrictionRulesEnum.DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT,
            RFTestRestrictionRulesEnum.DESENSITIZATION_NO_SUITABLE_ANTENNA,
            RFTestRestrictionRulesEnum.TEST_DEDICATED_MODE);
    }

    // RF scan is the only test here whose list has an on-air-mode rule in place of the
    // test-dedicated-mode rule.
    public static RFTestDrilldownElement createRFScanDrilldownElement() {
        return createDrilldownElement(RFTestEnum.RFSCAN,
            "RFScanTest_Info_Text",
            RFTestRestrictionRulesEnum.RF_SCAN_LICENCE_MISSING,
            RFTestRestrictionRulesEnum.RF_SCAN_FEATURE_NOT_ACTIVATED,
            RFTestRestrictionRulesEnum.RF_SCAN_RF_MODULE_NO_TEST_SUPPORT,
            RFTestRestrictionRulesEnum.RF_SCAN_NO_SUITABLE_ANTENNA,
            RFTestRestrictionRulesEnum.RF_SCAN_ON_AIR_MODE);
    }

    // The rules go through as the varargs array, in the caller's order. For RFTestEnum.DTP, the
    // name key is DTP's bundle key header followed by _Name_Text, while the info text is looked up
    // with the given key unchanged. The third constructor argument is always null from this
    // helper.
    private static RFTestDrilldownElement createDrilldownElement(
        RFTestEnum testType,
        String infoText,
        RFTestRestrictionRulesEnum... rules) {
        return new RFTestDrilldownElement(
            myRB.getString(testType.getBundleKeyHeader() + "_Name_Text"),
            myRB.getString(infoText), null,
            testType, rules);
    }
}
