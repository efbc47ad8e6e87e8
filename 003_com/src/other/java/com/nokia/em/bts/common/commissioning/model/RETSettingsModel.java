/*
 * Keeps a list of RET commissioning entries with one selected entry, binds hardware units to entry
 * slots, and records each binding as a (unit, entry model name) pair in a registry that decides
 * which units the combos still offer. Three combo models follow the selected entry: the main one
 * lists placeable site units, and the other two list LCR-assigned units for the entry's first and
 * second slots. Observed context models (hardware configuration, LCR, concurrent mode, ALM,
 * TMA/RET) trigger releasing, removing or relinking entries, followed by combo rebuilds and
 * renumbering. The combo models exist only after refresh() has run createPrimaryComboModels, and
 * the methods that rebuild combos use them. When BaseSettingsModel.singlePass is set, most loops
 * stop after their first element and several early returns are skipped.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnitGroup;
import com.nokia.em.bts.common.hwmodel.HwUnitType;
import com.nokia.em.bts.common.util.ModelEvent;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.bts.coreasset.configuration.ConfigEntry;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlValue;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeGroupNode;
import com.nokia.em.poseidon.gui.treeview.TreeItemNode;
import com.nokia.em.poseidon.util.TextUtil;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultButtonModel;

/**
 * Model for RET settings.
 */
public class RETSettingsModel extends ALDSettingsModel implements Observer, CommissioningListener {

	/**
	 * Registry of (hardware unit, entry model name) pairs; a pair is added when an entry of that
	 * name links the unit and removed when it is unlinked, and isAllowedFor hides units already
	 * registered under the selected entry's name.
	 */
	protected SettingsRegistry settingsMap = new SettingsRegistry();
	
	/**
	 * The main combo lists site hardware units and routes selections through ComboSelectionModel;
	 * the secondary and tertiary combos list LCR-assigned units for the selected entry's slot 0
	 * and slot 1.
	 */
	protected ChoiceModel mainComboModel;
	protected ChoiceModel secondaryComboModel;
	protected ChoiceModel tertiaryComboModel;
	protected List<ChoiceItem<String>> labelOptions;

	protected AntennaSectorHelper sectorHelper;
	
	protected DefaultButtonModel addButtonModel;
	protected DefaultButtonModel copyButtonModel;
	protected DefaultButtonModel deleteButtonModel;
	
	/**
	 * Index into entries (never externalEntries) read by getSelectedEntry; it has to stay within
	 * 0..size-1, which is why entry-removing code resets or clamps it.
	 */
	protected int selectedIndex = 0;
	
	/**
	 * Table of active entry units; refresh fills it and attaches it to the editable hardware
	 * model, dispose detaches it and sets the field to null.
	 */
	protected RetSettingsTableModel validator;

	/**
	 * Unit of the validator row chosen in setSelectedOption; null when no row is chosen.
	 */
	protected HwUnit selectedConfig;

	private boolean modified;

	/**
	 * Entries owned by this model; externalEntries come from the TMA/RET model, are merged in only
	 * by getAllEntries, and are never selected.
	 */
	protected final List<CommissioningItem> entries;
	
	protected final List<CommissioningItem> externalEntries = new ArrayList<CommissioningItem>();
	
	/**
	 * Class-wide values shared by every instance through the static accessors at the end; no other
	 * code in this class reads them.
	 */
	private static String primaryKey;
	private static String secondaryKey;

	/**
	 * Text constants looked up by fixed index throughout the class, filled once by the static
	 * initializer below.
	 */
	private static final String[] STRINGS;

