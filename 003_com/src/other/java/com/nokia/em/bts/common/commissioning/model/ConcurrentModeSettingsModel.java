package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.CoreFeatures;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.ChildModel;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.coreasset.configuration.ConfigEntry;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeNode3;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

/**
 * Base model class for hardware and concurrent mode related settings.
 * <p>
 * Holds the selected mode, the boards and the selected hardware units.
 */
public class ConcurrentModeSettingsModel extends BaseSettingsModel implements Observer {

	public final static int CONCURRENT_MODE = 3;

	/**
	 * Message bundle.
	 */
	protected MessageBundle messages = TranslatorFactory.getInstance().getBundle(this.getClass());

	/**
	 * This is the pri board
	 */
	private BoardModel primaryBoard;

	/**
	 * This is the sec board
	 */
	private BoardModel secondaryBoard;

	/**
	 * This is the current board
	 */
	protected BoardModel currentBoard;

	/**
	 * This is the original board
	 */
	protected BoardModel baseBoard;

	/**
	 * Flag if this model is active.
	 */
	private boolean active;

	/**
	 * Unit tag.
	 */
	private String unitTag;

	/**
	 * Selected mode.
	 */
	protected String mode;

	/**
	 * Default value to represent the 'empty' mode string.
	 */
	public final static String EMPTY_TEXT = "";

	/**
	 * Default tag.
	 */
	public final static String DEFAULT_TAG;

	/**
	 * List of available mode options.
	 */
	private List<ChoiceItem<String>> choices = new ArrayList<ChoiceItem<String>>();

	/**
	 * Flag if model is currently updating.
	 */
	private boolean updating;

	/**
	 * Selections container. This is used to store the selected hardware.
	 */
	protected Set<ModelEntry> selections = new HashSet<>();

	/**
	 * Indicator if there are changes pending for this model.
	 */
	protected boolean pending;

	private String extraA = "";
	private String extraB = "";
	private String extraC = "";
	private String extraD = "";

	private RamlDocument ramlDocument;

	protected SynchronizationSettingsModel syncSettings;
	protected String hwLabel = "";

	private String altName = null;
	private String titleTwo = null;
	private String titleThree = null;

	private boolean extraFlag;
	private Map<HwUnit2, List<RamlItem>> portMap;

	private List<ModelEntry> pendingItems;

	/**
	 * Option id.
	 */
	public static final int OPTION_TWO = 2;

	/**
	 * Option id.
	 */
	public static final int OPTION_THREE = 3;

	/**
	 * Option id.
	 */
	public static final int OPTION_FOUR = 4;


	/**
	 * Constructor.
	 *
	 * @param ctx model context
	 * @param modelFactory model factory
	 * @param modelInitializer model initializer
	 */
	public ConcurrentModeSettingsModel(ModelContext ctx, ModelFactory modelFactory, ModelInitializer modelInitializer) {
		super(ctx, modelFactory, modelInitializer);
		if (ctx != null) {
			// observe the hardware model
			ctx.getModel(strings[13]).addObserver(this);

			// observe the sync settings as well
			syncSettings = (SynchronizationSettingsModel) getContext().getModel(strings[14]);
			if (syncSettings != null) {
				syncSettings.addObserver(this);
			}
		}
	}


	/**
	 * Refresh the state.
	 *
	 */
	public void refreshState() {
		resetState();
	}

	/**
	 * Refresh the state and the unit flags.
	 *
	 */
	@Override
	public void refreshAll() {
		refreshState();
		updateUnitFlags();
	}

	/**
	 * Update unit flagging based on hardware selection and mode.
	 *
	 */
	protected void updateUnitFlags() {
		CabinetType oType = getCabinetType();
		if (oType != null) {
			for (HwUnit2 oUnit : oType.getUnits()) {
				boolean bFlag = isConcurrentAllowed() && matchesMode(oUnit, mode) && isSelected(oUnit);
				oUnit.setConcurrent(bFlag);
			}
		}
	}

	/**
	 * Callback.
	 *
	 * @param observable observable
	 * @param argument arguments
	 */
	@Override
	public void update(Observable observable, Object argument) {
		// refresh any state changes caused by hardware changes
		if (observable instanceof HWConfigurationModel) {
			refreshAll();
			onHardwareChanged();
			onStateChanged();
		}

		if (observable instanceof HWConfigurationModel || observable instanceof SynchronizationSettingsModel) {
			if (!isSyncLocked()) {
				setUpdating(false);
			}

			String sMode = getMode();
			if (sMode != null && strings[28].equals(sMode)) {
				if (!isSyncLocked() && getSecondaryBoard() != null) {
					detachBoard(getSecondaryBoard());
				}
			}
		}
	}

	/**
	 * Hook for subclass and hardware change callback.
	 * <p>
	 * Called by the 'update()' method.
	 */
	protected void onHardwareChanged() {
		// default empty
	}

	/**
	 * Hook for subclass and state change callback.
	 * <p>
	 * Called by the 'update()' method.
	 */
	protected void onStateChanged() {
		// default empty
	}

	/**
	 * Setter for 'active' flag.
	 * <p>
	 * Sets the 'active' flag to the given state.
	 *
	 * @param active flag
	 */
	public void setActive(boolean active) {
		this.active = active;

		if (!isActive()) {
			setMode((String) null);

			// the boards need to be detached (cleanup)
			if (getHwPrimary() != null) {
				detachBoard(getHwPrimary());
			}
			if (getHwSecondary() != null) {
				detachBoard(getHwSecondary());
			}

			// the selections need to be cleared
			clearSelections();
		}
	}

