package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorRegistry;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemImpl;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.ComboBoxModel;

/**
 * Abstract base for the AISG/MHA antenna line device settings.
 */
public abstract class AISGMHASettingsModel extends ALDSettingsModel implements
		Observer, DialogCallback {

	/**
	 * Encoded string table, decoded once when the class is loaded.
	 */
	private static final String[] STRINGS;

	/**
	 * Encoded strings used by the antenna binding.
	 */
	private static final String[] ANTENNA_STRINGS;

	/**
	 * Encoded string used by the hardware binding.
	 */
	private static final String HARDWARE_STRING;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i], 63, 87, 49, 17, 28);
		}
		ANTENNA_STRINGS = new String[] { decode("", 47, 56, 32, 46, 93),
				decode("", 47, 56, 32, 46, 93) };
		HARDWARE_STRING = decode("", 105, 29, 95, 36, 112);
	}

	/**
	 * XORs each character with the key value chosen by its position.
	 */
	private static String decode(String value, int k0, int k1, int k2,
			int k3, int k4) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = k0;
				break;
			case 1:
				key = k1;
				break;
			case 2:
				key = k2;
				break;
			case 3:
				key = k3;
				break;
			default:
				key = k4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private ALSModel antennaModel;

	/**
	 * List of all items
	 */
	List<CommissioningItem> items = new ArrayList<CommissioningItem>();
	
	private ItemListModel rangeSource;

	/**
	 * The index of which the entry is displayed.
	 */
	private int selectedIndex;

	//
	// combo box stuff:
	//
	/**
	 * Combo box model for antenna selection
	 */
	private ComboItemListModel antennaCombo;

	/**
	 * Combo box model for primary HW selection
	 */
	private ComboItemListModel hardwareCombo;
	/**
	 * Profile options
 	 */
	private List<ComboItem<String>> typeOptions;

	/**
	 * Combo box model for secondary HW selection
	 */
	private ComboItemListModel secondaryCombo;

	/**
	 * Combo box model for profile selection
	 */
	private ComboItemListModel profileCombo;

	private static List<ComboItem<String>> choices = new ArrayList<ComboItem<String>>();

	/**
	 * The constructor
	 * 
	 * @param model
	 *            The model
	 * @param observer
	 *            The observer
	 * @param intializer
	 *            The initializer
	 */
	public AISGMHASettingsModel(CommissioningModel2 model,
			CommissioningObserver observer, ModelInitializer intializer) {
		// call super class
		super(model, observer, intializer);
		getCommissioningModel().getModel(STRINGS[38]).addObserver(this);
		if (!FactoryMode.isFactoryMode()) {
			CommissioningModel3 siteModel = getCommissioningModel().getModel(
					STRINGS[40]);
			if (siteModel != null)
				siteModel.addObserver(this);
		}
		getCommissioningModel().getModel(STRINGS[39]).addObserver(this);
		// initialize source data model
		initRanges();
		// initialize indices
		selectedIndex = 0;

		initTypeOptions();
	}

	/**
	 * Initializes the source(datamodel) for the tabular view
	 */
	private void initRanges() {
		// create and initialize the source data model
		rangeSource = new RangeSource(this);
	}

	public ItemListModel getRangeSource() {
		return rangeSource;
	}

	/**
	 * @return the items
	 */
	public List<CommissioningItem> getItems() {
		return items;
	}

	/**
	 * @return the selectedIndex
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * @param selectedIndex
	 *            the selectedIndex to set
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// update dependencies
		updateSecondaryCombo();
		updateHardwareCombo();
		// notify
		notifyChanged(this.selectedIndex);
	}

	/**
	 * Prepare ordered list to cycle through.
	 * 
	 * @param messages
	 *            The items to set
	 */
	public void setItems(List<CommissioningItem> messages) {
		// store list
		this.items = messages;
		if (this.items.size() == 0 && !getCommissioningModel().isCommissionable()) {
			this.items.add(newItem());
		}

		Collections.sort(this.items);
	}

	/**
	 * Updates the rank of the items. Items without antenna or primary
	 * hardware, or without secondary hardware outside of one profile, get
	 * rank -1; in another profile the rank is counted per cell starting from
	 * 1; otherwise the rank of the secondary hardware is used.
	 */
	public void updateCounts() {

		Map<HwCell, Integer> usedPerCell = new HashMap<HwCell, Integer>();

		for (CommissioningItem item : getItems()) {
			HwItem primaryHW = item.getPrimaryHardware();
			if (((item.getAntenna() == null) || primaryHW == null)
					|| (!item.getProfileName().equals(STRINGS[29])
							&& (item.getSecondaryHardware() == null))) {
				item.setRank(-1);
				item.getUnit().setActive(false);
			} else if (item.getProfileName().equals(STRINGS[30])) {
				HwCell cell = primaryHW.getCell();
				if (!usedPerCell.containsKey(cell)) {
					usedPerCell.put(cell, 1);
				} else {
					usedPerCell.put(cell, usedPerCell.get(cell) + 1);
				}
				item.setRank(usedPerCell.get(cell));
				item.getUnit().setActive(true);
			} else if (item.getSecondaryHardware() != null) {
				// has secondary hardware -> take its rank
				item.setRank(item.getSecondaryHardware().getRank());
				item.getUnit().setActive(true);
			}
		}

	}

	/**
	 * Remove the passed instance, always keeping one active.
	 * 
	 * @param item
	 */
	public void removeItem(CommissioningItem item) {
		// notify and update
		notifyAntennas(item);
		item.setSecondaryHardware((HwItem) null);
		HwUnit unit = item.getUnit();
		HwUnit oldUnit = unit;
		hwModelService
				.getEditableSiteModel(AbstractSiteModel.class, STRINGS[28])
				.getCabinetModel().removeUnit(oldUnit);
		// remove
		items.remove(item);
		item.removeOwner(this);
		item.setPrimaryHardware((HwItem) null);
		item.setFirstText("");
		item.setSecondText("");

		if (items.size() == 0) {
			items.add(newItem());
		}
	}

	/**
	 * Add a new item after the currently selected one. Reuse existing if
	 * possible.
	 */
	public void addItem() {
		CommissioningItem added = null;

		if (getCurrentItem().isEditable() && (getItems().size() > 0)) {
			added = new CommissioningItem(true);
			added.setOwner(this);
			// create model and add
			added.setUnit(createDefaultConfig());
			getItems().add(added);
			setSelectedIndex(getItems().size() - 1);
		} else {
			added = getCurrentItem();
			added.setOwner(this);
			added.reset();
		}
		added.getUnit().setEnabled(true);
		addHardwareIfMissing(added.getUnit());

		String defaultProfile = STRINGS[3];
		if (!anyAntennaMatches()) {
			defaultProfile = STRINGS[2];
		}

		getCurrentItem().setProfileName(defaultProfile);
		notifyChanged(getCurrentItem());
	}

	public boolean hasUnplacedItem() {
		// loop through all units, if one or more is not placed return true
		for (CommissioningItem item : items) {
			if (!item.isEditable() && (item.getRank() == -1))
				return true;

		}
		// no units not placed
		return false;
	}

	/**
	 * Adds the unit to the cabinet model unless it is already there.
	 * 
	 * @param unit
	 */
	public void addHardwareIfMissing(HwUnit unit) {
		// get the cabinet model
		CabinetModel cabinetModel = hwModelService.getEditableSiteModel(
				AbstractSiteModel.class, STRINGS[27]).getCabinetModel();
		// if unit is not null
		if ((unit != null)
				&& (cabinetModel.findByKey(unit.getKey()) == null)) {
			// add unit
			cabinetModel.addUnit(unit);
		}
	}

	/**
	 * Remove the selected antenna setting
	 */
	public void removeSelected() {

		// do nothing when we do not have selection
		if ((selectedIndex >= 0) && (items.size() > 0)) {
			CommissioningItem currentItem = getCurrentItem();
			removeItem(currentItem);
			if (items.size() == 1) {
				selectedIndex = 0;
			} else {
				selectedIndex = (selectedIndex >= (items.size() - 1)) ? (selectedIndex - 1)
						: (selectedIndex);
			}
			updateCounts();
			updateSecondaryCombo();
			refreshItemStates();

			notifyChanged(currentItem);
		}

	}

	/**
	 * Create a new but empty instance (clients).
	 * 
	 * @return the new item
	 */
	private CommissioningItem newItem() {
		CommissioningItem newObject = new CommissioningItem(false);
		newObject.setUnit(createDefaultConfig());
		return newObject;
	}

	/**
	 * @return a new unit created from a default configuration
	 */
	public HwUnit createDefaultConfig() {
		// create default config object
		ModuleConfiguration defaultConfig = new ConfigItemImpl(
				HwModelConstants.DEFAULT_UNIT_TYPE, "", -1);
		// set value for the property
		String value = String.valueOf(true);
		defaultConfig.setValue(STRINGS[0], value);
		// return unit
		return hwModelService.getEditableSiteModel(AbstractSiteModel.class,
				STRINGS[1]).getCabinetModel().createUnit(defaultConfig, true);
	}

	/**
	 * Initializes all combo boxes models for the different settings.
	 */
	private void initCombos() {
		//
		// antennas:
		//
		antennaCombo = new ComboItemListModel(new AntennaBinding(),
				!getCommissioningModel().isCommissionable());

		//
		// hardware:
		//
		hardwareCombo = new ComboItemListModel(new HardwareBinding(),
				!getCommissioningModel().isCommissionable());

		//
		// secondary hardware:
		//

		// create secondary hardware list
		secondaryCombo = new ComboItemListModel(new SecondaryBinding(), true);

		//
		// profiles:
		//

		List<ComboItem<String>> initialProfileChoices = new ArrayList<ComboItem<String>>();
		initialProfileChoices.add(ComboItemListModel.EMPTY_ITEM);
		initialProfileChoices.addAll(choices);
		profileCombo = new ComboItemListModel(new ProfileBinding(),
				!getCommissioningModel().isCommissionable(), initialProfileChoices);

		// populate the lists
		updateSecondaryCombo();
		updateHardwareCombo();
		updateAntennaList();

	}

	/*
	 * combo-box getters
	 */

	/**
	 * @return the antennaCombo
	 */
	public ComboBoxModel getAntennaCombo() {
		return antennaCombo;
	}

	/**
	 * This method is used to generate the list with the available antennas.
	 */
	private void updateAntennaList() {
		List<ComboItem> antennas = new ArrayList<ComboItem>();

		// update the antenna list
		if (!getCommissioningModel().isCommissionable()) {
			antennas.add(ComboItemListModel.EMPTY_ITEM);
			antennas.addAll(getAvailableAntennas());
		}

		antennaCombo.setItems(antennas);

	}

	/**
	 * Get a filtered list of available Antennas from the Site Mode
	 * 
	 */

	public List<ComboItem> getAvailableAntennas() {
		List<ComboItem> selectable = new ArrayList<ComboItem>();

		for (ComboItem c : antennaModel.getSelectionOptions()) {
			String ant = c.toString();
			BtsProperty property = findProperty(ant);
			if (property != null) {
				String value = property.getValue(STRINGS[26]);
				if (STRINGS[23].equals(value)) {
					selectable.add(c);
				}
			} else {
				if (ant.equals(STRINGS[24])
						|| ant.equals(STRINGS[25])) {
					selectable.add(c);
				}
			}
		}

		return selectable;
	}

	/**
	 * @return the hardwareCombo
	 */
	public ComboBoxModel getHardwareCombo() {
		return hardwareCombo;
	}

	/**
	 * Updates the hardware combo with the list of primary hardware units
	 */
	public void updateHardwareCombo() {
		//
		// do nothing when list not yet/anymore in use
		//
		if (hardwareCombo == null)
			return;
		//
		// put available hardware into a list
		//
		List<Object> list = new ArrayList<Object>();
		if (!getCommissioningModel().isCommissionable()) {
			list.add(ComboItemListModel.EMPTY_ITEM);

			for (HwItem unit : getAllowedUnits()) {
				if (!antennaModel.hasSettingsFor(unit)) {
					list.add(unit);
				}
			}
			addDefaultHardware(list);
		}
		/*
		 * In commission mode remove all HW from combobox except the already
		 * selected one.
		 */
		else {
			if ((getCurrentItem() != null) && getCurrentItem().isEditable())
				list.add(getCurrentItem().getPrimaryHardware());
		}
		//
		// update combo model directly
		//
		hardwareCombo.setItems(list);
	}

	/**
	 * Adds the primary hardware of the current item when it is not assigned
	 * and not protected.
	 * 
	 * @param hwList
	 */
	protected void addDefaultHardware(List hwList) {
		HwItem defaultUnit = getCurrentItem().getPrimaryHardware();
		if ((!getCurrentItem().isAssigned()) && (defaultUnit != null)
				&& !defaultUnit.isProtected()) {
			hwList.add(defaultUnit);
		}
	}

	/**
	 * @param hw
	 * @return the number of items using the hardware as primary hardware
	 */
	private int countUsages(HwItem hw) {
		int count = 0;

		for (CommissioningItem item : items) {
			if (hw.equals(item.getPrimaryHardware())) {
				count++;
			}

		}
		return count;
	}

	public List<ComboItem<String>> getTypeOptions() {
		return typeOptions;
	}

	private void initTypeOptions() {
		typeOptions = new LinkedList<ComboItem<String>>();
		typeOptions.add(new ComboItem<String>(STRINGS[36],
				Messages.getMessage(STRINGS[32])));
		typeOptions.add(new ComboItem<String>(STRINGS[31],
				Messages.getMessage(STRINGS[35])));
		typeOptions.add(new ComboItem<String>(STRINGS[33], Messages
				.getMessage(STRINGS[34])));
	}

	public void setProfileName(String profileName) {
		setProfile(profileName, getCurrentItem());
	}

	/**
	 * Sets the profile of the passed item and updates the dependencies.
	 * 
	 * @param profileName
	 * @param item
	 */
	public void setProfile(String profileName, CommissioningItem item) {

		// nothing to do when the profile is unchanged
		if (profileName.equals(item.getProfileName())) {
			return;
		}

		boolean notify = (item.getSecondaryHardware() != null);

		item.setProfileName(profileName);

		// update settings list if item existed
		if (notify) {
			notifyAntennas(item);
		}

		updateCounts();
		// populate secondary hardware list
		updateSecondaryCombo();
		// notify:
		notifyListeners();
	}

	/**
	 * @return the secondaryCombo
	 */
	public ComboBoxModel getSecondaryCombo() {
		return secondaryCombo;
	}

	/**
	 * Updates the hardware combo list that is used for the secondary hardware.
	 */
	public void updateSecondaryCombo() {

		if (secondaryCombo != null) {

			List<Object> list = new ArrayList<Object>();
			list.add(ComboItemListModel.EMPTY_ITEM);
			list.addAll(getMatchingHardware(getCurrentItem()));
			secondaryCombo.setItems(list);

		}
	}

	/**
	 * Get list of secondary hardware items that can be assigned to the passed.
	 * 
	 * @param item
	 *            The commissioning item.
	 * @return list of secondary hardware items
	 */
	public List<HwItem> getMatchingHardware(CommissioningItem item) {
		List<HwItem> result = new ArrayList<HwItem>();

		// return empty list when there is no item
		if (item == null) {
			return result;
		}

		for (AntennaSettings antenna : antennaModel.getSettingsList()) {

			HwItem secondaryItem = antenna.getHwModel();

			// keep compatible hardware that is free or already used by the item
			if (item.isCompatible(secondaryItem)
					&& ((antenna.getItems().isEmpty()) || antenna.getItems()
							.contains(item))
					&& !antenna.hasRealSelection()
					&& !antennaModel.isHardwareCompatible(secondaryItem)
					&& (item.getAntenna() != null)
					&& isValidFor(secondaryItem, item)) {
				result.add(secondaryItem);
			}
		}
		return result;
	}

	/**
	 * Returns true if the range supported by the hardware configuration is a
	 * super set of (and is thus compatible with) the ranges supported by the
	 * settings.
	 * 
	 * @param hw
	 * @param item
	 * @return true if the ranges are compatible
	 */
	public boolean isValidFor(HwItem hw, CommissioningItem item) {
		// start with assumptions
		boolean isValidFirstA = false;
		boolean isValidSecondA = false;
		boolean isValidFirstB = false;
		boolean isValidSecondB = false;
		// catch any exceptions
		try {
			// get variables
			Double hardwareRangeAFrom = getLowerLimitA(hw);
			Double hardwareRangeATo = getUpperLimitA(hw);
			Double hardwareRangeBFrom = getLowerLimitB(hw);
			Double hardwareRangeBTo = getUpperLimitB(hw);
			Double unitLowerFirst = item.getUnit().getLowerA();
			Double unitUpperFirst = item.getUnit().getUpperA();
			Double unitLowerSecond = item.getUnit().getLowerB();
			Double unitUpperSecond = item.getUnit().getUpperB();

			// get assumptions
			if (((!hw.isVariable()) || (unitLowerFirst == null) || (hardwareRangeAFrom == null))
					|| (unitLowerFirst >= hardwareRangeAFrom)) {
				isValidFirstA = true;
			}
			if (((!hw.isVariable()) || (unitUpperFirst == null) || (hardwareRangeATo == null))
					|| (unitUpperFirst <= hardwareRangeATo)) {
				isValidSecondA = true;
			}
			if ((unitLowerSecond == null) || (hardwareRangeBFrom == null)
					|| (unitLowerSecond >= hardwareRangeBFrom)) {
				isValidFirstB = true;
			}
			if ((unitUpperSecond == null) || (hardwareRangeBTo == null)
					|| (unitUpperSecond <= hardwareRangeBTo)) {
				isValidSecondB = true;
			}
		} catch (Exception e) {
			logger.debug(getClass().getName() + STRINGS[10], e);
			return false;
		}

		// compare
		return ((isValidFirstA) && isValidSecondA && isValidFirstB && isValidSecondB);
	}

	/**
	 * Used to retrieve the hardware limits.
	 * 
	 * @param hw
	 * @return the lower limit of range A
	 */
	public abstract Double getLowerLimitA(HwItem hw);

	/**
	 * Used to retrieve the hardware limits.
	 * 
	 * @param hw
	 * @return the upper limit of range A
	 */
	public abstract Double getUpperLimitA(HwItem hw);

	/**
	 * Used to retrieve the hardware limits.
	 * 
	 * @param hw
	 * @return the lower limit of range B
	 */
	public abstract Double getLowerLimitB(HwItem hw);

	/**
	 * Used to retrieve the hardware limits.
	 * 
	 * @param hw
	 * @return the upper limit of range B
	 */
	public abstract Double getUpperLimitB(HwItem hw);

	/**
	 * @return true if there are no antenna settings or one of them has active
	 *         hardware
	 */
	public boolean anyAntennaMatches() {
		boolean result = antennaModel.getSettingsList().size() == 0;

		for (AntennaSettings setting : antennaModel.getSettingsList()) {
			if (setting.getHwModel().isActive()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Assign hardware to the passed commissioning item.
	 * 
	 * @param item
	 * @param hw
	 */
	public void assignHardware(CommissioningItem item, HwItem hw) {
		// by definition this is a change of settings for the elements
		notifyAntennas(item);

		// preset rank if required
		if (!(item.getProfileName().equals(STRINGS[15]))
				&& ((hw != null) && (item.getRank() != hw.getRank()))) {
			item.setRank(hw.getRank());
		}
		if (!item.getProfileName().equals(STRINGS[17])) {
			if (item.getSecondaryHardware() != null) {
				item.setSecondaryHardware((HwItem) null);
			}
			item.setSecondaryHardware(hw);
		}

		// assignment or deselect ?
		if (hw == null) {
			if (!item.getProfileName()
					.equals(STRINGS[19])) {
				// make sure entry is deactivated
				if (item.getUnit() != null) {
					item.getUnit().setActive(false);
					item.setRank(-1);
				}
			}
		} else {
			// activate entry
			item.getUnit().setActive(true);
			// add the commissioning item to the matching settings
			if (!item.getProfileName().equals(STRINGS[18])) {
				for (AntennaSettings as : antennaModel.getSettingsList()) {
					if (as.getHwName().equals(hw.getKey())) {
						logger.debug(item.toString() + STRINGS[16]
								+ hw.getDisplayName());
						as.addItem(item);
					}
				}
			}
			// update the profile of other items without matching hardware
			if (getItems() != null) {
				for (CommissioningItem otherItem : getItems()) {
					// ignore self
					if (otherItem.equals(item) || otherItem.getUnit().isComplete()) {
						continue;
					}
					if (otherItem.getProfileName().equals(STRINGS[21])) {
						continue;
					}
					if ((getMatchingHardware(otherItem).size() == 0)
							&& (otherItem.getPrimaryHardware() != null)) {
						setProfile(STRINGS[20], otherItem);
					}
				}
			}
		}
	}

	/**
	 * @return the profileCombo
	 */
	public ComboBoxModel getProfileCombo() {
		return profileCombo;
	}

	/**
	 * @param choices
	 *            the options to set
	 */
	public static void setTypeValues(List<ComboItem<String>> choices) {
		AISGMHASettingsModel.choices = choices;
	}

	/**
	 * @param antennaModel
	 */
	public void setAntennaModel(ALSModel antennaModel) {
		this.antennaModel = antennaModel;
	}

	/**
	 * Binds the items to this model, refreshes their state and rebuilds the
	 * combo models.
	 */
	public void reload() {
		for (CommissioningItem item : items) {
			item.setOwner(this);
			if (!anyAntennaMatches() && (item.getUnit() != null)
					&& !(item.getProfileName().equals(STRINGS[11]))) {
				item.setProfileName(STRINGS[12]);
			}
		}
		// adjust GUI state according to current selection
		refreshItemStates();

		// add empty
		if ((items.size() == 0) && !getCommissioningModel().isCommissionable()) {
			items.add(newItem());
		}

		logger.debug(STRINGS[13] + items.size());
		// update model
		rangeSource.setItems(items);
		if (items.size() > 0) {
			initCombos();
		}

		setChanged();
	}

	public CommissioningItem getCurrentItem() {
		return (selectedIndex >= 0) && (items.size() != 0) ? items
				.get(selectedIndex) : null;
	}

	/**
	 * Restore assignments if still possible.
	 * 
	 * @param o
	 *            The original source
	 */
	void onSourceChanged(Observable o) {

		// hardware known to the LCR model
		Set<HwItem> emptyHardware = ((LCRModel) getCommissioningModel().getModel(
				STRINGS[14])).getHardwareKeys();

		if ((items != null) && (items.size() > 0)) {
			//
			// loop through complete settings list
			//
			for (CommissioningItem item : items) {

				HwItem assigned = item.getPrimaryHardware();
				HwItem secondaryItem = item.getSecondaryHardware();
				if (o instanceof HWConfigurationModel) {

					// release hardware whose cell can no longer be used
					if ((assigned != null)&& (LicenceSummary.isCellRemoved(assigned.getCell()) || LicenceSummary.isCellDisabled(assigned.getCell()))) {
						assignHardware(item, null);
						item.setPrimaryHardware((HwItem) null);
					}

					if ((secondaryItem != null)
							&& (LicenceSummary.isCellRemoved(secondaryItem
									.getCell()) || LicenceSummary
									.isCellDisabled(secondaryItem.getCell()))) {
						assignHardware(item, null);
					}
					continue;
				}

				// resolve conflicts on LCR removal:

				if ((o instanceof LCRModel) && (secondaryItem != null)) {
					// remove if not existing anymore
					if (!emptyHardware.contains(secondaryItem)) {
						assignHardware(item, null);
					}
				}
			}
		}

	}

	/**
	 * Looks up the property of the item's antenna.
	 */
	public void applyProfile(CommissioningItem item) {
		BtsProperty selectedProperty = null;

		if (item.getAntenna() != null) {
			selectedProperty = findProperty(item.getAntenna().getValue()
					.toString());
		}
		item.setProperty(selectedProperty);
	}

	/**
	 * Initialize secondary hardware selection if possible.
	 */
	protected void autoResolveConflicts() {
		for (CommissioningItem item : items) {

			HwItem assigned = item.getPrimaryHardware();
			if ((assigned != null)
					&& (item.getSecondaryHardware() == null)
					&& (item.getProfileItem() != null)
					&& !(item.getProfileName().equals(STRINGS[4]))) {
				// other item with the same hardware and settings, selected by
				// its profile
				CommissioningItem partner = null;
				int matchCount = 0;
				int sameSettingsCount = 1;
				String first = "";
				if (!item.getFirstValue().isEmpty()) {
					first = item.getFirstValue().getText();
				}
				String second = "";
				if (!item.getSecondValue().isEmpty()) {
					second = item.getSecondValue().getText();
				}

				List<CommissioningItem> settings = new ArrayList<CommissioningItem>(
						items);

				// loop through settings
				for (CommissioningItem setting : settings) {
					if (assigned.equals(setting.getPrimaryHardware())
							&& isValidFor(assigned, setting)) {
						matchCount++;
						if (!item.equals(setting)
								&& (first.equals(setting.getFirstValue()
										.getText()))
								&& (second.equals(setting.getSecondValue()
										.getText()))) {
							// an item with no or the same profile stops the
							// resolution
							if ((setting.getProfileItem() == null)
									|| (setting.getProfileItem().getValue() == null)
									|| ((String) item.getProfileItem()
											.getValue()).equals(setting
											.getProfileItem().getValue())) {
								matchCount = 0;
								break;
							}
							if (STRINGS[8].equals(setting
									.getProfileItem().getValue())) {
								partner = setting;
							}
							sameSettingsCount++;
						}
					}
				}
				if ((matchCount == 1) && (assigned.getUnits().size() >= 1)
						&& STRINGS[5].equals(item.getProfileItem().getValue())
						&& getMatchingHardware(item).contains(assigned)) {
					assignHardware(item, assigned);
				} else if ((matchCount == 2) && (sameSettingsCount == 2)
						&& (assigned.getUnits().size() >= 1)) {
					if (STRINGS[7].equals(item.getProfileItem().getValue())
							&& getMatchingHardware(item).contains(assigned)) {
						assignHardware(item, assigned);
					} else if (STRINGS[6].equals(item.getProfileItem()
							.getValue()) && (partner != null)) {
						// get neighbours of primary item
						List<HwItem> siblings = getNeighbours(assigned);
						HwItem secondarySiblingItem = partner
								.getSecondaryHardware();
						HwItem secondaryItem = null;
						// if the partner has no secondary HW or has the
						// primary HW as secondary HW
						if ((secondarySiblingItem == null)
								|| ((secondarySiblingItem != null) && secondarySiblingItem
										.equals(assigned))) {
							// check neighbours
							if ((siblings.size() == 2)) {
								secondaryItem = findOther(siblings,
										assigned);
							}
							// assign an unused matching neighbour
							if ((secondaryItem != null)
									&& !isHardwareUsed(secondaryItem)
									&& getMatchingHardware(item).contains(
											secondaryItem)) {
								assignHardware(item, secondaryItem);
							}
						}
					}
				}
			}
		}
		updateSecondaryCombo();
	}

	/**
	 * @param secondaryItem
	 * @return true if any item uses the hardware as primary hardware
	 */
	protected boolean isHardwareUsed(HwItem secondaryItem) {
		for (CommissioningItem item : items) {
			HwItem primaryItem = item.getPrimaryHardware();
			if ((primaryItem != null) && primaryItem.equals(secondaryItem)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Remove assignments to antenna's that are not valid anymore.
	 */
	protected void removeInvalidAssignments() {
		if ((items != null) && (items.size() > 0)) {
			//
			// loop through complete settings list
			//
			for (CommissioningItem item : items) {
				HwItem secondary = item.getSecondaryHardware();
				if ((secondary != null) && !isValidFor(secondary, item)) {
					// resolve invalid secondary
					assignHardware(item, null);
				}
			}
		}
	}

	/**
	 * Remove the passed commissioning item from the settings.
	 * 
	 * @param item
	 */
	private void notifyAntennas(CommissioningItem item) {
		// loop through antennas
		for (AntennaSettings antenna : antennaModel.getSettingsList()) {
			// change settings
			antenna.removeItem(item);
		}
	}

	/**
	 * Check LCR status.
	 */
	private void refreshFromLcr() {

		// get the current hardware list, i.e. the updated situation
		List<HwItem> units = ((LCRModel) getCommissioningModel().getModel(STRINGS[9]))
				.getHardwareItems();

		// anything left of the original assignment ?
		boolean hasAvailableUnits = getAllowedUnits().size() > 0;

		// for each unit
		for (HwItem unit : units) {

			// find any reference to the unit to be removed
			for (CommissioningItem item : new ArrayList<CommissioningItem>(
					getActiveItems())) {
				// remove items using the unit unless it is protected and
				// single use, or all items when no units are available

				HwItem stored = item.getPrimaryHardware();

				if (((!unit.isProtected() || !unit.isSingleUse()) && unit
						.equals(stored))
						|| !hasAvailableUnits) {

					removeItem(item);
					selectedIndex = 0;
					notifyChanged(item);

				}
			}
		}
	}

	/**
	 * @return List of all assigned items
	 */
	private List<CommissioningItem> getActiveItems() {
		List<CommissioningItem> result = new ArrayList<CommissioningItem>();
		for (CommissioningItem item : getItems()) {
			if (item.isAssigned()) {
				result.add(item);
			}
		}
		return result;
	}

	/*
	 * DialogCallback
	 */

	@Override
	public void onCancel() {
		// nothing to do
	}

	@Override
	public void onConfirm(Object e) {
		// REFRESH
		updateSecondaryCombo();
		updateHardwareCombo();
		notifyChanged(e);
		setChanged();
	}

	/**
	 * Get the total number of configured items
	 * 
	 * @return the sum of the tally counts and totals
	 */
	public int countConfigured() {
		int result = 0;

		if (items != null) {

			for (CommissioningItem item : items) {
				result += item.getTally().getCount()
						+ item.getTally().getTotal();
			}
		}

		return result;
	}

	@Override
	protected Validator getValidator(String validatorName) {
		// the validator is looked up by class, the name is not used
		return ValidatorRegistry.getInstance().getValidator(
				AISGMHASettingsModel.class);
	}

	//
	// handling changes
	//
	/**
	 * Updates the usage and duplicate flags of all items.
	 */
	public void refreshItemStates() {
		for (CommissioningItem item : getItems()) {
			HwItem hw = item.getPrimaryHardware();
			if ((hw == null) || (countUsages(hw) <= 1)) {
				item.setPrimaryUsed(false);
				item.setSecondaryUsed(false);
			} else {
				// we cannot change anything if two antennas use the
				// same profile
				boolean primaryUsed = hasUniqueProfile(item);
				boolean secondaryUsed = hasUniqueProfile(item);
				item.setPrimaryUsed(primaryUsed);
				item.setSecondaryUsed(secondaryUsed);
			}
			item.setDuplicate(hasDuplicate(item));
		}
	}

	/**
	 * Updates the duplicate flag of all items.
	 */
	public void updateDuplicateFlags() {
		for (CommissioningItem item : items) {
			if (hasDuplicate(item)) {
				item.setDuplicate(true);
			} else {
				item.setDuplicate(false);
			}
		}
	}

	/**
	 * Is there another item on the same hardware with the same settings and
	 * profile?
	 * 
	 * @param toCheck
	 * @return True is there is an entry, false otherwise.
	 */
	private boolean hasDuplicate(CommissioningItem toCheck) {
		boolean result = false;

		HwItem unit = toCheck.getPrimaryHardware();
		for (CommissioningItem item : this.items) {
			if ((unit != null) && unit.equals(item.getPrimaryHardware())
					&& !item.equals(toCheck)) {
				int diffCount = 0;
				// check if first instance already exists
				if (!item.getFirstValue().getText()
						.equals(toCheck.getFirstValue().getText())) {
					diffCount++;
				}
				// check if second instance already exists
				if (!item.getSecondValue().getText()
						.equals(toCheck.getSecondValue().getText())) {
					diffCount++;
				}
				// check if profile instance already exists
				if ((item.getProfileItem() == null)
						|| (toCheck.getProfileItem() == null)
						|| !item.getProfileItem().equals(
								toCheck.getProfileItem())) {
					diffCount++;
				}
				// check it
				if (diffCount == 0) {
					result = true;
				}
			}
		}
		// return
		return result;
	}

	/**
	 * When the hardware is used by exactly two items, checks whether both
	 * have the same profile.
	 * 
	 * @param toCheck
	 * @return false without hardware, the result of the profile check for two
	 *         usages, true otherwise
	 */
	private boolean hasUniqueProfile(CommissioningItem toCheck) {
		HwItem unit = toCheck.getPrimaryHardware();
		if (unit != null) {
			if ((countUsages(unit) == 2)) {
				return hasSameProfile(toCheck);
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Is there another item with the same profile?
	 * 
	 * @param toCheck
	 * @return True is there is an entry, false otherwise.
	 */
	private boolean hasSameProfile(CommissioningItem toCheck) {

		boolean result = false;

		HwItem thisUnit = toCheck.getPrimaryHardware();

		for (CommissioningItem item : items) {
			if (thisUnit.equals(item.getPrimaryHardware())
					&& !item.equals(toCheck)) {
				// check if profile instance already exists
				if ((item.getProfileItem() != null)
						&& (toCheck.getProfileItem() != null)) {

					if (item.getProfileItem().equals(toCheck.getProfileItem())) {

						result = true;
						break;
					}
				}
			}

		}
		return result;
	}

	/**
	 * @return true any is selected
	 */
	public boolean hasAnyFlagged() {
		boolean result = false;
		for (CommissioningItem item : items) {
			if (item.getUnit().hasSelectionMade()) {
				return true;
			}
		}
		return result;
	}

	@Override
	public void update(Observable o, Object arg) {
		// ALM model ready for save
		if ((o instanceof ALMModel) && ((ALMModel) o).isReadyForSave()) {
			refreshFromLcr();
			updateHardwareCombo();
			updateSecondaryCombo();
			updateCounts();
			notifyChanged(this);
			return;
		}
		// remove items whose cell is no longer allowed
		if ((o instanceof ConcurrentModeSettingsModel)) {
			List<CommissioningItem> removables = new ArrayList<CommissioningItem>();
			for (CommissioningItem item : getItems()) {
				HwItem assigned = item.getPrimaryHardware();
				if ((assigned != null)
						&& !isCellAllowed(assigned.getCell())
						&& !removables.contains(item)) {
					removables.add(item);
				}
			}
			for (CommissioningItem item : removables) {
				removeItem(item);
				setSelectedIndex(0);
			}
			// done
			return;
		}

	}

	public void commitChanges() {
		antennaModel.removeUnusedCells();
	}

	@Override
	public List<TreeNode2> createTreeNodes(CommissionContext arg0) {
		return new ArrayList<TreeNode2>();
	}

	public boolean hasHardware() {
		return !getAllowedUnits().isEmpty();
	}

	public boolean canSave() {

		if (getCommissioningModel().isCommissionable()) {
			if (hasAnyFlagged()) {
				return true;
			}

			for (CommissioningItem item : getItems()) {
				if (hasRemovableHardware(item)) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	public boolean isEditable() {
		CommissioningItem item = getCurrentItem();
		if (getCommissioningModel().isCommissionable()) {
			if (item.getUnit().hasSelectionMade()
					|| (hasRemovableHardware(item) && !item.isAssigned())) {
				return true;
			} else {
				return false;
			}
		} else {
			return item.isEditable();
		}
	}

	public boolean isCurrentOwned() {
		return getCurrentItem().isEditable();
	}

	public boolean canClear() {
		CommissioningItem item = getCurrentItem();
		return item.isEditable() && (item.getAntenna() != null)
				&& (getCommissioningModel().isCommissionable() || !(hasRemovableHardware(item)));
	}

	public boolean hasRemovableHardware(CommissioningItem item) {
		return (item.getPrimaryHardware() != null)
				&& !item.getPrimaryHardware().isProtected();
	}

	public boolean hasMultipleSecondary() {
		CommissioningItem item = getCurrentItem();
		return (item.isEditable() && (item.getAntenna() != null))
				&& (secondaryCombo.getSize() > 1);
	}

	public boolean hasSecondaryHardware() {
		HwItem assigned = getCurrentItem().getPrimaryHardware();
		return (assigned != null) && assigned.isVariable();
	}

	public boolean canChangeProfile() {
		CommissioningItem item = getCurrentItem();
		return (item.isEditable() && (item.getAntenna() != null)
				&& (item.getPrimaryHardware() != null) && !(item
				.getProfileName().equals(STRINGS[37])));
	}

	public boolean canEditAntenna() {
		CommissioningItem item = getCurrentItem();
		return item.isEditable() && item.getAntenna() != null;
	}

	public boolean canEditCell() {
		CommissioningItem item = getCurrentItem();
		return item.isEditable() && item.getAntenna() != null;
	}

	public boolean canEditPower() {
		CommissioningItem item = getCurrentItem();
		return item.isEditable() && item.getAntenna() != null;
	}

	public boolean hasNewSettings() {
		return getCurrentItem().isNew();
	}

	public boolean canEditRet() {
		CommissioningItem item = getCurrentItem();
		return item.isEditable() && item.getAntenna() != null;
	}

	public boolean canEditSecondary() {
		CommissioningItem item = getCurrentItem();
		return item.isEditable() && item.getAntenna() != null;
	}

	public boolean isAssigned() {
		return (!getCurrentItem().getProfileName().equals(STRINGS[22]))
				&& (getCurrentItem().getPrimaryHardware() != null);
	}

	public boolean isOptional() {
		return getCurrentItem().isOptional();
	}

	/**
	 * Called after a selection change; does nothing here.
	 */
	public void resetSelection() {
	}

	private class AntennaBinding implements HwBinding {

		@Override
		public Object getValue() {
			return getCurrentItem().getAntenna();
		}

		@Override
		public void setValue(Object o) {
			//
			// initialize:
			//
			CommissioningItem item = getCurrentItem();
			ComboItem newValue = (ComboItem) o;
			ComboItem oldValue = item.getAntenna();

			//
			// handle changes:
			//
			boolean changed = (((oldValue == null) && (newValue != null))
					|| ((oldValue != null) && (newValue == null)) || ((newValue != null) && !newValue
					.equals(oldValue)));
			// store selection
			item.setAntenna(newValue);
			// if something changed
			if (changed) {
				// if empty selected
				if (newValue == null) {
					// clear
					item.clearAntenna();
					// fire
					profileCombo.fireChanged();
				}

				applyProfile(item);
			}

			//
			// update dependencies:
			//
			// update hardware list
			updateHardwareCombo();
			if ((newValue != null) && changed) {
				setProfileName(getMatchingHardware(item).size() == 0 ? ANTENNA_STRINGS[1]
						: ANTENNA_STRINGS[0]);
			}

			if (changed) {
				notifyAntennas(item);
			}

			updateSecondaryCombo();

			updateCounts();
			refreshItemStates();
			// notify:
			notifyChanged(antennaCombo);

		}

	}

	private class HardwareBinding implements HwBinding {

		@Override
		public Object getValue() {
			return getCurrentItem().getPrimaryHardware();
		}

		@Override
		public void setValue(Object o) {
			//
			// initialize:
			//
			CommissioningItem item = getCurrentItem();

			// if a hardware was selected
			if (o != null) {

				// if there is no matching secondary hardware
				if (getMatchingHardware(item).size() == 0) {
					setProfileName(HARDWARE_STRING);
				}
			}

			item.setPrimaryHardware((HwItem) o);

			notifyAntennas(item);
			updateCounts();
			refreshItemStates();
			resetSelection();
			// notify:
			notifyChanged(item);

		}
	}

	private class SecondaryBinding implements HwBinding {

		@Override
		public Object getValue() {
			return getCurrentItem().getSecondaryHardware();
		}

		@Override
		public void setValue(Object o) {
			// assign if allowed
			assignHardware(getCurrentItem(), (HwItem) o);
			resetSelection();
			// notify view
			notifyChanged(getCurrentItem());
		}

	}

	private class ProfileBinding implements HwBinding {

		@Override
		public Object getValue() {
			return getCurrentItem().getProfileItem();
		}

		@Override
		public void setValue(Object value) {

			ComboItem newValue = (ComboItem) value;
			ComboItem oldValue = getCurrentItem().getProfileItem();
			// if two items are different
			if (((oldValue == null) && (newValue != null))
					|| ((oldValue != null) && (newValue == null))
					|| ((newValue != null) && !newValue.equals(oldValue))) {
				// update current item
				getCurrentItem().setProfileItem(newValue);
				getCurrentItem().refreshSettings();
				refreshItemStates();
				resetSelection();

			}
		}

	}

}
