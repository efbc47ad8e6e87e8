/*
 * Abstract table model that assigns hardware units to cells during commissioning. It reads cells
 * and antennas from the editable site model, which it gets through the hardware model service. For
 * each cell it recomputes unit buttons: a button is enabled when the unit is assigned or both
 * compatible and allowed, and selected when assigned. It observes two sub-models of the base model
 * and each cell it adds. A hardware configuration change prunes cell units that configured
 * antennas no longer offer, then refreshes every cell, while a cell change refreshes only that
 * cell. Row i of the table is the i-th cell, editing a row sets a unique cell id, and the class
 * also builds summary tree nodes, warning items and paging values.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FeatureSupport;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.CheckableButtonState;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.SettingsStore;
import com.nokia.em.bts.common.hwmodel.UnitState;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigRule;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigurationMarker;
import com.nokia.em.bts.common.hwmodel.licence.LicenceItem;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.bts.common.util.ui.TableData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.widgets.spinner.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Subclasses supply the default rule, limits, licence text, summary row filling, cell entry
 * creation and spinner, while this class keeps the shared selection, paging and flag state.
 */
public abstract class LCRModel extends ConfigFlags implements TableData, Observer
{
	/**
	 * Summary snapshot of one cell, holding its id as text, its type as category, a title, and one
	 * label/value entry per assigned unit.
	 */
	public class CellEntry
	{
		/**
		 * Leaves id, category and title null and the entry list empty, for callers that fill the
		 * fields through the setters.
		 */
		public CellEntry()
		{
			
		}
		
		public CellEntry(AbstractCell cell)
		{
			cellId = String.valueOf(cell.getCellId());
			category = cell.getType();
			title = cell.getFeatureSet().getName() + " " + describeLicences(cell.getFeatureSet().getLicences());

			// Field initializers run before this body, so an override of the hook sees an empty
			// entries list because entries are only added afterwards.
			onCellAttached(cell);
			
			addEntries(cell);
		}
		
		protected void addEntries(AbstractCell cell)
		{
			// Units are walked in their natural order, and each entry pairs the unit text with the
			// usage text the unit reports for this cell.
			for (final HardwareUnit unit : sortUnits(cell.getUnits()))
			{
				final EntryItem item = new EntryItem(unit.toString(), unit.getUsageText(cell));
				entries.add(item);
			}
		}

		public void onCellAttached(AbstractCell cell)
		{
		}

		public List<EntryItem> getEntries()
		{
			return this.entries;
		}
		
		public void setEntries(List<EntryItem> entries)
		{
			this.entries = entries;
		}

		public String getCategory()
		{
			return this.category;
		}

		public void setCategory(String category)
		{
			this.category = category;
		}

		public String getTitle()
		{
			return this.title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public String getCellId()
		{
			return this.cellId;
		}

		public void setCellId(String cellId)
		{
			this.cellId = cellId;
		}

		/**
		 * Initialized at declaration so addEntries can append to it; setEntries replaces the
		 * reference rather than copying into it.
		 */
		protected List<EntryItem> entries = new ArrayList<EntryItem>();
		protected String title;
		private String	cellId;
		private String	category;
	}

	/**
	 * Label/value pair with an optional description that no constructor sets.
	 */
	protected class EntryItem
	{
		public EntryItem(String label, String value)
		{
			this.label = label;
			this.value = value;
		}

		public String getLabel()
		{
			return this.label;
		}

		public void setLabel(String label)
		{
			this.label = label;
		}

		public String getValue()
		{
			return this.value;
		}

		public void setValue(String value)
		{
			this.value = value;
		}

		public String getDescription()
		{
			return this.description;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

		private String	label;
		private String	value;
		private String	description;

	}

	/**
	 * Sorts a new list built from the argument, so the caller's list keeps its order; ordering
	 * relies on HardwareUnit's natural ordering.
	 */
	protected List<HardwareUnit> sortUnits(List<? extends HardwareUnit> unitSet)
	{
		List<HardwareUnit> result = new ArrayList<HardwareUnit>(unitSet);
		Collections.sort(result);
		return result;
	}
	
	/**
	 * Requested for the runtime class, so each subclass passes its own class to the translator
	 * factory.
	 */
	protected final Translator	i18n	= TranslatorFactory.getInstance().getTranslator(this.getClass());
	public boolean isEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * initialize runs after the superclass constructor so that getBaseModel() is already set when
	 * observers are registered.
	 */
	public LCRModel(BaseCommissioningModel baseModel, ModuleController fsmController)
	{
		super(baseModel, fsmController);
		initialize(baseModel);
	}

	/**
	 * When baseModel is null, initialize is skipped, so items stays null and no observers are
	 * registered.
	 */
	public LCRModel(BaseCommissioningModel baseModel, ModuleController fsmController,
	        ModelInitializer modelInitializer)
	{
		super(baseModel, fsmController, modelInitializer);
		if (baseModel != null)
		{
			initialize(baseModel);
		}
	}

	/**
	 * Returns exactly two items, the antenna tag check first and the inactive warning second;
	 * either one may be the empty item.
	 */
	public List<MeasurementProcess> getSummaryItems()
	{
		List<MeasurementProcess> result = new ArrayList<MeasurementProcess>();
		result.add(checkAntennaTags());
		result.add(createWarningItem());
		return result;
	}

	protected MeasurementProcess createWarningItem()
	{
		// A warning is built only when linked units exist and the model is marked inactive; its
		// level is set to 1.
		if (hasUnits() && !isActive())
		{
			MeasurementProcess item = MeasurementProcess.create(
			        i18n.translate(STRINGS[5]),
					i18n.translate(STRINGS[2]),
					i18n.translate(STRINGS[3]), STRINGS[4]);
			item.setLevel(1);
			return item;
		}
		return MeasurementProcess.empty();
	}

