/*
 * Validates the launcher's command line before the main application starts. checkParams reads the
 * runtime's parameters and always runs the help check and the manager discovery; the discovery
 * parses managers from disk and configures the shared ManagerRegistry with them and with their
 * pooled ports and local addresses. The snapshot, UI, prevalidation and reorder checks run only
 * when one of their parameters is present. Every failure goes through printAndExit, which shows a
 * dialog or prints to standard output depending on -erroroutput, asks the lifecycle manager to
 * close with status 1, and then returns to its caller. The resource bundle is static but filled by
 * the private constructor, so getInstance must run before any check.
 */
package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.model.ManagerCompatibility;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.ui.UIUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIP;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIPs;
import com.nokia.em.poseidon.services.cl.conf.application.Port;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Checks command line parameters before main application is launched.
 */
public class CmdParamChecker {

    /**
     * Lazily created single instance; stays null until the first getInstance call.
     */
    private static CmdParamChecker myInstance;

    /**
     * Static, but assigned only in the constructor, so every message lookup below depends on
     * getInstance having been called at least once.
     */
    private static ResourceBundle myResourceBundle;

    /**
     * Loads the localized messages keyed by this class, which all error titles and texts below are
     * read from.
     */
    private CmdParamChecker() {
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CmdParamChecker getInstance() {
        if (myInstance == null) {
            myInstance = new CmdParamChecker();
        }
        return myInstance;
    }

    /**
     * Runs the checks in a fixed order: help first, then manager discovery, then the optional
     * groups.
     */
    public void checkParams() {
        final PCmdLineParams cmdLineParams = PoseidonRuntime.getRuntime().getParameters();
        checkHelp(cmdLineParams);
        // Always runs, even without -start, because it fills the ManagerRegistry that the
        // snapshot, prevalidation and reorder compatibility checks query afterwards.
        checkStart(cmdLineParams);
        if (cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_SNAPSHOT)) {
            checkSnapshot(cmdLineParams);
        }
        if (cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_UI)) {
            checkUI(cmdLineParams);
        }
        // Any one of -planfile, -feedbackfile or -prevalidation triggers the whole prevalidation
        // check, so giving only -prevalidation still fails on the missing feedback file.
        if (cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_PV_PLAN_FILE)
                || cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_PV_FEEDBACK_FILE)
                || cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_PV_RELEASE)) {
            checkPrevalidation(cmdLineParams);
        }
        // Likewise, any one of the four reorder parameters triggers the full reorder check, which
        // then requires -planfileout, -actualfile and -deltafile.
        if (cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_SCF_RO_VERSION)
                || cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_SCF_RO_ACTUALFILE)
                || cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_SCF_RO_DELTAFILE)
                || cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_SCF_RO_PLANFILEOUT)) {
            checkDeltaScfReorder(cmdLineParams);
        }
    }

    /**
     * Shows usage when no parameter names were given at all, or when -help or -? is present; for
     * example, launching with no arguments prints the usage text.
     */
    private void checkHelp(PCmdLineParams cmdLineParams) {
        if (cmdLineParams.getAllNames().size() == 0 || cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_HELP)
                || cmdLineParams.isDefined(CmdParams.CMD_LINE_PARAM_QUESTIONMARK)) {
            // The title and usage text are literal English rather than bundle lookups, and only
            // the public options are listed.
            printAndExit(
                    cmdLineParams,
                    "Usage",
                    "\nUsage:\n\nOnly mandatory parameter is:\n"
                            + " -start <managerType>\n\nOptional parameters:\n\n"
                            + " To open snapshot file use option,\n" + "  -snapshot <snapshotFile>\n\n"
                            + " To disable gui and connect to BTS directly use options,\n" + "  -ui noui\n"
                            + "  -ne <btsAddress>\n" + "  -pw <user:pass>\n\n"
                            + " To direct error messages to error dialog use option,\n" + "  -erroroutput gui");
        }
    }

    /**
     * Checks that -snapshot names an existing archive whose description can be read and whose
     * manager type and release are supported.
     */
    private void checkSnapshot(PCmdLineParams cmdLineParams) {
        String parameter = cmdLineParams.getFirstValue(CmdParams.CMD_LINE_PARAM_SNAPSHOT);
        if (parameter == null) {
            printAndExit(cmdLineParams,
                    myResourceBundle.getString("CmdParamChecker.Snapshot_CannotOpen_title"),
                    myResourceBundle.getString("CmdParamChecker.Snapshot_MissingParameter_text"));
            // The return keeps the null value away from new File, which throws a
            // NullPointerException for null, since printAndExit only requests a close and then
            // returns.
            return;
        }
        File file = new File(parameter);
        if (!file.exists()) {
            printAndExit(cmdLineParams,
                    myResourceBundle.getString("CmdParamChecker.Snapshot_CannotOpen_title"),
                    MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Snapshot_FileNotFound_text"),
                            parameter));
        }
        FileUtils fileUtils = FileUtils.getInstance();
        try {
            URL snapshotFileURL = file.toURI().toURL();
            // Asks FileUtils to read the snapshotDesc.xml entry from the archive, naming
            // snapshotDesc.xsd alongside it; a null result is reported as an invalid file.
            Document doc = fileUtils.getDocumentFromZip(snapshotFileURL, "snapshotDesc.xml",
                    "snapshotDesc.xsd");
            if (doc == null) {
                printAndExit(cmdLineParams,
                		myResourceBundle.getString("CmdParamChecker.Snapshot_CannotOpen_title"),
                        myResourceBundle.getString("CLSnapshotView.Error.FileInvalid.Details"));
            } else {
                // Matches the snapshot description against the managers that checkStart
                // registered; null means no manager fits the snapshot type at all.
                ManagerCompatibility compatibility = ManagerRegistry.getInstance()
                        .resolveMostCompatibleManagerForSnapshot(doc);
                if (compatibility == null) {
                    printAndExit(cmdLineParams,
                            myResourceBundle.getString("CLSnapshotView.Error.TypeIncompatible.Title"),
                            myResourceBundle.getString("CLSnapshotView.Error.TypeIncompatible.Details"));
                } else if (compatibility.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)
                        || compatibility.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD)) {
                    Node root = doc.getDocumentElement();
                    XmlUtils utils = XmlUtils.getInstance();
                    // The manager short name and software release are read from the description's
                    // root element to fill the two placeholders of the version message.
                    String nmKey = utils.getNodeValue(root, "managerShortName");
                    String swKey = utils.getNodeValue(root, "softwareReleaseVersion");
                    Object[] args = { nmKey, swKey };
                    printAndExit(
                            cmdLineParams,
                            myResourceBundle.getString("CLSnapshotView.Error.VersionIncompatible.Title"),
                            MessageFormat
                                    .format(myResourceBundle
                                            .getString("CLSnapshotView.Error.VersionIncompatible.Details"),
                                            args));
                }
            }
        } catch (MalformedURLException mue) {
            printAndExit(cmdLineParams, "CmdParamChecker.Snapshot_CannotOpen_title",
                    "Invalid parameter in -snapshot <snapshotFile>.");
        }
    }

    /**
     * Validates the prevalidation inputs in order: feedback file, plan file, then the release
     * against the registered managers.
     */
    private void checkPrevalidation(PCmdLineParams cmdLineParams) {
        String feedbackFileParameter = cmdLineParams.getFirstValue(CmdParams.CMD_LINE_PARAM_PV_FEEDBACK_FILE);
        // If we have no -feedbackfile parameter, assume no default value is
        // given.
        if (feedbackFileParameter == null) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_FeedbackFileCannotOpen_title"),
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_FeedbackFileMissingParameter_text"));
            return;
        }
        // Convert parameter into URL file
        URL feedbackFileURL = null;
        try {
            feedbackFileURL = new File(feedbackFileParameter).toURI().toURL();
        } catch (MalformedURLException e) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_FeedbackFileMalformedURL_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Prevalidation_FeedbackFileMalformedURL_text"),
                                              feedbackFileParameter));
        }
        // Configure feedback file handler with feedbackfile parameter
        CLPVFeedbackFileHandler fh = CLPVFeedbackFileHandler.getInstance();
        // The feedback handler is configured before the plan file is checked, so a missing plan
        // file can be recorded through it in the next step.
        fh.setFeedbackFileURL(feedbackFileURL);
        // If we have no planfile parameter, assume not given in command line
        String planFileParameter = cmdLineParams.getFirstValue(CmdParams.CMD_LINE_PARAM_PV_PLAN_FILE);
        // The handler is told about the missing plan file before the message is shown, and the
        // return then skips the existence and release checks.
        if (planFileParameter == null) {
            // Record the missing planfile in the feedbackfile handler
            fh.handleMissingPlanFileParameter(true);
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileCannotOpen_title"),
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileMissingParameter_text"));
            return;
        }

        // Verify if given file is existing
        File planFile = new File(planFileParameter);
        if (!planFile.exists()) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileCannotOpen_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileNotFound_text"),
                                              planFileParameter));
        }
        // Verify is we can extract URL from file
        URL planFileURL = null;
        try {
            planFileURL = planFile.toURI().toURL();
        } catch (MalformedURLException e) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileMalformedURL_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Prevalidation_PlanFileMalformedURL_text"),
                                              planFileParameter));
        }
        // Check if the given release and the plan file are incompatible
        // with the available managers.
        String actualPVRelease = cmdLineParams.getFirstValue(CmdParams.CMD_LINE_PARAM_PV_RELEASE);
        // The compatibility check runs only when -prevalidation carries a value; the plan file URL
        // is passed in and the third argument is null.
        if (actualPVRelease != null) {
            ManagerCompatibility compatibility = ManagerRegistry.getInstance()
                    .resolveMostCompatibleManagerForPrevalidation(actualPVRelease, planFileURL, null);
            // If we have incompability print error message
            if (compatibility.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)) {
                // The incompatibility message names the newest registered manager's short name as
                // its only argument.
                ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();
                Object[] arguments = { manager.getShortName() };
                printAndExit(cmdLineParams,
                             myResourceBundle.getString("CmdParamChecker.Prevalidation_TypeIncompatible_title"),
                             MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Prevalidation_TypeIncompatible_text"),
                                                  arguments));
            }
        }
    }

    /**
     * Validates reorder inputs in order: output plan file, actual file, delta file, then the
     * release against the registered managers.
     */
    private void checkDeltaScfReorder(PCmdLineParams cmdLineParams) {
        // First we check -planfileout parameter. If we have no planfileout we
        // dont
        // know where to export.
        String planFileOutParameter = cmdLineParams.getFirstValue(CmdParams.CMD_LINE_PARAM_SCF_RO_PLANFILEOUT);
        if (planFileOutParameter == null) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Reorder_PlanfileoutCannotOpen_title"),
                         myResourceBundle.getString("CmdParamChecker.Reorder_PlanfileoutMissingParameter_text"));
            return;
        }
        // Check planfileout parameter that we can extract a valid URL from it.
        try {
            // The output plan file only needs to convert to a URL; unlike the input files it is
            // not required to exist, and the URL is discarded.
            new File(planFileOutParameter).toURI().toURL();
        } catch (MalformedURLException e) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Reorder_PlanfileoutMalformedURL_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Reorder_PlanfileoutMalformedURL_text"),
                                              planFileOutParameter));
        }
        // If we have no -actualfile parameter, assume no default value is given.
        String actualFileParameter = cmdLineParams.getFirstValue(CmdParams.CMD_LINE_PARAM_SCF_RO_ACTUALFILE);
        if (actualFileParameter == null) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Reorder_ActualfileCannotOpen_title"),
                         myResourceBundle.getString("CmdParamChecker.Reorder_ActualfileMissingParameter_text"));
            return;
        }

        // The actual file is converted to a URL first and checked for existence second, which is
        // the reverse of the delta file order below.
        File actualFile = new File(actualFileParameter);
        // Verify is we can extract URL from file
        try {
            actualFile.toURI().toURL();
        } catch (MalformedURLException e) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Reorder_ActualfileMalformedURL_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Reorder_ActualfileMalformedURL_text"),
                                              actualFileParameter));
        }
        // Verify if file in disk
        if (!actualFile.exists()) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Reorder_ActualfileCannotOpen_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Reorder_ActualfileNotFound_text"),
                                              actualFileParameter));
        }
        // Verify -deltafile parameter.
        String deltaFileParameter = cmdLineParams.getFirstValue(CmdParams.CMD_LINE_PARAM_SCF_RO_DELTAFILE);
        if (deltaFileParameter == null) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Reorder_DeltafileCannotOpen_title"),
                         myResourceBundle.getString("CmdParamChecker.Reorder_DeltafileMissingParameter_text"));
            return;
        }

        // Verify that given file is existing
        File deltaFile = new File(deltaFileParameter);
        if (!deltaFile.exists()) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Reorder_DeltafileCannotOpen_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Reorder_DeltafileNotFound_text"),
                                              deltaFileParameter));
        }
        // Verify is we can extract URL from file
        URL deltaFileURL = null;
        try {
            // Only the delta file's URL is kept, because it is what the reorder compatibility
            // lookup needs.
            deltaFileURL = deltaFile.toURI().toURL();
        } catch (MalformedURLException e) {
            printAndExit(cmdLineParams,
                         myResourceBundle.getString("CmdParamChecker.Reorder_DeltafileMalformedURL_title"),
                         MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Reorder_DeltafileMalformedURL_text"),
                                              deltaFileParameter));
        }
        // Check that the given reorder release with the delta file is not
        // incompatible with the available managers.
        String actualSCFReOrderRelease = cmdLineParams.getFirstValue(CmdParams.CMD_LINE_PARAM_SCF_RO_VERSION);
        // Runs only when -reorder has a value; an INCOMPATIBLE result reports the newest
        // registered manager's short name.
        if (actualSCFReOrderRelease != null) {
            ManagerCompatibility compatibility = ManagerRegistry.getInstance()
                    .resolveMostCompatibleManagerForReorder(actualSCFReOrderRelease, deltaFileURL);
            // If we have incompability print error message
            if (compatibility.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)) {
                ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();
                Object[] arguments = { manager.getShortName() };
                printAndExit(cmdLineParams,
                             myResourceBundle.getString("CmdParamChecker.Reorder_TypeIncompatible_title"),
                             MessageFormat.format(myResourceBundle.getString("CmdParamChecker.Reorder_TypeIncompatible_text"),
                                                  arguments));
            }
        }
    }

    /**
     * Discovers the installed managers, registers them and pools their ports and addresses; an
     * empty or null result is always reported through the GUI path.
     */
    private void checkStart(PCmdLineParams cmdLineParams) {
        ManagerParser parser = ManagerParser.getInstance();
        List<ManagerInfoProvider> items = parser.parseManagersFromFileSystem();
        if (items == null || items.size() == 0) {
        	// Forces dialog output unless the run is in noui mode, because without managers there
        	// is nothing to start.
        	printAndExitToGui(cmdLineParams, myResourceBundle.getString("CLMainController.wrongManagerType_Header"),
                    myResourceBundle.getString("CLMainController.wrongManagerType_Text"));
        }
        try {
            // Any RuntimeException from configuring or from pooling ports ends up in the catch
            // below.
            ManagerRegistry.getInstance().configure(items);
            storeAllPortsAndAddresses(items);
        } catch (RuntimeException ex) {
            // The message "noManagersParsed" is treated apart: it is reported only in noui mode,
            // while any other message produces the parsing-problem error.
            if (!"noManagersParsed".equals(ex.getMessage())) {
            	printAndExit(cmdLineParams, myResourceBundle.getString("CLMainController.problem_parsingManagers_Header"),
                        myResourceBundle.getString("CLMainController.problem_parsingManagers_Text"));
            } else {
                // Outside noui mode nothing is shown here and the launch continues.
                printAndExitOnlyIfNOUI(cmdLineParams, myResourceBundle.getString("CLMainController.wrongManagerType_Header"),
                        myResourceBundle.getString("CLMainController.wrongManagerType_Text"));
            }
        }
    }

    /**
     * Gathers the local addresses and the distinct ports of the managers and stores them in the registry.
     * @param items List of managers for which ports and addresses are needed.
     */
	private void storeAllPortsAndAddresses(List<ManagerInfoProvider> items) {
		// Collects every manager's local addresses into one LocalIPs and every distinct port into
		// one list, then hands both to the registry.
		LocalIPs allLocalIps = new LocalIPs();
		List<Port> allPorts = new ArrayList<Port>();
		for (ManagerInfoProvider item : items) {
			try {
				// We collect all the local ip addresses of the manager.
				List<LocalIP> localIps = item.getLocalIPs().getLocalIPs();
				for (LocalIP aLocalIp : localIps) {
					allLocalIps.addLocalIP(aLocalIp);
				}
			} catch (Exception ex) {
				// Fall back to the single local ip of the manager.
				allLocalIps.addLocalIP(new LocalIP(item.getLocalIP()));
			}
			try {
				// We collect all the ports of the manager
				List<Port> ports = item.getPublicIPPorts().getPorts();
				boolean alreadyExist;
				// Ports are compared by value ignoring case; for example, ports 8080 and 443
				// followed by 443 and 9000 leave 8080, 443 and 9000 in that order.
				for (Port newPort : ports) {
					// We check that it does not already exist.
					alreadyExist = false;
					// The scan does not stop at the first match, so the cost grows with the list
					// size, but the result is the same.
					for (Port storedPort : allPorts) {
						if (storedPort.getValue().equalsIgnoreCase(newPort.getValue())) {
							alreadyExist = true;
						}
					}
					// If not we add it.
					if (!alreadyExist) {
						allPorts.add(newPort);
					}
				}
			} catch (Exception ex) {
				// Ports of this manager are skipped.
			}
		}
		// The registry receives the pooled lists once, after every manager has been visited.
		ManagerRegistry.getInstance().setPortsAndAddresses(allPorts, allLocalIps);
	}

    /**
     * Without a value for -ui nothing is checked; noui in any letter case requires -ne and -pw,
     * and any other value is rejected.
     */
    private void checkUI(PCmdLineParams cmdParams) {
        String uiParam = cmdParams.getFirstValue(CmdParams.CMD_LINE_PARAM_UI);
        if (uiParam != null) {
            if (uiParam.equalsIgnoreCase(CmdParams.CMD_LINE_PARAM_UI_NOUI)) {
                // -ne must be present and carry a value, because noui mode connects directly to
                // the given address.
                if (!cmdParams.isDefined(CmdParams.CMD_LINE_PARAM_NETWORK_ELEMENT)
                        || cmdParams.getFirstValue(CmdParams.CMD_LINE_PARAM_NETWORK_ELEMENT) == null) {
                    printAndExit(cmdParams,
                            myResourceBundle.getString("CmdParamChecker.UI_InvalidParameter_title"),
                    		myResourceBundle.getString("CmdParamChecker.UI_MissingParameter_ne_text"));
                }

                String passWord = cmdParams.getFirstValue(CmdParams.CMD_LINE_PARAM_PASSWORD);

                if (!cmdParams.isDefined(CmdParams.CMD_LINE_PARAM_PASSWORD) || passWord == null) {
                    printAndExit(cmdParams,
                                 myResourceBundle.getString("CmdParamChecker.UI_MissingParameter_title"),
                                 myResourceBundle.getString("CmdParamChecker.UI_MissingParameter_pw_text"));
                    return;
                }
                // StringTokenizer skips empty tokens, so "user:pass" and "user::pass" both give 2
                // tokens and pass, while "user:" gives 1 and "a:b:c" gives 3, and both are
                // rejected.
                StringTokenizer st = new StringTokenizer(passWord, ":");
                if (st.countTokens() != 2) {
                    printAndExit(cmdParams,
                                 myResourceBundle.getString("CmdParamChecker.UI_MissingParameter_title"),
                                 myResourceBundle.getString("CmdParamChecker.UI_MissingParameter_pw_text"));
                }
            } else {
                printAndExit(cmdParams,
                        myResourceBundle.getString("CmdParamChecker.UI_InvalidParameter_title"),
                		myResourceBundle.getString("CmdParamChecker.UI_InvalidParameter_text"));
            }
        }
    }

    /**
     * @return The true if there would be full NOUI mode enabled.
     */
    private boolean hasNOUI(PCmdLineParams cmdParams) {
        // True only when -ui has a value equal to noui, ignoring case; a missing -ui or any other
        // value gives false.
        String uiParam = cmdParams.getFirstValue(CmdParams.CMD_LINE_PARAM_UI);
        if (uiParam != null && uiParam.equalsIgnoreCase(CmdParams.CMD_LINE_PARAM_UI_NOUI)) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * Prints error to GUI. Sets the error output location to GUI dialog (changes the run mode from NOUI if necessary).
     * @param title
     * @param message
     */
    private void printAndExitToGui(PCmdLineParams cmdParams, String title, String message) {
        // In noui mode the message goes through printAndExit first, using whatever output is
        // currently configured.
        if (hasNOUI(cmdParams)) {
            // We are in NoUI mode and let print to console.
            printAndExit(cmdParams, title, message);
        }
        // Change output to GUI.
        ArrayList<String> params = new ArrayList<String>();
        // Overwrites the -erroroutput value with gui, so the following printAndExit takes its
        // dialog branch.
        params.add(CmdParams.CMD_LINE_PARAM_ERROROUTPUT_GUI);
        cmdParams.storeParamValues(CmdParams.CMD_LINE_PARAM_ERROROUTPUT, params);
        // Now printAndExit will handle to print to GUI dialog.
        printAndExit(cmdParams, title, message);
    }

    /*
     * Prints output on exit only if noui param defined
     */
    private void printAndExitOnlyIfNOUI(PCmdLineParams cmdParams, String title, String message) {
        // Outside noui mode this does nothing, and the caller carries on.
        if (hasNOUI(cmdParams)) {
            printAndExit(cmdParams, title, message);
        }
    }

    /*
     * Prints message and exits. Always closes with errorcode = 1.
     */
    private void printAndExit(PCmdLineParams cmdParams, String title, String message) {
        // Before exit we close splash screen also if empty.
        UIUtils.closeSplashScreen(this);

        // The dialog is used only when -erroroutput is present and its first value equals gui,
        // ignoring case; otherwise the message goes to standard output without the title.
        if (cmdParams.isDefined(CmdParams.CMD_LINE_PARAM_ERROROUTPUT)
                && CmdParams.CMD_LINE_PARAM_ERROROUTPUT_GUI.equalsIgnoreCase(cmdParams
                        .getFirstValue(CmdParams.CMD_LINE_PARAM_ERROROUTPUT))) {
            // With a null parent the dialog is not tied to any window, and its single button is
            // labeled from the bundle's CloseAction_Text.
            JOptionPane.showOptionDialog(null, message, title, JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE, null,
                    new String[] { myResourceBundle.getString("CloseAction_Text") },
                    null);
        } else {
            System.out.println(message);
        }

        // Requests an application close with status 1; the call returns, so this method then
        // continues.
        LifecycleManager.getInstance().closeRequest(1);
        // Off the Swing event thread the caller waits 5000 ms before this method returns; on the
        // event thread it returns at once, since sleeping there would block all Swing painting and
        // event handling.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                // Do nothing
            }
        }
    }
}
