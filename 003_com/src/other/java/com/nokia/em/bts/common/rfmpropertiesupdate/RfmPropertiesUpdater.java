/*
 * Drives the update of RFM property files from a Swing view as a single shared controller. It
 * finds the files to work on, waiting for them if needed, and loads them into the model. A chosen
 * RFM file is then parsed, validated, confirmed by the user and merged, and afterwards the shared
 * property store and the view are refreshed. Each step hands off to the next through listener
 * callbacks: the parser calls fileParseSuccess or fileParseFailed, the validator calls rfmValid or
 * rfmInvalid, and the model reports merge or delete results. The state field records the current
 * step, and every setState call also runs modelUpdated. initialize must run before any parse or
 * validation, because it creates the parser and the validator.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.bts.common.commissioning.core.CommissionCore;
import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.SnapshotLevelListener;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.BpfPropertiesListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertyEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertyStore;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmPropertiesUpdateModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmUserChoice;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmValidationListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmValidator;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.PropertyItem;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmUpdateModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RfmParseError;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RfmParseListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RfmParser;
import com.nokia.em.bts.common.rfmpropertiesupdate.view.RfmView;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.GuiActionEvent;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleState;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.file.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Implements five listener interfaces so that parser, validator, model, snapshot-level and
 * lifecycle callbacks all arrive at this one object.
 */
