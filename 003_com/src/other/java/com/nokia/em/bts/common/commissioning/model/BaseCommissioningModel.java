/*
 * Coordinates a named, ordered set of commissioning models against an SCF configuration message.
 * Configuration entries arrive through update, commission or load, and the subclass hooks
 * createScfFrom and createRamlScf turn them into SCF and RAML messages. The RAML goes to models
 * that need a refresh, and the SCF goes to models that are pending. commission also checks the
 * configuration version against the BTS version, runs model and content validation, and records
 * the outcome in an ImportResult. currentScf, currentConfig and cachedScf are state shared by
 * these paths, and most loops end early once the static BaseModel.stop flag is set.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioning;
import com.nokia.em.bts.common.commissioning.core.CommissionCore;
import com.nokia.em.bts.common.commissioning.core.CommissioningHelper;
import com.nokia.em.bts.common.commissioning.model.validator.ConfigValidator;
import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EditItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD.SCFDConvertService;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.xml.XmlDomHelper;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.frameworks.raml.RamlUtils;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPage;
import com.nokia.em.sitemgr.gui.commission.pages.PageParams;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.ImportResult;
import com.nokia.em.sitemgr.services.commission.ReportDataProvider;
import com.nokia.em.sitemgr.services.commission.SCFCommissionEntry;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.state.ActiveState;
import com.nokia.em.sitemgr.services.state.PendingState;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public abstract class BaseCommissioningModel {

	private static final String sharedKeyA;
	private static final String sharedKeyB;
	/**
	 * Built from getClass(), so a subclass logs under its own class name rather than this base
	 * class.
	 */
	protected final Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Bundle of the runtime class, so every messages.getString key below is resolved against the
	 * subclass's translations.
	 */
	protected final MessageBundle messages = TranslatorFactory.get().get(this.getClass());
	/**
	 * Insertion-ordered, so every loop visits models in the order putModel first added them;
	 * putting an existing name again replaces the model but keeps its place.
	 */
	protected Map<String, CommissioningModel> models = new LinkedHashMap<String, CommissioningModel>();
	/**
	 * Entry the current SCF is built from; cleared by reset and replaced by update and commission.
	 */
	protected CopiedRamlEntry currentConfig;
	protected final AbstractCommissioning context;
	private final CommissionSession commissionService;
	/**
	 * Message the models are applied from; null makes refresh rebuild it from currentConfig, and
	 * commission ends by setting it back to null through enableAll.
	 */
	protected ScfMessage currentScf;
	/**
	 * When true, applyAll and the two-argument applyRaml stop at the first failing model instead
	 * of propagating its exception.
	 */
	private boolean ignoreErrors;
	/**
	 * Set during commission when the status is VERSION_INCORRECT, so the final status can be
	 * restored after validation changes it.
	 */
	private boolean versionMismatch = false;
	/**
	 * Lazily built default SCF; commission drops it, except on reconfiguration without a source,
	 * where it becomes the new currentScf.
	 */
	protected ScfMessage cachedScf;
	/**
	 * Handed out as the live map by getFlags, so callers share and change the same instance.
	 */
	protected Map<String, Boolean> flags;
	/**
	 * Table of 98 decoded texts addressed by index throughout the class for log text, element and
	 * attribute names, and bundle keys; every index used must stay below 98.
	 */
	private static final String[] strings;

	static {
		// Runs once at class load, so the table is filled before any instance method reads it.
		sharedKeyB = decode("");
		sharedKeyA = decode("");
		String[] decoded = new String[98];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode("");
		}
		strings = decoded;
	}

	/**
	 * Strings are stored XOR-encoded with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		// Works on a copy of the characters: each one is XORed with one of five fixed values
		// picked by its index modulo 5, so positions 0, 5 and 10 share a value. Because XOR with
		// the same value undoes itself, decoding a decoded string returns the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical instance, so equal decoded texts share one object.
		return new String(chars).intern();
	}

	/**
	 * The models map starts empty, so subclasses must register models through putModel before any
	 * apply, refresh or validation call has work to do.
	 */
	public BaseCommissioningModel(AbstractCommissioning context, CommissionSession service) {

		this.commissionService = service;
		this.context = context;
		ignoreErrors = false;
		flags = new HashMap<String, Boolean>();
	}

	/**
	 * Hook run last by prepareSite, after every model has been disposed and the site model
	 * rebuilt; it receives currentConfig as it stands at that moment.
	 */
	protected abstract void applyConfiguration(CopiedRamlEntry config);

	public CommissionMode getCommission() {
		return commissionService.getMode();
	}

	public CommissionSession getCommissionService() {
		return commissionService;
	}

	/**
	 * Editing is allowed only while the current state is neither ActiveState nor PendingState;
	 * createSiteModel applies the same test.
	 */
	public boolean isEditable() {
		StateService ss = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
		return !(ss.getCurrentState() instanceof ActiveState) && !(ss.getCurrentState() instanceof PendingState);
	}

	public void putModel(String name, CommissioningModel model) {
		models.put(name, model);
	}

	public CommissioningModel getModel(String name) {
		return models.get(name);
	}

	/**
	 * @return the active models
	 */
	public Collection<CounterCellRenderer> getEnabledModels() {
		// Collects active models in map order. The stop check comes after the add, so a stop still
		// includes the model just checked but returns a partial list.
		List<CounterCellRenderer> enabled = new ArrayList<CounterCellRenderer>();
		for (CommissioningModel model : models.values()) {
			if (model.isActive())
				enabled.add(model);

			if (BaseModel.stop)
				break;
		}
		return enabled;
	}

	/**
	 * we need to apply Raml and update all models with the SCF message content.
	 * 
	 * @param doc
	 *            SCF document
	 */
	public void load(Document doc) {
		// parseScf can be overridden. applyRaml receives a fresh message from createRamlScf, not
		// the parsed one.
		currentScf = parseScf(doc);
		applyScf(currentScf, (RamlCommissioningItem) createRamlScf());
	}

	/**
	 * Switches to the given configuration if it is not the current one and
	 * refreshes the models.
	 * 
	 * @param copiedRamlEntry
	 */
	public void update(CopiedRamlEntry copiedRamlEntry) {
		// A new entry clears both currentScf and currentConfig, so refresh rebuilds the SCF from
		// it. Passing the same entry again keeps the existing SCF. A null entry never counts as
		// current, so it always resets and leaves currentConfig null.
		if (!isCurrent(copiedRamlEntry)) {
			reset();
			currentConfig = copiedRamlEntry;
		}
		refresh();
	}

	/**
	 * If scf is null, use current config to create a new one. Apply the RAML
	 * to the models first, and then apply the scf to the models.
	 */
	public void refresh() {
		// After reset, createScfFrom receives null unless a configuration was set first.
		if (currentScf == null) {
			currentScf = createScfFrom(currentConfig);
		}
		// A RAML-based SCF serves as both the message and the RAML; any other SCF type gets a
		// separate RAML built from the current site parameters.
		RamlCommissioningItem raml = (RamlCommissioningItem) (currentScf instanceof RamlCommissioningItem ? currentScf
				: createRamlScf());
		applyScf(currentScf, raml);
	}

	public void applyScf(ScfMessage scf, RamlCommissioningItem raml) {
		applyRaml(raml);
		applyScfToModels(scf);
	}

	/**
	 * Applies the RAML SCF message to every model that needs a refresh.
	 * 
	 * @param raml
	 *            SCF as RAML parsed message
	 */
	public void applyRaml(RamlCommissioningItem raml) {
		// Only models flagged by clearModels take part. The flag is cleared even when applyRaml
		// throws, so a failing model is logged and is not retried on the next call.
		for (CommissioningModel model : models.values()) {
			if (model.needsRefresh()) {
				try {
					// Now commit into the model
					model.applyRaml(raml);
				}
				catch (Exception e) {
					logger.error(strings[93], e);
				}
				model.setNeedsRefresh(false);
			}

			if (BaseModel.stop)
				break;
		}
	}

	public void applyScfToModels(ScfMessage scf) {

		// Only pending models receive the SCF. Each of them is then marked not busy and dirty,
		// even after a failure. A failed model is given a null SCF, and an exception from that
		// second call propagates.
		for (CommissioningModel model : models.values()) {

			if (model.isPending())
			{
				try {
					// The file-edit model also gets its configuration tree selection updated once
					// its SCF has been applied.
					if (model instanceof RNWFileEditModel) {
						model.applyScf(scf);

						List<RamlElement> elements = null;

						// Element names are used only when editing is allowed and a received SCF
						// entry exists; otherwise null makes applyNodes select everything.
						// getCachedScf may build the default SCF at this point.
						if (isEditable() && hasScfEntry()) {
							elements = ((RamlCommissioningItem) getCachedScf()).getRoot().getModelRoot().getValues()
									.getNames();
						}

						applyNodes(((RNWFileEditModel) model).getConfiguration(), elements);
					} else {
						model.applyScf(scf);
					}
				}
				catch (Exception e) {
					model.applyScf(null);
					logger.error(strings[13] + model.toString(), e);
				}

				model.setBusy(false);
				model.setDirty(true);
			}

			if (BaseModel.stop)
				break;
		}
	}

	/**
	 * Recurses depth-first, so child nodes are marked before their parent. With a null list, every
	 * ConfigNode and every branch of each EditItem is selected. With a list, a ConfigNode stays
	 * selected unless its model root name equals an element name; for example, names {X} deselect
	 * node X and select node Y, and EditItem branches are left untouched. Any exception ends the
	 * marking silently, leaving a partial selection.
	 */
	private void applyNodes(ConfigNode node, List<RamlElement> configs) {
		try {
			for (Object obj : node.getNodes()) {
				if ((obj instanceof ConfigNode)) {
					ConfigNode cNode = (ConfigNode) obj;
					applyNodes(cNode, configs);
					if (configs == null) {
						cNode.setSelected(true);
						continue;
					}
					cNode.setSelected(true);
					for (RamlElement config : configs) {
						if (cNode.getModelRoot().getName().equals(config.getName())) {
							cNode.setSelected(false);
							break;
						}

						if (BaseModel.stop)
							break;
					}
				} else if ((obj instanceof EditItem)) {
					EditItem eItem = (EditItem) obj;
					List<RamlItem> items = eItem.getBranches();
					if (configs == null) {
						for (RamlItem item : items) {
							item.setSelected(true);

							if (BaseModel.stop)
								break;
						}
					}
				}

				if (BaseModel.stop)
					break;
			}
		}
		catch (Exception ignored) {
			// errors while marking the nodes are ignored
		}
	}

	public ScfMessage getDefaultScf() {
		// Builds a new message on every call, unlike getCachedScf.
		return createDefaultScf();
	}

	public void reset() {
		// Clearing both fields makes the next refresh rebuild the SCF from scratch.
		currentScf = null;
		currentConfig = null;
	}

	public ScfMessage createDefaultScf() {
		// Uses a fresh copy of the context parameters, so the result follows the current site
		// values.
		return createScfFrom(context.copyParams());
	}

	public ScfMessage getCachedScf() {
		// Built once and reused until commission drops it.
		if (cachedScf == null) {
			cachedScf = createDefaultScf();
		}
		return cachedScf;
	}

	/**
	 * Imports the given configuration into the commissioning models.
	 * 
	 * @param mode
	 *            commission mode
	 * @param configFile
	 *            config file
	 * @param result
	 *            Commission result
	 */
	public void commission(CommissionMode mode, CopiedRamlEntry configFile, ImportResult result) {
		logger.debug(strings[15]);
		CommissioningHelper.init();
		StateService ss = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
		// Pending state is read once here and reused for the rest of the run.
		boolean isPending = (ss.getCurrentState() instanceof PendingState);
		setVersionMismatch(false);
		currentConfig = configFile;
		// Reconfiguration ignores configFile's content and uses a copy of the context parameters;
		// configFile still supplies the path and version of the error added in the
		// VERSION_INCORRECT branch.
		if (CommissionMode.RECONFIGURATION.equals(mode)) {
			currentConfig = getReconfigurationConfig();
		}

		// Check the SCF version; if it is invalid or not supported just return.
		checkVersion(currentConfig, result);
		// Stays empty when there is no RAML, and later only a non-empty version is written to the
		// result.
		String configVersion = "";
		if (currentConfig != null && currentConfig.getRaml() != null) {
			configVersion = currentConfig.getRaml().getVersion();
		}

		// Returns before any model, SCF or cache is touched, reporting the BTS version as the
		// message and the configuration version as the version.
		if (result.getStatus().equals(CommissionStatus.INVALID) || result.getStatus().equals(CommissionStatus.VERSION_UNSUPPORTED)) {
			result.setMessage(ComponentFactory.getBtsVersion());
			result.setVersion(configVersion);
			return;
		}

		// An older but accepted version is converted, and it is flagged so the status can be put
		// back to VERSION_INCORRECT at the end. In pending state an error carrying the connection
		// address is also reported.
		if (result.getStatus().equals(CommissionStatus.VERSION_INCORRECT)) {
			if (isPending) {
				result.getReport().getErrors().add(createError(configFile,
						MessageFormat.format(messages.getString(strings[14]), ConnectionInfo.getAddress())));
			}
			convertScfd(currentConfig);
			setVersionMismatch(true);
		}
		// A source carried by the result is applied to the configuration first; in pending state
		// the configuration is then applied on its own.
		if (result.hasSource()) {
			RamlUtils.apply(result.getSource(), currentConfig);
		}
		if (isPending) {
			RamlUtils.apply(currentConfig);
		}
		cachedScf = null;
		// The cast on the following lines requires createScfFrom to return a
		// RamlCommissioningItem.
		currentScf = createScfFrom(currentConfig);
		// On reconfiguration without a source, the new SCF is also the cached one.
		if (CommissionMode.RECONFIGURATION.equals(mode) && !result.hasSource())
		{
			cachedScf = currentScf;
		}

		((RamlCommissioningItem) currentScf).setLabel(configVersion);

		// The active state is read now, after the configuration has been applied, rather than at
		// the start.
		boolean isActive = (ss.getCurrentState() instanceof ActiveState);
		// In pending or active state the configuration is registered to the
		// component factory.
		if ((isPending || isActive) && currentConfig != null) {
			// Only in pending or active state: the core is reset before the configuration is
			// registered with the component factory.
			CommissionCore.reset();
			ComponentFactory.registerConfig(currentConfig);
		}

		applyCommissionResult(result);
		if (!"".equals(configVersion)) {
			result.setVersion(configVersion);
		}

		// Taken after applyCommissionResult; CONTENT_INCORRECT still counts as accepted here, so
		// validation runs for it too.
		boolean statusAccepted = result.getStatus().equals(CommissionStatus.VALID)
				|| result.getStatus().equals(CommissionStatus.VERSION_INCORRECT)
				|| result.getStatus().equals(CommissionStatus.CONTENT_INCORRECT);
		logger.debug(strings[16]);
		// Order matters: the hook, refreshing the SCF, then prepareSite, which disposes and clears
		// all models before applyConfiguration. Any model not re-added in that hook is gone by the
		// time applyScf runs.
		onPrepare();
		((RamlCommissioningItem) currentScf).refreshAll();
		prepareSite();
		applyScf(currentScf, (RamlCommissioningItem) currentScf);
		// Value validation runs only when no BTS connection exists.
		if (!ConnectionInfo.isConnected()) 
		{
            validate(result);
		}
		// runValidation and checkContent may turn the status into CONTENT_INCORRECT.
		if (isPending || statusAccepted) {
			runValidation(result);
			checkContent(currentConfig, result);
		}
		// Example: a VERSION_INCORRECT import whose content check sets CONTENT_INCORRECT ends as
		// VERSION_INCORRECT again, while the content errors stay in the report.
		if (isVersionMismatch()) {
			if (statusAccepted) {
				result.setStatus(CommissionStatus.VERSION_INCORRECT);
			}
		}
		// Clears currentScf, so getScf returns null after commission and the next refresh rebuilds
		// from currentConfig.
		enableAll();
	}

	public Map<String, Boolean> getFlags() {
		return flags;
	}

	/**
	 * Hook called during commissioning before the SCF is refreshed.
	 */
	protected void onPrepare() {

	}

	/**
	 * Value validation.
	 * 
	 * @param result
	 */
	private void validate(ImportResult result) {
		// The cast requires currentScf to be a RamlDocument. Settings are checked only when
		// validation is enabled, but validateAll always runs.
		RamlDocument doc = (RamlDocument) currentScf;
		if (ComponentFactory.isValidationEnabled()) 
		{
			ConfigValidator.validateSettings(doc.getSettings(), result);
		}
		ConfigValidator.validateAll(result);
		if (result.getFailures().size() != 0) {
			// Any failure at all switches on concurrent mode.
			enableConcurrentMode();
		}
	}

	/**
	 * Enables concurrent mode when validation reported failures.
	 */
	private void enableConcurrentMode() {
		// Does nothing when no model is registered under that name or when it is of another type.
		CommissioningModel cm = getModel(strings[76]);

		if (cm != null && cm instanceof ConcurrentModeSettingsModel) {
			((ConcurrentModeSettingsModel) cm).setConcurrentEnabled(true);
		}
	}

	/**
	 * check parameter content if BTS id and SCF machine id match
	 * 
	 * @param configFile
	 * @param result
	 */
	protected void checkContent(CopiedRamlEntry configFile, ImportResult result) {
		logger.debug(strings[32]);
		// Each missing piece ends the check silently, leaving the status unchanged.
		if (configFile == null) {
			return;
		}
		List<RamlElement> ids = configFile.getRaml().getNodesNamed(messages.getString(strings[35]));
		if (ids.size() == 0) {
			return;
		}
		// Taking the first match requires at least one such node once the ids list is non-empty.
		RamlElement root = (RamlElement) configFile.getRaml().getNodesNamed(messages.getString(strings[34])).get(0);
		String scfRoot = root.getAttribute(strings[33]).getValue();
		List<RamlElement> modelIds = configFile.getRaml().getNodesNamed(strings[30]);
		if (modelIds.size() == 0) {
			return;
		}
		RamlElement model = (RamlElement) configFile.getRaml().getNodesNamed(strings[25]).get(0);
		if (model.getAttribute(strings[29]) == null) {
			return;
		}
		String modelId = model.getAttribute(strings[26]).getValue();

		// check if scf root matches the model id
		if (!scfRoot.equals(modelId)) {
			result.setStatus(CommissionStatus.CONTENT_INCORRECT);

			ValidationMessage message = createError(configFile,
					strings[27] + messages.getString(strings[37]) + strings[31]);
			message.setName(root.getName());
			message.setCategory(strings[28]);
			message.setDescription(messages.getString(strings[36]));
			result.getReport().getErrors().add(message);
		}
	}

	/**
	 * Check BTS machine ID to match the parameter id value.
	 * 
	 * @param configFile
	 * @param result
	 */
	protected void checkBtsContent(CopiedRamlEntry configFile, ImportResult result) {
		logger.debug(strings[21]);
		if (configFile == null) {
			return;
		}
		// Returns silently on a null or empty list.
		List<RamlElement> ids = configFile.getRaml().getNodesNamed(messages.getString(strings[20]));
		if (ids == null || ids.size() == 0) {
			return;
		}
		String cfgId = configFile.getRaml().getRootName();
		RamlElement idElement = (RamlElement) ids.get(0);

		// An absent attribute counts as an empty id, which then fails to match any non-empty root
		// name.
		String paramId = "";
		RamlAttribute idAttr = idElement.getAttribute(strings[17]);
		if (idAttr != null) {
			paramId = idAttr.getValue();
		}
		if (!paramId.equals(cfgId)) {
			// Requires the model under this name to be a BTSSettingsModel; its SCF BTS id and the
			// root name fill the message text.
			BTSSettingsModel mdl = (BTSSettingsModel) getModel(strings[19]);
			result.setStatus(CommissionStatus.CONTENT_INCORRECT);
			ValidationMessage message = new ValidationMessage(ValidationMessage.ValidationLevel.ERROR,
					ComponentText.formatMessage(strings[24], mdl.getScfBtsId(), cfgId), configFile.getPath(), "",
					configFile.getRaml().getVersion(), strings[23]);
			message.setName(idElement.getName());
			message.setCategory(strings[22]);
			message.setDescription(messages.getString(strings[18]));
			result.getReport().getErrors().add(message);
		}
	}

	public boolean hasModels() {
		return !models.isEmpty();
	}

	public void setVersionMismatch(boolean versionMismatch) {
		this.versionMismatch = versionMismatch;
	}

	public boolean isVersionMismatch() {
		return versionMismatch;
	}

	/**
	 * Apply import result to the SCF and store result
	 * 
	 * @param result
	 */
	protected void applyCommissionResult(ImportResult result) {
		((RamlCommissioningItem) currentScf).commissionElement(result);
		((RamlCommissioningItem) currentScf).setResult(result);
	}

	/**
	 * Checks whether the version of the configuration can be imported into the
	 * BTS version and sets the result status accordingly.
	 * 
	 * @param entry
	 * @param result
	 */
	protected void checkVersion(CopiedRamlEntry entry, ImportResult result) {
		// Decisions in order: an unsupported version, an unparsable version (INVALID), a newer SCF
		// major or an equal major where only the SCF has a suffix (VERSION_UNSUPPORTED), an older
		// SCF major (VERSION_UNSUPPORTED below the bundle minimum, otherwise VERSION_INCORRECT),
		// and finally a differing build. Example: SCF 3.0 build 5 against BTS 3.0 build 7 gives
		// VERSION_INCORRECT, and equal builds leave the status as it was.
		logger.debug(strings[84]);
		if (!isSupportedVersion(entry)) {
			result.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
			result.getReport().getErrors().add(createError(entry, strings[89]));
			return;
		}
		boolean scfSuffixed;
		Double scfMajor;
		boolean btsSuffixed;
		Double btsMajor;
		int scfBuild;
		int btsBuild;
		try {
			String[] scfParts = entry.getRaml().getVersion().split("");
			String[] btsParts = ComponentFactory.getBtsVersion().split("");
			scfSuffixed = hasVersionSuffix(scfParts[0]);
			scfMajor = Double.parseDouble(scfParts[0].replaceAll(strings[78], ""));
			btsSuffixed = hasVersionSuffix(btsParts[0]);
			btsMajor = Double.parseDouble(btsParts[0].replaceAll(strings[79], ""));
			// The build comes from the last part only when there is more than one part; otherwise
			// it counts as 0 on both sides.
			scfBuild = scfParts.length > 1 ? Integer.parseInt(scfParts[scfParts.length - 1].replaceAll(strings[85], ""))
					: 0;
			btsBuild = btsParts.length > 1 ? Integer.parseInt(btsParts[btsParts.length - 1].replaceAll(strings[80], ""))
					: 0;
		}
		catch (Exception e) {
			logger.error(strings[90] + ComponentFactory.getBtsVersion());
			logger.error(strings[81] + entry.getRaml().getVersion());
			logger.error(strings[82], e);
			result.setStatus(CommissionStatus.INVALID);
			result.getReport().getErrors().add(createError(entry, strings[91] + e.getMessage()));
			return;
		}
		// Boxed Double.equals compares the values here, so 3.0 equals 3.0.
		if (btsMajor < scfMajor || (btsMajor.equals(scfMajor) && !btsSuffixed && scfSuffixed)) {
			logger.debug(strings[87] + scfMajor);
			result.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
			result.getReport().getErrors().add(createError(entry, strings[83]));
			return;
		}
		if (scfMajor < btsMajor) {
			if (scfMajor < Double.parseDouble(messages.getString(strings[77]))) {
				logger.debug(strings[88] + scfMajor);
				result.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
				result.getReport().getErrors().add(createError(entry, strings[86]));
				return;
			}
			result.setStatus(CommissionStatus.VERSION_INCORRECT);
			return;
		}
		if (scfBuild != btsBuild) {
			result.setStatus(CommissionStatus.VERSION_INCORRECT);
		}
	}

	private boolean hasVersionSuffix(String version) {
		// A null version has no suffix.
		if (version != null) {
			return version.endsWith("");
		}
		return false;
	}

	/**
	 * execute a convert
	 * 
	 * @param entry
	 */
	protected void convertScfd(CopiedRamlEntry entry) {
		((SCFDConvertService) PoseidonRuntime.getInstance().getService(SCFDConvertService.class)).startConvert(entry);
	}

	/**
	 * Builds a text from the configuration version and the BTS version.
	 * 
	 * @param entry
	 * @return
	 */
	protected String buildIdentifier(CopiedRamlEntry entry) {
		// Both versions are normalised with the same kind of pattern removal before being joined
		// with bundle and separator text.
		String cfgversion = entry.getText().replaceAll(strings[51], "");
		String btsVersion = ComponentFactory.getBtsVersion().replaceAll(strings[52], "");
		return messages.getString(strings[54]) + strings[53] + cfgversion + btsVersion + strings[55];
	}

	/**
	 * Generate an instance of ValidationMessage
	 * 
	 * @param entry
	 * @param string
	 * @return
	 */
	private ValidationMessage createError(CopiedRamlEntry entry, String string) {

		// The error uses the entry's path and RAML version, so the entry and its RAML must be
		// non-null.
		return new ValidationMessage(ValidationMessage.ValidationLevel.ERROR, string, entry.getPath(), "",
				entry.getRaml().getVersion(), strings[97]);
	}

	/**
	 * check importing version supported or not
	 * 
	 * @param entry
	 * @return
	 */
	private boolean isSupportedVersion(CopiedRamlEntry entry) {
		String btsVersion = ConnectionInfo.getAddress();
		String raml_version = entry.getRaml().getVersion();
		// A configuration without a RAML version is unsupported.
		if (raml_version == null) {
			return false;
		}
		raml_version = raml_version.replaceAll(strings[57], "");
		btsVersion = btsVersion.replaceAll(strings[56], "");
		// Both sides are normalised first, then must match exactly or through versionsCompatible.
		return raml_version.equals(btsVersion) || versionsCompatible(raml_version, btsVersion);
	}

	/**
	 * Check if the SCF-version is compatible with the BTS version.
	 * 
	 * @param scfVersion
	 *            Version of the SCF
	 * @param btsVersion
	 *            Version of the BTS
	 * @return true: compatible versions, false otherwise
	 */
	private boolean versionsCompatible(String scfVersion, String btsVersion) {
		// A trailing 'A' is ignored first, so "5A" and "5" are compatible. The fixed pairs below
		// only map an SCF value to BTS values, so swapping the arguments can change the answer.
		if (stripSuffix(scfVersion).equals(stripSuffix(btsVersion))) {
			return true;
		}
		if ((strings[63].equals(scfVersion) && (strings[67].equals(btsVersion) || strings[59].equals(btsVersion) || strings[58]
				.equals(btsVersion)))
				|| (strings[74].equals(scfVersion) && (strings[75].equals(btsVersion) || strings[69]
						.equals(btsVersion)))) {
			return true;
		}
		if (strings[70].equals(scfVersion) && (strings[64].equals(btsVersion) || strings[68].equals(btsVersion))) {
			return true;
		}
		if (strings[66].equals(scfVersion) && strings[73].equals(btsVersion)) {
			return true;
		}
		if (strings[72].equals(scfVersion) && (strings[60].equals(btsVersion) || strings[71].equals(btsVersion))) {
			return true;
		}
		if (strings[61].equals(scfVersion) && (strings[62].equals(btsVersion) || strings[65].equals(btsVersion))) {
			return true;
		}
		return false;

	}

	/**
	 * Removes a trailing 'A' from the version.
	 * 
	 * @param version
	 * @return
	 */
	private static String stripSuffix(String version) {
		// Requires a non-empty version, because charAt(length - 1) fails on an empty string. Only
		// one uppercase 'A' is removed.
		int length = version.length();
		if (version.charAt(length - 1) == 'A') {
			return version.substring(0, length - 1);
		}
		return version;
	}

	protected void runValidation(ImportResult importResult) {
		// The stop flag is read once here, so a stop set during validation is not seen.
		boolean terminate = BaseModel.stop;
		logger.debug(strings[7]);
		List<ValidationMessage> errors = new ArrayList<ValidationMessage>();
		for (CounterCellRenderer model : getEnabledModels()) {
			boolean ok = false;
			try {
				// A thrown exception leaves ok false and adds a generic message with a bundle
				// description and fix.
				ok = model.process(currentScf.getPayload(), errors);
			}
			catch (Exception e) {
				logger.error(strings[10] + model.getClass().getSimpleName() + strings[11], e);
				ValidationMessage msg = ValidationMessage.create();
				msg.setDescription(messages.getString(strings[9]));
				msg.setName("");
				msg.setCategory("");
				msg.setFix(messages.getString(strings[8]));
				errors.add(msg);
			}
			// A failing model's messages are stamped with the payload and moved to the report.
			// Messages from a model that returns true stay in the list and are reported with the
			// next failing model, if there is one.
			if (ok == false) {
				for (ValidationMessage message : errors) {
					message.setSource(currentScf.getPayload());

					if (terminate)
						break;
				}
				importResult.getReport().getErrors().addAll(errors);
				errors.clear();
			}

			if (terminate)
				break;
		}

		// Any error in the report, including ones added earlier in commission, turns the status
		// into CONTENT_INCORRECT unless it is VERSION_INCORRECT.
		if (!importResult.getStatus().equals(CommissionStatus.VERSION_INCORRECT)
				&& importResult.getReport().getErrors().size() > 0) {
			importResult.setStatus(CommissionStatus.CONTENT_INCORRECT);
		}
		logger.debug(strings[12] + importResult.getStatus() + "\n" + importResult.getReport());
	}

	public void prepareSite() {
		// Order: dispose and drop all models, rebuild the site model, then let the subclass
		// rebuild from currentConfig.
		clearScf();
		createSiteModel();
		applyConfiguration(currentConfig);
	}

	protected void destroySiteModel() {
		BTSHwModelService bmService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		// Destroys only when an editable site model exists.
		if (bmService.getEditableSiteModel(SiteModel.class, strings[6]) != null) {
			bmService.destroyEditableSiteModel(strings[5]);
		}
	}

	protected void createSiteModel() {
		destroySiteModel();
		BTSHwModelService bmService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		StateService ss = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
		// In active or pending state no editable site model exists afterwards, because the old one
		// was destroyed first.
		if (!(ss.getCurrentState() instanceof ActiveState) && !(ss.getCurrentState() instanceof PendingState)) {
			bmService.createCleanEditableSiteModel(strings[92]);
		}
	}

	/**
	 * Check if document is having current match.
	 * 
	 * @param doc
	 * @return
	 */
	public boolean matchesDocument(Document doc) {
		boolean result = false;
		// The root element name must equal a bundle text. Then the text of the first element with
		// a given tag must be among the supported roots.
		String name = doc.getDocumentElement().getNodeName();
		if (name.equals(messages.getString(strings[2]))) {
			String model = XmlDomHelper.getTextValue(doc.getElementsByTagName(strings[1]).item(0), strings[4], true);
			result = getSupportedRoots().contains(model);
			if (!result) {
				logger.debug(strings[3] + model);
			}
		} else {
			logger.debug(strings[0] + name);
		}
		return result;
	}

	protected List<String> getSupportedRoots() {
		// The base list is empty, so a document can match only when a subclass overrides this
		// method.
		return new ArrayList<String>();
	}

	public boolean isCurrent(CopiedRamlEntry entry) {
		if (currentConfig == null || entry == null) {
			return false;
		}

		// Equality follows CopiedRamlEntry.equals.
		return currentConfig.equals(entry);
	}

	public TreeElement buildTree(CommissionContext context) {
		boolean terminate = BaseModel.stop;
		// The models' tree nodes are gathered in map order under one root; null nodes are skipped,
		// and each node is attached to the report provider before it is added.
		TreeNode tree = new TreeNode(messages.getString(strings[94]), false,
				0, new ImageIcon());
		for (CommissioningModel model : models.values()) {
			for (TreeElement node : model.buildTreeNodes(context)) {
				if (node != null) {
					ReportDataProvider.attachNode(node);
					tree.addChild(node);
				}

				if (terminate)
					break;
			}

			if (terminate)
				break;
		}
		return tree;
	}

	/**
	 * Write the parameters to SCF message.
	 * 
	 * @return
	 */
	public abstract ScfMessage createScfFrom(CopiedRamlEntry context);

	/**
	 * Parse xml document based SCF message
	 * 
	 * @param doc
	 *            SCF message
	 * @return SCF document in symbolic value
	 */
	public ScfMessage parseScf(Document doc) {
		// Without an override, load passes a null SCF to applyScfToModels.
		return null;
	}

	/**
	 * create a new related SCF raml document based on site current parameter
	 * 
	 * @return
	 */
	public abstract ScfMessage createRamlScf();

	/**
	 * Marks all models as busy and in need of a refresh.
	 */
	public void clearModels() {
		// Marks the models busy and flags them for refresh, so the next applyRaml reapplies them;
		// busy is cleared only for pending models in applyScfToModels.
		boolean terminate = BaseModel.stop;
		for (CommissioningModel model : models.values()) {
			model.setBusy(true);
			model.setNeedsRefresh(true);

			if (terminate)
				break;
		}
	}

	public void clearScf() {
		boolean terminate = BaseModel.stop;
		if (models != null) {
			for (CommissioningModel model : models.values()) {
				// When the stop flag is set, only the first model is disposed, but the map is
				// still cleared afterwards.
				model.dispose();

				if (terminate)
					break;
			}
		} else {
			return;
		}
		models.clear();
	}

	/**
	 * Drops the current SCF message.
	 */
	public void enableAll() {
		// The next refresh rebuilds the SCF from currentConfig.
		currentScf = null;
	}

	public ScfMessage applyAll() throws Exception {
		boolean terminate = BaseModel.stop;
		// Every model commits into one fresh RAML message in map order.
		ScfMessage raml = createRamlScf();
		for (CommissioningModel model : models.values()) {
			try {
				model.commit(raml);
			}
			catch (Exception e) {
				// With ignoreErrors set, the first failure is logged, the flag is reset, and the
				// partly filled RAML is returned while the remaining models are skipped; otherwise
				// the exception propagates.
				if (isIgnoreErrors()) {
					logger.error(strings[96] + model + strings[95], e);
					setIgnoreErrors(false);
					return raml;
				} else {
					throw e;
				}
			}

			if (terminate)
				break;
		}
		return raml;
	}

	/**
	 * If true, errors of the models are logged instead of thrown.
	 */
	public boolean isIgnoreErrors() {
		return ignoreErrors;
	}

	public void setIgnoreErrors(boolean ignoreErrors) {
		this.ignoreErrors = ignoreErrors;
	}

	public boolean hasScfEntry() {
		// True when the SCF receiver service currently holds an entry.
		return ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).getSCFEntry() != null;
	}

	public CopiedRamlEntry getReconfigurationConfig() {
		// Can be overridden; commission uses it in place of the imported file on reconfiguration.
		return context.copyParams();
	}

	public ScfMessage getScf() {
		return currentScf;
	}

	/**
	 * @param raml
	 * @param matchingNode
	 * @throws Exception
	 */
	protected void applyRaml(RamlCommissioningItem raml, RamlCommissioningItem matchingNode) throws Exception {
		boolean terminate = BaseModel.stop;
		// Logs hash codes and node structure before and after the commit to trace changes. The
		// casts require matchingNode to be a ConfigNode.
		logger.debug(strings[39] + matchingNode.getModelRoot().getValues().hashCode()
				+ strings[50]
				+ raml.getFirstNode().getModelRoot().getValues().hashCode());
		logger.debug(strings[41] + describeNode((ConfigNode) matchingNode));
		logger.debug(strings[40] + describeNode(raml.getFirstNode()));
		logger.debug(strings[44]
				+ describeNodeNames(raml.getModelRoot().getValues().getNames()));
		for (CommissioningModel model : models.values()) {
			try {
				logger.debug(strings[48] + model.getClass());
				model.commitRaml(raml);
			}
			catch (Exception x) {
				// With ignoreErrors set, a failure is logged at debug level and ends the loop
				// without resetting the flag; otherwise it is logged as an error and rethrown.
				if (isIgnoreErrors()) {
					logger.debug(strings[43] + model + strings[45], x);
					break;
				} else {
					logger.error(strings[46] + model + strings[38], x);
					throw x;
				}

			}

			if (terminate)
				break;
		}
		logger.debug(strings[47] + describeNode((ConfigNode) matchingNode));
		logger.debug(strings[42] + describeNode(raml.getFirstNode()));
		logger.debug(strings[49] + describeNodeNames(matchingNode.getModelRoot().getValues().getNames()));

	}

	protected String describeNode(ConfigNode node) {
		// Recurses depth-first, writing each node's name before its children's; each call reads
		// the stop flag on its own.
		boolean terminate = BaseModel.stop;
		StringBuilder sb = new StringBuilder();
		sb.append(node.getName());
		sb.append(""); //$NON-NLS-1$
		for (ConfigNode child : node.getChildren()) {
			sb.append(describeNode(child));

			if (terminate)
				break;
		}
		sb.append(""); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Convert names to a text
	 * 
	 * @param names
	 * @return
	 */
	protected String describeNodeNames(List names) {
		boolean terminate = BaseModel.stop;
		StringBuilder sb = new StringBuilder();

		// A separator goes between names but not after the last; the raw list must hold
		// RamlElement objects.
		for (int i = 0; i < names.size(); i++) {
			sb.append(((RamlElement) names.get(i)).getName());
			if (i + 1 != names.size()) {
				sb.append(""); //$NON-NLS-1$
			}

			if (terminate)
				break;
		}

		return sb.toString();
	}

	/**
	 * Passes the parameters to the commission page, if there is one.
	 * 
	 * @param cp
	 */
	public void setCommissionPage(PageParams cp) {
		CommissionPage page = findPage();
		// Does nothing when no commission page is found.
		if (page != null) {
			page.setParams(cp);
		}
	}

	/**
	 * Finds the commission page among the items of the SCF commission entries.
	 * 
	 * @return
	 */
	private CommissionPage findPage() {
		boolean terminate = BaseModel.stop;
		// Returns the first CommissionPage in the first SCF commission entry that has one, in the
		// order the service lists its entries.
		for (Object object : this.getCommissionService().getEntries()) {
			if (object instanceof SCFCommissionEntry) {

				for (Object item : ((SCFCommissionEntry) object).getItems()) {
					if (item instanceof CommissionPage) {
						return (CommissionPage) item;

					}

					if (terminate)
						break;
				}

			}

			if (terminate)
				break;
		}
		return null;
	}

}
