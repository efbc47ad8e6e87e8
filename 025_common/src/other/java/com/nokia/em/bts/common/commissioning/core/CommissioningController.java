/*
 * Drives one commissioning wizard session: it binds a manager and a session, builds the
 * commissioning model and screens, and turns files or the current model into RAML configurations
 * and commission results. `init` must run first, because it creates the sub-controller list and
 * the model that almost every other method reads. `prepareConfig` merges the model's initial SCF
 * with a source configuration, then prunes and migrates nodes. `importFile` and `loadFileAndApply`
 * validate files into a `CommissionResult`, and `getCommissioningState` derives and stores a
 * blocking result code on the session. `dispose` writes a report, releases the processing lock and
 * listeners, and clears the model; the static `abortRequested` flag and the report file are shared
 * by all instances.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.ConnectionAwareController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.BaseCommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfItem;
import com.nokia.em.bts.common.component.xml.XmlUtils2;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.core.SaveStatusReporter;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.raml.RamlAnnotation;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlSection;
import com.nokia.em.poseidon.frameworks.wizard.WizardBase;
import com.nokia.em.poseidon.frameworks.wizard.WizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.WizardStep;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeViewExporter;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;
import com.nokia.em.sitemgr.frameworks.raml.RamlParser;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;
import com.nokia.em.sitemgr.gui.CommissionFileChecker;
import com.nokia.em.sitemgr.gui.TargetType;
import com.nokia.em.sitemgr.operations.close.SaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveStatusMessage;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionData;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionListener;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionResult;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSource;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.ReportGenerator;
import com.nokia.em.sitemgr.services.commission.SubController;
import com.nokia.em.sitemgr.services.commission.SubController.SubControllerState;
import com.nokia.em.sitemgr.services.commission.ValidationStatus;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Subclasses supply the screens, the model and the type name; this class holds the session
 * lifecycle, the configuration handling and the file validation.
 */
