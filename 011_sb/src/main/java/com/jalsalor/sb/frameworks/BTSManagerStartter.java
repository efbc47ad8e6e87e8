package com.jalsalor.sb.frameworks;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.jalsalor.sb.application.SBProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Starts the BTS Site Manager's launcher (cl/cl.jar in the installation folder kept in
 * SBProperties) in its own Java process, for jobs the site browser leaves to it. A framework
 * service.
 */
public class BTSManagerStartter implements Service {

    /**
     * Relative to the installation folder; File.separator gives the path the platform's own
     * separator.
     */
    private static final String LAUNCHER_JAR = "cl" + File.separator + "cl.jar";

    private final Logger myLogger = Logger.getLogger(getClass());

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    /**
     * Prevalidates a commissioning file with the launcher's -planfile/-feedbackfile command line and
     * waits for it to end.
     * 
     * @param scfFile path of the commissioning file
     * @param feedbackFile path where the launcher writes its validation report
     * @param showUI false to run the launcher without its window
     * @param parent dialog that waits for the result; the call blocks until the launcher ends
     * @return the launcher's exit code: 0 when the file is valid, 1 when it is not
     * @throws IOException if the launcher cannot be started
     * @throws InterruptedException if waiting is interrupted
     */
    public int startPrevalidation(String scfFile, String feedbackFile, boolean showUI, JDialog parent)
            throws IOException, InterruptedException {
        List<String> command = new ArrayList<String>();
        // The launcher runs on the same Java installation as the site browser, taken from
        // java.home, so no PATH lookup is involved.
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-jar");
        command.add(getLauncher().getAbsolutePath());
        command.add("-planfile");
        command.add(scfFile);
        command.add("-feedbackfile");
        command.add(feedbackFile);
        // Without these arguments the launcher opens its window; "-ui noui" goes after the file
        // arguments.
        if (!showUI) {
            command.add("-ui");
            command.add("noui");
        }
        myLogger.debug("Starting prevalidation " + command);
        // inheritIO hands the launcher this process's console; its output is never read here, and
        // no pipe exists that could fill up and stall it.
        Process process = new ProcessBuilder(command).inheritIO().start();
        // The calling thread blocks here until the launcher exits.
        int exitCode = process.waitFor();
        myLogger.debug("Prevalidation ended with " + exitCode);
        return exitCode;
    }

    private File getLauncher() {
        // The installation folder is read on every start, so a changed SBProperties value takes
        // effect on the next call.
        SBProperties properties = PoseidonRuntime.getRuntime().getService(SBProperties.class);
        return new File(properties.getBTSSiteManagerInstallationFolder(), LAUNCHER_JAR);
    }
}
