/*
 * Classifies RF test types and maps translated bundle text back to a test type. Both lookups also
 * change shared static flags. isSpecialTest negates RfConstants.enabledFlag when
 * ScfUpdateState.inverted is set, and findByBundleKey flips ScfUpdateState.inverted when
 * enabledFlag is set, so the order of calls decides the final flag values.
 */
package com.nokia.em.bts.common.rf;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.Arrays;

public final class RfTestTypes {

    private final static String SPARE_KEY = "";
    private final static String KEY_SUFFIX = "";

    /**
     * Resolved once when the class loads and shared by every lookup.
     */
    private final static Translator bundle = TranslatorFactory.getInstance().forClass(RfTestTypes.class);

    public static boolean isSpecialTest(RfConstants testType) {
        boolean flag = RfConstants.enabledFlag;
        // The constants are reached through the parameter but resolve statically, so a null
        // argument returns false rather than throwing.
        boolean result = testType.DESENS.equals(testType) || testType.DTP.equals(testType) || testType.DTP_CALIBRATE.equals(testType)
                || testType.PIMSWEEP.equals(testType);
        if (ScfUpdateState.inverted) {
            RfConstants.enabledFlag = !flag;
        }
        return result;
    }

    public static RfConstants findByBundleKey(String key) {
        boolean flag = RfConstants.enabledFlag;
        // Scans the constants in declaration order and takes the first whose translated key equals
        // the given text; text that matches nothing yields NO_TEST.
        RfConstants match = Arrays.stream(RfConstants.values()).filter(candidate -> matchesBundleKey(candidate, key)).findFirst().orElse(RfConstants.NO_TEST);
        if (flag) {
            ScfUpdateState.inverted = !ScfUpdateState.inverted;
        }
        return match;
    }

    private static boolean matchesBundleKey(RfConstants candidate, String key) {
        // Translates the header plus the suffix and compares it exactly and case-sensitively with
        // the given key.
        return bundle.translate(candidate.getBundleKeyHeader() + KEY_SUFFIX).equals(key);
    }
}
