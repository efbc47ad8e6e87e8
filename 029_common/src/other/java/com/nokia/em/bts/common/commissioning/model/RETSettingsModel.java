/*
 * Keeps a list of commissioning entries and the Swing models that edit them. Each entry holds an
 * AntennaData item, an optional primary AntennaEntry chosen in the first combo, and up to two
 * linked AntennaEntry items chosen in the second and third combos. A SelectionStore records which
 * items are taken for each item type, and the methods that add or remove links also update it, so
 * an item cannot be linked twice for the same type. The constructor registers with sibling
 * sections, and update() reacts to their changes by pruning, removing or re-linking entries.
 * onLoad must run before editing, because it fills the list, builds the combo and button models
 * and registers the reservation table with the site model.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.TextDocument;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.ui.LabeledOption;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.poseidon.util.ObjectUtil;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultButtonModel;

import org.apache.log4j.Logger;

/**
 * Observer lets sibling sections push their changes into update(). The same instance is also
 * registered as a listener on each entry and on one section.
 */
public class RETSettingsModel extends BaseModel implements Observer, ModelListener
{
	protected Logger log = Logger.getLogger(getClass());
	/**
	 * Looked up once at construction. getSiteModel fetches it again if it is still null when
	 * needed.
	 */
	protected BTSHwModelService btsHwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

	/**
	 * Field initializers run right after the BaseModel constructor, so the parent model and its
	 * sections must already be reachable then. STRINGS is ready because the static block runs when
	 * the class loads.
	 */
	protected HWConfigurationModel hwConfigurationModel = (HWConfigurationModel) getParentModel().getSection(STRINGS[45]);

	protected CommissioningModelHelper commissioningHelper;
	/**
	 * Records which AntennaEntry is taken for which item type. The link-changing methods keep it
	 * in step with the entries' linked items, and candidate lists hide the items it marks as
	 * taken.
	 */
	protected SelectionStore selectionStore;
	
	/**
	 * The primary combo edits the selected entry's primary item, chosen from site units. The
	 * secondary and tertiary combos edit the linked items at positions 0 and 1, chosen from the
	 * LCR section's selected items.
	 */
	protected ChoiceOption primaryComboModel;
	protected ChoiceOption secondaryComboModel;
	protected ChoiceOption tertiaryComboModel;
	protected List<LabeledOption<String>> options;
	protected ItemListModel listModel;

	/**
	 * Created only by initButtonModels when the parent is in its special state. Otherwise they
	 * stay null and the button getters return null.
	 */
	protected DefaultButtonModel addButtonModel;
	protected DefaultButtonModel removeButtonModel;
	protected DefaultButtonModel editButtonModel;

	/**
	 * getSelectedEntry uses this index directly, so it must stay within the list.
	 * ensureDefaultEntry keeps the list non-empty so that index 0 exists.
	 */
	protected int selectedIndex;
	/**
	 * Registered with the site model in onLoad, then unregistered and set to null in release.
	 */
	protected HardwareTableModel reservations;
	protected AntennaData selectedUnit;
	private boolean refreshPending;

	/**
	 * entries backs getEntries and holds this model's own entries. inheritedEntries come from the
	 * TMA section and join them only in getAllEntries, so flag searches and onLoad see both lists
	 * while editing and counting see only the own list.
	 */
	protected final List<CommissioningModel> entries;
	protected final List<CommissioningModel> inheritedEntries;
	
	/**
	 * These fields are static, so their values are shared by every instance of this class and its
	 * subclasses.
	 */
	private static String sharedPrefix;
	private static String sharedSuffix;
	protected static int primaryIndex;
	protected static int secondaryIndex;

	/*
	 * Strings are stored XOR-encoded and decoded once when the class is loaded
	 */
	private static final String[] STRINGS = new String[73];

	/**
	 * Fills STRINGS once per class load, before any instance exists, so the section lookups in
	 * field initializers and the constructor can index it.
	 */
	static
	{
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
		// Any slot beyond encoded.length would stay null. Both arrays hold 73 elements here.
		for (int i = 0; i < encoded.length; i++)
		{
			STRINGS[i] = decode(encoded[i]);
		}
	}

	/**
	 * Each character is XORed with a key picked by its position modulo 5. Positions 0, 1 and 2 of
	 * each group of five use their own keys, and positions 3 and 4 share the default key; index 7,
	 * for example, gives 7 % 5 = 2 and uses the case 2 key. XOR is its own inverse, so running the
	 * same routine on the result restores the input. intern() makes equal results share one String
	 * instance.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 117;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 108;
					break;
				default:
					key = 33;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Turning rollover on requires the button to be enabled. A call with false, or with true while
	 * disabled, clears the flag. The early return skips the state-change event when the requested
	 * value equals the current one.
	 */
	private class RolloverButtonModel extends DefaultButtonModel
	{
		@Override
		public void setRollover(boolean b)
		{
			if (isRollover() == b)
			{
				return;
			}

			if (b && isEnabled())
			{
				stateMask |= ROLLOVER;
			}
			else
			{
				stateMask &= ~ROLLOVER;
			}
			fireStateChanged();
		}
	}

	/**
	 * The order matters: the helper is created first, the final lists are assigned before any
	 * section is observed, and the observers are registered last. Combo models are created only in
	 * onLoad; until then entries is empty, and the refresh methods return early on an empty list.
	 */
	public RETSettingsModel(AbstractCommissioningModel2 model, ScfProcessor scfProcessor, ModelInitializer initializer)
	{
		super(model, scfProcessor, initializer);
		
		initCommissioningModel();

		selectionStore = new SelectionStore();
		selectedIndex = 0;
		inheritedEntries = new ArrayList<CommissioningModel>();
		entries = new ArrayList<CommissioningModel>();
		
		initItemListModel();
		initReservations();

		getParentModel().getSection(STRINGS[50]).addObserver(this);

		getParentModel().getSection(STRINGS[48]).addObserver(this);

		// Only this section is looked up conditionally and null-checked. The other sections are
		// dereferenced directly and must exist.
		if (!FactoryConfig.isStandalone())
		{
			SettingsModel section = getParentModel().getSection(STRINGS[49]);
			if(section != null) 
			{
				section.addObserver(this);
			}
		}

		getParentModel().getSection(STRINGS[46]).addObserver(this);

		getParentModel().getSection(STRINGS[47]).addObserver(this);
		
		// This section is registered as a listener rather than an observer, so its changes do not
		// arrive through update().
		getParentModel().getSection(STRINGS[44]).addListener(this);
	}

	/**
	 * Overridable hook so subclasses can supply their own helper. It runs first because the later
	 * selection, candidate and tree methods all go through the helper.
	 */
	protected void initCommissioningModel()
	{
		commissioningHelper = new CommissioningModelHelper();
	}
	
	public CommissioningModelHelper getCommissioningModel()
	{
		return commissioningHelper;
	}

	public static int getPrimaryIndex()
	{
		return primaryIndex;
	}

	public static void setPrimaryIndex(int primaryIndex)
	{
		RETSettingsModel.primaryIndex = primaryIndex;
	}

	public static int getSecondaryIndex()
	{
		return secondaryIndex;
	}

	public static void setSecondaryIndex(int secondaryIndex)
	{
		RETSettingsModel.secondaryIndex = secondaryIndex;
	}

	/**
	 * Overridable. The table takes the read-only state at creation, and this class does not
	 * re-evaluate it.
	 */
	protected void initReservations()
	{
		reservations = new HardwareTableModel(isReadOnly());
	}
	
	public HardwareTableModel getReservations()
	{
		return reservations;
	}

	/**
	 * Models are built only when isNotInSpecialState() is false, which is the same condition under
	 * which isReadOnly() is false. Editable screens therefore get buttons and read-only ones get
	 * null.
	 */
	protected void initButtonModels()
	{
		if (!getParentModel().isNotInSpecialState())
		{
			addButtonModel = new RolloverButtonModel();
			addButtonModel.setEnabled(true);
			removeButtonModel = new RolloverButtonModel();
			removeButtonModel.setEnabled(true);
			editButtonModel = new RolloverButtonModel();
		}
	}

	/**
	 * Returns false only when the list holds exactly one entry and that entry is unconfigured,
	 * such as the placeholder from ensureDefaultEntry. Two entries, or one configured entry, give
	 * true.
	 */
	public boolean needsConfirmation()
	{
		return getEntries().size() != 1 || getSelectedEntry().isConfigured();
	}

	public boolean isReadOnly()
	{
		return getParentModel().isNotInSpecialState();
	}

	public boolean isSelectedFor(AntennaEntry item, String entryType)
	{
		return selectionStore.isSelected(item, entryType);
	}

	/**
	 * Returns the number of issues, not entries: the errors and warnings of all own entries plus
	 * one per mixed-kind group, as computed by countEntries.
	 */
	@Override
	public int getEntryCount()
	{
		return countEntries();
	}

	/**
	 * The default entry is added only if the list is still empty afterwards, that is, when both
	 * the list and the argument were empty.
	 */
	public void addEntries(List<CommissioningModel> entries)
	{
		getEntries().addAll(entries);
		ensureDefaultEntry();
	}

