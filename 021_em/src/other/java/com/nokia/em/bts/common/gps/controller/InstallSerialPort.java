/*
 * Offers, runs and checks installation of the virtual serial port driver for
 * GPSMaintenanceAccessController. install first asks the user through a dialog and stops on
 * anything but the install choice. It then queues work on the Swing event queue: run the installer
 * DLL through RunDll32 in the directory found by getComOverTcpPath, and check that a Port reports
 * a name. It shows an error dialog if either step fails, and calls installComplete on the
 * controller in both cases.
 */
package com.nokia.em.bts.common.gps.controller;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.gps.com_over_tcp.Port;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Installer of com-over-tcp.
 */

public class InstallSerialPort {
    /**
     * Receives installComplete once a confirmed install attempt ends.
     */
    protected GPSMaintenanceAccessController myController;
    private Logger myLogger = Logger.getLogger(getClass());
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    public InstallSerialPort(GPSMaintenanceAccessController controller) {
        myController = controller;
    }

    /**
     * Opens a Port only to read its name; a non-empty name counts as a working driver, and a
     * failed close is logged without changing the result.
     */
    protected boolean checkPort() {
        Port serialPort = new Port();
        String portName = serialPort.getName();
        try {
            serialPort.close();
        } catch (Exception e) {
            myLogger.error("Cannot close port", e);
        }
        return portName.length() > 0;
    }

    public void install() {
        if (!showConfirm()) {
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Short-circuit: checkPort runs only when the installer exited with 0, so either a
                // nonzero exit or an empty port name leads to the error dialog.
                if (runInstaller() != 0 || !checkPort()) {
                    showError();
                }
                // Runs after any error dialog has been created, so the controller tries to create
                // the serial port whatever the outcome.
                myController.installComplete();
            }
        });
    }

    protected int runInstaller() {
        myLogger.debug("COM-over-TCP Virtual Serial Port Driver: Run installer");
        try {
            // Runs the driver installer contained in cot_setup.dll from the com-over-tcp directory
            Process process = Runtime.getRuntime().exec("cmd /c RunDll32 cot_setup,RunDll install",
                                                        null,
                                                        new File(getComOverTcpPath()));
            // waitFor blocks the calling thread, which is the event-dispatch thread when called
            // from install, until the installer exits so that exitValue can be read.
            process.waitFor();
            myLogger.debug("COM-over-TCP Virtual Serial Port Driver: Run installer done. ExitValue=" +
                           process.exitValue());
            return process.exitValue();

        } catch (Exception e) {
            myLogger.error("COM-over-TCP Virtual Serial Port Driver: Run installer failed", e);
            // Any exception, such as a failure to start the command or an interrupted wait, is
            // reported as -1, which install treats like any other nonzero exit code.
            return -1;
        }
    }

    /**
     * Brings up the dialog to install.
     * 
     * @return true if the user has OK'd the install, otherwise false.
     */
    private boolean showConfirm() {
        // These are passed as resource keys, not as resolved text; index 0 is the install choice
        // that showConfirm accepts.
        String[] optionText =
            { "GPSMaintenanceAccess.Installer.Install", "GPSMaintenanceAccess.Installer.Cancell" };
        JDialog dialog =
            StaticDialogs.getInformationDialog(myRB.getString("GPSMaintenanceAccess.Title_Text"),
                                               myRB.getString("GPSMaintenanceAccess.Installer.Headline"),
                                               myRB.getString("GPSMaintenanceAccess.Installer.Message"),
                                               optionText, 0, null);

        // Show dialog
        dialog.setVisible(true);

        // Read user choice from JOptionPane buttons
        JOptionPane optionPane = (JOptionPane)dialog.getContentPane().getComponent(0);
        // Hide the dialog after user choice
        dialog.setVisible(false);
        dialog = null;
        // The loop finds which option button produced the pane's value by identity. A dialog
        // closed without a choice matches no option, so i stays -1 and the result is false.
        Object[] options = optionPane.getOptions();
        int i = -1;
        for (int m = 0; m <= options.length - 1; m++) {
            if (optionPane.getValue() == options[m]) {
                i = m;
            }
        }
        if (i == 0) {
            //user want's to continue
            return true;
        } else {
            //user want's to cancel
            return false;
        }

    }

    protected void showError() {
        StaticDialogs.getErrorDialog(myRB.getString("GPSMaintenanceAccess.Title_Text"),
                                     myRB.getString("GPSMaintenanceAccess.Installer.Error.Headline"),
                                     myRB.getString("GPSMaintenanceAccess.Installer.Error.Message"),
                                     null);
    }

    /**
     * Locates com-over-tcp.dll through the system class loader and returns the path of its directory.
     * 
     * @return path up to, but not including, "com-over-tcp"
     */
    public String getComOverTcpPath() {
        URL comOverTcpURL = ClassLoader.getSystemResource("com-over-tcp.dll");
        String path = "";
        try {
            path = comOverTcpURL.toURI().getPath();
        } catch (URISyntaxException e) {
            myLogger.error("Cannot get ComOverTcpPath.", e);
        }
        // Cuts the path at the last "com-over-tcp"; for example "/C:/app/lib/com-over-tcp.dll"
        // gives "/C:/app/lib/", the working directory for the installer.
        return path.substring(0, path.lastIndexOf("com-over-tcp"));
    }
}