	/**
	 * Getter for 'active' flag.
	 *
	 * @return active flag
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Getter for 'updating' flag.
	 *
	 * @return true if model is currently being updated
	 */
	public boolean isUpdating() {
		return updating;
	}

	/**
	 * Setter for 'updating' flag.
	 *
	 * @param updating flag to indicate if model is currently updating
	 */
	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	/**
	 * Getter for unit tag.
	 *
	 * @return unit tag
	 */
	public String getUnitTag() {
		return unitTag;
	}

	/**
	 * Setter for unit tag.
	 *
	 * @param sUnitTag to set
	 */
	public void setUnitTag(String sUnitTag) {
		this.unitTag = sUnitTag;
	}

	/**
	 * Getter for mode .
	 *
	 * @return mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * Setter for mode.
	 *
	 * @param sMode to set
	 */
	public void setMode(String sMode) {
		mode = sMode;
	}

	/**
	 * Getter for choices.
	 *
	 * @return choices
	 */
	public List getChoices() {
		choices.clear();
		choices.add(new ChoiceItem<String>(EMPTY_TEXT, EMPTY_TEXT));
		return choices;
	}

	/**
	 * Setter for 'currentBoard'.
	 *
	 * @param currentBoard CM
	 */
	public void setCurrentBoard(BoardModel currentBoard) {
		this.currentBoard = currentBoard;
	}

	/**
	 * Getter for 'currentBoard'.
	 *
	 * @return card model
	 */
	public BoardModel getCurrentBoard() {
		return currentBoard;
	}

	/**
	 * Getter for 'baseBoard'.
	 *
	 * @return base board
	 */
	public BoardModel getBaseBoard() {
		return baseBoard;
	}

	/**
	 * Getter for 'primaryBoard'.
	 *
	 * @return card model
	 */
	public BoardModel getPrimaryBoard() {
		return primaryBoard;
	}

	/**
	 * Setter for 'primaryBoard'.
	 *
	 * @param primaryBoard CM
	 */
	public void setPrimaryBoard(BoardModel primaryBoard) {
		this.primaryBoard = primaryBoard;
	}

	/**
	 * Getter for 'secondaryBoard'.
	 *
	 * @return card model
	 */
	public BoardModel getSecondaryBoard() {
		return secondaryBoard;
	}

	/**
	 * Setter for 'secondaryBoard'.
	 *
	 * @param secondaryBoard CM
	 */
	public void setSecondaryBoard(BoardModel secondaryBoard) {
		this.secondaryBoard = secondaryBoard;
	}

	/**
	 * Setter for 'baseBoard'.
	 *
	 * @param baseBoard board
	 */
	public void setBaseBoard(BoardModel baseBoard) {
		this.baseBoard = baseBoard;
	}

	/**
	 * Hook for subclass models to perform special reset.
	 *
	 */
	public void resetState() {
		// default empty
	}

	/**
	 * Hook for subclass models to determine if a card is selectable.
	 *
	 * @param hwVar variant
	 * @return true if card model is selectable in the currently selected
	 *         hardware mode
	 */
	public boolean isSelectable(String hwVar) {
		return false;
	}

	/**
	 * Determine if mode equals target mode.
	 *
	 * @param mode to check
	 * @return true if this is the target mode, false otherwise
	 */
	public boolean isTargetMode(String mode) {
		if (strings[36].equals(mode)) {
			return true;
		}
		return false;
	}

	/**
	 * Check that the unit matches the mode for hardware selection.
	 *
	 * @param oUnit unit
	 * @param sMode mode
	 *
	 * @return true if the unit is selectable and supports the mode
	 */
	public boolean matchesMode(final HwUnit2 oUnit, final String sMode) {
		if (sMode == null || sMode.isEmpty()) {
			return false;
		}

		boolean bSelectable = ((strings[22].equals(sMode)) ? (!hasMultipleUnits(oUnit)) : isAutoConfigured() == false);
		return (bSelectable && oUnit.getSupportedModes().contains(sMode));
	}

	/**
	 * Hook for subclass model to overwrite.
	 * <p>
	 * Default implementation returns false.
	 *
	 * @param i type index
	 * @param sVcc type
	 * @return true if unit type is accepted, false otherwise
	 */
	public boolean accepts(final int i, final String sVcc) {
		return false;
	}

	/**
	 * Determine if more than one unit like the given one exists.
	 *
	 * @param oUnitPri unit
	 * @return true if there are multiple units
	 */
	public boolean hasMultipleUnits(final HwUnit2 oUnitPri) {
		if (getCabinetType().getSiblingUnits(oUnitPri).size() > 1) {
			return true;
		}
		return false;
	}

	/**
	 * Setter for 'selections' field.
	 *
	 * @param theSelections the selections to set
	 */
	public void setSelections(final Set<ModelEntry> theSelections) {
		this.selections = theSelections;
	}

	/**
	 * Getter for 'selections' field.
	 *
	 * @return the selections
	 */
	public Set<ModelEntry> getSelections() {
		return selections;
	}

	/**
	 * Add a selection to the model.
	 *
	 * @param unit hardware unit
	 */
	public void addSelection(final HwUnit2 unit) {
		ModelEntry oSel = new ModelEntry(String.valueOf(unit.getId()), false);
		selections.add(oSel);
		setChanged();
	}

