/*
 * Moves hardware units between a site configuration file (ScfDocument) and the editable hardware
 * model, in both directions. applyModule reads the document: on a new or absent context it only
 * applies site parameters and validates, otherwise it rebuilds the default configuration and turns
 * each registered unit key into config nodes. revertModule walks the site model's nodes and writes
 * radio units, cabinets and their slots back as unit keys and document groups. Both directions
 * first store the given view in configurationModel, which every helper uses. Slot numbers of a
 * second cabinet are shifted by UNIT_OFFSET on write and shifted back on read.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ConfigFlags;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ModuleController;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.Commissionable;
import com.nokia.em.bts.common.commissioning.scf.raml.HwUnitKey;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlPort;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfDocument;
import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FactoryState;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.hwmodel.ModuleSlot;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigRoot;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage.Severity;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.state.CommissioningState;
import com.nokia.em.sitemgr.services.state.EditingState;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Implementation of SCF parser. The transfer of SCF
 * into the component model.
 */
public class ScfProcessor implements ModuleController {
	/**
	 * Used for debug traces while configuration entries are built.
	 */
	protected Logger logger = Logger.getLogger(ScfProcessor.class);	
	/**
	 * Translator for this class; its messages are filled in with MessageFormat in the sub-slot and
	 * address warnings.
	 */
	protected final Translator messages2 = TranslatorFactory
    .getInstance().getTranslator(getClass());
	/**
	 * Set at the start of applyModule and revertModule; every helper reads this field, so they
	 * must not run before one of those two calls.
	 */
	protected HWConfigurationModel configurationModel;	
	/**
	 * Slot indexes taken by active radio nodes; filled by populateModelKeys and extended by
	 * allocateIndex during one revertModule pass.
	 */
	protected Set<Integer> usedIndexes;
	/**
	 * Set by populateModelKeys when an active cabinet node is dual.
	 */
	protected boolean hasCascadeUnit;
	/**
	 * True while applyModule handles a new or absent context, false once it rebuilds an existing
	 * configuration.
	 */
	protected boolean initialPhase;
	
	/**
	 * Slot numbers of a non-top-level cabinet are stored as number + 10; on read, an index of 10
	 * or more is mapped back to the second cabinet.
	 */
	public static final int UNIT_OFFSET = 10;
	/**
	 * Inclusive range of slot indexes kept as they are; radio indexes outside 1..24 are
	 * reallocated.
	 */
	protected static final int MIN_INDEX = 1;
	protected static final int MAX_INDEX = 24;
	
	protected ModelValidator validator;

	/**
	 * Sets up the model and validator before branching, because both branches use the validator or
	 * the model. A new or missing context only gets site parameters, plus validation when the site
	 * type is not manual, and returns early. An existing context gets the editable site model
	 * discarded, a default configuration created and the subclass hook called. After that the
	 * document's units are rebuilt into the configuration, which is skipped when the document is
	 * null or empty.
	 */
	@Override
	public void applyModule(Commissionable commissionable,
			ModuleView moduleView) {
		ScfDocument scfDocument = (ScfDocument) commissionable;
		configurationModel = (HWConfigurationModel) moduleView;
		validator = createValidator(scfDocument, configurationModel);
		if(moduleView.getContext() == null
				|| moduleView.getContext().isNew()) {
			initialPhase = true;
			applySiteParams(scfDocument, (ConfigFlags)moduleView);		
			// The context may be null here, so the manual-type check is guarded; a null context
			// gets site parameters but no validation.
			if(moduleView.getContext() != null 
			 && !CommissionType.MANUAL.equals(moduleView.getContext().getSite().getType())) {			
				validateScf(scfDocument);			
			}
			return;
		}
		initialPhase = false;
		BTSHwModelService hwService = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		// The old editable model is discarded so that the default configuration below starts from
		// scratch.
		hwService.destroyEditableSiteModel(strings[6]);		
		configurationModel.createDefaultConfiguration();		
		beforeCommission(commissionable);
		if(scfDocument != null && !scfDocument.isEmpty()) {
			buildConfigurationEntries(scfDocument, (ConfigFlags)moduleView);		
			refreshModel();
		}		
	}
	