	/**
	 * Keeps the list from being empty, which getSelectedEntry relies on. The placeholder is
	 * unconfigured and unassigned, and applyNewEntry reuses such an entry in place when it is
	 * selected.
	 */
	public void ensureDefaultEntry()
	{
		if (getEntries().size() == 0 )
		{
			/*
			 * Create first, not configured entry
			 */
			CommissioningModel entry = new CommissioningModel(false);
			AntennaData data = createDataFor(HWModelTypes.DEFAULT_TYPE);
			data.setAssigned(false);
			entry.setData(data);
			getEntries().add(entry);
			setSelectedIndex(0);
			notifyChanged(entry);
		}
	}

	public void setOptions(List<LabeledOption<String>> options)
	{
		this.options = options;
	}

	public List<LabeledOption<String>> getOptions()
	{
		return options;
	}

	public void setSelectedName(String name)
	{
		updateSelectedName(name);
		refreshAssignments();
	}

	public void updateSelectedName(String name)
	{
		setEntryName(getSelectedEntry(), name);
	}

	/**
	 * Renames an entry, then refreshes both linked-item combos for the selected entry, whichever
	 * entry was renamed. The name must not be null. Setting the STRINGS[22] state on an entry that
	 * has a first link drops all its links and marks its item unassigned with index -1.
	 */
	public void setEntryName(CommissioningModel entry, String name)
	{
		/*
		 * Update only if value changed
		 */
		if(name.equals(entry.getState()))
		{
			return;
		}
		
		// Captured before setState so the link check reflects the entry as it was before the
		// rename.
		boolean selected = entry.getItemAt(0) != null;
		entry.setState(name);

		if (entry.getState().equals(STRINGS[22]))
		{
			if (selected)
			{
				clearEntryLinks(entry);
				entry.getCurrentItem().setAssigned(false);
				entry.setSelectedIndex(-1);
			}
		}

		refreshFirstCombo();
		refreshSecondCombo();
		notifyChanged(entry);
	}

	/**
	 * Recomputes each entry's assigned flag and index. Entries in the STRINGS[9] state that have a
	 * primary item are numbered per unit and type mask, in list order. For example, three such
	 * entries on one unit with the same mask get 1, 2 and 3, and one with another mask on that
	 * unit gets 1. Other entries with a primary item keep an index through refreshIndex if they
	 * have a first link. Every remaining entry becomes unassigned with index -1.
	 */
	protected void refreshAssignments()
	{
		/*
		 * Counts entries per unit and type mask
		 */
		Map<String, Integer> devices = new HashMap<String, Integer>();
		for (CommissioningModel current : getEntries())
		{
			AntennaEntry primaryItem = current.getPrimaryItem();
			if (primaryItem != null)
			{
				if (current.getState().equals(STRINGS[9]))
				{
					HardwareUnit unit = primaryItem.getUnit();
					String hubId = unit.toString() + current.getCurrentItem().getTypeMask();
					if (!devices.containsKey(hubId))
					{
						devices.put(hubId, 1);
					}
					else
					{
						devices.put(hubId, devices.get(hubId) + 1);
					}
					// The counter is read after it is incremented, so numbering starts at 1.
					current.setSelectedIndex(devices.get(hubId));
					current.getCurrentItem().setAssigned(true);
					continue;
				}

				/*
				 * First linked item exists
				 */
				if (current.getItemAt(0) != null)
				{
					current.refreshIndex();
					current.getCurrentItem().setAssigned(true);
					continue;
				}

				current.getCurrentItem().setAssigned(false);
				current.setSelectedIndex(-1);
			}
			else
			{
				current.getCurrentItem().setAssigned(false);
				current.setSelectedIndex(-1);
			}
		}
	}

	/**
	 * The first, second and third button models map to the add, remove and edit models. All three
	 * are null unless initButtonModels created them.
	 */
	public DefaultButtonModel getFirstButtonModel()
	{
		return addButtonModel;
	}

	public DefaultButtonModel getSecondButtonModel()
	{
		return removeButtonModel;
	}

	public DefaultButtonModel getThirdButtonModel()
	{
		return editButtonModel;
	}

	/**
	 * SelectionComboModel calls this when the primary item really changes, so links chosen for the
	 * old primary item are released from the store.
	 */
	protected void refreshSelection()
	{
		clearEntryLinks(getSelectedEntry());
	}

	/**
	 * Deselects the entry's links under its current item type before clearItems empties the entry.
	 * In the other order the store would keep them marked as taken, and they would disappear from
	 * every candidate list.
	 */
	public void clearEntryLinks(CommissioningModel entry)
	{
		String eType = entry.getCurrentItem().getType();
		removeSelections(entry.getItems(), eType);
		entry.clearItems();
	}

	public int getEntryListSize()
	{
		return getEntries().size();
	}

	/**
	 * The refresh names are offset by one: refreshOptions fills the primary combo,
	 * refreshFirstCombo the secondary and refreshSecondCombo the tertiary. The primary combo uses
	 * SelectionComboModel so that changing it clears the old links.
	 */
	protected void initComboModels()
	{
		primaryComboModel = new SelectionComboModel(this, createFirstAccessor(), true);
		secondaryComboModel = new ChoiceOption(createSecondAccessor(), true);
		tertiaryComboModel = new ChoiceOption(createThirdAccessor(), true);
		refreshOptions();
		refreshFirstCombo();
		refreshSecondCombo();
	}

	/**
	 * Two AntennaEntry values are compared through the helper's null-safe equality. In every other
	 * case, a change needs a non-null current item that differs from the new one. A first choice
	 * made while the combo holds null therefore counts as no change and clears no links.
	 */
	protected boolean isSelectionChanged(Object item)
	{
		if (item instanceof AntennaEntry && primaryComboModel.getSelectedItem() instanceof AntennaEntry)
		{
			return !commissioningHelper.equalsNullSafe((AntennaEntry) primaryComboModel.getSelectedItem(), (AntennaEntry) item);
		}
		return primaryComboModel.getSelectedItem() != null && !primaryComboModel.getSelectedItem().equals(item);
	}

	protected ValueListener createFirstAccessor()
	{
		return new SelectedItemBinding();
	}

	/**
	 * Binds the primary combo to the selected entry. It reads and writes that entry's primary
	 * item, then renumbers assignments and notifies observers of the entry.
	 */
	protected class SelectedItemBinding implements ValueListener
	{
		@Override
		public Object getValue()
		{
			return getSelectedEntry().getPrimaryItem();
		}

		@Override
		public void setValue(Object item)
		{
			getSelectedEntry().setPrimaryItem((AntennaEntry) item);
			refreshAssignments();
			notifyChanged(getSelectedEntry());
		}
	}

	private ValueListener createSecondAccessor()
	{
		return new SecondaryValueBinding(this);
	}

	protected Object getFirstItem()
	{
		return getSelectedEntry().getItemAt(0);
	}

	/**
	 * Sets the linked item at position 0. A null value drops every link of the entry. An item
	 * replaces only the old position 0 link, which is deselected first, and is then assigned and
	 * stored. Roles are refreshed before assignments, so entries renamed by refreshEntryRoles are
	 * counted with their new state.
	 */
	protected void applyItemChoice(CommissioningModel entry, Object value)
	{

		AntennaEntry item = (AntennaEntry) value;
		// Read before the links change below. It is passed to assignItem as 0 when a second link
		// existed and -1 otherwise.
		boolean selected = entry.getItemAt(1) != null;

		if (item == null && entry.getItemAt(0) != null)
		{
			clearEntryLinks(entry);
		}
		else if (entry.getItemAt(0) != null)
		{
			removeSelection(entry.getItemAt(0), entry.getCurrentItem().getType());
			entry.removeItem(entry.getItemAt(0));
		}

		if (item == null)
		{
			// Entries in the STRINGS[10] state keep their assigned flag when their link is
			// cleared.
			if (!entry.getState().equals(STRINGS[10]) && entry.getCurrentItem() != null)
			{
				entry.getCurrentItem().setAssigned(false);
			}
	
			refreshFirstCombo();
			refreshSecondCombo();
			entry.refreshIndex();
			notifyChanged(entry);
		}
		else
		{
			if (entry.getCurrentItem() != null)
			{
				entry.getCurrentItem().setAssigned(true);
			}
	
			entry.assignItem(item, selected?0:-1);
			entry.refreshIndex();
			storeSelection((AntennaEntry) value, entry.getCurrentItem().getType());
			refreshFirstCombo();
			refreshSecondCombo();
			notifyChanged(entry);
			refreshEntryRoles();
			refreshAssignments();
		}
	}

	private ValueListener createThirdAccessor()
	{
		return new TertiaryValueBinding(this);
	}

	/**
	 * Replaces the linked item at position 1. The old one is removed and deselected first; the new
	 * value is then appended, stored under the selected entry's type, and followed by the same
	 * refresh order as applyItemChoice.
	 */
	protected void applyItemSelection(CommissioningModel entry, Object value)
	{
		if (entry.getItemAt(1) != null)
		{
			AntennaEntry linked = entry.getItemAt(1);
			entry.removeItem(linked);
			removeSelection(linked, entry.getCurrentItem().getType());
		}

		entry.addItem((AntennaEntry) value);
		entry.refreshIndex();
		storeSelection((AntennaEntry) value, getSelectedEntry().getCurrentItem().getType());
		refreshFirstCombo();
		refreshSecondCombo();
		notifyChanged(getSelectedEntry());
		refreshEntryRoles();
		refreshAssignments();
	}

