package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressSource;
import com.nokia.em.poseidon.gui.common.CloseConfirmationMessage;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserDefaultValidator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.snapshot.PSaveSnapshotModules;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListenerEvent;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.Dimension;
import java.io.File;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller for saving snapshot window
 */
public class PSaveSnapshotController extends SaveChooserController implements PSnapshotGuiListener, EventProcessor {
    /** Separator used to compose the snapshot file name */
    private static final String SEPARATOR = "_";

    /** Offset needed to increase width of Snapshot saving progress dialog */
    private static final int DIALOG_WIDTH_OFFSET = 100;

    /** Tells whether a snapshot save is ongoing */
    private boolean myIsSnapshotOngoing;

    /** confirmation dialog shown when cancel button is pressed */
    private static CloseConfirmationMessage myCloseMsg;

    /** The date format used when creating the snapshot zip name */
    protected final SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMdd-HHmm");

    /** Resource bundle to look translateble strings **/
    protected ResourceBundle myResourceBundle;

    /** Snapshot service interface */
    protected PSnapshotService myService;

    /** Logger */
    protected Logger myLogger;

    /** Site name */
    protected String mySiteName = "";

    /** ProgressDialogController for displaying information about snapshot saving process */
    protected ProgressDialogController myProgressDialogController;

    /** Snapshot save level */
    protected PSnapshotConst.SNAPSHOT_LEVEL myLevel;

    /** Snapshot save notes */
    protected String myNotes = "";

    /** Runtime property key for the software version used in the snapshot file name */
    public static final String SNAPSHOT_FILE_SW_VERSION = "SNAPSHOT_FILE_SW_VERSION";

    /** Runtime property key for the distribution name used in the snapshot file name */
    public static final String SNAPSHOT_FILE_DIST_NAME = "SNAPSHOT_FILE_DIST_NAME";

    /** Setting manager */
    protected PSettings mySettings;

    /** Modules from where content to be collected */
    protected List<PSaveSnapshotModules> myModules;

    /**Help variable for validator */
    private boolean myIsFirstime;

    /**
     * Constructor. A dialog is created for choosing the location to save the zip
     * file and for choosing the level of the snapshot
     */
    public PSaveSnapshotController() {
        this(null);
    }