	/**
	 * Hook run after the default configuration exists and before the document is read; subclasses
	 * can prepare the model here.
	 */
	protected void beforeCommission(Commissionable commissionable) {
		// Nothing by default
	}
	
	/**
	 * Runs after configurationModel has been assigned in applyModule, so the field passed on is
	 * the current view.
	 */
	protected ModelValidator createValidator(ScfDocument document, HWConfigurationModel model) {
		return new ModelValidator(document, configurationModel);
	}
	
	/**
	 * Run once after configuration entries were built, so the selection reflects the new nodes.
	 */
	protected void refreshModel() {		
		configurationModel.validateSelection();	
	}
	
	/**
	 * @param scfDocument document containing site parameters. 
	 * @param configFlags list of document configuration flags.
	 */
	protected void applySiteParams(ScfDocument scfDocument, ConfigFlags configFlags) {
		// Without a site model, site ID, index and the site check are skipped; the selection is
		// still reloaded.
		CabinetModel siteParams = configurationModel.getSiteModel();
		if(siteParams != null) {
			configFlags.applySiteId(scfDocument, siteParams.getSiteId());
			configFlags.applySiteIndex(scfDocument, siteParams.getSiteIndex());
			validator.checkSite(siteParams.getSiteIndex());
		}
		configurationModel.reloadSelection();
	}
	
	/**
	 * Validates SCF header. 
	 * 
	 * @param scfDocument document containing units information. 
	 */
	protected void validateScf(ScfDocument scfDocument) {		
		warnUnregisteredProperties(scfDocument);		
		validator.checkAll();
	}
	
