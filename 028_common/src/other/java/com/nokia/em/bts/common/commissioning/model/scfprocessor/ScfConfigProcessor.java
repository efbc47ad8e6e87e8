package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.hwselection.SelectionUtil;
import com.nokia.em.bts.common.commissioning.model.BaseSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationMessageFactory;
import com.nokia.em.bts.common.commissioning.scf.ScfMessageBase;
import com.nokia.em.bts.common.commissioning.scf.raml.ConfigSlot;
import com.nokia.em.bts.common.commissioning.scf.raml.ModelItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel;
import com.nokia.em.bts.common.commissioning.scf.raml.Parameter;
import com.nokia.em.bts.common.commissioning.scf.raml.SchemaVersion;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.factory.FactoryOptions;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwSlot;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationEntry;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.sitemgr.services.commission.ScfKind;
import com.nokia.em.sitemgr.services.state.FinalSessionState;
import com.nokia.em.sitemgr.services.state.NonDefaultSessionState;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Handles SCF commissioning and hardware entry building.
 */
public class ScfConfigProcessor implements ScfProcessor
{
	/**
	 * Offset between internal and external unit indices.
	 */
	public static final int MAX_ENTRY_COUNT = 10;

	protected Logger logger = Logger.getLogger(ScfConfigProcessor.class);

	protected final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

	protected HWConfigurationModel configModel;

	protected Set<Integer> usedIndices;

	protected boolean hasDualUnit;

	protected boolean processing;

	protected static final int DEFAULT_INDEX = 1;

	protected static final int MAX_INDEX = 24;

	protected ModelValidator validator;

