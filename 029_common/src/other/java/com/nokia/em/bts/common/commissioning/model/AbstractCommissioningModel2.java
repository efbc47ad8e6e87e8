package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioner;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.commissioning.core.CommissioningSession;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.scf.CommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.CommissionContextHolder;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlAttribute;
import com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD.SCFDConvertService;
import com.nokia.em.bts.common.component.xml.XmlUtils;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionReport;
import com.nokia.em.sitemgr.services.commission.CommissionService;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.CommissionTreeUtil;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.sitemgr.services.state.MaintenanceState;
import com.nokia.em.sitemgr.services.state.OfflineState;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPage;
import com.nokia.em.sitemgr.gui.commission.pages.PageRequest;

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

/**
 * Base class for every commissioning model. Provides various default implementations for the
 * commissioning lifecycle and state control.
 */
public abstract class AbstractCommissioningModel2 {
	protected final Logger logger;
	protected final Translator messages;

	protected Map<String, SettingsModel> sections;

	protected RamlContext currentFrame;
	protected final AbstractCommissioner coreModel;
	private final CommissionService commissionService;

	protected CommissioningItem scfModel;
	private boolean retrying;

	/** Indicates whether the commissioned frame needed an SCFD conversion
	 * because of an incorrect version.
	 */
	private boolean concurrent = false;

	/** Holds cached SCF model.
	 */
	protected CommissioningItem cachedScfModel;

	/** Holds status flags.
	 */
	protected Map<String, Boolean> flags;

	private static final String[] strings;

