package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.File;
import java.util.List;

/**
 * 
 * Service interface for collecting SCF files.
 * 
 */

public interface SCFCollector extends Service {

    /**
     * Collects the SCF files for the given control flags
     *
     * @param controlFlags all control flag objects
     * @return list of SCF files
     */
    List<File> collectSCF(List<RAMLFile> controlFlags);

    /**
     * Delete the temporary files of this collector
     */
    void clearTempFiles();
}
