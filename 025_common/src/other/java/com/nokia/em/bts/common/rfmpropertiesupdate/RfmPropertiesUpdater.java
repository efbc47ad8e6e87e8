/*
 * Drives an update of RFM property files through a state machine. initialize loads the folders and
 * wires the parser, validator and merge listener; open takes the shared update lock and shows the
 * view. A request then moves state from STANDBY through parse, validate, user confirm and merge,
 * and the parser, validator and model callbacks move it back to STANDBY. Every setState re-enters
 * modelUpdated, which on INITIALIZED saves the property list for snapshots and queues a view
 * reload on the Swing thread. Deletions run on a RemoveUnitsThread, and the snapshot and lifecycle
 * hooks reload or dispose the shared model.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.core.AbstractSnapshotManager;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SnapshotTaskHandler;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertiesMergeListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertiesSnapshotSaver;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertyItem;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmPropertiesModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmPropertiesValidator;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RfmValidityListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.UpdateResult;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.EntryProperty;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.RfmPropertiesDocument;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RfmParseError;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RfmParseListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RfmParser;
import com.nokia.em.bts.common.rfmpropertiesupdate.view.RfmView;
import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleEvent;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleService;
import com.nokia.em.poseidon.services.snapshot.event.SnapshotContext;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RfmPropertiesUpdater extends Controller implements RfmParseListener,
		RfmValidityListener, PropertiesMergeListener, SnapshotTaskHandler,
		LifecycleListener {

	protected final Logger logger = Logger.getLogger(RfmPropertiesUpdater.class
			.getName());

	/**
	 * Current step of the flow; parseRFMFiles refuses work unless it is STANDBY, and modelUpdated
	 * acts only when it is INITIALIZED.
	 */
	protected RfmState state;

	/**
	 * Answers recorded by the view's confirm dialogs; handleUserConfirm and removeProperties read
	 * them right after showing a dialog, so the dialog must set them before it returns, and
	 * resetFlags clears all four.
	 */
	private boolean addNewProperties;

	private boolean partialReplace;

	private boolean continueUpdate;

	private boolean removePluginPending;

	/**
	 * Package-private so RemoveUnitsThread can call applyDeletions on it; created in the
	 * constructor and also installed as the controller's model.
	 */
	RfmPropertiesModel propertiesModel;

	protected RfmParser parser;

	protected RfmPropertiesValidator validator;

	/**
	 * Folders passed to the model's loadFiles and to the validator; set only through loadRfmFiles
	 * or setFiles.
	 */
	private List<File> files;

	protected boolean standalone;

	/**
	 * Guards initialize so listener registration, folder loading and parser setup happen once; a
	 * second call only sets INITIALIZED again.
	 */
	private boolean started = false;

	private static final int retryLimit = 2;

	/**
	 * Created lazily by getInstance and kept for the life of the class.
	 */
	private static RfmPropertiesUpdater instance = null;

	/**
	 * Log texts and a runtime property key, looked up by index and filled by the static block
	 * before any instance exists.
	 */
	private static final String[] strings;

	// Strings are kept XOR-encoded and decoded once at class load.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * XORs each char with a key picked by its position modulo 5, so positions 2 and 7 share a key;
	 * because XOR is its own inverse, decoding twice restores the input, and the result is
	 * interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 102;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Starts in INITIALIZING with a fresh model; parser, validator, listeners and folders are not
	 * set up until initialize.
	 */
	public RfmPropertiesUpdater(boolean standalone) {
		this.standalone = standalone;
		state = RfmState.INITIALIZING;
		propertiesModel = new RfmPropertiesModel();
		setModel(propertiesModel);
	}

	/**
	 * The flag only matters on the first call; later calls return the existing instance whatever
	 * they pass, and class-level synchronization stops two threads from each creating one.
	 */
	public synchronized static RfmPropertiesUpdater getInstance(boolean run) {
		if (instance == null) {
			instance = new RfmPropertiesUpdater(run);
		}
		return instance;
	}

	/**
	 * Parser and validator are created here, so parseRFMFiles and validateRfm need initialize
	 * first; loadRfmFiles can block the caller, and the final setState(INITIALIZED) runs
	 * modelUpdated, which queues the reload that ends in STANDBY.
	 */
	public void initialize() {
		if (!started) {
			started = true;
			// register with lifecycle service to shutdown
			LifecycleService.getInstance().addListener(this);

			loadRfmFiles();
			resetFlags();
			propertiesModel.addEntry((PropertiesMergeListener) this);
			parser = new RfmParser();
			parser.addListener(this);
			validator = new RfmPropertiesValidator();
			validator.addListener(this);
			getPropertiesModel().loadFiles(getFiles());
		}
		setState(RfmState.INITIALIZED);
	}

	@Override
	public void open() {
		// Only one open editor at a time: when the shared status is locked the user gets a message
		// and nothing else happens, otherwise the lock taken here is released in shutdown.
		if (RfmUpdateStatus.getInstance().isLocked()) {
			getRfmView().showLockedMessage();
			return;
		}
		RfmUpdateStatus.getInstance().lock();
		if (RfmUpdateStatus.getInstance().hasPendingChange(isStandalone())) {
			if (!CoreAssets.isActive())
				getRfmView().hideBackButton();
		}

		// Moves INITIALIZED to STANDBY in case the reload queued by modelUpdated has not yet run;
		// any other state is left unchanged.
		if (getState().equals(RfmState.INITIALIZED)) {
			setState(RfmState.STANDBY);
		}
		getRfmView().setVisible(true);
	}

	/**
	 * Creates the view on first use, bound to this controller and the current model.
	 */
	public RfmView getRfmView() {
		if (super.getView() == null) {
			setView(new RfmView(this, getPropertiesModel()));
		}
		return (RfmView) super.getView();
	}

	public RfmPropertiesModel getPropertiesModel() {
		if (super.getModel() == null) {
			setModel(new RfmPropertiesModel());
		}
		return (RfmPropertiesModel) super.getModel();
	}

	@Override
	public boolean isViewVisible() {
		if (getRfmView() != null) {
			return getRfmView().isVisible();
		}
		return false;
	}

	/**
	 * Blocks the calling thread until a location is known: in standalone mode the install dir,
	 * otherwise the pending path property in the Poseidon runtime. Standalone then loads every
	 * listed RFM directory; shared mode loads the single folder built from the data dir and the
	 * Poseidon dir.
	 */
	public void loadRfmFiles() {
		// this is standalone application
		if (isStandalone()) {

			// if there is no poseidon runtime available fill folder details in
			// files
			while (!hasSavedPath()) {
				// Nothing in this class notifies lock, so each wait ends by its 2000 ms timeout;
				// an interrupt is logged and polling carries on.
				synchronized (lock) {
					// for isolated RFMP application
					try {
						lock.wait(2000);
						logger.debug(strings[11]);
					} catch (InterruptedException e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
			logger.debug(strings[12]);
			setFiles(RfmPropertiesFiles.listRfmDirectories());
			return;
		}

		// while making use of shared poseidon instance fetch
		// pending saved path from poseidon runtime
		while (!hasPendingRfm()) {
			synchronized (lock) {
				try {
					lock.wait(2000);
					logger.debug(strings[14]);
				} catch (InterruptedException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}

		// otherwise fill standard RFMP folder details in files
		logger.debug(strings[13]);
		List<File> list = new ArrayList<File>();
		list.add(new File(
				RfmPropertiesFiles.getDataDir()
						+ RfmConstants.SEPARATOR
						+ RfmConstants.SEPARATOR
						+ RfmPropertiesFiles.getPoseidonDir()));
		setFiles(list);
	}

	/**
	 * Used only as the monitor for the timed waits in loadRfmFiles.
	 */
	private final Object lock = new Object();

	/**
	 * Releases the lock taken by open; in standalone mode it also disposes the model and ends the
	 * JVM, so nothing after this call runs there.
	 */
	public void shutdown() {
		RfmUpdateStatus.getInstance().unlock();
		if (isStandalone()) {
			logger.debug(strings[7]);
			getPropertiesModel().dispose();
			System.exit(0);
		}

	}

	/**
	 * True only for a non-empty string value; a non-String property value would throw
	 * ClassCastException at the cast.
	 */
	private boolean hasPendingRfm() {
		String pendingSavedPath = (String) PoseidonRuntime.getInstance().getProperty(
				strings[5]);
		return pendingSavedPath != null && !pendingSavedPath.isEmpty();
	}

	private boolean hasSavedPath() {
		String savedPath = RfmPropertiesFiles.getInstallDir();
		return savedPath != null && !savedPath.isEmpty();
	}

	/**
	 * While a snapshot is opening, returns the saver's stored list instead of the live model so
	 * the view matches the snapshot. Otherwise yields one item per selected record across every
	 * document, tagged with the document's last path segment and title; a null document list gives
	 * an empty list.
	 */
	public List<PropertyItem> buildPropertyList() {
		SnapshotManager snapshot = CoreContext.getSnapshotManager();

		// loading view from the snapshot to maintain snapshot consistency
		if (snapshot != null && snapshot.isSnapshotOpening()) {
			return PropertiesSnapshotSaver.getInstance().getProperties();
		}

		List<PropertyItem> iList = new ArrayList<PropertyItem>();
		List<RfmPropertiesDocument> rList = propertiesModel.getDocuments();
		if (rList != null) {
			for (RfmPropertiesDocument rdoc : rList) {
				List<EntryProperty> eProList = rdoc.getSelectedRecords();
				for (EntryProperty eProperty : eProList) {
					PropertyItem prop = new PropertyItem();
					prop.setFileName(RfmPropertiesFiles.lastPathSegment(rdoc
							.getName2()));
					prop.setTitle(rdoc.getTitle());
					prop.setName(eProperty.getName());
					prop.setValue(eProperty.getValue());
					iList.add(prop);
				}
			}
		}
		return iList;
	}

	/**
	 * A request in any state but STANDBY is ignored, so a second click during parse, validate,
	 * merge or remove does nothing. The file is kept for copyRfmFile, and the outcome comes back
	 * through fileParseSuccess or fileParseFailed.
	 */
	public void parseRFMFiles(File file) {
		// parse only when no other RFM operation is running
		if (RfmState.STANDBY.equals(getState())) {
			setState(RfmState.PARSERFM_FILE);
			getRfmView().updateControls();
			rfmFile = file;
			File rfmFileObject = parser.prepareFile(file);
			getPropertiesModel().setRfmFile(rfmFileObject);
			parser.parse(file, rfmFileObject);
		}
	}

	/**
	 * Called after a successful parse; the validator answers through rfmValid or rfmInvalid, which
	 * both read its getResult.
	 */
	public void validateRfm() {
		setState(RfmState.VALIDATE_RFM);
		validator.validate(getPropertiesModel(), getFiles());
	}

	/**
	 * For each of the three results a yes answer merges and a no answer returns to STANDBY with a
	 * cancel message; for example PARTIAL_REPLACE with partialReplace false ends in STANDBY. Any
	 * other result leaves state at WAITING_USER_CONFIRM.
	 */
	public void handleUserConfirm() {
		setState(RfmState.WAITING_USER_CONFIRM);
		UpdateResult result = null;
		String rfmVersion = getPropertiesModel().getRfmVersion();
		result = validator.getResult();

		if (UpdateResult.ADD_NEW_PROPERITES.equals(result)) {
			getRfmView().confirmAddNewProperties(rfmVersion);
			if (isAddNewProperties()) {
				mergeRFMProperties();
			} else {
				setState(RfmState.STANDBY);
				getRfmView().showUpdateCancelled();
			}
		} else if (UpdateResult.PARTIAL_REPLACE.equals(result)) {
			getRfmView().confirmPartialReplace(rfmVersion);
			if (isPartialReplace()) {
				mergeRFMProperties();
			} else {
				setState(RfmState.STANDBY);
				getRfmView().showUpdateCancelled();
			}
		} else if (UpdateResult.CONTINUE.equals(result)) {
			getRfmView().confirmContinueUpdate(rfmVersion);
			if (isContinueUpdate()) {
				mergeRFMProperties();
			} else {
				setState(RfmState.STANDBY);
				getRfmView().showUpdateCancelled();
			}
		}
		getRfmView().updateControls();
	}

	/**
	 * The model reports back through bpfPropertiesMergerSuccess or bpfPropertiesMergerFailed, this
	 * controller having been added to it in initialize.
	 */
	public void mergeRFMProperties() {
		setState(RfmState.MERGER_RFM);
		getRfmView().showMergeInProgress();
		propertiesModel.mergeProperties();
	}

	/**
	 * The plugin name loses its last segment before it is shown. Only a confirmed removal changes
	 * state; the deletion runs on its own thread so this returns at once, and the delete callbacks
	 * finish the flow.
	 */
	public void removeProperties(final List<EntryProperty> removeUnits,
			String pluginName) {
		logger.debug(strings[1]);
		pluginName = RfmPropertiesFiles.stripLastSegment(pluginName);
		getRfmView().confirmRemovePlugin(pluginName);
		if (isRemovePluginPending()) {
			setState(RfmState.REMOVE_PLUGIN);
			getRfmView().showRemoveInProgress();
			Thread removeThread = new RemoveUnitsThread(this, removeUnits);
			removeThread.start();
		}
	}

	/**
	 * Called in initialize and after a successful merge, but not after a cancel or a delete, so
	 * answers persist until one of those runs.
	 */
	public void resetFlags() {
		setAddNewProperties(false);
		setPartialReplace(false);
		setContinueUpdate(false);
		setRemovePluginPending(false);
	}

	/**
	 * A successful parse leads straight into validation without returning to STANDBY.
	 */
	@Override
	public void fileParseSuccess() {
		logger.debug(strings[17]);
		getRfmView().showParseSuccess();
		validateRfm();
	}

	@Override
	public void fileParseFailed() {
		// Any failure returns to STANDBY, but only NOT_VALID_FILE and FILE_NOT_FOUND show a
		// message; other errors just hide the progress.
		logger.debug(strings[0]);
		setState(RfmState.STANDBY);
		getRfmView().hideProgress();
		RfmParseError parseError = parser.getError();
		if ((parseError != null && parseError
				.equals(RfmParseError.NOT_VALID_FILE))
				|| (parseError != null && parseError
						.equals(RfmParseError.FILE_NOT_FOUND))) {
			getRfmView().showInvalidFileMessage();
		}
	}

	@Override
	public void rfmValid() {
		// The confirm dialog and any merge it starts run before copyRfmFile, so the copy happens
		// whatever the user chose.
		logger.debug(strings[19]);
		handleUserConfirm();
		copyRfmFile();
	}

	private File rfmFile;

	/**
	 * Pairs rfmFile, set in parseRFMFiles, with a same-named file in the data dir, creating that
	 * dir if needed; an IOException is printed and not passed on.
	 */
	private void copyRfmFile() {
		File tmpFile = new File(RfmPropertiesFiles.getOrCreateDataDir()
				.getAbsolutePath()
				+ RfmConstants.SEPARATOR + rfmFile.getName());
		try {
			FileUtils.copy(tmpFile, rfmFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void rfmInvalid() {
		// Picks a message from the validator result; any result other than the three handled
		// leaves only the STANDBY state and hidden progress, and a null result would throw
		// NullPointerException.
		logger.debug(strings[18]);
		getRfmView().hideProgress();
		setState(RfmState.STANDBY);
		UpdateResult updateResult = validator.getResult();

		if (updateResult.equals(UpdateResult.NO_COMPATIBLE_PROPERTIES_FILE)) {
			getRfmView().showNoCompatibleFileMessage();
			return;
		}

		if (updateResult.equals(UpdateResult.UPDATE_PROPERTIES_REJECT)) {
			StringBuffer sBuffer = new StringBuffer();
			String pluginList = "";
			// Reject reasons are joined into one text for the message; an empty reason list yields
			// an empty string.
			List<String> reasonList = validator.getRejectReasons();
			if (reasonList.size() > 0) {
				for (String reason : reasonList) {
					sBuffer.append(reason).append("").append(" ");
				}
				pluginList = sBuffer.toString();
				pluginList = pluginList.substring(0, pluginList.lastIndexOf(""));
			}
			getRfmView().showRejectedMessage(pluginList);
			return;
		}
		if (updateResult.equals(UpdateResult.PROPERTIES_CONTENT_INVALID)) {
			getRfmView().showInvalidFileMessage();
			return;
		}
	}

	/**
	 * Runs on every setState and on any other model notification, but only INITIALIZED does work.
	 * The snapshot list is saved at once while the view reload and the move to STANDBY are queued
	 * on the Swing event thread, so state stays INITIALIZED until that runnable runs; its setState
	 * re-enters here and then does nothing.
	 */
	@Override
	public void modelUpdated(Model model) {
		final RfmState state = getState();
		final RfmView view = getRfmView();

		if (view == null) {
			return;
		}
		/** if rfmpropertiesupdater view is not initialized then initialize it */
		if (RfmState.INITIALIZED.equals(state)) {
			logger.debug(strings[15]);
			PropertiesSnapshotSaver.getInstance().setProperties(buildPropertyList());
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					view.reloadProperties();
					view.refresh();
					view.setControlsEnabled(true);
					RfmPropertiesUpdater.this.setState(RfmState.STANDBY);
				}

			});
			logger.debug(strings[16]);
		}
	}

	/**
	 * Reloads the model from the same folders so the view and the snapshot list show merged
	 * values, then clears the confirm answers and returns to STANDBY.
	 */
	@Override
	public void bpfPropertiesMergerSuccess() {
		logger.debug(strings[8]);
		registerCommission();
		getPropertiesModel().loadFiles(getFiles());
		PropertiesSnapshotSaver.getInstance().setProperties(buildPropertyList());
		getRfmView().reloadProperties();
		getRfmView().refresh();
		getRfmView().showMergeSuccess();
		resetFlags();
		setState(RfmState.STANDBY);

		logger.debug(strings[9]);
	}

	private void registerCommission() {
		// commissioning is registered only inside the shared Poseidon instance
		if (!standalone) {
			CommissioningRegistry.register();
		}
	}

	/**
	 * State is left at MERGER_RFM, so parseRFMFiles keeps ignoring requests until something else
	 * sets STANDBY.
	 */
	@Override
	public void bpfPropertiesMergerFailed() {
		logger.debug(strings[10]);
		getRfmView().showMergeFailed();
	}

	/**
	 * Unlike merge success it does not reload the files; the list is rebuilt from the model as it
	 * stands after applyDeletions.
	 */
	@Override
	public void bpfPropertiesDeleteSuccess() {
		logger.debug(strings[3]);
		registerCommission();
		getRfmView().showDeleteSuccess();
		PropertiesSnapshotSaver.getInstance().setProperties(buildPropertyList());
		getRfmView().reloadProperties();
		getRfmView().refresh();
		setState(RfmState.STANDBY);
		logger.debug(strings[2]);
	}

	/**
	 * State is left at REMOVE_PLUGIN, so parseRFMFiles keeps ignoring requests until something
	 * else sets STANDBY.
	 */
	@Override
	public void bpfPropertiesDeleteFailed() {
		logger.debug(strings[6]);
		getRfmView().showDeleteFailed();
	}

	/**
	 * Registers only when a snapshot manager exists; the cast requires it to be an
	 * AbstractSnapshotManager.
	 */
	public void registerSnapshotListener() {
		if (CoreContext.getSnapshotManager() != null) {
			((AbstractSnapshotManager) CoreContext.getSnapshotManager())
					.addSnapshotLevelListeners(this);
		}
	}

	public RfmState getState() {
		return state;
	}

	/**
	 * Every change calls modelUpdated synchronously on the calling thread, so setting INITIALIZED
	 * from any thread queues a view reload.
	 */
	public void setState(RfmState state) {
		this.state = state;
		modelUpdated(getPropertiesModel());
	}

	public boolean isAddNewProperties() {
		return addNewProperties;
	}

	public void setAddNewProperties(boolean addNewProperties) {
		this.addNewProperties = addNewProperties;
	}

	public boolean isPartialReplace() {
		return partialReplace;
	}

	public void setPartialReplace(boolean partialReplace) {
		this.partialReplace = partialReplace;
	}

	public boolean isRemovePluginPending() {
		return removePluginPending;
	}

	public void setRemovePluginPending(boolean removePluginPending) {
		this.removePluginPending = removePluginPending;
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

	public boolean isContinueUpdate() {
		return continueUpdate;
	}

	public void setContinueUpdate(boolean continueUpdate) {
		this.continueUpdate = continueUpdate;
	}

	/**
	 * The saver is removed first and re-added only when it holds properties, so it is never
	 * registered twice and an empty one is left out. An unloaded model is loaded here, which can
	 * block in loadRfmFiles.
	 */
	@Override
	public void onSnapshotTask(SnapshotContext context) {
		SnapshotManager snapshot = CoreContext.getSnapshotManager();
		if (snapshot != null) {
			// RFM properties update is singleton. So cached instance is
			// loaded if exists
			PropertiesSnapshotSaver snapshotSaver = PropertiesSnapshotSaver
					.getInstance();
			snapshot.removeSnapshotSaver(snapshotSaver);

			if (!propertiesModel.isLoaded()) {
				loadRfmFiles();
				propertiesModel.loadFiles(getFiles());
				snapshotSaver.setProperties(buildPropertyList());
			}

			if (snapshotSaver.hasProperties()) {
				snapshot.addSnapshotSaver(snapshotSaver);
			}
		}
	}

	/**
	 * On CLOSING it only disposes the model; unlike shutdown it neither unlocks the update status
	 * nor exits.
	 */
	public void lifecycleUpdated(LifecycleEvent event) {
		if (LifecycleEvent.CLOSING
				.equals(event)) {
			getPropertiesModel().dispose();
			logger.debug(strings[4]);
		}
	}

	/**
	 * Both overrides go through the lazy getters, so callers of the base Controller API always get
	 * a model and a view.
	 */
	@Override
	public Object getModel() {
		return getPropertiesModel();
	}

	@Override
	public View getView() {
		return getRfmView();
	}
}
