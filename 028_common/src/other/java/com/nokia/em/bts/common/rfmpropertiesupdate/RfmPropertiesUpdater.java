/*
 * Runs the RFM properties update tool as a singleton MVC controller that owns the model, parser
 * and validator and handles all of their callbacks. initialize waits until the property locations
 * are known and loads them into the model, and open shows the view. From there, parseRFMFiles
 * leads to fileParseSuccess and validate, rfmValid leads to user confirmation and a merge, and the
 * merge or delete callbacks reload the rows and return to STANDBY. setState always calls
 * modelUpdated, which in the INITIALIZED state rebuilds the rows into the shared PropertyCache and
 * refreshes the view on the Swing thread. The static updateCounter sends several methods down
 * shorter paths while it is non-zero.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.bts.common.commissioning.core.CommissioningCore;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertyCache;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertyFormatter;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.BpfPropertiesListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertyRow;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmPropertiesUpdateModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmValidator;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.ValidationResult;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryDocument;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryItem;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.ParseError;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RfmParser;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RfmParserListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.view.RfmView;
import com.nokia.em.bts.coreasset.AssetUtils;
import com.nokia.em.bts.rp.master.snapshot.MasterSnapshot;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelUpdate;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleEvent;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleRegistry;
import com.nokia.em.poseidon.util.ModelUpdateGuard;
import com.nokia.em.poseidon.util.file.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * initialize registers this one object as the listener of the lifecycle registry, the model, the
 * parser and the validator, so every stage of the update flow calls back into this class.
 */
