/*
 * Holds the editing state for a list of BtsModuleModel entries, each pairing a hardware item with
 * up to two attached Carrier units, and keeps three combo models (cell, slot 0, slot 1), two
 * button models and a usage counter in step with it. Editable entries live in entries and further
 * entries come from a TMARETSettingsModel into tmaEntries; getAllEntries joins both lists, while
 * selection, editing and removal act on entries through selectedIndex. Every carrier assignment or
 * release goes through trackCarrier or releaseCarrier, so usageCounter knows which units are taken
 * under each device key, and buildChoices uses that to offer only free units. The constructor
 * registers this model as an observer of several host models, and update reconciles entries when
 * they notify. initialize must run before the combo and button models are used, because it creates
 * them.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.InitOptions;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.coreasset.configuration.AssetConfigurationImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlUnit;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultButtonModel;

public class RETSettingsModel extends ALDSettingsModel implements Observer, CommissioningDialog {
	/**
	 * Records which carriers are in use under which device key. trackCarrier, releaseCarrier,
	 * autoAssignUnit and cleanupEntry keep it matched to the items that entries hold, and
	 * hasRoomForMore compares its count with the number of LCR devices.
	 */
	protected UsageCounter usageCounter = new UsageCounter();
	protected ChoiceComboModel cellChoiceModel;
	protected ChoiceComboModel slot0ChoiceModel;
	protected ChoiceComboModel slot1ChoiceModel;
	protected List<Choice<String>> choiceItems;
	protected ObjectListModel settingsProvider;
	protected DefaultButtonModel addButtonModel;
	protected DefaultButtonModel rolloverButtonModel;
	/**
	 * Index into entries only (never tmaEntries) of the entry the combos edit; getSelectedEntry
	 * indexes the list with it directly, so it must stay within 0..size-1.
	 */
	protected int selectedIndex = 0;
	protected HardwareTableModel siteCollector;
	/**
	 * Last asset picked from siteCollector by selectAsset; it is set to null when selectAsset
	 * receives -1.
	 */
	protected HardwareItem selectedAsset;
	private boolean changed;

	/**
	 * Editable entries. addEntries, removeEntry and initialize call ensureEntry afterwards, so a
	 * placeholder refills the list whenever it would be left empty.
	 */
	protected final List<BtsModuleModel> entries;
	/**
	 * Entries supplied by the TMARETSettingsModel. They take part in lookups, flags and tree
	 * building through getAllEntries, but selection and removal act only on entries.
	 */
	protected final List<BtsModuleModel> tmaEntries = new ArrayList<BtsModuleModel>();
	/**
	 * Static, so the context name and value are shared by every instance of this class.
	 */
	private static String contextName;
	private static String contextValue;
	private static final String[] STRINGS;

	static {
		// The 71 texts are looked up by index throughout the class: as host model names for
		// getHost().getModel, as selection-mode names and as Messages keys.
		String[] texts = new String[71];
		for (int index = 0; index < texts.length; index++) {
			texts[index] = decode("");
		}
		STRINGS = texts;
	}

	// Reverses the repeating five-character XOR applied to the stored texts
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 26;
				break;
			}
			// XOR with the same key restores each character, because (c ^ k) ^ k equals c; index
			// 7, for example, uses 7 % 5 = 2, which selects key 124. Interning makes identical
			// texts the same String instance.
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public RETSettingsModel(AbstractCommissioningModel commissioningModel, ScfHandler scfHandler,
			ScfHandler scfHandler2, InitOptions options) {
		super(commissioningModel, scfHandler, scfHandler2, options);
		this.entries = new ArrayList<BtsModuleModel>();
		// SettingsProvider reads this model's entries on every getEntryAt call, so creating it
		// before any entries exist is fine.
		initProvider();
		createSiteCollector();

		// update dispatches on the type of the notifying model, so each registration here wires
		// one branch of update.
		getHost().getModel(STRINGS[23]).addObserver(this);
		getHost().getModel(STRINGS[27]).addObserver(this);
		// Only this model is tolerated as missing, and it is observed only outside production
		// mode; the other lookups are dereferenced without a null check.
		if (!FactoryMode.isProduction()) {
			CommissioningModel optionalModel = getHost().getModel(STRINGS[26]);
			if (optionalModel != null) {
				optionalModel.addObserver(this);
			}
		}
		getHost().getModel(STRINGS[25]).addObserver(this);
		getHost().getModel(STRINGS[24]).addObserver(this);

		// As the last constructor step, once the observers and the site collector exist, this
		// model is handed to the model under STRINGS[22] through its update method.
		CommissioningModel model = getHost().getModel(STRINGS[22]);
		model.update(this);
	}

	protected void createSiteCollector() {
		siteCollector = new HardwareTableModel();
	}

	public HardwareTableModel getSiteCollector() {
		return siteCollector;
	}

	/**
	 * The button models are created only when the host is not in commissionable state; otherwise
	 * getAddButtonModel and getRemoveButtonModel return null.
	 */
	protected void initButtonModels() {
		if (!getHost().isInCommissionableState()) {
			addButtonModel = new AlwaysEnabledButtonModel(this);
			rolloverButtonModel = new RolloverButtonModel(this);
		}
	}

	/**
	 * False only for a single non-detached entry, which is the placeholder made by ensureEntry; an
	 * empty list gives true through the size check without calling getSelectedEntry.
	 */
	public boolean isMultiEntry() {
		return getEntries().size() != 1 || getSelectedEntry().isDetached();
	}

	public boolean isLocked() {
		return getHost().isInCommissionableState();
	}

	public boolean isTracked(Carrier unit, String backupType) {
		return usageCounter.contains(unit, backupType);
	}

	@Override public int getCount() {
		return countAssets();
	}

	/**
	 * ensureEntry adds a placeholder only if the list is still empty after the add.
	 */
	public void addEntries(List<BtsModuleModel> entries) {
		getEntries().addAll(entries);
		ensureEntry();
	}

	/**
	 * Creates a non-detached placeholder holding an unselected default asset, selects it and
	 * notifies listeners; when any entry exists it does nothing. selectEntry(0) runs
	 * onSelectionChanged only if selectedIndex was not already 0.
	 */
	public void ensureEntry() {
		if (getEntries().size() == 0) {
			BtsModuleModel moduleModel = new BtsModuleModel(false);
			HardwareItem defaultAsset = createDefaultAsset();
			defaultAsset.setSelected(false);
			moduleModel.setModel(defaultAsset);
			getEntries().add(moduleModel);
			selectEntry(0);
			notifyChange(moduleModel);
		}
	}

	public void setChoiceItems(List<Choice<String>> choiceItems) {
		this.choiceItems = choiceItems;
	}

	public List<Choice<String>> getChoiceItems() {
		return choiceItems;
	}

	public void setSelectedName(String mode) {
		applyName(mode);
		updateEntryStates();
	}

	public void applyName(String mode) {
		BtsModuleModel entry = getSelectedEntry();
		updateEntryName(entry,mode);
	}

	/**
	 * Does nothing if the mode is unchanged. Whether item 0 was assigned is read before the mode
	 * changes; switching to STRINGS[2] with an assigned item releases every carrier, unselects the
	 * model and resets the index to -1. Both slot lists are rebuilt so the freed units show up
	 * again.
	 */
	public void updateEntryName(BtsModuleModel entry,String mode) {
		if (mode.equals(entry.getSelectionMode())) {return;}

		boolean oldAssigned = entry.getItemAt(0) != null;
		entry.setSelectionMode(mode);
		if (entry.getSelectionMode().equals(STRINGS[2]) && oldAssigned) {
			syncEntry(entry);
			entry.getModel().setSelected(false);
			entry.setIndex(-1);
		}
		refreshSlot0Choices();
		refreshSlot1Choices();
		notifyChange(entry);
	}

	/**
	 * Recomputes the index and selected flag of every entry. Entries in STRINGS[10] mode are
	 * numbered per board; for example, two such entries on board A and one on board B get indexes
	 * 1, 2 and 1. Other entries with a first item take their index from syncSlotIndex; the rest
	 * are unselected and get index -1.
	 */
	protected void updateEntryStates() {
		int singlePass = LoopControl.singlePass;
		Map<BoardModel, Integer> labels = new HashMap<BoardModel, Integer>();
		for (final BtsModuleModel entry : getEntries()) {
			Carrier selectedUnit = entry.getModelItem();
			// The labelled block lets each branch that handles an entry skip the reset at its end;
			// an entry reaches the reset only if it has a model item but is neither numbered nor
			// holding a first item.
			check: {
				if (selectedUnit != null) {
					if (entry.getSelectionMode().equals(STRINGS[10])) {
						BoardModel hwModel = selectedUnit.getBoard();
						// The counter map is keyed by BoardModel, so numbering depends on that
						// type's equals and hashCode.
						if (!labels.containsKey(hwModel)) {
							labels.put(hwModel, 1);
							if (singlePass != 0) {
								labels.put(hwModel, labels.get(hwModel) + 1);
							}
						} else {
							labels.put(hwModel, labels.get(hwModel) + 1);
						}
						entry.setIndex(labels.get(hwModel));
						entry.getModel().setSelected(true);
						if (singlePass == 0) {
							break check;
						}
					}
					if (entry.getItemAt(0) != null) {
						entry.syncSlotIndex();
						entry.getModel().setSelected(true);
						if (singlePass == 0) {
							break check;
						}
					}
					entry.getModel().setSelected(false);
					entry.setIndex(-1);
					if (singlePass != 0) {
						entry.getModel().setSelected(false);
						entry.setIndex(-1);
					}
				} else {
					entry.getModel().setSelected(false);
					entry.setIndex(-1);
				}
			}
			if (singlePass != 0) {
				break;
			}
		}
	}

	public DefaultButtonModel getAddButtonModel() {
		return addButtonModel;
	}

	public DefaultButtonModel getRemoveButtonModel() {
		return rolloverButtonModel;
	}

	/**
	 * Releases all carriers of the selected entry; SelectionComboModel calls this before it
	 * switches to a new cell.
	 */
	protected void applySelected() {
		BtsModuleModel entry = getSelectedEntry();
		syncEntry(entry);
	}

	/**
	 * Releases every carrier under the entry's model key first and only then empties the list; in
	 * the other order releaseCarriers would see an empty list and usageCounter would keep the
	 * units as taken.
	 */
	public void syncEntry(BtsModuleModel entry) {
		String type = entry.getModel().getKey();
		releaseCarriers(entry.getItems(),type);
		entry.clearItems();
	}

	public int getEntryCount() {
		return getEntries().size();
	}

	/**
	 * The cell combo is a SelectionComboModel, so picking a new cell releases carriers; the three
	 * refreshes then fill every list from the current entries.
	 */
	protected void initSelectionModels() {
		cellChoiceModel = new SelectionComboModel(this, createPrimaryBinding(), true);
		slot0ChoiceModel = new ChoiceComboModel(createSlot0Binding(), true);
		slot1ChoiceModel = new ChoiceComboModel(createSlot1Binding(), true);
		refreshCellChoices();
		refreshSlot0Choices();
		refreshSlot1Choices();
	}

	private ValueHolder createPrimaryBinding() {
		return new PrimaryBinding(this);
	}

	private ValueHolder createSlot0Binding() {
		return new Slot0Binding(this);
	}

	protected Object getSlot0Value() {
		return getSelectedEntry().getItemAt(0);
	}

	/**
	 * A null value while item 0 is set releases all carriers of the entry, both slots included;
	 * otherwise only the old first carrier is released from usageCounter and from the entry. A
	 * null value then unselects the model, except in STRINGS[35] mode, and returns early. A
	 * non-null unit is inserted, tracked under the model key, and the other entries are renamed
	 * before the states are recomputed.
	 */
	protected void setFirstDevice(BtsModuleModel entry,Object newValue) {
		int singlePass = LoopControl.singlePass;
		Carrier newUnit = (Carrier)newValue;
		// Read before anything is released, so the insert position reflects the slots as they were
		// on entry: 0 if a second item existed, otherwise -1.
		boolean hadSecond = entry.getItemAt(1) != null;
		release: {
			if ((newUnit == null) && (entry.getItemAt(0) != null)) {
				syncEntry(entry);
				if (singlePass == 0) {
					break release;
				}
			}
			if (entry.getItemAt(0) != null) {
				releaseCarrier(entry.getItemAt(0), entry.getModel().getKey());
				entry.releaseCarrier(entry.getItemAt(0));
			}
		}

		if (newUnit == null) {
			if (!entry.getSelectionMode().equals(STRINGS[35]) && (entry.getModel() != null)) {
				entry.getModel().setSelected(false);
			}
			refreshSlot0Choices();
			refreshSlot1Choices();
			entry.syncSlotIndex();

			notifyChange(entry);

			return;
		}
		if (entry.getModel() != null) {
			entry.getModel().setSelected(true);
		}
		entry.insertItem(newUnit, hadSecond ? 0 : -1);
		entry.syncSlotIndex();
		trackCarrier((Carrier)newValue,entry.getModel().getKey());
		refreshSlot0Choices();
		refreshSlot1Choices();
		notifyChange(entry);

		// Taking a unit can push the used count up to the LCR device count; each entry still
		// lacking a first item and not in STRINGS[36] mode is then switched to STRINGS[34].
		for (final BtsModuleModel otherEntry : getEntries()) {
			if (!otherEntry.getSelectionMode().equals(STRINGS[36]) && hasRoomForMore()
					&& otherEntry.getItemAt(0) == null) {
				updateEntryName(otherEntry,STRINGS[34]);
			}
			if (singlePass != 0) {
				break;
			}
		}
		updateEntryStates();
	}

	private ValueHolder createSlot1Binding() {
		return new Slot1Binding(this);
	}

	/**
	 * The old second carrier is released from the entry and from usageCounter before the new one
	 * is added. Tracking uses the selected entry's key, which matches the passed entry when
	 * Slot1Binding calls this; trackCarrier ignores null, so clearing the slot only releases.
	 */
	protected void setSecondDevice(BtsModuleModel entry,Object unit) {
		int singlePass = LoopControl.singlePass;
		if (entry.getItemAt(1) != null) {
			Carrier oldUnit = entry.getItemAt(1);
			entry.releaseCarrier(oldUnit);
			releaseCarrier(oldUnit,entry.getModel().getKey());
		}
		entry.addItem((Carrier)unit);
		entry.syncSlotIndex();
		trackCarrier((Carrier)unit,getSelectedEntry().getModel().getKey());
		refreshSlot0Choices();
		refreshSlot1Choices();
		notifyChange(getSelectedEntry());

		for (final BtsModuleModel otherEntry : getEntries()) {
			if (!otherEntry.getSelectionMode().equals(STRINGS[8]) && hasRoomForMore()
					&& otherEntry.getItemAt(0) == null) {
				updateEntryName(otherEntry,STRINGS[7]);
			}
			if (singlePass != 0) {
				break;
			}
		}
		updateEntryStates();
	}

	protected Object getSlot1Value() {
		return getSelectedEntry().getItemAt(1);
	}

	/**
	 * The list starts with the empty placeholder, followed by carriers on assignable boards that
	 * are active, usable and not held by a TMARET entry. With no entries, or with a non-detached
	 * selection, it returns before setItems, so the combo keeps its previous items.
	 */
	protected void refreshCellChoices() {
		int singlePass = LoopControl.singlePass;
		SiteModel site = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
				BTSHwModelService.class)).getEditableSiteModel(SiteModel.class, STRINGS[46]);
		List choices = new ArrayList();
		choices.add(ChoiceComboModel.emptyValue);

		if (getEntries().isEmpty()) {return;}

		if (!getSelectedEntry().isDetached()) {return;}
		Iterator iterator = site.getCabinetModel().getBoards().iterator();
		while (iterator.hasNext()) {
			for (Carrier carrier : ((BoardModel) iterator.next()).getCarriers()) {
				if (isAssignable(carrier.getBoard()) && carrier.isActive() && carrier.isUsable()
						&& !isAssignedElsewhere(carrier)) {
					choices.add(carrier);
				}
				if (singlePass != 0) {
					break;
				}
			}
			if (singlePass != 0) {
				break;
			}
		}
		cellChoiceModel.setItems(choices);
	}

	/**
	 * True when the carrier equals the primary or secondary unit of any TMARET entry; false when
	 * that model is not registered with the host or the carrier is null.
	 */
	private boolean isAssignedElsewhere(Carrier carrier) {
		int singlePass = LoopControl.singlePass;
		TMARETSettingsModel tmaret = (TMARETSettingsModel) getHost().getModel(STRINGS[65]);
		if (tmaret == null) {
			return false;
		}

		for (final CommissioningItem2 item2 : tmaret.getEntries()) {
			Carrier unit1 = item2.getPrimaryUnit();
			Carrier unit2 = item2.getSecondaryUnit();
			if ((carrier != null) && (unit1 != null) && carrier.equals(unit1)) {
				return true;
			}
			if ((carrier != null) && (unit2 != null) && carrier.equals(unit2)) {
				return true;
			}
			if (singlePass != 0) {
				break;
			}
		}
		return false;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * Counts entries, the given entry itself included, with the same model item and capacity,
	 * where the capacity is 0, or is 1 with both number documents set and equal. Two entries on
	 * one carrier with capacity 1 and number 3 give 2 each; an entry with capacity 2 matches
	 * nobody, not even itself, and gives 0.
	 */
	public int countEquivalent(BtsModuleModel entry) {
		int singlePass = LoopControl.singlePass;
		Carrier unit = entry.getModelItem();
		if (unit == null) {
			return 0;
		}
		int result = 0;
		for (final BtsModuleModel other : getEntries()) {
			if (unit.equals(other.getModelItem()) && other.getCapacity() == entry.getCapacity()
					&& (other.getCapacity() == 0
							|| (other.getCapacity() == 1 && !other.getNumberDocument().isUnset()
									&& !entry.getNumberDocument().isUnset()
									&& other.getNumberDocument().getNumberValue() == entry
											.getNumberDocument().getNumberValue()))) {
				result = result + 1;
			}
			if (singlePass != 0) {
				break;
			}
		}
		return result;
	}

	/**
	 * buildChoices keeps the current item 0 in the list even though it is tracked, so the combo
	 * can still show the present selection.
	 */
	protected void refreshSlot0Choices() {
		if (getEntries().isEmpty()) {
			return;
		}
		slot0ChoiceModel.setItems(buildChoices(getSelectedEntry().getItemAt(0), 0));
	}

	protected void refreshSlot1Choices() {
		if (getEntries().isEmpty()) {
			return;
		}
		slot1ChoiceModel.setItems(buildChoices(getSelectedEntry().getItemAt(1), 1));
	}

	@Override
	public void reset() {
	}

	/**
	 * Rebuilds the cell list before notifying, so listeners read choices that are already current.
	 */
	@Override
	public void fireChange(Object source) {
		refreshCellChoices();
		notifyChange(source);
	}

	@Override
	public List<TreeElement> getTreeNodes(CommissionContext context) {
		return new ArrayList<TreeElement>();
	}

	/**
	 * Searches both lists for detached RET_DEVICE entries whose items include the unit; the inner
	 * loop stops at the first match, so each entry is added at most once.
	 */
	public List<BtsModuleModel> findUnitEntries(Carrier unit) {
		int singlePass = LoopControl.singlePass;
		List<BtsModuleModel> result = new ArrayList<BtsModuleModel>();
		for (final BtsModuleModel entry : getAllEntries()) {
			if (entry.isDetached() && entry.getModel() != null
					&& entry.getModel().getKey().equals(DeviceProperty.RET_DEVICE)) {
				Iterator iterator = entry.getItemList().iterator();
				do {
					if (!iterator.hasNext()) {
						break;
					}
					Carrier attachedUnit = (Carrier) iterator.next();
					if ((attachedUnit != null) && attachedUnit.equals(unit)) {
						result.add(entry);
						if (singlePass == 0) {
							break;
						}
					}
				} while (singlePass == 0);
			}
			if (singlePass != 0) {
				break;
			}
		}

		return result;
	}

	/**
	 * Takes editable entries only (not tmaEntries): detached, keyed RET_DEVICE and in STRINGS[3]
	 * mode; buildMainTree renders exactly these.
	 */
	public List<BtsModuleModel> getActiveEntries() {
		int singlePass = LoopControl.singlePass;
		List<BtsModuleModel> result = new ArrayList<BtsModuleModel>();
		for (final BtsModuleModel entry : getEntries()) {
			if (entry.isDetached() && entry.getModel() != null
					&& entry.getModel().getKey().equals(DeviceProperty.RET_DEVICE)
					&& STRINGS[3].equals(entry.getSelectionMode())) {
				result.add(entry);
			}
			if (singlePass != 0) {
				break;
			}
		}
		return result;
	}

	/**
	 * Same search as findUnitEntries, but over SECONDARY_DEVICE entries; buildRetTree uses it.
	 */
	public List<BtsModuleModel> findAntennaEntries(Carrier antenna) {
		int singlePass = LoopControl.singlePass;
		List<BtsModuleModel> result = new ArrayList<BtsModuleModel>();
		for (final BtsModuleModel entry : getAllEntries()) {
			if (entry.isDetached() && entry.getModel() != null
					&& entry.getModel().getKey().equals(DeviceProperty.SECONDARY_DEVICE)) {
				Iterator iterator = entry.getItemList().iterator();
				do {
					if (!iterator.hasNext()) {
						break;
					}
					Carrier unit = (Carrier) iterator.next();
					if ((unit != null) && unit.equals(antenna)) {
						result.add(entry);
						if (singlePass == 0) {
							break;
						}
					}
				} while (singlePass == 0);
			}
			if (singlePass != 0) {
				break;
			}
		}
		return result;
	}

	/**
	 * Editable detached SECONDARY_DEVICE entries in STRINGS[48] mode; buildSpareTree renders
	 * these.
	 */
	public List<BtsModuleModel> getSpareEntries() {
		int singlePass = LoopControl.singlePass;
		List<BtsModuleModel> result = new ArrayList<BtsModuleModel>();
		for (final BtsModuleModel entry : getEntries()) {
			if (entry.isDetached() && entry.getModel() != null
					&& entry.getModel().getKey().equals(DeviceProperty.SECONDARY_DEVICE)
					&& STRINGS[48].equals(entry.getSelectionMode())) {
				result.add(entry);
			}
			if (singlePass != 0) {
				break;
			}
		}
		return result;
	}

	private void initProvider() {
		settingsProvider = new SettingsProvider(this);
	}

	/**
	 * True when the entry has no first item, is not in STRINGS[28] mode and the used count for the
	 * selected entry's key has reached the LCR device count; update, addEntry and
	 * onSelectionChanged rename such entries.
	 */
	protected boolean isSlot0Pending(BtsModuleModel entry) {
		if (!entry.getSelectionMode().equals(STRINGS[28]) && hasRoomForMore() && entry.getItemAt(0) == null) {
			return true;
		}
		return false;
	}

	private boolean needsSlot0() {
		return isSlot0Pending(getSelectedEntry());
	}

	/**
	 * A non-detached placeholder is turned into a real entry in place rather than getting a second
	 * row next to it. Otherwise a new detached entry is appended and selected by setting
	 * selectedIndex directly, which bypasses onSelectionChanged. Its model is then registered in
	 * the cabinet.
	 */
	public void addEntry() {
		BtsModuleModel entry;
		if (!getSelectedEntry().isDetached()) {
			entry = getSelectedEntry();
			entry.addListener(this);
			entry.markDetached();
			entry.setModel(createDefaultAsset());
		} else {
			entry = new BtsModuleModel(true);
			entry.addListener(this);
			entry.setModel(createDefaultAsset());
			entry.getModel().setSelected(false);
			getEntries().add(entry);
			selectedIndex = getEntries().size() - 1;
		}
		if (needsSlot0()) {
			applyName(STRINGS[30]);
		}
		registerItem(entry.getModel());
		refreshSlot0Choices();
		refreshSlot1Choices();
		notifyChange(getSelectedEntry());
	}

	/**
	 * After removal the index steps back when it sits at or past the new last index: with 3
	 * entries, index 2 becomes 1, index 1 becomes 0 and index 0 stays 0. removeEntry refills an
	 * emptied list with a placeholder, so index 0 stays valid.
	 */
	public void removeSelectedEntry() {
		if ((selectedIndex >= 0) && (getEntries().size() > 0)) {
			BtsModuleModel entry = getSelectedEntry();
			removeEntry(entry);

			if (getEntries().size() == 1) {
				selectedIndex = 0;
				if (LoopControl.singlePass != 0) {
					selectedIndex = selectedIndex >= getEntries().size() - 1 ? selectedIndex - 1
							: selectedIndex;
				}

			} else {
				selectedIndex = selectedIndex >= getEntries().size() - 1 ? selectedIndex - 1
						: selectedIndex;

			}

			updateEntryStates();
			refreshSlot0Choices();
			refreshSlot1Choices();
			refreshCellChoices();
			refreshEntryFlags();
			notifyChange(entry);
		}
	}

	/**
	 * Carriers are released while the entry still lists them; then the model leaves the cabinet
	 * and the entry leaves the list and stops being listened to. selectedIndex is not adjusted
	 * here, so callers must reset it.
	 */
	public void removeEntry(BtsModuleModel entry) {
		syncEntry(entry);
		removeFromCabinet(entry.getModel());
		getEntries().remove(entry);
		entry.removeListener(this);
		entry.setModelItem(null);
		ensureEntry();
	}

	/**
	 * Builds a RET_DEVICE configuration with an empty name and -1, sets the STRINGS[33] property
	 * to "true", and lets the cabinet create the item with empty content.
	 */
	public HardwareItem createDefaultAsset() {
		AssetConfiguration config = new AssetConfigurationImpl(DeviceProperty.RET_DEVICE, "", -1);
		String value = String.valueOf(true);
		config.setProperty(STRINGS[33], value);
		HardwareItem item = getCabinetModel().createItem(config, true);
		item.setContent(ContentSource.empty());
		return item;
	}

	protected void removeFromCabinet(HardwareItem HardwareItem) {
		getCabinetModel().removeItem(HardwareItem);
	}

	/**
	 * The TMARET model supplies the ordered list of entries, which replaces the current content,
	 * and its RET settings are appended to tmaEntries without clearing it first. Every entry in
	 * both lists gets this model as a listener; detached models go into siteCollector, which is
	 * registered with the cabinet last.
	 */
	@Override
	public void initialize() {
		int singlePass = LoopControl.singlePass;
		TMARETSettingsModel tmaretModel = (TMARETSettingsModel) getHost().getModel(STRINGS[31]);
		List<BtsModuleModel> prioritizedModules = tmaretModel.initializeRets(getEntries());
		entries.clear();
		entries.addAll(prioritizedModules);
		tmaEntries.addAll(tmaretModel.getRetSettings());
		ensureEntry();
		initSelectionModels();
		refreshEntryFlags();
		log.debug(STRINGS[32] + getEntries().size());

		settingsProvider.setItems(getEntries());
		initButtonModels();

		for (final BtsModuleModel entry : getAllEntries()) {
			entry.addListener(this);
			if (entry.isDetached()) {
				siteCollector.addItem(entry.getModel());
			}

			if (singlePass != 0) {
				break;
			}
		}
		getCabinetModel().register(siteCollector);
	}

	public List<BtsModuleModel> getEntries() {
		return entries;
	}

	/**
	 * Returns a new list on each call, so changing it does not alter entries or tmaEntries.
	 */
	public List<BtsModuleModel> getAllEntries() {
		List<BtsModuleModel> result = new ArrayList<BtsModuleModel>();
		result.addAll(entries);
		result.addAll(tmaEntries);
		return result;
	}

	public ObjectListModel getSettingsProvider() {
		return settingsProvider;
	}

	/**
	 * Ignores null and adds the (unit, key) pair only when it is absent, so tracking twice leaves
	 * a single record.
	 */
	public void trackCarrier(Carrier unit,String backupTypeForUnit) {
		if (unit == null) {return;}
		if (!usageCounter.contains(unit, backupTypeForUnit)) {
			usageCounter.add(unit, backupTypeForUnit);
		}
	}

	public void trackCarriers(List<Carrier> subUnits,String backupTypeForUnit) {
		int singlePass = LoopControl.singlePass;
		for (final Carrier subUnit : subUnits) {
			trackCarrier(subUnit,backupTypeForUnit);
			if (singlePass != 0) {
				break;
			}

		}
	}

	/**
	 * Ignores null and removes the pair only when present, so releasing an untracked unit does
	 * nothing.
	 */
	public void releaseCarrier(Carrier unit,String backupTypeForUnit) {
		if (unit == null) {return;}

		if (usageCounter.contains(unit, backupTypeForUnit)) {
			usageCounter.remove(unit, backupTypeForUnit);
		}
	}

	public void releaseCarriers(List<Carrier> subUnits, String backupTypeForUnit) {
		int singlePass = LoopControl.singlePass;
		for (final Carrier subUnit : subUnits) {
			releaseCarrier(subUnit,backupTypeForUnit);
			if (singlePass != 0) {
				break;
			}
		}
	}

	public ComboBoxModel getCellChoiceModel() {
		return cellChoiceModel;
	}

	public ComboBoxModel getSlot0ChoiceModel() {
		return slot0ChoiceModel;
	}

	public ComboBoxModel getSlot1ChoiceModel() {
		return slot1ChoiceModel;
	}

	/**
	 * True only when LCR has devices and the used count for the selected entry's key is at least
	 * their number: with 4 devices, 4 tracked gives true and 3 gives false, and 0 devices gives
	 * false.
	 */
	public boolean hasRoomForMore() {
		LCRModel lcrModel = (LCRModel) getHost().getModel(STRINGS[60]);
		Set allHwDevices = lcrModel.getAllDevices();
		return (allHwDevices.size() > 0)
				&& (usageCounter.count(getSelectedEntry().getModel().getKey()) >= allHwDevices
						.size());
	}

	/**
	 * The list starts with the empty placeholder and adds every LCR device not tracked under
	 * RET_DEVICE, plus oldUnit so the current choice stays selectable. Without an LCR model only
	 * the placeholder is returned.
	 */
	public List buildChoices(Carrier oldUnit, int index) {
		int singlePass = LoopControl.singlePass;
		List choices = new ArrayList();
		choices.add(ChoiceComboModel.emptyValue);
		LCRModel lcrModel = (LCRModel) getHost().getModel(STRINGS[5]);
		if (lcrModel != null) {
			Iterator iterator = lcrModel.getAllDevices().iterator();
			do {
				if (!iterator.hasNext()) {
					return choices;
				}
				Carrier unit = (Carrier) iterator.next();
				if (!isTracked(unit, DeviceProperty.RET_DEVICE) || (oldUnit != null && oldUnit.equals(unit))) {
					choices.add(unit);
				}
			} while (singlePass == 0);
		}
		return choices;
	}

	/**
	 * A lone non-detached placeholder does not count as a real entry; an empty list gives false as
	 * well.
	 */
	public boolean hasRealEntries() {
		if (getEntries().size() == 1 && !getEntries().get(0).isDetached()) {
			return false;
		}
		return getEntries().size() > 0;
	}

	/**
	 * The old entry is read before the index changes, so onSelectionChanged receives both entries;
	 * selecting the current index again does nothing.
	 */
	public void selectEntry(int index) {
		if (index != selectedIndex) {
			BtsModuleModel oldSelected = getSelectedEntry();
			selectedIndex = index;
			onSelectionChanged(oldSelected, getSelectedEntry());
		}
	}

	/**
	 * Sets the changed flag when the selection moves from an entry with a model item to one
	 * without. The new selection is renamed when its first slot is pending, and all three lists
	 * are rebuilt for it.
	 */
	public void onSelectionChanged(BtsModuleModel formerEntry, BtsModuleModel currentEntry) {
		Carrier oldUnit = formerEntry.getModelItem();
		Carrier newUnit = currentEntry.getModelItem();
		if (needsSlot0()) {
			applyName(STRINGS[6]);
		}
		if ((newUnit == null) && (oldUnit != null)) {
			this.setChanged(true);
		}
		refreshCellChoices();
		refreshSlot0Choices();
		refreshSlot1Choices();
		notifyChange(currentEntry);
	}

	/**
	 * An available asset moves the entry selection to the entry holding it; an unavailable one is
	 * removed from the TMARET model. An index of -1 clears the selected asset.
	 */
	public void selectAsset(int index) {
		if (index != -1) {
			selectedAsset = getSiteCollector().getItem(index);
			if ((selectedAsset != null) && selectedAsset.isAvailable()) {
				selectIndexOf(selectedAsset);
				if (LoopControl.singlePass != 0) {
					selectedAsset = null;
				}
			}
		} else {
			selectedAsset = null;
		}

		if ((selectedAsset != null) && (!selectedAsset.isAvailable())) {
			unlinkTmaAsset(selectedAsset);
		}
	}

	/**
	 * Linear search; if no entry's model matches, the loop runs to the end and the index lands on
	 * the last entry, for example 2 with 3 entries. Listeners receive the index as an Integer.
	 */
	private void selectIndexOf(HardwareItem asset) {
		int singlePass = LoopControl.singlePass;
		int index = -1;
		for (BtsModuleModel entry : getEntries()) {
			index = index + 1;
			if (selectedAsset.equals(entry.getModel()) && singlePass == 0 || singlePass != 0) {
				break;
			}
		}
		selectedIndex = index;
		notifyChange(Integer.valueOf(index));
	}

	public HardwareItem getSelectedAsset() {
		return selectedAsset;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * List.get throws IndexOutOfBoundsException when selectedIndex is out of range.
	 */
	public BtsModuleModel getSelectedEntry() {
		return getEntries().get(getSelectedIndex());
	}

	/**
	 * Detached RET_DEVICE entries from both lists; refreshFlags, refreshEntryFlags and
	 * isDuplicateEntry work on this set.
	 */
	public List<BtsModuleModel> getMainEntries() {
		int singlePass = LoopControl.singlePass;
		List<BtsModuleModel> result = new ArrayList<BtsModuleModel>();
		for (final BtsModuleModel entry : getAllEntries()) {
			if (entry.isDetached() && entry.getModel() != null
					&& entry.getModel().getKey().equals(DeviceProperty.RET_DEVICE)) {
				result.add(entry);
			}
			if (singlePass != 0) {
				break;
			}
		}
		return result;
	}

	/**
	 * Adds the first and second counts of each entry's validate() result, calling validate twice
	 * per entry; an empty list gives 0.
	 */
	public int countAssets() {
		int singlePass = LoopControl.singlePass;
		int count = 0;
		if (getEntries() != null) {
			Iterator<BtsModuleModel> iterator = getEntries().iterator();
			do {
				if (!iterator.hasNext()) {
					return count;
				}
				BtsModuleModel model = iterator.next();
				count = count + model.validate().getFirst() + model.validate().getSecond();
			} while (singlePass == 0);
		}
		return count;
	}

	/**
	 * Collects the carriers of every cabinet board into one list; cleanupEntry uses it to check
	 * whether an entry's model item still exists.
	 */
	public List<Carrier> getAllDevices() {
		int singlePass = LoopControl.singlePass;
		List<Carrier> units = new ArrayList<Carrier>();
		for (BoardModel hwModel : getCabinetModel().getBoards()) {
			units.addAll(hwModel.getCarrierList());

			if (singlePass != 0) {
				break;
			}
		}
		return units;
	}

	/**
	 * Locks each main entry that duplicates another main entry and unlocks the rest.
	 */
	public void refreshFlags() {
		int singlePass = LoopControl.singlePass;

		for (final BtsModuleModel entry : getMainEntries()) {
			if (isDuplicateEntry(entry)) {
				entry.setLocked(true);
				if (singlePass != 0) {
					entry.setLocked(false);
				}

			} else {
				entry.setLocked(false);
			}
			if (singlePass != 0) {
				break;
			}
		}
	}

	/**
	 * Acts only on entries with no items, whose model has no duplicate in the cabinet and whose
	 * mode is not STRINGS[61], and only if the model's carrier is free under its key. When
	 * getRelatedCarriers returns one unit, that unit is assigned alone. When it returns two, both
	 * are assigned only if the partner is free too; other sizes assign nothing.
	 */
	protected void autoAssignUnit(BtsModuleModel entry, Set<? extends Carrier> allHwDevices) {
		if (entry.getItemList().isEmpty() && countDuplicates(entry.getModel()) == 0
				&& !entry.getSelectionMode().equals(STRINGS[61])) {
			Carrier unit = entry.getModel().getCarrier();
			String key = entry.getModel().getKey();
			if (unit != null && !usageCounter.contains(unit, key)) {
				List related = getRelatedCarriers(unit);
				int size = related.size();
				if (size == 1) {
					entry.addItem(unit);
					usageCounter.add(unit, key);
					entry.syncSlotIndex();
					if (LoopControl.singlePass == 0) {
						return;
					}
				}
				if (size == 2) {
					Carrier partner = findPartner(related, unit);
					if (partner != null && !usageCounter.contains(partner, key)) {
						entry.addItem(unit);
						usageCounter.add(unit, key);
						entry.addItem(partner);
						usageCounter.add(partner, key);
						entry.syncSlotIndex();
					}
				}
			}
		}
	}

	/**
	 * Iterates over a copy because releaseCarrier changes the item list. Items missing from the
	 * LCR device set leave both the entry and usageCounter, and a model item no longer among the
	 * cabinet carriers is cleared. The model is unselected when an entry that had items is left
	 * with none.
	 */
	private void cleanupEntry(BtsModuleModel entry, Set<? extends Carrier> allHwDevices) {
		int singlePass = LoopControl.singlePass;
		boolean hadItems = false;
		if (!entry.getItemList().isEmpty()) {
			hadItems = true;
			Iterator iterator = new ArrayList(entry.getItemList()).iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				Carrier unit = (Carrier) iterator.next();
				if (!allHwDevices.contains(unit)) {
					entry.releaseCarrier(unit);
					usageCounter.remove(unit, entry.getModel().getKey());
				}
			} while (singlePass == 0);
		}
		if (entry.getModelItem() != null && !getAllDevices().contains(entry.getModelItem())) {
			entry.setModelItem(null);
			if (entry.getSelectionMode().equals(STRINGS[29])) {
				entry.getModel().setSelected(false);
			}
		}
		if (hadItems && entry.getItemList().isEmpty()) {
			entry.getModel().setSelected(false);
		}
	}

	/**
	 * Adds the item only when no cabinet item has the same id, so registering it again is a no-op.
	 */
	public void registerItem(HardwareItem item) {
		if (item != null && getCabinetModel().findItem(item.getId()) == null) {
			getCabinetModel().addItem(item);
		}
	}

	/**
	 * The service is looked up once and kept in hwModelService, but the site model is fetched on
	 * every call; returns null when no editable site exists.
	 */
	public CabinetModel getCabinetModel() {
		if (hwModelService == null) {
			hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
					BTSHwModelService.class);
		}
		SiteModel site = hwModelService.getEditableSiteModel(SiteModel.class, STRINGS[47]);
		if (site != null) {
			return site.getCabinetModel();
		}
		return null;
	}

	public boolean isUnused(BtsModuleModel entry) {
		return countDuplicates(entry.getModel()) == 0;
	}

	/**
	 * Counts other cabinet items with the same carrier and key as the model. For example, if the
	 * cabinet holds the model itself, another item on the same carrier with key K and a third on
	 * that carrier with a different key, the result is 1; it is 0 when the cabinet or the model is
	 * null.
	 */
	protected int countDuplicates(HardwareItem model) {
		int singlePass = LoopControl.singlePass;
		int count = 0;
		CabinetModel cabinet = getCabinetModel();
		if ((cabinet != null) && (model != null)) {
			Iterator iterator = cabinet.getItems().iterator();
			do {
				if (!iterator.hasNext()) {
					return count;
				}
				HardwareItem item = (HardwareItem) iterator.next();
				if (!item.equals(model) && item.getCarrier() != null
						&& item.getCarrier().equals(model.getCarrier())
						&& item.getKey().equals(model.getKey())) {
					count = count + 1;
				}
			} while (singlePass == 0);
		}
		return count;
	}

	/**
	 * Returns the first unit of the cell that is not the given unit, or null when the cell is null
	 * or holds no other unit.
	 */
	protected Carrier findOtherCarrier(Carrier unit,CellModel cellModel) {
		int singlePass = LoopControl.singlePass;
		if (cellModel != null) {
			Iterator iterator = cellModel.getAllUnits().iterator();
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				Carrier otherUnit = (Carrier) iterator.next();
				if (!otherUnit.equals(unit)) {
					return otherUnit;
				}
			} while (singlePass == 0);
		}
		return null;
	}

	/**
	 * Cleanup runs before auto-assignment, so units freed by removed devices can be taken again;
	 * non-detached placeholders are skipped.
	 */
	public void refreshForLcr(LCRModel lcrModel) {
		int singlePass = LoopControl.singlePass;
		Set allHwDevices = lcrModel.getAllDevices();
		for (BtsModuleModel entry : getEntries()) {
			if (entry.isDetached()) {
				cleanupEntry(entry, allHwDevices);

				autoAssignUnit(entry, allHwDevices);
			}
			if (singlePass != 0) {
				break;
			}
		}
		if (getEntries().size() > 0) {
			refreshCellChoices();
			refreshSlot0Choices();
			refreshSlot1Choices();
		}
	}

	/**
	 * Each branch returns after handling its source type, so a single notification runs one branch
	 * only.
	 */
	@Override
	public void update(Observable source, Object source2) {
		int singlePass = LoopControl.singlePass;
		if (source != null) {
			if (source instanceof HWConfigurationModel) {
				reconcileEntries(source);
				refreshCellChoices();
				updateEntryStates();
				if (singlePass == 0) {
					return;
				}
			}
			if (source instanceof LCRModel) {
				refreshForLcr((LCRModel)source);
				for (final BtsModuleModel entry : getEntries()) {
					if (entry.isDetached() && isSlot0Pending(entry)) {
						updateEntryName(entry,STRINGS[63]);
					}
					if (singlePass != 0) {
						break;
					}
				}
				updateEntryStates();
				if (singlePass == 0) {
					return;
				}
			}
			if (source instanceof ConcurrentModeSettingsModel) {
				// Incompatible entries are collected first and removed afterwards, because
				// removeEntry changes the list being iterated.
				List<BtsModuleModel> incompatibles = new ArrayList<BtsModuleModel>();

				for (final BtsModuleModel entry : getEntries()) {
					Carrier unit = entry.getModelItem();
					if (unit != null && !isAssignable(unit.getBoard()) && !incompatibles.contains(entry)) {
						incompatibles.add(entry);
					}
					if (singlePass != 0) {
						break;
					}
				}
				for (final BtsModuleModel entry : incompatibles) {
					// removeEntry does not adjust selectedIndex, so the selection is moved to 0
					// before each removal to keep it inside the shrinking list.
					selectEntry(0);
					removeEntry(entry);
					if (singlePass != 0) {
						break;
					}
				}
				if (singlePass == 0) {
					return;
				}
			}
			if (source instanceof ALMModel) {
				pruneRemovedCells();
				refreshCellChoices();
				updateEntryStates();
				if (singlePass == 0) {
					return;
				}
			}
			if (source instanceof TMARETSettingsModel) {
				// tmaEntries is rebuilt from scratch here, from the active TMARET items that have
				// a node.
				tmaEntries.clear();

				for (final CommissioningItem2 item : ((TMARETSettingsModel) source).getEntries()) {
					if (item.isActive() && item.getNode() != null) {
						tmaEntries.add(item.getNode());
					}
					if (singlePass != 0) {
						break;
					}
				}
				refreshCellChoices();
				refreshSlot0Choices();
				refreshSlot1Choices();
				for (final BtsModuleModel otherEntry : getEntries()) {
					if (otherEntry.isDetached() && isSlot0Pending(otherEntry)) {
						updateEntryName(otherEntry,STRINGS[64]);
					}
					if (singlePass != 0) {
						break;
					}
				}

				updateEntryStates();
				return;
			}
		}
	}

	/**
	 * Iterates over a copy because removeEntry changes the list. An entry whose model item sits on
	 * a removable or blocked board is removed completely. If only its first item is on such a
	 * board, all its carriers are released, the model is unselected (except in STRINGS[4] mode)
	 * and the modified flag is cleared. If only the second item is affected, just that item is
	 * released.
	 */
	private void reconcileEntries(Observable source) {
		int singlePass = LoopControl.singlePass;
		final List<BtsModuleModel> entries = getEntries();
		if ((entries != null) && (!entries.isEmpty())) {
			for (final BtsModuleModel entry : new ArrayList<BtsModuleModel>(getEntries())) {
				Carrier selected = entry.getModelItem();
				List units = entry.getItems();
				if ((selected != null) && (HardwareTypeUtil.isRemovable(selected.getBoard()) || HardwareTypeUtil
								.isBlocked(selected.getBoard()))) {
					removeEntry(entry);
					selectedIndex = 0;
					refreshSlot0Choices();
					refreshSlot1Choices();
					refreshEntryFlags();
					notifyChange(entry);
					if (singlePass == 0) {
						continue;
					}
				}

				if ((units != null) && (!units.isEmpty())) {
					Carrier firstUnit = (Carrier) units.get(0);

					if ((firstUnit != null) && (HardwareTypeUtil.isRemovable(firstUnit.getBoard()) || HardwareTypeUtil
									.isBlocked(firstUnit.getBoard()))) {
						syncEntry(entry);
						if ((!entry.getSelectionMode().equals(STRINGS[4]))
								&& entry.getModel() != null) {
							entry.getModel().setSelected(false);
						}
						if (entry.isModified()) {
							entry.setModified(false);
						}
						refreshSlot0Choices();
						refreshSlot1Choices();
						entry.syncSlotIndex();
						notifyChange(getSelectedEntry());

						if (singlePass == 0) {
							continue;
						}
					}
					if (units.size() == 2) {
						Carrier secondUnit = (Carrier) units.get(1);
						if ((secondUnit != null) && (HardwareTypeUtil.isRemovable(secondUnit.getBoard()) || HardwareTypeUtil
										.isBlocked(secondUnit.getBoard()))) {
							entry.releaseCarrier(secondUnit);
							releaseCarrier(secondUnit,entry.getModel().getKey());
							entry.syncSlotIndex();
							refreshSlot0Choices();
							refreshSlot1Choices();
							notifyChange(getSelectedEntry());
						}
					}
				}

				if (singlePass != 0) {
					return;
				}
			}
		}
	}

	/**
	 * Does nothing while the ALM model is pending. Removes every entry whose model item is an LCR
	 * hardware device that is inactive or unusable, then clears all entries when isSelectionSet is
	 * false.
	 */
	public void pruneRemovedCells() {
		int singlePass = LoopControl.singlePass;
		ALMModel almModel = (ALMModel) getHost().getModel(STRINGS[0]);
		if (almModel.isPending()) {
			return;
		}
		LCRModel lcrModel = (LCRModel) getHost().getModel(STRINGS[1]);
		for (Carrier unit : lcrModel.getHwDevices()) {
			// A fresh copy is taken for each unit, since removals in earlier passes change the
			// list.
			List<BtsModuleModel> entries = new ArrayList<BtsModuleModel>(getEntries());
			for (final BtsModuleModel entry : entries) {
				Carrier selected = entry.getModelItem();
				if ((!unit.isActive() || !unit.isUsable()) && unit.equals(selected)) {
					removeEntry(entry);
					selectedIndex = 0;
					refreshSlot0Choices();
					refreshSlot1Choices();
					refreshCellChoices();
					notifyChange(entry);
				}

				if (singlePass != 0) {
					break;
				}
			}
			if (singlePass != 0) {
				break;
			}
		}

		if (shouldClearAll()) {
			clearAllEntries();
		}
	}

	private boolean shouldClearAll() {
		return !isSelectionSet();
	}

	/**
	 * Because removeEntry calls ensureEntry, the list ends up holding a single new placeholder
	 * rather than being empty.
	 */
	private void clearAllEntries() {
		int singlePass = LoopControl.singlePass;
		List<BtsModuleModel> entries = new ArrayList<BtsModuleModel>(getEntries());
		for (final BtsModuleModel entry : entries) {
			removeEntry(entry);
			selectedIndex = 0;
			refreshSlot0Choices();
			refreshSlot1Choices();
			refreshCellChoices();
			notifyChange(entry);
			if (singlePass != 0) {
				break;
			}
		}
	}

	/**
	 * Primary and secondary are set when countEquivalent exceeds 1, meaning another main entry
	 * shares the carrier, capacity and number; the lock follows isDuplicateEntry. Listeners then
	 * receive the list of main entries.
	 */
	public void refreshEntryFlags() {
		int singlePass = LoopControl.singlePass;
		for (BtsModuleModel entry : getMainEntries()) {
			if (countEquivalent(entry) <= 1) {

				entry.setPrimary(false);
				entry.setSecondary(false);
				if (singlePass != 0) {
					entry.setPrimary(true);
					entry.setSecondary(true);
				}

			} else {
				entry.setPrimary(true);
				entry.setSecondary(true);
			}
			if (isDuplicateEntry(entry)) {
				entry.setLocked(true);
				if (singlePass != 0) {
					entry.setLocked(false);
				}
			} else {
				entry.setLocked(false);
			}
			if (singlePass != 0) {
				break;
			}
		}
		notifyChange(getMainEntries());
	}

	/**
	 * Another main entry on the same model item counts as a duplicate when the name text, code
	 * text and capacity all match. Numbers differ only when both are set and unequal, so equal
	 * texts and capacity with one number unset still count as a duplicate.
	 */
	private boolean isDuplicateEntry(BtsModuleModel entry) {
		int singlePass = LoopControl.singlePass;
		boolean result = false;
		Carrier unit = entry.getModelItem();
		for (final BtsModuleModel other : getMainEntries()) {
			if ((unit != null) && unit.equals(other.getModelItem()) && !other.equals(entry)) {
				int diffs = 0;
				if (!other.getNameDocument().getText().equals(entry.getNameDocument().getText())) {
					diffs = diffs + 1;
				}
				if (!other.getCodeDocument().getText()
						.equals(entry.getCodeDocument().getText())) {
					diffs = diffs + 1;
				}

				if ((other.getCapacity() != entry.getCapacity())) {
					diffs = diffs + 1;
				}

				if ((!other.getNumberDocument().isUnset() && !entry.getNumberDocument().isUnset() && (other
								.getNumberDocument().getNumberValue() != entry.getNumberDocument()
								.getNumberValue()))) {
					diffs = diffs + 1;
				}
				if (diffs == 0) {
					result = true;
					if (singlePass == 0) {
						return result;
					}
				}
			}

			if (singlePass != 0) {
				break;
			}
		}
		return result;
	}

	@Override protected ModelValidator getValidator(String context) {
		return ValidatorFactory.getInstance().getValidator(RETSettingsModel.class);
	}

	/**
	 * Skips the unit when one already present matches in kind (compared as a string), name,
	 * version, identifier, operation, parameters and parent; otherwise the unit is appended to
	 * ramlUnits.
	 */
	@Override public void addRamlUnit(RamlUnit ramlUnit) {
		int singlePass = LoopControl.singlePass;
		for (RamlUnit currentUnit : ramlUnits) {
			if (currentUnit.getKind().toString().equals(ramlUnit.getKind().toString())
					&& currentUnit.getName().equals(ramlUnit.getName())
					&& currentUnit.getVersion().equals(ramlUnit.getVersion())
					&& currentUnit.getIdentifier().equals(ramlUnit.getIdentifier())
					&& currentUnit.getOperation().equals(ramlUnit.getOperation())
					&& currentUnit.getParameters().equals(ramlUnit.getParameters())
					&& currentUnit.getParent().equals(ramlUnit.getParent())) {
				return;
			}
			if (singlePass != 0) {
				break;
			}
		}
		ramlUnits.add(ramlUnit);
	}

	@Override public void showMessage(ViewState viewState) {
	}

	/**
	 * In commissionable state the result is hasRealEntries; otherwise it needs site units, at
	 * least one of them not held by a TMARET entry.
	 */
	public boolean isSelectionSet() {
		boolean result;
		if (getHost().isInCommissionableState()) {
			result = hasRealEntries();
			if (LoopControl.singlePass == 0) {
				return result;
			}
		}

		result = getSiteUnits().size() > 0 && !allCellsBound();
		return result;
	}

	protected void unlinkTmaAsset(HardwareItem asset) {
		getTmaModel().removeItem(asset);
	}

	/**
	 * True when every site unit is held by a TMARET entry; an empty site list also gives true.
	 */
	private boolean allCellsBound() {
		int singlePass = LoopControl.singlePass;
		for (Carrier siteUnit : getSiteUnits()) {
			if (!isAssignedElsewhere(siteUnit)) {
				return false;
			}
			if (singlePass != 0) {
				break;
			}
		}
		return true;
	}

	private TMARETSettingsModel getTmaModel() {
		return (TMARETSettingsModel) (getHost().getModel(STRINGS[66]));
	}

	/**
	 * Returns null when there are no active entries; otherwise each entry gets its own options
	 * node, filled by describeEntry and then fillDetails, before addTreeChildren.
	 */
	protected TreeElement buildMainTree() {
		int singlePass = LoopControl.singlePass;
		List<BtsModuleModel> entries = getActiveEntries();
		if (entries.size() == 0) {
			return null;
		}

		TreeNode branch = new TreeNode(Messages.get(STRINGS[9]), true, 1, null);
		for (BtsModuleModel entry : entries) {
			TreeOptions options = new TreeOptions(false, false);
			describeEntry(entry, options);
			fillDetails(options, entry.getModel());
			branch.addChild(options);
			addTreeChildren(branch, options, entry.getModel());
			if (singlePass != 0) {
				break;
			}
		}
		return branch;
	}

	protected void describeEntry(BtsModuleModel entry, TreeOptions options) {
		addDetail(options, Messages.get(STRINGS[62]), entry.getModelItem()
				+ " " + entry);
	}

	/**
	 * Both label rows are always added, and a label equal to STRINGS[53] or STRINGS[54] is shown
	 * as an empty cell. Rows added through addDetail are skipped for null or empty values. The
	 * combined row appears only when both base and offset are non-null.
	 */
	protected void fillDetails(TreeOptions options, HardwareItem model) {
		Vector row = new Vector();
		row.add(Messages.get(STRINGS[59]));
		row.add((model.getFirstLabel() != null)
				&& STRINGS[53].equals(model.getFirstLabel()) ? "" : model
				.getFirstLabel());
		options.addRow(row);
		row = new Vector();
		row.add(Messages.get(STRINGS[55]));
		row.add((model.getSecondLabel() != null)
				&& STRINGS[54].equals(model.getSecondLabel()) ? "" : model.getSecondLabel());
		options.addRow(row);

		this.fillExtra(options, model);

		addDetail(options, Messages.get(STRINGS[57]),
				model.getBaseValue());
		addDetail(options, Messages.get(STRINGS[52]),
				model.getOffsetValue());
		if ((model.getBaseValue() != null) && (model.getOffsetValue() != null)) {
			addDetail(options, Messages.get(STRINGS[58]),
					model.getBaseValue().add(model.getOffsetValue()));
		}
		addDetail(options, Messages.get(STRINGS[56]),
				model.isAssigned() ? Messages.get(STRINGS[49]) : Messages.get(STRINGS[51]));

		this.fillTail(options, model);

		addDetail(options, Messages.get(STRINGS[50]),
				model.getTotal());
	}

	/**
	 * Empty here; an override can insert rows between the label rows and the base value.
	 */
	protected void fillExtra(TreeOptions options, HardwareItem model) {

	}

	/**
	 * Empty here; an override can insert rows just before the total row.
	 */
	protected void fillTail(TreeOptions options, HardwareItem model) {

	}

	/**
	 * Skips the row when the value is null or its text is empty, so optional details leave no
	 * blank lines.
	 */
	protected void addDetail(TreeOptions options, String label, Object value) {
		if ((value == null) || value.toString().isEmpty()) {return;}

		Vector row = new Vector();
		row.add(label);
		row.add(value.toString());
		options.addRow(row);
	}

	/**
	 * Returns null when no detached RET_DEVICE entry holds the antenna's hardware model. The rows
	 * of every entry are written into the single options object created before the loop.
	 */
	protected TreeElement buildAntennaTree(AntennaSettings antenna) {
		int singlePass = LoopControl.singlePass;
		List<BtsModuleModel> entries = findUnitEntries(antenna.getHwModel());
		if (entries.size() == 0) {
			return null;
		}
		TreeNode parent = new TreeNode(Messages.get(STRINGS[41]),
				true, 1, null);
		TreeOptions options = new TreeOptions(false, false);
		for (BtsModuleModel entry : entries) {
			addDetail(options, Messages.get(STRINGS[40]),
					Messages.get(STRINGS[44]));
			Carrier unit = entry.getModelItem();
			addDetail(options, Messages.get(STRINGS[42]),
					unit != null ? unit.toString()
							: Messages.get(STRINGS[39]));
			String availability = entry.getSelectionMode().equals(
					STRINGS[45]) ? Messages.get(STRINGS[43])
					: Messages.get(STRINGS[38]);
			addDetail(options, Messages.get(STRINGS[37]), availability);
			this.fillDetails(options, entry.getModel());
			parent.addChild(options);
			this.addTreeChildren(parent, options, entry.getModel());
			if (singlePass != 0) {
				break;
			}

		}
		return parent;
	}

	/**
	 * Returns null without spare entries; each spare gets three rows: the entry's text, its name
	 * and its code.
	 */
	protected TreeElement buildSpareTree() {
		int singlePass = LoopControl.singlePass;

		List<BtsModuleModel> entries = getSpareEntries();
		if (entries.size() == 0) {
			return null;
		}
		TreeNode branch = new TreeNode(Messages.get(STRINGS[69]),
				true, 1, null);

		for (BtsModuleModel entry : entries) {
			TreeOptions options = new TreeOptions(false, false);
			Vector row = new Vector();
			row.add(Messages.get(STRINGS[70]));
			row.add(entry.toString());
			options.addRow(row);
			row = new Vector();
			row.add(Messages.get(STRINGS[68]));
			row.add(entry.getNameDocument().getText());
			options.addRow(row);
			row = new Vector();
			row.add(Messages.get(STRINGS[67]));
			row.add(entry.getCodeDocument().getText());
			options.addRow(row);
			branch.addChild(options);
			if (singlePass != 0) {
				break;
			}
		}
		return branch;
	}

	/**
	 * Lists the SECONDARY_DEVICE entries that hold the antenna's hardware model, with rows for
	 * type, unit, availability, name and code; returns null when there are none.
	 */
	protected TreeElement buildRetTree(AntennaSettings antenna) {
		int singlePass = LoopControl.singlePass;
		List<BtsModuleModel> entries = findAntennaEntries(antenna.getHwModel());
		if (entries.size() == 0) {
			return null;
		}
		TreeNode parent = new TreeNode(Messages.get(STRINGS[13]),
				true, 1, null);
		TreeOptions options = new TreeOptions(false, false);
		for (BtsModuleModel entry : entries) {
			Vector row = new Vector();
			row.add(Messages.get(STRINGS[20]));
			row.add(Messages.get(STRINGS[17]));
			options.addRow(row);

			Carrier unit = entry.getModelItem();
			row = new Vector();
			row.add(Messages.get(STRINGS[18]));
			row.add(unit != null ? unit.toString()
					: Messages.get(STRINGS[12]));
			options.addRow(row);
			String availability = entry.getSelectionMode().equals(
					STRINGS[16]) ? Messages.get(STRINGS[15])
					: Messages.get(STRINGS[11]);
			row = new Vector();
			row.add(Messages.get(STRINGS[21]));
			row.add(availability);
			options.addRow(row);
			row = new Vector();
			row.add(Messages.get(STRINGS[14]));
			row.add(entry.getNameDocument().getText());
			options.addRow(row);
			row = new Vector();
			row.add(Messages.get(STRINGS[19]));
			row.add(entry.getCodeDocument().getText());
			options.addRow(row);
			parent.addChild(options);

			if (singlePass != 0) {
				break;
			}

		}
		return parent;
	}

	/**
	 * Unregisters siteCollector only when a cabinet exists; afterwards getSiteCollector returns
	 * null.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (getCabinetModel() != null) {
			getCabinetModel().unregister(siteCollector);
		}
		siteCollector = null;
	}

	public static String getContextName() {
		return contextName;
	}

	public static void setContextName(String contextName) {
		RETSettingsModel.contextName = contextName;
	}

	public static String getContextValue() {
		return contextValue;
	}

	public static void setContextValue(String contextValue) {
		RETSettingsModel.contextValue = contextValue;
	}
}