	/**
	 * Handles the commission.
	 */
	@Override
	public void commission(ScfMessageBase message, CommissioningModel3 model)
	{
		ModuleModel moduleModel = (ModuleModel) message;
		configModel = (HWConfigurationModel) model;
		validator = createValidator(moduleModel, configModel);

		// initialize
		if (model.getSession() != null && !model.getSession().isActive())
		{
			processing = false;
			((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
					.destroyEditableSiteModel(strings[4]);
			configModel.initConfiguration();

			onCommissionStart(message);

			if (moduleModel != null && !moduleModel.isEmpty())
			{
				applyCommissionEntries(moduleModel, (BaseSettingsModel) model);

				// reset the model based on the configuration model information
				refreshModel();
			}

			if (!ProcessorFlags.enabled)
			{
				return;
			}
		}

		processing = true;

		// apply commission result - if any
		applyCommissionResult(moduleModel, (BaseSettingsModel) model);

		// validate unless the SCF is of manual kind
		if (model.getSession() != null
				&& !ScfKind.MANUAL.equals(model.getSession().getSettings().getScfKind()))
		{
			// check the validity of the model and finish
			checkAndFinish(moduleModel);
		}
	}

	/**
	 * Callback for commissioning start.
	 * 
	 * @param message
	 */
	protected void onCommissionStart(ScfMessageBase message)
	{
	}

	/**
	 * Creates model validator.
	 * 
	 * @param model
	 * @param configModel
	 * @return
	 */
	protected ModelValidator createValidator(ModuleModel model, HWConfigurationModel configModel)
	{
		return new ModelValidator(model, this.configModel);
	}

	/**
	 * Refreshes model.
	 */
	protected void refreshModel()
	{
		// reset the model based on the configuration model information
		configModel.runValidation();
	}

	/**
	 * Applies the commission result.
	 * 
	 * @param model
	 * @param baseModel
	 */
	protected void applyCommissionResult(ModuleModel model, BaseSettingsModel baseModel)
	{
		// update the current model with the stored reference model
		CabinetType referenceModel = configModel.getReferenceModel();

		// a temporary model is available
		// apply the model
		if (null != referenceModel)
		{
			baseModel.applySiteConfiguration(model, referenceModel.getSiteConfiguration());
			baseModel.applyCabinetConfiguration(model, referenceModel.getCabinetConfiguration());

			validator.setCabinetConfiguration(referenceModel.getCabinetConfiguration());
		}

		configModel.resetSession();
	}

	/**
	 * Checks and finishes the commissioning.
	 * 
	 * @param model
	 */
	protected void checkAndFinish(ModuleModel model)
	{
		// add the entries for the invalid error
		reportUnknownUnits(model);

		// check the model completeness
		validator.validate();
	}

	/**
	 * Applies commissioning entries from the SCF message to the configuration model.
	 * Processes group and site entries, updates configuration model,
	 * and handles module parameters.
	 *
	 * @param model the module model from SCF
	 * @param baseModel the base settings model
	 */
	protected void applyCommissionEntries(ModuleModel model, BaseSettingsModel baseModel)
	{
		boolean flag = ProcessorFlags.enabled;
		logger.debug(strings[32]);
		Configuration configuration = configModel.getConfigurationModel().getConfiguration();

		List<ConfigSlot> entries = model.getConfigSlots();
		List<String> names = new ArrayList<String>();

		List<ConfigSlot> propertyMismatches = new ArrayList<ConfigSlot>();

		String moduleId = model.getModuleInfo().getId();

		boolean primaryCabinetExist = false;

		// for reporting mismatches once only
		// - multiple cages of equal type may have differences in property key
		Set<String> moduleTypeMismatches = new LinkedHashSet<String>();

		for (ConfigSlot slot : entries)
		{
			// check that what is selected is what is preconfigured in this BTS
			BtsProperty pros = HWConfigurationModel.getBtsPropertiesStore().findProperty(slot.getPropertyKey());

			// type selection viability check against preselected hw
			if (checkPropertyMatch(pros, slot, moduleId, moduleTypeMismatches))
			{
				// keep track of mismatched selections
				propertyMismatches.add(slot);

				if (!flag)
				{
					continue;
				}
				ScfUpdateFlags.updateFlag = !ScfUpdateFlags.updateFlag;
			}

			if (isGroupType(pros.getType()) && configModel.isGroupingEnabled())
			{
				int indexFromScf = slot.getScfIndex();
				int matchingIndex = indexFromScf;
				if (!checkIndexValid(slot, moduleId))
				{
					matchingIndex = 1;
				}

				// indexes above 1 are skipped unless custom indexing is enabled
				if ((!FactoryOptions.isCustomIndexingEnabled())
						&& matchingIndex > 1 && !flag)
				{
					continue;
				}

				ModuleConfiguration confEntry = new ConfigurationEntry(pros.getType(), pros.getName(), slot
						.getPosition());
				confEntry.setPropertyKey(slot.getPropertyKey());
				confEntry.setLocation(slot.getLocation());
				confEntry.setAttribute(strings[30], String.valueOf(slot.getIndex()));
				confEntry.setAttribute(strings[26], String.valueOf(slot.getPosition()));

				confEntry.setAttribute(strings[28], String.valueOf(matchingIndex));
				confEntry.setAttribute(strings[23], pros.getAttribute(strings[25]));
				confEntry.setAttribute(strings[31], pros.getAttribute(strings[29]));

				// overwriting should already be ok from previous config
				configuration.addEntry(confEntry);
				names.add(slot.getType() + slot.getIndex());

				if (!flag)
				{
					continue;
				}
			}

			// site level items
			if (pros.getType().equals(strings[21]))
			{
				ModuleConfiguration confEntry = new ConfigurationEntry(pros.getType(), pros.getName(), slot
						.getIndex());
				confEntry.setPropertyKey(slot.getPropertyKey());
				confEntry.setLocation(slot.getLocation());
				confEntry.setAttribute(strings[24], pros.getAttribute(strings[27]));
				if (!configModel.isGroupingEnabled())
				{
					confEntry.setEnabled(false);
				}
				configuration.addEntry(confEntry);
				names.add(slot.getType() + slot.getIndex());

				if (confEntry.getIndex() == 1)
				{
					primaryCabinetExist = true;
				}

				Parameter moduleParameter = model.getParameter(slot.getIndex());
				if (!FactoryFlags.isNameCheckDisabled())
				{
					if (null != moduleParameter)
					{
						reportNameMismatch(slot, moduleParameter.getModuleId(), moduleParameter.getDefaultName());
					}
				}

				if (!flag)
				{
					continue;
				}
			}

			logger.debug(strings[22] + slot.getType());

			if (flag)
			{
				break;
			}
		}

		// add unit entries to conf
		addUnitEntries(model, configuration, entries, names);

		// first commissioning
		if (!primaryCabinetExist)
		{
			configModel.setAutoCommit(true);
		}

		configModel.setPendingNames(names);

		reportMismatches(propertyMismatches, model, moduleTypeMismatches);

		// init session again, model change when necessary
		refreshOnState(model, baseModel, primaryCabinetExist);
	}

	/**
	 * Refreshes internal model on non-default state.
	 * 
	 * @param model the module model
	 * @param baseModel the base settings model
	 * @param primaryCabinetExist whether primary cabinet exists
	 */
	private void refreshOnState(ModuleModel model, BaseSettingsModel baseModel,
			boolean primaryCabinetExist)
	{
		StateMachine sessionService = (StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class);

		// init session again, model change when necessary
		if (sessionService.getCurrentState() instanceof NonDefaultSessionState
				|| sessionService.getCurrentState() instanceof FinalSessionState)
		{
			configModel.initSession();

			// get the latest model from the configuration manager
			CabinetType referenceModel = configModel.getReferenceModel();

			// a temporary model is available
			// apply the model
			if (null != referenceModel)
			{
				baseModel.applySiteConfiguration(model, referenceModel.getSiteConfiguration());
				baseModel.applyCabinetConfiguration(model, referenceModel.getCabinetConfiguration());
			}

			// commit the model when the primary cabinet is commissioned
			// from SCF
			if (primaryCabinetExist)
			{
				configModel.resetSession();
			}
		}
	}

	/**
	 * Reports mismatch.
	 * 
	 * @param propertyMismatches
	 * @param model
	 * @param moduleTypeMismatches
	 */
	protected void reportMismatches(List<ConfigSlot> propertyMismatches, ModuleModel model,
			Set<String> moduleTypeMismatches)
	{
		boolean flag = ProcessorFlags.enabled;
		// do we have mismatching types? report those here
		if (!propertyMismatches.isEmpty())
		{
			StringBuilder builder = new StringBuilder();
			for (String s : moduleTypeMismatches.toArray(new String[0]))
			{
				builder.append(s).append(strings[37]);
				if (flag)
				{
					break;
				}
			}

			String message = builder.substring(0, builder.length() - 2);

			message = ComponentUtils.translate(strings[39], message);

			// add mismatch alert to validation
			ValidationMessage vmsg = ValidationMessageFactory.createMessage(true, model.getModuleInfo().getId(),
					strings[38],
					message, ValidationMessage.RamlMessageLevel.WARNING);
			configModel.addMessage(vmsg);
		}
	}

	/**
	 * Adds unit entries.
	 * 
	 * @param model
	 * @param configuration
	 * @param entries
	 * @param names
	 */
	protected void addUnitEntries(ModuleModel model, Configuration configuration,
			List<ConfigSlot> entries, List<String> names)
	{
		boolean flag = ProcessorFlags.enabled;
		for (ConfigSlot entry : entries)
		{
			if (entry.getType().equals(HwModelConstants.UNIT_TYPE))
			{
				int entryHwIndex = entry.getIndex();

				String key = entry.getType() + entryHwIndex;

				boolean internal = entryHwIndex < MAX_ENTRY_COUNT ? true : false;

				// mapping to config model, 0..9 internal 10..19 external
				int index = internal ? entryHwIndex : entryHwIndex - MAX_ENTRY_COUNT;

				ModuleConfiguration confEntry = new ConfigurationEntry(entry.getType(), entry.getName(),
						index);
				confEntry.setAttribute(strings[35], strings[34]);

				confEntry.setPropertyKey(entry.getPropertyKey());

				String location = entry.getLocation();
				// apply the defaults for a conf. model entry
				configModel.applyDefaults(confEntry);

				// the location overwrites the one set via defaults
				if (null != location)
				{
					confEntry.setAttribute(strings[36], entry.getLocation());
					confEntry.setLocation(entry.getLocation());
				}
				int unitType = internal ? 1 : 2;
				ModuleConfiguration parent = SelectionUtil.findParentEntry(configuration, unitType);
				if (null != parent)
				{
					if (!names.contains(key))
					{
						BtsUnit u = new BtsUnit(parent, -2L);

						if (u.getExternalUnitCount() > 0)
						{
							// overwriting should already be ok from previous config
							names.add(key);
							configuration.addEntry(confEntry);
							parent.addChild(confEntry);
							confEntry.setParent(parent);
							warnIfUnknownProperty(entry, model.getModuleInfo().getId());
						}
					}
				}
			}
			if (flag)
			{
				break;
			}
		}
	}

	/**
	 * Builds site entry from SCF entries.
	 */
	@Override
	public void buildEntries(ScfMessageBase message, CommissioningModel3 model)
	{
		boolean flag = ProcessorFlags.enabled;
		ModuleModel moduleModel = (ModuleModel) message;
		configModel = (HWConfigurationModel) model;

		// init session again, model change when necessary
		if (!(model.getSession() == null || model.getSession().isActive()))
		{
			if (!configModel.isSessionInitialized())
			{
				configModel.initSession();
			}
		}

		AbstractSiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class)).getEditableSiteModel(
						AbstractSiteModel.class, strings[20]);

		// reference
		List<HardwareItem> hwItems = siteModel.getHardwareModel().getItems();

		// create model entries
		List<ConfigSlot> configSlots = new ArrayList<ConfigSlot>();

		collectUsedIndices(hwItems);

		for (HardwareItem hw : hwItems)
		{
			addCellEntry(model, moduleModel, configSlots, hw);
			addSiteEntry(model, moduleModel, configSlots, hw);

			if (flag)
			{
				break;
			}
		}

		moduleModel.setConfigSlots(configSlots);
	}