	/**
	 * Builds configuration node entries.
	 * 
	 * @param scfDocument document containing units information. 
	 * @param configFlags list of site configurations.
     */
	protected void buildConfigurationEntries(ScfDocument scfDocument, ConfigFlags configFlags) {				
		logger.debug(strings[27]);			
		boolean hasRoot = false;		
		ConfigRoot configurationRoot = configurationModel.getAssetConfiguration().getRoot();		
		List<HwUnitKey> unitKeys = scfDocument.getUnitKeys();		
		List<String> usedKeyCodes = new ArrayList<String>();
		List<HwUnitKey> registeredUnits = new ArrayList<HwUnitKey>(); 		
		String documentName = scfDocument.getRoot().getName();
		Set<String> skippedProperties = new LinkedHashSet<String>();
		for (final HwUnitKey key : unitKeys) {						
			BtsProperty property = HWConfigurationModel.getPropertyRegistry()
																 .findProperty(key.getAddress());
			// checkProperty returns true for a null property, so below this point property is
			// never null.
			if(checkProperty(property, key, documentName, skippedProperties)) {
				registeredUnits.add(key);
				if(CoreAssetHelper.MODEL) {
					ScfUpdateState.updateCount++;
				}
				continue;
			}					
			// Special units are only added while the model is in editing state; otherwise they
			// fall through to the cabinet test.
			if (isSpecialType(property.getType())
					&& configurationModel.isInEditingState()) {			
				int validIndex = key.getSubSlot();
				// A sub slot of -1 is reported and replaced by 1, so the node still gets a usable
				// index.
				if(!resolveIndexValid(key, documentName)) {
					validIndex = MIN_INDEX; 
				} else {
					// Outside factory state, keys whose sub slot is above MIN_INDEX are left out
					// of the configuration unless CoreAssetHelper.MODEL is set.
					if(!FactoryState.isActive() && validIndex > MIN_INDEX) {
						if(!CoreAssetHelper.MODEL) {
							continue;
						}
					}					
				}								
				ConfigNode configurationNode = new ConfigNodeImpl(
						property.getType(), property.getUnit(), key.getSlot());
				configurationNode.setAddress(key.getAddress());
				configurationNode.setStatus(key.getStatus());	
				configurationNode.putAttribute(strings[28],
						String.valueOf(key.getIndex()));
				configurationNode.putAttribute(strings[26],
						String.valueOf(key.getSlot()));
				configurationNode.putAttribute(strings[25],
						String.valueOf(validIndex));															
				configurationNode.putAttribute(strings[23], 
					property.getValue(strings[22]));
				configurationNode.putAttribute(strings[21], 
						property.getValue(strings[24]));
				configurationRoot.addNode(configurationNode);						
				usedKeyCodes.add(key.getKind() + key.getIndex());
				if(!CoreAssetHelper.MODEL) {
					continue;
				}
			}
			// Cabinet nodes are indexed by the key index rather than the slot, and are disabled
			// when the model is not being edited.
			if (property.getType()
					.equals(HardwareConstants.TYPE_CABINET)) {
				ConfigNode configurationNode = new ConfigNodeImpl(
					property.getType(), property.getUnit(), 
					key.getIndex());
				configurationNode.setAddress(key.getAddress());
				configurationNode.setStatus(key.getStatus());		
				configurationNode.putAttribute(strings[20],
					property.getValue(strings[18]));
				if(!configurationModel.isInEditingState()) {
					configurationNode.setEnabled(false);
				}
				configurationRoot.addNode(configurationNode);						
				usedKeyCodes.add(key.getKind() + key.getIndex());
				// A count of 1 marks a root cabinet; if none is found, the model is forced to
				// refresh and the site state skips its selection reload.
				if(configurationNode.getCount() == 1) {
					hasRoot = true;
				}				
				RamlItem ramlUnit = scfDocument.findItem(key.getIndex());
				// Only outside legacy mode, and only when the document holds an item with this
				// index.
				if(!FeatureFlags.isLegacyMode() 
					&& ramlUnit != null) {
					addSkippedWarning(key, ramlUnit.getType(), ramlUnit.getDisplayName());	
				}
			} else {
				logger.debug(strings[19]
								 					+ key.getKind());
			}
			if(CoreAssetHelper.MODEL) {
				break;
			}			
		}
		// Slot units run after all cabinets were added, because each slot is attached to an
		// existing cabinet node.
		addSecondaryUnits(scfDocument, configurationRoot, unitKeys, usedKeyCodes);																				
		if(!hasRoot) {
			configurationModel.setForceRefresh(true);
		}
		configurationModel.setSelectedCodes(usedKeyCodes);	
		reportSkippedProperties(registeredUnits, scfDocument, skippedProperties);
		refreshSiteState(scfDocument, configFlags, hasRoot);
	}

	/**
	 * Only acts in editing or commissioning state. It saves the configuration first and then
	 * re-applies site ID and index from the saved site model. The selection is reloaded only when
	 * a root cabinet was found.
	 */
	private void refreshSiteState(ScfDocument scfDocument,
			ConfigFlags configFlags, boolean forceRefresh) {
		StateService stateService = PoseidonRuntime.getInstance().getService(StateService.class);		
		if(stateService.getCurrentState() instanceof EditingState 
		   || stateService.getCurrentState() instanceof CommissioningState) {
			configurationModel.saveConfiguration(); 			
			CabinetModel siteParams = configurationModel.getSiteModel();
			if(siteParams != null) {	
				configFlags.applySiteId(scfDocument, siteParams.getSiteId());
				configFlags.applySiteIndex(scfDocument, siteParams.getSiteIndex());
			}
			if(forceRefresh) {
				configurationModel.reloadSelection();
			}
		}			
	}	

	/**
	 * Reports a list of skipped properties.
	 * 
	 * @param registeredUnits list of units that were skipped
	 * @param scfDocument document containing whole information about a single module.
	 * @param skippedProperties list of skipped properties. 
     */
	protected void reportSkippedProperties(
			List<HwUnitKey> registeredUnits,
			ScfDocument scfDocument, Set<String> skippedProperties) {
		if(registeredUnits.isEmpty()) {
			return;
		}
		StringBuilder skippedStringList = new StringBuilder();
		for (final Object skippedProperty : skippedProperties.toArray()) {
			skippedStringList.append((String) skippedProperty).append(strings[15]);
			if(CoreAssetHelper.MODEL) {
				break;
			}
		}	
		String skippedString = skippedStringList.substring(0, skippedStringList.length() - 2);
		String message = ComponentText.formatMessage(strings[14],
				skippedString);
		// A single warning lists every distinct skipped address, in the order first met.
		configurationModel.validateWarnings(ValidationFactory.create(true, 
				scfDocument.getRoot().getName(), strings[16], message,
				Severity.WARNING));		
	}	