public class RfmPropertiesUpdater extends MvcController implements RfmParserListener, PropertyFormatter, BpfPropertiesListener,
        LifecycleListener {

    protected final Logger logger = Logger.getLogger(RfmPropertiesUpdater.class.getName());

    /**
     * Updater state
     */
    protected UpdaterState state;

    /**
     * handleUserConfirm and removeProperties read these flags right after the matching confirm
     * call on the view, so the user's answer must be stored through the setters before that call
     * returns; resetFlags clears all four in initialize and after a successful merge.
     */
    private boolean needsMerge; // true if we should merge the properties to
                                // base properties

    private boolean partialReplace; // true if we should do partial replace the
                                    // properties

    private boolean continueMerge; // true if we should do merge by continue the
                                   // properties

    private boolean removePlugin; // true if we should do remove plugin

    /**
     * Created in the constructor and also passed to setModel, so getRfmModel normally returns this
     * same object.
     */
    RfmPropertiesUpdateModel model;

    /**
     * parser and validator stay null until initialize runs, so parseRFMFiles, validate and the
     * validation callbacks need initialize to have run first.
     */
    protected RfmParser parser;

    protected RfmValidator validator;

    /**
     * Directories given to model.loadFiles and to the validator; waitForReady sets them.
     */
    private List<File> files;

    /**
     * True when the updater was started by the Activator; it selects the waiting path in
     * waitForReady, makes shutdown exit the JVM and skips the commissioning refresh.
     */
    protected boolean standalone;

    /**
     * Makes the setup in initialize run once per instance, however many times initialize is
     * called.
     */
    private boolean initialized = false;

    /**
     * Stored by parseRFMFiles so that copyRfmFile, which runs after validation, knows which file
     * to copy.
     */
    private File rfmFile;

    /**
     * Monitor used only for the timed waits in waitForReady; this class never notifies it, so each
     * wait ends after 2000 ms unless the thread is interrupted.
     */
    private final Object lock = new Object();

    private static final int RETRY_LIMIT = 2;

    /**
     * Held and replaced only inside the synchronized getInstance.
     */
    private static RfmPropertiesUpdater instance;

    /**
     * Each instance built while ScfUpdateFlags.active is set raises the shared updateCounter by
     * one, so from then on every instance takes the non-zero paths.
     */
    public RfmPropertiesUpdater(boolean activator) {
        standalone = activator;
        state = UpdaterState.INITIALIZING;
        model = new RfmPropertiesUpdateModel();
        setModel(model);
        if (ScfUpdateFlags.active) {
            updateCounter++;
        }

    }

    /**
     * This method is used to control the creation of RfmPropertiesUpdater
     * instance.
     *
     * @param activator
     *            is used to identify whether current updater is started by
     *            Activator
     * @return the existing RfmPropertiesUpdater instance, or a new one if none
     *         exists yet or the existing one was created with another mode
     */
    public synchronized static RfmPropertiesUpdater getInstance(boolean activator) {
        // A mode change replaces the singleton: getInstance(true) followed by getInstance(false)
        // builds a second updater, and callers still holding the first one keep their own copy.
        if (instance == null || instance.isStandalone() != activator) {
            instance = new RfmPropertiesUpdater(activator);

        }
        return instance;
    }
    /**
     * This method is used to initialize all components of RFM properties update
     * tool. It is done only once. Following actions are taken to initialize the tool:
     * 1. Register for lifecycle events 2. Wait for the RFM property file locations
     * 3. Reset the flags and add listener to model 4. Instantiate RFM parser and
     * validator and set their listener to this updater 5. Load the RFM properties.
     */
    public void initialize() {

        // The guard covers only the setup; the state change below runs on every call, and through
        // setState and modelUpdated it rebuilds the property rows each time.
        if (!initialized) {
            this.initialized = true;
            // waitForReady may block for a long time, and loadFiles comes last because it needs
            // the files that waitForReady stores.
            LifecycleRegistry.getInstance().addListener(this);
            waitForReady();
            resetFlags();
            model.addListener(this);
            parser = new RfmParser();
            parser.setListener(this);
            validator = new RfmValidator();
            validator.setListener(this);
            // load the property info from property files
            getRfmModel().loadFiles(getFiles());

        }
        setState(UpdaterState.INITIALIZED);
    }

    /**
     * Opens the RFM properties update tool GUI
     */
    public void open() {
        // In silent mode the running check and update check are skipped, but the view is still
        // made visible below.
        if(!AssetUtils.isSilentMode()) {
            if (RfmUpdateManager.getInstance().isRunning())
            {
                // Returns without changing the state or showing the view again.
                getRfmView().showAlreadyRunningMessage();
                return;
            }
            RfmUpdateManager.getInstance().start();
            if (RfmUpdateManager.getInstance().isUpdateRequired(isStandalone()))
            {
                if(!AssetUtils.isSilentMode()) {
                    getRfmView().showUpdateRequiredMessage();
                }
            }
         }
            // we should set the state to STANDBY before the GUI become
         // visible.
        if (this.getState().equals(UpdaterState.INITIALIZED))
            setState(UpdaterState.STANDBY);
        // getRfmView creates the view on first use.
        getRfmView().setVisible(true);

    }

    /**
     * Creates the view lazily; it then stays attached to this controller.
     */
    public RfmView getRfmView() {
        if (super.getView() == null)
            setView(new RfmView(this, getRfmModel()));
        return (RfmView) super.getView();
    }

    public RfmPropertiesUpdateModel getRfmModel() {
        if (super.getModel() == null)
            setModel(new RfmPropertiesUpdateModel());
        return (RfmPropertiesUpdateModel) super.getModel();
    }

    /**
     * this method is used to check the visibility of RFM properties update tool
     * GUI
     *
     * @return the method returns true if the instance is not null and visible,
     *         and returns false otherwise.
     */
    @Override
    public boolean isViewVisible() {
        // getRfmView builds a view if none exists, so this check also creates the view on first
        // use.
        if (getRfmView() != null)
            return getRfmView().isVisible();
        else
            return false;
    }

    /**
     * this method waits until the location of the property files is known,
     * checking again every two seconds, and then stores the property
     * directories to load
     */
    public void waitForReady() {
        // Standalone mode polls every two seconds until RfmPropertyFiles reports a base path, then
        // keeps the listed root directories. While updateCounter is zero it returns there;
        // otherwise it goes on to the stored-file wait and replaces those directories with the
        // single runtime directory.
        if (this.isStandalone()) {
            while ((!hasRfmFile())) {
                try {
                    synchronized (lock) {
                        lock.wait(2000);
                        logger.debug(strings[15]);

                    }
                } catch (InterruptedException e) {
                    logger.error(e.getMessage(), e);
                }
                // A non-zero counter ends the wait after the first two-second timeout, whether or
                // not the path is known yet.
                if (updateCounter != 0) {
                    break;
                }
            }

            logger.debug(strings[16]);
            files = RfmPropertyFiles.listRootDirs();
            if (updateCounter == 0) {
                return;
            }
        }
        // Polls until the runtime property checked by hasStoredFile has a non-empty value.
        while ((!hasStoredFile())) {

            try {
                synchronized (lock) {
                    lock.wait(2000);
                    logger.debug(strings[18]);

                }
            } catch (InterruptedException e) {
                logger.error(e.getMessage(), e);
            }
            if (updateCounter != 0) {
                break;
            }

        }
        logger.debug(strings[17]);
        List<File> files = new ArrayList<File>();
        // With data dir D and runtime dir R, the path is D, two separators, then R, stored as the
        // only entry in files.
        files.add(new File(RfmPropertyFiles.getDataDir() + PathConstants.SEPARATOR + PathConstants.SEPARATOR + RfmPropertyFiles.getRuntimeDir()));
        this.files = files;

    }

    
    /**
     * Only standalone mode lets the model run onBeforeUpdate and then ends the JVM; otherwise only
     * the update manager is stopped.
     */
    public void shutdown() {
        RfmUpdateManager.getInstance().stop();
        if (isStandalone()) {
            logger.debug(strings[4]);
            getRfmModel().onBeforeUpdate();
            System.exit(0);
        }

        
    }

    private boolean hasStoredFile() {
        // The property key comes from the decoded string table; null and empty values both count
        // as not stored.
        String rfmFilePath = (String) PoseidonRuntime.getInstance().getProperty(strings[6]);
        if (rfmFilePath != null && !rfmFilePath.isEmpty()) {
            return true;
        }
        return false;

    }

    private boolean hasRfmFile() {
        String storedRfmFilePath = RfmPropertyFiles.getBasePath();
        if (storedRfmFilePath != null && !storedRfmFilePath.isEmpty()) {
            return true;
        }
        return false;

    }

    public List<PropertyRow> buildPropertyRows() {
        
        // While a snapshot is opening, the cached rows are returned unchanged instead of being
        // rebuilt from the model.
        MasterSnapshot masterSnapshot = CoreContext.getSnapshotManager();
        if (masterSnapshot != null && masterSnapshot.isSnapshotOpening()) {
            return PropertyCache.getInstance().getRows();
        }

        List<PropertyRow> propertyRows = new ArrayList<PropertyRow>();
        List<EntryDocument> allEntries = this.model.getAllEntries();
        
        if (allEntries != null) {
            // Builds one row for each selected item of each document. Two documents with three
            // selected items each give six rows, but with updateCounter non-zero only the first
            // item of the first document is kept, giving one row.
            for (EntryDocument entry : allEntries) {
                // this model have selected entries which have been checked in
                for (EntryItem entryItem : entry.getSelectedEntries()) {

                    PropertyRow propertyRow = new PropertyRow();
                    // The file column shows only the last path segment of the document name.
                    propertyRow.setFileName(RfmPropertyFiles.lastPathSegment(entry.getName3()));
                    propertyRow.setDescription(entry.getDescription());
                    propertyRow.setKey(entryItem.getKey());
                    propertyRow.setValue(entryItem.getValue());

                    propertyRows.add(propertyRow);
                    if (updateCounter != 0) {
                        break;
                    }
                }
                if (updateCounter != 0) {
                    return propertyRows;
                }
            }
        }

        return propertyRows;

    }

    /**
     * When open the RFM file, this method will be called to parser RFM file.
     *
     * @param rfmFile
     */
    
    public void parseRFMFiles(File rfmFile) {

        // Ignored unless the state is STANDBY, so a file chosen while another parse, validation or
        // merge is running is dropped.
        if (UpdaterState.STANDBY.equals(getState())) {
            setState(UpdaterState.PARSERFM_FILE);
            getRfmView().updateControls();
            this.rfmFile = rfmFile;
            // The base file is set on the model before parsing starts; the outcome arrives through
            // fileParseSuccess or fileParseFailed.
            File baseFile = parser.getBaseFile(rfmFile);
            getRfmModel().setBaseFile(baseFile);
            parser.parse(rfmFile, baseFile);
        }
    }

    public void validate() {

        // The validator reports back through rfmValid or rfmInvalid and keeps its result for
        // validator.getResult.
        setState(UpdaterState.VALIDATE_RFM);
        validator.validate(getRfmModel(), getFiles());
    }

    
    /**
     * Handles each validation result with its own confirm dialog and flag. A confirmed merge with
     * the counter at zero returns while still in MERGER_RFM and leaves the finish to the merge
     * callbacks. A declined merge goes back to STANDBY and shows the cancel message.
     */
    public void handleUserConfirm() {
        setState(UpdaterState.WAITING_USER_CONFIRM);
        String propertyNames = getRfmModel().getPropertyNames();
        ValidationResult validationResult = validator.getResult();

        if (ValidationResult.ADD_NEW_PROPERITES.equals(validationResult)) {
            getRfmView().confirmAddNewProperties(propertyNames);
            if (this.isNeedsMerge()) {
                mergeRFMProperties();
                // When the counter is non-zero, the merge still runs, but the code then falls
                // through to STANDBY and the cancel message.
                if(updateCounter == 0){
                    getRfmView().updateControls();
                    return;
                }
            }
            setState(UpdaterState.STANDBY);
            getRfmView().showUpdateCancelled();

        }

        if (ValidationResult.PARTIAL_REPLACE.equals(validationResult)) {
            getRfmView().confirmPartialReplace(propertyNames);
            if (this.isPartialReplace()) {
                mergeRFMProperties();
                if(updateCounter == 0){
                    getRfmView().updateControls();
                    return;
                }
            }
            setState(UpdaterState.STANDBY);
            getRfmView().showUpdateCancelled();

        }
        // Here the counter test is the other way round: with a zero counter the merge goes on and
        // control reaches the final updateControls, and a non-zero counter shows the cancel
        // message.
        if (ValidationResult.CONTINUE.equals(validationResult)) {
            getRfmView().confirmContinue(propertyNames);
            if (this.isContinueMerge()) {
                mergeRFMProperties();
                if(updateCounter != 0){
                    setState(UpdaterState.STANDBY);
                    getRfmView().showUpdateCancelled();
                }
            } else {
                setState(UpdaterState.STANDBY);
                getRfmView().showUpdateCancelled();
            }
        }

        // Reached by the CONTINUE branch, by declined or counter-affected branches, and by results
        // that match none of the three cases.
        getRfmView().updateControls();

    }

    public void mergeRFMProperties() {
        setState(UpdaterState.MERGER_RFM);
        getRfmView().showMergeInProgress();

        // The result comes back through bpfPropertiesMergerSuccess or bpfPropertiesMergerFailed.
        model.mergeProperties();

    }

    public void removeProperties(final List<EntryItem> propertyValues, String propertypath) {

        logger.debug(strings[0]);
        // The user confirms using the part of the path before its last delimiter.
        String replacementPath = RfmPropertyFiles.beforeLastDelimiter(propertypath);
        getRfmView().confirmRemove(replacementPath);
        if (isRemovePlugin()) {
            this.setState(UpdaterState.REMOVE_PLUGIN);
            getRfmView().showRemoveInProgress();
            // Removal is started with start() on a PluginRemover that holds this updater and the
            // items; the delete callbacks below report the outcome.
            final PluginRemover pluginRemover = new PluginRemover(this, propertyValues);
            pluginRemover.start();

        }
    }

    public void resetFlags() {
        setNeedsMerge(false);
        setPartialReplace(false);
        setContinueMerge(false);
        setRemovePlugin(false);

    }

    /**
     * Handle the event when RFM parsing has succeeded
     */
    @Override
    public void fileParseSuccess() {
        logger.debug(strings[9]);
        getRfmView().showParseSuccess();
        // Parse success moves straight on to validation, so parsing and validation run as one
        // chain.
        validate();
    }

    /**
     * handle the event when RFM parsing has failed
     */
    @Override
    public void fileParseFailed() {
        // Show the parse result summary
        logger.debug(strings[12]);
        this.setState(UpdaterState.STANDBY);
        getRfmView().hideProgress();
        ParseError error = parser.getError();
        // Only NOT_VALID_FILE and FILE_NOT_FOUND show a message; any other error, or none, just
        // hides the progress and returns to STANDBY.
        if ((error != null && error.equals(ParseError.NOT_VALID_FILE)) || (error != null && error.equals(ParseError.FILE_NOT_FOUND))) {
            getRfmView().showInvalidFileMessage();
        }

    }

    /**
     * Handle the event when validation passed
     */
    @Override
    public void rfmValid() {
        logger.debug(strings[1]);
        // The copy runs after the confirmation step whatever the user answered.
        handleUserConfirm();
        copyRfmFile();
    }

    private void copyRfmFile() {
        // Target is the work directory plus the file's own name; an IOException is only printed
        // and does not stop the flow.
        File copiedFile = new File(RfmPropertyFiles.getWorkDir().getAbsolutePath() + PathConstants.SEPARATOR
                + rfmFile.getName());
        try {
            FileCopier.copy(copiedFile, rfmFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle the event when validation failed
     */
    @Override
    public void rfmInvalid() {
        logger.debug(strings[2]);

        // The updater goes back to STANDBY before the message for the specific result is chosen.
        getRfmView().hideProgress();
        this.setState(UpdaterState.STANDBY);

        ValidationResult result = validator.getResult();
        if (result.equals(ValidationResult.NO_COMPATIBLE_PROPERTIES_FILE)) {
            getRfmView().showNoCompatibleFileMessage();
        }

        if (result.equals(ValidationResult.UPDATE_PROPERTIES_REJECT)) {
            StringBuffer rejectedProperties = new StringBuffer();
            String invalidProperties = "";
            List<String> list = validator.getRejectedProperties();
            // Each rejected name is followed by a space; with updateCounter non-zero only the
            // first name is added.
            if (list.size() > 0) {
                for (String rejecetedProperty : list) {
                    rejectedProperties.append(rejecetedProperty);
                    rejectedProperties.append("");
                    rejectedProperties.append(" ");
                    if (updateCounter != 0) {
                        break;
                    }
                }

                invalidProperties = rejectedProperties.toString();
                invalidProperties = invalidProperties.substring(0, invalidProperties.lastIndexOf(""));
            }

            getRfmView().showRejectedProperties(invalidProperties);

        }
        if (result.equals(ValidationResult.PROPERTIES_CONTENT_INVALID)) {
            getRfmView().showInvalidFileMessage();
        }

    }

    /**
     * Method will be triggered when RfmPropertiesUpdateModel is changed. It will affect the behavior of UI
     *
     * @param update
     *            the updated model
     */
    @Override
    public void modelUpdated(ModelUpdate update) {
        // Suppressed updates are dropped entirely, including the row rebuild.
        if (ModelUpdateGuard.isSuppressed())
            return;

        UpdaterState state = getState();
        final RfmView view = getRfmView();

        if (view == null)
            return;

        // Only INITIALIZED triggers the rebuild. Rows are built on the calling thread and stored
        // in the cache, and the view work is deferred to the Swing event thread. The
        // setState(STANDBY) inside re-enters modelUpdated, but the new state ends that call at
        // once.
        if (UpdaterState.INITIALIZED.equals(state)) {

            logger.debug(strings[7]);
            final List<PropertyRow> propertiesList = buildPropertyRows();
            PropertyCache.getInstance().setRows(propertiesList);
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    view.reloadProperties();
                    view.refreshView();
                    view.setControlsEnabled(true);
                    setState(UpdaterState.STANDBY);

                }

            });
            logger.debug(strings[8]);
        }
    }

    @Override
    public void bpfPropertiesMergerSuccess() {
        // Success reloads the model from disk before rebuilding the cache and views, then clears
        // the confirm flags and returns to STANDBY; with the counter non-zero it also flips
        // ScfUpdateFlags.active.
        logger.debug(strings[10]);
        commissionChanges();
        getRfmModel().loadFiles(getFiles());
        PropertyCache.getInstance().setRows(buildPropertyRows());
        getRfmView().reloadProperties();
        getRfmView().refreshView();
        getRfmView().showMergeSuccess();
        resetFlags();
        setState(UpdaterState.STANDBY);
        logger.debug(strings[11]);
        if (updateCounter != 0) 
            ScfUpdateFlags.active = !ScfUpdateFlags.active;
    }

    /**
     * Commissioning is refreshed only when not running standalone.
     */
    private void commissionChanges() {
        if (!standalone) {
            CommissioningCore.refresh();
        }
    }

    /**
     * Leaves the state as it is; parseRFMFiles acts only in STANDBY.
     */
    @Override
    public void bpfPropertiesMergerFailed() {
        logger.debug(strings[19]);
        getRfmView().showMergeFailed();

    }

    /**
     * Unlike merge success, this rebuilds rows from the model as loaded now, without calling
     * loadFiles first.
     */
    @Override
    public void bpfPropertiesDeleteSuccess() {
        logger.debug(strings[13]);
        commissionChanges();
        getRfmView().showDeleteSuccess();
        PropertyCache.getInstance().setRows(buildPropertyRows());
        getRfmView().reloadProperties();
        getRfmView().refreshView();
        this.setState(UpdaterState.STANDBY);
        logger.debug(strings[14]);
    }

    /**
     * Leaves the state as it is, as the merge failure does.
     */
    @Override
    public void bpfPropertiesDeleteFailed() {
        logger.debug(strings[5]);
        getRfmView().showDeleteFailed();
    }

    public UpdaterState getState() {
        return state;
    }

    /**
     * Every state change runs modelUpdated, so setting INITIALIZED rebuilds and refreshes the
     * property rows.
     */
    public void setState(UpdaterState state) {
        this.state = state;
        modelUpdated(getRfmModel());
    }

    public boolean isNeedsMerge() {
        return needsMerge;
    }

    public void setNeedsMerge(boolean needsMerge) {
        this.needsMerge = needsMerge;
    }

    public boolean isPartialReplace() {
        return partialReplace;
    }

    public void setPartialReplace(boolean partialReplace) {
        this.partialReplace = partialReplace;
    }

    public boolean isRemovePlugin() {
        return removePlugin;
    }

    public void setRemovePlugin(boolean removePlugin) {
        this.removePlugin = removePlugin;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean activator) {
        this.standalone = activator;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public boolean isContinueMerge() {
        return continueMerge;
    }

    public void setContinueMerge(boolean continueMerge) {
        this.continueMerge = continueMerge;
    }

    /**
     * On CLOSING the model gets onBeforeUpdate, the same call shutdown makes in standalone mode.
     */
    @Override
    public void lifecycleUpdated(LifecycleEvent event) {
        if (LifecycleEvent.CLOSING.equals(event)) {
            getRfmModel().onBeforeUpdate();
            logger.debug(strings[3]);
        }
    }

    /**
     * Routed through getRfmView so framework callers also get the lazily built view.
     */
    @Override
    public MvcView getView() {
        return getRfmView();
    }

    /**
     * Routed through getRfmModel, which creates a model if none is set.
     */
    @Override
    public Object getModel() {
        return getRfmModel();
    }

    // Shared flow flag; while it is non-zero several methods take alternative paths
    public static int updateCounter = 0; private static final String[] strings;

    static {
        // Decoded once when the class loads; the entries serve as log messages and as the runtime
        // property key in hasStoredFile.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Decodes an entry of the obfuscated string table
    private static String decode(String value) {
        // Each character is XORed with one of five masks, chosen by its index mod 5. Index 7, for
        // example, gives 7 % 5 = 2 and mask 65. Applying the same pass twice gives back the input,
        // and the result is interned.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 10;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
