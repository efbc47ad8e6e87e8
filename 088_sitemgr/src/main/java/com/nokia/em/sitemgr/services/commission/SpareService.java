package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

/**
 * Converts configurations between the spare form (parameters carried by spare objects, as the
 * spare mapping file defines them) and the regular form the managers work with.
 */
public interface SpareService extends Service {

    /**
     * @return true when a spare mapping file is in use
     */
    boolean hasMappingFile();

    /**
     * Converts the spare objects of CM data to their regular form.
     */
    void convertCCN(RAMLCMData cmData);

    /**
     * Converts the spare objects of an SCF to their regular form.
     */
    void convertSCF(RAMLFile ramlFile);

    /**
     * Converts a configuration back to the spare form, using the original (unconverted) file.
     */
    void backConvertSCF(RAMLEntry nxEntry, RAMLFile oriRamlFile);

    /**
     * As backConvertSCF, on a copy of the configuration; the given one stays unchanged.
     */
    RAMLEntry backConvertSCFToNewEntry(RAMLEntry nxEntry, RAMLFile oriRamlFile);

    /**
     * Converts a delta configuration back to the spare form.
     */
    void backConvertDeltaSCF(RAMLEntry nxEntry);
}