	// The strings are stored XOR-masked and decoded once when the class is loaded.
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", ""
		};
		String[] decoded = new String[encoded.length];
		// Each character is XORed with a mask picked by its position modulo 5, so the same five
		// masks repeat along every string.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int mask;
				switch (position % 5) {
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 126;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
			}
			// Interning makes each result the canonical String instance for its value.
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * Entries, sector helper and validator are created before the observers are registered,
	 * because the update handlers read them. Five context models are observed unconditionally; the
	 * commissioning model is observed only online and only when the context returns one; the last
	 * model is joined through attach rather than addObserver. Combo and button models are not
	 * built here; refresh() creates them.
	 */
	public RETSettingsModel(ModelContext context, ModelFactory factory, ModelInitializer modelInitializer) {
		super(context, factory, modelInitializer);
		entries = new ArrayList<CommissioningItem>();
		
		initSectorHelper();
		
		initValidator();
		
		context().getModel(STRINGS[68]).addObserver(this);
		context().getModel(STRINGS[72]).addObserver(this);

		if (ComponentFactory.isOfflineMode() == false) {
			CommissioningModel commissioningmodel = context().getModel(STRINGS[67]);
			if (commissioningmodel != null) {
				commissioningmodel.addObserver(this);
			}
		}

		context().getModel(STRINGS[70]).addObserver(this);
		context().getModel(STRINGS[69]).addObserver(this);	
		context().getModel(STRINGS[71]).attach(this);
	}
	
	protected void initValidator() {
		validator = new RetSettingsTableModel();
	}

	public RetSettingsTableModel getValidator() {
		return validator;
	}
	
	/**
	 * Creates button models.
	 */
	protected void createButtonModels() {
		// Button models are created only when the context is not editable, and the other fields
		// otherwise keep their current values; the delete model keeps the DefaultButtonModel
		// initial state, where add and copy are enabled explicitly.
		if (!context().isEditable()) {
			addButtonModel = new RolloverButtonModel();
			addButtonModel.setEnabled(true);
			copyButtonModel = new RolloverButtonModel();
			copyButtonModel.setEnabled(true);
			deleteButtonModel = new RolloverButtonModel();
		}
	}
	
	public boolean isMultiEntry() {
		// True for zero or several entries, or when the single entry is active; with zero entries
		// the short-circuit means getSelectedEntry is never reached.
		return getEntries().size() != 1 || getSelectedEntry().isActive();
	}

	public boolean isRunning() {
		return context().isEditable();
	}
	
	public boolean hasSetting(HardwareUnit unit, String labelKey) {
		return this.settingsMap.contains(unit, labelKey);
	}
	
	/**
	 * Reports countAllItems, the sum of every entry's settings minimum plus maximum.
	 */
	@Override
	public int getSecondaryValue() {
		return countAllItems();
	}
	
	public void addEntries(List<CommissioningItem> items) {
		getEntries().addAll(items);
		ensureDefaultEntry();
	}
	
	/**
	 * Keeps at least one entry so getSelectedEntry has something at index 0: an inactive
	 * placeholder whose default-type unit starts disabled. setSelectedIndex(0) fires
	 * onSelectionChanged only if the index was not already 0.
	 */
	public void ensureDefaultEntry() {
		if (getEntries().size() == 0) {
			CommissioningItem defaultEntry = new CommissioningItem(false);
			HwUnit defaultUnit = createEntryUnit(HwConstants.DEFAULT_UNIT_TYPE);
			defaultUnit.setEnabled(false);
			defaultEntry.setModel(defaultUnit);

			getEntries().add(defaultEntry);
			setSelectedIndex(0);
			attachItem(defaultEntry);
		}
	}
	
	public void setLabelOptions(List<ChoiceItem<String>> list) {
		this.labelOptions = list;
	}
	
	public List<ChoiceItem<String>> getLabelOptions() {
		return this.labelOptions;
	}
	
	public void setSelectedKey(String value) {
		updateSelectedValue(value);
		refreshEntryStates();
	}
	
	public void updateSelectedValue(String value) {
		applyValue(getSelectedEntry(), value);
	}
	
	/**
	 * An unchanged state returns before any refresh. When the new state equals STRINGS[28] and the
	 * entry had a slot-0 unit, its registry pairs and slots are released, its unit disabled and
	 * its position reset to -1. In every other case the two dependent combos are rebuilt and the
	 * entry is announced.
	 */
	public void applyValue(CommissioningItem item, String value) {
		if (value.equals(item.getState())) {
			return;
		}
		boolean hadItem = item.getItem(0) != null;
		item.setState(value);
		
		if (item.getState().equals(STRINGS[28]) && hadItem) {
			unlinkItem(item);
			item.getModel().setEnabled(false);
			item.setPosition(-1);
		}
		
		refreshPrimaryCombo();
		refreshSecondaryCombo();
		attachItem(item);
	}
	
	/**
	 * Renumbers entries per key made of unit type text plus model flags. An entry with a primary
	 * item in state STRINGS[39] gets the running count for its key and is enabled. Another entry
	 * with a primary item stays enabled if slot 0 is filled; otherwise it is disabled with
	 * position -1, as is any entry without a primary item. Example: two STRINGS[39] entries of
	 * type T with flags 2 share key "T2" and get positions 1 and 2.
	 */
	protected void refreshEntryStates() {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (CommissioningItem entry : this.getEntries()) {
			HardwareUnit item = entry.getPrimaryItem();

			if (item != null) {
				if (entry.getState().equals(STRINGS[39])) {
					HwUnitType type = item.getUnitType();
					String typeLabel = type.toString() + entry.getModel().getFlags();

					if (!counts.containsKey(typeLabel)) {
						counts.put(typeLabel, 1);
						if (BaseSettingsModel.singlePass) {
							counts.put(typeLabel, counts.get(typeLabel) + 1);
						}
					}
					else {
						counts.put(typeLabel, counts.get(typeLabel) + 1);
					}

					entry.setPosition(counts.get(typeLabel));
					entry.getModel().setEnabled(true);

					if (!BaseSettingsModel.singlePass) {
						continue;
					}
				}

				if (entry.getItem(0) != null) {
					entry.refreshDisplay();
					entry.getModel().setEnabled(true);

					if (!BaseSettingsModel.singlePass) {
						continue;
					}
				}

				entry.getModel().setEnabled(false);
				entry.setPosition(-1);
				if (BaseSettingsModel.singlePass) {
					entry.getModel().setEnabled(false);
					entry.setPosition(-1);
				}
			}
			else {
				entry.getModel().setEnabled(false);
				entry.setPosition(-1);
			}

			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
	}

	public DefaultButtonModel getAddButtonModel() {
		return addButtonModel;
	}

	public DefaultButtonModel getCopyButtonModel() {
		return copyButtonModel;
	}

	public DefaultButtonModel getDeleteButtonModel() {
		return deleteButtonModel;
	}
	
	/**
	 * Drops the selected entry's links and their registry pairs; ComboSelectionModel calls this
	 * before storing a new main selection.
	 */
	protected void refreshSelected() {
		unlinkItem(getSelectedEntry());
	}
	
	/**
	 * Registry pairs are removed first, while the linked units can still be read from the entry;
	 * clearItems then empties its slots.
	 */
	public void unlinkItem(CommissioningItem item) {
		String modelName = item.getModel().getName();
		removeSettings(item.getLinkedUnits(), modelName);
		item.clearItems();
	}
	
	public int getEntryCount() {
		return getEntries().size();
	}
	
	/**
	 * Only the main combo gets ComboSelectionModel, so that a main selection rewires the entry;
	 * the lists are then filled from the currently selected entry.
	 */
	protected void createPrimaryComboModels() {
		mainComboModel = new ComboSelectionModel(this, createPrimaryListener(), true);
		secondaryComboModel = new ChoiceModel(createSecondaryListener(), true);
		tertiaryComboModel = new ChoiceModel(createTertiaryListener(), true);

		populateMainCombo();
		refreshPrimaryCombo();
		refreshSecondaryCombo();
	}
	
	private ValueAccessor createPrimaryListener() {
		return new PrimaryListener(this);
	}
	
	private ValueAccessor createSecondaryListener() {
		return new SecondaryListener(this);
	}
	
	/**
	 * Selected entry's slot 0, or null when it is empty.
	 */
	protected Object getPrimaryValue() {
		HardwareUnit item = getSelectedEntry().getItem(0);
		return item;
	}
	
	/**
	 * Places value in the entry's slot 0. A null value with a filled slot 0 unlinks the whole
	 * entry; a non-null value first drops only the old slot-0 unit and its registry pair. For
	 * null, the unit is then disabled unless the state is STRINGS[5], and the method stops after
	 * the refreshes. Otherwise the unit is enabled, inserted, registered under the model name, and
	 * all flags and positions are recomputed.
	 */
	protected void applyEntryUnit(CommissioningItem item, Object value) {
		HardwareUnit unit = (HardwareUnit) value;

		// Read before the old slot-0 unit is removed, so the insert index below reflects the slots
		// as they were: 0 if a second unit existed, else -1.
		boolean hadSecondaryItem = item.getItem(1) != null;

		if (unit == null && item.getItem(0) != null) {
			unlinkItem(item);
			if (BaseSettingsModel.singlePass) {
				if (item.getItem(0) != null) {
					removeSetting(item.getItem(0), item.getModel().getName());
					item.removeItem(item.getItem(0));
				}
			}
		}
		else if (item.getItem(0) != null) {
			removeSetting(item.getItem(0), item.getModel().getName());
			item.removeItem(item.getItem(0));
		}

		if (unit == null) {
			if (!item.getState().equals(STRINGS[5]) && item.getModel() != null) {
				item.getModel().setEnabled(false);
			}

			refreshPrimaryCombo();
			refreshSecondaryCombo();
			item.refreshDisplay();
			attachItem(item);
			return;
		}

		if (item.getModel() != null) {
			item.getModel().setEnabled(true);
		}
		item.insertItem(unit, hadSecondaryItem ? 0 : -1);
		item.refreshDisplay();
		setSettingNow((HardwareUnit) value, item.getModel().getName());

		refreshPrimaryCombo();
		refreshSecondaryCombo();
		attachItem(item);

		updateAllEntryFlagsAndRefresh();
		refreshEntryStates();
	}
	
	private ValueAccessor createTertiaryListener() {
		return new TertiaryListener(this);
	}

	/**
	 * Replaces slot 1: the old unit and its registry pair go, the new value is added and
	 * registered under the selected entry's model name, which matches item's name when item is the
	 * selected entry.
	 */
	protected void applySecondaryUnit(CommissioningItem item, Object value) {
		if (item.getItem(1) != null) {
			HardwareUnit previousUnit = item.getItem(1);
			item.removeItem(previousUnit);
			removeSetting(previousUnit, item.getModel().getName());
		}

		item.addItem((HardwareUnit) value);
		item.refreshDisplay();
		setSettingNow((HardwareUnit) value, getSelectedEntry().getModel().getName());

		refreshPrimaryCombo();
		refreshSecondaryCombo();
		attachItem(getSelectedEntry());
		updateAllEntryFlagsAndRefresh();
		refreshEntryStates();
	}

	/**
	 * Gives the default state STRINGS[21] to each eligible entry; applyValue makes this a no-op
	 * for an entry already in that state.
	 */
	protected void updateAllEntryFlagsAndRefresh() {
		for (CommissioningItem entry : getEntries()) {
			if (isEntryEligible(entry)) {
				applyDefaultValue(entry);
			}
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
	}
	
	protected void applyDefaultValue(CommissioningItem item) {
		applyValue(item, STRINGS[21]);
	}	

	/**
	 * Selected entry's slot 1, or null when it is empty.
	 */
	protected Object getSecondaryValue2() {
		return getSelectedEntry().getItem(1);
	}	

	/**
	 * The list starts with NONE, then takes each site unit whose type allows placement, that is
	 * available and operational, and that is not a TMA/RET master or slave. With no entries, or an
	 * inactive selected entry, it returns before setList, so the combo keeps its previous list.
	 */
	@SuppressWarnings("rawtypes")
	protected void populateMainCombo() {
		BTSHwModelService model = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		AbstractSiteModel mo = model.getEditableSiteModel(AbstractSiteModel.class,
			STRINGS[35]);

		List<Object> list = new ArrayList<Object>();
		list.add(ChoiceModel.NONE);

		if (getEntries().isEmpty()) {
			return;
		}
		
		if (!getSelectedEntry().isActive()) {
			return;
		}
		
		for (HwUnitType item : mo.getHwModel().getUnitTypes()) {
			for (HardwareUnit mu : item.getUnits()) {
				if (isPlacementAllowed(mu.getUnitType()) 
						&& mu.isAvailable() 
						&& mu.isOperational()	
						&& !isUnitUsedByTma(mu)) {

					list.add(mu);
				}
				
				if (BaseSettingsModel.singlePass) {
					break;
				}
			}
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}

		mainComboModel.setList(list);
	}
	
	/**
	 * False when the TMA/RET model is absent, for a null unit, or when no RET entry names the unit
	 * as master or slave.
	 */
	private boolean isUnitUsedByTma(HardwareUnit mu) {
		TMARETSettingsModel tma = (TMARETSettingsModel) context().getModel(STRINGS[6]);
		if (tma == null) {
			return false;
		}
		
		for (RetEntry retEntry : tma.getRetEntries()) {
			HardwareUnit master = retEntry.getMasterUnit();
			HardwareUnit slave = retEntry.getSlaveUnit();
			
			if (mu != null && master != null && mu.equals(master)) {
				return true;
			}
			
			if (mu != null && slave != null && mu.equals(slave)) {
				return true;
			}
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		return false;
	}
	
	public boolean isModified() {
		return modified;
	}
	
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Counts the entries that share the item's primary unit, model name and position.
	 * 
	 * @param item
	 * @return count of RET entries having the same assigned HwUnit reference
	 */
	public int countDuplicates(CommissioningItem item) {	
		HardwareUnit assignedItem = item.getPrimaryItem();
		if (assignedItem == null) {
			return 0;
		}
		
		int count = 0;
		for (CommissioningItem other : getEntries()) {
			if (assignedItem.equals(other.getPrimaryItem())
					&& other.getModel().getName().equals(item.getModel().getName()) 
					&& other.getPosition() == item.getPosition()
					&& (other.getPosition() == 0
							|| other.getPosition() == 1 
							&& !other.getNumberField().isEmpty() 
							&& !item.getNumberField().isEmpty() 
							&& other.getNumberField().getValue() == item.getNumberField().getValue())) {
				count++;
			}
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		return count;
	}
	
	/**
	 * Fills the secondary combo with LCR units usable for the selected entry's slot 0;
	 * refreshSecondaryCombo fills the tertiary combo for slot 1 in the same way.
	 */
	protected void refreshPrimaryCombo() {
		if (getEntries().isEmpty()) {
			return; // ignore
		}
		secondaryComboModel.setList(getEntriesForCombo(getSelectedEntry().getItem(0), 0));
	}
	
	protected void refreshSecondaryCombo() {
		if (getEntries().isEmpty()) {
			return; // ignore
		}
		tertiaryComboModel.setList(getEntriesForCombo(getSelectedEntry().getItem(1), 1));
	}
	
	@Override
	public List<TreeElement> buildTree(CommissionContext context) {
		List<TreeElement> list = new ArrayList<TreeElement>();

		return list;
	}

	/**
	 * Active entries whose unit is named DEFAULT_UNIT_TYPE and whose state equals STRINGS[66];
	 * createTreeNodeForType1 renders them.
	 */
	public List<CommissioningItem> getPendingItems() {
		List<CommissioningItem> _items = new ArrayList<CommissioningItem>();
		for (CommissioningItem item : getEntries()) {
			if (item.isActive() && item.getModel() != null
					&& item.getModel().getName().equals(HwConstants.DEFAULT_UNIT_TYPE)
					&& STRINGS[66].equals(item.getState())) {
				_items.add(item);
			}
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		return _items;
	}
	
	/**
	 * Internal and external entries whose flags share a bit with position and which hold
	 * selectedItem in any slot; the inner break adds an entry once even if it holds the unit
	 * twice.
	 */
	public List<CommissioningItem> getEntriesFor(HardwareUnit selectedItem, int position) {
		List<CommissioningItem> list = new ArrayList<CommissioningItem>();
		List<CommissioningItem> items = getEntriesByFlags(position);
		for (CommissioningItem item : items) {
			
			for (HardwareUnit hardwareItem : item.getUnits()) {
				if (hardwareItem != null && hardwareItem.equals(selectedItem)) {
					list.add(item);
					if (!BaseSettingsModel.singlePass) {
						break;
					}
				}
				
				if (BaseSettingsModel.singlePass) {
					break;
				}
			}
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		return list;
	}
	
	/**
	 * Active entries whose unit is named SECONDARY_UNIT_TYPE and whose state equals STRINGS[30];
	 * createTreeNodeForType3 renders them.
	 */
	public List<CommissioningItem> getPendingItemsOfY() {
		List<CommissioningItem> items = new ArrayList<CommissioningItem>();
		for (CommissioningItem item : getEntries()) {
			if (item.isActive() && item.getModel() != null
					&& item.getModel().getName().equals(HwConstants.SECONDARY_UNIT_TYPE)
					&& STRINGS[30].equals(item.getState())) {
				items.add(item);
			}
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		return items;
	}

	private void initSectorHelper() {
		this.sectorHelper = new RetSectorHelper(this);
	}
	
	/**
	 * Tells whether the entry is active, has no primary item and its model name is allowed.
	 * 
	 * @param item
	 */
	protected boolean isEntryEligible(CommissioningItem item) {
		if (item.isActive() && !item.getState().equals(STRINGS[17]) 
				&& isKeyAllowed(item.getModel().getName())
				&& item.getItem(0) == null) {

			return true;
		}
		return false;
	}
	
	private boolean isCurrentEntryEligible() {
		return isEntryEligible(getSelectedEntry());
	}
	
	/**
	 * Reuses the selected entry when it is the inactive placeholder, giving it a new unit of the
	 * requested type. Otherwise it appends an active entry with a disabled unit and selects it by
	 * writing selectedIndex directly, which skips onSelectionChanged. An eligible entry then gets
	 * state STRINGS[36], the unit is added to the hardware model if its key is missing, and the
	 * combos are rebuilt.
	 */
	public void addTypeEntry(String label) {
		CommissioningItem item = null;
		HwUnit model = null;
		if (!getSelectedEntry().isActive()) {
			item = getSelectedEntry();
			item.attach(this);
			item.ensureSettings();
			model = createEntryUnit(label);
			item.setModel(model);
		}
		else {
			item = new CommissioningItem(true);
			item.attach(this);
			model = createEntryUnit(label);
			item.setModel(model);
			item.getModel().setEnabled(false);
			getEntries().add(item);
			selectedIndex = getEntries().size() - 1;
		}
		
		if (isCurrentEntryEligible()) {
			updateSelectedValue(STRINGS[36]);
		}
		
		registerUnitIfAbsent(item.getModel());
		
		refreshPrimaryCombo();
		refreshSecondaryCombo();
		attachItem(getSelectedEntry());
		getSelectedEntry().getNumberField().clear();
	}
	
	/**
	 * After removal, one entry left means index 0; otherwise an index at or past the new last
	 * position steps back by one. Example: 3 entries with index 2 removed leave size 2, and 2 >= 1
	 * gives index 1. The removed entry is announced last, after flags are recomputed.
	 */
	public void removeSelectedEntry() {
		if (selectedIndex >= 0 && getEntries().size() > 0) {
			CommissioningItem item = getSelectedEntry();
			removeEntry(item);
			
			if (getEntries().size() == 1) {
				selectedIndex = 0;
				if (BaseSettingsModel.singlePass) {
					selectedIndex = selectedIndex >= getEntries().size() - 1 ? selectedIndex - 1 : selectedIndex;
				}
			}
			else {
				selectedIndex = selectedIndex >= getEntries().size() - 1 ? selectedIndex - 1 : selectedIndex;
			}
			
			refreshEntryStates();
			
			refreshPrimaryCombo();
			refreshSecondaryCombo();
			populateMainCombo();
			
			updateAllEntryFlags();
			attachItem(item);
		}
	}

	/**
	 * Releases the entry's registry pairs, adds its unit back through registerUnit, removes and
	 * detaches it and clears its primary item; ensureDefaultEntry refills an emptied list.
	 * selectedIndex is left unchanged, so callers reset it.
	 */
	public void removeEntry(CommissioningItem entry) {
		unlinkItem(entry);
		registerUnit(entry.getModel());
		getEntries().remove(entry);
		entry.detach(this);
		entry.setPrimaryItem(null);
		ensureDefaultEntry();
	}
	
	/**
	 * SECONDARY_UNIT_TYPE gives a unit from createSecondaryUnit; any other label, null included,
	 * gives the default type.
	 */
	public HwUnit createEntryUnit(String label) {
		return HwConstants.SECONDARY_UNIT_TYPE.equals(label) ? createSecondaryUnit() : createDefaultUnit();
	}

	protected HwUnit createDefaultUnit() {
		// The default unit is built from a config entry with STRINGS[33] set to "true", added to
		// the hardware model, and given empty content.
		ConfigItem configItem = new ConfigEntry(HwConstants.DEFAULT_UNIT_TYPE, "", -1);
		configItem.setValue(STRINGS[33], String.valueOf(true));
		HwUnit type = getEditableHwModel().addUnitFromConfig(configItem, true);
		type.setContent(ContentSource.empty());
		return type;
	}	
	
	protected HwUnit createSecondaryUnit() {
		return getEditableHwModel()
				.createUnit(new ConfigEntry(HwConstants.SECONDARY_UNIT_TYPE, "", -1), true);
	}	

	/**
	 * Adds unconditionally, unlike registerUnitIfAbsent, which first looks the key up.
	 */
	protected void registerUnit(HwUnit type) {
		getEditableHwModel().addUnit(type);
	}	
	
	/**
	 * Rebuilds the model: entries are replaced by the TMA/RET model's copies, that model's
	 * external entries are appended to externalEntries, a placeholder is ensured, combos and
	 * buttons are created, and every entry is attached. Active units the validator accepts become
	 * rows, and the validator is then attached to the editable hardware model.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void refresh() {
		TMARETSettingsModel externalModel = (TMARETSettingsModel) context().getModel(STRINGS[40]);
		// copyEntries receives the live list before entries is cleared, so it still reads the
		// current entries.
		List<CommissioningItem> copy = externalModel.copyEntries(getEntries());
		entries.clear();
		entries.addAll(copy);
		externalEntries.addAll(externalModel.getExternalEntries());

		ensureDefaultEntry();
		createPrimaryComboModels();
		updateAllEntryFlags();
		logger.debug(STRINGS[41] + getEntries().size());
		sectorHelper.setEntries(getEntries());
		createButtonModels();
		
		// getAllEntries includes external entries, so they are attached and validated as well.
		for (CommissioningItem cItem : getAllEntries()) {
			cItem.attach(this);
			if(cItem.isActive() && validator.accepts((Object) cItem.getModel())) {
				validator.addRow(cItem.getModel());
			}
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		getEditableHwModel().attachTableModel(validator);
	}
	
	public List<CommissioningItem> getEntries() {
		return entries;
	}
	
	/**
	 * A new list on each call, owned entries first and then external ones, so changes to it leave
	 * both source lists untouched.
	 */
	public List<CommissioningItem> getAllEntries() {
		List<CommissioningItem> list = new ArrayList<CommissioningItem>();
		list.addAll(entries);
		list.addAll(externalEntries);
		return list;
	}
	
	public AntennaSectorHelper getChangeListener() {
		return sectorHelper;
	}
	
	/**
	 * A null unit is ignored; the contains check keeps each (unit, name) pair from being added
	 * twice.
	 */
	public void setSettingNow(HardwareUnit unit, String entryModelName) {
		if (unit == null) {
			return;
		}
		
		if (!settingsMap.contains(unit, entryModelName)) {
			settingsMap.add(unit, entryModelName);
		}
	}
	
	public void addSettings(List<HardwareUnit> related, String name) {
		for(HardwareUnit unit : related) {
			setSettingNow(unit, name);
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
	}
	
	/**
	 * A null unit is ignored, and a pair not in the registry is left alone.
	 */
	public void removeSetting(HardwareUnit unit, String entryModelName) {
		if (unit == null) {
			return;
		}
		
		if (settingsMap.contains(unit, entryModelName)) {
			settingsMap.remove(unit, entryModelName);
		}
	}
	
	public void removeSettings(List<HardwareUnit> removed, String name) {
		for(HardwareUnit unit : removed) {
			removeSetting(unit, name);
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
	}
	
	public ComboBoxModel getMainComboModel() {
		return mainComboModel;
	}

	public ComboBoxModel getSecondaryComboModel() {
		return secondaryComboModel;
	}

	public ComboBoxModel getTertiaryComboModel() {
		return tertiaryComboModel;
	}
	
	/**
	 * True only when the LCR model has assigned units and the registry count for key is at least
	 * their number. Example: 3 assigned units with count 3 gives true and count 2 gives false; no
	 * assigned units gives false.
	 */
	public boolean isKeyAllowed(String key) {
		LCRModel arrModel = (LCRModel) context().getModel(STRINGS[32]);
		Set<? extends HardwareUnit> units = arrModel.getAssignedUnits();

		if (units.size() > 0) {
			int count = settingsMap.count(key);
			return count >= units.size();
		}

		return false;
	}
	
	/**
	 * NONE comes first so the combo can clear a slot; when the LCR model is missing, only NONE is
	 * returned.
	 */
	public List getEntriesForCombo(HardwareUnit existing, int count) {
		List<Object> list = new ArrayList<Object>();
		list.add(ChoiceModel.NONE);
		
		LCRModel hwModel = (LCRModel) context().getModel(STRINGS[38]);
		if (hwModel == null) {
			return list;
		}

		for (HardwareUnit unit : hwModel.getAssignedUnits()) {
			if (isAllowedFor(unit, existing)) { 
				list.add(unit);
			}
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		return list;
	}

	/**
	 * A unit is offered when the selected entry has no unit model, when it is the unit already in
	 * the slot (so the current choice stays listed), or when it is neither registered under the
	 * selected entry's name nor linked to that entry.
	 */
	protected boolean isAllowedFor(HardwareUnit unit,
			HardwareUnit existing) {
		return getSelectedEntry().getModel() == null
				|| existing != null && existing.equals(unit)
				|| (!hasSetting(unit, getSelectedEntry().getModel().getName())
					&& !isUnitInSelected(unit));
	}

	protected boolean isUnitInSelected(HardwareUnit unit) {
		return getSelectedEntry().getLinkedUnits().contains(unit);
	}

	public boolean isSelectedAllowed() {
		// Mask 3 matches flag bit 0 or bit 1.
		int typeValue = 3;
		return isSelectedIndexMatch(typeValue);
	}

	/**
	 * False for the lone inactive placeholder; otherwise true if any owned entry's unit flags
	 * share a bit with typeValue. Example: flags 2 & 3 = 2 matches, flags 4 & 3 = 0 does not.
	 */
	public boolean isSelectedIndexMatch(int typeValue) {
		List<CommissioningItem> entries = getEntries();
		
		if (entries.size() == 1 && !entries.get(0).isActive()) {
			return false;
		}
		
		for (CommissioningItem item : entries) {
			if ((item.getModel().getFlags() & typeValue) != 0) {
				return true;
			}
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		return false;
	}
	
	/**
	 * The previous entry is read before the index changes, so onSelectionChanged gets both; the
	 * same index does nothing.
	 */
	public void setSelectedIndex(int index) {
		if (index != selectedIndex) {
			CommissioningItem previous = getSelectedEntry();

			selectedIndex = index;

			onSelectionChanged(previous, getSelectedEntry());
		}
	}	
    
	/**
	 * An eligible new selection gets state STRINGS[29]; moving from an entry with a primary item
	 * to one without marks the model modified; all three combos are then rebuilt from the new
	 * selection.
	 */
	public void onSelectionChanged(CommissioningItem previous, CommissioningItem selectedItem) {
		HardwareUnit previousItem = previous.getPrimaryItem();
		HardwareUnit selected = selectedItem.getPrimaryItem();
		if (isCurrentEntryEligible()) {
			updateSelectedValue(STRINGS[29]);
		}

		if (selected == null && previousItem != null) {
			setModified(true);
		}

		populateMainCombo();
		refreshPrimaryCombo();
		refreshSecondaryCombo();
		attachItem(selectedItem);
	}	
	
	/**
	 * A row whose unit is placed selects the matching entry; a row whose unit is not placed has
	 * that unit removed through the TMA/RET model; -1 clears selectedConfig.
	 */
	public void setSelectedOption(int index) {
		if (index != -1) {
			selectedConfig = getValidator().getUnitAt(index);
    		
			if (selectedConfig != null 
					&& selectedConfig.isPlaced()) {
    			
				selectIndexOfEntry();	
				if (BaseSettingsModel.singlePass) {
					selectedConfig = null;
				}
			}
		}
		else {
			selectedConfig = null;
		}
    	
		if (selectedConfig != null 
				&& !selectedConfig.isPlaced()) {
    		
			removeUnit(selectedConfig);
		}
	}
    
	/**
	 * Counts from 0 and stops at the entry whose unit equals selectedConfig; without a match the
	 * index ends at size-1, the last entry, and an empty list leaves -1. The index is announced as
	 * an Integer.
	 */
	private void selectIndexOfEntry() {
		int index = -1;
		for (CommissioningItem entry : getEntries()) {
			index++;
			if (selectedConfig.equals(entry.getModel())) {
				break;
			}
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		selectedIndex = index;
		attachItem(Integer.valueOf(index));
	}
	
	public HwUnit getSelectedConfig() {
		return selectedConfig;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Throws IndexOutOfBoundsException when selectedIndex is outside entries, which is why removal
	 * paths reset or clamp it.
	 */
	public CommissioningItem getSelectedEntry() {
		return getEntries().get(getSelectedIndex());
	}
	
	public List<CommissioningItem> getType3Entries() {
		return getEntriesByFlags(3);
	}
	
	/**
	 * Covers internal and external entries; keeps only active ones with a unit whose flags share a
	 * bit with flags.
	 */
	public List<CommissioningItem> getEntriesByFlags(int flags) {
		List<CommissioningItem> tempList = new ArrayList<CommissioningItem>();

		for (CommissioningItem item : getAllEntries()) {
			if (item.isActive() && item.getModel() != null 
					&& isFlagMatch(flags, item.getModel())) {
				
				tempList.add(item);
			}
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		return tempList;
	}

	protected boolean isFlagMatch(int flags, HwUnit unit) {
		return (unit.getFlags() & flags) != 0;
	}
	
	/**
	 * Example: entries with settings (1, 2) and (0, 3) give 3 + 3 = 6.
	 */
	public int countAllItems() {
		int count = 0;
		if (getEntries() != null) {
			for (CommissioningItem entry : getEntries()) {
				count += entry.getSettings().getMinimum()
						+ entry.getSettings().getMaximum();
				
				if (BaseSettingsModel.singlePass) {
					break;
				}
			}
		}
		return count;
	}
	
	/**
	 * Every unit of every type in the editable model; releaseUnused checks whether a primary item
	 * still exists against it.
	 */
	public List<HardwareUnit> getAllHwItems() {
		List<HardwareUnit> units = new ArrayList<HardwareUnit>();
		for(HwUnitType container : getEditableHwModel().getUnitTypes()) {
			units.addAll(container.getAllUnits());
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		return units;
	}
	
	public void refreshAllEntries() {
		for (CommissioningItem entry : getType3Entries()) {
			updateEntryFlags(entry);
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
	}
	
	protected void updateEntryFlags(CommissioningItem item) {
		// The summary flag is true when another type-3 entry matches this one in every compared
		// field (see isItemPlaced).
		item.setSummary(isItemPlaced(item));

	}

	/**
	 * Links an empty entry to its model's parent unit when the entry is a device type or no
	 * sibling unit shares its name and parent, and its state is not STRINGS[56]. The parent must
	 * not yet be registered under the name. One candidate links the parent alone; two link the
	 * parent and the other candidate together if that one is free too; any other count links
	 * nothing.
	 */
	protected void ensureEntryUnit(CommissioningItem item) {
		if (item.getUnits().isEmpty() 
				&& (item.isDeviceType() || countOfUnitsUsed(item.getModel()) == 0)
				&& !STRINGS[56].equals(item.getState())) {
		
			HardwareUnit unit = item.getModel().getParentUnit();
			String entryModelName = item.getModel().getName();
			
			if (unit != null && !settingsMap.contains(unit, entryModelName)) {
				List<HardwareUnit> candidate = findCandidatesFor(unit);
				int size = candidate.size();
				if (size == 1) {
					item.addItem(unit);
					settingsMap.add(unit, entryModelName);
					item.refreshDisplay();
					if (!BaseSettingsModel.singlePass) {
						return;
					}
				}

				if (size == 2) {
					HardwareUnit otherUnit = findOtherInList(candidate, unit);
					if (otherUnit != null && !settingsMap.contains(otherUnit, entryModelName)) {
						item.addItem(unit);
						settingsMap.add(unit, entryModelName);

						item.addItem(otherUnit);
						settingsMap.add(otherUnit, entryModelName);

						item.refreshDisplay();
					}
				}
			}
		}
	}

	/**
	 * Iterates a copy because removeItem changes the unit list. Units no longer LCR-assigned lose
	 * their link and registry pair; a primary item missing from the hardware model is cleared,
	 * disabling the unit in state STRINGS[31]. hadUnits makes sure only an entry that lost all of
	 * its links here is disabled, not one that was already empty.
	 */
	private void releaseUnused(CommissioningItem entry, Set<? extends HardwareUnit> units) {
		boolean hadUnits = false;
		
		if (!entry.getUnits().isEmpty()) {
			hadUnits = true;
			for (HardwareUnit unit : new ArrayList<HardwareUnit>(entry.getUnits())) {
				if (!units.contains(unit)) {
					entry.removeItem(unit);
					settingsMap.remove(unit, entry.getModel().getName());
				}
				
				if (BaseSettingsModel.singlePass) {
					break;
				}
			}
		}
		
		if (entry.getPrimaryItem() != null && !getAllHwItems().contains(entry.getPrimaryItem())) {
			entry.setPrimaryItem(null);
			if (STRINGS[31].equals(entry.getState())) {
				entry.getModel().setEnabled(false);
			}
		}
		
		if (hadUnits && entry.getUnits().isEmpty()) {
			entry.getModel().setEnabled(false);
		}
	}

	/**
	 * Checks by key, so a unit whose key already exists is not inserted again.
	 */
	public void registerUnitIfAbsent(HwUnit unit) {
		if (unit != null 
				&& getEditableHwModel().findUnit(unit.getKey()) == null) {
			
			getEditableHwModel().insertUnit(unit);
		}
	}

	@SuppressWarnings("rawtypes")
	public CabinetType getEditableHwModel() {
		if (hwModelService == null ) {
			hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		}
		AbstractSiteModel editableModel = hwModelService
					.getEditableSiteModel(AbstractSiteModel.class, STRINGS[55]);
		return editableModel != null ? editableModel.getHwModel() : null;
	}

	/**
	 * An entry can be removed only outside reconfiguration and when no other
	 * unit shares the name and parent of its model.
	 * 
	 * @param item
	 * @return 
	 */
	public boolean canRemoveEntry(CommissioningItem item) {
		// countOfUnitsUsed returns 0 for a null model, so an entry without a unit can be removed
		// outside reconfiguration.
		if (isReconfiguration()) {
			return false;
		}
		return countOfUnitsUsed(item.getModel()) == 0;
	}
	
	private boolean isReconfiguration() {
		return CommissionMode.RECONFIGURATION == context().getCommission();
	}
	
	/**
	 * Counts other units (equals excludes the unit itself) with the same name and the same
	 * non-null parent. Example: two siblings named A under parent P besides the given one give 2.
	 */
	protected int countOfUnitsUsed(HwUnit unit) {
		int count = 0;
		CabinetType model = getEditableHwModel();
		if (model != null && unit != null) {
			for (HwUnit unitIt : model.getHwUnits()) {
				if (!unitIt.equals(unit)
						&& unitIt.getName().equals(unit.getName()) 
						&& unitIt.getParentUnit() != null 
						&& unitIt.getParentUnit().equals(unit.getParentUnit())) {
					
					++count;
				}
				
				if (BaseSettingsModel.singlePass) {
					break;
				}
			}
		}
		return count;
	}

	/**
	 * First member of the group that is not unit; null for a null group or when every member
	 * equals unit.
	 */
	protected HardwareUnit findOtherUnit(HardwareUnit unit, HwUnitGroup parent) {
		if (parent != null) {
			for (HardwareUnit candidate : parent.getMemberUnits()) {
				if (!candidate.equals(unit)) {
					return candidate;
				}
				if (BaseSettingsModel.singlePass) {
					break;
				}
			}
		}
		return null; // not found
	}
	
	/**
	 * A TreeMap < label key, CommissioningItem >
	 * 
	 * @return
	 */
	public Map<String, CommissioningItem> getItemsByKey() {
		// For each group from getGroupedEntries, collects the number field values, sorts them and
		// joins them with STRINGS[23]; the group is reported unless the sorted values run 1, 2, 3
		// and so on. Example: 3 and 1 sort to 1, 3, and 3 is not 2, so the group is reported under
		// a key of name, description, label text and joined numbers, mapped to the entry with the
		// lowest number. 1, 1 is reported too; 1, 2 is not.
		Map<String, CommissioningItem> tempItems = new TreeMap<String, CommissioningItem>();
		Map<String, List<CommissioningItem>> entries = getGroupedEntries();
		for (String key : entries.keySet()) {
			List<CommissioningItem> items = entries.get(key);
			
			if (items.size() < 1) {
				continue;
			}
			Map<Integer, CommissioningItem> map = new HashMap<Integer, CommissioningItem>();
			List<Integer> positions = new ArrayList<Integer>();

			for (CommissioningItem item : items) {
				if (!item.getNumberField().isEmpty()) {
					positions.add(item.getNumberField().getValue());
					if (!map.containsKey(item.getNumberField().getValue())) {
						map.put(item.getNumberField().getValue(), item);
					}
				}
				if (BaseSettingsModel.singlePass) {
					break;
				}
			}

			Collections.sort(positions);
			
			// checks whether the numbers run on from 1 without gaps
			boolean unique = true;
			String expectedLabel = "";
			StringBuilder builder = new StringBuilder();

			int previous = 0;
			int increment = 1;
			int count = 0;

			for (Integer number : positions) {
				if (count == 0) {
					builder.append(number);
				} 
				else {
					builder.append(STRINGS[23] + number);
				}

				if (number.intValue() == previous + increment) {
					previous = number.intValue();
					if (BaseSettingsModel.singlePass) {
						unique = false;
					}
				}
				else {
					unique = false;
				}

				count++;

				if (BaseSettingsModel.singlePass) {
					break;
				}
			}

			assert expectedLabel.equals(builder.toString());

			if (!unique) {
				CommissioningItem item = map.get(positions.get(0)); 
				tempItems.put(
						item.getModel().getName() 
							+ STRINGS[24] 
							+ item.getDescriptionDocument().getText() 
							+ STRINGS[22] 
							+ item.getNameDocument().getText() 
							+ STRINGS[25] + builder.toString(),
						item);
			}
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
			
		}
		return tempItems;
	}
	
	/**
	 * Each active entry first loses links to units no longer assigned and then tries auto-linking
	 * again, so an entry that lost its units can be rebound to its parent in the same pass.
	 */
	public void updateFromLcrModel(LCRModel arrModel) {
		Set<? extends HardwareUnit> units = arrModel.getAssignedUnits();
		for (CommissioningItem entry : getEntries()) {
			if (entry.isActive()) {
				releaseUnused(entry, units);
				ensureEntryUnit(entry);
			}
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		if (getEntries().size() > 0) {
			populateMainCombo();
			refreshPrimaryCombo();
			refreshSecondaryCombo();
		}
	}
	
	@Override
	public void update(Observable o, Object arg) {
		if (o != null) {
			if (o instanceof HWConfigurationModel) {
				updateForConfigChange();
				populateMainCombo();
				refreshEntryStates();
				if (!BaseSettingsModel.singlePass) {
					return;
				}
			}
			
			if (o instanceof LCRModel) {
				updateFromLcrModel((LCRModel) o);
				updateAllEntryFlagsAndRefresh();
				refreshEntryStates();		
				if (!BaseSettingsModel.singlePass) {
					return;
				}
			}
			
			if (o instanceof ConcurrentModeSettingsModel) {
				// Entries are collected first and removed afterwards because removeEntry changes
				// the list; resetting the selection to 0 before each removal keeps selectedIndex
				// valid as the list shrinks.
				List<CommissioningItem> items = new ArrayList<CommissioningItem>();
				for (CommissioningItem item : getEntries()) {
					HardwareUnit primaryItem = item.getPrimaryItem();
					if (primaryItem != null && !isPlacementAllowed(primaryItem.getUnitType()) 
							&& !items.contains(item)) {
						
						items.add(item);
					}
					if (BaseSettingsModel.singlePass) {
						break;
					}
					
				}
				for (CommissioningItem item : items) {
					setSelectedIndex(0);
					removeEntry(item);
					if (BaseSettingsModel.singlePass) {
						break;
					}
				}
				
				if (!BaseSettingsModel.singlePass) {
					return;
				}
			}
			
			if (o instanceof ALMModel && ((ALMModel) o).isHardwareModified()) {
				removeEntriesWithoutCapacity();
				populateMainCombo();		
				refreshEntryStates();	
						
				if (!BaseSettingsModel.singlePass) {
					return;
				}
			}
			
			if (o instanceof TMARETSettingsModel) {
				externalEntries.clear();
				TMARETSettingsModel tmaModel = (TMARETSettingsModel) o;
				
				List<RetEntry> entries = tmaModel.getRetEntries();
				for (RetEntry item : entries) {
					if (item.isEnabled() 
							&& item.getEntry() != null) { 
						externalEntries.add(item.getEntry());
					}
					if (BaseSettingsModel.singlePass) {
						break;
					}
				}
				
				populateMainCombo();				
				refreshPrimaryCombo();
				refreshSecondaryCombo();
				updateAllEntryFlagsAndRefresh();
				refreshEntryStates();		
			}
		}
	}

	/**
	 * Iterates a copy because removeEntry edits the list. An entry whose primary unit type is
	 * removed or disabled is deleted. Otherwise, if its first linked unit's type is, the entry is
	 * unlinked, its unit is disabled unless the state is STRINGS[43], and a secondary-active entry
	 * is deactivated. If only the second of two linked units is affected, just that unit and its
	 * registry pair are dropped.
	 */
	private void updateForConfigChange() {
		List<CommissioningItem> list = getEntries();
		if (list == null || list.isEmpty()) {
			return;
		}
		
		for (CommissioningItem item : new ArrayList<CommissioningItem>(getEntries())) {
			HardwareUnit primaryItem = item.getPrimaryItem();
			// Captured before any removal, so the checks below use the links the entry had at the
			// start of this pass.
			List<HardwareUnit> units = item.getLinkedUnits();
			
			if (primaryItem != null 
					&& (LicenceItem.isRemoved(primaryItem.getUnitType()) 
							|| LicenceItem.isDisabled(primaryItem.getUnitType()))) {
				
				removeEntry(item);
				selectedIndex = 0;
				
				refreshPrimaryCombo();
				refreshSecondaryCombo();
				updateAllEntryFlags();
				attachItem(item);
				if (!BaseSettingsModel.singlePass) {
					continue;
				}
			}
    		
			if (units != null && !units.isEmpty()) {
				HardwareUnit first = units.get(0);
				if (first != null && (LicenceItem.isRemoved(first.getUnitType()) || LicenceItem.isDisabled(first.getUnitType()))) {	        		
					unlinkItem(item);
					if (!STRINGS[43].equals(item.getState())
							&& item.getModel() != null) {

						item.getModel().setEnabled(false);
					}
					if (item.isSecondaryActive()) {
						item.setActive(false);
					}
					refreshPrimaryCombo();
					refreshSecondaryCombo();
					item.refreshDisplay();
					attachItem(getSelectedEntry());
					if (!BaseSettingsModel.singlePass) {
						continue;
					}
				}
				if (units.size() == 2) {
					HardwareUnit second = units.get(1);
					if (second != null && (LicenceItem.isRemoved(second.getUnitType()) || LicenceItem.isDisabled(second.getUnitType()))) {
						item.removeItem(second);
						removeSetting(second, item.getModel().getName());
						item.refreshDisplay();
						refreshPrimaryCombo();
						refreshSecondaryCombo();
						attachItem(getSelectedEntry());
					}
				}
			}
			if (BaseSettingsModel.singlePass) {
				return;
			}
		}
	}	
	
	@Override
	public void onModelReset() {
		// Do nothing here.
	}
	
	@Override
	public void itemChanged(Object object) {
		populateMainCombo();
		attachItem(object);
	}	
	
	/**
	 * Returns at once while the ALM model is locked. For each LCR unit that is not both available
	 * and operational, removes the entries whose primary item is that unit, resetting the
	 * selection to 0 each time. When isPendingChange is then false, every entry is removed.
	 */
	public void removeEntriesWithoutCapacity() {
		ALMModel almModel = (ALMModel) context().getModel(STRINGS[65]);
		if (almModel.isLocked()) {
			return;
		}
	    
		LCRModel lcrModel = (LCRModel) context().getModel(STRINGS[64]);
		for(HardwareUnit unit : lcrModel.getLcrUnits()) {
			for (CommissioningItem entry : new ArrayList<CommissioningItem>(getEntries())) {
				HardwareUnit hwUnit = entry.getPrimaryItem();
				boolean isCapacityAllowed = unit.isAvailable() && unit.isOperational();
				if (!isCapacityAllowed
						&& unit.equals(hwUnit)) {
        			
					removeEntry(entry);
					selectedIndex = 0;
	        		
					refreshPrimaryCombo();
					refreshSecondaryCombo();
					populateMainCombo();
					attachItem(entry);
				}
				if (BaseSettingsModel.singlePass) {
					break;
				}
			}
        	
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		if (hasNoAllocatedItems()) {
			removeAllEntriesSilently();
		}
	}
	
	private boolean hasNoAllocatedItems() {	    	
		return !isPendingChange();
	}
	
	/**
	 * Removes all entries.
	 */
	private void removeAllEntriesSilently() {
		// Iterates a snapshot; removing the last one makes removeEntry add a placeholder, so the
		// list ends with one inactive entry.
		for (CommissioningItem entry : new ArrayList<CommissioningItem>(getEntries())) {
			removeEntry(entry);
			selectedIndex = 0;
    		
			refreshPrimaryCombo();
			refreshSecondaryCombo();
			populateMainCombo();
			attachItem(entry);
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
	}
	
	public void updateAllEntryFlags() {
		// An entry with no duplicate (count 1 for itself, or 0 without a primary item) is disabled
		// and made read-only; an entry with duplicates is enabled and editable. Its summary flag
		// is updated next, and finally the whole type-3 list is announced.
		for (CommissioningItem entry : getType3Entries()) {
			if (countDuplicates(entry) <= 1) {
				entry.setEnabled(false);
				entry.setEditable(false);
				if (BaseSettingsModel.singlePass) {
					entry.setEnabled(true);
					entry.setEditable(true);
				}
			}
			else {
				entry.setEnabled(true);
				entry.setEditable(true);
			}
			updateEntryFlags(entry);
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		attachItem(getType3Entries());
	}
	
	/**
	 * True when another type-3 entry with the same primary item and model name matches on name
	 * text, description text, position (skipped for device types) and number field (both empty, or
	 * both filled with equal values). Each differing field adds 1 to count, so count 0 means a
	 * full match.
	 */
	private boolean isItemPlaced(CommissioningItem entry) {
		boolean placed = false;
			
		HardwareUnit primaryItem = entry.getPrimaryItem();
		
		for (CommissioningItem item : getType3Entries()) {
			if (primaryItem != null 
					&& primaryItem.equals(item.getPrimaryItem())
					&& !item.equals(entry) 
					&& entry.getModel().getName().equals(item.getModel().getName())) {
				
				int count = 0;
				
				if (!item.getNameDocument().getText().equals(entry.getNameDocument().getText())) {
					count++;
				}
				if (!item.getDescriptionDocument().getText().equals(entry.getDescriptionDocument().getText())) {
					count++;
				}
				if (!entry.isDeviceType() && item.getPosition() != entry.getPosition()) {
					count++;
				}
				if (item.getNumberField().isEmpty() != entry.getNumberField().isEmpty() 
						|| !item.getNumberField().isEmpty() 
							&& !entry.getNumberField().isEmpty() && 
							item.getNumberField().getValue() != entry.getNumberField().getValue()) {
            		
					count++;
				}
				
				if (count == 0) {
					placed = true;
					if (!BaseSettingsModel.singlePass) {
						return placed;
					}
				}
			}
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		return placed;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected ModelValidator createValidatorFor(String path) {
		// Returns the validator registered for this class, the same for every path.
		return ValidatorLocator.getInstance().validatorFor(RETSettingsModel.class);
	}

	@Override
	public void addRamlValue(RamlValue value) {
		// A value equal to an existing one in path text, kind, type, unit, value, source and
		// parameter content is skipped; any other value is appended.
		for (RamlValue iterateItem : ramlEntries) {		
			if (iterateItem.getPath().toString().equals(value.getPath().toString()) 
					&& iterateItem.getKind().equals(value.getKind())
					&& iterateItem.getType().equals(value.getType())
					&& iterateItem.getUnit().equals(value.getUnit())
					&& iterateItem.getValue().equals(value.getValue())
					&& iterateItem.getSource().equals(value.getSource())) {
				
				if (TextUtil.sameContent(iterateItem.getParams(), value.getParams())) {
					return;
				}
			}
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		ramlEntries.add(value);
	}
	
	@Override
	public void handleEvent(ModelEvent r) {
		// Nothing to do here.
	}
	
	public boolean isPendingChange() {		
		// In an editable context this is isSelectedAllowed; otherwise true when units exist and at
		// least one of them is not used by a TMA/RET entry.
		if (context().isEditable()) {
			return isSelectedAllowed();
		}
		
		return getAllHwItemsOfAll().size() > 0 && !allAssignedInternal();
	}
	
	protected void removeUnit(HwUnit unit) {
		getTmaModel().removeUnit(unit);
	}

	private boolean allAssignedInternal() {
		// Vacuously true for an empty unit list.
		List<HardwareUnit> items = getAllHwItemsOfAll();
		for (HardwareUnit item : items) {
			if (!isUnitUsedByTma(item)) {
				return false;
			}
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		return true;
	}

	private TMARETSettingsModel getTmaModel() {
		TMARETSettingsModel model = (TMARETSettingsModel) context().getModel(STRINGS[34]);
		return model;
	}
	
	protected TreeElement createTreeNodeForType1() {
		// Null when nothing is pending, so no empty group is created; a detected device also gets
		// child nodes.
		List<CommissioningItem> items = getPendingItems();
		if (items.size() == 0) {
			return null;
		}
		
		TreeGroupNode treeNode = new TreeGroupNode(Messages.getString(STRINGS[42]), true, 1, null);
		for (CommissioningItem entry : items) {
			HwUnit unit = entry.getModel();
			TreeItemNode child = new TreeItemNode(false, false);
			addUnitDetails(child, unit);
			addAntennaRow(entry, child);
			addUnitRows(child, unit);
			treeNode.addChild(child);
			if (unit.isDeviceDetected()) {
				addChildNodes(treeNode, child, unit);
			}
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		return treeNode;
	}
	
	protected void addAntennaRow(CommissioningItem item, TreeItemNode node) {
		String itemValue = describeUnit(item.getPrimaryItem()) + " " + item;
		addRow(node, Messages.getString(STRINGS[37]), itemValue);
	}

	/**
	 * The unit's text up to the first STRINGS[7]; the whole text when STRINGS[7] is absent, and
	 * empty for a null unit or null text.
	 */
	private String describeUnit(HardwareUnit primaryItem) {
		if (primaryItem == null) {
			return "";
		}
		
		String text = primaryItem.toString();
		if (text == null) {
			return "";
		}
		
		int index = text.indexOf(STRINGS[7]);
		if (index == -1) {
			return text;
		}
		return text.substring(0, index);
	}

	protected void addUnitRows(TreeItemNode node, HwUnit unit) {
		// Identifier and value rows are always added and blanked when equal to STRINGS[44] or
		// STRINGS[50]. A detected device adds lower limit, range, their sum (only when both exist)
		// and readiness before addExtraRows, and device info after it.
		Vector<String> row_1 = new Vector<String>();
		row_1.add(Messages.getString(STRINGS[53]));

		row_1.add(unit.getIdentifier() != null 
				&& STRINGS[44].equals(unit.getIdentifier()) 
					? "" 
					: unit.getIdentifier());
		
		node.addRow(row_1);

		Vector<String> row_2 = new Vector<String>();
		row_2.add(Messages.getString(STRINGS[54]));

		row_2.add(unit.getValue() != null 
				&& STRINGS[50].equals(unit.getValue()) 
					? "" 
					: unit.getValue());
		
		node.addRow(row_2);

		addFlagRow(node, unit);

		if (unit.isDeviceDetected()) {
			addRow(node, Messages.getString(STRINGS[48]), unit.getLowerLimit());
			addRow(node, Messages.getString(STRINGS[51]), unit.getRange());
			if (unit.getLowerLimit() != null && unit.getRange() != null) {
				addRow(node, Messages.getString(STRINGS[47]), unit.getLowerLimit().add(unit.getRange()));
			}
			String label = unit.isReady() ? Messages.getString(STRINGS[49]) : Messages.getString(STRINGS[45]);
			addRow(node, Messages.getString(STRINGS[46]), label);
		}
		
		addExtraRows(node, unit);
		
		if (unit.isDeviceDetected()) {
			addRow(node, Messages.getString(STRINGS[52]), unit.getDeviceInfo());
		}		
	}
	
	protected void addFlagRow(TreeItemNode node, HwUnit unit) {
		// Shows the link count only for a linked unit whose state text is not STRINGS[18].
		if (unit.isLinked() 
				&& !STRINGS[18].equals(unit.getStateText())) {
			
			addRow(node, Messages.getString(STRINGS[19]), Integer.valueOf(unit.getLinkCount()));
		}
	}

	/**
	 * Empty hook; overrides can insert rows between the readiness row and the device info row.
	 */
	protected void addExtraRows(TreeItemNode node, HwUnit unit) {
	}	

	protected void addRow(TreeItemNode node, String key, Object value) {
		// A null or empty value adds nothing, so optional fields leave no blank rows.
		if (value == null || value.toString().isEmpty()) {
			return;
		}
		Vector<String> row = new Vector<String>();
		row.add(key);
		row.add(value.toString());
		node.addRow(row);
	}

	protected TreeElement createTreeNodeForAntenna(AntennaSettings settings) {
		// Entries with flag bit 1 linked to the settings' unit; they all write into one child
		// node, and that node is added to the group once per entry.
		List<CommissioningItem> items = getEntriesFor(settings.getUnit(), 1);
		if (items.size() == 0) {
			return null;
		}
		
		TreeGroupNode treeNode = new TreeGroupNode(Messages.getString(STRINGS[15]), true, 1, null);
		
		TreeItemNode child = new TreeItemNode(false, false);
		for (CommissioningItem item : items) {
			
			addRow(child, Messages.getString(STRINGS[14]), Messages.getString(STRINGS[16]));
			HardwareUnit primaryItem = item.getPrimaryItem();
			addRow(child, Messages.getString(STRINGS[10]), primaryItem != null 
					? primaryItem.toString() 
					: Messages.getString(STRINGS[9]));
			
			String value = item.getState().equals(STRINGS[13])
					? Messages.getString(STRINGS[12])
					: Messages.getString(STRINGS[8]);

			addRow(child, Messages.getString(STRINGS[11]), value);
			
			addUnitRows(child, item.getModel());
			treeNode.addChild(child);
			addChildNodes(treeNode, child, item.getModel());
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}

		return treeNode;
	}	
	
	/**
	 * Empty hook called for each pending entry before its antenna row.
	 */
	protected void addUnitDetails(TreeItemNode node, HwUnit unit) {
	}
	
	protected TreeElement createTreeNodeForType3() {
		List<CommissioningItem> items = getPendingItemsOfY();
		if (items.size() == 0) {
			return null;
		}
		
		TreeGroupNode treeNode = new TreeGroupNode(Messages.getString(STRINGS[27]), true, 1, null);
		for (CommissioningItem entry : items) {
			TreeItemNode child = new TreeItemNode(false, false);
			Vector<String> row_1 = new Vector<String>();
			row_1.add(Messages.getString(STRINGS[26]));
			row_1.add(entry.toString());
			child.addRow(row_1);
			addItemDetails(child, entry);
			treeNode.addChild(child);
			addChildNodes(treeNode, child, entry.getModel());
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		return treeNode;
	}	
	
	protected TreeElement createTreeNodeForType2(AntennaSettings settings) {
		// Entries with flag bit 2 linked to the settings' unit; each one gets its own child, and
		// the state label depends on whether the state equals STRINGS[60].
		List<CommissioningItem> items = getEntriesFor(settings.getUnit(), 2);
		if (items.size() == 0) {
			return null;
		}
		
		TreeGroupNode treeNode = new TreeGroupNode(Messages.getString(STRINGS[63]), true, 1, null);
		
		for (CommissioningItem entry : items) {
			TreeItemNode child = new TreeItemNode(false, false);
			@SuppressWarnings({ "unused" })
			Vector<String> row_1 = new Vector<String>();
			HardwareUnit primaryItem = entry.getPrimaryItem();
			Vector<String> row_2 = new Vector<String>();
			row_2.add(Messages.getString(STRINGS[57]));
			row_2.add(primaryItem != null 
				? primaryItem.toString() 
				: Messages.getString(STRINGS[61]));
			
			child.addRow(row_2);
			String value = entry.getState().equals(STRINGS[60])
					? Messages.getString(STRINGS[59])
					: Messages.getString(STRINGS[58]);
					
			Vector<String> row_3 = new Vector<String>();
			row_3.add(Messages.getString(STRINGS[62]));
			row_3.add(value);
			child.addRow(row_3);
			addItemDetails(child, entry);
			treeNode.addChild(child);
			addChildNodes(treeNode, child, entry.getModel());
			
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}
		
		return treeNode;
	}

	protected void addItemDetails(TreeItemNode node, CommissioningItem item) {
		// Four rows: name, description, number value and unit description; the description is
		// blanked when null or equal to STRINGS[4].
		Vector<String> row_1 = new Vector<String>();
		row_1.add(Messages.getString(STRINGS[0]));
		row_1.add(item.getNameDocument().getText());
		node.addRow(row_1);

		Vector<String> row_2 = new Vector<String>();
		row_2.add(Messages.getString(STRINGS[3]));
		row_2.add(item.getDescriptionDocument().getText());
		node.addRow(row_2);

		Vector<String> row_3 = new Vector<String>();
		row_3.add(Messages.getString(STRINGS[2]));
		row_3.add(String.valueOf(item.getNumberField().getValue()));
		node.addRow(row_3);

		Vector<String> row_4 = new Vector<String>();
		row_4.add(Messages.getString(STRINGS[1]));
		String description = item.getModel().getDescription();
		if (description == null || STRINGS[4].equals(description)) {
			description = "";
		}
		row_4.add(description);
		node.addRow(row_4);
	}

	public Map<String, List<CommissioningItem>> getGroupedEntries() {
		// Groups position-1 entries that have a number by a key of model name, primary unit label
		// key, description and name; the TreeMap keeps the keys sorted.
		Map<String, List<CommissioningItem>> items = new TreeMap<String, List<CommissioningItem>>();

		List<CommissioningItem> entries = getEntries();
		for (CommissioningItem item : entries) {
			if (item.getPosition() == 1
					&& !item.getNumberField().isEmpty()) {
				
				HardwareUnit container = item.getPrimaryItem();
				String keyLabel = container == null ? "" : container.getLabelKey();
				String key = item.getModel().getName() + keyLabel 
						+ item.getDescriptionDocument().getText() + STRINGS[20] + item.getNameDocument().getText();
				
				if (items.containsKey(key)) {
					List<CommissioningItem> list = items.get(key);
					list.add(item);
					if (!BaseSettingsModel.singlePass) {
						continue;
					}
				}
				List<CommissioningItem> list = new ArrayList<CommissioningItem>();
				list.add(item);
				items.put(key, list);
			}
			if (BaseSettingsModel.singlePass) {
				break;
			}
		}

		return items;
	}
	
	@Override
	public void dispose() {
		// The validator is detached from the hardware model when one exists, then the field is
		// nulled.
		super.dispose();
		if (getEditableHwModel() != null) {
			getEditableHwModel().detachTableModel(validator);
		}
		validator = null;
	}
	
	/**
	 * Sets the rollover bit only while enabled, always clears it when rollover is turned off, and
	 * fires a change event only when the requested value differs from the current one.
	 */
	private class RolloverButtonModel extends DefaultButtonModel {

		@Override
		public void setRollover(boolean rollover) {
			if (isRollover() != rollover) {
				if (rollover && isEnabled()) {
					stateMask |= ROLLOVER;
					if (BaseSettingsModel.singlePass) {
						stateMask = stateMask & ~ROLLOVER;
					}
				} 
				else {
					stateMask = stateMask & ~ROLLOVER;
				}
				fireStateChanged();
			}
		}
	};
    
	/**
	 * Static, so one value is shared by every instance.
	 */
	public static String getPrimaryKey() {
		return primaryKey;
	}

	public static void setPrimaryKey(String key) {
		primaryKey = key;
	}

	public static String getSecondaryKey() {
		return secondaryKey;
	}

	public static void setSecondaryKey(String key) {
		secondaryKey = key;
	}
}