	/**
	 * Create the enabled ids.
	 *
	 * @return set of enabled ids
	 */
	public Set<Integer> collectEnabledIds() {
		Set<Integer> oIds = new HashSet<Integer>();

		CabinetType oType = getCabinetType();

		if (oType != null) {
			for (HwUnit2 oUnit : oType.getUnits()) {

				if (!isExcluded(oUnit) && isSelected(oUnit)) {
					oIds.add(oUnit.getId());
				}
			}
		}
		return oIds;
	}

	/**
	 * Hook for subclasses to determine if a selection should be excluded.
	 *
	 * @param oUnit unit
	 *
	 * @return true if the unit is excluded.
	 */
	protected boolean isExcluded(final HwUnit2 oUnit) {
		return false;
	}

	/**
	 * Convert units to their ids.
	 *
	 * @param units a {@link java.util.List} object.
	 * @return a {@link java.util.List} object.
	 */
	public List<Integer> toIds(final List<HwUnit2> units) {
		List<Integer> ids = new ArrayList<Integer>();
		for (HwUnit2 unit : units) {
			ids.add(unit.getId());
		}
		return ids;
	}

	/**
	 * Determine units matching the primary and detectable secondary hardware
	 * and the known selection.
	 *
	 * @return matching units
	 */
	public List<HwUnit2> getMatchingUnits() {
		List<HwUnit2> oMatching = new ArrayList<HwUnit2>();
		if ((getPrimaryBoard() == null && getSecondaryBoard() == null)
				|| (getPrimaryBoard() == null && getSecondaryBoard() != null)) {
			return oMatching;
		}
		for (HwUnit2 oUnit : getActiveUnits()) {

			// determine matching for both
			if (hasUnit(oUnit.getId(), oUnit.getModelId())) {
				oMatching.add(oUnit);
			}
		}
		return oMatching;
	}

	/**
	 * Determine selected units.
	 *
	 * @return active units
	 */
	protected List<HwUnit2> getActiveUnits() {
		List<HwUnit2> oActive = new ArrayList<HwUnit2>();

		CabinetType oType = getCabinetType();
		if (oType != null) {
			for (HwUnit2 oUnit : oType.getUnits()) {
				if (isSelected(oUnit)) {
					oActive.add(oUnit);
				}
			}
		}
		return oActive;
	}

	/**
	 * Build a description for units by matching hardware and model selections
	 * and hardware ids.
	 *
	 * @return description building
	 */
	private String buildDescription() {
		List<HwUnit2> oMatching = getMatchingUnits();
		removeUnconfigured(oMatching);

		List<Integer> oIds = new ArrayList<Integer>();
		StringBuilder sb = new StringBuilder();

		for (HwUnit2 oUnit : oMatching) {
			if (isExcluded(oUnit)) {
				continue;
			}
			if (sb.length() == 0) {
				sb.append(oUnit.getUnitType().getName());
			}
			oIds.add(oUnit.getId());
		}

		if (oIds.size() > 0) {
			sb.append(" ").append(messages.getText(strings[24])).append(" ")
					.append(HwSelectionUtils.joinIntegers(oIds));
		}
		return sb.toString();
	}

	/**
	 * Remove unconfigured units.
	 *
	 * @param units matching units
	 */
	private void removeUnconfigured(final List<HwUnit2> units) {
		for (int i = 0; i < units.size(); i++) {
			if (units.get(i).isConfigured() == false) {
				units.remove(i--);
			}
		}
	}

	/**
	 * Describe a specific child model.
	 *
	 * @param oModel child to describe
	 *
	 * @return child model description
	 */
	private String describeChildModel(final ChildModel oModel) {
		final List<HwUnit2> oMatching = getMatchingUnits();

		removeUnconfigured(oMatching);

		StringBuffer sb = new StringBuffer();

		List<Integer> oIds = new ArrayList<Integer>();
		for (HwUnit2 oUnit : oMatching) {
			if (oUnit.getModelId() == oModel.getId()) {
				oIds.add(oUnit.getId());
			}
		}

		if (oIds.size() > 0) {
			sb.append(oModel.getName()).append(" ").append(messages.getText(strings[29])).append(" ")
					.append(HwSelectionUtils.joinIntegers(oIds));
		}

		return sb.toString();
	}


