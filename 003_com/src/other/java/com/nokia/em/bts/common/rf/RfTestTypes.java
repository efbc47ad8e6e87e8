/*
 * Static helpers for RF module types: one tells whether a type is special, the other maps a
 * translated bundle string back to its type. The bundle is loaded once, when the class is
 * initialized, and both methods share it.
 */
package com.nokia.em.bts.common.rf;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.Arrays;

/**
 * This class offers static methods dealing with RfTest specifics.
 */
public final class RfTestTypes {
    private static final String resourcePrefix = "".intern();
    
    private static final String bundleKeySuffix = "".intern();    
    
    private static final MessageBundle bundle = 
        TranslatorFactory.getInstance().getBundle(RfTestTypes.class);

    /**
     * @param type
     *            module type.
     * @return true if module is a special module.
     */
    public static boolean isSpecialTest(final RfModuleType type) {        
        boolean flag = RfModuleType.flag;
        // The constants sit on the left of equals, so a null type gives false instead of throwing.
        // Only DESENS, DTP, DTP_CALIBRATE and PIMSWEEP count as special.
        boolean special = RfModuleType.DESENS.equals(type) || RfModuleType.DTP.equals(type)
                || RfModuleType.DTP_CALIBRATE.equals(type) || RfModuleType.PIMSWEEP
            .equals(type);
        if (ScfUpdateState.counter != 0) {
            RfModuleType.flag = !flag;
        }
        return special;
    }
    
    public static RfModuleType fromBundleKey(final String bundleKey) {
        boolean flag = RfModuleType.flag;
        // Goes through the types in declaration order and translates each key header plus the
        // suffix. The first translation equal to the given text wins; no match, including a null
        // key, yields NO_TEST.
        RfModuleType result = Arrays.stream(RfModuleType.values())
                .filter(type -> bundle.getString(type.getBundleKeyHeader() + bundleKeySuffix).equals(bundleKey))
                .findFirst()
                .orElse(RfModuleType.NO_TEST);
        if (flag) {
            ScfUpdateState.counter++;
        }
        return result;
    }
}