	/**
	 * Resets the item list and the selection to row 0, then subscribes to one sub-model of the
	 * parent's base model and one of the argument; both models must be non-null for the
	 * subscription.
	 */
	private void initialize(BaseCommissioningModel baseModel)
	{
		this.items = new ArrayList<String>();
		this.selectedIndex = 0;
		if (getBaseModel() != null && baseModel != null)
		{
			getBaseModel().getModel(STRINGS[1]).addObserver(this);
			baseModel.getModel(STRINGS[0]).addObserver(this);
		}
	}

	public StateOptionModel createOption(AbstractCell cell, HardwareUnit unit)
	{
		return new StateOptionModel(cell, unit, this);
	}

	public List<String> getItems()
	{
		return this.items;
	}

	public void setItems(List<String> items)
	{
		// Copies element by element into the existing list, so anyone holding the list from
		// getItems sees the new contents.
		this.items.clear();
		for (String opt : items)
		{
			this.items.add(opt);
		}
	}

	/**
	 * Never returns null: without a hardware model a fresh empty list is returned.
	 */
	public List<? extends AbstractCell> getCells()
	{
		if (getHwModel() == null)
		{
			return new ArrayList<AbstractCell>();
		}
		else
		{
			return getHwModel().getCells();
		}
	}

	/**
	 * The service is looked up once and cached, but the site model is fetched on every call, so
	 * the result can differ between calls and is null when no editable site model is returned.
	 */
	public CabinetModel getHwModel()
	{
		if (hwModelService == null)
		{
			hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		}

		AbstractSiteModel siteModel = hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[8]);
		if (siteModel != null)
		{
			return siteModel.getCabinetModel();
		}

		return null;
	}

	protected CabinetUnit getSiteConfig()
	{
		CabinetUnit hwConfig = null;
		if (getHwModel() != null)
		{
			hwConfig = getHwModel().getMainCabinet();
		}
		return hwConfig;
	}

	/**
	 * Collects the units of configured antennas only, sorted by natural order; the list is empty
	 * without a hardware model.
	 */
	public List<? extends HardwareUnit> getCandidateHwUnits()
	{
		List<HardwareUnit> hwUnits = new ArrayList<HardwareUnit>();

		CabinetModel hwModel = this.getHwModel();
		if (hwModel != null)
		{
			for (AntennaParams settings : hwModel.getAntennas())
			{
				if (settings.isConfigured())
				{
					for (HardwareUnit unit : settings.getHwUnits())
					{
						hwUnits.add(unit);
					}
				}
			}
		}
		Collections.sort(hwUnits);
		return hwUnits;
	}

	@Override
	public void update(Observable observable, Object obj)
	{
		// A change in an observed cell only refreshes that cell and skips the configuration
		// handling below.
		if (observable instanceof AbstractCell)
		{
			setChanged();
			this.refreshCell((AbstractCell) observable);
			return;
		}

		// On a configuration change, gather the text of every unit still offered and remove from
		// each cell any unit whose text is missing; matching is by toString, not by identity.
		if (observable instanceof HWConfigurationModel)
		{
			List<? extends HardwareUnit> units = getCandidateHwUnits();
			Set<String> allUnits = new HashSet<String>();

			for (HardwareUnit unit : units)
			{
				allUnits.add(unit.toString());
			}

			for (AbstractCell cell : getCells())
			{
				for (HardwareUnit target : cell.getUnits())
				{
					if (target != null && !allUnits.contains(target.toString()))
					{
						cell.removeUnit(target);
					}
				}
				cell.refresh();
			}

			setChanged();
			notifyChange((Object) STRINGS[10]);
			// Auto-named cells get the new label only when the context settings are not fixed.
			if (!getContext().getSettings().isFixed())
			{
				for (AbstractCell cell : getCells())
				{
					if (cell.isAutoNamed())
					{
						cell.setLabel(STRINGS[11]);
					}
				}
			}
			// The final refresh recomputes the buttons for every cell after pruning and
			// relabelling.
			this.refreshCells();
		}
	}

	public void refreshCells()
	{
		for (AbstractCell cell : getCells())
		{
			refreshCell(cell);
		}
	}

	/**
	 * For every unit of every configured antenna, creates a button for this cell and derives its
	 * state. Example: an unassigned unit that is compatible but fails isUnitAllowed ends up
	 * disabled and unselected, while an assigned unit is always enabled and selected.
	 */
	public void refreshCell(AbstractCell cell)
	{
		if (cell != null)
		{
			List<HardwareUnit> targetUnits = new ArrayList<HardwareUnit>();
			for (AntennaParams unit : getUnitsList())
			{
				targetUnits.addAll(unit.getHwUnits());
			}
			for (HardwareUnit target : targetUnits)
			{
				CheckableButtonState button = createButton(cell, target);

				boolean unitAdded = cell.getUnits().contains(target) || (isConfigCompatible(cell, target) && isUnitAllowed(cell, target));
				boolean unitSelected = cell.getUnits().contains(target);

				button.getButtonModel().setEnabled(unitAdded);
				button.getButtonModel().setSelected(unitSelected);
				button.setAutoAssign(isAutoAssign());
				button.getSelection().refresh();

			}
		}
		// Runs even for a null cell, so observers are notified with null in that case.
		this.notifyChange((Object) cell);
	}

	/**
	 * Compares the target only against the cell's first unit. Example: first unit dual-band but
	 * not two-branch and target single-band two-branch gives false, because neither is both and
	 * their dual-band flags differ.
	 */
	public boolean isConfigCompatible(AbstractCell cell, HardwareUnit target)
	{
		// An empty cell accepts any unit.
		if (cell.getUnits().size() == 0)
		{
			return true;
		}

		HardwareUnit anyUnit = cell.getUnits().get(0);

		boolean isDualBand = anyUnit.isDualBand();
		boolean isTwoBranch = anyUnit.isTwoBranch();

		boolean dualCompatible = target.isDualBand();
		boolean twoBranchCompatible = target.isTwoBranch();

		if (isDualBand && isTwoBranch)
		{
			return true;
		}

		if (dualCompatible && twoBranchCompatible)
		{
			return true;
		}

		return isDualBand == dualCompatible;
	}