public abstract class CommissioningController extends WizardBase implements CommissionListener,
		ConnectionListener, SaveStatusReporter {

	/**
	 * Set once in the static block from a system property; `writeReport` creates each report file
	 * in this directory.
	 */
	private static final String reportDirectory;

	protected CommissioningManager context;
	protected BaseCommissioningModel model;
	protected List<SubController> subControllers;

	/**
	 * Element name of the BTS target, which `importFile` passes to the file-name check.
	 */
	private static final String btsElementName;
	/**
	 * Files whose format version is below this value are rejected with `INCORRECT_FORMAT`; for
	 * example, 2.0 is rejected and 2.1 passes.
	 */
	private static final double minimumFormatVersion = 2.1;

	protected final Logger logger;
	protected final Translator messages;

	/**
	 * Only `suspendSaving` sets it to true; `start`, `loadFromFile`, `dispose` and
	 * `onStateChanged` for step types 2 and 3 reset it to false.
	 */
	protected boolean saveSuspended; // flag showing current state of data save operation

	protected CommissionSession commission;

	protected RamlScfItem ramlModel;
	/**
	 * Holds the last configuration built by `prepareConfig` until `clearCurrentConfig` resets it.
	 */
	protected RamlConfiguration currentConfig;

	private boolean reportCreated = false;
	/**
	 * Static, so every controller shares one report file; `writeReport` deletes the previous file
	 * before creating the next one.
	 */
	private static File reportFile;
	/**
	 * Methods copy this flag into a local at entry, and their loops then stop after the item being
	 * processed; a change made while a method runs is not seen by that method.
	 */
	public static boolean abortRequested;

	/**
	 * Table of decoded strings, filled once in the static block and read by index for log texts,
	 * node names, attribute names and translation keys.
	 */
	private static final String[] STRINGS;

	// the string table is decoded once when the class is initialized
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		// The decoded array has the same length as the encoded one, so every index used elsewhere
		// refers to the same position in both.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		STRINGS = decoded;
		// The property name is decoded the same way as the table entries before the property is
		// read.
		reportDirectory = System.getProperty(decode(""));
		btsElementName = TargetType.BTS_TARGET.getElementName();
	}

	/**
	 * XORs each character with a key picked by its position modulo 5, so the five keys repeat
	 * along the string; for example, the character at index 7 uses 7 % 5 = 2 and key 61. Applying
	 * the same XOR twice restores the input.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 37;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * The translator and logger are looked up by the runtime class, so each subclass gets its own
	 * messages and log category.
	 */
	public CommissioningController() {
		messages = TranslatorFactory.getInstance().getTranslator(getClass());
		logger = Logger.getLogger(getClass());
	}

	/**
	 * Must be called before `start` or any other method that uses `subControllers` or `model`,
	 * because both are created here; it also registers this controller as a listener on the
	 * session.
	 */
	public void init(final CommissioningManager context, final CommissionSession commission) {
		this.context = context;
		this.commission = commission;
		commission.addListener(this);
		subControllers = new ArrayList<SubController>();
		// The context and session are assigned before this call because `createModel` receives
		// them through the getters.
		model = createModel(getContext(), getCommission());

		// Only a `RamlSession` supplies a RAML item; for any other session `ramlModel` stays null
		// and `resolveConfig` falls back to the saved model.
		if (commission instanceof RamlSession)
			ramlModel = ((RamlSession) commission).getRamlItem();
	}

	public abstract void buildScreens();
	public abstract BaseCommissioningModel createModel(final CommissioningManager context, final CommissionSession commission);
	
	public BaseCommissioningModel getModel() {
		return model;
	}

	/**
	 * Registers for data-save status changes, builds the screens, and then resumes saving.
	 */
	public void start() {
		logger.debug(STRINGS[69]);
		FeatureFlags.getInstance().addDataSaveStatusListener(this);
		buildScreens();
		saveSuspended = false;
	}

	/**
	 * Reads the abort flag once at entry. A report is written only when the session mode is not
	 * `SCF_CREATION` and the session has a source.
	 */
	public void dispose() {
		boolean abort = abortRequested;
		if (!CommissionMode.SCF_CREATION.equals(commission.getMode()) && commission.getSource() != null) {
			writeReport();
		}
		ConnectionMonitor.removePendingListener(this);
		// Releases the lock that `loadFromFile` takes.
		ProcessingLock.unlock();
		FeatureFlags.getInstance().removeDataSaveStatusListener(this);

		// Destroys the MVC controllers of every sub-controller; when abort was requested, only the
		// first controller of the first sub-controller is destroyed.
		for (SubController controller : subControllers) {
			for (MvcController mvcController : (List<MvcController>) (List) controller.getControllers()) {
				mvcController.destroy();
				
				if(abort)
					break;
			}
			
			if(abort)
				break;
		}
		subControllers.clear();
		commission.removeListener(this);
		
		// After this, `getModel` returns null, so the methods that call it directly must not run
		// on a disposed controller.
		if (model != null) {
			model.clearModels();
			model = null;
		}
		saveSuspended = false;
	}

	public void clearSubControllers() {
		if (subControllers != null) {
			subControllers.clear();
		}
	}

	public final List<SubController> getSubControllers() {
		return subControllers;
	}

	public final void addSubController(SubController controller) {
		subControllers.add(controller);
	}

	/**
	 * `List.remove(Object)` matches by `equals`, so the argument only needs to equal a registered
	 * sub-controller.
	 */
	public final void removeSubController(WizardStep controller) {
		subControllers.remove(controller);
	}

	public final boolean isEditable() {
		return commission.isEditable();
	}

	public SubControllerState getState() {
		return commission.getSessionState();
	}

	/**
	 * Releases the processing lock before resolving. A `CommissionException` from `resolveConfig`
	 * is swallowed and reported as a null return.
	 */
	public RamlConfiguration findConfig() {
		ProcessingLock.unlock();
		try {
			return resolveConfig();
		} catch (CommissionException e) {}
		return null;
	}

	@Override
	public RamlConfiguration resolveConfig() throws CommissionException {
		try {
			return (ramlModel != null) ? ramlModel.copySource() : loadSavedConfig();
		} catch (Exception e) {
			logger.error(STRINGS[10], e);
			throw new CommissionException(STRINGS[11]);
		}
	}

	public RamlScfItem getRamlModel() {
		return ramlModel;
	}

	public void setRamlModel(RamlScfItem ramlModel) {
		this.ramlModel = ramlModel;
	}

	@Override
	public RamlConfiguration prepareConfig() throws CommissionException {
		RamlConfiguration source;
		try {
			source = (ramlModel != null) ? ramlModel.copySource() : resolveConfig();
		} catch (CommissionException e) {
			throw e;
		}
		// The initial SCF must be a `RamlScfItem`, or the cast throws `ClassCastException`.
		RamlScfItem cs = (RamlScfItem) getModel().getInitialScf();
		RamlConfiguration ret = cs.copySource(); // get the initial configuration
		removeNodesWithMarker(cs.getRootNode().getNode());

		// When no items remain after the marker removal, no merge is done and `ret` stays the
		// plain copy of the initial configuration.
		if (cs.getRootNode().getAllItems().size() > 0) { // only if there are items to merge
			RamlNode left = cs.self().getNode();
			RamlNode right = source.getRootNode();
			ret.setRootNode(RamlMerger.getInstance().merge(left, right)); // merge the models
		}

		// Cleanup and migrations run on the merged result. The source is passed to the migrations
		// only so they can read which entries it links.
		cleanUpNodes(ret);
		applyMigrations(ret, source); // apply configuration migrations

		RamlMerger.cleanup(ret.getRootNode());

		currentConfig = ret;
		return ret;
	}

	/**
	 * Marks the matching nodes of one type with two markers and removes them when they have
	 * neither children nor attributes. It then hands off to `removeUnusedNodes` with the
	 * concurrent-mode model, which may be null.
	 */
	protected void cleanUpNodes(RamlConfiguration config) {
		boolean abort = abortRequested;
		List<RamlNode> nodes = config.getRootNode().findNodes(STRINGS[85]);
		for (RamlNode node : nodes) {
			if (STRINGS[83].equals(node.getType())) {
				node.setMarker(STRINGS[82]);
				node.setMarker(STRINGS[86]);

				// remove nodes that have no children and no attributes
				if (node.getChildren().size() == 0 && node.getAttributes().size() == 0) {
					config.getRootNode().getContainer().remove(node);
				}
			}
			
			if(abort)
				break;
		}
		removeUnusedNodes(config, (ConcurrentModeSettingsModel) getModel().getModel(STRINGS[84]));
	}

	/**
	 * Marks and, when empty, removes nodes of one type that carry a value, unless concurrent mode
	 * is on and the value is an allowed id. For example, with concurrent mode on and allowed ids
	 * {1, 3}, a node with value "3" is kept and one with "2" is marked.
	 */
	private void removeUnusedNodes(RamlConfiguration config, ConcurrentModeSettingsModel concurrentModeSettingsModel) {
		boolean abort = abortRequested;
		List<RamlNode> nodes = config.getRootNode().findNodes(STRINGS[68]);
		for (RamlNode node : nodes) {
			String val = node.getValue();
			if (StringUtil.hasValue(val) || abort) {
				// `Integer.parseInt` runs only when the model exists and concurrent mode is on,
				// because the earlier operands short-circuit; a non-numeric value then throws
				// `NumberFormatException`.
				if (STRINGS[65].equals(node.getType())) {
					// nodes whose id is allowed in concurrent mode are kept
					if ( 
							(concurrentModeSettingsModel == null || 
							!concurrentModeSettingsModel.isConcurrentMode() || 
							!concurrentModeSettingsModel.getAllowedIds().contains(Integer.parseInt(val))
							) || abort) {
						node.setMarker(STRINGS[66]);
						node.setMarker(STRINGS[67]);

						// remove nodes that have no children and no attributes
						if (node.getChildren().size() == 0 && node.getAttributes().size() == 0) {
							config.getRootNode().getContainer().remove(node);
						}
					}
				}
			}
			
			if(abort)
				break;
		}
	}

	/**
	 * Runs the matching-entry removal before the related-entry removal, both on the same target.
	 */
	protected void applyMigrations(RamlConfiguration target, RamlConfiguration source) {
		removeMatchingEntries(target, source);
		removeRelatedEntries(target, source);
	}

	/**
	 * Marks and removes the entries of the target configuration that are referenced by linked entries of the source
	 * configuration.
	 */
	protected void removeMatchingEntries(RamlConfiguration target, RamlConfiguration source) {
		
		boolean abort = abortRequested;
		
		// A source node counts as linked only if it has the required attributes, its flag
		// attribute does not parse as true, and the checked attribute's value contains the
		// expected substring. `Boolean.parseBoolean` is true only for "true", ignoring case.
		List<RamlNode> sourceNodes = source.getRootNode().findNodes(STRINGS[35]);
		List<String> linkedIds = new ArrayList<String>();

		// collect the ids of the linked entries in the source configuration
		for (RamlNode node : sourceNodes) {
			if (node.findAttribute(STRINGS[33]) != null
					&& !Boolean.parseBoolean(node.findAttribute(STRINGS[27]).getValue())
					&& node.findAttribute(STRINGS[29]) != null
					&& node.findAttribute(STRINGS[30]).getValue().indexOf(STRINGS[32]) > -1) {
				// Duplicate ids may be collected; this does not matter because the list is only
				// queried with `contains`.
				linkedIds.add(node.getAttributeValue(STRINGS[31]));
			}
			
			if(abort)
				break;
		}

		// mark the entries of the target configuration that refer to collected ids
		List<RamlNode> destNodes = target.getRootNode().findNodes(STRINGS[25]);
		for (RamlNode node : destNodes) {
			// A target node is marked only when both its type and its referencing attribute match
			// a collected id.
			if (STRINGS[28].equals(node.getType()) && linkedIds.contains(node.getAttributeValue(STRINGS[26]))) {
				node.setMarker(STRINGS[34]);
				// remove the entry if it has no children and no attributes
				if (node.getChildren().size() == 0 && node.getAttributes().size() == 0) {
					target.getRootNode().getContainer().remove(node);
				}
			}
			
			if(abort)
				break;
		}
	}

	/**
	 * Marks and removes the entries of the target configuration that relate to linked entries of the source
	 * configuration.
	 */
	protected void removeRelatedEntries(RamlConfiguration target, RamlConfiguration source) {
		
		boolean abort = abortRequested;
		// collect the ids of the linked entries in the source configuration
		List<RamlNode> sourceNodes = source.getRootNode().findNodes(STRINGS[46]);
		List<String> linkedIds = new ArrayList<String>();
		for (RamlNode node : sourceNodes) {
			if (node.findAttribute(STRINGS[42]) != null
					&& !Boolean.parseBoolean(node.findAttribute(STRINGS[39]).getValue())) {
				linkedIds.add(node.getAttributeValue(STRINGS[43]));
			}
			
			if(abort)
				break;
		}

		// mark the entries of the target configuration that refer to collected ids
		List<RamlNode> destNodes = target.getRootNode().findNodes(STRINGS[41]);
		for (RamlNode node : destNodes) {
			// Matching nodes receive two markers here instead of one.
			if (STRINGS[40].equals(node.getType()) && linkedIds.contains(node.getAttributeValue(STRINGS[45]))) {
				node.setMarker(STRINGS[44]);
				node.setMarker(STRINGS[38]);
				// remove the entry if it has no children and no attributes
				if (node.getChildren().size() == 0 && node.getAttributes().size() == 0) {
					target.getRootNode().getContainer().remove(node);
				}
			}
			
			if(abort)
				break;
		}
	}

	/**
	 * Resolves the configuration and adds an annotation with a single attribute to its root node
	 * before returning it.
	 */
	public RamlConfiguration getMarkedConfig() throws CommissionException {
		return addMarkerNode(resolveConfig());
	}

	private RamlConfiguration addMarkerNode(RamlConfiguration config) {
		RamlAnnotation annotation = new RamlAnnotation();
		annotation.setName(STRINGS[70]);
		annotation.addAttribute(new RamlAttribute(STRINGS[71], STRINGS[73]));
		config.getRootNode().addAnnotation(annotation);
		logger.debug(STRINGS[72] + annotation);
		return config;
	}

	/**
	 * Applies the model's state, casts the result to a `RamlScfItem` and returns its copied
	 * source; it is used when the session has no RAML item.
	 */
	private RamlConfiguration loadSavedConfig() throws Exception {
		return  ((RamlScfItem) getModel().applyModels()).copySource();
	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent event) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				boolean abort = abortRequested;
				for (SubController controller : subControllers) {
					for (ConnectionAwareController scr : (List<ConnectionAwareController>) (List) controller
							.getControllers()) {
						scr.onConnectionInterrupted();
						
						if(abort)
							break;
					}
					
					if(abort)
						break;
				}
			}
		});
		return true;
	}

	@Override
	public void connectionResumed() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				boolean abort = abortRequested;
				for (SubController controller : subControllers) {
					for (ConnectionAwareController scr : (List<ConnectionAwareController>) (List) controller
							.getControllers()) {
						scr.onConnectionResumed();
						
						if(abort)
							break;
					}
					
					if(abort)
						break;
				}
			}
		});
	}

	@Override
	public void connectionAborted() {}

	public CommissionSession getCommission() {
		return commission;
	}

	public CommissioningManager getContext() {
		return context;
	}

	/**
	 * The input list is not used; every registered sub-controller is returned.
	 */
	public List<SubController> filterSubControllers(List<CommissionSource> input) {
		return getSubControllers();
	}

	/**
	 * Takes the processing lock, which is released by `dispose` or `findConfig`, refreshes a model
	 * that has no sub-models, and resumes saving. It then loads the file, rebuilds the screens,
	 * and clears the SCF when the model is commissionable.
	 */
	public void loadFromFile(File readFrom) {
		ProcessingLock.lock();
		logger.debug(STRINGS[4] + readFrom);
		if (!getModel().hasModels()) {
			getModel().refresh();
		}
		saveSuspended = false;
		FeatureFlags.getInstance().addDataSaveStatusListener(this);
		loadDocument(readFrom);
		buildScreens();
		if (getModel().isCommissionable()) {
			getModel().clearScf();
		}
	}

	/**
	 * Tries the loads in order: a valid RAML document is applied as a configuration; otherwise the
	 * parsed DOM goes to the model; if neither ran (for example when `readFrom` is null), the
	 * model gets a null configuration. A set abort flag counts as not loaded, so the next fallback
	 * also runs.
	 */
	protected void loadDocument(File readFrom) {
		boolean abort = abortRequested;
		InputStream is = null;
		try {
			BaseCommissioningModel model = getModel();
			if (model != null) {
				Document doc = null;
				if (readFrom != null) {
					is = new FileInputStream(readFrom);
					doc = XmlUtils2.parseDocumentNamespaces(is, true);
				}
				boolean loaded = false;
				if (doc != null && RamlValidator.isValidDocument(doc)) {
					RamlConfiguration config = RamlValidator.loadConfiguration(readFrom, getBasePath());
					applyConfig(config);
					loaded = !abort;
				}
				if (!loaded && doc != null) {
					logger.debug(STRINGS[58]);
					model.loadDocument(doc);
					loaded = !abort;
				}
				if (!loaded) {
					logger.debug(STRINGS[53]);
					model.updateConfig((RamlConfiguration) null);
				}
			}
		} catch (IOException e) {
			logger.error(STRINGS[56], e);
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					logger.error(STRINGS[52], ex);
				}
			}
			logger.debug(STRINGS[54]);
			return;
		} catch (Throwable e) {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					logger.error(STRINGS[55], ex);
				}
			}
			throw e;
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				logger.error(STRINGS[57], e);
			}
		}
		logger.debug(STRINGS[54]);
	}

	/**
	 * Applies given configuration to the controller's model.
	 */
	public void applyConfig(RamlConfiguration config) {
		try {
			logger.debug(STRINGS[37] + config);
			BaseCommissioningModel model = getModel();
			if (model != null) {
				model.updateConfig(config);
			}
		} catch (Exception e) {
			logger.error(STRINGS[36], e);
		}
	}

	/**
	 * The result starts with no status. A null file is accepted only for `RECONFIGURATION`
	 * sessions. A file is checked in turn for readability, format version, file name and loadable
	 * configuration, and each failure returns that status at once; otherwise the model is
	 * commissioned.
	 */
	public CommissionResult importFile(File file) {
		CommissionResult commissionResult;
		logger.debug(STRINGS[20]);
		commissionResult = new CommissionResult(this, null, null); // initially unknown state
		try {
			Document doc = null;
			if (file != null) {
				commissionResult.setProperties(createFileInfo(file.getName()));
				try {
					RamlParser parser = RamlParser.getInstance();
					doc = parser.readDocument(file);
					RamlFile ramlFile = parser.loadFile(file);
					// For example, a file reporting format 2.0 is below 2.1 and is returned as
					// `INCORRECT_FORMAT` before the name check runs.
					if (ramlFile.getFormatVersion() < minimumFormatVersion) {
						commissionResult.setStatus(ValidationStatus.INCORRECT_FORMAT);
						logger.error(STRINGS[22] + file);
						return commissionResult;
					} else {
						if (!CommissionFileChecker.checkFileName(btsElementName, file)) {
							commissionResult.setStatus(ValidationStatus.INVALID);
							return commissionResult;
						}
					}
				} catch (Exception e) {
					commissionResult.setStatus(ValidationStatus.INCORRECT_FORMAT);
					logger.error(STRINGS[23] + file, e);
					return commissionResult;
				}
			} else {
				// in case of reconfiguration we do not use the actual file, just the current configuration
				if (!CommissionType.RECONFIGURATION.equals(getCommission().getType())) {
					commissionResult.setStatus(ValidationStatus.FILE_OPENING_FAILED);
					logger.error(STRINGS[18] + file);
					return commissionResult;
				}
			}
			if (doc != null && RamlValidator.isValidDocument(doc)) {
				RamlConfiguration config = RamlValidator.loadConfiguration(file, getBasePath());
				// When loading by base path yields nothing, loading is retried with the subclass
				// type name; if both fail, the result is `INVALID` and its properties are dropped.
				if (config == null) {
					config = RamlValidator.loadConfiguration(file, getTypeName());
				}
				if (config == null) {
					commissionResult.setStatus(ValidationStatus.INVALID);
					commissionResult.setProperties(null);
					logger.error(STRINGS[17] + file + STRINGS[19]);
					return commissionResult;
				}
				commissionResult.setStatus(ValidationStatus.VALID);
				getModel().commission(getCommission().getType(), config, commissionResult);
				
				if(!abortRequested)
					return commissionResult;
			}
			// Reached when there is no valid document, as on the reconfiguration path with a null
			// file, or when abort was requested; the model is then commissioned with a null
			// configuration and a `VALID` result.
			return createResult(null);
		} catch (Exception e) {
			commissionResult.setStatus(ValidationStatus.INVALID);
			commissionResult.setProperties(null);
			logger.error(STRINGS[24] + file + STRINGS[21], e);
			return commissionResult;
		}
	}

	/**
	 * A `LinkedHashMap` keeps insertion order, so the dialog lists its rows in the order they were
	 * put.
	 */
	private Map<String, String> createFileInfo(String fileName) {
		Map<String, String> dialogInfo = new LinkedHashMap<String, String>();
		dialogInfo.put(messages.translate(STRINGS[7]), fileName);
		return dialogInfo;
	}

	public abstract String getTypeName();
	
	/**
	 * Creates a commission result with VALID status and commissions the model with the given configuration.
	 * 
	 * @param config the configuration to commission, may be null
	 * @return CommissionResult with status=VALID
	 */
	public CommissionResult createResult(RamlConfiguration config) {
		CommissionResult result = new CommissionResult(this, ValidationStatus.VALID, null);
		if (ramlModel != null) {
			result.setSourceFile(new File(""));
		}
		getModel().commission(getCommission().getType(), config, result);
		return result;
	}

	@Override
	public SaveStatus reportSaveStatus() {
		SaveStatus saveStatus = new SaveStatus();
		if (commission.isEditable() && !saveSuspended && commission.isSaveRequired()) {
			saveStatus.setSavable(false);
			saveStatus.setMessage(new SaveStatusMessage(messages
					.translate(STRINGS[12])));
		}
		return saveStatus;
	}

	public List<TreeNode2> buildTreeNodes(CommissionContext context) {
		logger.debug(STRINGS[2]);
		List<TreeNode2> ret = new ArrayList<TreeNode2>();
		// With no model, for example after `dispose`, the returned list is empty.
		if (getModel() != null)
			ret.add(getModel().applyRaml(context));
		return ret;
	}

	public boolean isReportCreated() {
		return reportCreated;
	}

	public String getBasePath() {
		return context.getRamlName();
	}

	/**
	 * Does nothing until a report has been written. The target is `destPath`, a separator and a
	 * name built from the report file's name; an `IOException` is logged with both paths and
	 * rethrown.
	 */
	public void exportReport(String destPath) throws IOException {
		if (isReportCreated()) {
			try {
				FileUtils.copyFile(new File(destPath + File.separator + buildReportName(reportFile.getName())),
						reportFile);
			} catch (IOException e) {
				logger.error(STRINGS[47] + destPath + File.separator
						+ buildReportName(reportFile.getName()) + STRINGS[48] + reportFile.getAbsolutePath(), e);
				throw e;
			}
		}
	}

	/**
	 * Keeps the part of the name before the last occurrence of the separator literal and appends a
	 * fixed suffix from the table.
	 */
	private String buildReportName(String inName) {
		return inName.substring(0, inName.lastIndexOf("")) + STRINGS[6];
	}

	@Override
	public void onStateChanged(WizardEvent event) {
		if (event.getStep().getType() == 2
				|| event.getStep().getType() == 3) {
			saveSuspended = false;
		}

		super.onStateChanged(event);
	}

	// site type 37 is handled as a special site
	protected boolean isSpecialSite() {
		// The hardware model service is looked up on every call rather than cached.
		BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
				BTSHwModelService.class);
		return service.getSiteModel(SiteModel.class).getType() == 37;
	}

	public void clearCurrentConfig() {
		currentConfig = null;
	}

	/**
	 * Returns a positive code stored on the session unchanged. Otherwise it checks in turn:
	 * special site or no SCF entry gives 2, BTS id mismatch gives 3, key mismatch gives 7 and
	 * pending CCN processing gives 13. Each code is stored, so later calls return it without
	 * checking again; if no check fails, the stored value of zero or less is returned.
	 */
	public int getCommissioningState() {

		int code = ((CommissionData) commission).getResultCode();
		if (code > 0)
			return code; // keep reporting an already stored error

		if (isSpecialSite() || !getModel().hasScfEntry()) {
			int state = 2;
			((CommissionData) commission).setResultCode(state);
			logger.debug(STRINGS[60]);
			return state;
		}

		SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		String scfBtsId = scfReceiver.getBTSIDFromSCF();
		// A missing BTS id in the SCF is replaced by a fixed table value before the comparison.
		if (scfBtsId == null)
			scfBtsId = STRINGS[59];

		// For example, a model id that differs from the SCF id flags the mismatch on the session
		// and stores 3, so `isBlocked` is true from then on.
		if (!getBtsId().equals(scfBtsId)) {
			((CommissionData) commission).setBtsIdMismatch(true);
			int state = 3;
			((CommissionData) commission).setResultCode(state);
			logger.debug(STRINGS[63]);
			return state;
		}

		// check if the key of the current SCF entry matches the current BTS key
		String serial = FeatureFlags.getCurrentBtsKey();
		RamlConfiguration currentSCF = ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class))
				.getSCFEntry();
		// The key comparison is skipped when the receiver has no SCF entry.
		if( currentSCF != null && !currentSCF.getKey().equals(serial) ) {
			int state = 7;
			((CommissionData) commission).setResultCode(state);
			logger.debug(STRINGS[62]);
			return state;
		}
		if (isCCNBufferPending()) {
			int state = 13;
			((CommissionData) commission).setResultCode(state);
			logger.debug(STRINGS[61]);
			return state;
		}

		return code;
	}

	/**
	 * When the `ConfigurationChangeReceiver` service is missing, this returns true, which makes
	 * `getCommissioningState` store 13.
	 */
	private boolean isCCNBufferPending() {
		ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
				.getService(ConfigurationChangeReceiver.class);
		if (ccnReceiver != null)
			return !ccnReceiver.isCCNBufferProcessingComplete();
		// treated as pending when the service is not available
		return true;
	}

	/**
	 * True exactly when `getCommissioningState` yields a positive code, so calling it may store a
	 * new code on the session.
	 */
	public boolean isBlocked() {
		return getCommissioningState() > 0;
	}

	/**
	 * Stops listening for data-save changes; `start` and `loadFromFile` register the listener
	 * again and reset the flag.
	 */
	public void suspendSaving() {
		FeatureFlags.getInstance().removeDataSaveStatusListener(this);
		this.saveSuspended = true;
	}
	
	/**
	 * Only direct children are checked, not deeper ones. Matches are collected first and removed
	 * in one `removeAll`, so the list is not changed while it is being iterated.
	 */
	protected void removeNodesWithMarker(RamlNode node) {
		boolean abort = abortRequested;
		List<RamlNode> toRemove = new Vector<RamlNode>();
		for (RamlNode child : (List<RamlNode>) (List) node.getContainer().getItems()) {
			if (child.getName().indexOf(STRINGS[5]) >= 0) {
				toRemove.add(child);
			}
			
			if(abort)
				break;
		}
		if (toRemove.size() > 0) {
			node.getContainer().removeAll(toRemove);
		}
	}

	/**
	 * Writes a report only when the generated tree has children. The previous report file is
	 * deleted first, and the new one is marked for deletion at JVM exit. `reportCreated` becomes
	 * true only after a successful export and is reset to false on any failure.
	 */
	private void writeReport() {
		TreeNode2 rootNode = ReportGenerator.generate(CommissionContext.COMMISSIONING_REPORT_DATA, commission,
				((CommissionData) commission).getReportOptions()).build();
		if (rootNode.getChildren().length != 0) {
			clearReportFile();
			reportFile = new File(reportDirectory, buildReportFileName());
			// The stream is closed by try-with-resources whether the export succeeds or fails.
			try (FileOutputStream fileOut = new FileOutputStream(reportFile)) {

				TreeViewExporter.forFormat(0).export(fileOut, rootNode,
						messages.translate(STRINGS[50]));
				reportCreated = true;
				logger.debug(STRINGS[51] + reportFile.getAbsolutePath());
				reportFile.deleteOnExit();
			} catch (Exception e) {
				logger.error(STRINGS[49], e);
				reportCreated = false;
			}
		}
	}

	/**
	 * A failed delete is only logged; the old file is kept and `reportFile` is then replaced.
	 */
	private void clearReportFile() {
		if (reportFile != null && !reportFile.delete()) {
			logger.error(STRINGS[64]);
		}
	}

	/**
	 * Joins a translated prefix, the site base name or a translated default when the name is
	 * empty, a formatted date, and the current time in milliseconds, then adds a fixed suffix. The
	 * millisecond value makes names made in different milliseconds distinct.
	 */
	private String buildReportFileName() {
		StringBuilder reportFileName = new StringBuilder();

		reportFileName.append(messages.translate(STRINGS[16])).append("");

		String siteName = FeatureFlags.getSiteName();

		siteName = (siteName.isEmpty()) ? messages.translate(STRINGS[15]) : FileUtils.getBaseName(siteName);
		reportFileName.append(siteName).append("");
		reportFileName.append(new SimpleDateFormat(STRINGS[14]).format(new Date())).append("");
		reportFileName.append(new Date().getTime());
		reportFileName.append(STRINGS[13]);
		return reportFileName.toString();
	}

	/**
	 * Falls back to a fixed table value when there is no model or no BTS settings sub-model.
	 */
	protected String getBtsId() {
		BaseCommissioningModel model = getModel();
		if (model != null) {
			BTSSettingsModel bts = (BTSSettingsModel) model.getModel(STRINGS[0]);
			if (bts != null) {
				return bts.getId();
			}
		}
		return STRINGS[1];
	}

	/**
	 * The name starts one character after the translated marker position plus the length of a
	 * second translated text, and ends at the next separator or the end of the name. If the marker
	 * is absent, `indexOf` gives -1 and the start becomes that length.
	 */
	public String extractBtsName(RamlConfiguration config) {
		String name = config.getRootNode().getName();
		int start = name.indexOf(messages.translate(STRINGS[75]))
				+ messages.translate(STRINGS[74]).length() + 1;
		int stop = name.indexOf("", start);
		if (stop < 0)
			stop = name.length();
		return name.substring(start, stop);
	}

	/**
	 * Parses a file given as an argument and verifies whether it is a valid Raml file. If apply is true, also tries to
	 * update the model.
	 * 
	 * @param file the file with a raml configuration
	 * @param apply whether to apply the configuration or not (true to apply, false otherwise)
	 * @return a commission result containing a loaded raml file and status depending on whether the file is valid
	 * @throws CommissionException if the file cannot be loaded or the model update fails
	 */
	public CommissionResult loadFileAndApply(File file, boolean apply) throws CommissionException {
		CommissionResult result = parseFile(file);
		try {
			if (apply) {
				getModel().commission(getCommission().getType(), null, result);
			}
		} catch (CommissionException e) {
			throw e;
		}
		return result;
	}

	/**
	 * Checks in order: the file opens as a `RamlFile` (a failure throws `CommissionException`),
	 * format at least 2.1, exactly one section, and at least one non-abstract node whose version
	 * equals the current version. Each failed check after opening returns the result with its
	 * status at once.
	 */
	private CommissionResult parseFile(File file) throws CommissionException {
		
		boolean abort = abortRequested;
		// The result is created with the BTS element name and marked completed, with the file as
		// both source and target, before any check runs.
		CommissionResult commissionResult = new CommissionResult(TargetType.BTS_TARGET.getElementName());
		commissionResult.setSourceFile(file);
		commissionResult.setTargetFile(file);
		commissionResult.setCompleted(true);
		RamlFile ramlFile;
		try {
			ramlFile = new RamlFile(file);
		} catch (Exception e) {
			logger.error(STRINGS[9] + file, e);
			throw new CommissionException(STRINGS[8]);
		}
		try {
			if (ramlFile.getFormatVersion() < minimumFormatVersion) {
				commissionResult.setStatus(ValidationStatus.INCORRECT_FORMAT);
				return commissionResult;
			}
		} catch (Exception e) {
			throw e;
		}
		List<RamlSection> sections = ramlFile.getSections();
		try {
			if (sections.size() != 1) {
				commissionResult.setStatus(ValidationStatus.INVALID);
				return commissionResult;
			}
		} catch (Exception e) {
			throw e;
		}
		RamlSection section = sections.get(0);
		List<RamlNode> nodes = section.getNodes();
		List<RamlNode> validNodes = new ArrayList<RamlNode>();
		for (RamlNode node : nodes) {
			try {
				if (!RamlValidator.isAbstractNode(node)) {
					validNodes.add(node);
				}
			} catch (Exception e) {
				throw e;
			}
			
			if(abort)
				break;
		}
		try {
			if (validNodes.isEmpty()) {
				commissionResult.setStatus(ValidationStatus.INVALID);
				return commissionResult;
			}
		} catch (Exception e) {
			throw e;
		}

		String currentVersion = ConnectionInfo.getCurrentVersion();
		boolean migrating = false;
		try {
			// the file must have been created with the current version
			migrating = !currentVersion.equals(validNodes.get(0).getVersion());
		} catch (Exception e) {
			throw e;
		}
		try {
			// When the versions differ, both the file's version and the expected one are recorded,
			// so the caller can report the pair.
			if (migrating) {
				commissionResult.setStatus(ValidationStatus.VERSION_UNSUPPORTED);
				commissionResult.setUnsupportedVersion(validNodes.get(0).getVersion());
				commissionResult.setExpectedVersion(currentVersion);
				return commissionResult;
			}
		} catch (Exception e) {
			throw e;
		}
		commissionResult.setRamlFile(ramlFile);
		fillResult(commissionResult, section, validNodes);
		return commissionResult;
	}

	// Checks whether the nodes are consistent and fills the result object.
	private void fillResult(CommissionResult result, RamlSection section, List<RamlNode> nodes) {
		boolean abort = abortRequested;
		boolean multipleNode = false;
		boolean wrongIdType = false;
		boolean versionIsWrong = false;
		String currentVersion = ConnectionInfo.getCurrentVersion();
		String btsName = nodes.get(0).getName();
		String idType = RamlValidator.getNodeKey(nodes.get(0));
		List<String> nodeNames = new ArrayList<String>();
		nodeNames.add(btsName);
		if (nodes.size() > 1) {
			for (int i = 1; i < nodes.size(); i++) {
				checks: {
					if (!multipleNode && nodeNames.contains(nodes.get(i).getName())) {
						multipleNode = true;
						if(!abort)
							break checks;
					}
					
					if (!wrongIdType && !idType.equals(RamlValidator.getNodeKey(nodes.get(i)))) {
						wrongIdType = true;
						if(!abort)
							break checks;
					}
					if (!versionIsWrong && !currentVersion.equals(nodes.get(i).getVersion())) {
						versionIsWrong = true;
					}
				}
				// Names stop being collected once a duplicate has been found, so `nodeNames` then
				// holds only the names seen before it.
				if (!multipleNode && !RamlValidator.isAbstractNode(nodes.get(i))) {
					nodeNames.add(nodes.get(i).getName());// add node name to list
				}
				
				if(abort)
					break;
			}
		}
		// A duplicate, a key-type conflict and a version mismatch all end as `INVALID`; file info
		// is filled only for a consistent set.
		if (multipleNode || wrongIdType) {
			result.setStatus(ValidationStatus.INVALID);
		} else if (versionIsWrong) {
			result.setStatus(ValidationStatus.INVALID);
		} else {
			String sectionValue = section.getProperty(STRINGS[3]);
			fillFileInfo(result, sectionValue, nodes, btsName, idType, nodeNames);
			result.setStatus(ValidationStatus.VALID);
		}
	}

	/**
	 * The map is attached to the result before it is filled; rows keep their insertion order. With
	 * one name, the name row and the list row hold the same name. With several, the names are
	 * joined by newlines: [A, B, C] gives "A\nB\nC" and [A, B] gives "A\nB".
	 */
	private void fillFileInfo(CommissionResult result, String sectionValue, List<RamlNode> nodes, String btsName,
			String idType, List<String> nodeNames) {
		boolean abort = abortRequested;
		Map<String, String> fileInfo = new LinkedHashMap<String, String>();
		result.setProperties(fileInfo);

		fileInfo.put(messages.translate(STRINGS[78]), result.getSourceFile().getName());
		fileInfo.put(messages.translate(STRINGS[81]), nodes.get(0).getVersion());
		fileInfo.put(messages.translate(STRINGS[79]), sectionValue);
		fileInfo.put(messages.translate(STRINGS[80]), idType);
		StringBuffer sb = new StringBuffer();
		sb.append(btsName);
		if (nodeNames.size() == 1) {
			fileInfo.put(messages.translate(STRINGS[76]), btsName);
			if(!abort) {
				fileInfo.put(messages.translate(STRINGS[77]), sb.toString());
				return;
			}
		}
		if (nodeNames.size() > 1) {
			sb.append("\n");
			for (int i = 1; i < nodeNames.size() - 1; i++) {
				sb.append(nodeNames.get(i));
				sb.append("\n");
				
				if(abort)
					break;
			}
			sb.append(nodeNames.get(nodeNames.size() - 1));
		}
		fileInfo.put(messages.translate(STRINGS[77]), sb.toString());
	}

	@Override
	public CommissionSource getSource() {
		return getContext();
	}

}
