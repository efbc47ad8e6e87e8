package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.services.commission.SpareService;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Spare handling of configurations the site manager sends: the conversion back to the spare
 * form is done by the spare service, and only while the spare feature is in use.
 */
public final class RAMLSpareUtils {

    /** Class names of spare managed objects end with this, e.g. ALDSPARE, SMODSPARE. */
    private static final String SPARE_CLASS_SUFFIX = "SPARE";

    /** The template file last given for commissioning; its original content is read back. */
    private static File theOriginalTemplateFile;

    private RAMLSpareUtils() {
    }

    /**
     * Remembers the template file that a commissioning session validates, so that its original
     * (unconverted) content can be read for the back conversion.
     *
     * @param templateFile the template file, or null
     */
    public static synchronized void setOriginalTemplateFile(File templateFile) {
        theOriginalTemplateFile = templateFile;
    }

    /**
     * @return the original template as read from the remembered template file, or null when no
     *         template is remembered or it cannot be read
     */
    public static synchronized RAMLFile getOriginalTemplateRamlFile() {
        if (theOriginalTemplateFile == null) {
            return null;
        }
        try {
            // A new RAMLFile is built from the cached document on each call, so callers share the
            // document. A template that changed on disk is parsed again.
            return new RAMLFile(RAMLCaches.getInstance().getDocument(theOriginalTemplateFile));
        } catch (Exception e) {
            Logger.getLogger(RAMLSpareUtils.class).error("Cannot read original template " + theOriginalTemplateFile, e);
            return null;
        }
    }

    /**
     * A configuration that holds spare managed objects is rejected while the spare feature is not
     * in use, as the spare objects could not be converted.
     *
     * @param entry configuration
     * @return true when the spare feature is not in use and the configuration has spare objects
     */
    public static boolean isSpareNotInUseSCFRejected(RAMLEntry entry) {
        // A null entry or root is never rejected.
        if (isSpareInUseInBTSSM() || entry == null || entry.getRootObject() == null) {
            return false;
        }
        for (RAMLManagedObject mo : entry.getRootObject().getCMData().getMOs()) {
            String moClass = mo.getMOClass();
            // The match is case-sensitive: "ALDSPARE" matches and "AldSpare" does not.
            if (moClass != null && moClass.endsWith(SPARE_CLASS_SUFFIX)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when the spare service is there and has a spare mapping file
     */
    public static boolean isSpareInUseInBTSSM() {
        SpareService spareService = getSpareService();
        // The runtime may have no spare service, so this is false and nothing is converted.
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
        return PoseidonRuntime.getRuntime().getService(SpareService.class);
    }
}
