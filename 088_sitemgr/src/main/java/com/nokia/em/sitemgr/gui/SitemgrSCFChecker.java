package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.frameworks.raml.RAMLCaches;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.io.File;

/**
 * Checks to which plug-in's element a configuration file (SCF) belongs. The transport (TRS)
 * plug-in's objects are the FTM objects of the file; the base station (BTS) plug-in's objects are
 * the others.
 */
public final class SitemgrSCFChecker {

    private SitemgrSCFChecker() {
    }

    /**
     * @param elementName name of the commissionable element of the plug-in, e.g.
     *            {@link CommissionableElement#ELEMENT_NAME_BTS}
     * @param file the configuration file
     * @return true when the file holds objects of the named plug-in's element; for elements whose
     *         objects are not told apart here, any configuration file is accepted
     * @throws Exception when the file cannot be read as a RAML file
     */
    public static boolean isSpecifiedPluginSCF(String elementName, File file) throws Exception {
        // Only BTS and TRS elements have their objects told apart; every other element accepts any
        // file without reading it.
        boolean bts = CommissionableElement.ELEMENT_NAME_BTS.equals(elementName);
        boolean trs = CommissionableElement.ELEMENT_NAME_TRS.equals(elementName);
        if (!bts && !trs) {
            return true;
        }
        // The file is read through RAMLCaches, and a read failure propagates to the caller.
        RAMLFile ramlFile = RAMLCaches.getInstance().getRAMLFile(file);
        for (RAMLCMData cmData : ramlFile.getCMData()) {
            for (RAMLManagedObject mo : cmData.getMOs()) {
                // One matching object suffices, so a file with both kinds of object counts for
                // both plug-ins, and a file without objects counts for neither.
                if (RAMLUtils.isTRSMO(mo) == trs) {
                    return true;
                }
            }
        }
        return false;
    }
}
