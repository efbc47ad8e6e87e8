/*
 * Classifies test kinds and turns a metadata test name back into an RFTestEnum. It does this by
 * comparing the name with each constant's localized text under the key bundleKey plus
 * "_MetadataName_Text".
 */
package com.nokia.em.bts.common.rf;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Arrays;

public final class RFTestEnumFactory {

    private static final String METADATA_NAME_SUFFIX = "_MetadataName_Text";

    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFTestEnumFactory.class);

    /**
     * True only for DESENS, DTP, DTP_CALIBRATE and PIMSWEEP; RFSCAN, NO_TEST and null give false.
     */
    public static boolean isPIMTest(RFTestEnum testType) {
        return RFTestEnum.DESENS.equals(testType) || RFTestEnum.DTP.equals(testType) || RFTestEnum.DTP_CALIBRATE.equals(testType)
                || RFTestEnum.PIMSWEEP.equals(testType);
    }

    /**
     * Constants are scanned in declaration order and the first match wins; if no text matches,
     * NO_TEST is returned.
     */
    public static RFTestEnum getTestEnum(String metadataTestName) {
        return Arrays.stream(RFTestEnum.values()).filter(testEnum -> isCorrespondingMetadataTestName(testEnum, metadataTestName))
                .findFirst().orElse(RFTestEnum.NO_TEST);
    }

    private static boolean isCorrespondingMetadataTestName(RFTestEnum testEnum, String metadataTestName) {
        return myRB.getString(testEnum.getBundleKeyHeader() + METADATA_NAME_SUFFIX).equals(metadataTestName);
    }

}