	/**
	 * Checks run in order and the first failure returns false; cells on the default rule skip the
	 * antenna support, availability and placement checks.
	 */
	public boolean isUnitAllowed(AbstractCell cell, HardwareUnit target)
	{
		if (!hasSharedRoot(cell, target))
		{
			return false;
		}

		if (!cell.accepts(target))
		{
			return false;
		}

		// Once root and acceptance pass, a cell on the default rule is accepted.
		if (cell.getConfigRule().equals(getDefaultRule()))
		{
			return true;
		}

		if (!target.getAntenna().supportsCell(cell))
		{
			return false;
		}

		if (!target.isAvailable())
		{
			return false;
		}

		if (!isPlacementValid(cell, target))
		{
			return false;
		}

		return true;
	}

	protected abstract ConfigRule getDefaultRule();

	/**
	 * True when the cell has no antennas, or when any of its antennas resolves to the same cabinet
	 * as the target's antenna. An antenna without a cabinet is treated as being in the main
	 * cabinet, and a null result on either side never matches.
	 */
	public boolean hasSharedRoot(AbstractCell cell, HardwareUnit target)
	{
		Set<AntennaParams> unitSet = cell.getAntennas();
		if (unitSet.size() >= 1)
		{
			for (AntennaParams existing : unitSet)
			{
				AntennaParams targetAnt = target.getAntenna();
				CabinetUnit first = (targetAnt.getCabinet() != null) ? targetAnt.getCabinet() : getSiteConfig();
				CabinetUnit second = (existing.getCabinet() != null) ? existing.getCabinet() : getSiteConfig();
				if (first != null && second != null && first.equals(second))
				{
					return true;
				}
			}

			return false;
		}

		return true;
	}

	public int getSelectedIndex()
	{
		return this.selectedIndex;
	}

	/**
	 * Stores the index even when it is out of range; getValueAt then returns an empty string, so
	 * no refresh happens.
	 */
	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
		Object temp = getValueAt(this.selectedIndex, 0);
		if (temp instanceof AbstractCell)
		{
			refreshCell((AbstractCell) temp);
		}
	}

	public Set<? extends HardwareUnit> getAllUnits()
	{
		// A TreeSet merges units shared by several cells and keeps them in natural order.
		Set<HardwareUnit> allHwUnits = new TreeSet<HardwareUnit>();
		for (AbstractCell cell : getCells())
		{
			allHwUnits.addAll(cell.getUnits());
		}
		return allHwUnits;
	}

	public Set<AntennaParams> getUsedSectors()
	{
		// A LinkedHashSet drops antennas shared by several cells but keeps the order in which they
		// were first seen.
		Set<AntennaParams> ant = new LinkedHashSet<AntennaParams>();
		for (AbstractCell cell : getCells())
		{
			if (cell.getAntennas().size() > 0)
			{
				ant.addAll(cell.getAntennas());
			}
		}
		return ant;
	}

	public abstract int getMaxCount();

	public abstract boolean isSpecialMode();

	/**
	 * True only when every cell reports ready and cell ids are unique; with no cells it returns
	 * true.
	 */
	public boolean allCellsDisabled()
	{
		for (AbstractCell cell : getCells())
		{
			if (!cell.isReady())
			{
				return false;
			}
		}
		return (this.hasUniqueCellIds());
	}

	public boolean isFullyUsed()
	{
		return this.allCellsDisabled();
	}

	/**
	 * Pairwise check through List.contains, so the cost grows with the square of the cell count;
	 * the first repeated id returns false.
	 */
	public boolean hasUniqueCellIds()
	{
		List<Integer> cellIds = new ArrayList<Integer>();
		for (AbstractCell cell : getCells())
		{
			if (cellIds.contains(cell.getCellId()))
			{
				return false;
			}
			cellIds.add(cell.getCellId());
		}
		return true;
	}

