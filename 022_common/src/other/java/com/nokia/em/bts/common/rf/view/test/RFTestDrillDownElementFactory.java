/*
 * Provides static factories for the drilldown entries of the DTP, DTP calibration, desensitization
 * and RF scan tests. Each factory passes its test type, an info bundle key and the restriction
 * rules that can apply to that test to one shared builder. The builder looks up the header and
 * description text and creates the element with no icon.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public final class RFTestDrillDownElementFactory {
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFTestDrillDownElementFactory.class);

    /**
     * Only the static factories are used; the class is never instantiated.
     */
    private RFTestDrillDownElementFactory() {
    }

    public static RFTestDrilldownElement createDTPDrilldownElement() {
        return createDrilldownElement(RFTestEnum.DTP, "RFDTPTest_Info_Text",
                RFTestRestrictionRulesEnum.DTP_FEATURE_NOT_ACTIVATED, RFTestRestrictionRulesEnum.DTP_RF_MODULE_NO_TEST_SUPPORT,
                RFTestRestrictionRulesEnum.DTP_NO_SUITABLE_ANTENNA, RFTestRestrictionRulesEnum.TEST_DEDICATED_MODE);
    }

    public static RFTestDrilldownElement createDTPCalibrationDrilldownElement() {
        return createDrilldownElement(RFTestEnum.DTP_CALIBRATE, "",
                RFTestRestrictionRulesEnum.DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT,
                RFTestRestrictionRulesEnum.DTP_CALIBRATION_NO_SUITABLE_ANTENNA,
                RFTestRestrictionRulesEnum.TEST_DEDICATED_MODE);
    }

    public static RFTestDrilldownElement createDesensDrilldownElement() {
        return createDrilldownElement(RFTestEnum.DESENS, "RFPIMDesensitizationTest_Info_Text",
                RFTestRestrictionRulesEnum.DESENSITIZATION_LICENCE_MISSING,
                RFTestRestrictionRulesEnum.DESENSITIZATION_FEATURE_NOT_ACTIVATED,
                RFTestRestrictionRulesEnum.DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT,
                RFTestRestrictionRulesEnum.DESENSITIZATION_NO_SUITABLE_ANTENNA, RFTestRestrictionRulesEnum.TEST_DEDICATED_MODE);
    }

    /**
     * This factory passes five rules. RF_SCAN_ON_AIR_MODE takes the place of TEST_DEDICATED_MODE,
     * which each of the other three factories includes.
     */
    public static RFTestDrilldownElement createRFScanDrilldownElement() {
        return createDrilldownElement(RFTestEnum.RFSCAN, "RFScanTest_Info_Text",
                RFTestRestrictionRulesEnum.RF_SCAN_LICENCE_MISSING, RFTestRestrictionRulesEnum.RF_SCAN_FEATURE_NOT_ACTIVATED,
                RFTestRestrictionRulesEnum.RF_SCAN_RF_MODULE_NO_TEST_SUPPORT,
                RFTestRestrictionRulesEnum.RF_SCAN_NO_SUITABLE_ANTENNA, RFTestRestrictionRulesEnum.RF_SCAN_ON_AIR_MODE);
    }

    private static RFTestDrilldownElement createDrilldownElement(RFTestEnum testType, String infoText,
            RFTestRestrictionRulesEnum... rules) {
        // The header key is formed by appending "_Name_Text" to the test type's bundle key header,
        // so a header of X reads the key X_Name_Text. The info key is looked up as given. The icon
        // starts as null, so the icon label stays hidden until setIcon supplies an icon.
        return new RFTestDrilldownElement(myRB.getString(testType.getBundleKeyHeader() + "_Name_Text"), myRB.getString(infoText),
                null, testType, rules);
    }
}
