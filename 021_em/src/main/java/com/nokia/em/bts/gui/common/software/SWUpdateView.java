/*
 * Runs a modal Swing dialog in which the user picks a software package (an XML description, or a
 * ZIP archive holding one), sees the current and new versions, and starts or stops the update
 * through SWUpdateController. The controller's callbacks are mirrored in a five-step progress
 * view: fileTransferStarted, fileTransferUpdated and fileTransferSucceeded/Failed report per-file
 * progress, and showUpdateSuccess, showUpdateFailure, showStopSuccess, connectionInterrupted and
 * connectionResumed report outcomes. File choices pass through checkSelection, which validates the
 * path, unpacks archives on a worker thread behind a blocking progress dialog, and parses the XML
 * through the controller. The combo box listener then caches the parsed version and file list per
 * absolute path and loads them into SWUpdateModel. Extraction folders are collected and scheduled
 * for deletion when the dialog closes.
 */
package com.nokia.em.bts.gui.common.software;

import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.ManagerFileFilter;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.open.FileSelectionListener;
import com.nokia.em.bts.gui.common.open.SWFileChooser;
import com.nokia.em.bts.gui.common.util.Const;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxModel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.StepProgressUI;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * The view is its own listener for the three buttons (actionPerformed), for the file combo box and
 * the activate-now check box (itemStateChanged), and for file-chooser validation (checkSelection).
 */
