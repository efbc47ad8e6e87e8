/*
 * Drives the workflow for updating RFM property files: it waits for its input location, loads
 * existing entries into the model, then takes a chosen file through parse, validation, user
 * confirmation and merge, or through confirmed removal. Each stage hands off through listener
 * callbacks from the parser, the PropertiesUpdater and the model, which call back into the next
 * step. The current stage lives in an UpdateState field. Every state change also calls
 * modelUpdated, and only that call refreshes the shared PropertyStore and the view. One shared
 * instance is kept per standalone flag, and the Swing view and the model are created lazily.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.BpfPropertiesListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertiesUpdater;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertyItem;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertyStore;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmPropertiesUpdateModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.UpdateAction;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.PropertyValue;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesFileWriter;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.ParseResult;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RfmFileParser;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RfmParserListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.view.RfmView;
import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.rp.master.snapshot.SnapshotEventListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RfmPropertiesUpdater extends com.nokia.em.poseidon.frameworks.mvc.AbstractController
    implements RfmParserListener, RfmListener, BpfPropertiesListener,
    com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener {

  /**
   * Controller logger; the debug messages come from STRINGS by index.
   */
  protected final Logger logger = Logger.getLogger(RfmPropertiesUpdater.class.getName());

  /**
   * Current workflow stage. Write it only through setState so that each change reaches
   * modelUpdated.
   */
  protected UpdateState state;
  /**
   * Answers from the confirmation dialogs. Each is read right after its dialog call, so the view
   * must set it during that call; resetFlags clears all four.
   */
  private boolean addNewProperties, partialReplace, continueUpdate, removePlugin;
  /**
   * Set in the constructor and read directly by several methods, while the getters fall back to
   * whatever model the base controller holds.
   */
  RfmPropertiesUpdateModel rfmModel;
  protected RfmFileParser parser;
  protected PropertiesUpdater validator;
  /**
   * Directories or files to load entries from; filled by waitForFiles according to the standalone
   * mode.
   */
  private List<File> rfmFiles;
  protected boolean standalone;
  private boolean initialized = false;
  /**
   * File chosen in parseRFMFiles, kept for backupRfmFile after validation succeeds.
   */
  private File rfmFile;
  /**
   * Used only as a monitor for the timed waits in waitForFiles; nothing in this class notifies it,
   * so each wait lasts its full timeout.
   */
  private final Object lock = new Object();
  private static final int retryCount = 2;
  /**
   * Shared instance returned by getInstance.
   */
  private static RfmPropertiesUpdater instance;
  /**
   * Log messages looked up by index, filled once by the static block through decode.
   */
  private static final String[] STRINGS;

  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", ""
    };
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      // Each entry is decoded once at class load, so lookups later cost nothing.
      STRINGS[index] = decode(encoded[index]);
    }
  }

  // XOR each character with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 25;
          break;
        case 1:
          key = 7;
          break;
        case 2:
          key = 59;
          break;
        case 3:
          key = 82;
          break;
        default:
          key = 5;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning means equal decoded texts share one String object.
    return new String(chars).intern();
  }

  public RfmPropertiesUpdater(boolean isStandAlone) {
    this.standalone = isStandAlone;
    // INITIALIZING does nothing in modelUpdated, so building the model here does not publish
    // properties early.
    this.state = UpdateState.INITIALIZING;

    this.rfmModel = new RfmPropertiesUpdateModel();
    this.setModel(rfmModel);
  }

  /**
   * Replaces the shared instance when the requested mode differs from the current one. A caller
   * holding the old object keeps the old mode and its state.
   */
  public static synchronized RfmPropertiesUpdater getInstance(boolean isStandAlone) {
    if (instance == null || instance.getStandalone() != isStandAlone) {
      instance = new RfmPropertiesUpdater(isStandAlone);
    }
    return instance;
  }

  /**
   * Idempotent set-up. Listeners, parser and validator are created only on the first call. Every
   * call, including later ones, sets INITIALIZED, and through modelUpdated that publishes
   * properties and moves the state to STANDBY on the Swing thread.
   */
  public void initialize() {
    if (!initialized) {
      initialized = true;
      com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager.getInstance().addListener(this);

      // waiting for prerequisite files
      waitForFiles();

      resetFlags();
      rfmModel.addListener(this);
      parser = new RfmFileParser();
      parser.addListener(this);
      validator = new PropertiesUpdater();
      validator.addListener(this);
      getRfmModel().loadEntries(getRfmFiles());
    }
    setState(UpdateState.INITIALIZED);
  }

  /**
   * Outside restricted mode the shared UpdateSession acts as a single-user lock: if the session is
   * already held, the view only reports that and is not shown. Otherwise the session is locked
   * until shutdown unlocks it.
   */
  public void show() {
    if (!CoreAssets.isRestrictedMode()) {
      if (UpdateSession.getInstance().isLocked()) {
        getRfmView().showSessionLocked();
        return;
      }
      UpdateSession.getInstance().lock();
      if (UpdateSession.getInstance().shouldShowNotice(getStandalone()) && !CoreAssets.isRestrictedMode()) {
        getRfmView().showNotice();
      }
    }
    // Moves INITIALIZED to STANDBY directly, so parseRFMFiles accepts a file even if the deferred
    // switch from modelUpdated has not run yet.
    if (getState().equals(UpdateState.INITIALIZED)) {
      setState(UpdateState.STANDBY);
    }
    getRfmView().setVisible(true);
  }

  /**
   * Lazily builds the view on first use. Every caller, including the framework's getView, gets the
   * same RfmView.
   */
  public RfmView getRfmView() {
    if (super.getView() == null) {
      this.setView(new RfmView(this, getRfmModel()));
    }

    return (RfmView) super.getView();
  }

  public RfmPropertiesUpdateModel getRfmModel() {
    if (super.getModel() == null) {
      this.setModel(new RfmPropertiesUpdateModel());
    }

    return (RfmPropertiesUpdateModel) super.getModel();
  }

  @Override
  public boolean isViewVisible() {
    if (getRfmView() != null) {
      return getRfmView().isVisible();
    }
    return false;
  }

  /**
   * Polls every two seconds until the mode's prerequisite is present. An InterruptedException is
   * logged and polling goes on. Standalone mode lists subdirectories of the install location.
   * Embedded mode uses a one-element list that joins the data directory and the Poseidon location
   * with two separators.
   */
  public void waitForFiles() {
    if (getStandalone()) {
      while (!hasStoredFile()) {
        try {
          synchronized (lock) {
            lock.wait(2000);
            logger.debug(STRINGS[7]);
          }
        } catch (final InterruptedException ex) {
          logger.error(ex.getMessage(), ex);
        }
      }
      logger.debug(STRINGS[6]);
      this.rfmFiles = RfmFileUtils.listSubdirectories();
    } else {
      while (!hasPendingRuntimeFile()) {
        try {
          synchronized (lock) {
            lock.wait(2000);
            logger.debug(STRINGS[8]);
          }
        } catch (final InterruptedException ex) {
          logger.error(ex.getMessage(), ex);
        }
      }
      logger.debug(STRINGS[5]);
      List<File> poseidonList = new ArrayList<File>();
      poseidonList.add(new File(RfmFileUtils.getDataDir() + PathConstants.SEPARATOR + PathConstants.SEPARATOR
          + RfmFileUtils.getPoseidonLocation()));
      this.rfmFiles = poseidonList;
    }
  }

  /**
   * Releases the session lock taken in show. In standalone mode the model's onPrepare runs before
   * the JVM exits.
   */
  public void shutdown() {
    UpdateSession.getInstance().unlock();
    if (getStandalone()) {
      logger.debug(STRINGS[15]);
      getRfmModel().onPrepare();
      System.exit(0);
    }
  }

  private boolean hasPendingRuntimeFile() {

    // The embedded prerequisite counts as present once this runtime property holds a non-empty
    // string.
    String poseidonFile = (String) PoseidonRuntime.getInstance().getProperty(STRINGS[16]);
    if (poseidonFile != null && !poseidonFile.isEmpty()) {
      return true;
    }
    return false;
  }

  private boolean hasStoredFile() {

    String nprptPath = RfmFileUtils.getInstallDir();
    if (nprptPath != null && !nprptPath.isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * While a snapshot is opening, the stored snapshot properties are returned unchanged. Otherwise
   * every entry of every writer becomes one PropertyItem tagged with the writer's label and last
   * path segment. For example, writers with 3 and 1 entries give 4 items, and a null writer list
   * gives an empty list.
   */
  public List<PropertyItem> collectProperties() {

    SnapshotEventListener sm = CoreAssetRegistry.getSnapshotManager();
    // Use the snap shot properties instead of the realtime values.
    if (sm != null && sm.isSnapshotOpening()) {
      return PropertyStore.getInstance().getProperties();
    }

    List<PropertyItem> propertyItem = new ArrayList<PropertyItem>();
    List<RfmPropertiesFileWriter> writers = rfmModel.getAllEntryItems();
    if (writers != null) {
      for (RfmPropertiesFileWriter writer : writers) {
        for (PropertyValue value : writer.getEntriesOfType()) {
          PropertyItem bpf = new PropertyItem();
          bpf.setFileName(RfmFileUtils.lastPathSegment(writer.getName2()));
          bpf.setLabel(writer.getLabel());
          bpf.setKey(value.getKey());
          bpf.setValue(value.getValue());
          propertyItem.add(bpf);
        }
      }
    }
    return propertyItem;
  }

  /**
   * Ignored unless the state is STANDBY, which keeps a second parse from starting during a running
   * update. The root file is stored on the model before parsing, and the parser reports through
   * fileParseSuccess or fileParseFailed.
   */
  public void parseRFMFiles(File file) {
    if (UpdateState.STANDBY.equals(getState())) {
      setState(UpdateState.PARSERFM_FILE);
      getRfmView().updateControls();
      rfmFile = file;
      File root = parser.getRootFile(file);
      getRfmModel().setRootFile(root);

      parser.parse(file, root);
    }
  }

  /**
   * The validator reports back through rfmValid or rfmInvalid and keeps its verdict in getStatus,
   * which confirmUserChoice and rfmInvalid read.
   */
  public void validate() {
    setState(UpdateState.VALIDATE_RFM);
    validator.validate(getRfmModel(), getRfmFiles());
  }

  /**
   * Picks the dialog from the validator status. A positive answer goes on to merge; a refusal
   * returns to STANDBY. Any other status leaves the state at WAITING_USER_CONFIRM and only
   * refreshes the controls.
   */
  public void confirmUserChoice() {
    setState(UpdateState.WAITING_USER_CONFIRM);
    String propertiesFile = getRfmModel().getPropertiesFileName();
    UpdateAction action = validator.getStatus();

    if (UpdateAction.ADD_NEW_PROPERITES.equals(action)) {
      getRfmView().confirmAddNewProperties(propertiesFile);
      if (getAddNewProperties()) {
        mergeRFMProperties();
      } else {
        setState(UpdateState.STANDBY);
        getRfmView().showCancelled();
      }
      getRfmView().updateControls();
      return;
    }
    if (UpdateAction.PARTIAL_REPLACE.equals(action)) {
      getRfmView().confirmPartialReplace(propertiesFile);
      if (getPartialReplace()) {
        mergeRFMProperties();
      } else {
        setState(UpdateState.STANDBY);
        getRfmView().showCancelled();
      }
      getRfmView().updateControls();
      return;
    }
    if (UpdateAction.CONTINUE.equals(action)) {
      getRfmView().confirmContinue(propertiesFile);
      if (getContinueUpdate()) {
        mergeRFMProperties();
      } else {
        setState(UpdateState.STANDBY);
        getRfmView().showCancelled();
      }
    }
    getRfmView().updateControls();
  }

  /**
   * The model reports the result through bpfPropertiesMergerSuccess or bpfPropertiesMergerFailed.
   */
  public void mergeRFMProperties() {
    setState(UpdateState.MERGER_RFM);
    getRfmView().showMerging();
    rfmModel.mergeProperties();
  }

  /**
   * The file name is shortened for the dialog only. Removal starts only after a positive answer,
   * and the outcome arrives through the delete callbacks.
   */
  public void deleteProperties(List<PropertyValue> selectItems, String propertiesFile) {
    logger.debug(STRINGS[13]);
    propertiesFile = RfmFileUtils.trimToLastMarker(propertiesFile);
    getRfmView().confirmRemove(propertiesFile);
    if (getRemovePlugin()) {
      setState(UpdateState.REMOVE_PLUGIN);
      getRfmView().showRemoving();
      new RemovePluginTask(this, selectItems).start();
    }
  }

  public void resetFlags() {
    setAddNewProperties(false);
    setPartialReplace(false);
    setContinueUpdate(false);
    setRemovePlugin(false);
  }

  @Override
  public void fileParseSuccess() {
    logger.debug(STRINGS[10]);
    getRfmView().showParseSuccess();
    // Parsing success goes straight into validation with no extra user step.
    validate();
  }

  @Override
  public void fileParseFailed() {
    logger.debug(STRINGS[9]);
    setState(UpdateState.STANDBY);
    getRfmView().stopProgress();
    // Only an invalid-file or file-not-found result shows a message; any other result, or none,
    // only stops the progress indicator.
    ParseResult result = parser.getResult();
    if ((result != null && result.equals(ParseResult.NOT_VALID_FILE))
        || (result != null && result.equals(ParseResult.FILE_NOT_FOUND))) {
      getRfmView().showInvalidFile();
    }
  }

  @Override
  public void rfmValid() {
    logger.debug(STRINGS[2]);

    // Runs the confirmation and any merge it starts before the backup step below.
    confirmUserChoice();

    // back up rfm file
    backupRfmFile();
  }

  // back up rfm file if it's validated okay
  private void backupRfmFile() {

    // Builds a path in the work directory with the chosen file's name; a copy failure is printed
    // and not passed on.
    File backup = new File(RfmFileUtils.getWorkDir().getAbsolutePath() + PathConstants.SEPARATOR
        + rfmFile.getName());
    try {
      FileUtils2.copyFile(backup, rfmFile);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void rfmInvalid() {
    logger.debug(STRINGS[19]);
    getRfmView().stopProgress();
    setState(UpdateState.STANDBY);
    // Chooses the message from the validator's reason. The reject branch joins the matched file
    // names into one string for the rejected-files message; with no matches it keeps its initial
    // value.
    UpdateAction action = validator.getStatus();
    if (action.equals(UpdateAction.NO_COMPATIBLE_PROPERTIES_FILE)) {
      getRfmView().showNoCompatibleFile();
    } else if (action.equals(UpdateAction.UPDATE_PROPERTIES_REJECT)) {
      StringBuffer sb = new StringBuffer();
      String matchedFileNameString = "";
      List<String> clashFiles = validator.getMatchedNames();
      if (clashFiles.size() > 0) {
        for (String filename : clashFiles) {
          sb.append(filename);
          sb.append("");
          sb.append(" ");
        }
        String clashName = sb.toString();
        matchedFileNameString = clashName.substring(0, clashName.lastIndexOf(""));
      }
      getRfmView().showRejectedFiles(matchedFileNameString);
    } else if (action.equals(UpdateAction.PROPERTIES_CONTENT_INVALID)) {
      getRfmView().showInvalidFile();
    }
  }

  /**
   * Called on every setState. Only the INITIALIZED state does anything here: it publishes the
   * collected properties at once, then refreshes the view and sets STANDBY later on the Swing
   * thread. That nested setState calls back in, but STANDBY makes it a no-op.
   */
  public void modelUpdated(ModelEvent event) {
    if (com.nokia.em.poseidon.util.ViewUpdates.isDisabled()) {
      return;
    }
    final UpdateState currentState = getState();
    final RfmView view = getRfmView();
    if (view == null) {
      return;
    }
    if (UpdateState.INITIALIZED.equals(currentState)) {
      logger.debug(STRINGS[11]);
      PropertyStore.getInstance().setProperties(collectProperties());
      SwingUtilities.invokeLater(new Runnable() {

        @Override
        public void run() {

          view.refreshProperties();
          view.refresh();
          view.setControlsEnabled(true);

          setState(UpdateState.STANDBY);
        }
      });
      logger.debug(STRINGS[12]);
    }
  }

  @Override
  public void bpfPropertiesMergerSuccess() {
    logger.debug(STRINGS[17]);
    // Commit happens only in embedded mode, before entries are reloaded from disk, so the
    // published properties reflect the merged files.
    commitCommissioning();

    // reload entries of rfm
    getRfmModel().loadEntries(getRfmFiles());
    PropertyStore.getInstance().setProperties(collectProperties());
    getRfmView().refreshProperties();
    getRfmView().refresh();
    getRfmView().showMergeSuccess();

    // Clears the dialog answers so the next update starts with none set.
    resetFlags();
    setState(UpdateState.STANDBY);

    logger.debug(STRINGS[18]);
  }

  private void commitCommissioning() {
    if (!standalone) {
      CommissioningRegistry.commit();
    }
  }

  @Override
  public void bpfPropertiesMergerFailed() {
    logger.debug(STRINGS[1]);
    // Only a message is shown here; neither the state nor the flags change.
    getRfmView().showMergeFailure();
  }

  @Override
  public void bpfPropertiesDeleteSuccess() {
    logger.debug(STRINGS[4]);
    // Unlike a merge, entries are not reloaded here before the properties are collected again.
    commitCommissioning();
    getRfmView().showRemoveSuccess();
    PropertyStore.getInstance().setProperties(collectProperties());
    getRfmView().refreshProperties();
    getRfmView().refresh();
    setState(UpdateState.STANDBY);

    logger.debug(STRINGS[3]);
  }

  @Override
  public void bpfPropertiesDeleteFailed() {
    logger.debug(STRINGS[14]);
    getRfmView().showRemoveFailure();
  }

  public UpdateState getState() {
    return state;
  }

  /**
   * Every state change also runs modelUpdated, so assigning the field directly would skip the
   * INITIALIZED publish step.
   */
  public void setState(UpdateState state1) {
    this.state = state1;
    modelUpdated(getRfmModel());
  }

  public boolean getAddNewProperties() {
    return addNewProperties;
  }

  public void setAddNewProperties(boolean addNewProperties1) {
    this.addNewProperties = addNewProperties1;
  }

  public boolean getPartialReplace() {
    return partialReplace;
  }

  public void setPartialReplace(boolean partialReplace1) {
    this.partialReplace = partialReplace1;
  }

  public boolean getRemovePlugin() {
    return removePlugin;
  }

  public void setRemovePlugin(boolean removePlugin1) {
    this.removePlugin = removePlugin1;
  }

  public boolean getStandalone() {
    return standalone;
  }

  public void setStandalone(boolean standalone1) {
    this.standalone = standalone1;
  }

  public List<File> getRfmFiles() {
    return rfmFiles;
  }

  public void setRfmFiles(List<File> rfmFiles1) {
    this.rfmFiles = rfmFiles1;
  }

  public boolean getContinueUpdate() {
    return continueUpdate;
  }

  public void setContinueUpdate(boolean continueUpdate1) {
    this.continueUpdate = continueUpdate1;
  }

  public void lifecycleUpdated(com.nokia.em.poseidon.plugin.lifecycle.LifecycleState lifecycle) {
    // Lets the model run onPrepare when the host application closes, matching what shutdown does
    // in standalone mode.
    if (com.nokia.em.poseidon.plugin.lifecycle.LifecycleState.CLOSING.equals(lifecycle)) {
      getRfmModel().onPrepare();

      logger.debug(STRINGS[0]);
    }
  }

  /**
   * Routes the framework's accessors to the typed lazy getters, so callers of either path get the
   * same model and view.
   */
  @Override
  public Object getModel() {
    return getRfmModel();
  }

  @SuppressWarnings("rawtypes")
  @Override
  public com.nokia.em.poseidon.frameworks.mvc.View getView() {
    return getRfmView();
  }

}