	/**
	 * Resets the name of every entry that needsEntryUpdate flags. setEntryName returns early when
	 * the name is already STRINGS[11], so repeated calls send no further notifications.
	 */
	protected void refreshEntryRoles()
	{
		for (CommissioningModel entry : getEntries())
		{
			if (needsEntryUpdate(entry))
			{
				resetEntryName(entry);
			}
		}
	}

	protected void resetEntryName(CommissioningModel entry)
	{
		setEntryName(entry, STRINGS[11]);
	}

	protected Object getSecondItem()
	{
		return getSelectedEntry().getItemAt(1);
	}

	/**
	 * Leaves the primary combo's items unchanged while the list is empty or the selected entry is
	 * still unconfigured, such as the default placeholder.
	 */
	protected void refreshOptions()
	{
		if (getEntries().isEmpty())
		{
			return;
		}

		if (!getSelectedEntry().isConfigured())
		{
			return;
		}

		primaryComboModel.setItems(buildCandidateList());
	}

	/**
	 * Starts with the empty option so the primary item can be cleared. It then adds each unit
	 * entry of the editable site model whose unit is supported, that is available and active, and
	 * that no TMA entry uses as primary or secondary hardware.
	 */
	protected List buildCandidateList()
	{
		/*
		 * Create list of candidates
		 */
		List<Object> candidates = new ArrayList<Object>();
		candidates.add(ChoiceOption.EMPTY_OPTION);

		// Fetches the service afresh and asks for the STRINGS[71] site, whereas getSiteModel uses
		// the cached service and STRINGS[1].
		BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		AbstractSiteModel site = service.getEditableSiteModel(AbstractSiteModel.class, STRINGS[71]);
		for (HardwareUnit unit : site.getHwModel().getUnits())
		{
			for (AntennaEntry current : getUnitItems(unit))
			{
				if (isUnitSupported(current.getUnit()))
				{
					if (current.isAvailable() && current.isActive() && !isUsedByTma(current))
					{
						candidates.add(current);
					}
				}
			}
		}

		return candidates;
	}

	/**
	 * Overridable hook that decides which entries of a unit are offered.
	 */
	protected List<AntennaEntry> getUnitItems(HardwareUnit unit)
	{
		return unit.getAntennaEntries();
	}

	/**
	 * A missing TMA section means no item is in use. Each TMA entry's primary and secondary
	 * hardware is compared with equals, and null hardware is skipped.
	 */
	private boolean isUsedByTma(AntennaEntry current)
	{
		TMARETSettingsModel tmaModel = (TMARETSettingsModel) getParentModel().getSection(STRINGS[72]);
		if (tmaModel == null)
		{
			return false;
		}

		for (ModelItem entry : tmaModel.getEntries())
		{
			AntennaEntry item1 = entry.getPrimaryHardware();
			AntennaEntry item2 = entry.getSecondaryHardware();

			if (current != null && item1 != null)
			{
				if (current.equals(item1))
				{
					return true;
				}
			}

			if (current != null && item2 != null)
			{
				if (current.equals(item2))
				{
					return true;
				}
			}
		}

		return false;
	}

	public boolean isRefreshPending()
	{
		return refreshPending;
	}

	public void setRefreshPending(boolean refreshPending)
	{
		this.refreshPending = refreshPending;
	}

	public boolean isSelectedComplete()
	{
		return commissioningHelper.isSelectionComplete(getParentModel(), getFirstComboModel());
	}

	/*
	 * Returns number of entries with the same primary item and type as the given entry
	 * Entry configuration must exactly match the other
	 */
	public int countDuplicates(CommissioningModel sourceEntry)
	{
		// The source entry is counted too when it is in the list, so a unique entry yields 1;
		// refreshEntryFlags treats only counts above 1 as duplicates. Entries match when primary
		// item, type and count agree and the count is 0, or the count is 1 and both primary
		// documents hold the same value. For example, two entries on one primary item with count 1
		// and value 3 each give 2. Counts other than 0 and 1 never match, and a missing primary
		// item gives 0.
		AntennaEntry sourceUnit = sourceEntry.getPrimaryItem();

		if (sourceUnit == null)
		{
			return 0;
		}

		int count = 0;
		for (CommissioningModel entry : getEntries())
		{
			if (commissioningHelper.equalsNullSafe(sourceUnit, entry.getPrimaryItem()))
			{
				if( entry.getCurrentItem().getType().equals(sourceEntry.getCurrentItem().getType())) {
					if( entry.getCount() == sourceEntry.getCount() ) {
						if( entry.getCount() == 0 || ( entry.getCount() == 1 && !entry.getPrimaryDocument().isEmpty() && !sourceEntry.getPrimaryDocument().isEmpty() && entry.getPrimaryDocument().getValue() == sourceEntry.getPrimaryDocument().getValue() ) ) {
						    count++;
						}						 										
					}
				}
			}
		}
		return count;
	}

	/**
	 * Offers the current position 0 link together with the untaken LCR items, so the combo can
	 * keep showing the entry's own choice.
	 */
	protected void refreshFirstCombo()
	{
		if (getEntries().isEmpty())
		{
			return;
		}
		secondaryComboModel.setItems(getCandidatesFor(getSelectedEntry().getItemAt(0), 0));
	}

	/**
	 * Does the same as refreshFirstCombo for position 1, feeding the tertiary combo.
	 */
	protected void refreshSecondCombo()
	{
		if (getEntries().isEmpty())
		{
			return;
		}
		tertiaryComboModel.setItems(getCandidatesFor(getSelectedEntry().getItemAt(1), 1));
	}

	@Override
	public List<TreeItem> buildTree(CommissionContext ctx)
	{
		return new ArrayList<TreeItem>();
	}

	/**
	 * Selects configured entries of the default item type that are in the STRINGS[43] state.
	 * buildCellTree renders exactly these.
	 */
	public List<CommissioningModel> getPrimaryEntries()
	{		
		List<CommissioningModel> entries = new ArrayList<CommissioningModel>();
		for (CommissioningModel current : getEntries())
		{
			if (!current.isConfigured())
			{
				continue;
			}

			if (current.getCurrentItem() == null)
			{
				continue;
			}

			if (current.getCurrentItem().getType().equals(HWModelTypes.DEFAULT_TYPE))
			{
				if (STRINGS[43].equals(current.getState()))
				{
					entries.add(current);
				}
			}
		}

		return entries;
	}

	/**
	 * Searches own and inherited entries whose type mask shares a bit with type. The break keeps
	 * each entry at most once, even when it links unit at both positions.
	 */
	public List<CommissioningModel> findEntriesFor(AntennaEntry unit, int type)
	{
		List<CommissioningModel> entries = new ArrayList<CommissioningModel>();

		for (CommissioningModel entry : findEntriesByFlag(type))
		{
			for (AntennaEntry item : entry.getLinkedItems())
			{
				if (item != null && item.equals(unit))
				{
					entries.add(entry);
					break;
				}
			}
		}

		return entries;
	}

	/**
	 * Counterpart of getPrimaryEntries for the linked item type and the STRINGS[13] state.
	 * buildTmaTree renders these.
	 */
	public List<CommissioningModel> getSecondaryEntries()
	{
		List<CommissioningModel> entries = new ArrayList<CommissioningModel>();
		for (CommissioningModel current : getEntries())
		{
			if (!current.isConfigured())
			{
				continue;
			}

			if (current.getCurrentItem() == null)
			{
				continue;
			}

			if (current.getCurrentItem().getType().equals(HWModelTypes.LINKED_TYPE))
			{
				if (STRINGS[13].equals(current.getState()))
				{
					entries.add(current);
				}
			}
		}

		return entries;
	}

	private void initItemListModel()
	{
		listModel = new ItemListObserver(this);
	}

	/* 
	 * Groups of entries with mixed data kinds
	 */
	public Map<String, List<CommissioningModel>> getEntriesByKey()
	{
		// Keeps only the groups from groupByKey whose entries mix detailed and non-detailed items.
		// Collectors.toMap gives no ordering guarantee, so the key order of groupByKey's TreeMap
		// is not kept.
		return groupByKey()
				
		.entrySet().stream()	
				
		.filter(e -> { return hasMixedTypes(e.getValue()); } )
		
		.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
		
	}

	/**
	 * Counts the distinct isDetailed values. [true, false, true] gives 2 and returns true, while
	 * all-true or all-false gives 1. A null list returns false.
	 */
	private boolean hasMixedTypes(List<CommissioningModel> list)
	{
		if(list != null)
		{
			long bsTypes = list.stream()
					.map(e -> e.getCurrentItem().isDetailed())			
					.distinct()
					.count();
					
			if(bsTypes>1)
			{
				return true;
			}
			
		}

		return false;
	}

	/**
	 * Returns true for configured entries not in the STRINGS[12] state whose item is either not
	 * detailed, or detailed while every LCR-selected item is already taken for its type and the
	 * entry has no first link. For example, with 2 LCR items and 2 stored selections for the type,
	 * a detailed entry without links qualifies.
	 */
	protected boolean needsEntryUpdate(CommissioningModel entry)
	{
		if ((entry.isConfigured() && !(entry.getState().equals(STRINGS[12])))
				&& (!entry.getCurrentItem().isDetailed() || (isFullySelected(entry.getCurrentItem().getType()) && entry.getItemAt(0) == null)))
		{
			return true;
		}
		return false;
	}

