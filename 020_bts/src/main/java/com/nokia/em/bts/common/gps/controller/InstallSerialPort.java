package com.nokia.em.bts.common.gps.controller;

import com.nokia.em.bts.common.core.CoreUtils;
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
 * This runs the install application for serial port over TCP.
 *
 */
public class InstallSerialPort
{
    /**
     * Notified through installComplete() once the installation attempt finishes, whether it
     * succeeded or failed.
     */
    protected GPSMaintenanceAccessController myController;

    /**
     * Logging handle
     */
    private final Logger myLogger = Logger.getLogger(getClass());

    /**
     * Resource bundle for i18n
     */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Returns the directory that holds com-over-tcp.dll, with a trailing separator, so the
     * installer runs with its own folder as the working directory.
     */
    public String getComOverTcpPath()
    {
        // If the DLL is not on the system class path, url is null and the next call throws
        // NullPointerException.
        URL url = ClassLoader.getSystemResource("com-over-tcp.dll");
        String path = "";
        try
        {
            path = url.toURI().getPath();
        } catch (URISyntaxException e)
        {
            myLogger.error("Cannot get ComOverTcpPath.", e);
        }

        // If the URI conversion failed, path is empty, lastIndexOf returns -1, and substring
        // throws.
        return path.substring(0, path.lastIndexOf("com-over-tcp"));
    }


    public InstallSerialPort(GPSMaintenanceAccessController aController)
    {
        super();
        myController = aController;
    }

    /**
     * Check if com over tcp works
     * @return success of failure
     */
    protected boolean checkPort()
    {
        // Opening a port is the probe; an empty name means the virtual driver is not usable.
        Port port = new Port();
        String name = port.getName();
        try
        {
            port.close();
        } catch (Exception e)
        {
            myLogger.error("Cannot close port", e);
        }

        // The port is closed before the name is tested, so a failed close is logged and does not
        // change the result.
        return name.length() > 0;
    }

    /**
     * This is the start method of the installation logic. It shows the confirmation
     * dialog an runs the install dialog, if the user say OK.
     * It calls back the controller, if the 'installation complete' logic is done.
     */
    public void install()
    {
        if (showConfirm())
        {
            Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    // This runs on the Swing event thread via invokeLater, so the UI is blocked
                    // until the installer process exits.
                    int exitValue = runInstaller();

                    // A nonzero exit code or an unusable port both show the error, but the
                    // controller is called back in every case.
                    if (exitValue != 0 || !checkPort())
                    {
                        showError();
                    }

                    myController.installComplete();
                }
            };

            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Runs the installer application for serial port over TCP
     * @return exit value of installer
     */
    protected int runInstaller()
    {
        myLogger.debug("COM-over-TCP Virtual Serial Port Driver: Run installer");

        // Stays -1 if the process cannot be started or waiting is interrupted, which the caller
        // treats as failure.
        int exitValue = -1;
        try
        {
            // The 64-bit platform needs the x64 setup DLL; both are run through RunDll32 with the
            // entry point "install".
            String command = String.format("cmd /c RunDll32 %s,RunDll install",
                CoreUtils.isX64Platform() ? "cot_setupx64" : "cot_setup");

            // The working directory is the DLL folder, so the setup DLL name is resolved relative
            // to it.
            Process p = Runtime.getRuntime().exec(command, null, new File(getComOverTcpPath()));
            p.waitFor();
            myLogger.debug("COM-over-TCP Virtual Serial Port Driver: Run installer done. ExitValue=" + p.exitValue());
            exitValue = p.exitValue();
        } catch (Exception e)
        {
            myLogger.error("COM-over-TCP Virtual Serial Port Driver: Run installer failed", e);
        }

        return exitValue;
    }

    /**
     * Shows confirmation dialog
     * @return true, if the user say OK, otherwise false
     */
    private boolean showConfirm()
    {
        // List of confirm dialog button texts.
        final String[] buttonNames =
            {
                "GPSMaintenanceAccess.Installer.Install",
                "GPSMaintenanceAccess.Installer.Cancell"
            };

        // Index 0 of buttonNames is the Install button, which is what the final check compares
        // against.
        JDialog dialog = StaticDialogs.getInformationDialog(myRB
            .getString("GPSMaintenanceAccess.Title_Text"), myRB
            .getString("GPSMaintenanceAccess.Installer.Headline"), myRB
            .getString("GPSMaintenanceAccess.Installer.Message"),
            buttonNames, 0, null);
        dialog.setVisible(true);
        // This relies on the dialog's first content component being its JOptionPane.
        JOptionPane optionPane = (JOptionPane)dialog.getContentPane().getComponent(0);
        // Map all buttons as options, so ordinal number can be resolved
        Object[] options = optionPane.getOptions();
        // Resolve dialog's decision.
        int optionSelected = -1;
        // Values are compared by identity; closing the dialog without a button leaves the result
        // at -1, which counts as cancel.
        for (int j = 0; j <= options.length - 1; j++)
        {
            // Compare selected value to options button values
            if (optionPane.getValue() == options[j])
            {
                // Resolve and set ordinal number.
                // First option is 0.
                optionSelected = j;
            }
        }

        return optionSelected == 0;
    }

    /**
     * Shows error dialog, in case if the installation fails.
     */
    protected void showError()
    {
        StaticDialogs.getErrorDialog(myRB.getString("GPSMaintenanceAccess.Title_Text"),
            myRB.getString("GPSMaintenanceAccess.Installer.Error.Headline"),
            myRB.getString("GPSMaintenanceAccess.Installer.Error.Message"), null);
    }
}