	/**
	 * Join lines using a separator and a final conjunction.
	 *
	 * @param entries lines to join
	 *
	 * @return complete combines lines
	 */
	private String joinWithAnd(final List<String> entries) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			sb.append(entries.get(i));
			if (i < (entries.size() - 2)) {
				sb.append(strings[1]);
			} else if (i == (entries.size() - 2)) {
				sb.append(" " + messages.getText(strings[0]) + " ");
			}
		}
		return sb.toString();
	}

	/**
	 * Describe all entries.
	 * <p>
	 * This will combine entries (main entry and all child model entries).
	 *
	 * @return description of all (main plus sub child models)
	 */
	public String describeAll() {
		List<String> entries = new ArrayList<String>();

		if (!buildDescription().isEmpty()) {
			entries.add(buildDescription());
		}

		for (ChildModel oModel : getCabinetType().getChildModels()) {
			String sEntry = describeChildModel(oModel);
			if (!sEntry.isEmpty()) {
				entries.add(sEntry);
			}
		}
		return joinWithAnd(entries);
	}

	/**
	 * Collect the ids of configured units that support a given mode and are
	 * not accepted by this model.
	 *
	 * @return list of unit ids
	 */
	public List<Integer> collectConfigIds() {
		List<Integer> oIds = new ArrayList<Integer>();

		List<ConfigItem> oItems = (List<ConfigItem>) (List) getConfigModel().getConfigFile().getContent().getItems();

		for (ConfigItem oItem : oItems) {
			if (isIgnorable(oItem)) {
				continue;
			}

			HwUnit2 oUnit = toUnit(oItem);
			if (oUnit.getSupportedModes().contains(strings[3]) && !accepts(oUnit.getTypeId(), strings[2])) {
				oIds.add(oUnit.getId());
			}
		}

		return oIds;
	}

	/**
	 * Hook for classes to modify whether an item is ignorable or not.
	 *
	 * @param oItem item to check
	 *
	 * @return false if the item is a unit item and no matching unit is present,
	 *         true otherwise
	 */
	protected boolean isIgnorable(final ConfigItem oItem) {
		if (ParamHelper.isUnitItem(oItem) && !hasUnit(oItem.getType(), 0)) {
			return false;
		}
		return true;
	}

	/**
	 * Check if hardware has unit with given type.
	 *
	 * @param iType unit type
	 * @param bIndex not used
	 *
	 * @return true if units with this type are present, false otherwise
	 */
	public boolean hasUnit(final int iType, final int bIndex) {
		List<ConfigItem> oItems = (List<ConfigItem>) (List) getConfigModel().getConfigFile().getContent().getItems();

		for (ConfigItem oItem : oItems) {
			if (!ParamHelper.isUnitItem(oItem)) {
				continue;
			}

			if (isExcluded(toUnit(oItem)) == false && oItem.getType() == iType) {
				String sIndex = oItem.getParameter(strings[15]);
				int iIndex = HwSelectionUtils.parseIntOrDefault(sIndex);
				if (iIndex > 1) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Hook for classes to convert a config to unit.
	 *
	 * @param oItem item to convert
	 *
	 * @return unit
	 */
	protected HwUnit2 toUnit(final ConfigItem oItem) {
		return new HwUnit2(oItem, -2L);
	}

	/**
	 * Remove the selection of each of the given units.
	 *
	 * @param units list of units
	 */
	public void selectAll(final List<HwUnit2> units) {
		for (HwUnit2 oUnit : units) {
			removeSelection(oUnit);
		}
	}

	/**
	 * Unselect the specific unit.
	 *
	 * @param oUnit unit
	 */
	public void removeSelection(final HwUnit2 oUnit) {
		ModelEntry match = null;
		for (ModelEntry oSel : selections) {
			if (oSel.matches(String.valueOf(oUnit.getId()))) {
				match = oSel;
				break;
			}
		}

		if (match != null) {
			selections.remove(match);
			setChanged();
		}
	}

	/**
	 * Removes all the selected ID's
	 */
	public void clearSelections() {
		selections.clear();
		setChanged();
	}

	/**
	 * Check if requested unit is selected.
	 *
	 * @param unit hardware unit
	 * @return true if the unit has been selected as part of the current mode
	 */
	public boolean isSelected(final HwUnit2 unit) {
		for (ModelEntry entry : selections) {
			if (entry.matches(String.valueOf(unit.getId()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if the id is selected.
	 *
	 * @param id value
	 * @param vcc cc
	 *
	 * @return true if it's selected, false otherwise.
	 */
	public boolean hasSelection(final String id, final int vcc) {
		for (ModelEntry entry : selections) {
			if (entry.matches(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determine if concurrent hardware is allowed for this model.
	 *
	 * @return true if hardware allowed in this model, false otherwise
	 */
	public boolean isConcurrentAllowed() {
		return false;
	}

	/**
	 * Indicator if changes are pending for this model.
	 *
	 * @return pending
	 */
	public boolean isPending() {
		return pending;
	}

	/**
	 * Hook for subclass model to override.
	 * <p>
	 * Attach the given doc to a card (depending on role).
	 *
	 * @param oDoc defining the card
	 *
	 * @return attached board
	 */
	public BoardModel attachBoard(ConfigItem oDoc) {
		BoardModel oAttached = null;

		CabinetType oType = getCabinetType();
		if (oType != null) {
			oAttached = oType.createBoard(oDoc, true);
			oType.addBoard(oAttached);
		}

		// now check role to pri/sec
		if (oAttached != null && oAttached.isPrimary()) {
			setPrimaryBoard(oAttached);
		} else {
			setSecondaryBoard(oAttached);
		}
		return oAttached;
	}

	/**
	 * Hook for subclass model to override.
	 * <p>
	 * Detach the given card (depending on role).
	 *
	 * @param oModel card to detach
	 */
	public void detachBoard(BoardModel oModel) {
		CabinetType oType = getCabinetType();
		if (oType != null) {
			oType.removeBoard(oModel);
		}

		// now check role to pri/sec
		if (oModel != null && oModel.isPrimary()) {
			setPrimaryBoard(null);
		} else {
			setSecondaryBoard(null);
		}
	}

	/**
	 * Getter for primary board.
	 *
	 * @return primary card
	 */
	public BoardModel getHwPrimary() {
		CabinetType oType = getCabinetType();
		return ((oType == null) ? null : oType.getPrimaryBoard());
	}

	/**
	 * Getter for secondary board.
	 *
	 * @return secondary card
	 */
	public BoardModel getHwSecondary() {
		CabinetType oType = getCabinetType();
		return ((oType == null) ? null : oType.getSecondaryBoard());
	}

	/**
	 * Create a config item for the given label.
	 *
	 * @param sLabel label
	 * @return config item
	 */
	public ConfigItem createConfigItem(String sLabel) {
		ConfigItem configItem = new ConfigEntry(HwConstants.DEFAULT_TYPE, "", 1);

		if (strings[49].equals(sLabel)) {
			configItem.setVariant(strings[50]);
		} else if (strings[47].equals(sLabel)) {
			configItem.setVariant(strings[51]);
		} else if (strings[46].equals(sLabel)) {
			configItem.setVariant(strings[48]);
		}
		return configItem;
	}

	/**
	 * @return the extraA
	 */
	public String getExtraA() {
		return extraA;
	}

	/**
	 * @param extraA the extraA to set
	 */
	public void setExtraA(String extraA) {
		this.extraA = extraA;
	}

	/**
	 * @return the extraB
	 */
	public String getExtraB() {
		return extraB;
	}

	/**
	 * @param extraB the extraB to set
	 */
	public void setExtraB(String extraB) {
		this.extraB = extraB;
	}

	/**
	 * @return the extraC
	 */
	public String getExtraC() {
		return extraC;
	}

	/**
	 * @param extraC the extraC to set
	 */
	public void setExtraC(String extraC) {
		this.extraC = extraC;
	}

	/**
	 * @return the extraD
	 */
	public String getExtraD() {
		return extraD;
	}

	/**
	 * @param extraD the extraD to set
	 */
	public void setExtraD(String extraD) {
		this.extraD = extraD;
	}

	/**
	 * Indicates if a configuration is present and units are defined.
	 *
	 * @return true if units are defined, false otherwise
	 */
	public boolean hasUnits() {
		return (getConfigModel() != null && !getCabinetType().getDefinedUnits().isEmpty() ? true : false);
	}

	@Override
	protected ModelValidator createValidator(String suffix) {
		return ValidatorLocator.getInstance().validatorFor(ConcurrentModeSettingsModel.class);
	}

	/** {@inheritDoc} */
	@Override
	public List<TreeElement> buildTree(CommissionContext ctx) {
		if (!isConcurrentAllowed()) {
			return new ArrayList<TreeElement>();
		}

		TreeNode3 oRoot = new TreeNode3(messages.getText(strings[34]), true, 1, null);
		TreeNode2 oDetail = new TreeNode2(false, false);
		oRoot.add(oDetail);

		// active state
		addConnectionRows(oDetail);

		// document details
		if (isActive()) {
			addSiteRows(oDetail);
		}

		// hardware info
		addHardwareRows(oDetail);

		// selectable units (if any)
		if (isActive()) {
			TreeNode3 oUnits = new TreeNode3(messages.getText(strings[35]), true, 1, null);
			TreeNode2 oUnitDetail = new TreeNode2(false, false);
			oUnits.add(oUnitDetail);
			oRoot.add(oUnits);

			addUnitRows(oUnitDetail);
		}

		List<TreeElement> elements = new ArrayList<TreeElement>();
		elements.add(oRoot);
		return elements;
	}

	/**
	 * Add all selectabe unit rows.
	 *
	 * @param oDetail detail container
	 */
	protected void addUnitRows(TreeNode2 oDetail) {
		for (HwUnit2 oUnit : getCabinetType().getUnits()) {
			ItemEntry oItem = new ItemEntry(oUnit);
			addUnitRow(oDetail, oItem);
		}
	}

	/**
	 * Add hardware type and card role.
	 *
	 * @param oDetails container
	 */
	protected void addHardwareRows(TreeNode2 oDetails) {
		Vector<String> oRow = new Vector<String>();
		oRow.add(messages.getText(strings[26]));
		oRow.add(getHwName());
		oDetails.addRow(oRow);

		Vector<String> oBoard = new Vector<String>();
		oBoard.add(messages.getText(strings[25]));
		oBoard.add(getBaseBoardName());
		oDetails.addRow(oBoard);
	}

	/**
	 * Hook and hardware name callback.
	 *
	 * @return hardware name or any overriding value
	 */
	protected String getHwName() {
		return hwLabel;
	}

	/**
	 * Hook for base board name.
	 *
	 * @return base board name
	 */
	protected String getBaseBoardName() {
		return baseBoard.getName();
	}

	/**
	 * Add a single unit row to build a complete unit entry.
	 *
	 * @param oDetail parent detail
	 * @param oItem container
	 */
	protected void addUnitRow(TreeNode2 oDetail, ItemEntry oItem) {
		// id
		Vector<String> oRow = new Vector<String>();
		oRow.add(ComponentText.formatSingle(strings[21], oItem.getName()));
		oRow.add("");
		oDetail.addRow(oRow);

		String value = ComponentText.formatSingle(strings[19], messages.getText(strings[20]));
		oRow = new Vector<String>();
		oRow.add(strings[16] + value);

		if (canSelect(oItem)) {
			oRow.add(messages.getText(strings[18]));
		} else {
			oRow.add(messages.getText(strings[17]));
		}

		oDetail.addRow(oRow);
	}

	/**
	 * Indicate if item can be selected.
	 *
	 * @param oItem entry
	 * @return true if the mode allows it, the item isn't locked and it is selected
	 */
	protected boolean canSelect(ItemEntry oItem) {
		return isModeTwo() && !oItem.isLocked() && hasSelection(oItem.getId(), 0);
	}

	/**
	 * Add row containing active state.
	 *
	 * @param oDetail detail container
	 */
	protected void addConnectionRows(TreeNode2 oDetail) {
		String value;

		Vector<String> oRow = new Vector<String>();
		oRow.add(messages.getText(strings[38]));
		oRow.add(getActiveState());
		oDetail.addRow(oRow);

		if (getMode() != null && !getMode().trim().isEmpty()) {
			oRow = new Vector<String>();
			oRow.add(messages.getText(strings[45]));
			oRow.add(getConnectionText());
			oDetail.addRow(oRow);

			if (strings[44].equals(getMode())) {
				if (ConnectionInfo.isLocalConnection()) {
					oRow = new Vector<String>();
					oRow.add(messages.getText(strings[43]));

					value = ConnectionInfo.isLocalConnection() && isUpdating() ? strings[40] : strings[37];

					oRow.add(value);
					oDetail.addRow(oRow);
					return;
				}
				if (ConnectionInfo.isRemoteConnection() && !CoreFeatures.isOfflineMode()) {
					oRow = new Vector<String>();
					oRow.add(messages.getText(strings[42]));
					value = ConnectionInfo.isRemoteConnection() && isUpdating() ? strings[39] : strings[41];

					oRow.add(value);
					oDetail.addRow(oRow);
				}
			}
		}
	}

	/**
	 * Hook for string rep.
	 *
	 * @return string rep of active setting
	 */
	protected String getActiveState() {
		return booleanText(isActive(), BooleanStyle.YES);
	}

	/**
	 * Hook for connection text.
	 *
	 * @return connection string rep
	 */
	protected String getConnectionText() {
		String value;

		if (ConnectionInfo.isDirectConnection()) {
			if (strings[6].equals(getMode())) {
				value = messages.getText(strings[8]);
			} else {
				value = messages.getText(strings[11]);
			}
		} else if (strings[5].equals(getMode())) {
			value = messages.getText(strings[10]);
		} else if (strings[12].equals(getMode())) {
			value = messages.getText(strings[7]);
		} else {
			value = messages.getText(strings[9]);
		}

		return value;
	}

	/**
	 * Hook for adding site document values.
	 * <p>
	 * Rows are only added for one specific mode.
	 *
	 * @param oDetail container
	 */
	protected void addSiteRows(TreeNode2 oDetail) {
		if (strings[33].equals(getMode())) {
			Vector<String> oRow = new Vector<String>();
			oRow.add(messages.getText(strings[32]));
			oRow.add(getExtraAOrEmpty());
			oDetail.addRow(oRow);

			oRow = new Vector<String>();
			oRow.add(messages.getText(strings[31]));
			oRow.add(getExtraBOrEmpty());
			oDetail.addRow(oRow);
		}
	}

	/**
	 * Getter for extraA or its default (empty) value.
	 *
	 * @return extraA
	 */
	protected String getExtraAOrEmpty() {
		return (getExtraA() == null ? ConcurrentModeSettingsModel.EMPTY_TEXT : getExtraA());
	}

	/**
	 * Getter for extraB or its default (empty) value.
	 *
	 * @return extraB
	 */
	protected String getExtraBOrEmpty() {
		return (getExtraB() == null ? ConcurrentModeSettingsModel.EMPTY_TEXT : getExtraB());
	}

	/**
	 * Getter for extraC or its default (empty) value.
	 *
	 * @return extraC
	 */
	protected String getExtraCOrEmpty() {
		return (getExtraC() == null ? ConcurrentModeSettingsModel.EMPTY_TEXT : getExtraC());
	}

	/**
	 * Getter for extraD or its default (empty) value.
	 *
	 * @return extraD
	 */
	protected String getExtraDOrEmpty() {
		return (getExtraD() == null ? ConcurrentModeSettingsModel.EMPTY_TEXT : getExtraD());
	}

	/**
	 * <p>
	 * isAutoConfigured.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isAutoConfigured() {
		CabinetType oType = getCabinetType();
		if (oType == null) {
			return false;
		}

		return oType.isAutoConfigured();
	}

	/**
	 * Test if unit is still available, i.e. not matched by a selection.
	 *
	 * @param oUnit unit
	 *
	 * @return false if a selection matches the unit in the first mode, true otherwise
	 */
	@Override
	public boolean isUnitAvailable(HwUnit2 oUnit) {
		if (isModeOne()) {
			for (ModelEntry oSel : getSelections()) {
				if (matchesSelection(oUnit, oSel)) {
					return false;
				}
			}
		}

		return true;
	}


	/**
	 * Check if the selection matches the unit type.
	 * 
	 * @param oUnit unit
	 * @param oSel selection
	 * @return a boolean
	 */
	protected boolean matchesSelection(HwUnit2 oUnit, ModelEntry oSel) {
		return oSel.matches((String.valueOf(oUnit.getTypeId())));
	}

	/**
	 * Getter for RAML document.
	 *
	 * @return the ramlDocument
	 */
	public RamlDocument getRamlDocument() {
		return ramlDocument;
	}

	/**
	 * Setter for RamlDocument.
	 *
	 * @param ramlDocument the ramlDocument to set
	 */
	public void setRamlDocument(RamlDocument ramlDocument) {
		this.ramlDocument = ramlDocument;
	}

	/**
	 * Determine if hardware mode is selected.
	 *
	 * @return true if active and mode is set, always true if inactive
	 */
	public boolean hasMode() {
		if (isActive() && (mode == null || "".equals(mode))) {
			return false;
		}
		return true;
	}

	/**
	 * Determine if hardware selection has been made for mode.
	 *
	 * @return true if selected or inactive, false otherwise
	 */
	public boolean isSelectionValid() {
		String sMode = getMode();
		if (isActive() && sMode != null && !"".equals(sMode)) {

			// now there should be a selection
			if (getSelections().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Determine if the sync settings lock this model.
	 *
	 * @return true if locked, false otherwise
	 */
	public boolean isSyncLocked() {
		if (CoreFeatures.isOfflineMode()) {
			return false;
		}
		String sMode = getMode();
		CabinetType cabinetType = getCabinetType();

		if (cabinetType == null) {
			return false;
		}

		final BoardModel oBoard = cabinetType.getMainBoard();
		if (isActive() && sMode != null && strings[30].equals(sMode)) {
			if ((oBoard != null && oBoard.isSyncCapable()) && syncSettings.isDhcpEnabled()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * <p>
	 * isDhcpEnabled.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isDhcpEnabled() {
		return syncSettings.isDhcpEnabled();
	}

	/**
	 * <p>
	 * isMasterEnabled.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isMasterEnabled() {
		return syncSettings.isMasterEnabled();
	}

	/**
	 * <p>
	 * Getter for the field <code>hwLabel</code>.
	 * </p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getHwLabel() {
		return hwLabel;
	}

	/**
	 * <p>
	 * Setter for the field <code>hwLabel</code>.
	 * </p>
	 *
	 * @param hwLabel a {@link java.lang.String} object.
	 */
	public void setHwLabel(String hwLabel) {
		this.hwLabel = hwLabel;
	}

	/**
	 * <p>
	 * Getter for the field <code>altName</code>.
	 * </p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getAltName() {
		return altName;
	}

	/**
	 * <p>
	 * Setter for the field <code>altName</code>.
	 * </p>
	 *
	 * @param altName a {@link java.lang.String} object.
	 */
	public void setAltName(String altName) {
		this.altName = altName;
	}

	/**
	 * <p>
	 * Getter for the field <code>titleTwo</code>.
	 * </p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getTitleTwo() {
		return titleTwo;
	}

	/**
	 * <p>
	 * Setter for the field <code>titleTwo</code>.
	 * </p>
	 *
	 * @param titleTwo a {@link java.lang.String} object.
	 */
	public void setTitleTwo(String titleTwo) {
		this.titleTwo = titleTwo;
	}

	/**
	 * <p>
	 * Getter for the field <code>titleThree</code>.
	 * </p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getTitleThree() {
		return titleThree;
	}

	/**
	 * <p>
	 * Setter for the field <code>titleThree</code>.
	 * </p>
	 *
	 * @param titleThree a {@link java.lang.String} object.
	 */
	public void setTitleThree(String titleThree) {
		this.titleThree = titleThree;
	}

	/**
	 * <p>
	 * isModeOne.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isModeOne() {
		return strings[4].equals(mode);
	}

	/**
	 * <p>
	 * isModeTwo.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isModeTwo() {
		return strings[27].equals(mode);
	}

	/**
	 * <p>
	 * isModeThree.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isModeThree() {
		return strings[23].equals(mode);
	}

	/**
	 * Determine the possible option ids.
	 *
	 * @return list of possible option ids
	 */
	public List<Integer> getOptionIds() {
		List<Integer> oIds = new ArrayList<Integer>();

		if (getCabinetType() == null) {
			return oIds;
		}

		boolean bHasMixed = (getCabinetType().getExtensionBoard() != null);
		if (bHasMixed) {
			oIds.add(CONCURRENT_MODE);
			oIds.add(OPTION_FOUR);
		} else {
			oIds.add(OPTION_TWO);
			oIds.add(CONCURRENT_MODE);
		}

		return oIds;
	}

	/**
	 * <p>
	 * isExtraFlag.
	 * </p>
	 * 
	 * @return a boolean.
	 */
	public boolean isExtraFlag() {
		return extraFlag;
	}

	/**
	 * <p>
	 * Setter for the field <code>extraFlag</code>.
	 * </p>
	 *
	 * @param extraFlag a boolean.
	 */
	public void setExtraFlag(boolean extraFlag) {
		this.extraFlag = extraFlag;
	}

	/**
	 * <p>
	 * Getter for the field <code>portMap</code>.
	 * </p>
	 * 
	 * @return a {@link java.util.Map} object.
	 */
	public Map<HwUnit2, List<RamlItem>> getPortMap() {
		return portMap;
	}

	/**
	 * <p>
	 * Setter for the field <code>portMap</code>.
	 * </p>
	 *
	 * @param portMap a {@link java.util.Map} object.
	 */
	public void setPortMap(Map<HwUnit2, List<RamlItem>> portMap) {
		this.portMap = portMap;
	}

	/**
	 * <p>
	 * Getter for the field <code>pendingItems</code>.
	 * </p>
	 * 
	 * @return a {@link java.util.List} object.
	 */
	public List<ModelEntry> getPendingItems() {
		return pendingItems;
	}

	/**
	 * <p>
	 * Setter for the field <code>pendingItems</code>.
	 * </p>
	 *
	 * @param pendingItems a {@link java.util.List} object.
	 */
	public void setPendingItems(List<ModelEntry> pendingItems) {
		this.pendingItems = pendingItems;
	}

	/**
	 * <p>
	 * selectionCount.
	 * </p>
	 * 
	 * @return a int.
	 */
	public int selectionCount() {
		return getSelections().size();
	}

	/**
	 * Container for unit presentation.
	 */
	public class ItemEntry {

		private HwUnit2 unit;

		private String name;

		private String id;

		private String label;

		private boolean enabled;

		private boolean selected;



		/**
		 * Default cons.
		 */
		public ItemEntry() {
			// default empty
		}

		/**
		 * Constructor.
		 *
		 * @param hwUnit unit
		 */
		public ItemEntry(HwUnit2 hwUnit) {
			unit = hwUnit;
			name = hwUnit.getName();
			id = String.valueOf(hwUnit.getId());

			enabled = matchesMode(hwUnit, getMode());
		}

		/**
		 * Getter for 'unit'.
		 *
		 * @return unit
		 */
		public HwUnit2 getUnit() {
			return unit;
		}

		/**
		 * Getter for 'selected'.
		 *
		 * @return true if selected, false otherwise
		 */
		public boolean isSelected() {
			return selected;
		}

		/**
		 * Setter for 'selected'.
		 *
		 * @param selected to set
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * Getter for name.
		 *
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		/**
		 * Setter for name.
		 *
		 * @param name to set
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Getter for id.
		 *
		 * @return the id
		 */
		public String getId() {
			return id;
		}

		/**
		 * Setter for id.
		 *
		 * @param id to set
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * <p>
		 * Setter for the field <code>label</code>.
		 * </p>
		 *
		 * @param label a {@link java.lang.String} object.
		 */
		public void setLabel(String label) {
			this.label = label;
		}

		/**
		 * <p>
		 * Getter for the field <code>label</code>.
		 * </p>
		 * 
		 * @return a {@link java.lang.String} object.
		 */
		public String getLabel() {
			return label;
		}

		/**
		 * <p>
		 * isEnabled.
		 * </p>
		 * 
		 * @return a boolean.
		 */
		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * <p>
		 * Setter for the field <code>enabled</code>.
		 * </p>
		 *
		 * @param enabledVal a boolean.
		 */
		public void setEnabled(boolean enabledVal) {
			this.enabled = enabledVal;
		}

		/**
		 * <p>
		 * isLocked.
		 * </p>
		 * 
		 * @return a boolean.
		 */
		public boolean isLocked() {
			return false;
		}
	}

	private static final String[] strings;
	static {
		DEFAULT_TAG = decode("");

		String[] temp = new String[52];
		int index = 0;

		temp[index++] = decode(""); // 0
		temp[index++] = decode(""); // 1
		temp[index++] = decode(""); // 2
		temp[index++] = decode(""); // 3
		temp[index++] = decode(""); // 4
		temp[index++] = decode(""); // 5
		temp[index++] = decode(""); // 6
		temp[index++] = decode(""); // 7
		temp[index++] = decode(""); // 8
		temp[index++] = decode(""); // 9
		temp[index++] = decode(""); // 10
		temp[index++] = decode(""); // 11
		temp[index++] = decode(""); // 12
		temp[index++] = decode(""); // 13
		temp[index++] = decode(""); // 14
		temp[index++] = decode(""); // 15
		temp[index++] = decode(""); // 16
		temp[index++] = decode(""); // 17
		temp[index++] = decode(""); // 18
		temp[index++] = decode(""); // 19
		temp[index++] = decode(""); // 20
		temp[index++] = decode(""); // 21
		temp[index++] = decode(""); // 22
		temp[index++] = decode(""); // 23
		temp[index++] = decode(""); // 24
		temp[index++] = decode(""); // 25
		temp[index++] = decode(""); // 26
		temp[index++] = decode(""); // 27
		temp[index++] = decode(""); // 28
		temp[index++] = decode(""); // 29
		temp[index++] = decode(""); // 30
		temp[index++] = decode(""); // 31
		temp[index++] = decode(""); // 32
		temp[index++] = decode(""); // 33
		temp[index++] = decode(""); // 34
		temp[index++] = decode(""); // 35
		temp[index++] = decode(""); // 36
		temp[index++] = decode(""); // 37
		temp[index++] = decode(""); // 38
		temp[index++] = decode(""); // 39
		temp[index++] = decode(""); // 40
		temp[index++] = decode(""); // 41
		temp[index++] = decode(""); // 42
		temp[index++] = decode(""); // 43
		temp[index++] = decode(""); // 44
		temp[index++] = decode(""); // 45
		temp[index++] = decode(""); // 46
		temp[index++] = decode(""); // 47
		temp[index++] = decode(""); // 48
		temp[index++] = decode(""); // 49
		temp[index++] = decode(""); // 50
		temp[index++] = decode(""); // 51

		strings = temp;
	}

	/**
	 * Decode a stored string by XOR-ing each character with a rotating key.
	 *
	 * @param s encoded string
	 * @return decoded, interned string
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 111;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 20;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
