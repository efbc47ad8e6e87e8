package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Runs the prevalidation of a site configuration (CIQ file) and tells its overall status.
 */
public interface PrevalidationService extends Service {

    /**
     * Validates the CIQ file ciqFileName, resolved against directory when directory is not null.
     * getOverallStatus then reports this run.
     */
    public void startValidation(String ciqFileName, String namespace, String directory,
                                boolean supportD10Dot11, boolean checkNVRAM) throws PrevalidationException;

    /**
     * @return 0 when the last validation found no errors, else the number of failed checks
     */
    public int getOverallStatus();
}
