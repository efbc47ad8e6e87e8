/*
 * Plugs the launcher into the application framework's lifecycle. initialize starts a probe, logs
 * the package version and sets the NetLookAndFeel unless running headless, then registers the
 * launcher's resource bundles and checks command-line parameters. ready builds the main
 * controller. The startUp, exit and shutDown hooks do nothing.
 */
package com.nokia.em.launcher;

import com.nokia.em.launcher.ui.CLMainController;
import com.nokia.em.launcher.utils.CmdParamChecker;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundleGroup;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.probe.ProbeManager;
import com.jalsalor.laf.NetLookAndFeel;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class CLApplication implements Application {

    private final transient Logger myLogger = Logger.getLogger(getClass());

    /**
     * Fixed names returned by getDescription; protected so subclasses can reach it.
     */
    protected final transient AppDescription myDescription = new AppDescription("Application Skeleton",
                                                                                "Application Skeleton Public Name");
    private CLMainController myController;

    /**
     * Builds a bundle tree with a CL group under the base bundle, tied to this package's name, and
     * string, font and icon property bundles beneath it. The group is added first because the
     * three children name it as their parent.
     */
    private void initI18n() {
        I18n i18n = I18n.getI18n();

        ResourceBundle clRootBundle = new ResourceBundleGroup("CL");
        i18n.addResourceBundle(clRootBundle, i18n.getBaseBundle());
        i18n.addResourceBundleAssociation(getClass().getPackage().getName(), clRootBundle);

        ResourceBundle stringBundle = new PropertiesBundle("CLStrings", "CLStringBundle");
        i18n.addResourceBundle(stringBundle, clRootBundle);

        ResourceBundle fontBundle = new PropertiesBundle("CLFonts", "CLFontBundle");
        i18n.addResourceBundle(fontBundle, clRootBundle);

        ResourceBundle iconBundle = new PropertiesBundle("CLIcons", "CLIconBundle");
        i18n.addResourceBundle(iconBundle, clRootBundle);
    }

    public AppDescription getDescription() {
        return myDescription;
    }

    public void initialize() {
    	ProbeManager.startProbe("CLProbe");
    	
        myLogger.debug("Initializing CL");
        logVersion();
        try {
            if (!GeneralUtils.isHeadlessMode()) {
                UIManager.setLookAndFeel(NetLookAndFeel.class.getName());
            }
        } catch (Exception e1) {
        	// A failed look and feel is only logged, so i18n setup and the parameter check still
        	// run.
        	myLogger.error(e1);
        }
        initI18n();

        CmdParamChecker.getInstance().checkParams();
    }

    /**
     * getPackage can return null, and each manifest attribute is logged as null when the manifest
     * lacks it.
     */
    protected void logVersion() {
        Package clPackage = CLApplication.class.getPackage();
        if (clPackage != null) {
            myLogger.debug("CL package title = " + clPackage.getImplementationTitle() + ", vendor = "
                            + clPackage.getImplementationVendor() + ", version = " + clPackage.getImplementationVersion());
        }
    }

    public void startUp() {
    }

    public void ready() {
        // Only this method creates the controller, and nothing in this class reads it afterwards.
        myController = new CLMainController();
    }

    public void exit() {
    }

    public void shutDown() {
    }
}