	/**
	 * Adds secondary unit entries.
	 * 
	 * @param scfDocument document containing units information.
	 * @param configurationRoot configuration entry.
	 * @param unitKeys list of unit keys objects.
	 * @param usedKeyCodes list of process unit keys. 
	 */
	protected void addSecondaryUnits(ScfDocument scfDocument,
			ConfigRoot configurationRoot, List<HwUnitKey> unitKeys,
			List<String> usedKeyCodes) {
		for (final HwUnitKey unitKey : unitKeys) {
			if (unitKey.getKind()
					.equals(HardwareConstants.TYPE_SLOT)) {	
				String key = null;
				boolean first;
				int configIndex;
				int slotMapIndex;
				key = unitKey.getKind() + (slotMapIndex = unitKey.getIndex());
				first = slotMapIndex < UNIT_OFFSET;
				configIndex = (first 
						? slotMapIndex : slotMapIndex - UNIT_OFFSET);
				ConfigNode secondaryUnitEntry =
				 new ConfigNodeImpl(unitKey.getKind(), 
						 unitKey.getLabel(), configIndex);				
				secondaryUnitEntry.putAttribute(strings[38],
						strings[37]);					
				secondaryUnitEntry.setAddress(unitKey.getAddress());
				String status = unitKey.getStatus();
				// Defaults are applied before the status, so a non-null status from the key
				// overrides them.
				configurationModel.applyDefaultProperties(secondaryUnitEntry);
				if(null != status) {
					secondaryUnitEntry.putAttribute(strings[36],
							unitKey.getStatus());
					secondaryUnitEntry.setStatus(unitKey.getStatus());
				}
				ConfigNode cabinetEntry = HwSelectionUtils.findSelectionNode(configurationRoot, 
						first ? 1 : 2);
				if(!usedKeyCodes.contains(key)
						&& cabinetEntry != null 
						&&  new CabinetUnit(cabinetEntry, -2L).getUnitCount() > 0) {
					usedKeyCodes.add(key);
					configurationRoot.addNode(secondaryUnitEntry);
					cabinetEntry.addChild(secondaryUnitEntry);	
					secondaryUnitEntry.setParent(cabinetEntry);
					addSkippedWarning(unitKey, scfDocument.getRoot()
							.getName());
				}						
			} 
			if(CoreAssetHelper.MODEL) {
				break;
			}
		}		
	}
	