	// strings are stored XOR-masked and unmasked once on class load
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			strings[n] = decode(encoded[n]);
	}

	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 83;
				break;
			case 2:
				mask = 1;
				break;
			case 3:
				mask = 110;
				break;
			default:
				mask = 43;
				break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}

	/** Constructs controller instance.
	 *
	 * @param coreModel Core commissioning model.
	 * @param commissionService Common commission service instance.
	 */
	public AbstractCommissioningModel2(AbstractCommissioner coreModel,
			CommissionService commissionService) {
		logger = Logger.getLogger(getClass());
		messages = TranslatorFactory.getInstance().getTranslator(getClass());
		sections = new LinkedHashMap<String, SettingsModel>();

		this.commissionService = commissionService;
		this.coreModel = coreModel;
		retrying = false;

		flags = new HashMap<String, Boolean>();
	}

	/** Sets specified frame into this model.
	 *
	 * @param frame Frame to set.
	 */
	protected abstract void applyFrame(RamlContext frame);

	/** Returns mode of the used commission service.
	 *
	 * @return Commission mode.
	 */
	public CommissionMode getCommissionMode() {
		return this.commissionService.getMode();
	}

	/** Returns used commission service.
	 *
	 * @return Commission service instance.
	 */
	public CommissionService getCommissionServiceRef() {
		return this.commissionService;
	}

	/** Checks whether current state is not Maintenance or Offline.
	 *
	 * @return True if current state is not Maintenance or Offline.
	 */
	public boolean isNotInSpecialState() {
		StateContext stateContext = (StateContext) PoseidonRuntime
				.getInstance()
				.getService(StateContext.class);
		return !(stateContext.getCurrentState() instanceof MaintenanceState)
				&& !(stateContext.getCurrentState() instanceof OfflineState);
	}

	/** Inserts settings model into list of sections.
	 *
	 * @param key Object key.
	 * @param model Setting model to add.
	 */
	public void putSection(String key, SettingsModel model) {
		this.sections.put(key, model);
	}

	/** Returns settings model by its key.
	 *
	 * @param key Settings model key.
	 * @return Found settings model or null.
	 */
	public SettingsModel getSection(String key) {
		return this.sections.get(key);
	}

	/** Returns collection of settings models which are marked dirty.
	 *
	 * @return Collection of settings models.
	 */
	public Collection<ItemValidator> getActiveSections() {
		boolean flowControl = ModelFlags.breakLoops;

		List<ItemValidator> sections = new ArrayList<ItemValidator>();
		for (SettingsModel model : this.sections.values()) {
			if (model.isDirty())
				sections.add(model);

			if (flowControl) break;
		}

		return sections;
	}

	/** Applies SCF document to existing UI elements.
	 *
	 * @param document Configuration document.
	 */
	public void applyDocument(Document document) {
		this.scfModel = parseDocumentItem(document);
		applyScfModel(this.scfModel, (RamlCommissionItem) createBaseScfModel());
	}

	/** Sets specified frame in this model. Clears any previous
	 * information which was used to create current frame.
	 *
	 * @param frame Commission frame instance.
	 */
	public void updateFrame(RamlContext frame) {
		if (!this.isSameFrame(frame)) {
			reset();
			this.currentFrame = frame;
		}

		// always refresh the scf model
		refreshScfModel();
	}

	/** Creates the SCF model from the current frame if it is missing
	 * and applies it to the model.
	 */
	public void refreshScfModel() {
		if (this.scfModel == null)
			this.scfModel = createScfModel(this.currentFrame);

		RamlCommissionItem settings = (RamlCommissionItem) (this.scfModel instanceof RamlCommissionItem ? this.scfModel
				: createBaseScfModel());
		applyScfModel(this.scfModel, settings);
	}

	/** Apply specified SCF model to existing model sections.
	 *
	 * @param item Model to set in UI elements.
	 * @param settings Settings to apply first.
	 */
	public void applyScfModel(CommissioningItem item, RamlCommissionItem settings) {
		// apply new settings instead of existing
		applySettings(settings);

		applyToSections(item);
	}

	/** Applies settings to all enabled sections in list.
	 *
	 * @param settings New settings to use.
	 */
	public void applySettings(RamlCommissionItem settings) {
		boolean flowControl = ModelFlags.breakLoops;

		for (SettingsModel section : this.sections.values()) {
			if (section.isEnabledForApply()) {
				try {
					section.apply(settings);
				} catch (Exception e) {
					this.logger.error(strings[31], e);
				}

				section.setDirty(false);
			}

			if (flowControl) break;
		}
	}

	/** Applies item to all sections that are ready for it. A section
	 * that fails to apply gets a null item. Every processed section
	 * is disabled and marked as edited afterwards.
	 *
	 * @param item Item to apply.
	 */
	public void applyToSections(CommissioningItem item) {
		boolean flowControl = ModelFlags.breakLoops;

		for (SettingsModel section : this.sections.values()) {
			if (section.isReadyForApply()) {
				try {
					if (section instanceof RNWFileEditModel) {
						// apply and sync with scf
						section.apply(item);

						List<RamlDocument> scfFiles = null;
						if (isNotInSpecialState() && hasScfEntry()) {
							scfFiles = ((RamlCommissionItem) getCachedScfModel()).getRootNode()
									.getRamlObject().getOwner().getObjects();
						}

						syncFolderEntries(((RNWFileEditModel) section).getFolderNode(),
								scfFiles);
					} else {
						section.apply(item);
					}
				} catch (Exception e) {
					section.apply((CommissioningItem) null);

					logger.error(strings[18]
							+ section.toString(), e);
				}

				section.setEnabled(false);
				section.setEdited(true);
			}

			if (flowControl) break;
		}
	}

	/** Synchronizes hidden state of nodes with given scf files.
	 * Each child node is hidden and only shown again if an scf file with
	 * the same full name exists. Without scf files, attributes of items are hidden too.
	 *
	 * @param root Node to process.
	 * @param scfFiles List of RamlDocuments whose names are used to find out what nodes to show.
	 */
	private void syncFolderEntries(RamlNode root, List<RamlDocument> scfFiles) {
		boolean flowControl = ModelFlags.breakLoops;

		try {
			for (Object element : root.getChildren()) {
				if (element instanceof RamlNode) {
					RamlNode node = (RamlNode) element;

					syncFolderEntries(node, scfFiles);

					if (scfFiles == null) {
						node.setHidden(true);
					} else {
						node.setHidden(true);
						for (RamlDocument exScfFile : scfFiles) {
							if (node.getRamlObject().getFullName().equals(exScfFile.getFullName())) {
								node.setHidden(false);
								break;
							}

							if (flowControl) break;
						}
					}
				} else if (element instanceof RamlItem) {
					RamlItem item = (RamlItem) element;
					List<RamlAttribute> attributes = item.getAttributes();

					// hide if there are no scf files
					if (scfFiles == null) {
						for (RamlAttribute attribute : attributes) {
							attribute.setHidden(true);

							if (flowControl) break;
						}
					}
				}

				if (flowControl) break;
			}
		} catch (Exception e) {
			// entries that cannot be synchronized are left unchanged
		}
	}

	public CommissioningItem getDefaultScfModel() {
		return createDefaultScf();
	}

	/** Removes all references to previously used item.
	 */
	public void reset() {
		this.scfModel = null;
		this.currentFrame = null;
	}

	/** Creates default model from the frame of the core model.
	 *
	 * @return Scf model based on core.
	 */
	public CommissioningItem createDefaultScf() {
		return createScfModel(this.coreModel.getSection());
	}

	/** Returns cached scf model, creating the default one on first use.
	 *
	 * @return Cached model item.
	 */
	public CommissioningItem getCachedScfModel() {
		if (this.cachedScfModel == null)
			this.cachedScfModel = createDefaultScf();

		return this.cachedScfModel;
	}

	/** Checks the version of the given frame, creates the scf model from it
	 * and fills the report with the results.
	 *
	 * @param mode Commission mode.
	 * @param frame Incoming frame.
	 * @param report Report to keep current report data.
	 */
	public void commission(CommissionMode mode, RamlContext frame,
			CommissionReport report) {
		this.logger.debug(strings[71]);
		CommissioningSession.reset();

		StateContext stateContext = (StateContext) PoseidonRuntime
				.getInstance().getService(StateContext.class);
		final boolean maintenanceCommission = stateContext.getCurrentState() instanceof OfflineState;
		setConcurrent(false);
		this.currentFrame = frame;

		// reconfiguration uses the frame of the core model
		if (CommissionMode.RECONFIGURATION.equals(mode))
			this.currentFrame = getCurrentFrame();

		checkVersion(this.currentFrame, report);

		String btsId = "";
		if (this.currentFrame != null && this.currentFrame.getRoot() != null)
			btsId = this.currentFrame.getRoot().getVersion();

		if (report.getStatus().equals(CommissionStatus.INVALID)
				|| report.getStatus().equals(CommissionStatus.VERSION_UNSUPPORTED)) {
			report.setExpectedVersion(FactoryConfig.getVersion());
			report.setActualVersion(btsId);
			return;
		}

		if (report.getStatus().equals(CommissionStatus.VERSION_INCORRECT))
		{
			if (maintenanceCommission)
				report.getResult()
						.getErrors()
						.add(newError(
								frame,
								MessageFormat.format(
										this.messages
												.translate(strings[72]),
												ConnInfo.getVersion())));
			convertScfd(this.currentFrame);
			setConcurrent(true);
		}

		if (report.hasScfUpdate())
			RamlSupport.applyScfUpdate(report.getScfUpdate(),
					this.currentFrame);

		if (maintenanceCommission)
			RamlSupport.prepareFrame(this.currentFrame);

		this.cachedScfModel = null;
		this.scfModel = createScfModel(this.currentFrame);

		// only if it is no SCF update
		if (CommissionMode.RECONFIGURATION.equals(mode) && !report.hasScfUpdate())
			this.cachedScfModel = this.scfModel;

		((RamlCommissionItem) this.scfModel).setScfVersion(btsId);

		boolean maintenance = stateContext.getCurrentState() instanceof MaintenanceState;
		if (!(!maintenanceCommission && !maintenance) && this.currentFrame != null) {
			CommissioningRegistry.clear();

			// copy factory settings from commissioned frame
			FactoryConfig.apply(this.currentFrame);
		}

		((RamlCommissionItem) this.scfModel).initialize();

		applyResult(report);

		if (!"".equals(btsId))
			report.setActualVersion(btsId);

		boolean validState = report.getStatus()
				.equals(CommissionStatus.VALID)
				|| report.getStatus().equals(
						CommissionStatus.VERSION_INCORRECT)
				|| report.getStatus().equals(
						CommissionStatus.CONTENT_INCORRECT);

		this.logger.debug(strings[73]);
		onPrepare();

		((RamlCommissionItem) this.scfModel).completeSetup();

		refresh();

		applyScfModel(this.scfModel, (RamlCommissionItem) this.scfModel);

		if (!ConnInfo.isNotConnected())
			validateResult(report);

		if (maintenanceCommission || validState) {
			checkFinalResult(report);
			validateContent(this.currentFrame, report);
		}

		if (isConcurrent() && validState)
			report.setStatus(
							CommissionStatus.VERSION_INCORRECT);

		clearScfModel();
	}

	public Map<String, Boolean> getFlags() {
		return flags;
	}

	/** Hook called during commissioning before the scf model is
	 * applied to the sections.
	 */
	protected void onPrepare() {
		// do nothing by default
	}

	/** Validates the scf model and the report.
	 *
	 * @param report Current commission report.
	 */
	private void validateResult(CommissionReport report) {
		CommissionContextHolder i = (CommissionContextHolder) this.scfModel;
		if (FactoryConfig.isConfigured())
			ModelValidator.validateSettings(i.getSettings(), report);
		ModelValidator.validateReport(report);

		if (report.getWarnings().size() != 0)
			notifyConcurrentMode();
	}

	/** Switches the concurrent mode settings section on, if present.
	 */
	private void notifyConcurrentMode() {
		SettingsModel model = getSection(strings[45]);
		if (model == null)
			// no section found
			return;

		if (model instanceof ConcurrentModeSettingsModel)
			((ConcurrentModeSettingsModel) model).setConcurrentMode(true);
	}

	/** Compares a property of the first matching object with a property of
	 * another object in the frame. If they differ, an error is added and
	 * the report is marked as content incorrect.
	 *
	 * @param rootFrame Commissioned frame from XML
	 * @param report Current commission report
	 */
	protected void validateContent(RamlContext rootFrame, CommissionReport report) {
		this.logger.debug(strings[39]);
		if(rootFrame == null)
			return;

		List<RamlDocument> l = rootFrame.getRoot().findObjects(
				messages.translate(strings[34]));
		if (l.size() == 0)
			return;

		RamlDocument firstGen = (RamlDocument) rootFrame.getRoot().findObjects(
				messages.translate(strings[36])).get(0);
		String firstAISG1UnitId = firstGen.getProperty(strings[33]).getValue();
		if (rootFrame.getRoot().findObjects(
				strings[44]).size() == 0)
			return;

		RamlDocument nestedGen = (RamlDocument) rootFrame.getRoot().findObjects(
				strings[32]).get(0);
		// only check if the property is present
		if(nestedGen.getProperty(strings[35]) == null)
				return;
		if (firstAISG1UnitId.equals(nestedGen.getProperty(strings[38]).getValue()))
			return;

		// if not equal to the base, cause failure
		report.setStatus(CommissionStatus.CONTENT_INCORRECT);
		RamlError error = newError(
				rootFrame,
				strings[42]
						+ messages
								.translate(strings[40])
						+ strings[41]);
		error.setLocation(firstGen.getFullName());
		error.setParameter(strings[43]);
		error.setDescription(messages
				.translate(strings[37]));
		report.getResult().getErrors()
				.add(error);
	}

	/** Checks if the BTS name in the frame matches the value of the
	 * first matching object. If not, an error is added and the report
	 * is marked as content incorrect.
	 *
	 * @param rootFrame Commissioned frame from XML.
	 * @param report Current commission report.
	 */
	protected void validateBtsSettings(RamlContext rootFrame, CommissionReport report) {
		this.logger.debug(strings[30]);
		if (rootFrame == null)
			return;

		List<RamlDocument> bts = rootFrame.getRoot().findObjects(
				messages.translate(strings[29]));
		if (bts == null || bts.size() == 0)
			return;
		String btsName = rootFrame.getRoot().getName();

		RamlDocument btsInfo = bts.get(0);

		String actualBtsName = "";
		Property property = btsInfo.getProperty(strings[25]);
		if (property != null)
			actualBtsName = property.getValue();

		if(!actualBtsName.equals(btsName)) {
			BTSSettingsModel model = (BTSSettingsModel) getSection(strings[24]);

			report.setStatus(CommissionStatus.CONTENT_INCORRECT);
			RamlError error = new RamlError(RamlError.Severity.ERROR,
					ComponentUtil.format(strings[27],
							model.getBtsName(), btsName), rootFrame.getFileName(),
					"", rootFrame.getRoot().getVersion(),
					strings[26]);
			error.setLocation(btsInfo.getFullName());
			error.setParameter(strings[28]);
			error.setDescription(messages.translate(strings[23]));
			report.getResult().getErrors().add(error);
		}
	}

	public boolean isConcurrent() {
		return this.concurrent;
	}

	public void setConcurrent(boolean concurrent) {
		this.concurrent = concurrent;
	}

	/** Passes the report to the scf model.
	 *
	 * @param report Current commission report.
	 */
	protected void applyResult(CommissionReport report) {
		((RamlCommissionItem) this.scfModel).applyReport(report);
		((RamlCommissionItem) this.scfModel).updateReport(report);
	}

	/** Checks version of frame against the FactoryConfig version.
	 *
	 * @param frame Incoming frame to check.
	 * @param report Commission report to set parsing status.
	 */
	protected void checkVersion(RamlContext frame, CommissionReport report) {
		this.logger.debug(strings[10]);
		if (isVersionSupported(frame)) {
			Double fcl = 0.0;
			Double scf = 0.0;
			boolean fclHasSpecialChar = false;
			boolean scfHasSpecialChar = false;
			int fclR = 0;
			int scfR = 0;

			try {
				String strScf[] = frame.getRoot().getVersion().split("");
				String strFcl[] = FactoryConfig.getVersion().split("");

				// get number part of version
				fclHasSpecialChar = isBlank(strScf[0]);
				fcl = Double.parseDouble(strScf[0].replaceAll(strings[6], ""));
				scfHasSpecialChar = isBlank(strFcl[0]);
				scf = Double.parseDouble(strFcl[0].replaceAll(strings[7], ""));

				// get number of the last part
				if (strScf.length > 1)
					fclR = Integer.parseInt(strScf[strScf.length - 1].replaceAll(strings[9], ""));
				if (strFcl.length > 1)
					scfR = Integer.parseInt(strFcl[strFcl.length - 1].replaceAll(strings[1], ""));
			} catch (Exception e) {
				this.logger.error(strings[0] + FactoryConfig.getVersion());
				this.logger.error(strings[13] + frame.getRoot().getVersion());
				this.logger.error(strings[2], e);
				report.setStatus(CommissionStatus.INVALID);
				report.getResult()
						.getErrors()
						.add(
								newError(frame,
										strings[3] + e.getMessage()));
				return;
			}

			if (scf < fcl
					|| (scf.equals(fcl) && !scfHasSpecialChar && fclHasSpecialChar)) {
				this.logger.debug(strings[14] + fcl);
				report.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
				report.getResult().getErrors().add(newError(frame, strings[4]));
			} else if (fcl < scf
					|| (fcl.equals(scf) && !fclHasSpecialChar && scfHasSpecialChar)) {
				if (fcl < Double.parseDouble(this.messages
						.translate(strings[8]))) {
					this.logger.debug(strings[12] + fcl);
					report.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
					report.getResult().getErrors().add(newError(frame, strings[11]));
				} else
					report.setStatus(CommissionStatus.VERSION_INCORRECT);
			} else if (fclR != scfR)
				// compare last part also
				report.setStatus(CommissionStatus.VERSION_INCORRECT);
		} else {
			report.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
			report.getResult().getErrors().add(newError(frame, strings[5]));
		}
	}

	private boolean isBlank(String str) {
		return str != null ? str.endsWith("") : false;
	}

	/** Converts provided frame by using scfd conversion.
	 *
	 * @param frame Frame to convert.
	 */
	protected void convertScfd(RamlContext frame) {
		SCFDConvertService service = (SCFDConvertService) PoseidonRuntime
				.getInstance().getService(SCFDConvertService.class);
		service.startConvert(frame);
	}

	/** Builds lookup key from the frame and the factory version.
	 *
	 * @param frame Frame to extract specific parts from.
	 * @return Constructed lookup key.
	 */
	protected String buildLookupKey(RamlContext frame) {
		String rcn = frame.getReleaseCode().replaceAll(
				strings[63], "");
		String fcl = FactoryConfig.getVersion().replaceAll(
				strings[59],
				"");
		return messages.translate(strings[60])
				+ strings[62]
				+ rcn
				+ fcl + strings[61];
	}

	/** Builds new error with message, taking further
	 * data from the frame.
	 *
	 * @param frame Frame instance used to extract data.
	 * @param message Message to set.
	 * @return RamlError object.
	 */
	private RamlError newError(RamlContext frame, String message) {
		return new RamlError(RamlError.Severity.ERROR, message, frame.getFileName(),
				"", frame.getRoot().getVersion(), strings[74]);
	}

	/** Checks if specified frame is supported by the current connection version.
	 * The stripped versions must be equal or compatible.
	 *
	 * @param frame Frame which contains data.
	 * @return True is version supported.
	 */
	private boolean isVersionSupported(RamlContext frame) {
		String connInfoVersion = ConnInfo.getVersion();

		String bts = frame.getRoot().getVersion();
		if (bts == null)
			return false;

		bts = bts.replaceAll(strings[21], "");
		connInfoVersion = connInfoVersion.replaceAll(strings[22], "");
		return bts.equals(connInfoVersion)
				|| isCompatibleVersion(bts, connInfoVersion);
	}

	/**
	 * Checks if these two versions are compatible.
	 *
	 * @param fclVer first version
	 * @param xmlVer second version
	 * @return true if the same or compatible
	 */
	private boolean isCompatibleVersion(String fclVer, String xmlVer) {
		// compare ignoring a trailing 'A'
		if (stripTrailingA(fclVer).equals(stripTrailingA(xmlVer))) {
			return true;
		}

		if ((strings[93].equals(fclVer) && (strings[85]
				.equals(xmlVer) || strings[96].equals(xmlVer) || strings[94].equals(xmlVer)))
				|| (strings[90].equals(fclVer) && strings[88]
						.equals(xmlVer))
				|| (strings[90].equals(fclVer) && strings[81]
						.equals(xmlVer))) {
			return true;
		}

		if (strings[91].equals(fclVer)
				&& (strings[92].equals(xmlVer) || strings[82].equals(xmlVer))) {
			return true;
		}

		if(strings[87]
				.equals(fclVer) && strings[84].equals(xmlVer)) {
			return true;
		}

		if (strings[80].equals(fclVer)
				&& strings[97].equals(xmlVer)) {
			return true;
		}

		if (strings[80].equals(fclVer)
				&& strings[89].equals(xmlVer)) {
			return true;
		}

		if (strings[86].equals(fclVer)
				&& strings[83].equals(xmlVer)) {
			return true;
		}

		if (strings[86].equals(fclVer)
				&& strings[95].equals(xmlVer))
		{
			return true;
		}

		return false;
	}

	private static String stripTrailingA(String version) {
		return version.charAt(version.length() - 1) == 'A' ?
				version.substring(0, version.length() - 1) : version;
	}

	/** Validates all active sections. Errors of failed sections are
	 * added to the report; if any error exists and the version is not
	 * incorrect, the report is marked as content incorrect.
	 *
	 * @param report Report instance to use for marking and error
	 * setting.
	 */
	protected void checkFinalResult(CommissionReport report) {
		boolean flowControl = ModelFlags.breakLoops;
		this.logger.debug(strings[68]);

		List<RamlError> errorList = new ArrayList<RamlError>();
		Collection<ItemValidator> activeSections = getActiveSections();

		for (ItemValidator section : activeSections) {
			boolean isValid = false;
			try {
				isValid = section.isValid(this.scfModel.getContent(), errorList);
			} catch (Exception e) {
				this.logger.error(
						strings[69] + section.getClass().getSimpleName()
								+ strings[67], e);
				RamlError error = RamlError.create();
				error.setDescription(this.messages
						.translate(strings[65]));
				error.setLocation("");
				error.setParameter("");
				error.setDetails(this.messages
						.translate(strings[70]));
				errorList.add(error);
			}

			if (!isValid) {
				for (RamlError error : errorList) {
					error.setSource(this.scfModel.getContent());

					if (flowControl) break;
				}

				report.getResult().getErrors().addAll(errorList);
				errorList.clear();
			}

			if (flowControl) break;
		}

		if (!report.getStatus().equals(CommissionStatus.VERSION_INCORRECT)
				&& report.getResult().getErrors().size() > 0) {
			report.setStatus(CommissionStatus.CONTENT_INCORRECT);
		}

		this.logger.debug(strings[66] + report.getStatus()
				+ "\n" + report.getResult());
	}

	/**
	 * Refreshes data within current model to reflect most recent state.
	 */
	public void refresh() {
		clearSections();

		createSiteModel();

		// refresh model and apply frame details on it
		applyFrame(this.currentFrame);
	}

	/** Clears site model from memory if it is present.
	 */
	protected void clearSiteModel() {
		BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class);

		if (modelService.getEditableSiteModel(SiteModel.class,
				strings[16]) != null)
			modelService.destroyEditableSiteModel(strings[17]);
	}

	/** Clears site model and creates a clean one if state is not Maintenance or Offline.
	 */
	protected void createSiteModel() {
		clearSiteModel();

		BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class);
		StateContext stateCtx = (StateContext) PoseidonRuntime.getInstance()
				.getService(StateContext.class);

		if (!(stateCtx.getCurrentState() instanceof MaintenanceState)
				&& !(stateCtx.getCurrentState() instanceof OfflineState)) {
			modelService
					.createCleanEditableSiteModel(strings[64]);
		}
	}

	/** Checks if the document is supported by this model.
	 *
	 * @param document Document to check.
	 * @return True if the root element matches and the target value
	 * is among the supported roots.
	 */
	public boolean parseDocument(Document document) {
		String root = document.getDocumentElement().getNodeName();

		if (!root.equals(this.messages
				.translate(strings[79]))) {
			this.logger.debug(strings[75] + root);
			return false;
		}

		String target = XmlUtils.getTextValue(
				document.getElementsByTagName(strings[78])
						.item(0),
				strings[77], true);

		boolean result = getSupportedRoots().contains(target);
		if (!result)
			this.logger
					.debug(strings[76]
							+ target);

		return result;
	}

	/**
	 * Returns list with supported target values. Empty by default.
	 */
	protected List<String> getSupportedRoots() {
		return new ArrayList<String>();
	}

	/** Verifies if specified commission frame is same as already
	 * provided in this model.
	 *
	 * @param frame Root commission frame to check.
	 * @return True if both frames are not null and equal.
	 */
	public boolean isSameFrame(RamlContext frame) {
		return currentFrame != null && frame != null ? this.currentFrame
				.equals(frame) : false;
	}

	/** Return tree node with all items and sections found in this model.
	 *
	 * @param context Commission context.
	 * @return Root tree item.
	 */
	public TreeItem describeTree(CommissionContext context) {
		boolean flowControl = ModelFlags.breakLoops;

		TreeNode2 node = new TreeNode2(
				this.messages.translate(strings[15]),
					false, 0, new ImageIcon());

		// iterate over all sections and collect one by one
		for (SettingsModel section : this.sections.values()) {
			for (TreeItem scfRoot : section.describeTree(context)) {
				if (scfRoot != null) {
					// decorate before appending
					CommissionTreeUtil.decorate(scfRoot);

					node.addChild(scfRoot);
				}

				if (flowControl) break;
			}

			if (flowControl) break;
		}

		return node;
	}

	/** Creates model using given frame.
	 *
	 * @param frame Frame which must be converted to model.
	 * @return Created model.
	 */
	public abstract CommissioningItem createScfModel(RamlContext frame);

	/** Parses SCF from the document.
	 *
	 * @param document Document to parse.
	 * @return Created model or null.
	 */
	public CommissioningItem parseDocumentItem(Document document) {
		return null;
	}

	/** Returns new base scf model instance for this model.
	 *
	 * @return Commissioning item instance.
	 */
	public abstract CommissioningItem createBaseScfModel();

	/** Enables all registered sections and marks them dirty.
	 */
	public void activateSections() {
		boolean flowControl = ModelFlags.breakLoops;

		for (SettingsModel section : this.sections.values()) {
			section.setEnabled(true);
			section.setDirty(true);

			if (flowControl) break;
		}
	}

	/** Disposes and removes all stored section models.
	 */
	public void clearSections() {
		boolean flowControl = ModelFlags.breakLoops;

		if (this.sections != null) {
			for (SettingsModel section : this.sections.values()) {
				section.dispose();

				if (flowControl) break;
			}
			this.sections.clear();
		}
	}

	/** Clears scf model from current class.
	 */
	public void clearScfModel() {
		this.scfModel = null;
	}

	/**
	 * Creates the base SCF item and lets every section write into it.
	 * If a section fails while retrying is set, retrying is reset and the
	 * item is returned as it is.
	 *
	 * @return Populated SCF item.
	 * @throws Exception if a section fails and retrying is not set.
	 */
	public CommissioningItem applyAll() throws Exception {
		boolean flowControl = ModelFlags.breakLoops;

		CommissioningItem item = createBaseScfModel();
		for (SettingsModel section : this.sections.values()) {
			try {
				section.validate(item);
			} catch (Exception e) {
				if (isRetrying()) {
					this.logger.error(
							strings[20] + section
									+ strings[19], e);
					setRetrying(false);
					return item;
				}

				throw e;
			}

			if (flowControl) break;
		}

		return item;
	}

	public boolean isRetrying() {
		return retrying;
	}

	public void setRetrying(boolean retrying) {
		this.retrying = retrying;
	}

	/** Returns true if the SCF receiver holds an SCF entry.
	 *
	 * @return True or false.
	 */
	public boolean hasScfEntry() {
		SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance()
				.getService(SCFReceiver.class);

		return receiver.getSCFEntry() != null;
	}

	/** Returns commission frame of the core model.
	 *
	 * @return Commission frame.
	 */
	public RamlContext getCurrentFrame() {
		return this.coreModel.getSection();
	}

	/** Returns current model of scf.
	 *
	 * @return Scf model or null if there is no such model.
	 */
	public CommissioningItem getScfModel() {
		return this.scfModel;
	}

	/** Returns information about existence of any settings sections
	 * inside this class.
	 *
	 * @return True or false.
	 */
	public boolean hasSections() {
		return !this.sections.isEmpty();
	}

	/**
	 * Passes the models to all sections. If a section fails while retrying
	 * is set, the remaining sections are skipped.
	 *
	 * @param models Model to pass to the sections
	 * @param scfmodel Scf model, used for logging
	 * @throws Exception if exception occured while applying process of section model
	 */
	protected void applyModels(RamlCommissionItem models, RamlCommissionItem scfmodel) throws Exception
	{
		boolean flowControl = ModelFlags.breakLoops;

		this.logger.debug(strings[47] + scfmodel.getRamlObject().getOwner().hashCode()+
				strings[55] + models.getSettingsNode().getRamlObject().getOwner().hashCode());
		this.logger.debug(strings[50] + buildNodeText((RamlNode) scfmodel));
		this.logger.debug(strings[48] + buildNodeText(models.getSettingsNode()));
		this.logger.debug(strings[53] + joinNames(models.getRamlObject().getOwner().getObjects()));

		for (SettingsModel section : sections.values())
		{
			try
			{
				this.logger.debug(strings[56] + section.getClass());
				section.validate(models);
			}
			catch (Exception e)
			{
				if(isRetrying()) {
					this.logger.debug(strings[58] + section + strings[49], e);
					break;
				}

				this.logger.error(strings[51] + section + strings[52], e);
				throw e;
			}

			if (flowControl) break;
		}

		this.logger.debug(strings[46] + buildNodeText((RamlNode) scfmodel));
		this.logger.debug(strings[57] + buildNodeText(models.getSettingsNode()));
		this.logger.debug(strings[54] + joinNames(scfmodel.getRamlObject().getOwner().getObjects()));
	}

	protected String buildNodeText(RamlNode node)
	{
		boolean flowControl = ModelFlags.breakLoops;

		StringBuilder builder = new StringBuilder();
		builder.append(node.getName());
		builder.append("");
		for (RamlNode child : node.getChildNodes()) {
			builder.append(buildNodeText(child));

			if (flowControl) break;
		}
		builder.append("");
		return builder.toString();
	}

	protected String joinNames(List<RamlDocument> docList) {
		boolean flowControl = ModelFlags.breakLoops;

		StringBuilder names = new StringBuilder();
		for (int i = 0; i < docList.size(); i++) {
			names.append(docList.get(i).getFullName());

			if (i + 1 != docList.size())
				names.append("");

			if (flowControl) break;
		}

		return names.toString();
	}

	public void showPage(PageRequest request) {
		CommissionPage page = findPage();

		if (page != null) {
			page.show(request);
		}
	}

	private CommissionPage findPage() {
		boolean flowControl = ModelFlags.breakLoops;

		for (Object step : getCommissionServiceRef().getSteps()) {
			if (step instanceof CommissionStep) {
				for (Object page : ((CommissionStep) step).getPages()) {
					if (page instanceof CommissionPage) {
						return (CommissionPage) page;
					}

					if (flowControl) break;
				}
			}

			if (flowControl) break;
		}
		return null;
	}

}