	public boolean hasUnusedCell()
	{
		for (AbstractCell cell : getCells())
		{
			if (cell.getUnits().size() == 0)
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasEmptyCell()
	{
		for (AbstractCell cell : getCells())
		{
			if (cell.getCarriers().size() == 0)
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasUnassignedCell()
	{
		for (AbstractCell cell : getCells())
		{
			if (cell.getCellId() == -1)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The cheap checks come first: special mode, no active antenna, a cell without units, or a
	 * cell without carriers each return false before the antennas are scanned.
	 */
	public boolean hasMovableUnit()
	{
		if (isSpecialMode())
		{
			return false;
		}

		if (!this.hasActiveUnit())
		{
			return false;
		}

		if (this.hasUnusedCell())
		{
			return false;
		}

		if (this.hasEmptyCell())
		{
			return false;
		}

		for (AntennaParams unit : getHwModel().getAntennas())
		{
			if (isMovable(unit))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * An antenna counts as movable only when it is not passive and reports that it can move.
	 */
	protected boolean isMovable(AntennaParams unit)
	{
		return !unit.isPassive() && unit.canMove();
	}

	/**
	 * Counts the cells that do not report ready.
	 */
	public int countUnusedCells()
	{
		int unusedCount = 0;
		for (AbstractCell cell : getCells())
		{
			if (!cell.isReady())
			{
				unusedCount++;
			}
		}
		return unusedCount;
	}

	/**
	 * Null or blank text returns false, and non-numeric text makes Integer.parseInt throw. The row
	 * at the selected index is skipped, so the selected cell may keep its own id. Example: ids 1
	 * and 2 with index 0 selected give true for "1" and false for "2".
	 */
	public boolean isCellIdAvailable(String cellString)
	{
		if (cellString == null || cellString.trim().isEmpty())
		{
			return false;
		}

		int cellId = Integer.parseInt(cellString);

		for (int i = 0; i < getCells().size(); i++)
		{
			AbstractCell cell = getCells().get(i);
			if (i != getSelectedIndex())
			{
				if (cellId == cell.getCellId())
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * True as soon as one antenna of the hardware model is not passive.
	 */
	public boolean hasActiveUnit()
	{
		for (AntennaParams node : getHwModel().getAntennas())
		{
			if (!node.isPassive())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Sums the branch counts of all cells, skipping null entries.
	 */
	public int getTotalBranches()
	{
		int totalBranches = 0;
		for (AbstractCell cell : getCells())
		{
			if (cell != null)
			{
				totalBranches += cell.getBranchCount();
			}
		}
		return totalBranches;
	}

	/**
	 * Over the cells served by this antenna, counts each unit that belongs to the antenna and
	 * transmits in that cell, so a unit assigned to two cells counts twice.
	 */
	public int countTxUsed(AntennaParams settings)
	{
		int usedCount = 0;

		Set<AbstractCell> cells = settings.getCells();
		for (AbstractCell cell : cells)
		{
			for (HardwareUnit unit : cell.getUnits())
			{
				if (unit.getAntenna().equals(settings))
				{
					if (unit.isTxUsed(cell))
					{
						usedCount++;
					}
				}
			}
		}

		return usedCount;
	}

	/**
	 * Mirrors countTxUsed, counting units that receive in each cell.
	 */
	public int countRxUsed(AntennaParams settings)
	{
		int usedCount = 0;

		Set<AbstractCell> cells = settings.getCells();
		for (AbstractCell cell : cells)
		{
			for (HardwareUnit unit : cell.getUnits())
			{
				if (unit.getAntenna().equals(settings))
				{
					if (unit.isRxUsed(cell))
					{
						usedCount++;
					}
				}
			}
		}

		return usedCount;
	}

	/**
	 * The store's elements are cast one by one, so each must be an AntennaParams; a null store
	 * gives 0.
	 */
	public int sumTxUsed(SettingsStore apm)
	{
		int count = 0;
		if (apm != null)
		{
			Iterator<?> it = apm.iterator();
			while (it.hasNext())
			{
				count += countTxUsed((AntennaParams) it.next());
			}
		}
		return count;
	}

	public int sumRxUsed(SettingsStore apm)
	{
		int count = 0;
		if (apm != null)
		{
			Iterator<?> it = apm.iterator();
			while (it.hasNext())
			{
				count += countRxUsed((AntennaParams) it.next());
			}
		}
		return count;
	}

	public int getTotalPorts()
	{
		int totalPorts = 0;
		for (AbstractCell cell : getCells())
		{
			totalPorts += cell.getPortCount();
		}
		return totalPorts;
	}

	public int getCellCount()
	{
		return getCells().size();
	}

	/**
	 * Configured antennas in hardware model order; the list is empty without a model.
	 */
	public List<? extends AntennaParams> getUnitsList()
	{
		List<AntennaParams> units = new ArrayList<AntennaParams>();
		if (getHwModel() != null)
		{
			for (AntennaParams unit : getHwModel().getAntennas())
			{
				if (unit.isConfigured())
				{
					units.add(unit);
				}
			}
		}
		return units;
	}

	/**
	 * Matches on getIdentifier, not on the numeric cell id, and returns the first match, or null
	 * when nothing matches.
	 */
	public AbstractCell findCellById(String id)
	{
		for (AbstractCell cell : getCells())
		{
			if (cell.getIdentifier().equals(id))
			{
				return cell;
			}
		}
		return null;
	}

	/**
	 * The new cell is marked edited and subscribed to this model, so its later changes reach
	 * update; refreshCell then builds its buttons and notifies observers.
	 */
	public AbstractCell addCell(int cellId)
	{
		AbstractCell result = getHwModel().createCell(cellId);
		result.getEditState().setEdited(true);
		
		result.addObserver(this);
		setChanged();
		refreshCell(result);
		return result;
	}
	
	public abstract String	describeLicences(List<LicenceItem> licences);

	/**
	 * Unsubscribes first so the removed cell no longer triggers refreshes, then runs the subclass
	 * hook and notifies observers with this model.
	 */
	public void removeCell(AbstractCell cell)
	{
		cell.deleteObserver(this);
		getHwModel().removeCell(cell);
		this.afterCellRemoved(cell);
		setChanged();
		notifyChange(this);
	}

	/**
	 * Same removal as removeCell but looked up by identifier and without running afterCellRemoved;
	 * an unknown id does nothing.
	 */
	public void removeCellById(String cellId)
	{
		AbstractCell cell = findCellById(cellId);
		if (cell != null)
		{
			cell.deleteObserver(this);
			getHwModel().removeCell(cell);
			setChanged();
			notifyChange(this);
		}
	}

	public abstract void afterCellRemoved(AbstractCell cell);

	/**
	 * Non-numeric text makes Integer.parseInt throw before anything changes; observers receive the
	 * current cell list.
	 */
	public void setCellId(String cellId, AbstractCell cell)
	{
		cell.setCellId(Integer.parseInt(cellId));
		setChanged();
		this.notifyChange((Object) getCells());
	}

	public boolean isSharedCabinet()
	{
		return getCabinet().isShared();
	}

	/**
	 * The branch limit is the alternate or the normal one, as the model chooses, and -1 in either
	 * limit means no check. Example: limits of 12 branches and 6 ports with totals of 10 and 7
	 * give true.
	 */
	public boolean isOverLimit()
	{
		CabinetModel hwModel = getHwModel();
		if (hwModel != null)
		{
			int brLimit = (hwModel.usesAlternateLimits()? hwModel.getAlternateBranchLimit() : hwModel.getBranchLimit());
			int portLimit = hwModel.getPortLimit();
			
			if (portLimit == -1 || brLimit == -1)
			{
				return false;
			}

			return getTotalBranches() > brLimit || getTotalPorts() > portLimit;
		}

		return false;
	}

	/**
	 * Applies only when a secondary cabinet exists or the main cabinet is not primary, and
	 * compares the totals against the maximum limits, with the same -1 rule.
	 */
	public boolean isOverMaxLimit()
	{
		CabinetModel hwModel = getHwModel();
		
		if (hwModel != null && (hwModel.getSecondaryCabinet() != null || (hwModel.getMainCabinet()!=null && !(hwModel.getMainCabinet().isPrimary()))))
		{
			int brLimit = hwModel.getMaxBranchLimit();
			int portLimit = hwModel.getMaxPortLimit();

			if (portLimit == -1 || brLimit == -1)
			{
				return false;
			}
			return getTotalBranches() > brLimit || getTotalPorts() > portLimit;
		}
		return false;
	}

	public boolean isCabinetEmpty()
	{
		return getHwModel().isEmpty();
	}

	/**
	 * Capacity minus used count of the antenna from findFirstUnit, for example 6 and 4 give 2; 0
	 * when none qualifies.
	 */
	public int getFreeSlots()
	{
		AntennaParams unit = findFirstUnit();
		return unit == null ? 0 : unit.getCapacity() - unit.getUsedCount();
	}

	/**
	 * Among antennas serving at least one cell, the running value holds the smallest positive
	 * capacity seen so far; the strict comparison keeps the earliest antenna on ties.
	 */
	public AntennaParams findFirstUnit()
	{
		AntennaParams result = null;
		int maxFreeSlots = Integer.MAX_VALUE;

		CabinetModel hwModel = getHwModel();
		if (hwModel != null)
		{
			for (AntennaParams unit : hwModel.getAntennas())
			{
				Set<AbstractCell> cells = unit.getCells();
				if (cells.size() > 0)
				{
					if (unit.getCapacity() > 0 && unit.getCapacity() < maxFreeSlots)
					{
						maxFreeSlots = unit.getCapacity();
						result = unit;
					}
				}
			}
		}
		return result;
	}

	/**
	 * True when any antenna serves more cells than getFreeSlots reports; getFreeSlots is
	 * recomputed for each antenna.
	 */
	public boolean hasExtraUnits()
	{
		CabinetModel hwModel = getHwModel();
		if (hwModel != null)
		{
			for (AntennaParams unit : hwModel.getAntennas())
			{
				Set<AbstractCell> cells = unit.getCells();
				if (cells.size() > getFreeSlots())
				{
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Picks the non-excluded antenna serving the most cells, the earliest on ties. Starting from
	 * -1 lets any non-excluded antenna qualify, so the result is null only when every antenna is
	 * excluded or none exists.
	 */
	public AntennaParams findBestUnit()
	{
		int maxCellCount = -1;
		AntennaParams result = null;
		CabinetModel hwModel = getHwModel();
		if (hwModel != null)
		{
			for (AntennaParams unit : hwModel.getAntennas())
			{
				if (!unit.isExcluded() && unit.getCells().size() > maxCellCount)
				{
					maxCellCount = unit.getCells().size();
					result = unit;
				}
			}

			return result;
		}

		return null;
	}

	public boolean isSelectedUnitLocked()
	{
		return getCabinet().isLocked();
	}

	/**
	 * True when the parent's cabinet exists and is not read-only.
	 */
	public boolean hasSiteModel()
	{
		if (super.getCabinet() == null)
		{
			return false;
		}
		
		return !super.getCabinet().isReadOnly();
	}

	public abstract String getDescription();
	
	/**
	 * Any exception raised while reading the cells yields zero rows.
	 */
	@Override
	public int getRowCount()
	{
		try
		{
			return getCells().size();
		}
		catch (Exception e)
		{
			// No rows when the cells cannot be read
		}
		return 0;
	}

	/**
	 * The column index is ignored; rows out of range give an empty string rather than null.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (rowIndex >= 0 && rowIndex < getRowCount())
		{
			return getCells().get(rowIndex);
		}

		return "";
	}

	/**
	 * Text is normalised through Integer.parseInt, so "007" becomes "7" before comparison, and
	 * non-numeric text throws. If another row already uses the id, a message of type 2 is
	 * broadcast, hasError is set and nothing changes. Otherwise the id is written only when it
	 * differs.
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		if (value != null && !"".equals(value.toString()) && rowIndex < getCells().size())
		{
			String valueParsed = String.valueOf(Integer.parseInt(value.toString()));

			for (int i = 0; i < getCells().size(); i++)
			{
				AbstractCell cell = getCells().get(i);
				if (i != rowIndex)
				{
					if (String.valueOf(cell.getCellId()).equals(valueParsed))
					{
						MeasurementProcess item = MeasurementProcess.createMessage(localize(STRINGS[14]),
						        localize(STRINGS[16]),
						        ComponentText.format(STRINGS[15], valueParsed));
						item.setType(2);
						notifyChange(item);
						hasError = true;
						return;
					}
				}
			}

			hasError = false;

			AbstractCell cell = getCells().get(rowIndex);
			String oldValue = String.valueOf(cell.getCellId());

			if (cellIdChanged(cell, valueParsed))
			{
				setCellId(valueParsed, cell);
				// Observers get two notifications: the cell list from setCellId, then the old and
				// new ids as a two-element array.
				notifyChange(new String[] { oldValue, valueParsed });
			}
		}
	}

	/**
	 * Compares the string forms, which setValueAt has already normalised.
	 */
	private boolean cellIdChanged(AbstractCell cell, String value)
	{
		if (!value.equals(String.valueOf(cell.getCellId())))
		{
			return true;
		}
		return false;
	}

	/**
	 * Reflects the last setValueAt call that carried a non-empty value.
	 */
	private boolean	hasError	= false;

	public boolean hasError()
	{
		return hasError;
	}

	/**
	 * Builds a single top-level branch. The general row is added only if fillGeneralRow put rows
	 * into it, followed by one branch per cell and then the antenna branch.
	 */
	@Override
	public List<TreeNode> createSummaryNodes(CommissionContext context)
	{
		TreeBranch mainGroup = new TreeBranch(localize(STRINGS[9]), true, 1, null);

		TreeRow row = new TreeRow(false, false);
		fillGeneralRow(row);
		if (row.getRows().size() > 0)
		{
			mainGroup.addChild(row);
		}

		addCellBranches(mainGroup);
		addAntennaBranch(mainGroup);

		List<TreeNode> result = new ArrayList<TreeNode>();
		result.add(mainGroup);
		return result;
	}

	/**
	 * The antenna branch is always added, but its boolean argument and its child row depend on
	 * whether any antennas are listed; each antenna contributes a one-column row holding its name.
	 */
	protected void addAntennaBranch(TreeBranch parent)
	{
		List<? extends AntennaParams> antennas = getHwModel().getListedAntennas();

		TreeBranch group = new TreeBranch(localize(STRINGS[22]), antennas.size() > 0, 1, null);

		TreeRow row = new TreeRow(false, false);
		for (AntennaParams unit : antennas)
		{
			Vector<String> data = new Vector<String>();
			
			data.add(unit.getName());
			row.addRow(data);
		}
		if (antennas.size() > 0)
		{
			group.addChild(row);
		}

		parent.addChild(group);
	}

	protected void addCellBranches(TreeBranch parent)
	{
		for (AbstractCell cell : getCells())
		{
			addCellBranch(parent, createCellEntry(cell));
		}
	}

	/**
	 * Each cell branch is labelled with a localized text plus the entry's cell id and holds the
	 * single row the subclass fills.
	 */
	protected void addCellBranch(TreeBranch group, CellEntry entry)
	{
		TreeBranch cellGroup = new TreeBranch(localize(STRINGS[6]) + " " + entry.getCellId(), true, 1, null);

		cellGroup.addChild(fillCellRow(new TreeRow(false, false), entry));

		group.addChild(cellGroup);
	}

	protected abstract TreeRow fillCellRow(TreeRow cellRow, CellEntry cellEntry);

	protected abstract CellEntry createCellEntry(Object object);

	protected abstract TreeRow fillGeneralRow(TreeRow row);

	/**
	 * The status row is always added; the paging row appears only when the view is sorted and the
	 * cells exceed the first page, and it shows the count from getPageCount.
	 */
	protected TreeRow fillStatusRow(TreeRow row)
	{
		Vector<String> data = new Vector<String>();
		String statusMessage = getStatusText();
		data.add(i18n.translate(STRINGS[20]) + "");
		data.add(statusMessage);
		row.addRow(data);

		if (showPaging())
		{
			data = new Vector<String>();
			data.add(localize(STRINGS[21]) + "");
			StringBuilder builder = new StringBuilder();
			builder.append(localize(STRINGS[18]));
			builder.append(" ");
			ComponentText.appendCount(builder, getPageCount(), localize(STRINGS[19]));
			builder.append("");
			data.add(builder.toString());
			row.addRow(data);
		}

		return row;
	}

	/**
	 * Picks between two status texts by whether the sorted view is on.
	 */
	protected String getStatusText()
	{
		return isSortedView() ? i18n.translate(STRINGS[13]) : i18n.translate(STRINGS[12]);
	}

	protected abstract TreeRow fillCellDetailRow(TreeRow row, CellEntry entry);

	/**
	 * Rejects the unit when, for any antenna the cell already uses, the other cells on that
	 * antenna satisfy all of the unit's rules as allRulesSatisfied defines it; the same test is
	 * then applied to the target's antenna if the cell does not use it yet. The same rules list is
	 * passed each time, and allRulesSatisfied removes entries from it.
	 */
	protected boolean isPlacementValid(AbstractCell cell, HardwareUnit unit)
	{
		List<ConfigRule> rules = cell.getRules(unit);

		for (AntennaParams settings : cell.getAntennas())
		{
			Set<AbstractCell> cells = new HashSet<AbstractCell>(settings.getCells());
			cells.remove(cell);
			
			if (allRulesSatisfied(cells, rules))
			{
				return false;
			}
		}

		AntennaParams settings = unit.getAntenna();
		if (!cell.getAntennas().contains(settings))
		{
			if (allRulesSatisfied(settings.getCells(), rules))
			{
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Returns true at once if any cell has an empty rule list. Otherwise, for each cell it removes
	 * from rules every rule that meets an incompatible non-marker rule of that cell, and returns
	 * whether rules ended empty. Example: rules [A] and one cell with [B], where A is incompatible
	 * with B, removes A and gives true. With no cells the result is whether rules was empty on
	 * entry.
	 */
	public boolean allRulesSatisfied(Set<AbstractCell> cells, List<ConfigRule> rules)
	{
		List<ConfigRule>[] configurations = new List[cells.size()];
		int i = 0;
		for (AbstractCell cell: cells)
		{
			configurations[i++] = cell.getRules();
		}

		for (List<ConfigRule> config : configurations)
		{
			if (config != null && config.isEmpty())
			{
				// A cell without any rule ends the check at once
				return true;
			}
		}

		// Drop every rule that clashes with a rule of another cell
		for (i = 0; i < configurations.length; i++)
		{
			List<ConfigRule> combinedRules = configurations[i];
			for (Iterator<ConfigRule> it = rules.listIterator(); it.hasNext(); )
			{
				ConfigRule rule = it.next();
				boolean ruleSatisfied = false;
				for (Iterator<ConfigRule> iter = combinedRules.listIterator(); iter.hasNext(); )
				{
					ConfigRule comboRule = iter.next();
					// Matches when the cell rule is not a marker and the candidate rule is not
					// compatible with it in the current context.
					if (!(comboRule instanceof ConfigurationMarker || rule.isCompatibleWith(comboRule, getContext())))
					{
						ruleSatisfied = true;
						break ;
					}
				}
				if (ruleSatisfied)
				{
					it.remove();
				}
			}
		}
		
		return rules.isEmpty();
	}
	
	/**
	 * Static, so a single value is shared by every instance of every subclass; it is set in the
	 * static initializer and through the static setters.
	 */
	private static int	globalCounter;

	private static int	maxValue;

	public static int getGlobalCounter()
	{
		return globalCounter;
	}

	public static int getMaxValue()
	{
		return maxValue;
	}

	public static void setGlobalCounter(int globalCounter)
	{
		LCRModel.globalCounter = globalCounter;
	}

	public static void setMaxValue(int maxValue)
	{
		LCRModel.maxValue = maxValue;
	}

	public static final String SHARED_TEXT;
	private static final String[]	STRINGS;

	/**
	 * Runs once when the class loads and fills the shared text and the 28-entry table that the
	 * rest of the class reads by index.
	 */
	static
	{
		SHARED_TEXT = decode("");
		STRINGS = new String[] {
		        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
		globalCounter = 0;
		maxValue = 268435455;
	}

	/**
	 * Undoes the XOR masking of the string table.
	 */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			// The mask cycles through five values by character position, so position 5 reuses the
			// mask of position 0.
			switch (i % 5)
			{
				case 0:
					mask = 64;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 10;
					break;
				case 3:
					mask = 1;
					break;
				default:
					mask = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the canonical instance, so equal texts share one String object.
		return new String(chars).intern();
	}

	private String	message;
	private String	footer;
	private String	header;
	private boolean enabled = true;
	private boolean active = true;

	public void setActive(boolean value)
	{
		this.active = value;
	}

	public boolean isActive()
	{
		return active;
	}

	public abstract boolean isAutoAssign();

	/**
	 * Delegates to the cell when there is one; with a null cell a standalone button is built for
	 * the target.
	 */
	public CheckableButtonState createButton(AbstractCell cell, HardwareUnit target)
	{
		CheckableButtonState button = (cell != null) ? cell.createButton(target, this) : new CheckableButtonState(null, target, this); 
		return button;
	}

	/**
	 * The first page holds 12 cells and each later page holds 6.
	 */
	public static final int	FIRST_PAGE_SIZE	= 12;
	public static final int	NEXT_PAGE_SIZE	= 6;

	/**
	 * Flags read and written through the accessors below; flagD also gates hasOnlyFourthPort.
	 */
	protected boolean					flagE;
	protected boolean					flagD;
	protected List<String>	items;
	/**
	 * Cached by getHwModel after the first lookup.
	 */
	protected BTSHwModelService	hwModelService;
	/**
	 * Used by isCellIdAvailable to skip the selected row's own id.
	 */
	private int					selectedIndex;

	public boolean isFlagD()
	{
		return flagD;
	}

	public boolean hasFourthPortCell()
	{
		for (AbstractCell cell : getCells())
		{
			if (cell.getPortCount() == 4)
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * True when some cell has exactly 4 ports and flagD is off.
	 */
	public boolean hasOnlyFourthPort()
	{
		return hasFourthPortCell() && !isFlagD();
	}

	public boolean isFlagE()
	{
		return flagE;
	}

	public boolean showPaging()
	{
		return isSortedView() && hasMultiplePages();
	}

	/**
	 * Counts the pages after the first one. Example: 25 cells give ceil((25 - 12) / 6) = 3, and 12
	 * or fewer cells, or an unsorted view, give 0.
	 */
	public int getPageCount()
	{
		return showPaging() ? (int) Math.ceil((getCellCount() - FIRST_PAGE_SIZE) / (double) NEXT_PAGE_SIZE) : 0;
	}

	public boolean hasMultiplePages()
	{
		return getCellCount() > FIRST_PAGE_SIZE;
	}

	/**
	 * False without a hardware model, otherwise true when the model has any linked units.
	 */
	public boolean hasUnits()
	{
		return getHwModel() == null ? false : !getHwModel().getLinkedUnits().isEmpty();
	}
	
	/**
	 * The checks short-circuit left to right, so the hardware model is consulted only after the
	 * feature check passes.
	 */
	public boolean canLinkAntennas(AbstractCell cell)
	{
		return FeatureSupport.isEnabled() && getHwModel().supportsLinking() && hasUnits() && cell.isLinkable();
	}

	public abstract MeasurementProcess createFlagItem(boolean isEmpty);

	public boolean hasUnitsAny()
	{
		return hasUnits();
	}

	public String getMessage()
	{
		// Returns an empty string until setMessage has been called.
		return message == null ? "" : message;
	}

	/**
	 * Formats the message text together with the quoted reason into one stored string.
	 */
	public void setMessage(String message, String reason)
	{
		this.message = ComponentText.format(STRINGS[7], message, ComponentText.quote(reason));
	}

	public abstract boolean isCustomized();

	public boolean isPrimaryCabinet()
	{
		return getHwModel().getMainCabinet().isPrimary();
	}
	
	/**
	 * True when any non-null cell that is not yet commissioned is selected.
	 */
	public boolean hasSelectedCell()
	{
		for (AbstractCell cell : getCells())
		{
			if (cell != null && !cell.isCommissioned())
			{
				if (cell.isSelected())
				{
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * True when every cell is non-null, has an id other than -1 and is commissioned, because the
	 * collected set must match the total count; with no cells it is true.
	 */
	public boolean allCellsUsed()
	{
		Set<AbstractCell> cellSet = new HashSet<AbstractCell>();
		for (AbstractCell cell : getCells())
		{
			if (cell != null && cell.getCellId() != -1)
			{
				if (cell.isCommissioned())
				{
					cellSet.add(cell);
				}
			}
		}
		if (cellSet.size() == getCells().size())
		{
			return true;
		}
		return false;
	}

	/**
	 * The page fields are only stored; getPageCount computes its own value from the cell count and
	 * does not read pageCount.
	 */
	private boolean					inEditMode;
	private int						pageOffset;
	private int						pageIndex;
	private int						pageCount;
	private boolean					sortedView;

	public void setFlagD(boolean flagD)
	{
		this.flagD = flagD;
	}

	/**
	 * Reads the same field as isActive.
	 */
	public boolean isActiveFlag()
	{
		return active;
	}

	public void setActiveFlag(boolean active)
	{
		this.active = active;
	}

	public boolean isInEditMode()
	{
		return inEditMode;
	}

	public void setInEditMode(boolean inEditMode)
	{
		this.inEditMode = inEditMode;
	}

	public void setPageOffset(int pageOffset)
	{
		this.pageOffset = pageOffset;
	}

	public int getPageOffset()
	{
		return pageOffset;
	}

	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	public int getPageIndex()
	{
		return pageIndex;
	}

	public int getPageCountValue()
	{
		return pageCount;
	}

	public void setPageCount(int pageCount)
	{
		this.pageCount = pageCount;
	}

	/**
	 * With auto-assign on and a default state present, the default state wins; otherwise the state
	 * is derived from transmit and receive use and left unchanged when neither is used. Stale
	 * states for units no longer in the cell are collected first and removed afterwards, so the
	 * key set is not changed while it is being iterated.
	 */
	public void refreshUsage()
	{
		for (AbstractCell cell : getCells())
		{
			for (HardwareUnit unit : cell.getUnits())
			{
				if (isAutoAssign() && cell.getDefaultState(unit) != null)
				{
					cell.setUnitState(unit, cell.getDefaultState(unit));
				}
				else
				{
					ParameterValue newState = null;
					if (unit.isTxUsed(cell) && unit.isRxUsed(cell))
					{
						newState = new ParameterValue(UnitState.UnitStateKind.RX_AND_TX_USED);
					}
					else if (unit.isTxUsed(cell))
					{
						newState = new ParameterValue(UnitState.UnitStateKind.TX_USED);
					}
					else if (unit.isRxUsed(cell))
					{
						newState = new ParameterValue(UnitState.UnitStateKind.RX_USED);
					}

					if (newState != null)
					{
						cell.setUnitState(unit, newState);
					}
				}

			}

			List<HardwareUnit> removedUnits = new ArrayList<HardwareUnit>();
			for (HardwareUnit unit : cell.getUnitStates().keySet())
			{
				if (!cell.getUnits().contains(unit))
				{
					removedUnits.add(unit);
				}
			}
			for (HardwareUnit unit : removedUnits)
			{
				cell.getUnitStates().remove(unit);
			}
		}
		// Only marks the model changed; no notification is sent here.
		setChanged();
	}

	public boolean isSortedView()
	{
		return sortedView;
	}

	public void setSortedView(boolean sortedView)
	{
		this.sortedView = sortedView;
	}

	public void setFlagE(boolean flagE)
	{
		this.flagE = flagE;
	}

	public void setHeader(String message, String reason)
	{
		this.header = ComponentText.format(STRINGS[17], message, ComponentText.quote(reason));
	}

	public String getHeader()
	{
		return header;
	}

	public boolean isCabinetReady()
	{
		// A missing cabinet counts as not ready; otherwise the cabinet must be both initialized
		// and started.
		if (getCabinet() == null)
		{
			return false;
		}

		CabinetModel siteModel = getCabinet();
		return siteModel.isInitialized() && siteModel.isStarted();
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * A cell without an antenna filter accepts any antenna.
	 */
	public boolean isAntennaMatching(HardwareUnit target, AbstractCell cell)
	{
		if (cell.getAntennaFilter() == null)
		{
			return true;
		}
		else
		{
			return target.getAntenna().matches(cell.getAntennaFilter());
		}
	}

	/**
	 * Within each cell, every antenna must report the same device count as the cell's first
	 * antenna. Example: counts 2, 2 and 0 give false. The result is true when there are no linked
	 * units.
	 */
	public boolean hasConsistentDeviceCounts()
	{
		if (!hasUnits())
		{
			return true;
		}

		List<? extends AbstractCell> cells = getCells();
		if (cells != null)
		{
			for (AbstractCell cell : cells)
			{
				List<AntennaParams> cellAntennas = cell.getAntennaList();
				if (null != cellAntennas && !cellAntennas.isEmpty())
				{
					int expectedArraySize = cellAntennas.get(0).getDeviceCount();
					int antennaCount = cellAntennas.size();
					for (int i = 1; i < antennaCount; i++)
					{
						if (expectedArraySize != cellAntennas.get(i).getDeviceCount())
						{
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Splits configured antennas into those with at least one device and those with none, and
	 * returns true as soon as both kinds have been seen.
	 */
	public boolean hasMixedDevices()
	{
		if (!hasUnits())
		{
			return false;
		}

		boolean hasAisg = false;
		boolean hasNonAisg = false;
		for (AntennaParams antenna : getUnitsList())
		{
			if (antenna.getDeviceCount() > 0)
			{
				hasAisg = true;
			}
			else
			{
				hasNonAisg = true;
			}
			if (hasAisg && hasNonAisg)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * An antenna counts as tagged when any of its units has an antenna tag or a default tag. The
	 * names of untagged antennas are joined with a separator into the item's text, and the empty
	 * item is returned when every antenna is tagged or none is configured.
	 */
	public MeasurementProcess checkAntennaTags()
	{
		List<? extends AntennaParams> antennaList = getUnitsList();

		boolean missingARETAGs = false;
		StringBuffer antennaBuffer = new StringBuffer();

		for (AntennaParams antennaParams : antennaList)
		{
			boolean hasTag = false;
		
			for (HardwareUnit hardwareUnit : antennaParams.getHwUnits())
			{
				if (hardwareUnit.hasAntennaTag() || hardwareUnit.hasDefaultTag())
				{
					hasTag=true;
					break;
				}
			}
			
			if (!hasTag)
			{
				missingARETAGs = true;
				if (antennaBuffer.length() != 0)
				{
					antennaBuffer.append(STRINGS[24]);
				}
				antennaBuffer.append(antennaParams.getName());
			}
		}

		// Nothing to report when every antenna has a tagged unit
		if (!missingARETAGs)
		{
			return MeasurementProcess.empty();
		}
	
		return MeasurementProcess.create(
				i18n.translate(STRINGS[27]),
				i18n.translate(STRINGS[26]),
				ComponentText.format(STRINGS[23], antennaBuffer.toString()), STRINGS[25]);
	}

	/**
	 * Keeps the marked units among the candidates, in the candidates' sorted order.
	 */
	public List<HardwareUnit> getMarkedUnits()
	{
		List<HardwareUnit> result = new ArrayList<HardwareUnit>();
		for (HardwareUnit unit : getCandidateHwUnits())
		{
			if (unit.isMarked())
			{
				result.add(unit);
			}
		}

		return result;
	}

	/**
	 * The base implementation always returns false.
	 */
	public boolean isAlternativeMode()
	{
		return false;
	}

	public abstract Spinner createSpinner();

	public String getFooter()
	{
		return footer;
	}

	public void setFooter(String footerMsg)
	{
		this.footer = footerMsg;
	}

	protected String	title;
}
