package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Adds or removes RF module (RFM) plug-in properties for the managers of the site manager
 * installation, as the Client Launcher's command line asks: for the manager of one BTS release or
 * for all installed managers. The result of the last operation is written to the result file.
 */
public interface RFMUpdateService extends Service {

    /**
     * Adds the properties of the plug-in file to the manager of the given release.
     *
     * @param swReleaseVersion the target BTS release version
     * @param filePath the plug-in file path or name
     */
    void addRFMFileToSpecifyBTSSM(String swReleaseVersion, String filePath);

    /**
     * Adds the properties of the plug-in file to all installed managers.
     *
     * @param filePath the plug-in file path or name
     */
    void addRFMFileToAllBTSSM(String filePath);

    /**
     * Removes the properties of the plug-in file from the manager of the given release.
     *
     * @param swReleaseVersion the target BTS release version
     * @param filePath the plug-in file path or name
     */
    void removeRFMFileToSpecifyBTSSM(String swReleaseVersion, String filePath);

    /**
     * Removes the properties of the plug-in file from all installed managers.
     *
     * @param filePath the plug-in file path or name
     */
    void removeRFMFileToAllBTSSM(String filePath);

    /**
     * @return the result code of the last operation
     */
    int getRFMUpdateStatus();

    /**
     * @param filePath the file the result of the operation is written to
     */
    void setResultFilePath(String filePath);

    /**
     * @param isLaunchedFromCLI true when the operation was started from the command line
     */
    void setLaunchedFromCommandLine(boolean isLaunchedFromCLI);
}
