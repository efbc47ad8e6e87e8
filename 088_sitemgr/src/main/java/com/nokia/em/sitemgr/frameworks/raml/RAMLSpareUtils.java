package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.sitemgr.services.commission.SpareService;

/**
 * Spare handling of configurations the site manager sends: the conversion back to the spare
 * form is done by the spare service, and only while the spare feature is in use.
 */
public final class RAMLSpareUtils {

    private RAMLSpareUtils() {
    }

    /**
     * @return true when the spare service is there and has a spare mapping file
     */
    public static boolean isSpareInUseInBTSSM() {
        SpareService spareService = getSpareService();
        return spareService != null && spareService.hasMappingFile();
    }

    /**
     * Converts the configuration back to the spare form when the spare feature is in use;
     * otherwise it is left as it is.
     * 
     * @param entry configuration
     * @param originalRamlFile the original (unconverted) file of the configuration
     */
    public static void backConvertSCF(RAMLEntry entry, RAMLFile originalRamlFile) {
        if (isSpareInUseInBTSSM()) {
            getSpareService().backConvertSCF(entry, originalRamlFile);
        }
    }

    /**
     * Converts the delta configuration back to the spare form when the spare feature is in use;
     * otherwise it is left as it is.
     * 
     * @param deltaEntry delta configuration
     */
    public static void backConvertDeltaSCF(RAMLEntry deltaEntry) {
        if (isSpareInUseInBTSSM()) {
            getSpareService().backConvertDeltaSCF(deltaEntry);
        }
    }

    private static SpareService getSpareService() {
        return (SpareService) PoseidonRuntime.getRuntime().getService(SpareService.class);
    }
}
