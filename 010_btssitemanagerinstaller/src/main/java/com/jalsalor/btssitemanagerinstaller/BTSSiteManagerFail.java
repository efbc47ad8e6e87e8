/*
 * An InstallAnywhere action that stops the installer process outright: install and uninstall each
 * print a failure line to standard output and then exit the JVM with status 1. The status message
 * getters return fixed text.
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

/** This class implements the InstallAnywhere action that breaks the installation.
 */
public class BTSSiteManagerFail extends CustomCodeAction {

    public BTSSiteManagerFail() {
    }

    public void install(InstallerProxy ip) throws InstallException {

        // System.out is replaced by a stream over the raw stdout descriptor with autoflush on, so
        // the println reaches the console before System.exit ends the process.
        System.setOut(new PrintStream(new BufferedOutputStream(new FileOutputStream(FileDescriptor.out), 128), true));
        System.out.println("INSTALL FAILURE: Installation cannot proceed.");
        System.exit(1);
        InstallException fatalException = new FatalInstallException("INSTALL FAILURE: Installation cannot proceed.");
        throw fatalException;

    }

    public void uninstall(UninstallerProxy up) throws InstallException {

        // Same sequence as install, with the uninstall message.
        System.setOut(new PrintStream(new BufferedOutputStream(new FileOutputStream(FileDescriptor.out), 128), true));
        System.out.println("UNINSTALL FAILURE: Uninstallation cannot proceed.");
        System.exit(1);
        InstallException fatalException = new FatalInstallException("UNINSTALL FAILURE: Uninstallation cannot proceed.");
        throw fatalException;

    }

    public String getInstallStatusMessage() {
    	return "My Action";
    }

    public String getUninstallStatusMessage() {
        return "My Action";
    }

}