	private boolean isSelectedEntryIncomplete()
	{
		return needsEntryUpdate(getSelectedEntry());
	}

	/**
	 * An unconfigured selected entry, such as the placeholder, is reused in place. Otherwise a new
	 * entry is appended and selected by writing selectedIndex directly, which skips
	 * onEntrySwitched. After that, the selection is renamed if incomplete, its data is registered
	 * with the site model, the combos are refreshed and the primary document is reset.
	 */
	public void applyNewEntry(String type)
	{
		CommissioningModel entry = null;

		if (!getSelectedEntry().isConfigured())
		{
			entry = getSelectedEntry();
			entry.addListener(this);
			entry.configure();
			entry.setData(createDataFor(type));
		}
		else
		{
			entry = new CommissioningModel(true);
			entry.addListener(this);
			entry.setData(createDataFor(type));
			entry.getCurrentItem().setAssigned(false);
			getEntries().add(entry);
			selectedIndex = getEntries().size() - 1;
		}

		if (isSelectedEntryIncomplete())
		{
			updateSelectedName(STRINGS[21]);
		}

		addDataIfAbsent(entry.getCurrentItem());
		refreshFirstCombo();
		refreshSecondCombo();
		notifyChanged(getSelectedEntry());
		getSelectedEntry().getPrimaryDocument().reset();

	}

	/**
	 * Removes the selected entry and keeps the index in range. With three entries and index 2, two
	 * remain and the index becomes 1. With index 0 it stays 0 and now points at the former second
	 * entry. Removing the only entry leaves the fresh placeholder from ensureDefaultEntry at index
	 * 0.
	 */
	public void removeSelectedEntry()
	{
		if (selectedIndex < 0 || getEntries().size() <= 0)
		{
			return;
		}

		CommissioningModel entry = getSelectedEntry();
		removeEntry(entry);

		if (getEntries().size() == 1)
		{
			selectedIndex = 0;
		}
		else
		{
			selectedIndex = (selectedIndex >= getEntries().size() - 1) ? selectedIndex - 1 : selectedIndex;
		}

		refreshAssignments();
		refreshFirstCombo();
		refreshSecondCombo();
		refreshOptions();
		refreshEntryFlags();
		// Observers are notified with the removed entry, not the new selection.
		notifyChanged(entry);
	}

	/**
	 * Drops the entry's links and its data in the site model before removing it from the list,
	 * detaches this listener and clears its primary item. ensureDefaultEntry then restores a
	 * placeholder if the list became empty.
	 */
	public void removeEntry(CommissioningModel entry)
	{
		clearEntryLinks(entry);

		deleteData(entry.getCurrentItem());
		getEntries().remove(entry);
		entry.removeListener(this);
		entry.setPrimaryItem((AntennaEntry) null);
		ensureDefaultEntry();
	}


	/**
	 * Any type other than LINKED_TYPE, including null, yields default data.
	 */
	public AntennaData createDataFor(String type)
	{
		return HWModelTypes.LINKED_TYPE.equals(type) ? createLinkedData() : createDefaultData();
	}

	/**
	 * Builds default data from a fresh config node of the default type, with the STRINGS[41]
	 * property set to "true", and gives it an empty text document.
	 */
	protected AntennaData createDefaultData()
	{
		ConfigContext co = new ConfigNodeImpl(HWModelTypes.DEFAULT_TYPE, "", -1);
		co.setProperty(STRINGS[41], String.valueOf(true));

		AntennaData data = getSiteModel().createAntennaData(co, true);
		data.setDocument(TextDocument.empty());
		return data;
	}

	protected AntennaData createLinkedData()
	{
		return getSiteModel().createSecondaryData(new ConfigNodeImpl(HWModelTypes.LINKED_TYPE, "", -1), true);
	}

	protected void deleteData(AntennaData item)
	{
		getSiteModel().removeData(item);
	}

	/**
	 * Loads the list. The TMA section merges this model's entries into its own set, the result
	 * replaces entries and is sorted, and the TMA section's tree items become inherited entries;
	 * the TMA section must exist here. The placeholder is ensured before the combo models are
	 * built. Listeners are then attached to own and inherited entries, configured items are
	 * reserved where possible, and the reservation table is registered with the site model.
	 */
	@Override
	public void onLoad()
	{
		TMARETSettingsModel tmaModel = (TMARETSettingsModel) getParentModel().getSection(STRINGS[40]);
		
		List<CommissioningModel> source = tmaModel.mergeEntries(getEntries()); 

		entries.clear();
		
		entries.addAll(source);
		Collections.sort(entries);
		
		inheritedEntries.addAll(tmaModel.getTreeItems());
		
		ensureDefaultEntry();

		initComboModels();
		refreshEntryFlags();
		log.debug(STRINGS[39] + getEntries().size());

		listModel.setEntries(getEntries());

		initButtonModels();

		for (CommissioningModel entry : getAllEntries())
		{
			entry.addListener(this);

			if (entry.isConfigured())
			{
				if (reservations.canReserve(entry.getCurrentItem()))
				{
					reservations.reserve(entry.getCurrentItem());
				}
			}
		}

		getSiteModel().addTableModel(reservations);
		
	}
	
	public List<CommissioningModel> getEntries()
	{
		return entries;
	}

	/**
	 * Returns a new list on each call, with own entries first and inherited ones after them.
	 * Changing the returned list does not change either source list.
	 */
	public List<CommissioningModel> getAllEntries()
	{
		List<CommissioningModel> result = new ArrayList<>();
		result.addAll(entries);
		result.addAll(inheritedEntries);
		
		return result;
	}
	
	public ItemListModel getListModel()
	{
		return listModel;
	}

	/**
	 * Null items are ignored, and an item already taken is not selected again.
	 */
	public void storeSelection(AntennaEntry item, String type)
	{
		if (item == null)
		{
			return;
		}

		if (!selectionStore.isSelected(item, type))
		{
			selectionStore.select(item, type);
		}
	}

	public void storeSelections(List<AntennaEntry> selected, String type)
	{
		for (AntennaEntry item : selected)
		{
			storeSelection(item, type);
		}
	}

	/**
	 * Null items are ignored, and only a taken item is deselected.
	 */
	public void removeSelection(AntennaEntry item, String type)
	{
		if (item == null)
		{
			return;
		}

		if (selectionStore.isSelected(item, type))
		{
			selectionStore.deselect(item, type);
		}
	}

	public void removeSelections(List<AntennaEntry> removed, String type)
	{
		for (AntennaEntry item : removed)
		{
			removeSelection(item, type);
		}
	}

	public ComboBoxModel getFirstComboModel()
	{
		return primaryComboModel;
	}

	public ComboBoxModel getSecondComboModel()
	{
		return secondaryComboModel;
	}

	public ComboBoxModel getThirdComboModel()
	{
		return tertiaryComboModel;
	}

	/**
	 * Returns true when the LCR section has at least one selected item and the store holds at
	 * least that many selections for the type. For example, 3 LCR items with 3 stored selections
	 * give true, 3 with 2 give false, and an empty LCR selection always gives false. The section
	 * here is cast and used without a null check.
	 */
	public boolean isFullySelected(String baseType)
	{
		Set<AntennaEntry> items = ((LCRModel) getParentModel().getSection(STRINGS[33])).getSelectedItems();

		return items.size() > 0 && selectionStore.countFor(baseType) >= items.size();
	}

	/**
	 * Lists the empty option followed by the LCR section's selected items that pass isCandidate.
	 * Without an LCR section, only the empty option is offered.
	 */
	public List getCandidatesFor(AntennaEntry selection, int maxCount)
	{
		/*
		 * Create list of candidates
		 */
		List<Object> candidates = new ArrayList<Object>();
		candidates.add(ChoiceOption.EMPTY_OPTION);
		LCRModel lcrModel = (LCRModel) getParentModel().getSection(STRINGS[0]);
		if (lcrModel != null)
		{
			for (Iterator<AntennaEntry> iterator = lcrModel.getSelectedItems().iterator(); iterator.hasNext();)
			{
				AntennaEntry current = iterator.next();
				if (isCandidate(current, selection))
				{
					candidates.add(current);
				}
			}
		}

		return candidates;
	}

	/**
	 * An item is offered when the selected entry has no item yet, when it is the slot's own
	 * current link, or when it is neither taken for the entry's type nor linked elsewhere in this
	 * entry.
	 */
	protected boolean isCandidate(AntennaEntry current, AntennaEntry selection)
	{
		return getSelectedEntry().getCurrentItem() == null 
				|| (selection != null && selection.equals(current)) 
				|| (!isSelectedFor(current, getSelectedEntry().getCurrentItem().getType()) 
				&& !isAlreadyInSelection(current));
	}

	protected boolean isAlreadyInSelection(AntennaEntry current)
	{
		return getSelectedEntry().getItems().contains(current);
	}

	/**
	 * Mask 3 matches any entry whose type mask has either of the two lowest bits set. A type mask
	 * of 2 gives 2 & 3 = 2 and matches; a type mask of 4 gives 0 and does not.
	 */
	public boolean hasFlagThree()
	{
		return hasFlagSet(3);
	}