	/**
	 * Adds cell entry.
	 * 
	 * @param model
	 * @param moduleModel
	 * @param configEntries
	 * @param hw
	 */
	private void addCellEntry(CommissioningModel3 model, ModuleModel moduleModel,
			List<ConfigSlot> configEntries, HardwareItem hw)
	{
		if (isGroupType(hw.getType()))
		{
			HwUnit hwUnit = (HwUnit) hw;

			// the key is the unit
			String itemKey = buildCellName(hwUnit);

			String itemType = resolveName(hw);
			int hwItemCount = hwUnit.getPortCount();
			String siteKey = strings[8];

			int index = resolveIndex(hw);

			// model item (scf)
			ModelItem modelItem = (ModelItem) moduleModel.getItem(strings[7],
					String.valueOf(index));
			hw.setIndex(index);
			modelItem.setIndex(index);

			modelItem.setHardwareItem(hw);

			List<SchemaVersion> schemaVersions = new ArrayList<SchemaVersion>();

			SchemaVersion version = new SchemaVersion();

			// cell
			version.setCell(hwUnit.getCellNumber());
			// pnr
			version.setProductCode(hwUnit.getProductCode());

			// port count
			version.setPortCount(hwUnit.getPortCount());

			schemaVersions.add(version);

			modelItem.setSchemaVersions(schemaVersions);

			// HW id check
			boolean fullCheck = model.getSession().isActive();
			if (fullCheck)
			{
				if (hwUnit.hasSiteUnit() && hwUnit.getSiteUnit() != null)
				{
					// from site level
					modelItem.setHwId(hwUnit.getSiteUnit().getHwId());

					// or from cell
					if (ProcessorFlags.enabled)
					{
						modelItem.setHwId(hw.getHwId());
					}
				}
				else
				{
					// explicit
					modelItem.setHwId(hw.getHwId());
				}
			}

			modelItem.setName(itemType);

			ConfigSlot entry = new ConfigSlot(itemKey, itemType,
					siteKey, hwItemCount, hw.getVariant());
			configEntries.add(entry);
		}
	}