    /**
     * Constructor. A dialog is created for choosing the location to save the zip
     * file, for choosing the level of the snapshot and for giving notes
     * @param disabledLevels list of levels that should not be selectable
     */
    public PSaveSnapshotController(List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels) throws IllegalArgumentException {
        myLogger = Logger.getLogger(getClass());
        myService = PoseidonRuntime.getRuntime().getService(PSnapshotService.class);
        myResourceBundle = I18n.getI18n().getBaseBundle();
        mySettings = PSettings.getInstance();

        // Registering with the runtime lets other components find this controller; every path that
        // abandons the save removes it again.
        PoseidonRuntime.getRuntime().addObject(this);
        // The availability object, when present, is given this controller so it can query the
        // ongoing save state.
        PSnapshotSaveAvailability ps = (PSnapshotSaveAvailability) PoseidonRuntime.getRuntime().getRuntimeProperty(
                "SAVE_SNAPSHOT_FUNCTION_AVAILABLE");
        if (ps != null)
            ps.setSaveSnapshotController(this);

        // Stored in a static field, so the most recently built controller replaces the message
        // object for all instances.
        myCloseMsg = PoseidonRuntime.getRuntime().getObject(CloseConfirmationMessage.class);

        SaveChooserModel model = this.getModel();
        model.setSettingsKey("SnapshotPreviousFileLocation");
        PSaveSnapshotView view = new PSaveSnapshotView(this, PoseidonRuntime.getRuntime().getService(
                UserInterface.class).getFrame());
        view.setDisabledLevels(disabledLevels);
        model.setDialogTitle(myResourceBundle.getString("PSaveSnapshotAsView_Title"));
        model.setFileFilter(PSnapshotViewUtils.createFileFilter(mySettings.get("snapshotFileType", "zip")));
        model.setDefaultPath(myService.getSaveLocation());

        // On the first validation the default file name is created with invalid characters removed
        // and made unique, so the default name shown in the file save dialog is unique
        myIsFirstime = true;
        // The first validation does not check the user's choice: it builds the default name,
        // strips invalid characters, makes it unique and preselects it. Returning false keeps the
        // dialog open so the user sees the altered name and the invalid site name message; every
        // later call uses the default validation.
        model.setFileValidator(new SaveChooserDefaultValidator() {
            @Override
            public boolean validateSelection(File selectedFile) {
                if (myIsFirstime) {
                    myIsFirstime = false;
                    String originalFilename = createFileName();
                    String fileName = PFileUtils.removeInvalidCharacters(originalFilename);
                    File validSelectedFile = ((PSaveSnapshotView) myView).checkFileNameUniqueness(fileName);
                    model.setDefaultFileName(validSelectedFile.getName());
                    ((PSaveSnapshotView) myView).setSelectedFile(validSelectedFile);
                    if (!fileName.equals(originalFilename)) {
                        myMessageMap.put("Save.InvalidFileHeader", myResourceBundle.getString("PSaveSnapshotView_invalidSiteName_header"));
                        myMessageMap.put("Save.InvalidFileBody", myResourceBundle.getString("PSaveSnapshotView_invalidSiteName_text"));
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return super.validateSelection(selectedFile);
                }

            }
        });

        this.setView(view);
        // The constructor blocks here until the chooser closes; selectFile() triggers the
        // validator above, which reads myView, so the view must be set first.
        this.setVisible(true);
        // A null file means the user cancelled, so nothing is saved and the controller unregisters
        // and tears itself down.
        File file = this.selectFile();
        if (file != null) {
            // myLevel and myNotes are whatever the view set through setLevel() and setNotes()
            // while the dialog was open; myLevel stays null if the view never called setLevel().
            this.startSavingSnapshot(myLevel, file, myNotes);
        } else {
            PoseidonRuntime.getRuntime().removeObject(this);
            this.destroy();
        }
    }

    /**
     * Starts the saving of snapshot zip
     * @param level Snapshot level
     * @param location Snapshot file location
     * @param notes Snapshot notes
     */
    protected void startSavingSnapshot(PSnapshotConst.SNAPSHOT_LEVEL level, File location, String notes) {
        // The listener is added before saving starts so operationFinished() cannot be missed; it
        // is removed again on completion or on the MalformedURLException path.
        myService.addGuiListener(this);
        // Create progress dialog
        ProgressDialogModel dialogModel = new ProgressDialogModel();

        dialogModel.setDetailMessage(myService.getAdditionalInfo());
        dialogModel.setTitle(myResourceBundle.getString("PSaveSnapshotController_Saving_Title"));
        dialogModel.setHeadingText(myResourceBundle.getString("PSaveSnapshotController_Saving_Header"));

        myProgressDialogController = ProgressFactory.createStepProgressDialog(
                PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), dialogModel);
        StepProgressModel progressModel = (StepProgressModel) myProgressDialogController.getProgressControllerModel();
        progressModel.setEstimatedDurationVisible(false);
        // The action button stays disabled until operationFinished() reports SUCCESS.
        myProgressDialogController.getModel().setActionButtonEnabled(false);

        StepProgressAdapter adapter = new StepProgressAdapter(myProgressDialogController);
        adapter.setProgressSource((PStepProgressSource) myService);

        myProgressDialogController.getView().setResizable(true);

        myProgressDialogController.setCloseListener(new ProgressDialogCloseListener() {
            public void closeRequest() {
                // Progress state 1 is treated as not needing confirmation; any other state asks
                // the user first and, if confirmed, sends a cancel action before closing.
                if (myProgressDialogController.getProgressControllerModel().getProgressState() != 1) {
                    if (!(myCloseMsg.closeAndStopRequested(myProgressDialogController.getView(),
                            myResourceBundle.getString("PSaveSnapshotController_Saving_Title"),
                            myResourceBundle.getString("PSaveSnapshotController_Saving_Operation_Text")))) {
                        // The user declined to stop, so the dialog and the save stay alive.
                        return;
                    }
                    myProgressDialogController.guiUpdated(new ProgressGuiEvent("cancelaction"));
                }
                destroy();
                myProgressDialogController.destroy();
            }
        });

        try {
            // With modules configured, only those selected at this moment are passed; an empty or
            // null list uses the overload without modules.
            if (myModules != null && myModules.size() > 0) {
                List<PSaveSnapshotModules> selectedModules = new ArrayList<PSaveSnapshotModules>();
                for (PSaveSnapshotModules module : myModules) {
                    if (module.isModuleSelected()) {
                        selectedModules.add(module);
                    }
                }
                myService.saveSnapshot(level, location, notes, adapter, selectedModules);
            } else {
                myService.saveSnapshot(level, location, notes, adapter);
            }

            // After saveSnapshot() function has been called. It will have information about the number of steps to be executed
            // added to it. If total number of steps exceeds a certain threshold, we enable progress bar scrolling, which keeps
            // dialog's default height maintained. Certain threshold currently is total 17 steps
            if (progressModel.getVisibleSteps().size() >= 17) {
                progressModel.setUseScrolling(true);
            } else {
                progressModel.setUseScrolling(false);
            }

            // Set before the progress starts so isSnapshotOngoing() is already true while steps
            // run.
            myIsSnapshotOngoing = true;
            myProgressDialogController.getProgressController().start(true);
            // Deferred to the event thread so the dialog has its packed size; for example a
            // 400x300 view gets a minimum size of 500x300.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    int dialogWidth = myProgressDialogController.getView().getWidth();
                    int dialogHeight = myProgressDialogController.getView().getHeight();
                    // increase width in default start so all labels are visible after dialog
                    // has been shown. DIALOG_WIDTH_OFFSET is the size of the offset that is needed to
                    // increase the width of the progress bar.
                    myProgressDialogController.getView().setMinimumSize(new Dimension(dialogWidth + DIALOG_WIDTH_OFFSET, dialogHeight));
                    myProgressDialogController.show();
                }
            });
        } catch (MalformedURLException exception) {
            // The controller undoes its registrations before showing the error, mirroring the
            // cancel path in the constructor.
            myLogger.error("Snapshot temporary directories cannot be created" + exception);
            myService.removeGuiListener(this);
            PoseidonRuntime.getRuntime().removeObject(this);
            ((PSaveSnapshotView) this.getView()).showMessage(PSnapshotController.ErrorType.CANNOT_CREATE_TEMP_DIR);
            this.destroy();
        }
    }

    /**
     * Sets the snapshot's level
     * @param level Snapshot level
     */
    protected void setLevel(PSnapshotConst.SNAPSHOT_LEVEL level) {
        myLevel = level;
    }

    /**
     * Gets the currently set level for the snapshot create.
     * @return Currently set snapshot level to be created
     */
    public PSnapshotConst.SNAPSHOT_LEVEL getLevel() {
        return myLevel;
    }

    /**
     * Sets the snapshot's notes
     * @param notes Snapshot notes
     */
    protected void setNotes(String notes) {
        myNotes = notes;
    }

    /**
     * Creates a suggestion for the snapshot file name, which follows the naming convention:
     * Snapshot_DistributionNameSoftwareVersionSiteName_Date-Time.FileType
     * @return Suggestion for the snapshot file name
     */
    protected String createFileName() {
        String distName = getDistName();
        String softwareReleaseVersion = getSWReleaseVersion();
        ConnectionInfo connectionInfoService = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
        if (connectionInfoService != null) {
            // Only the most recent CONNECTED event supplies the site name; otherwise the previous
            // value of mySiteName is kept.
            ConnectionEvent event = connectionInfoService.getLatestConnectionEvent(new BasicConnectionFilter(
                    ConnectionStatus.CONNECTED));
            if (event != null) {
                mySiteName = event.getNetworkElementName();
            }
        }
        // Spaces are removed and the separator appended, so "Site A" becomes "SiteA_". An empty or
        // missing name uses the localized unknown text, which gets no separator.
        if (mySiteName != null && mySiteName.length() > 0) {
            mySiteName = new StringBuilder(String.valueOf(mySiteName.replaceAll(" ", ""))).append(SEPARATOR).toString();
        } else {
            mySiteName = myResourceBundle.getString("unknown_Text");
        }
        // Example: dist "D_", version "1_", site "SiteA_" at the format time gives
        // Snapshot_D_1_SiteA_20240101-1200.zip. Distribution and version are concatenated
        // unseparated, so callers are expected to store them already formatted, for instance
        // through format().
        return "Snapshot"
                + SEPARATOR
                + distName
                + softwareReleaseVersion
                + mySiteName
                + myFormat.format(new Date())
                + "."
                + mySettings.get("snapshotFileType", "zip");

    }

    /**
     * Returns the SW release number of the connected node.
     * If it is not available, an empty string is returned.
     *
     * @return SW release version of the connected node.
     */
    protected String getSWReleaseVersion() {
        if (PoseidonRuntime.getRuntime().getRuntimeProperty(SNAPSHOT_FILE_SW_VERSION) == null) {
            return "";
        } else {
            return (String) PoseidonRuntime.getRuntime().getRuntimeProperty(SNAPSHOT_FILE_SW_VERSION);
        }
    }

    /**
     * Returns the Distribution name of the connected node.
     * If it is not available, an empty string is returned.
     *
     * @return Distribution name of the connected node
     */
    protected String getDistName() {
        if (PoseidonRuntime.getRuntime().getRuntimeProperty(SNAPSHOT_FILE_DIST_NAME) == null) {
            return "";
        } else {
            return (String) PoseidonRuntime.getRuntime().getRuntimeProperty(SNAPSHOT_FILE_DIST_NAME);
        }
    }

    /**
     * Trims the given String and appends the separator to it
     * @param property String to format
     * @return Formatted String, or an empty string if the given one is blank
     */
    public static String format(String property) {
        // Throws NullPointerException on null input. Example: " 1.2 " becomes "1.2_", "   "
        // becomes "".
        if (property.trim().length() == 0) {
            return "";
        } else {
            return (new StringBuilder(String.valueOf(property.trim()))).append(SEPARATOR).toString();
        }
    }

    /**
     * Invoked when saving snapshot zip is finished
     * @param event object describing the status of finished operation.
     */
    public void operationFinished(PSnapshotGuiListenerEvent event) {
        myIsSnapshotOngoing = false;
        myService.removeGuiListener(this);

        // The close confirmation is told the operation ended, so closing the dialog afterwards
        // needs no confirmation.
        if (this.myProgressDialogController != null) {
            myCloseMsg.operationFinished(myProgressDialogController.getView());
        }

        PSnapshotGuiListenerEvent.Type eventType = event.getType();
        // Error messages are shown only while the controller is alive; after a forced close they
        // are only logged.
        if (!isDestroyed()) {
            boolean isMediatorDiskIsFull = eventType.equals(PSnapshotGuiListenerEvent.Type.MEDIATOR_FAILED_DISK_FULL);
            boolean isMediatorFailed = eventType.equals(PSnapshotGuiListenerEvent.Type.MEDIATORS_FAILED_SAVING);
            if (isMediatorFailed || isMediatorDiskIsFull) {
                myLogger.warn("Snapshot saving finished with errors, Failed mediators and tasks: " + event);
                // When both flags could apply, the failed-saving error takes precedence over disk
                // full.
                PSnapshotController.ErrorType error = isMediatorFailed ? PSnapshotController.ErrorType.MEDIATORS_FAILED_SAVING
                        : PSnapshotController.ErrorType.MEDIATOR_FAILED_DISK_FULL;
                ((PSaveSnapshotView) this.getView()).showMessage(error, event.getInfo());
            } else if (eventType.equals(PSnapshotGuiListenerEvent.Type.SNAPSHOT_SAVING_FAILED)) {
                myLogger.error("Snapshot saving failed " + event);
                ((PSaveSnapshotView) this.getView()).showMessage(PSnapshotController.ErrorType.SAVING_FAILED, event.getInfo());
            } else if (eventType.equals(PSnapshotGuiListenerEvent.Type.SNAPSHOT_COPYING_FAILED)) {
                myLogger.error("Copying snapshot file to destination failed " + event);
                ((PSaveSnapshotView) this.getView()).showMessage(PSnapshotController.ErrorType.COPYING_FAILED, event.getInfo());
            } else {
                myLogger.debug("Snapshot saving finished successfully");
            }
        } else {
            myLogger.debug("Snapshot saving dialog closed forcefully");
        }
        // Runs even when destroyed; it needs myProgressDialogController to be non-null.
        if (eventType.equals(PSnapshotGuiListenerEvent.Type.SUCCESS)) {
            myProgressDialogController.getModel().setActionButtonEnabled(true);
        }
    }

    /**
     * Invoked when saving snapshot zip is started
     * @param event object describing the status of started operation.
     */
    public void operationStarted(PSnapshotGuiListenerEvent event) {

    }

    /**
     * {@inheritDoc}  
     */
    public void processEvent(EventObject event) {

    }

    /**
     * Sets SnapShot Modules for this controller.
     * <p>
     * Only the selected modules are used when the snapshot save is started.
     * @param modules list of modules to be set
     */
    public void setModules(List<PSaveSnapshotModules> modules) {
        this.myModules = modules;
    }

    /**
     * Returns SnapShot modules used in this item
     * @return list of modules
     */
    public List<PSaveSnapshotModules> getModules() {
        return myModules;
    }

    /**
     * Indicates whether the actual snapshot save is already ongoing.
     *
     * @return True if the snapshot files are already being saved, otherwise false.
     */
    public boolean isSnapshotOngoing() {
        return myIsSnapshotOngoing;

    }

    /**
     * Hides the progress dialog of the snapshot save, if one has been created.
     */
    public void hideProgressDialog() {
        if (myProgressDialogController != null) {
            myProgressDialogController.hide();
        }
    }

    /**
     * Indicates if opeation has been cancelled.
     * @return true if canceled, false if no.
     */
    public boolean isCancelled() {
        // Valid only after startSavingSnapshot() created the progress dialog; earlier it throws
        // NullPointerException.
        return this.myProgressDialogController.getProgressControllerModel().isCanceled();
    }
}