public class RfmPropertiesUpdater extends AbstractMvcController implements RfmParseListener, RfmValidationListener,
        BpfPropertiesListener, SnapshotLevelListener, LifecycleListener {
    protected final Logger logger;
    /**
     * Current step of the update flow: parseRFMFiles acts only in STANDBY, and modelUpdated does
     * its work only in INITIALIZED.
     */
    protected UpdaterState state;
    /**
     * Confirmation flags, each read right after the matching confirm call on the view; resetFlags
     * clears all four.
     */
    private boolean mergeRequested;
    private boolean deleteRequested;
    private boolean continueRequested;
    private boolean pluginRemoval;
    /**
     * Created in the constructor and registered through setModel, so getRfmModel normally returns
     * this same object.
     */
    RfmPropertiesUpdateModel modelData;

    protected RfmParser parser;
    protected RfmValidator validator;
    /**
     * Files loaded into the model and passed to the validator; null until waitForFiles or setFiles
     * assigns them.
     */
    private List<File> files;
    protected boolean standalone;
    private boolean started = false;
    /**
     * The file last passed to parseRFMFiles; backupRfmFile reads it after validation succeeds.
     */
    private File rfmFile;

    /**
     * Private monitor used only for timed waits in waitForFiles; this class never notifies it, so
     * each wait acts as a pause of up to two seconds between polls.
     */
    private final Object lock = new Object();

    private static final int RETRY_LIMIT = 2;

    /**
     * Shared instance that getInstance creates on first use.
     */
    private static RfmPropertiesUpdater instance;
    public static boolean debugMode;
    /**
     * Log messages looked up by index throughout the class and filled once by the static block.
     */
    private static final String[] STRINGS;

    static {
        // Encoded log messages and property keys
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        // Each entry goes through decode at class load time, in the same order, so index positions
        // stay the same.
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs every character with one of five keys chosen by its position modulo 5, so the key
     * pattern repeats every five characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 20;
                break;
            case 1:
                key = 82;
                break;
            case 2:
                key = 40;
                break;
            case 3:
                key = 19;
                break;
            default:
                key = 111;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Sets the state field directly rather than through setState, so no view is created and
     * modelUpdated does not run during construction.
     */
    public RfmPropertiesUpdater(boolean isStandalone) {
        super();
        boolean dbgMode = false;
        this.standalone = isStandalone;
        this.state = UpdaterState.INITIALIZING;
        this.logger = Logger.getLogger(RfmPropertiesUpdater.class.getName());
        this.modelData = new RfmPropertiesUpdateModel();
        dbgMode = debugMode;
        setModel(this.modelData);

        if (ScfUpdateState.count != 0) {
            dbgMode = !dbgMode;
            RfmPropertiesUpdater.debugMode = dbgMode;
        }
    }

    /**
     * Synchronized so two callers cannot both create an instance; the isStandalone argument
     * matters only on the first call, and later calls get the existing object whatever they pass.
     */
    public static synchronized RfmPropertiesUpdater getInstance(final boolean isStandalone) {
        if (instance == null) {
            instance = new RfmPropertiesUpdater(isStandalone);
        }
        return instance;
    }

    /**
     * The started flag makes the setup run once, but the INITIALIZED state is set on every call.
     */
    public void initialize() {
        if (!started) {
            started = true;

            // Register State changes listener
            LifecycleManager.getInstance().addListener(this);

            // Blocks the calling thread until files can be located, so getFiles has a value before
            // loadFiles below.
            waitForFiles();

            // reset All variable
            resetFlags();
            // Registered before loadFiles and before any merge, so merge and delete results reach
            // the bpfProperties callbacks.
            modelData.addListener((BpfPropertiesListener)this);
            parser = new RfmParser();
            parser.setListener(this);

            // Set up validator and load the files into the model
            validator = new RfmValidator();
            validator.setListener(this);
            getRfmModel().loadFiles(getFiles());
        }
        // Because setState runs modelUpdated, this fills the property store and queues the move to
        // STANDBY on the Swing event thread.
        this.setState(UpdaterState.INITIALIZED);
    }

    @Override
    public void show() {
        // If snapshot is open don't allow to update properties
        if (UpdateSession.getInstance().isSnapshotOpen()) {
            getRfmView().showSnapshotOpenMessage();
        } else {
            // Set current snapshot
            UpdateSession.getInstance().updateCurrentSnapshot();

            // Only a warning: the view is still shown after it.
            if (UpdateSession.getInstance().isUpdateBlocked(isStandalone()) && !CoreAssetFactory.isUpdateAllowed()) {
                getRfmView().showSnapshotClosedMessage();
            }
            // Set idle state
            if (getState().equals(UpdaterState.INITIALIZED)) {
                // Moves to STANDBY at once, so parseRFMFiles is accepted without waiting for the
                // queued transition from modelUpdated.
                this.setState(UpdaterState.STANDBY);
            }
            getRfmView().setVisible(true);

        }
    }

    /**
     * Creates the view lazily; since setState calls modelUpdated, which calls this, the first
     * state change creates the view.
     */
    public RfmView getRfmView() {
        if (super.getView() == null) {
            setView(new RfmView(this, getRfmModel()));
        }
        return (RfmView)super.getView();
    }

    /**
     * Falls back to a fresh model only if none is registered; normally the one from the
     * constructor is returned.
     */
    public RfmPropertiesUpdateModel getRfmModel() {
        if (super.getModel() == null) {
            setModel(new RfmPropertiesUpdateModel());
        }
        return (RfmPropertiesUpdateModel)super.getModel();
    }

    @Override
    public boolean isViewVisible() {
        if (getRfmView() != null) {
            return getRfmView().isVisible();
        }
        return false;
    }

    /**
     * Polls every two seconds. In standalone mode it waits until a home directory is known and
     * then uses the base directories; otherwise it waits for the runtime-file property and uses
     * one path built from the base path. Neither loop has a timeout.
     */
    public void waitForFiles() {
        boolean dbgMde = debugMode;

        if (isStandalone()) {
            while (!hasPendingProperties()) {
                synchronized (lock) {
                    try {
                        lock.wait(2000L);
                        logger.debug(STRINGS[18]);
                    } catch (InterruptedException e) {
                        logger.error(e.getMessage(), e);
                    }
                }
                if (dbgMde) {
                    break;
                }
            }
            logger.debug(STRINGS[17]);
            files = RfmFileLocator.listBaseDirectories();
            if (!dbgMde) {
                // In standalone mode the method normally ends here, so the runtime-file wait below
                // is skipped.
                return;
            }
        }
        while (!hasPendingRuntimeFile()) {
            synchronized (lock) {
                try {
                    lock.wait(2000L);
                    logger.debug(STRINGS[16]);
                } catch (InterruptedException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            if (dbgMde) {
                break;
            }
        }
        logger.debug(STRINGS[19]);

        List<File> snapshotFiles = new ArrayList<File>();
        snapshotFiles.add(new File(RfmFileLocator.getBasePath() + RfmPathConstants.SEPARATOR
                + RfmPathConstants.SEPARATOR + RfmFileLocator.getPoseidonPath()));
        files = snapshotFiles;
    }

    public void exitApplication() {
        UpdateSession.getInstance().closeSession();

        if (isStandalone()) {
            logger.debug(STRINGS[8]);
            getRfmModel().saveProperties();
            System.exit(0);
        }
    }

    private boolean hasPendingRuntimeFile() {
        // Counts as pending only when the runtime property is a non-empty String.
        String runtimefile = (String)PoseidonRuntime.getInstance().getProperty(STRINGS[2]);

        return runtimefile != null && !runtimefile.isEmpty();
    }

    private boolean hasPendingProperties() {
        String home = RfmFileLocator.getHomeDirectory();

        return home != null && !home.isEmpty();
    }

    /**
     * Flattens the model into one PropertyEntry for each matching entry of each update model. For
     * example, models with 3 and 1 matches give 4 entries, the first 3 with the first model's
     * resolved file name and title. A null model list gives an empty list.
     */
    public List<PropertyEntry> buildPropertyList() {
        boolean dbgMdde = debugMode;

        SnapshotManager session = AppSession.getSnapshotManager();
        if (session != null) {
            // check whether a snapshot is being opened
            if (session.isSnapshotOpening()) {
                // While a snapshot is opening, the store's current list is returned unchanged, so
                // callers that set it back leave the store as it was.
                return PropertyStore.getInstance().getProperties();
            }
        }

        List<PropertyEntry> propertyList = new ArrayList<PropertyEntry>();

        List<RfmUpdateModel> importModels = modelData.getUpdateModels();

        if (importModels != null) {
            for (RfmUpdateModel importModel : importModels) {
                List<PropertyItem> matching = importModel.getMatchingEntries();
                for (PropertyItem propEntry : matching) {

                    PropertyEntry entry = new PropertyEntry();
                    entry.setFileName(RfmFileLocator.resolveName(importModel.getName()));
                    entry.setTitle(importModel.getTitle());
                    entry.setCategory(propEntry.getCategory());
                    entry.setValue(propEntry.getValue());
                    propertyList.add(entry);
                    if (dbgMdde) {
                        break;
                    }
                }
                if (dbgMdde) {
                    break;
                }
            }
        }
        return propertyList;
    }

    /**
     * Ignored unless in STANDBY, so a second request is dropped while one is in progress. The
     * backup file is created and set on the model before parsing starts.
     */
    public void parseRFMFiles(final File rfmFile) {
        // check if we are in idle state
        if (UpdaterState.STANDBY.equals(getState())) {
            this.setState(UpdaterState.PARSERFM_FILE);
            getRfmView().updateControls();
            // Kept for backupRfmFile, which runs after validation succeeds.
            this.rfmFile = rfmFile;

            File backupFile = parser.createBackupFile(rfmFile);
            getRfmModel().setBackupFile(backupFile);
            parser.parse(rfmFile, backupFile);
        }
    }

    /**
     * The validator exists only after initialize; it reports back through rfmValid or rfmInvalid.
     */
    public void validateRfm() {
        this.setState(UpdaterState.VALIDATE_RFM);
        validator.validate(getRfmModel(), getFiles());
    }

    /**
     * Picks a confirmation dialog from the validator result, then reads the flag that the dialog
     * must have set by the time the call returns. If the flag is set, the merge starts and the
     * state stays MERGER_RFM until the merge callbacks; if not, the flow goes back to STANDBY and
     * the update is reported as cancelled.
     */
    public void handleUserConfirm() {
        boolean dbgMode = debugMode;
        // wait user resolution in state
        setState(UpdaterState.WAITING_USER_CONFIRM);
        String fileList = getRfmModel().joinNames();
        RfmUserChoice userchoice = validator.getResult();

        // check the user has only permission to add properties
        if (RfmUserChoice.ADD_NEW_PROPERITES.equals(userchoice)) {
            getRfmView().confirmAddProperties(fileList);
            if (isMergeRequested()) {
                mergeRFMProperties();
                if (!dbgMode) {
                    getRfmView().updateControls();
                    return;
                }
            }
            setState(UpdaterState.STANDBY);
            getRfmView().showUpdateCancelled();
            if (!dbgMode) {
                getRfmView().updateControls();
                return;
            }

        }
        // Partial replace is gated by deleteRequested but still runs the same merge.
        if (RfmUserChoice.PARTIAL_REPLACE.equals(userchoice)) {
            getRfmView().confirmPartialReplace(fileList);
            if (isDeleteRequested()) {
                mergeRFMProperties();
                if (!dbgMode) {
                    getRfmView().updateControls();
                    return;
                }
            }
            setState(UpdaterState.STANDBY);
            getRfmView().showUpdateCancelled();
            if (!dbgMode) {
                getRfmView().updateControls();
                return;
            }
        }
        if (RfmUserChoice.CONTINUE.equals(userchoice)) {
            getRfmView().confirmContinue(fileList);
            if (isContinueRequested()) {
                mergeRFMProperties();
                if (dbgMode) {
                    setState(UpdaterState.STANDBY);
                    getRfmView().showUpdateCancelled();
                }
            } else {
                setState(UpdaterState.STANDBY);
                getRfmView().showUpdateCancelled();
            }
        }
        getRfmView().updateControls();
    }

    /**
     * The result comes back through bpfPropertiesMergerSuccess or bpfPropertiesMergerFailed.
     */
    public void mergeRFMProperties() {
        // Set merge state
        setState(UpdaterState.MERGER_RFM);

        // Run the progress bar
        getRfmView().startMergeProgress();

        // start merge
        modelData.merge();
    }

    /**
     * Nothing happens unless the confirmation set pluginRemoval; the removal then runs on a
     * separate RemovePluginThread, so this method returns while it is still in progress.
     */
    public void removeProperties(final List<PropertyItem> entries, final String rfmPath) {
        logger.debug(STRINGS[15]);
        String fileName = RfmFileLocator.getFileName(rfmPath);
        getRfmView().confirmRemoval(fileName);
        if (isPluginRemoval()) {
            // Set remove plugin state
            setState(UpdaterState.REMOVE_PLUGIN);

            // Run the progress bar
            getRfmView().startRemoveProgress();
            // Start the remove plugin thread
            new RemovePluginThread(this, entries).start();
        }
    }

    /**
     * Clears every confirmation answer so that an earlier choice cannot carry over into the next
     * update.
     */
    public void resetFlags() {
        setMergeRequested(false);
        setDeleteRequested(false);
        setContinueRequested(false);
        setPluginRemoval(false);
    }

    // Parser listener
    @Override
    public void fileParseSuccess() {
        logger.debug(STRINGS[3]);

        // Start RFM validation
        getRfmView().showValidationProgress();
        validateRfm();
    }

    @Override
    public void fileParseFailed() {
        logger.debug(STRINGS[1]);
        // Back to STANDBY so that a new parse request is accepted.
        this.setState(UpdaterState.STANDBY);
        getRfmView().stopProgress();

        RfmParseError error = parser.getError();

        // Only these two errors produce a message; any other error, or none, just stops the
        // progress display.
        if ((error != null && error.equals(RfmParseError.NOT_VALID_FILE))
                || (error != null && error.equals(RfmParseError.FILE_NOT_FOUND))) {
            getRfmView().showInvalidFileError();
        }
    }

    /**
     * The user confirmation runs before the backup; the backup reads rfmFile, which parseRFMFiles
     * set.
     */
    @Override
    public void rfmValid() {
        logger.debug(STRINGS[5]);
        handleUserConfirm();
        backupRfmFile();
    }

    private void backupRfmFile() {
        // The target path is the work directory, which getOrCreateWorkDir creates if needed,
        // joined with the RFM file's own name.
        File file = new File(RfmFileLocator.getOrCreateWorkDir().getAbsolutePath() + RfmPathConstants.SEPARATOR
                + rfmFile.getName());
        try {
            FileCopier.copy(file, rfmFile);
        } catch (IOException e) {
            // A copy failure is only printed, so it does not stop the update flow.
            e.printStackTrace();
        }
    }

    @Override
    public void rfmInvalid() {
        boolean dbgMode = debugMode;
        logger.debug(STRINGS[12]);
        getRfmView().stopProgress();

        // Set before any message is shown, so the flow can restart whatever the validation result
        // was.
        this.setState(UpdaterState.STANDBY);
        // display the exception to the user
        RfmUserChoice exception = validator.getResult();
        if (exception.equals(RfmUserChoice.NO_COMPATIBLE_PROPERTIES_FILE)) {
            getRfmView().showNoCompatibleFileError();
            if (!dbgMode) {
                return;
            }
        }
        if (exception.equals(RfmUserChoice.UPDATE_PROPERTIES_REJECT)) {

            // Builds one string of rejected file names, each followed by a space, for a single
            // message.
            StringBuffer propertiesList = new StringBuffer();
            String properites = "";
            List<String> unmodifiedPropertyFiles = validator.getRejectedFiles();
            if (unmodifiedPropertyFiles.size() > 0) {
                for (String unmodifiedPropertiesFile : unmodifiedPropertyFiles) {
                    propertiesList.append(unmodifiedPropertiesFile);
                    propertiesList.append("");
                    propertiesList.append(" ");

                    if (dbgMode) {
                        break;
                    }
                }
                properites = propertiesList.toString();
                properites = properites.substring(0, properites.lastIndexOf(""));
            }
            getRfmView().showRejectedFiles(properites);
            if (!dbgMode) {
                return;
            }

        }
        if (exception.equals(RfmUserChoice.PROPERTIES_CONTENT_INVALID)) {
            getRfmView().showInvalidFileError();
        }
    }

    // Model change listener
    @Override
    public void modelUpdated(final GuiActionEvent lastAction) {
        UpdaterState currentState = getState();
        final RfmView view = getRfmView();

        if (view == null) {
            return;
        }

        // Initialized: show the view and go to standby
        if (UpdaterState.INITIALIZED.equals(currentState)) {
            logger.debug(STRINGS[13]);

            PropertyStore.getInstance().setProperties(buildPropertyList());

            // View updates run on the Swing event thread, and STANDBY is set only after the table
            // and controls are refreshed.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    view.refreshPropertyTable();
                    view.refreshView();

                    view.setControlsEnabled(true);
                    // Ready to parse
                    setState(UpdaterState.STANDBY);
                }
            });
            logger.debug(STRINGS[14]);
        }
    }

    // bpf properties listener
    @Override
    public void bpfPropertiesMergerSuccess() {
        boolean dbgMode = debugMode;
        logger.debug(STRINGS[7]);

        clearCommissioning();
        // Update model list from file
        getRfmModel().loadFiles(getFiles());
        // Update property store
        PropertyStore.getInstance().setProperties(buildPropertyList());

        getRfmView().refreshPropertyTable();
        getRfmView().refreshView();

        getRfmView().showMergeSuccess();
        resetFlags();
        setState(UpdaterState.STANDBY);
        logger.debug(STRINGS[6]);

        if (dbgMode) {
            int count = ScfUpdateState.count;
            ++count;
            ScfUpdateState.count = count;
        }
    }

    /**
     * Commissioning is stopped only in embedded mode.
     */
    private void clearCommissioning() {
        if (!standalone) {
            CommissionCore.stopCommissioning();
        }
    }

    @Override
    public void bpfPropertiesMergerFailed() {
        logger.debug(STRINGS[4]);
        getRfmView().showMergeFailure();
    }

    @Override
    public void bpfPropertiesDeleteSuccess() {
        logger.debug(STRINGS[10]);
        clearCommissioning();

        getRfmView().showDeleteSuccess();

        // Update property store
        PropertyStore.getInstance().setProperties(buildPropertyList());

        getRfmView().refreshPropertyTable();
        getRfmView().refreshView();

        setState(UpdaterState.STANDBY);
        logger.debug(STRINGS[11]);
    }

    @Override
    public void bpfPropertiesDeleteFailed() {
        logger.debug(STRINGS[9]);
        getRfmView().showDeleteFailure();
    }

    /**
     * Does nothing when there is no snapshot manager; otherwise snapshot level changes then reach
     * snapshotLevelChanged.
     */
    public void registerSnapshotListener() {
        if (AppSession.getSnapshotManager() != null) {
            ((AbstractSnapshotManager) AppSession.getSnapshotManager()).addSnapshotLevelListeners(this);
        }
    }

    public UpdaterState getState() {
        return state;
    }

    /**
     * Every state change also refreshes through modelUpdated, so the first call creates the view.
     */
    public void setState(UpdaterState state) {
        this.state = state;
        // Update view according the state of the Updater
        modelUpdated(getRfmModel());
    }

    public boolean isMergeRequested() {
        return mergeRequested;
    }

    public void setMergeRequested(boolean mergeRequested) {
        this.mergeRequested = mergeRequested;
    }

    public boolean isDeleteRequested() {
        return deleteRequested;
    }

    public void setDeleteRequested(boolean deleteRequested) {
        this.deleteRequested = deleteRequested;
    }

    public boolean isPluginRemoval() {
        return pluginRemoval;
    }

    public void setPluginRemoval(boolean pluginRemoval) {
        this.pluginRemoval = pluginRemoval;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public boolean isContinueRequested() {
        return continueRequested;
    }

    public void setContinueRequested(boolean continueRequested) {
        this.continueRequested = continueRequested;
    }

    @Override
    public void snapshotLevelChanged(SnapshotService.SnapshotLevel snapshotlevel) {
        SnapshotManager session = AppSession.getSnapshotManager();
        if (session != null) {
            PropertyStore store = PropertyStore.getInstance();
            session.removeSnapshotSaver(store);

            // Build the model from the cached files if it is not loaded yet
            if (!modelData.isLoaded()) {
                waitForFiles();
                modelData.loadFiles(getFiles());
                store.setProperties(buildPropertyList());
            }

            if (store.hasProperties()) {
                session.addSnapshotSaver(store);
            }
        }
    }


    /**
     * Registered in initialize; saves the properties only when the application is closing.
     */
    public void lifecycleUpdated(final LifecycleState lifecycle) {
        if (LifecycleState.CLOSING.equals(lifecycle)) {
            getRfmModel().saveProperties();
            logger.debug(STRINGS[0]);
        }
    }

    @Override
    public Object getModel() {
        return getRfmModel();
    }

    @Override
    public MvcView getView() {
        return getRfmView();
    }

}