	/**
	 * Adds site entry.
	 * 
	 * @param model
	 * @param moduleModel
	 * @param configEntries
	 * @param hw
	 */
	private void addSiteEntry(CommissioningModel3 model, ModuleModel moduleModel,
			List<ConfigSlot> configEntries, HardwareItem hw)
	{
		boolean flag = ProcessorFlags.enabled;
		// site level
		if (strings[17].contains(hw.getType()))
		{
			if (hw instanceof BtsUnit)
			{
				if (((BtsUnit) hw).isIgnored())
				{
					return;
				}
			}

			String itemKey = getEntryType();
			String itemType = resolveName(hw);
			int slot = hw.getSlot();
			String siteKey = strings[16];

			ConfigSlot entry = new ConfigSlot(itemKey, itemType, siteKey, slot,
					hw.getVariant());
			configEntries.add(entry);

			// external unit entries
			BtsUnit siteUnit = (BtsUnit) hw;

			for (HwSlot externalUnitSlot : siteUnit.getExternalSlots())
			{
				if (siteUnit.getExternalUnitCount() > 0 && externalUnitSlot.isOccupied()
						&& !strings[19].equalsIgnoreCase(externalUnitSlot.getName()))
				{
					// internal slots keep their index, external ones are offset
					int unitSlot = siteUnit.isInternal() ? externalUnitSlot.getSlot()
							: externalUnitSlot
									.getSlot() + MAX_ENTRY_COUNT;

					ConfigSlot entry1 = new ConfigSlot(itemKey,
							externalUnitSlot.getName(), HwModelConstants.UNIT_TYPE, unitSlot, externalUnitSlot
									.getVariant());
					configEntries.add(entry1);
				}

				if (flag)
				{
					break;
				}
			}

			int index = resolveIndex(hw);

			// model parameter (scf)
			Parameter parameter = (Parameter) moduleModel.getItem(strings[18],
					String.valueOf(index));
			hw.setIndex(index);

			parameter.setIndex(index);

			if (strings[15].equals(hw.getType()))
			{
				markConfigured(parameter);
				if (model.getSession().isActive())
				{
					parameter.setHwId(siteUnit.getMasterUnit() != null ? siteUnit.getMasterUnit().getHwId() : hw.getHwId());
				}
				parameter.setName(itemType);
			}

			parameter.setHardwareItem(hw);
		}
	}

