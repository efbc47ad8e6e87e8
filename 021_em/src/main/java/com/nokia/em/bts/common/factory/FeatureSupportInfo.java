package com.nokia.em.bts.common.factory;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * This class is used to provide the information about supported feature
 * Configuration is read from BaseBundle
 *
 */

public final class FeatureSupportInfo {

    /** Reference for BaseBundle */
    private static final ResourceBundle theRB =
        I18n.getI18n().getBaseBundle();

    private FeatureSupportInfo(){

    }

    /**
     * Does user enable extend Bts capacity feature
     * @return support or not
     */
    public static boolean isExtendBTSCapacitySupported(){
        // Boolean.valueOf gives true only for "true" in any case; any other text or a null value
        // gives false.
        String isSupported = theRB.getString("Ran2394.extendBTSCapacityEnable.support");
        return Boolean.valueOf(isSupported);
    }

    /**
     * Does user enable RAN2723 type S feature
     * @return support or not
     */
    public static boolean isRAN2723FeatureSupported(){
        String isSupported = theRB.getString("Ran2723.typeS.support");
        return Boolean.valueOf(isSupported);
    }
    /**
     * Does user enable Add Radio to Extension
     * @return support or not
     */
    public static boolean isRFToExtensionSupported(){
        String isSupported = theRB.getString("HWSelection.AddRFToExtension.support");
        return Boolean.valueOf(isSupported);
    }
}