public class SWUpdateView extends ManagerDialogView implements ActionListener,
	ItemListener, FileSelectionListener {

    /**
     * Step ids used by initStepProgress when it creates the tasks, and by every later start, stop,
     * reset and describe call on myStepProgressModel, so the two sets of strings must match.
     */
    private static final String TASKSTEP_ID_DOWNLOAD = "download";

    private static final String TASKSTEP_ID_RESET = "reset";

    private static final String TASKSTEP_ID_COMPLETED = "completed";

    private static final String TASKSTEP_ID_TRANSFERRING = "transferring";

    private static final String TASKSTEP_ID_BURNING = "burning";

    /**
     * Three-way result values: -1 for a downgrade, 0 for the same version, 1 for an upgrade.
     */
    protected static final int I_SW_DOWNGRADE = -1;
   
    protected static final int I_SW_UPTODATE = 0;
   
    protected static final int I_SW_UPGRADE = 1;

    
    private final FileComboBox myFileBox;
    private final SWFileChooser myOpenFileChooser;
    private final PLabel myFileLabel;

    private final PLabel fileTypeLabel;
    private final PStaticLabel fileTypeValueLabel = new PStaticLabel();

    /**
     * Version string the controller returned for the last XML accepted in checkSelection; the
     * combo box listener reads it when it caches a newly added file.
     */
    private String strSelectedSwVersion = null;
    /**
     * Maps an absolute file path to its parsed version, so that reselecting an earlier combo entry
     * restores the version without parsing the file again.
     */
    private final HashMap<String,String> myVersionHash = new HashMap<String, String>();
    /**
     * Maps an absolute file path to the SWUpdateData list parsed for it; itemStateChanged loads
     * the list into filesModel when that path is selected again.
     */
    private final HashMap<String,List<SWUpdateData>> myFileSetsHash = new HashMap<String, List<SWUpdateData>>();
    /**
     * checkSelection creates a fresh list for each XML it parses, so the lists already cached in
     * myFileSetsHash are never refilled by a later parse.
     */
    private List<SWUpdateData> vecSelectedSwFiles;

    /**
     * Receives every user action (start, stop, report, close) and supplies the scenario state and
     * reset coverage that decide button states.
     */
    private final SWUpdateController myController;

    // Versions
    private final PLabel currReleaseLabel = new PLabel();

    private final PStaticLabel currReleaseValueLabel = new PStaticLabel();


    private final PLabel newReleaseLabel = new PLabel();

    private final PStaticLabel newReleaseValueLabel = new PStaticLabel();




    // File selection

    private final PLabel fileSelectionHeaderLabel = new PLabel();

    /**
     * Activate-now choice; initThis selects it by default, and its value is passed to startUpdate.
     */
    private final JCheckBox actChBox = new JCheckBox();

    // Progress
    private final PLabel progressHeaderLabel = new PLabel();

    /**
     * Controller built by ProgressFactory around myStepProgressModel; its view is the step list
     * placed in the upper panel.
     */
    private ProgressController myStepProgressController;

    private StepProgressUI myStepProgressView;

    /**
     * Holds the five steps; all progress changes in this class go through this model using the
     * TASKSTEP_ID constants.
     */
    private StepProgressModel myStepProgressModel;

    private StepProgressTask download;


    private StepProgressTask reset;


    private StepProgressTask completed;


    /**
     * The transferring and burning tasks are restarted for each file by fileTransferStarted and
     * fileTransferSucceeded.
     */
    private StepProgressTask myTransferringProgress;

    private StepProgressTask myBurningProgress;
  
 

    /**
     * Per-file transfer state (file count, loaded blocks, completed or failed marks) behind the
     * download counter text and the transfer percentages.
     */
    private final SWUpdateModel filesModel = new SWUpdateModel();

    // Buttons
    private final JButton updateButton = new JButton();

    private final JButton viewReportButton = new JButton();

    private final JButton stopButton = new JButton();

    private final PLabel timeLabel = new PLabel();

    /**
     * At most one error balloon exists at a time; showErrorBalloon and showUpdateFailure dispose
     * the previous one before creating another.
     */
    private Balloon fileErrorBalloon;

    private final Logger myLogger;

    private final ResourceBundle myRB;

    /**
     * Non-null only while the askStopConfirmation dialog is open, so that connectionInterrupted
     * can disable its Stop option.
     */
    private JOptionPane stopConfirmationPane;

    /**
     * Progress dialog shown while an archive is extracted; the extraction thread closes it through
     * closeDecompressingProgress.
     */
    private ProgressDialogController myDecompressingProgressController = null;

    private ProgressBarModel myProgressModel = null;

    /**
     * Extraction folders created by unZipFile; the list is created on first use and handed to
     * deleteFile when the dialog is closed.
     */
    private List<File> myTempFolders;

    /**
     * Holds the TargetBD entry name found by extractFromArchive, which unZipFile then turns into a
     * full extracted path; the combo box listener uses it and sets it back to null.
     */
    private String myTargetBDfilename;

    /**
     * Last computed transfer percentage, reused when the block counts of a file are unknown while
     * some file is still loading.
     */
    private int myLastPercentage;

	/**
	 * Becomes true after the first Update press; from then on, any selection change resets the
	 * progress view to its preview state.
	 */
	private boolean updateButtonPressed = false;

	/**
	 * Error flag shared by checkSelection and unZipFile; unZipFile sets it when extraction cannot
	 * start.
	 */
	private boolean myBlnError;

    /**
     * Caret that is never visible, so the read-only version label shows no cursor.
     */
    private final class MyInvisibleCaret extends DefaultCaret {

		@Override
		public final boolean isVisible() {

			return false;
		}
    }
    
    /**
     * Builds only the parts that outlive re-initialisation: bundle, logger, chooser, combo box and
     * file labels. initThis, run from initToDefault, builds the rest of the layout each time.
     */
    SWUpdateView(SWUpdateController mainControl) {

		super(mainControl, "BTS_UpdateSWtoBTSsite");

		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(getClass());

		myController = mainControl;
		
		myOpenFileChooser = new SWFileChooser(this);
		
		// The combo box stores files under these settings keys. Its model is emptied here, so the
		// dialog opens with no entries and gets its files from the chooser.
		myFileBox = new FileComboBox("_DefaultSettingsKey", 
			   "_DefaultDirectory",
			   PSettings.getInstance(), FileComboBox.SELECTION_TYPE.FILE_SELECTION);
		myFileBox.setMandatoryEntry(true);
		((FileComboBoxModel)myFileBox.getModel()).removeAllElements();
		addFileChooser(myFileBox);

		myFileLabel = PLabel.createSystemText();
		myFileLabel.setText(myRB.getString("SWUpdate.File_Text"));
		myFileLabel.setLabelFor(myFileBox);
		
		fileTypeLabel = PLabel.createSystemText();
		fileTypeLabel.setText(myRB.getString("SWUpdate.Type_Text"));
	
		// The window close control alone does not dispose the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    
	
    
	/**
	 * Sets up the shared SWFileChooser with one XML-or-ZIP filter and a start directory read from
	 * settings, with no accept-all filter, and then attaches the chooser to the combo box.
	 */
	private final void addFileChooser(FileComboBox fileBox) {
		// Set the filters for the file chooser
		String resourceName = "btsgui.updateSWOpenKey";
		String SW_FILTER = "XMLorZIPFileFilterExtension";
		String SW_FILTER_DESCR = "XMLorZIPFileFilterDescription";
		String[][] fileFilters = { { myRB.getString(SW_FILTER),
				myRB.getString(SW_FILTER_DESCR) }, };
		myOpenFileChooser.setDialogTitle(getString("SWUpdate.FileSelectionDialogTitle_Text"));
		myOpenFileChooser
				.setCurrentDirectory(new File(restoreFilePath(resourceName)));
		myOpenFileChooser.setAcceptAllFileFilterUsed(false);
		try {
			ManagerFileFilter filters[] = new ManagerFileFilter[fileFilters.length];
			for (int i = 0; i < fileFilters.length; i++) {
				// When a bundle lookup gives null, the generic filter extension and description
				// are used instead.
				fileFilters[i][0] = fileFilters[i][0] == null ? 
									myRB.getString("FileFilterExtension") : 
									    fileFilters[i][0];
				fileFilters[i][1] = fileFilters[i][1] == null ? 
									myRB.getString("FileFilterDescription") : 
									    fileFilters[i][1];
				filters[i] = new ManagerFileFilter(fileFilters[i][0],fileFilters[i][1]);
				myOpenFileChooser.addChoosableFileFilter(filters[i]);
			}
		} catch (final Exception e) {
			myLogger.error("Settings file filters failed : ", e);
		}
		fileBox.setFileChooser(myOpenFileChooser);
	}
	
	/**
	 * Restore file path.
	 * 
	 * @return the string
	 */
	private String restoreFilePath(String resourceName) {
		final String szSeparator = System.getProperty("file.separator");
		final PSettings psSettings = StaticInfo.getSettings();
		String CURRENT_PATH  = "";
	    CURRENT_PATH = PoseidonRuntime.getRuntime().getUserHome();

		String currentPath = "";
		if (!(new File(CURRENT_PATH)).isDirectory()) {
		    currentPath = psSettings.get(resourceName, CURRENT_PATH
			    + szSeparator);
		    File fPath = new File(currentPath);
		    try {
			// File.mkdir reports failure by returning false rather than throwing, so only runtime
			// errors such as a security exception reach this catch.
			fPath.mkdir();
		    } catch (Exception e) {
			myLogger.error("Making directory failed : ", e);
		    }
		    currentPath = fPath.getAbsolutePath() + szSeparator;
		} else {
		    currentPath = psSettings.get(resourceName, CURRENT_PATH
			    + szSeparator);
		}

		return currentPath;
    }

    @Override
    public final void setVisible(boolean visible) {

	super.setVisible(visible);
    }

    /**
     * Displays the current version given by the caller; initThis sets this label back to the
     * not-available text on every rebuild.
     */
    public void setCurrentReleaseVersion(String version) {

	currReleaseValueLabel.setText(version);
	currReleaseValueLabel.repaint();
    }
    
    /**
     * Rebuilds the upper panel from scratch and returns every control and progress step to its
     * idle state. Button and combo listeners are removed first because initThis adds them again;
     * without the removal, each rebuild would register the view once more and a single press would
     * run its handler several times.
     */
    protected final void initToDefault() {

	// Initialize GUI elements.
	getUpperPanel().removeAll();

	updateButton.removeActionListener(this);
	stopButton.removeActionListener(this);
	viewReportButton.removeActionListener(this);

	myFileBox.removeItemListener(this);

	// Initialize elements + re-add listeners

	try {
	    initThis();
	} catch (Exception e) {
	    myLogger.error("Initialization failed:", e);
	}

	// Get new sw version.
	myController.getSWVersion();
	// When dialog is re-initialized set selection and
	// button states to defaults.
	myFileBox.setEnabled(true);
	actChBox.setEnabled(true);
	updateButton.setEnabled(false);
	stopButton.setEnabled(false);
	viewReportButton.setEnabled(false);
	// For example, with four files loaded the download step reads the download text followed by "
	// 0/4".
	myStepProgressModel.setStepDescription(TASKSTEP_ID_DOWNLOAD, 
		myRB.getString("SWUpdate.ProgressDownload_Text") 
	            + " 0/" + filesModel.getNumberOfFiles());
	myStepProgressModel.setStepDescription(TASKSTEP_ID_BURNING,
		MessageFormat
			.format(
				myRB
					.getString("SWUpdate.ProgressBurning_Text"),
				"0"));
	
	myStepProgressModel.resetStep(TASKSTEP_ID_DOWNLOAD);
	myStepProgressModel.resetStep(TASKSTEP_ID_RESET);
	myStepProgressModel.resetStep(TASKSTEP_ID_COMPLETED);
	myStepProgressModel.resetStep(TASKSTEP_ID_TRANSFERRING);
	myStepProgressModel.resetStep(TASKSTEP_ID_BURNING);
	
	// Update becomes available only when the model already holds files, for example after a
	// rebuild with a file still selected.
	updateButton.setEnabled(filesModel.getNumberOfFiles() != 0 ? true : false);

    }

    protected final String getNewVersion() {

	return newReleaseValueLabel.getText();
    }

    /**
     * Cleans up temporary folders, confirms and stops a running update, then closes the controller
     * and hides the dialog. The cleanup runs on its own thread so that walking the extracted tree
     * does not hold up the dialog.
     */
    @Override
    protected final void closeButton_actionPerformed() {

	new Thread(){
		@Override
		public void run() {

			deleteFile(myTempFolders);
		}
    }.start();
	

	if (myController.isLoading()) {
	    String buttonName = StaticDialogs.getConfirmationDialog(myRB
		    .getString("SWUpdate.Title_Text"), myRB
		    .getString("SWUpdate.GoingOnHeader_Text"), myRB
		    .getString("SWUpdate.GoingOnMessage_Text") + "\n\n",
		    new String[] { "SWUpdate.CloseButton",
		    "SWUpdate.CancelButton" }, 0, null);

	    // Cancel keeps the dialog and the update running; Close goes on to stop the update without
	    // asking a second time, because showConfirmation is false.
	    if (buttonName.equals("SWUpdate.CancelButton")) {
	    	
			return;
	    }
	    // If closed (i.e. "Close" pressed), then stop loading
	    // before disposing dialog window.
	    stopButton_actionPerformed(false);
	}	
	myController.close();
	setVisible(false);
    }

    /**
     * Show a failure message for stop operation.
     */
    protected final void showStopFailure() {

	StaticDialogs.getErrorDialog(myRB.getString("SWUpdate.StopTitle_Text"),
		myRB.getString("SWUpdate.StopErrorHeader_Text"),
		myRB.getString("SWUpdate.StopErrorMessage_Text"), null);

	// Re-enable the stop button unless the site is going to reset.
	boolean reset = myController.getResetCoverage() == 1 || 
			myController.getResetCoverage() == 2 ? 
				true : false;
	if (isVisible() && !reset) {
	    stopButton.setEnabled(true);
	}
    }

    /**
     * Ask stop confirmation.
     * 
     * @return true, if successful
     */
    protected final boolean askStopConfirmation() {

	// Check how this sw update was triggered, i.e. from Netact/Site Manager
	// or from GUI.
	int source = StaticInfo.getBTSApplication().getCurrentFactory()
		.getSiteModel().getSwUpdateSource();
	// Default trigger text, used for any source value other than the three handled below.
	String swUpdateTrigger = myRB.getString("SWUpdate.BtsMgr_Text");
	if (source == 75) {
	    swUpdateTrigger = myRB.getString("SWUpdate.NetAct_Text");
	} else if (source == 73) {
	    swUpdateTrigger = myRB.getString("SWUpdate.Internal_Text");
	} else if (source == -1) {
	    // Source -1 lists all three trigger texts, separated by slashes.
	    swUpdateTrigger = myRB.getString("SWUpdate.NetAct_Text") + " / "
		    + myRB.getString("SWUpdate.Internal_Text") + " / "
		    + myRB.getString("SWUpdate.BtsMgr_Text");
	}

	// Create confirmation string.
	String message = TextUtils.format("SWUpdate.StopConfirmMessage_Text",
		swUpdateTrigger);

	// Keep a reference to the confirmation pane so that the "Stop" button can be
	// disabled if the connection is lost while the dialog is open.
	stopConfirmationPane = StaticDialogs.getConfirmationDialogWindow(myRB
		.getString("SWUpdate.StopConfirmHeader_Text"), message,
		new String[] { "SWUpdate.StopButton",
			"SWUpdate.CancelButton" }, 0, null);

	// createDialog yields a modal dialog, so setVisible blocks here until the user answers, and
	// getValue then holds the chosen option.
	JDialog d = stopConfirmationPane.createDialog(this, myRB
		.getString("SWUpdate.StopTitle_Text"));
	d.setVisible(true);
	JButton result = (JButton) stopConfirmationPane.getValue();

	boolean stopPressed = false;
	if (result != null && result.getName().equals("SWUpdate.StopButton")) {
	    stopPressed = true;
	}
	// Set "Stop" button state.
	boolean reset = myController.getResetCoverage() == 1 || 
		myController.getResetCoverage() == 2 ? 
			true : false;
	// When no reset is expected, Stop is re-enabled only if the user declined and the scenario
	// state is neither 3 nor 6.
	if (!reset) {
	    stopButton.setEnabled(!stopPressed
		    && myController.getScenarioState() != 3
		    && myController.getScenarioState() != 6);
	}

	// Cleared so that a later lost connection no longer reaches into a dialog that has already
	// closed.
	stopConfirmationPane = null;

	return stopPressed;
    }

    /**
     * Show data regarding to the successful stop operation.
     */
    protected void showStopSuccess() {

	filesModel.markNotLoadedAsFailed();
	myStepProgressModel.setStepDescription(TASKSTEP_ID_DOWNLOAD, 
		myRB.getString("SWUpdate.ProgressDownload_Text") + " "
			+ filesModel.getNumberOfCompletedFiles() + "/"
			+ filesModel.getNumberOfFiles() + " "
			+ myRB.getString("SWUpdate.ProgressStopped_Text"));
	myStepProgressModel.stopStep(TASKSTEP_ID_DOWNLOAD, true);
	myStepProgressModel.stopStep(TASKSTEP_ID_TRANSFERRING, true);
	myStepProgressModel.stopStep(TASKSTEP_ID_BURNING, true);
	
	myStepProgressModel.resetStep(TASKSTEP_ID_TRANSFERRING);
	myStepProgressModel.resetStep(TASKSTEP_ID_BURNING);

	updateProgressBar(false);
	updateFunctionality(false);
    }

    /**
     * Show sw report.
     * 
     * @param strFileName
     *            the str file name
     */
    protected final void showReport(final String strFileName) {

	viewReportButton.setEnabled(true);

	// If no report is received, then simply inform user about this.
	if (strFileName.equalsIgnoreCase("")) {
	    StaticDialogs.getErrorDialog(myRB.getString("SWUpdate.Title_Text"),
		    myRB.getString("SWUpdate.ReportFailedHeader_Text"), myRB
			    .getString("SWUpdate.ReportFailedMessage_Text"),
		    null);
	} else {
	    SwingUtilities.invokeLater(new Runnable() {

		public void run() {

		    new SWUpdateReportController(myController, strFileName);
		}
	    });
	}
    }

    /**
     * Checks if is activate now selected.
     * 
     * @return true, if is activate now selected
     */
    protected final boolean isActivateNowSelected() {

	return actChBox.isSelected();
    }

    /**
     * Show data regarding to the update start.
     */
    protected final void showUpdateStart() {

	// Activate progress view item and fill the initial timer item.
	myStepProgressModel.startStep(TASKSTEP_ID_DOWNLOAD);
	myStepProgressModel.startStep(TASKSTEP_ID_TRANSFERRING);
	myStepProgressModel.resetStep(TASKSTEP_ID_BURNING);
    }

    /**
     * Show data regarding to the successful update operation.
     * 
     * @param downloadStatus
     *            the download status
     * @return the new scenario state
     */
    protected final synchronized int showUpdateSuccess(int downloadStatus) {

	int remainedFiles = filesModel.getNumberOfFiles() - 
	                    filesModel.getNumberOfCompletedFiles();
	String forGrammer = null;
	String forGrammer1 = null;
	forGrammer = filesModel.getNumberOfCompletedFiles() > 1 ? "s"
		: "";
	forGrammer1 = remainedFiles > 1 ? "s" : "";

	final String counterInfo = remainedFiles > 0 ? (" " + MessageFormat
		.format(myRB
			.getString("SWUpdate.CounterExtraInfo_Text"),
			filesModel.getNumberOfCompletedFiles(), forGrammer,
			remainedFiles, forGrammer1)) : "";

	myStepProgressModel
		.setStepDescription(TASKSTEP_ID_DOWNLOAD, myRB
			.getString("SWUpdate.ProgressDownload_Text") + " "
			+ counterInfo);

	boolean reset = myController.getResetCoverage() == 1 || 
		myController.getResetCoverage() == 2 ? 
			true : false;

	// The sub-steps are marked done if at least one file was downloaded; otherwise they are
	// cancelled.
	if (filesModel.isAnyFileDownloaded()) {
	    myStepProgressModel.stopStep(TASKSTEP_ID_DOWNLOAD, true);
	    myStepProgressModel.stopStep(TASKSTEP_ID_TRANSFERRING, true);
	    myStepProgressModel.stopStep(TASKSTEP_ID_BURNING, true);
	} else {
	    myStepProgressModel.cancelStep(TASKSTEP_ID_DOWNLOAD);
	    myStepProgressModel.cancelStep(TASKSTEP_ID_TRANSFERRING);
	    myStepProgressModel.cancelStep(TASKSTEP_ID_BURNING);
	}

	// When a reset follows, the reset step stays running and the controls stay in their running
	// state, because connectionResumed later finishes the reset and completed steps.
	if (reset) {
	    myStepProgressModel.startStep(TASKSTEP_ID_RESET);
	    // Stop is not possible while the site resets, so disable button.
	    stopButton.setEnabled(false);
	} else {
	    myStepProgressModel.cancelStep(TASKSTEP_ID_RESET);
	    myStepProgressModel.stopStep(TASKSTEP_ID_COMPLETED, true);
	    updateProgressBar(false);
	    updateFunctionality(false);
	}

	// The nothing-updated notice appears only when no SW file was downloaded and either
	// downloadStatus is 0 or a reset follows; in the reset case a second line about the site reset
	// is added.
	if ((downloadStatus == 0 || reset)
		&& !filesModel.isAnySwFileDownloaded()) {

	    String message = myRB.getString("SWUpdate.NothingUpdatedMessage_Text");
	    if (reset) {

		message = message
			+ Const.LF
			+ myRB
				.getString("SWUpdate.SiteWillReset_Text");
	    }

	    final String finalMessage = message;

	    // The dialog is queued on the event thread so that this method returns the scenario state
	    // without waiting for the user.
	    SwingUtilities.invokeLater(new Runnable() {

		public void run() {

		    StaticDialogs
			    .getInformationDialog(
				    myRB
					    .getString("SWUpdate.Title_Text"),
				    myRB
					    .getString("SWUpdate.NothingUpdatedHeader_Text"),
				    finalMessage, null).setVisible(true);
		}
	    });

	}

	int scenario = reset ? 4 : 6;

	return scenario;
    }

    /**
     * Connection with the site was terminated during the software update
     * operation.
     * 
     * @param updateFailed
     *            true, if the update failed because of the lost connection
     */
    protected boolean connectionInterrupted(boolean updateFailed) {

	// If the connection is lost while the stop confirmation dialog
	// is open, disable its "Stop" button.
	if (stopConfirmationPane != null) {
	    // The first option is Stop, matching the order of options given in askStopConfirmation.
	    // This local variable shadows the field, which is disabled separately below.
	    JButton stopButton = (JButton) stopConfirmationPane.getOptions()[0];
	    stopButton.setEnabled(false);
	}

	// updateFunctionality(true) disables update, file box, report and check box; disabling Stop
	// afterwards leaves every control disabled.
	updateFunctionality(true);
	// Disable stop button.
	stopButton.setEnabled(false);

	if (updateFailed) {
	    myLogger.debug("Connection lost during sw update");

	    // The update did not complete; mark the progress steps as failed.

	    StaticInfo.addEvent("SWUpdate.Failed_Event", null, false);
		
		myLogger.debug("SW updating failed.");
	    myStepProgressModel.stopStep(TASKSTEP_ID_DOWNLOAD, false);
	    myStepProgressModel.setStepDescription(TASKSTEP_ID_DOWNLOAD,
		    myRB.getString("SWUpdate.ProgressDownload_Text") + " "
			    + myRB.getString("SWUpdate.ProgressFailed_Text"));

	    myStepProgressModel.stopStep(TASKSTEP_ID_TRANSFERRING, false);

	    myStepProgressModel.stopStep(TASKSTEP_ID_BURNING, false);

	    myStepProgressModel.cancelStep(TASKSTEP_ID_RESET);

	    myStepProgressModel.stopStep(TASKSTEP_ID_COMPLETED, false);

	    // Inform user about the connection lost.
	    Object[] messages = { myRB.getString("SWUpdate.ConnectionLostHeader_Text"), 
	    					  myRB.getString("SWUpdate.ConnectionLostMessage_Text") };
	    // A custom pane with one localised Close button is used. The one-element array lets that
	    // button's listener reach the dialog, which is created only after the listener.
	    final JOptionPane pane = new JOptionPane(messages,
		    JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,
		    null);
	    final JDialog[] dialog = new JDialog[1];
	    JButton button = new JButton();
	    button.setName("SWUpdate.CloseButton");
	    localise(button);
	    button.addActionListener(new ActionListener() {

		public final void actionPerformed(ActionEvent e) {

		    dialog[0].dispose();
		}
	    });
	    pane.setOptions(new Object[] { button });
	    dialog[0] = pane.createDialog(this, myRB
		    .getString("SWUpdate.Title_Text"));
	    // The error closes itself after five seconds if the user has not closed it.
	    showDialogForFiveSeconds(dialog[0]);

	    return true;
	}
	if (myController.getScenarioState() == 4) {
	    // Site is already resetting while connection has been
	    // lost. Connection will normally come back after the reset.
	    myLogger.debug("Connection lost and site resetting...");
	    closeButton.requestFocus();
	    return false;
	}
	return true;
    }

    /**
     * The connection with a site has been re-established.
     */
    protected void connectionResumed() {

	// Enable the GUI functionality.
	updateFunctionality(false);

	if (myController.getScenarioState() == 3) {
	    myLogger.debug("Connection resumed after is was lost during sw update");
	    SwingUtilities.invokeLater(new Runnable() {

		public void run() {

		    StaticDialogs.getErrorDialog(myRB
			    .getString("SWUpdate.Title_Text"), myRB
			    .getString("SWUpdate.FailedHeader_Text"), myRB
			    .getString("SWUpdate.FailedConnectionResumed_Text"),
			    null);
		}
	    });
	} else if (myController.getScenarioState() == 6) {
	    // The site has reset with the new software.
	    currReleaseValueLabel.setText(newReleaseValueLabel.getText());
	    myStepProgressModel.stopStep(TASKSTEP_ID_RESET, true);
	    myStepProgressModel.stopStep(TASKSTEP_ID_COMPLETED, true);
	    myLogger.debug("Connection resumed and reset completed.");		
	}
	updateProgressBar(false);
    }

    /**
     * Show data regarding to the update failure.
     * 
     * @param errorCode
     *            the error code
     */
    protected final void showUpdateFailure(int errorCode) {

	filesModel.resetTransferStatuses();

	updateProgressBar(false);
	updateFunctionality(false);

	if (errorCode == 30) {
	    myStepProgressModel.resetStep(TASKSTEP_ID_DOWNLOAD);
	    myStepProgressModel.resetStep(TASKSTEP_ID_TRANSFERRING);
	    myStepProgressModel.resetStep(TASKSTEP_ID_BURNING);

	    viewReportButton.setEnabled(false);

	    if (fileErrorBalloon != null) {
		fileErrorBalloon.dispose();
		fileErrorBalloon = null;
	    	}
	    // The FTP-port-in-use balloon is anchored to the update button, so it points at the action
	    // to retry.
	    fileErrorBalloon = new Balloon(updateButton, this, myRB
		    .getString("SWUpdate.FTPPortInUseMessage_Text"), myRB
		    .getString("SWUpdate.FTPPortInUseHeader_Text"),
		    0, 0);
	    fileErrorBalloon.showBalloon();

	} else if (errorCode == 33) {
	    myStepProgressModel.resetStep(TASKSTEP_ID_DOWNLOAD);
	    myStepProgressModel.resetStep(TASKSTEP_ID_TRANSFERRING);
	    myStepProgressModel.resetStep(TASKSTEP_ID_BURNING);

	    viewReportButton.setEnabled(false);

	    StaticDialogs.showSnapshotModeError(myRB.getString("SWUpdate.Title_Text"));

	} else {
	    myStepProgressModel.stopStep(TASKSTEP_ID_DOWNLOAD, false);

	    myStepProgressModel.stopStep(TASKSTEP_ID_TRANSFERRING, false);
	    myStepProgressModel.stopStep(TASKSTEP_ID_BURNING, false);

	    myStepProgressModel.setStepDescription(TASKSTEP_ID_DOWNLOAD, myRB
		    .getString("SWUpdate.ProgressDownload_Text")
		    + " "
		    + filesModel.getNumberOfCompletedFiles()
		    + "/"
		    + filesModel.getNumberOfFiles()
		    + " "
		    + myRB.getString("SWUpdate.ProgressFailed_Text"));

	    myStepProgressModel.cancelStep(TASKSTEP_ID_RESET);
	    myStepProgressModel.stopStep(TASKSTEP_ID_COMPLETED, false);

	    String returnValue = StaticDialogs.getErrorDialog(myRB
		    .getString("SWUpdate.Title_Text"), myRB
		    .getString("SWUpdate.FailedHeader_Text"), myRB
		    .getString("SWUpdate.FailedMessage_Text"), new String[] {
		    "SWUpdate.ViewReportButton", "SWUpdate.CloseButton" }, 0, null);

	    // Choosing View Report runs the same path as the report button: the button is disabled and
	    // a report is requested.
	    if (returnValue.equals("SWUpdate.ViewReportButton")) {
		viewReportButton_actionPerformed();
	    }
	}
    }

    /**
     * Show data regarding to the file transfer start.
     * 
     * @param strFileName
     *            the str file name
     * @param numBlocks
     *            the num blocks
     */
    protected final void fileTransferStarted(String strFileName, long numBlocks) {

	filesModel.markFileStarted(strFileName);
	myStepProgressModel.setStepDescription(TASKSTEP_ID_DOWNLOAD, myRB
		.getString("SWUpdate.ProgressDownload_Text")
		+ " "
		+ (filesModel.getNumberOfCompletedFiles() + 1)
		+ "/"
		+ filesModel.getNumberOfFiles());
	myStepProgressModel.startStep(TASKSTEP_ID_TRANSFERRING);
	myStepProgressModel.resetStep(TASKSTEP_ID_BURNING);
	myStepProgressModel.setStepDescription(TASKSTEP_ID_TRANSFERRING,
		MessageFormat.format(myRB
			.getString("SWUpdate.ProgressTransferring_Text"),
			Integer.valueOf(calculateFileTransferredPercentage(strFileName, 0))));
    }

    /**
     * Show data regarding to the file transfer update.
     * 
     * @param strFileName
     *            the str file name
     * @param numberOfBlock
     *            the number of block
     */
    protected final void fileTransferUpdated(String strFileName,
	    float numberOfBlock) {

	// The float block count is truncated by the cast; for example, 12.9 becomes 12.
	int percentage = calculateFileTransferredPercentage(strFileName,
		(int) numberOfBlock);

	if (percentage > 0) {
	    myStepProgressModel.setStepDescription(TASKSTEP_ID_TRANSFERRING,
		    MessageFormat.format(myRB
			    .getString("SWUpdate.ProgressTransferring_Text"),
			    "" + percentage));
	}

    }

    /**
     * Show data regarding to the unsuccessfull file transfer.
     * 
     * @param strFileName
     *            the str file name
     */
    protected final void fileTransferFailed(String strFileName) {

	filesModel.markFileFailed(strFileName);
    }

    /**
     * Show data regarding to the successful file transfer.
     * 
     * @param strFileName
     *            the str file name
     */
    protected final void fileTransferSucceeded(final String strFileName) {

	filesModel.markBlockCompleted(strFileName);

	myStepProgressModel.setStepDescription(TASKSTEP_ID_TRANSFERRING,
		MessageFormat.format(myRB
			.getString("SWUpdate.ProgressTransferring_Text"),
			Integer.valueOf(calculateFileTransferredPercentage(strFileName, 0))));
	myStepProgressModel.stopStep(TASKSTEP_ID_TRANSFERRING,true);
	myStepProgressModel.startStep(TASKSTEP_ID_BURNING);
    }

	/**
	 * Runs the registered "swing" localizer over the container and all of its children with this
	 * dialog's bundle; it is called again for components created later, such as the Close button
	 * of the connection-lost dialog.
	 */
	@Override
    protected void localise(Container container) {
		Localizer swingLocalizer = LocalizerRegistry.lookup("swing");
		swingLocalizer.setResourceBundle(myRB);
		swingLocalizer
				.localizeObjectHierarchy(new SwingHierarchyIterator(container));
    }	
    
	/**
	 * Inits the gui.
	 * 
	 * @throws Exception the exception
	 */
	private final void initThis() throws Exception {
		setDefaultButton(updateButton);

		updateButton.setName("SWUpdate.UpdateButton");
		updateButton.addActionListener(this);
		updateButton.setEnabled(false);

		stopButton.setName("SWUpdate.StopButton");
		stopButton.addActionListener(this);
		stopButton.setEnabled(false);

		viewReportButton.setName("SWUpdate.ViewReportButton");
		viewReportButton.addActionListener(this);
		viewReportButton.setEnabled(false);

		getButtonPanel().setVisibleUpperEdge(true);
		// Set labels data.
		currReleaseLabel.setText(myRB.getString("SWUpdate.CurrentVersion_Text"));
		currReleaseLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		// Anonymous caret that is never visible, so the current-version label shows no cursor,
		// like MyInvisibleCaret does for the new-version label.
		currReleaseValueLabel.getTextField().setCaret(new DefaultCaret() {
			
			@Override
			public boolean isVisible() {
				return false;
			};
		});
		currReleaseValueLabel.setText(myRB
				.getString("NotAvailable_Text"));

		fileSelectionHeaderLabel.setText(myRB
				.getString("SWUpdate.FileSelectionHeader_Text"));
		fileSelectionHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);

		localise(this);
		myFileBox.addItemListener(this);

		newReleaseLabel
				.setText(myRB.getString("SWUpdate.NewVersion_Text"));
		newReleaseLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		newReleaseValueLabel.getTextField().setCaret(new MyInvisibleCaret());

		actChBox.setName("SWUpdate.ActivateNow");
		// Activate-now starts selected; itemStateChanged receives its toggles but only resets
		// progress after an update.
		actChBox.setSelected(true);
		actChBox.addItemListener(this);

		initStepProgress();
		timeLabel.setText(myRB.getString("SWUpdate.ElapsedTime_Text"));
		timeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		timeLabel.setEnabled(false);
		myStepProgressView.getTimeLabel().setEnabled(false);

		progressHeaderLabel.setText(myRB.getString("SWUpdate.ProgressHeader_Text"));
		progressHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);

		PPanel pPanel = getUpperPanel();
		// populate components...
		pPanel.setLayout(new MigLayout());
		pPanel.add(currReleaseLabel, "split 2");
		pPanel.add(currReleaseValueLabel, "wrap");
		pPanel.add(fileSelectionHeaderLabel, "span 2, gaptop 12, wrap");
		pPanel.add(myFileLabel, "split 2");
		pPanel.add(myFileBox, "gapleft 36, wrap, width 300");
		
		pPanel.add(fileTypeLabel, "split 2");
		pPanel.add(fileTypeValueLabel, "gapleft 31, wrap");
		pPanel.add(newReleaseLabel, "split 2");
		pPanel.add(newReleaseValueLabel, "wrap");
		pPanel.add(actChBox, "span 2, wrap");
		pPanel.add(updateButton, "split 2, wrap");
		pPanel.add(progressHeaderLabel, "span 2,gaptop 12, wrap");
		pPanel.add(myStepProgressView, "span 2, wrap");
		pPanel.add(stopButton, "split 4");
		pPanel.add(viewReportButton);
		pPanel.add(timeLabel, "gapleft 96");
		pPanel.add(myStepProgressView.getTimeLabel());

		// Set dialog title.
		setTitle(myRB.getString("SWUpdate.Title_Text"));
		// The second localise covers components named after the first call, such as the
		// activate-now check box.
		localise(this);

		// Stop and Update take the report button's size so the button rows line up.
		stopButton.setPreferredSize(viewReportButton.getPreferredSize());
		updateButton.setPreferredSize(viewReportButton.getPreferredSize());

	    pack();

	    setLocation(Tools.getCenterLocation(this));

		// Make dialog modal so that this dialog has higher activity status.
	    setModal(true);
	    
	    // The extra combo box listener is added at the end, after the layout is complete.
	    addListeners();
	}	
	

	/**
	 * Adds the listeners.
	 */
	private void addListeners() {
		// Reacts to a File being selected. If an archive was just unpacked, the extracted TargetBD
		// path replaces the selection and is added to the list unless already present. The first
		// ZIP entry is then removed, the parsed version and files are cached for the path, and the
		// labels, counter, update button and tooltip are refreshed.
		myFileBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (myFileBox.getSelectedItem() instanceof File) {
					
					File selectedFile = (File)myFileBox.getSelectedItem();
					
					if (myTargetBDfilename != null) {  //  If a zip archive is selected, refresh the filename
						selectedFile = new File(myTargetBDfilename);
						boolean alreadyInList = false; //  Add file to drop down, only if not in list yet.
						// The loop starts at index 1, so entry 0 is never compared; paths match
						// ignoring case.
						for (int i = 1; i < myFileBox.getItemCount(); i++) {
							if (myFileBox.getItemAt(i).toString()
									.equalsIgnoreCase(selectedFile.getAbsolutePath())) {
								alreadyInList = true;
								break;
							}
						}
						if (!alreadyInList) {
							myFileBox.addItem(selectedFile);
							myFileBox.setSelectedItem(selectedFile);
						}			
					}
					

					// Only the first ZIP entry found from index 1 on is removed, so the list holds
					// the extracted XML instead of the archive.
					for (int i = 1; i < myFileBox.getItemCount(); i++) { //  Remove old Zip archive from drop down
						if (myFileBox.getItemAt(i).toString().toUpperCase().endsWith(".ZIP")) {
							myFileBox.removeItemAt(i);
							break;
						}
					}
					// Only the first parse of a path is cached; a later parse of the same path
					// keeps the earlier version and file list.
					if (myVersionHash.get(selectedFile.getAbsolutePath()) == null) { //  Keep filename and data in hashes
						myVersionHash.put(selectedFile.getAbsolutePath(), strSelectedSwVersion);
					}
					if (myFileSetsHash.get(selectedFile.getAbsolutePath()) == null) {
						myFileSetsHash.put(selectedFile.getAbsolutePath(), vecSelectedSwFiles);
					}
					updateButton.setEnabled(true);

					fileTypeValueLabel.setText(myRB.getString("SWUpdate.Type.Ultra"));
					newReleaseValueLabel.setText(strSelectedSwVersion);
					
					filesModel.setData(myFileSetsHash.get(selectedFile.getAbsolutePath()));
					
					String version = myVersionHash.get(selectedFile.getAbsolutePath());
					// Underscores are shown as spaces after a leading space; for example,
					// "AB_12_3" is shown as " AB 12 3".
					version = version.replaceAll("_", " ");
					String versionFinalSTr = " " + version;
					newReleaseValueLabel.setText(versionFinalSTr);
	
					myStepProgressModel.setStepDescription(TASKSTEP_ID_DOWNLOAD,
							myRB.getString("SWUpdate.ProgressDownload_Text")
									+ " 0/"
									+ filesModel.getNumberOfFiles());
					timeLabel.setEnabled(false);
	
					updateButton.setEnabled(filesModel.getNumberOfFiles() != 0);
					localise(updateButton);
					updateButton.grabFocus();
					
					  String strFile = selectedFile.getAbsolutePath();
					// Measures the path's pixel width in the box's font, and sets the full path as
					// a tooltip only when it is wider than the box.
					int myLabelWidth = new TextLayout(strFile, myFileBox.getFont(),
							((Graphics2D) getGraphics()).getFontRenderContext())
							.getBounds().getBounds().width;
					  
					if (myLabelWidth > myFileBox.getWidth())
						myFileBox.setToolTipText(selectedFile.getAbsolutePath());
					else
						myFileBox.setToolTipText(null);
					
					// Cleared so that a later plain selection is not mistaken for a freshly
					// unpacked archive.
					myTargetBDfilename = null;

					if (updateButtonPressed) {
						resetProgressbar();
					}
					
				}
			}
		});
	}
	
    /**
     * Inits the step progress.
     */
    private final void initStepProgress() {

	myStepProgressModel = new StepProgressModel();

	// Create tasks.
	download = new StepProgressTask(TASKSTEP_ID_DOWNLOAD, myRB
		.getString("SWUpdate.ProgressDownload_Text")
		+ " 0/0" + " ");
	reset = new StepProgressTask(TASKSTEP_ID_RESET, myRB
		.getString("SWUpdate.ProgressReset_Text"));
	completed = new StepProgressTask(TASKSTEP_ID_COMPLETED, myRB
		.getString("SWUpdate.ProgressCompleted_Text"));
	myTransferringProgress = new StepProgressTask(TASKSTEP_ID_TRANSFERRING, 
		MessageFormat.format(myRB
			.getString("SWUpdate.ProgressTransferring_Text"),
			"0"), download);

	myBurningProgress = new StepProgressTask(TASKSTEP_ID_BURNING, myRB
		.getString("SWUpdate.ProgressBurning_Text"), download);

	myStepProgressModel.addStep(download);
	myStepProgressModel.addStep(reset);
	myStepProgressModel.addStep(completed);

	myStepProgressModel.addStep(myTransferringProgress);

	myStepProgressModel.addStep(myBurningProgress);

	myStepProgressModel.setUseScrolling(false);

	myStepProgressModel.setActionButtonVisible(false);

	myStepProgressModel.setTimeFieldVisible(false);

	myStepProgressModel.setEstimatedDurationVisible(false);

	// Set preview state of the progress bar.
	myStepProgressModel.setProgressState(2);

	// The view is cast to StepProgressUI because initThis needs its time label as well as the
	// component itself.
	myStepProgressController = ProgressFactory
		.createStepProgressControl(myStepProgressModel);

	myStepProgressView = (StepProgressUI) myStepProgressController.getView();
    }

    /**
     * Update progress bar.
     * 
     * @param activated
     *            the activated
     */
    private final void updateProgressBar(boolean activated) {

	if (activated) {
	    // Activate the big progress bar with time item.
	    myStepProgressModel.setProgressState(0);
	    myStepProgressView.getTimeLabel().setEnabled(true);
	    myStepProgressModel.startElapsedTimeTimer();
	} else {
	    // Stop the progress bar.
	    myStepProgressModel
		    .setProgressState(1);
	    myStepProgressModel.stopElapsedTimeTimer();
	}
    }

    /**
     * Show data regarding to the dialog for five seconds.
     * 
     * @param dialog
     *            the dialog
     */
    private void showDialogForFiveSeconds(final JDialog dialog) {

	// Create a timer.
	Timer timerl = new Timer(5000, new ActionListener() {

	    public void actionPerformed(ActionEvent e) {

		if (dialog != null && dialog.isShowing()) {
		    dialog.setVisible(false);
		    dialog.dispose();
		}
	    }
	});
	timerl.setRepeats(false);
	timerl.start();

	// Show dialog.
	dialog.setVisible(true);
    }

    /**
     * Update button_action performed.
     */
    private final void updateButton_actionPerformed() {

	myController.startUpdate(myFileBox.getSelectedItem().toString(), actChBox.isSelected());
	updateProgressBar(true);
	updateFunctionality(true);
	stopButton.grabFocus();
	updateButtonPressed  = true ;
	filesModel.resetTransferStatuses();

	myStepProgressModel.startStep(TASKSTEP_ID_DOWNLOAD);
	myStepProgressModel.setStepDescription(TASKSTEP_ID_DOWNLOAD, myRB
		.getString("SWUpdate.ProgressDownload_Text")
		+ " "
		+ " 0/"
		+ filesModel.getNumberOfFiles());

	myStepProgressModel.resetStep(TASKSTEP_ID_TRANSFERRING);
	myStepProgressModel.resetStep(TASKSTEP_ID_BURNING);

	myStepProgressModel.resetStep(TASKSTEP_ID_RESET);
	myStepProgressModel.resetStep(TASKSTEP_ID_COMPLETED);	
    }

    /**
     * Update functionality.
     * 
     * @param activated
     *            the activated
     */
    private final void updateFunctionality(boolean activated) {

	// Disable update button.
	updateButton.setEnabled(!activated);
	// Disable filebox.
	myFileBox.setEnabled(!activated);
	// Disable view report button.
	viewReportButton.setEnabled(!activated);
	// Disable activate now check box.
	actChBox.setEnabled(!activated);
	// Enable stop button.
	stopButton.setEnabled(activated);
	// Enable elapsed time label.
	timeLabel.setEnabled(activated);
	repaint();
    }

    /**
     * Stop button_action performed.
     * 
     * @param showConfirmation
     *            the show confirmation
     */
    private final void stopButton_actionPerformed(boolean showConfirmation) {
	myController.stopUpdate(showConfirmation);
    }
    
    
    /**
     * View report button_action performed.
     */
    private final void viewReportButton_actionPerformed() {

	viewReportButton.setEnabled(false);

	myController.getSWReport();
    }

	

	/**
	 * Events are matched by source against the three buttons; any other source is ignored.
	 */
	public void actionPerformed(ActionEvent event) {

		Object obj = event.getSource();

		// Determine which button was pressed.
		if (obj.equals(updateButton)) {

			updateButton_actionPerformed();
		} else if (obj.equals(stopButton)) {

			stopButton_actionPerformed(true);
		} else if (obj.equals(viewReportButton)) {
			viewReportButton_actionPerformed();
		}
	}
    
	/**
	 * Only SELECTED events from the combo box reload the model, version label, counter and tooltip
	 * from the caches. After the first update, every item event reaches the reset below, including
	 * check box toggles and deselect events.
	 */
	public void itemStateChanged(ItemEvent event) {

		if (event.getSource() instanceof JComboBox) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				
				String selectedPath = myFileBox.getSelectedItem().toString();
				filesModel.setData(myFileSetsHash.get(selectedPath));
				
				String version = myVersionHash.get(selectedPath).replaceAll("_", " ");
				String versionFinalSTr = " " + version;
				newReleaseValueLabel.setText(versionFinalSTr);
				
				myStepProgressModel.setStepDescription(TASKSTEP_ID_DOWNLOAD, 
						myRB
								.getString("SWUpdate.ProgressDownload_Text")
								+ " " + " 0/" + filesModel.getNumberOfFiles());

				updateButton.setEnabled(filesModel.getNumberOfFiles() != 0);
				localise(updateButton);
				updateButton.grabFocus();
				
				int myLabelWidth = new TextLayout(selectedPath, myFileBox.getFont(),
						((Graphics2D) getGraphics()).getFontRenderContext())
						.getBounds().getBounds().width;
				
						if (myLabelWidth > myFileBox.getWidth())
							myFileBox.setToolTipText(selectedPath);
						else
							myFileBox.setToolTipText(null);
			}
		}

		if (updateButtonPressed){
			resetProgressbar();
		}
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.gui.common.open.FileSelectionListener#checkSelection(java.lang.String)
	 */
	public boolean checkSelection(String f) {
		
		myBlnError = false;
		String errorMessage = null;
		String errorHeader = null;

		String testString = f;
		char[] chars = testString.toCharArray();
		for (int cI =0; cI < chars.length; cI++) {
			if (chars[cI] < ' ' || chars[cI] > '~') {
				myBlnError = true;
				errorMessage = myRB.getString("SWUpdate.InvalidFilePathMessage_Text");
				errorHeader = myRB.getString("SWUpdate.InvalidFilePathHeader_Text");
			}
			else if ((char) 38 == chars[cI]) {  //  & 
				myBlnError = true;
				errorMessage = myRB.getString("SWUpdate.InvalidFilePathMessage_Text");
				errorHeader = myRB.getString("SWUpdate.InvalidFilePathHeader_Text");
			}
			else if ((char) 60 == chars[cI] || (char) 62 == chars[cI]) { // less than || greater than
				myBlnError = true;
				errorMessage = myRB.getString("SWUpdate.InvalidFilePathMessage_Text");
				errorHeader = myRB.getString("SWUpdate.InvalidFilePathHeader_Text");
						}
		}
		
		String fileToUse = f;

		
		// After unpacking, fileToUse becomes the extracted TargetBD path; an archive with no such
		// entry is reported as an invalid ZIP.
		if (!myBlnError && fileToUse.toUpperCase().endsWith(".ZIP")) {
			 
			unZipFile(fileToUse);
			if (!myBlnError) {
				if (myTargetBDfilename != null) {
					fileToUse = myTargetBDfilename;
				} else 	{
					myBlnError = true;
					errorMessage = myRB.getString("SWUpdate.InvalidZipFileMessage_Text");
					errorHeader = myRB.getString("SWUpdate.InvalidZipFileHeader_Text");
				}
			}
		}

		if (!myBlnError) {
			// The suffix test runs on the substituted path, so an archive whose TargetBD entry has
			// another extension is reported as a wrong file type.
			if (!(fileToUse.toUpperCase().endsWith(".XML") || fileToUse.toUpperCase().endsWith(".ZIP"))) {
				myBlnError = true;
				errorMessage = myRB.getString("SWUpdate.InvalidFileTypeMessage_Text");
				errorHeader = myRB.getString("SWUpdate.InvalidFileTypeHeader_Text");
			} else { //  XML File selected 
				if (fileToUse.toUpperCase().endsWith(".XML")) {
					// Try to create document with content handler
					try {
						vecSelectedSwFiles = new ArrayList<SWUpdateData>();
						strSelectedSwVersion = myController.collectSwFiles(fileToUse, vecSelectedSwFiles);
						// A null version means the controller found no valid file set, and this is
						// reported through the same catch as a parse failure.
						if (strSelectedSwVersion == null) {
							throw new Exception("Not a valid target BD file");
						} 
					} catch (Exception e) {
						myLogger.error(
								"XML document creation failed", e);
						myBlnError = true;
						errorMessage = myRB.getString("SWUpdate.InvalidFileMessage_Text");
						errorHeader = myRB.getString("SWUpdate.InvalidFileHeader_Text");
					} 
				}
			}
		}

		if (myBlnError) {
            // Errors from unZipFile have already shown their own balloon and leave these strings
            // null, so no second balloon appears.
            if(errorMessage != null && errorHeader != null)
            	showErrorBalloon(errorMessage, errorHeader);
		}
		return !myBlnError ;
	}
	
	/**
	 * Extracts the zip archive into a temporary directory and
	 * stores the path of the contained TargetBD file.
	 * 
	 * @param filename
	 *            the filename
	 */
	protected void unZipFile(String filename) {
			myTargetBDfilename = null;
			final File archiveFile = new File(filename);
			if (archiveFile.exists()) {
				String outputFilename = archiveFile.getName();
				final File outputDir = PFileUtils.createTempDir(outputFilename
						.substring(0, outputFilename.toLowerCase().indexOf(".zip")));
				
				if (!outputDir.canWrite()){
					myBlnError = true;
					showErrorBalloon(myRB.getString("SWUpdate.CannotExtractUserRightsMessage_Text"),
							myRB.getString("SWUpdate.CannotExtractHeader_Text"));
					return;
				}
				
				if (myTempFolders == null) {
					myTempFolders = new ArrayList<File>();
				}
				// The folder is recorded before extraction starts, so it is scheduled for cleanup
				// even if extraction fails.
				myTempFolders.add(outputDir);
				

				try {
					// The worker extracts while createDecompressingProgressDlg shows a blocking
					// dialog; when the worker ends, with or without errors, it closes that dialog
					// through the event queue, and this method continues.
					new Thread() {
						@Override
						public void run() {
							extractFromArchive(archiveFile, outputDir);
						}
					}.start();

					// The progress dialog blocks until extraction has finished.
					createDecompressingProgressDlg();
					
					// The entry name is relative to the archive, so it is prefixed with the
					// canonical extraction folder.
					if (myTargetBDfilename != null)
						myTargetBDfilename = outputDir.getCanonicalPath() + 
										File.separator + myTargetBDfilename;

				} catch (IOException e) {
					myBlnError = true;
					showErrorBalloon(myRB.getString("SWUpdate.CannotExtractEnoughSpaceMessage_Text"),
							myRB.getString("SWUpdate.CannotExtractHeader_Text"));
					myLogger.error("unZipIfZipFile failed, IOException.",e);
				}
				catch (Exception e) {
					myLogger.error("unZipIfZipFile failed.",e);
				}
			}
	}    
    
    
	/**
	 * Copies every entry into outputDir in 1024-byte chunks and creates parent folders as needed.
	 * If several entry names contain "TargetBD", the last one wins. Errors are only logged, and
	 * the progress dialog is closed in every case because the close request sits outside the try.
	 */
	private void extractFromArchive(File archiveFile, final File outputDir) {
		try {
			byte[] buf = new byte[1024];
			int len;
			ZipEntry entry = null;
			FileOutputStream outStream = null;

			FileInputStream inStream = new FileInputStream(archiveFile);

			ZipInputStream zipInputStream = new ZipInputStream(inStream);

			String outputDirPath = outputDir.getCanonicalPath() + File.separator;

			while ((entry = zipInputStream.getNextEntry()) != null) {
				File file = new File(outputDir, entry.getName());
				// Skip entries that would be written outside the output directory.
				if (!file.getCanonicalPath().startsWith(outputDirPath)) {
					zipInputStream.closeEntry();
					continue;
				}
				if (entry.getName().indexOf("TargetBD") > -1) {
					myTargetBDfilename = entry.getName();
				}
				File parent = file.getParentFile();
				if(parent != null && !parent.exists())
					parent.mkdirs();
				
				if (!entry.isDirectory()) {
					outStream =	new FileOutputStream(file);				
					while((len = zipInputStream.read(buf, 0, buf.length)) > 0) {
						outStream.write(buf, 0, len);
					}
					outStream.close();
				} else {
					file.mkdirs();
				}
				zipInputStream.closeEntry();
			}
			zipInputStream.close();
			inStream.close();
		} catch (Exception e) {
			myLogger.error("extractFromArchive failed.",e);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				closeDecompressingProgress();
			}    				
		});        
	}
	
	
	/**
	 * A null list means nothing was extracted, and nothing is scheduled.
	 */
	private void deleteFile(List<File> temps) {
		if (temps != null) {	
			for (File file : temps) {
				deleteFile(file);
			}
		}	
	}
	
	/**
	 * Schedules the file and, for a folder, everything under it for deletion when the JVM exits;
	 * nothing is removed now. Each folder is registered before its children, and File.deleteOnExit
	 * deletes in reverse order of registration, so the children go first and the folder is empty
	 * when its own turn comes.
	 */
	private void deleteFile(File file) {

		file.deleteOnExit();
		if(file.isDirectory()) {
			String[] subFiles = file.list();
			if (subFiles.length > 0) {
				for (int x = 0; x < subFiles.length; x++) {
					final String fileName = file.getAbsolutePath() + 
					                            File.separator + subFiles[x];
					File stbDeleted = new File(fileName);				
					deleteFile(stbDeleted);
				}
			}
		}
	}
	
	/**
	 * Destroys the decompressing dialog if one exists, which releases the blocking show in
	 * createDecompressingProgressDlg; errors are only logged.
	 */
	public void closeDecompressingProgress() {
		try {
			if (myDecompressingProgressController != null)
				myDecompressingProgressController.destroy();
		} catch (Exception e) {
			myLogger.error("closeDecompressingProgress failed.",e);
		}
	}	
	
	/**
	 * Builds and shows an indeterminate, blocking progress dialog owned by the main frame. show
	 * does not return until closeDecompressingProgress destroys the dialog, and closing the window
	 * destroys it as well.
	 */
	public void createDecompressingProgressDlg() {
		myDecompressingProgressController = null;

		ProgressDialogModel progressDialogModel = new ProgressDialogModel();
		progressDialogModel.setTitle(myRB.getString("SWUpdate.Title_Text"));
		progressDialogModel.setHeadingText(myRB.getString("SWUpdate.Decompressing_Text"));
		progressDialogModel.setActionButtonVisible(false);
		progressDialogModel.setBlocking(true);

		myProgressModel = new ProgressBarModel();
		myProgressModel.setProperty("progresstate", 2);
		
		myProgressModel.setActionButtonVisible(false);
		myProgressModel.setIndeterminated(true); 
		myProgressModel.setEstimatedDurationVisible(false);
		myProgressModel.setProgressTextVisibile(true);
		myProgressModel.setProgressText("");

		UserInterface userInterface = PoseidonRuntime
				.getRuntime().getService(UserInterface.class);
		
		myDecompressingProgressController = ProgressFactory.createProgressBarDialog(
				userInterface.getFrame(), progressDialogModel, myProgressModel);
		myDecompressingProgressController.getView().setResizable(false);
		myDecompressingProgressController.getView().setIconImage(null);
		myDecompressingProgressController.getView().setProgressWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						myDecompressingProgressController.destroy();
					}
				});

		myDecompressingProgressController.show();
	}	

    /**
     * Calculate file transferred percentage.
     * 
     * @param fileName
     *            the file name
     * @param blockSize
     *            the block size
     * @return the int
     */
    private int calculateFileTransferredPercentage(String fileName,
	    int blockSize) {

	int totalBlocks = filesModel.getNumberOfBlocks(fileName);

	int blockInUse = filesModel.getNumberOfLoadedBlocks(fileName);

	int percentage = 0;

	if (blockInUse > -1 && totalBlocks > -1) {

	    if (filesModel.isFileCompleted(fileName)) {
		percentage = 100;
	    } else {
		percentage = ((100 / totalBlocks) * blockInUse)
			+ (blockSize / totalBlocks);
		if (percentage > 100)
		    percentage = 100;
	    }
	    myLastPercentage = percentage;
	} else if (filesModel.isAnyFileLoading()) {

	    percentage = myLastPercentage;
	} else {
	    percentage = blockSize;

	}
	return percentage;
    }

	/**
	 * Puts every step back to its initial status and the view back into preview state 2, with the
	 * time label disabled and the elapsed time at zero.
	 */
	private void resetProgressbar() {

		myStepProgressModel.resetStepStatuses();

		myStepProgressModel.setProgressState(2);
		myStepProgressView.getTimeLabel().setEnabled(false);
		myStepProgressModel.setElapsedTime(0);
		

	}
	
    /**
     * Replaces any open balloon with one anchored to the chooser's file-name field, so validation
     * errors appear over the open chooser rather than the dialog.
     */
    private void showErrorBalloon(String message, String header) {
        if (fileErrorBalloon!=null) {
            fileErrorBalloon.dispose();
            fileErrorBalloon = null;
         }
        fileErrorBalloon = new Balloon(myOpenFileChooser.searchFileNameFieldComponent(), 
        		myOpenFileChooser, message, header , 0, 0);
        fileErrorBalloon.showBalloon();
    }	


    
}