	/**
	 * Reports warning if property unknown.
	 * 
	 * @param unit
	 * @param msgCaption
	 */
	protected void warnIfUnknownProperty(ConfigSlot unit, String msgCaption)
	{
		BtsProperty pros = HWConfigurationModel.getBtsPropertiesStore().findProperty(unit.getPropertyKey());

		if (null == pros)
		{
			// add the entry
			ValidationMessage vMsg = ValidationMessageFactory.createMessage(false, msgCaption, "",
					ComponentUtils.translate(strings[10], unit.getType() + unit.getName()),
					ValidationMessage.RamlMessageLevel.WARNING);
			configModel.addMessage(vMsg);
		}
	}

	/**
	 * if selection does not match with local hw, SCF input should not be allowed to overwrite the
	 * setting for that slot.
	 * 
	 * @param property
	 * @param slot
	 * @param moduleId
	 * @param names
	 * @return return true if property mismatch, otherwise false
	 */
	protected boolean checkPropertyMatch(BtsProperty property, ConfigSlot slot, String moduleId,
			Set<String> names)
	{
		boolean siteIsPrimary = SelectionUtil.isSitePrimary();
		if (property != null)
		{
			if (siteIsPrimary == strings[2]
					.equalsIgnoreCase(property.getOption(strings[0])))
			{
				return false;
			}
		}

		if (names.add(slot.getPropertyKey()))
		{
			ValidationMessage vMsg = ValidationMessageFactory.createMessage(true, moduleId,
					strings[1], ComponentUtils
							.translate(strings[3],
									slot.getPropertyKey()),
					ValidationMessage.RamlMessageLevel.WARNING);
			configModel.addMessage(vMsg);
		}
		return true;
	}