	/**
	 * A lone unconfigured placeholder counts as no match. Otherwise every own entry is checked,
	 * configured or not. Unlike findEntriesByFlag, inherited entries are not included.
	 */
	public boolean hasFlagSet(int mask)
	{
		List<CommissioningModel> entries = getEntries();
		if (entries.size() == 1 && !((CommissioningModel) entries.get(0)).isConfigured())
		{
			return false;
		}
		
		for (CommissioningModel entry : entries)
		{
			if ((entry.getCurrentItem().getTypeMask() & mask) != 0)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * The old entry is read before the index changes so onEntrySwitched receives both entries.
	 * Setting the same index does nothing.
	 */
	public void setSelectedIndex(int selectedIndex)
	{
		if (selectedIndex != this.selectedIndex)
		{
			CommissioningModel sourceEntry = getSelectedEntry();
			this.selectedIndex = selectedIndex;
			onEntrySwitched(sourceEntry, getSelectedEntry());
		}
	}

	/*
	 * Raised when list selection changed
	 */
	public void onEntrySwitched(CommissioningModel sourceEntry, CommissioningModel targetEntry)
	{
		AntennaEntry sourceUnit = sourceEntry.getPrimaryItem();
		AntennaEntry targetUnit = targetEntry.getPrimaryItem();

		// The index already points at targetEntry, so this checks and renames the new selection.
		if (isSelectedEntryIncomplete())
		{
			updateSelectedName(STRINGS[5]);
		}

		// Raised only when leaving an entry with a primary item for one without. This class never
		// lowers the flag; that is left to callers of setRefreshPending.
		if ((targetUnit == null) && sourceUnit != null)
		{
			setRefreshPending(true);
		}

	
		// Repopulates all three combos for the new selection.
		refreshOptions();
		refreshFirstCombo();
		refreshSecondCombo();
		notifyChanged(targetEntry);
	}

	/**
	 * -1 clears the selection, and any other value is a reservation table row. Primary units move
	 * the list selection to the matching entry, while non-primary units are handed to the TMA
	 * section.
	 */
	public void selectUnit(int unitId)
	{
		if (unitId == -1)
		{
			selectedUnit = null;
		}
		else
		{
			selectedUnit = getReservations().getDataAt(unitId);
			if (selectedUnit != null && selectedUnit.isPrimaryUnit())
			{
				syncSelectedIndex();
			}
		}

		if (selectedUnit != null && !selectedUnit.isPrimaryUnit())
		{
			setTmaData(selectedUnit);
		}
	
	}

	/**
	 * Finds the position of the first own entry whose item equals the selected unit, and notifies
	 * observers with that index.
	 */
	private void syncSelectedIndex()
	{
		int i = -1;
		for ( CommissioningModel entry : getEntries()) {
			i++;
			if (selectedUnit.equals(entry.getCurrentItem()))
			{
				break;
			}
		}
		selectedIndex = i;
		notifyChanged(selectedIndex);
	}

	public AntennaData getSelectedUnit()
	{
		return selectedUnit;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * getEntries().get throws IndexOutOfBoundsException when selectedIndex is outside the list,
	 * for example -1. This is why the removal paths reset or adjust the index.
	 */
	public CommissioningModel getSelectedEntry()
	{
		return getEntries().get(getSelectedIndex());
	}

	public List<CommissioningModel> getFlaggedEntries()
	{
		return findEntriesByFlag(3);
	}

	/**
	 * Includes inherited entries, skipping unconfigured ones and those without an item. An entry
	 * matches when its type mask shares any bit with mask.
	 */
	public List<CommissioningModel> findEntriesByFlag(int mask)
	{
		List<CommissioningModel> entries = new ArrayList<CommissioningModel>();

		for (CommissioningModel entry : getAllEntries())
		{
			if (!entry.isConfigured())
			{
				continue;
			}

			if ((entry.getCurrentItem() != null) && hasMaskFlag(mask, entry.getCurrentItem()))
			{
				entries.add(entry);
			}
		}

		return entries;
	}

	protected boolean hasMaskFlag(int mask, AntennaData current)
	{
		return (current.getTypeMask() & mask) != 0;
	}

	/**
	 * Inherited entries are not counted. For example, two own entries with one error and two
	 * warnings between them, plus one mixed group from getEntriesByKey, give 4.
	 */
	public int countEntries()
	{
		int count = 0;

		List<CommissioningModel> list = getEntries();
		if (list != null)
		{
			for (Iterator<CommissioningModel> iterator = list.iterator(); iterator.hasNext();)
			{
				CommissioningModel entry = iterator.next();
				count += entry.getValidation().getErrorCount();
				count += entry.getValidation().getWarningCount();
			}
		}

		Map<String, List<CommissioningModel>> groups = getEntriesByKey();
		count+= groups.size();

		return count;
	}

	/**
	 * Collects every entry of every unit of the site model, afresh on each call.
	 */
	public List<AntennaEntry> collectAvailable()
	{
		List<AntennaEntry> condidates = new ArrayList<AntennaEntry>();

		for (HardwareUnit unit : getSiteModel().getUnits())
		{
			condidates.addAll(unit.getAllEntries());
		}

		return condidates;
	}

	/**
	 * Only recomputes the duplicate flag, whereas refreshEntryFlags also sets the group flags.
	 */
	public void refreshAllEntries()
	{
		for (CommissioningModel entry : getFlaggedEntries())
		{
			updateEntryFlag(entry);
		}
	}

	protected void updateEntryFlag(CommissioningModel entry)
	{
		entry.setDuplicate(isDuplicateEntry(entry));
	}

	/**
	 * Tries to link an entry from its item's linked entry, and only when the result is
	 * unambiguous. One related item is linked if it is free; two are linked as a pass-through pair
	 * only if both are free; any other number links nothing.
	 */
	protected void autoAssignEntry(CommissioningModel entry)
	{
		/*
		 * Only entries without linked items
		 */
		if(!entry.getLinkedItems().isEmpty())
		{
			return;
		}
		
		/*
		 * Only allow assignment, when current is not occupied 
		 */
		if(!entry.isStandalone() && countSimilarData(entry.getCurrentItem()) != 0)
		{
			return;
		}

		// Entries in the STRINGS[8] state are never linked automatically.
		if (STRINGS[8].equals(entry.getState()))
		{
			return;
		}

		AntennaEntry sourceUnit = entry.getCurrentItem().getLinkedEntry();
		String type = entry.getCurrentItem().getType();

		// There is nothing to link from when the item has no linked entry or that entry is already
		// taken for the type.
		if (sourceUnit == null || selectionStore.isSelected(sourceUnit, type))
		{
			return;
		}

		List<AntennaEntry> condidates = commissioningHelper.collectRelatedItems(sourceUnit);
		int matchesCount = condidates.size();

		/*
		 * Single related item found, assign it when it is available
		 */
		if (matchesCount == 1)
		{
			AntennaEntry candidate = condidates.get(0);
			if (!selectionStore.isSelected(candidate, type))
			{
				entry.addItem(candidate);
				selectionStore.select(candidate, type);
				entry.refreshIndex();
			}
		}

		/*
		 * Two related items found, assign the pair when both are available
		 */
		if (matchesCount == 2)
		{
			AntennaEntry passTroughItem = commissioningHelper.passThrough(condidates, sourceUnit);
			AntennaEntry participatingItem = commissioningHelper.findOtherItem(condidates, passTroughItem);

			if (participatingItem != null && !selectionStore.isSelected(participatingItem, type) && !selectionStore.isSelected(passTroughItem, type))
			{
				entry.addItem(passTroughItem);
				selectionStore.select(passTroughItem, type);

				entry.addItem(participatingItem);
				selectionStore.select(participatingItem, type);
				entry.refreshIndex();
			}
		}
	}

	/**
	 * Removes links that are no longer in the LCR selection, deselecting each one, and clears the
	 * primary item when the site no longer contains it. pruned means the entry had links at the
	 * start. Two links that are both dropped leave the entry unassigned, while two links that both
	 * survive leave its flag alone.
	 */
	private void pruneEntryItems(CommissioningModel entry, Set<? extends AntennaEntry> items)
	{
		boolean pruned = false;
		if (!entry.getLinkedItems().isEmpty())
		{
			pruned = true;
			// Iterates over a copy so removeItem can change the entry's links during the loop.
			for (AntennaEntry candidate : new ArrayList<AntennaEntry>(entry.getLinkedItems()))
			{
				if (!items.contains(candidate))
				{
					entry.removeItem(candidate);
					selectionStore.deselect(candidate, entry.getCurrentItem().getType());
				}
			}
		}

		if (entry.getPrimaryItem() != null)
		{
			if (!collectAvailable().contains(entry.getPrimaryItem()))
			{
				entry.setPrimaryItem((AntennaEntry) null);

				if (STRINGS[2].equals(entry.getState()))
				{
					entry.getCurrentItem().setAssigned(false);
				}

			}
		}

		if (pruned && entry.getLinkedItems().isEmpty())
		{
			entry.getCurrentItem().setAssigned(false);
		}
	}

	/**
	 * Looks the data up by id, so this call does not add data whose id is already present.
	 */
	public void addDataIfAbsent(AntennaData data)
	{
		if (data != null && getSiteModel().findData(data.getId()) == null)
		{
			getSiteModel().addData(data);
		}
	}

	/**
	 * Returns null when no editable site model is available.
	 */
	public CabinetModel getSiteModel()
	{
		if (btsHwModelService == null) {
			btsHwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		}
		AbstractSiteModel site = btsHwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[1]);
		if (site != null)
		{
			return site.getHwModel();
		}

		return null;
	}

	/**
	 * While the model is busy, no entry counts as unused.
	 */
	public boolean isEntryUnused(CommissioningModel entry)
	{
		if (isBusy())
		{
			return false;
		}

		return countSimilarData(entry.getCurrentItem()) == 0;
	}

	/**
	 * Counts other data of the same type that link the same non-null entry, skipping the data
	 * itself through equals. For example, two other data of that type linked to the same entry
	 * give 2. A missing site model or null data gives 0.
	 */
	protected int countSimilarData(AntennaData data)
	{
		int total = 0;
		CabinetModel site = getSiteModel();

		if (site == null || data == null)
		{
			return total;
		}

		for (AntennaData original : site.getAllData())
		{
			if (original.equals(data))
			{
				continue;
			}

			if (original.getType().equals(data.getType()))
			{
				if (original.getLinkedEntry() != null && commissioningHelper.equalsNullSafe(original.getLinkedEntry(), data.getLinkedEntry()))
				{
					total++;
				}
			}
		}

		return total;
	}

	/**
	 * Returns the first entry of the cell other than main, or null when the cell is null or holds
	 * only main.
	 */
	protected AntennaEntry findOtherUnit(AntennaEntry main, Cell item)
	{
		if (item != null)
		{
			for (Iterator<AntennaEntry> dataIt = item.getEntries().iterator(); dataIt.hasNext();)
			{
				AntennaEntry current = dataIt.next();
				if (!current.equals(main))
				{
					return current;
				}
			}
		}
		return null;
	}

	/**
	 * For each group from groupByKey, collects the primary document values, keeps the first entry
	 * per value, and joins the sorted values with the STRINGS[20] separator. Only groups whose
	 * values are not exactly 1, 2, 3 and so on produce a result: [1, 2, 3] is skipped, while [1,
	 * 3] and [2, 3] are kept. The key combines type, secondary text, reference text and the joined
	 * values, and maps to the entry holding the smallest value. The TreeMap sorts results by key.
	 */
	public Map<String, CommissioningModel> getNamedEntries()
	{
		Map<String, CommissioningModel> allocSet = new TreeMap<>();

		Map<String, List<CommissioningModel>> list = groupByKey();
		Iterator<String> iter = list.keySet().iterator();
		while(iter.hasNext()) 
		{
			String key = iter.next();
			List<CommissioningModel> items = list.get(key);

			if(items.size()< 1)
			{
				continue;
			}

			//First entry for each index
			Map<Integer, CommissioningModel> map = new HashMap<>();			

			List<Integer> radioIndexes = new ArrayList<>();
			for(CommissioningModel data : items)
			{
				if(!data.getPrimaryDocument().isEmpty())
				{
					radioIndexes.add(data.getPrimaryDocument().getValue());

					if(!map.containsKey(data.getPrimaryDocument().getValue()))
					{
						map.put(data.getPrimaryDocument().getValue(), data);
					}
				}
				
			}		

			//Sort indexes in ascending order
			Collections.sort(radioIndexes);


			boolean sequence = true;
			int previous = 0;
			int step = 1;
			int counter = 0;
			String idGroup = "";

			StringBuilder idBuilder = new StringBuilder();
			for(Integer id : radioIndexes)
			{		
				if(counter==0)
				{
					idBuilder.append( id );
				}
				else {
					idBuilder.append( STRINGS[20] + id );
				}

				// Compares each sorted value with the last in-sequence value plus one. Once a gap
				// is found, sequence stays false.
				if( id.intValue() == ( previous + step ) )
				{
					previous = id;
				}
				else
				{
					sequence = false;
				}

				counter++;
			}

			assert(idGroup.equals(idBuilder.toString()));

			//Only groups whose indexes are not consecutive from 1
			if(!sequence)
			{

				CommissioningModel firstData = map.get( radioIndexes.get(0) ); 

				String key2 = firstData.getCurrentItem().getType() + STRINGS[18] + firstData.getSecondaryDocument().getText() + STRINGS[17] + firstData.getReferenceDocument().getText() + STRINGS[19] + idBuilder.toString();
				allocSet.put(key2, firstData);
			}			
		}

		return allocSet;
	}

	/**
	 * Prunes before auto-assigning, so items freed by pruning can be linked again in the same
	 * pass.
	 */
	public void onLcrChanged(LCRModel model)
	{
		Set<? extends AntennaEntry> items = model.getSelectedItems();
		
		for (CommissioningModel entry : getEntries())
		{
			if (entry.isConfigured() )
			{
				pruneEntryItems(entry, items);
				autoAssignEntry(entry);
			}
		}

		if (getEntries().size() > 0)
		{
			refreshOptions();
			refreshFirstCombo();
			refreshSecondCombo();
		}
	}

	/**
	 * Dispatches on the class of the observed section. Every branch returns except the ALM one
	 * when that section is not ready to commit, which falls through to the remaining check.
	 */
	@Override
	public void update(Observable source, Object arg)
	{
		if (source == null)
		{
			return;
		}

		if(source instanceof HWConfigurationModel)
		{
			syncHwConfiguration();
			refreshOptions();
			refreshAssignments();
			return;
		}

		if (source instanceof LCRModel)
		{
			onLcrChanged((LCRModel) source);
			refreshEntryRoles();
			refreshAssignments();
			return;
		}

		if (source instanceof ConcurrentModeSettingsModel)
		{
			// Entries whose primary unit is no longer supported are collected first and removed
			// afterwards, so the list is not changed during iteration. The index is reset to 0
			// before each removal so it stays valid as the list shrinks.
			List<CommissioningModel> removed = new ArrayList<CommissioningModel>();
			for (CommissioningModel entry : getEntries())
			{
				AntennaEntry sourceUnit = entry.getPrimaryItem();
				if (sourceUnit != null)
				{
					if (!isUnitSupported(sourceUnit.getUnit()) && !removed.contains(entry))
					{
						removed.add(entry);
					}
				}
			}

			for (CommissioningModel entry : removed)
			{
				setSelectedIndex(0);
				removeEntry(entry);
			}
			
			return;
		}

		if(source instanceof ALMModel) 
		{
			if(((ALMModel)source).isReadyToCommit())
			{
				removeUnsupportedEntries();
				refreshOptions();
				refreshAssignments();
				return;
			}			
		}
		
		if (source instanceof TMARETSettingsModel)
		{
			
			// Rebuilds the inherited entries from the TMA section's enabled items that carry an
			// entry, replacing whatever onLoad put there.
			inheritedEntries.clear();
			
			TMARETSettingsModel tmaModel = (TMARETSettingsModel)source;
			for(ModelItem rrt : (tmaModel).getEntries())
			{
				if(rrt.isEnabled()) {
					if(rrt.getEntry() != null) {
						inheritedEntries.add(rrt.getEntry());
					}
				}
			}
			
			refreshOptions();
			refreshFirstCombo();
			refreshSecondCombo();
			refreshEntryRoles();
			refreshAssignments();
		}
	}

	/**
	 * Walks a copy of the list because removeEntry changes it. If the unit of the primary item was
	 * removed or replaced, the whole entry goes. If the first link's unit was, all links go and
	 * the entry loses its initialized flag and, unless in the STRINGS[16] state, its assigned
	 * flag. Otherwise, a removed or replaced second-link unit drops just that link.
	 */
	private void syncHwConfiguration()
	{
		List<CommissioningModel> entries = getEntries(); 
		if(entries == null) {
			return;			
		}

		if (entries.isEmpty()) {
			return;
		}


		for (CommissioningModel current : new ArrayList<CommissioningModel>(getEntries()))
		{
			AntennaEntry item1 = current.getPrimaryItem();
			List<AntennaEntry> items = current.getItems();
			/*
			 * Remove entry, if the unit of its primary item is removed or replaced
			 */
			if (item1 != null)
			{
				if (hwConfigurationModel.isRemoved(item1.getUnit()) || hwConfigurationModel.isReplaced(item1.getUnit()))
				{
					removeEntry(current);
					// Resetting the index to 0 is valid because removeEntry keeps at least one
					// entry in the list.
					selectedIndex = 0;
					refreshFirstCombo();
					refreshSecondCombo();
					refreshEntryFlags();
					notifyChanged(current);
					continue;
				}
			}

			/*
			 * Remove links to item, if has to be removed
			 */
			if (items != null && !items.isEmpty())
			{
				AntennaEntry refPrimary = items.get(0);
				if (refPrimary != null)
				{
					if (hwConfigurationModel.isRemoved(refPrimary.getUnit()) || hwConfigurationModel.isReplaced(refPrimary.getUnit()))
					{
						clearEntryLinks(current);
						if (!STRINGS[16].equals(current.getState()))
						{
							if (current.getCurrentItem() != null)
							{
								current.getCurrentItem().setAssigned(false);
							}
						}
						if (current.isInitialized())
						{
							current.setInitialized(false);
						}
						refreshFirstCombo();
						refreshSecondCombo();
						current.refreshIndex();
						notifyChanged(getSelectedEntry());
						continue;
					}				
				}

				/*
				 * Remove second link, if its unit is removed or replaced
				 */
				if (items.size() == 2)
				{
					AntennaEntry refSecond = items.get(1);

					if (refSecond != null)
					{
						if (hwConfigurationModel.isRemoved(refSecond.getUnit()) || hwConfigurationModel.isReplaced(refSecond.getUnit()))
						{
							current.removeItem(refSecond);
							removeSelection(refSecond, current.getCurrentItem().getType());
							current.refreshIndex();
							refreshFirstCombo();
							refreshSecondCombo();
							notifyChanged(getSelectedEntry());
						}
					}
				}
			}
		}
	}

	@Override
	public void onDetach()
	{
	
	}

	/**
	 * An entry change refreshes the primary combo's candidates before the change is passed on to
	 * this model's observers.
	 */
	@Override
	public void onValueChanged(Object commModel)
	{
		refreshOptions();
		notifyChanged(commModel);
	}
	
	/**
	 * Skipped while the ALM section is locked. Entries whose primary item is an unavailable or
	 * inactive band are removed. If the set is then incomplete, every entry is removed; the last
	 * removal re-adds a placeholder, so the list ends with one unconfigured entry.
	 */
	public void removeUnsupportedEntries()
	{
		if(((ALMModel)getParentModel().getSection(STRINGS[69])).isLocked()) 
		{
			return;
		}

		List<AntennaEntry> bands = ((ALMModel)getParentModel().getSection(STRINGS[70])).getItems();
		for (AntennaEntry band : bands)
		{
			for (CommissioningModel current : new ArrayList<CommissioningModel>(getEntries()))
			{
				AntennaEntry item1 = current.getPrimaryItem();

				//Remove entries of items that are not available or not active
				if ((!band.isAvailable() || !band.isActive()) && band.equals( item1 ) ) {
					removeEntry(current);
					selectedIndex = 0;
					refreshFirstCombo();
					refreshSecondCombo();
					refreshOptions();
					notifyChanged(current);						
				}
			}
		}

		if(isIncompleteSet())
		{
			removeAllEntries();
		}
	}

	private boolean isIncompleteSet()
	{
		return !isSetComplete();
	}

	private void removeAllEntries()
	{
		for (CommissioningModel current : new ArrayList<CommissioningModel>(getEntries()))
		{
			removeEntry(current);
			selectedIndex = 0;
			refreshFirstCombo();
			refreshSecondCombo();
			refreshOptions();
			notifyChanged(current);
		}
	}

	/**
	 * Sets the grouped and group-marked flags when countDuplicates exceeds 1 (that count includes
	 * the entry itself), then recomputes the duplicate flag. Observers receive a freshly built
	 * list of flagged entries.
	 */
	public void refreshEntryFlags()
	{
		for (CommissioningModel model : getFlaggedEntries())
		{
			if (countDuplicates(model) <= 1)
			{
				/*
				 * Remove flag when no duplicates exist
				 */
				model.setGrouped(false);
				model.setGroupMarked(false);
			}
			else
			{
				/*
				 * Add flag as duplicate have been found
				 */
				model.setGrouped(true);
				model.setGroupMarked(true);
			}
			
			updateEntryFlag(model);			
		}

		
		notifyChanged(getFlaggedEntries());
	}

	/**
	 * An entry is a duplicate when another flagged entry has the same primary item and type and
	 * differs in none of these: reference text, secondary text, count (ignored for standalone
	 * entries), and primary document emptiness or value. Unlike countDuplicates, it compares
	 * document texts and leaves out the entry itself. A missing primary item gives false.
	 */
	private boolean isDuplicateEntry(CommissioningModel entry)
	{
		boolean result = false;

		AntennaEntry item = entry.getPrimaryItem();


		for (CommissioningModel other : getFlaggedEntries())
		{
			if( item != null && commissioningHelper.equalsNullSafe(item, other.getPrimaryItem()) && !other.equals(entry) )
			{
				/*
				 * Skip other entries with wrong type
				 */

				if( entry.getCurrentItem().getType().equals( other.getCurrentItem().getType() ) ) 
				{
					int count = 0;
					if( !other.getReferenceDocument().getText().equals( entry.getReferenceDocument().getText() ) ) {
						count++;					
					}
					if(!other.getSecondaryDocument().getText().equals(entry.getSecondaryDocument().getText()) )
					{
						count++;
					}				
					if( !entry.isStandalone() && other.getCount() != entry.getCount() ) {
						count++;	
					}
					if( other.getPrimaryDocument().isEmpty() != entry.getPrimaryDocument().isEmpty() ||  
							( other.getPrimaryDocument().isEmpty() == false && entry.getPrimaryDocument().isEmpty() == false && other.getPrimaryDocument().getValue() != entry.getPrimaryDocument().getValue() ) ) {
						count++;
					}

					if(count==0) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * The validator is chosen by this class alone, whatever algorithmType holds.
	 */
	@Override
	protected Validator createValidator(String algorithmType)
	{
		return ValidatorFactory.getInstance().getValidator(RETSettingsModel.class);
	}	
	
	/**
	 * Skips an error that equals an existing one field by field. Details are compared null-safely,
	 * while the other fields are dereferenced directly and must be non-null.
	 */
	@Override
	public void addIfAbsent(RamlError error) 
	{
		for (RamlError existingError : errors) 
		{
			//Check if parameters are the same.
			if (existingError.getSource().toString().equals(error.getSource().toString()) &&
					existingError.getCode().equals(error.getCode()) &&
					existingError.getMessage().equals(error.getMessage()) &&
					existingError.getParameter().equals(error.getParameter()) &&
					existingError.getObjectId().equals(error.getObjectId()) &&
					existingError.getSeverity().equals(error.getSeverity()) && ObjectUtil.nullSafeEquals(existingError.getDetails(), error.getDetails())) 
			{
				return;
			}
		}
		//No equal error found, add the error to the list of errors.
		errors.add(error);
	}

	@Override
	public void onMessage(BalloonMessage msg)
	{
	
	}
	

	/**
	 * In the normal state, the set is complete when any own entry's type mask has either of the
	 * two lowest bits set. Otherwise the helper must find matching items, and at least one of them
	 * must be unused by the TMA section; the size check matters because allCovered returns true
	 * for an empty list.
	 */
	public boolean isSetComplete() 
	{
		
		if(getParentModel().isNotInSpecialState()) {
			return hasFlagThree();
		}
		
		return commissioningHelper.collectMatchingItems(this).size()>0 && !allCovered();
	}
	
	/**
	 * Forwards a non-primary unit selection to the TMA section.
	 */
	protected void setTmaData(AntennaData unit)
	{
		getTmaModel().selectData(unit);
	}

	/*
	 * Returns true when all is used by tma
	 */
	private boolean allCovered()
	{
		for (AntennaEntry item : commissioningHelper.collectMatchingItems(this))
		{
			if (!isUsedByTma(item))
			{
				return false;
			}
		}
		return true;
	}

	private TMARETSettingsModel getTmaModel()
	{
		return (TMARETSettingsModel) getParentModel().getSection(STRINGS[7]);
	}
	
	/**
	 * Returns null when there are no primary entries. Each entry adds one row block made of the
	 * hook rows, the entry description and then its data rows. Detailed items also get the
	 * helper's subtree.
	 */
	protected TreeItem buildCellTree()
	{
		List<CommissioningModel> selectedEntries = getPrimaryEntries();

		if (selectedEntries.size() == 0)
		{
			return null;
		}

		/*
		 * Create root node
		 */
		TreeNode2 root = new TreeNode2(describe(STRINGS[6]), true, 1, null);

		for (CommissioningModel entry : selectedEntries)
		{
			AntennaData item = entry.getCurrentItem();

			TreeRow properties = new TreeRow(false, false);

			addOptionalRows(properties, item);

			addEntryDetails(entry, properties);
			addDataRows(properties, item);

			root.addChild(properties);

			if (item.isDetailed())
			{
				commissioningHelper.fillTreeView(root, properties, item, isReadOnly());
			}
		}

		return root;
	}

	protected void addEntryDetails(CommissioningModel entry, TreeRow properties)
	{
		addRow(properties, describe(STRINGS[32]), describeUnit(entry.getPrimaryItem()) + " " + entry);
	}

	/**
	 * Cuts the text at the STRINGS[42] marker; with the marker starting at index 5, the first five
	 * characters are kept. A null item or null text gives the empty string, and text without the
	 * marker is returned whole.
	 */
	private String describeUnit(AntennaEntry item)
	{
		if (item == null)
		{
			return "";
		}

		String text = item.toString();

		if (text == null)
		{
			return "";
		}

		int pos = text.indexOf( STRINGS[42] );


		if (pos == -1)
		{
			return text;
		}

		//Strip out the text from the marker on
		return text.substring(0, pos);
	}

	/**
	 * Code and reference rows are always added, shown blank for the STRINGS[67] and STRINGS[68]
	 * values, whereas rows added through addRow vanish when empty. Detailed items add both counts,
	 * their sum only when both are non-null, and an active-state row. Extra info comes after the
	 * subclass hook.
	 */
	protected void addDataRows(TreeRow properties,  AntennaData item)
	{
		Vector row = new Vector();
		row.add(describe(STRINGS[65]));
		row.add((item.getCode() != null && STRINGS[67].equals(item.getCode())) ? "" : item.getCode());
		properties.addRow(row);

		row = new Vector();
		row.add(describe(STRINGS[64]));
		row.add((item.getReference() != null  && STRINGS[68].equals(item.getReference())) ? "" : item.getReference());
		properties.addRow(row);

		addCountRow(properties, item);

		if (item.isDetailed())
		{
			addRow(properties, describe(STRINGS[63]), item.getFirstCount());
			addRow(properties, describe(STRINGS[61]), item.getSecondCount());
			
			if(item.getFirstCount() != null && item.getSecondCount() != null) {
				addRow(properties, describe(STRINGS[60]), item.getFirstCount().add(item.getSecondCount()));				
			}
			addRow(properties, describe(STRINGS[62]), item.isActive() ? describe(STRINGS[66]) : describe(STRINGS[59]));
		}

		addExtraRows(properties, item);

		if (item.isDetailed())
		{
			addRow(properties, describe(STRINGS[58]), item.getExtraInfo());
		}
	}

	/**
	 * Adds the unit count row only for items that have a unit count and are not of the STRINGS[4]
	 * kind.
	 */
	protected void addCountRow(TreeRow properties, AntennaData item)
	{
		if (item.hasUnitCount() && !STRINGS[4].equals(item.getKind()))
		{
			addRow(properties, describe(STRINGS[3]), item.getUnitCount());
		}
	}

	protected void addExtraRows(TreeRow properties, AntennaData item)
	{
		/*
		 * Hook for subclasses
		 */
	}

	/**
	 * Skips null values and values whose text is empty, so optional fields add no blank rows.
	 */
	protected void addRow(TreeRow properties, String caption, Object value)
	{
		if (value == null || value.toString().isEmpty())
		{
			return;
		}
		Vector row = new Vector();
		row.add(caption);
		row.add(value.toString());
		properties.addRow(row);
	}

	/**
	 * Shows own and inherited entries that link the antenna entry and whose type mask has the
	 * lowest bit set. Each gets its primary item or a fallback text, a header chosen by its state,
	 * its data rows and the helper's subtree.
	 */
	protected TreeItem buildAntennaTree(AntennaSettings antennaEntry)
	{
		List<CommissioningModel> selectedEntries = findEntriesFor(antennaEntry.getAntennaEntry(), 1);

		if (selectedEntries.size() == 0)
		{
			return null;
		}

		/*
		 * Create root node
		 */
		TreeNode2 root = new TreeNode2(describe(STRINGS[28]), true, 1, null);

		TreeRow properties = new TreeRow(false, false);

		for (CommissioningModel entry : selectedEntries)
		{
			addRow(properties, describe(STRINGS[29]), describe(STRINGS[27]));

			AntennaEntry item = entry.getPrimaryItem();
			addRow(properties, describe(STRINGS[26]), item != null ? item.toString() : describe(STRINGS[23]));

			String header = entry.getState().equals(STRINGS[25]) ? describe(STRINGS[30]) : describe(STRINGS[31]);
			addRow(properties, describe(STRINGS[24]), header);

			addDataRows(properties, entry.getCurrentItem());

			root.addChild(properties);
			commissioningHelper.fillTreeView(root, properties, entry.getCurrentItem(), isReadOnly());
		}

		return root;
	}

	protected void addOptionalRows(TreeRow properties, AntennaData item)
	{
		/*
		 * Hook for subclasses
		 */
	}
	

	/**
	 * Returns null when there are no secondary entries. Otherwise each entry gets a row block with
	 * its description, its document rows and the helper's subtree.
	 */
	protected TreeItem buildTmaTree()
	{
		List<CommissioningModel> entries = getSecondaryEntries();
		if (entries.size() == 0)
		{
			return null;
		}

		/*
		 * Create root node
		 */
		TreeNode2 rootNode = new TreeNode2(describe(STRINGS[14]), true, 1, null);

		for (CommissioningModel current : entries)
		{

			TreeRow subProperties = new TreeRow(false, false);
			Vector row = new Vector();
			row.add(describe(STRINGS[15]));
			row.add(current.toString());
			subProperties.addRow(row);

			addEntryRows(subProperties, current);
			rootNode.addChild(subProperties);

			/*
			 * Fill tree related to item
			 */
			commissioningHelper.fillTreeView(rootNode, subProperties, current.getCurrentItem(), isReadOnly());
		}

		return rootNode;
	}

	/**
	 * Works like buildAntennaTree for entries whose type mask has the second-lowest bit set, using
	 * document rows instead of data rows.
	 */
	protected TreeItem buildSecondaryTree(AntennaSettings antennaEntry)
	{
		List<CommissioningModel> relatedEntries = findEntriesFor(antennaEntry.getAntennaEntry(), 2);

		if (relatedEntries.size() == 0)
		{
			return null;
		}

		/*
		 * Create root node
		 */
		TreeNode2 root = new TreeNode2(describe(STRINGS[57]), true, 1, null);

		Vector row;

		for (CommissioningModel entry : relatedEntries)
		{
			TreeRow properties = new TreeRow(false, false);
			row = new Vector();
			AntennaEntry item = entry.getPrimaryItem();
			row.add(describe(STRINGS[52]));
			row.add(item != null ? item.toString() : describe(STRINGS[51]));
			properties.addRow(row);

			String header = entry.getState().equals(STRINGS[53]) ? describe(STRINGS[54]) : describe(STRINGS[55]);
			
			row = new Vector();
			row.add(describe(STRINGS[56]));
			row.add(header);
			properties.addRow(row);

			addEntryRows(properties, entry);

			root.addChild(properties);
			commissioningHelper.fillTreeView(root, properties, entry.getCurrentItem(), isReadOnly());
		}

		return root;
	}

	/**
	 * Adds reference text, secondary text, primary document value and location. A null location or
	 * the STRINGS[36] value shows as blank.
	 */
	protected void addEntryRows(TreeRow properties, CommissioningModel entry)
	{

		Vector row = new Vector();
		row.add(describe(STRINGS[34]));
		row.add(entry.getReferenceDocument().getText());
		properties.addRow(row);		
		
		row = new Vector();
		row.add(describe(STRINGS[38]));
		row.add(entry.getSecondaryDocument().getText());
		properties.addRow(row);
		
		row = new Vector();
		row.add(describe(STRINGS[37]));
		row.add(String.valueOf(entry.getPrimaryDocument().getValue()));
		properties.addRow(row);
		
		row = new Vector();
		row.add(describe(STRINGS[35]));
		String spaceOf = entry.getCurrentItem().getLocation();
		if (spaceOf == null || STRINGS[36].equals(spaceOf))
		{
			spaceOf = "";
		}
		row.add(spaceOf);
		properties.addRow(row);

	}

	public void onRefresh()
	{
	}

	/*
	 * Groups same entries together
	 */
	public Map<String, List<CommissioningModel>> groupByKey()
	{
		// Only own entries with a count of exactly 1 and a non-empty primary document are grouped.
		// The TreeMap sorts groups by key, and each group's list follows list order.
		Map<String, List<CommissioningModel>> allocSet = new TreeMap<>();

		for (CommissioningModel entry : getEntries())
		{
			if(entry.getCount() != 1)
			{
				continue;
			}	

			if(entry.getPrimaryDocument().isEmpty()) 
			{
				continue;
			}	

			//Build group key
			String key = buildGroupKey(entry);
			if (allocSet.containsKey(key))
			{
				allocSet.get(key).add(entry);	   		
				continue;
			}

			List<CommissioningModel> values = new ArrayList<>();
			values.add(entry);

			allocSet.put(key, values);	
		}

		return allocSet;
	}

	/**
	 * Joins type, cell name, secondary text, reference text and count. The cell name is included
	 * only when both texts are blank. For example, type "T", secondary "S", reference "R" and
	 * count 1 give "TSR1".
	 */
	public String buildGroupKey(CommissioningModel entry)
	{
		String CSC = "";

		String CDKEY = entry.getSecondaryDocument().getText();
		String CDPN = entry.getReferenceDocument().getText();

		if(ObjectUtil.isBlank(CDKEY) && ObjectUtil.isBlank(CDPN))
		{
			CSC = describeCell(entry.getPrimaryItem());
		}

		return entry.getCurrentItem().getType() + "" + CSC + "" + entry.getSecondaryDocument().getText() + "" + entry.getReferenceDocument().getText() + "" + entry.getCount();		
	}

	/**
	 * A grouped entry is named after the first linked entry of its unit. A null entry gives the
	 * empty string.
	 */
	protected String describeCell(AntennaEntry entry)
	{
		if(entry == null)
		{
			return "";
		}

		if(entry.isGrouped())
		{
			return ((AntennaEntry) entry.getUnit().getLinkedEntries().get(0)).getName();		
		}
		return entry.getName();
	}

	/**
	 * Unregisters the reservation table only when a site model is found, then drops the reference,
	 * so getReservations returns null afterwards.
	 */
	@Override
	public void release()
	{
		super.release();

		if (getSiteModel() != null)
		{
			getSiteModel().removeTableModel(reservations);
		}
		
		reservations = null;
	}
	
	public static String getSharedPrefix() 
	{
		return sharedPrefix;
	}

	public static void setSharedPrefix(String prefix) 
	{
		sharedPrefix = prefix;
	}
	
	public static String getSharedSuffix() 
	{
		return sharedSuffix;
	}

	public static void setSharedSuffix(String suffix) 
	{
		sharedSuffix = suffix;
	}	
}
