/*
 * Custom installer action for a blocked silent install. install() hands a failure entry to the
 * shared SiteMgrInstController singleton and sets an installer variable to "true". uninstall()
 * writes a failure line to standard output and ends the JVM. Both status messages return the same
 * fixed text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 *
 * On install, logs that the silent installation was prevented
 * and sets the corresponding installer variable.
 * On uninstall, prints a failure message to the console and
 * terminates the process.
 */
public class BTSSiteManagerSilentInstallFail extends CustomCodeAction {
    @Override
    public void install(InstallerProxy ip) throws InstallException {

        final String FILE_KEY = "Silent installation failed";
        final String ERROR_DESC = "Silent installation prevented due to exits running BTS SiteManager or it's components.";
        final String REMEDIAL_TEXT = "Close any running BTS Site Managers or it's components before installing again.";
        // Passes the key, description, numeric code 96 and remedy text to the controller
        // singleton's logEntryToFile.
        SiteMgrInstController.getInstance().logEntryToFile(FILE_KEY, ERROR_DESC, 96, REMEDIAL_TEXT);
        ip.setVariable("$SILENT_INSTALL_PREVENTED$", "true");

    }

    @Override
    public void uninstall(UninstallerProxy up) throws InstallException {
        // Wraps the raw stdout descriptor in a 128-byte buffered stream with autoflush on, so the
        // println below is flushed before System.exit halts the JVM.
        System.setOut(new PrintStream(new BufferedOutputStream(new FileOutputStream(FileDescriptor.out), 128), true));
        System.out.println("UNINSTALL FAILURE: Uninstallation cannot proceed.");
        System.exit(-1);
        throw new FatalInstallException("UNINSTALL FAILURE: Uninstallation cannot proceed.");
    }

    @Override
    public String getInstallStatusMessage() {
        return "My Action";
    }

    @Override
    public String getUninstallStatusMessage() {
        return "My Action";
    }

}