	/**
	 * Checks if the index is valid.
	 * 
	 * @param slot the configuration slot
	 * @param moduleId the module ID
	 * @return true if index is valid, false otherwise
	 */
	protected boolean checkIndexValid(ConfigSlot slot, String moduleId)
	{
		if (slot.getScfIndex() == -1)
		{
			String message = MessageFormat.format(
					messages.getString(strings[12]),
					slot.getLocation());
			ValidationMessage vMsg = ValidationMessageFactory.createDefaultMessage(true, moduleId,
					strings[11], message);
			configModel.addMessage(vMsg);
			return false;
		}
		return true;
	}

	/**
	 * Resolves the name for the given HW item from property (fallback)
	 * 
	 * @param hw HW item
	 * @return item name
	 */
	protected String resolveName(HardwareItem hw)
	{
		String itemType = hw.getName();

		if (null == itemType || "".equals(itemType) || strings[43].equals(itemType))
		{
			// name was not available from hw model -> use property
			List<BtsProperty> props = HWConfigurationModel.getBtsPropertiesStore().findProperties(
					hw.getType(), hw.getVariant());
			if (!props.isEmpty())
			{
				itemType = props.get(0).getDisplayName();
			}
		}
		return itemType;
	}

	/**
	 * Configured state assignment for parameter
	 * 
	 * @param parameter
	 */
	protected void markConfigured(Parameter parameter)
	{
		parameter.setState(strings[33]);
	}

	/**
	 * Builds the cell key of an unit.
	 * 
	 * @param unit unit
	 * @return the key
	 */
	protected String buildCellName(HwUnit unit)
	{
		int cell = unit.getCellNumber();
		String cellNumKey = strings[42] + String.valueOf(cell);
		String cr = strings[41] + unit.getProductCode();
		return cellNumKey + "" + cr;
	}

	/**
	 * Returns entry type
	 * 
	 * @return entry type
	 */
	protected String getEntryType()
	{
		return strings[40];
	}


	/**
	 * Gather indices used for SCF identification
	 * 
	 * @param list
	 */
	protected void collectUsedIndices(List<HardwareItem> list)
	{
		boolean flag = ProcessorFlags.enabled;
		if (null != usedIndices)
		{
			usedIndices.clear();
		}
		else
		{
			usedIndices = new HashSet<Integer>();
		}

		hasDualUnit = false;

		for (HardwareItem item : list)
		{
			if (item.isEnabled())
			{
				// index is only for cells
				if (isGroupType(item.getType()))
				{
					int index = item.getScfIndex();
					if (index >= DEFAULT_INDEX && index <= MAX_INDEX)
					{
						// only indices within the valid range are taken over
						usedIndices.add(index);
					}
					if (!flag)
					{
						continue;
					}
				}
				if (strings[9].contains(item.getType()) && ((BtsUnit) item).isDual())
				{
					hasDualUnit = true;
				}
			}
			if (flag)
			{
				break;
			}
		}
	}

