package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.plugin.service.Service;

import java.io.IOException;

/**
 * Converts site configuration files (SCF) for the Client Launcher's command line: to the format of
 * the running manager's release, or back to the format of the original file.
 */
public interface ConvertService extends Service {

    /**
     * Converts the input SCF to the manager's format and writes the result to the output.
     *
     * @param inputScfUrl URL string of the SCF to convert
     * @param outputScfUrl URL string of the file the converted SCF is written to
     * @throws IOException if the result can't be written
     */
    void convertScf(String inputScfUrl, String outputScfUrl) throws IOException;

    /**
     * Converts the input SCF back to its original format and writes the result to the output.
     *
     * @param inputScfUrl URL string of the SCF to back-convert
     * @param outputScfUrl URL string of the file the back-converted SCF is written to
     * @throws IOException if the result can't be written
     */
    void backupScf(String inputScfUrl, String outputScfUrl) throws IOException;
}