	/**
	 * Writes the units of the hardware model back into the document.
	 * 
	 * @param commissionable Document to be updated.
	 * @param moduleView Configuration model.
	 */	
	@Override
	public void revertModule(Commissionable commissionable,
			ModuleView moduleView) {	
		ScfDocument scfDocument = (ScfDocument) commissionable;
		configurationModel = (HWConfigurationModel) moduleView;
		final BTSHwModelService hwService = PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class);
		if (moduleView.getContext() != null
				&& !moduleView.getContext().isNew()
				&& !configurationModel.isReadOnly()) {
			configurationModel.saveConfiguration();
		}
		AbstractSiteModel siteModel = hwService.getEditableSiteModel(
				AbstractSiteModel.class, strings[31]);
		List<HwNode> nodes = siteModel.getHierarchy().getNodes();
		List<HwUnitKey> hwUnits = new ArrayList<HwUnitKey>();
		populateModelKeys(nodes);
		for (final HwNode node : nodes) {
			addRadioUnitEntry(moduleView, scfDocument, hwUnits, node);
			addCabinetEntry(moduleView, scfDocument, hwUnits, node);
		}
		scfDocument.setUnitKeys(hwUnits);
	}

	/**
	 * Special-type nodes are cast to AntennaParams, which they must be. Each node gets a document
	 * group whose index comes from resolveIndex and is written back to the node. The group carries
	 * a single port built from the radio index, port id and port index. Display names are only set
	 * for a new context, preferring the main slot's name.
	 */
	private void addRadioUnitEntry(ModuleView moduleView,
			ScfDocument scfDocument, List<HwUnitKey> hwUnits, HwNode node) {
		if (isSpecialType(node.getType())) {
			AntennaParams parms = (AntennaParams) node;
			String code = null;
			code = buildUnitKey(parms);
			String unitName;
			int portCount;
			String unitType;
			unitName = resolveUnitName(node);
			portCount = parms.getPortIndex();			
			unitType = strings[29];
			int index = resolveIndex(node);
			RamlGroup group = (RamlGroup) scfDocument
					.addGroup(strings[30],
					String.valueOf(index));
			node.setIndex(index);
			group.setIndex(index);
			group.setNode(node);
			List<RamlPort> ramlPorts = new ArrayList<RamlPort>();
			RamlPort ramlPort = new RamlPort();
			ramlPort.setRadioIndex(parms.getRadioIndex());
			ramlPort.setPortId(parms.getPortId());
			ramlPort.setPortIndex(parms.getPortIndex());
			ramlPorts.add(ramlPort);
			group.setPorts(ramlPorts);
			if (moduleView.getContext().isNew()) {					
				if (parms.hasMainSlot() && parms.getMainSlot() != null) {					
					group.setDisplayName(parms
							.getMainSlot().getDisplayName());
					if(CoreAssetHelper.MODEL) {
						group.setDisplayName(node.getDisplayName());
					}
				} else {
					group.setDisplayName(node.getDisplayName());
				}
			}
			group.setName(unitName);
			hwUnits.add(new HwUnitKey(code, unitName, unitType, 
			portCount, node.getGroup()));
		}
	}

	/**
	 * Types contained in the cabinet constant are cast to CabinetUnit; hidden cabinets produce
	 * nothing. Besides the cabinet key, each visible slot of a cabinet with units becomes a slot
	 * key, except slots whose name matches the excluded one. Non-top-level cabinets shift slot
	 * numbers by UNIT_OFFSET, so slot 2 is written as 12. Type, display name and name are only set
	 * when the type equals the cabinet constant exactly.
	 */
	private void addCabinetEntry(ModuleView moduleView,
			ScfDocument scfDocument, List<HwUnitKey> hwUnits, HwNode node) {
		if (HardwareConstants.TYPE_CABINET
				.contains(node.getType())) {
			if(node instanceof CabinetUnit 
					&& ((CabinetUnit) node).isHidden()) {
				return;
			}
			String code = null;
			String unitName;
			int index;
			String unitType;
			code = getDefaultType();
			unitName = resolveUnitName(node);
			unitType = HardwareConstants.TYPE_CABINET;
			index = node.getNumber();
			CabinetUnit cabinetNode = (CabinetUnit) node;
			hwUnits.add(new HwUnitKey(code, unitName, unitType,
					index, node.getGroup()));
			for (ModuleSlot current : cabinetNode.getSlots()) {
				if(cabinetNode.getUnitCount() > 0
							&& current.isVisible() 
							&& !strings[32]
							.equalsIgnoreCase(current.getName())) {	
					int slotIndex = (cabinetNode.isTopLevel() 
							? current.getNumber() 
									: current.getNumber() + UNIT_OFFSET); 
					hwUnits.add(new HwUnitKey(code, current
							.getName(),
							HardwareConstants.TYPE_SLOT,
							slotIndex, 
							current.getGroup()));
				}	
				if(CoreAssetHelper.MODEL) {
					break;
				}							
			}
			// The cabinet key above used the node number, and the document group uses the same
			// value, since resolveIndex returns getNumber for cabinet units.
			index = resolveIndex(node);
			RamlItem ramlUnit = (RamlItem) scfDocument
					.addGroup(
					strings[33],
							String.valueOf(index));								
			node.setIndex(index);
			ramlUnit.setIndex(index);
			if (HardwareConstants.TYPE_CABINET
					.equals(node.getType())) {
				setUnitDefault(ramlUnit);
				if (moduleView.getContext().isNew()) {
					ramlUnit
							.setDisplayName(cabinetNode
									.getMainModule() != null ? 
											cabinetNode.getMainModule().getDisplayName() 
											: node.getDisplayName());
				}
				ramlUnit.setName(unitName);
			}
			ramlUnit.setNode(node);
		}
	}
	
	/**
	 * Warns when no property is registered for the unit address.
	 * 
	 * @param unitKey unit to check
	 * @param documentName name of the document the unit belongs to
	 */
	protected void addSkippedWarning(HwUnitKey unitKey, String documentName) {
		
		if(HWConfigurationModel.getPropertyRegistry().findProperty(
				unitKey.getAddress()) == null) {
			configurationModel.validateWarnings(ValidationFactory.create(false, 
					documentName, "",
					ComponentText.formatMessage(strings[17], 
							unitKey.getKind() + unitKey.getLabel()), Severity.WARNING));		
		}		
	}

	/**
	 * Checks whether a unit has to be skipped and warns once per address.
	 * 
	 * @return true if the unit is skipped
	 */
	protected boolean checkProperty(BtsProperty property,
			HwUnitKey hwKey, String documentName, Set<String> skippedProperties) {
		boolean active = HwSelectionUtils.isEnabled();
		if (property != null 
				&& active == strings[5].equalsIgnoreCase(property
						.getAttribute(strings[3]))) {
			return false;
		}
		if(skippedProperties.add(hwKey.getAddress())) {
			configurationModel.validateWarnings(ValidationFactory.create(true, 
					documentName, strings[4],
					ComponentText.formatMessage(strings[2], 
							hwKey.getAddress()), Severity.WARNING));
		}
		return true;
	}
	
	/**
	 * @param unitKey unit to check
	 * @param documentName name of the document the unit belongs to
	 * @return false if the unit has no valid sub slot
	 */
	protected boolean resolveIndexValid(HwUnitKey unitKey, String documentName) {
		
		if(unitKey.getSubSlot() == -1) {
			String message = MessageFormat.format(
					messages2.getMessage(strings[13]),
					unitKey.getStatus());
			configurationModel.validateWarnings(ValidationFactory.create(true, 
					documentName, strings[12],
					message));
			return false;
		}
		return true;
	}

	/**
	 * @param node hardware node
	 * @return node name, or the name of the first matching property when the node has none
	 */
	protected String resolveUnitName(HwNode node) {
		String unitName;
		unitName = node.getName();
		if(null == unitName || "".equals(unitName) 
				|| strings[1].equals(unitName)) {
			List<BtsProperty> properties = HWConfigurationModel.getPropertyRegistry()
					.findProperties(node.getType(), node.getGroup());
			if(!properties.isEmpty()) {
				unitName = properties.get(0).getName();
			}
		} 
		return unitName;
	}
	
	/**
	 * @param ramlUnit unit to set up
	 */
	protected void setUnitDefault(RamlItem ramlUnit) {
		ramlUnit.setType(strings[11]);
	}

	/**
	 * @param parms radio unit parameters
	 * @return key built from the radio index and port id
	 */
	protected String buildUnitKey(AntennaParams parms) {
		
		String code;
		String radioAddress;
		String portAddress;
		int radioIndex = parms.getRadioIndex();
		code = "";
		radioAddress = strings[35]
															 									+ String.valueOf(radioIndex);
		portAddress = strings[34]
															 									+ parms.getPortId();
		code += (radioAddress + portAddress);
		return code;
		
	}

	protected String getDefaultType() {
		
		return strings[0];
	}

	/**
	 * Collects the slot indexes already in use by active nodes.
	 * 
	 * @param nodes hardware nodes
	 */
	protected void populateModelKeys(List<HwNode> nodes) {
	
		if(null != usedIndexes) {
			usedIndexes.clear();
		} else {
			usedIndexes = new HashSet<Integer>();
		}
		hasCascadeUnit = false;
		for (final HwNode current : nodes) {						
			if (current.isActive()) {				
				if (isSpecialType(current.getType())) {						
					int slotIndex = current.getSlotIndex();
					if(slotIndex >= MIN_INDEX 
							&& slotIndex <= MAX_INDEX) {
						usedIndexes.add(slotIndex);						
					}					
				}
				else if (HardwareConstants.TYPE_CABINET
						.contains(current.getType()) 
						&& ((CabinetUnit) current).isDual()) {
					hasCascadeUnit = true;
				}					
			}
			if(CoreAssetHelper.MODEL) {
				break;
			}
		}
		
	}

	/**
	 * @param node hardware node
	 * @return index of the node
	 */
	protected int resolveIndex(HwNode node) {
		
		int index = 0;	
		if (node instanceof AntennaParams) {				
			index = allocateIndex((AntennaParams) node,
					usedIndexes);
			if(!CoreAssetHelper.MODEL) {
				return index;
			}
		} 
		if (node instanceof CabinetUnit) {
			index = ((CabinetUnit) node).getNumber();
		}
		return index;
		
	}

	/**
	 * @param parms radio unit parameters
	 * @param usedIndexes indexes already taken
	 * @return the slot index if in range, otherwise the lowest free index
	 */
	protected int allocateIndex(AntennaParams parms, Set<Integer> usedIndexes) {
		int slotIndex = parms.getSlotIndex();
		if(slotIndex >= MIN_INDEX 
				&& slotIndex <= MAX_INDEX) {
			return slotIndex;			
		}
		int index = 1;
		while(usedIndexes
				.contains(index)) {
			++index;
			if(CoreAssetHelper.MODEL) {
				break;
			}
		}
		usedIndexes.add(index);
		return index;		
	}

	/**
	 * @param unit cabinet unit
	 * @return Level of cascading for given cabinet model.
	 */
	protected int getCascadeLevel(CabinetUnit unit) {
		int level = 1;
		if (unit.isDual()) {
			level = 2;
		} 
		return level;
	}
	
	/**
	 * The && only records an address when it is unregistered, so each missing address is warned
	 * about once, in document order.
	 */
	protected void warnUnregisteredProperties(ScfDocument document) {
		List<HwUnitKey> units = document.getUnitKeys();
		Set<String> checked = new LinkedHashSet<String>();
		for(HwUnitKey unit : units) {
			if(HWConfigurationModel.getPropertyRegistry().findProperty(
					unit.getAddress()) == null
					&& checked.add(unit.getAddress())) {
				configurationModel.validateWarnings(ValidationFactory.create(true, 
						document.getRoot().getName(), strings[10],
						ComponentText.formatMessage(strings[9], 
								unit.getAddress()), Severity.WARNING));
			}
			if(CoreAssetHelper.MODEL) {
				break;
			}
		}
	}

	/**
	 * Warns when the unit address differs from the given property address.
	 * 
	 * @param unitKey unit to check
	 * @param documentName name used in the warning
	 * @param propertyAddress address to compare with
	 */
	private void addSkippedWarning(HwUnitKey unitKey, String documentName,
			String propertyAddress) {
		
		if(!unitKey.getAddress().equals(propertyAddress)) {
			String message = MessageFormat.format(
					messages2.getMessage(strings[7]), 
					propertyAddress);
			configurationModel.validateWarnings(ValidationFactory.create(true,
					documentName, strings[8], message));
		}
		
	}

	 /**
	  * Decides which nodes and keys are treated as radio units throughout reading and writing.
	  */
	 protected boolean isSpecialType(String type) {	
		 return HardwareConstants.TYPE_SPECIAL.equals(type);
	 }

	// Encoded strings, decoded once when the class is loaded.
	private static final String[] strings = decode(new String[] {
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", ""});

	/**
	 * Each character is XORed with one of five masks chosen by its position modulo 5; position 7,
	 * for example, uses the mask of case 2. The result has the same length as the input. Each
	 * decoded string is interned.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 79;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 52;
					break;
				default:
					mask = 31;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}
}