	/**
	 * Gets the id.
	 * 
	 * @param item unit or slot
	 * @return index
	 */
	protected int resolveIndex(HardwareItem item)
	{
		int index = 0;

		if (item instanceof HwUnit)
		{
			index = allocateIndex(((HwUnit) item), usedIndices);
			if (!ProcessorFlags.enabled)
			{
				return index;
			}
		}

		if (item instanceof BtsUnit)
		{
			index = ((BtsUnit) item).getSlot();
		}

		return index;
	}

	/**
	 * Reserve an index for unit.
	 * 
	 * @param unit
	 * @param usedIndices
	 * @return index
	 */
	protected int allocateIndex(HwUnit unit, Set<Integer> usedIndices)
	{
		boolean flag = ProcessorFlags.enabled;
		int uIndex = unit.getScfIndex();
		// do we have valid index
		if (uIndex >= DEFAULT_INDEX && uIndex <= MAX_INDEX)
		{
			return uIndex;
		}

		int index = DEFAULT_INDEX;
		// increase index until we find an unused index
		while (usedIndices.contains(index))
		{
			++index;
			if (flag)
			{
				break;
			}
		}
		usedIndices.add(index);
		return index;
	}

	/**
	 * @param unit
	 * @return int
	 */
	protected int getUnitType(BtsUnit unit)
	{
		int type = 1;

		if (unit.isDual())
		{
			type = 2;
		}
		return type;
	}

	/**
	 * add all the unknown units to the validation
	 * 
	 * @param moduleModel
	 */
	protected void reportUnknownUnits(ModuleModel moduleModel)
	{
		boolean flag = ProcessorFlags.enabled;
		List<ConfigSlot> configEntries = moduleModel.getConfigSlots();
		Set<String> modelNames = new LinkedHashSet<String>();

		for (ConfigSlot slot : configEntries)
		{
			// leave out the entries that are available
			if (HWConfigurationModel.getBtsPropertiesStore().findProperty(
					slot.getPropertyKey()) == null)
			{
				if (modelNames.add(slot.getPropertyKey()))
				{
					// add only once
					ValidationMessage aMsg = ValidationMessageFactory.createMessage(true,
							moduleModel.getModuleInfo().getId(),
							strings[14],
							ComponentUtils
									.translate(strings[13],
											slot.getPropertyKey()),
											ValidationMessage.RamlMessageLevel.WARNING);
					configModel.addMessage(aMsg);
				}
			}
			if (flag)
			{
				break;
			}
		}
	}

	/**
	 * Checks for mismatch in name between the scf entry and the configuration model. A message is
	 * added if a name mismatch exists.
	 * 
	 * @param scfEntry entry received from the scf
	 * @param model transaction source model
	 * @param defName model object name
	 */
	private void reportNameMismatch(ConfigSlot scfEntry, String model, String defName)
	{
		if (!scfEntry.getPropertyKey().equals(defName))
		{
			// add notice of error
			String text = MessageFormat.format(
					messages.getString(strings[5]),
					defName);

			ValidationMessage vMsg = ValidationMessageFactory.createDefaultMessage(true, model,
					strings[6], text);

			configModel.addMessage(vMsg);
		}
	}

	/**
	 * Returns whether string is group type.
	 * 
	 * @param s the string
	 * @return true if group type, false otherwise
	 */
	protected boolean isGroupType(String s)
	{
		return HwModelConstants.GROUP_TYPE.equals(s);
	}

	private static final String[] strings;

	static
	{
		String[] decoded = new String[44];
		for (int index = 0; index < decoded.length; index++)
		{
			char[] chars = "".toCharArray();
			int pos = 0;
			do
			{
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 120;
						break;
					case 1:
						key = 81;
						break;
					case 2:
						key = 76;
						break;
					case 3:
						key = 88;
						break;
					default:
						key = 72;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

}
