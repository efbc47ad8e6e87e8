/*
 * An abstract commissioning model that shows a site's cells as grid rows, tracks which hardware
 * carriers each cell uses, decides which carriers a cell may still take, and builds summary trees
 * and status items for the UI. Cells, boards and carriers are all read from the editable site
 * model, which getSiteModel fetches from BTSHwModelService on every call. The model observes two
 * models registered in initialize and its own cells added via addCell; update reacts to cell
 * changes and hardware-configuration changes by pruning stale assignments and refreshing the
 * per-cell carrier views. Subclasses supply capacity rules, the base configuration rule, group
 * creation and the tree details. The string table and the id bounds are static, so all instances
 * share them.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Assignment;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardGroup;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellDeviceView;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.configuration.ConfigRule;
import com.nokia.em.bts.common.hwmodel.configuration.Marker;
import com.nokia.em.bts.common.hwmodel.licence.LicenceItem;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.InitOptions;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.bts.common.util.ui.GridModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.jalsalor.widgets.spinner.SpinnerModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class LCRModel extends CommissioningModelBase implements
		GridModel, Observer {

	/**
	 * Cells shown on the first page of the grouped view; getPageCount counts only the pages that
	 * follow it.
	 */
	public static final int FIRST_PAGE_SIZE = 12;
	public static final int PAGE_SIZE = 6;
	
	/**
	 * Starts true; only read and written through the accessor pair below.
	 */
	private boolean visible = true;
	/**
	 * Model-level label; CellGroup declares its own label field, which hides this one inside that
	 * class.
	 */
	protected String label;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Holds 34 strings filled by the static block below; they serve as message-bundle keys, log
	 * text, separators and format patterns, looked up by index throughout the class.
	 */
	private static final String[] stringTable;
	// Decodes the string table with a rotating XOR key.
	static {
		String[] table = new String[34];
		String tagKey = null;
		int index = 0;
		String data = "";
		// The state starts at 33, so the first string produced goes to TAG_KEY. State -1 then
		// falls to the default branch, which fills index 0, and states 0 to 31 each fill the next
		// index. State 32 writes index 33 and leaves the loop, so each of the 34 slots is written
		// exactly once.
		int state = 33;
		decode: while (true) {
			char[] chars = data.toCharArray();
			int i = 0;
			int length = chars.length;
			do {
				char c = chars[i];
				int key;
				// The key depends only on the position modulo 5, so characters 0, 5, 10 and so on
				// share one key.
				switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 7;
					break;
				}
				chars[i] = (char) (c ^ key);
				i++;
			} while (i < length);
			// Interning makes equal table strings share one instance with other interned literals.
			String result = new String(chars).intern();
			switch (state) {
			case 0:
				table[index] = result;
				index = 2;
				data = "";
				state=1;
				break;
			case 1:
				table[index] = result;
				index = 3;
				data = "";
				state=2;
				break;
			case 2:
				table[index] = result;
				index = 4;
				data = "";
				state=3;
				break;
			case 3:
				table[index] = result;
				index = 5;
				data = "";
				state=4;
				break;
			case 4:
				table[index] = result;
				index = 6;
				data = "";
				state=5;
				break;
			case 5:
				table[index] = result;
				index = 7;
				data = "";
				state=6;
				break;
			case 6:
				table[index] = result;
				index = 8;
				data = "";
				state=7;
				break;
			case 7:
				table[index] = result;
				index = 9;
				data = "";
				state=8;
				break;
			case 8:
				table[index] = result;
				index = 10;
				data = "";
				state=9;
				break;
			case 9:
				table[index] = result;
				index = 11;
				data = "";
				state=10;
				break;
			case 10:
				table[index] = result;
				index = 12;
				data = "";
				state=11;
				break;
			case 11:
				table[index] = result;
				index = 13;
				data = "";
				state=12;
				break;
			case 12:
				table[index] = result;
				index = 14;
				data = "";
				state=13;
				break;
			case 13:
				table[index] = result;
				index = 15;
				data = "";
				state=14;
				break;
			case 14:
				table[index] = result;
				index = 16;
				data = "";
				state=15;
				break;
			case 15:
				table[index] = result;
				index = 17;
				data = "";
				state=16;
				break;
			case 16:
				table[index] = result;
				index = 18;
				data = "";
				state=17;
				break;
			case 17:
				table[index] = result;
				index = 19;
				data = "";
				state=18;
				break;
			case 18:
				table[index] = result;
				index = 20;
				data = "";
				state=19;
				break;
			case 19:
				table[index] = result;
				index = 21;
				data = "";
				state=20;
				break;
			case 20:
				table[index] = result;
				index = 22;
				data = "";
				state=21;
				break;
			case 21:
				table[index] = result;
				index = 23;
				data = "";
				state=22;
				break;
			case 22:
				table[index] = result;
				index = 24;
				data = "";
				state=23;
				break;
			case 23:
				table[index] = result;
				index = 25;
				data = "";
				state=24;
				break;
			case 24:
				table[index] = result;
				index = 26;
				data = "";
				state=25;
				break;
			case 25:
				table[index] = result;
				index = 27;
				data = "";
				state=26;
				break;
			case 26:
				table[index] = result;
				index = 28;
				data = "";
				state=27;
				break;
			case 27:
				table[index] = result;
				index = 29;
				data = "";
				state=28;
				break;
			case 28:
				table[index] = result;
				index = 30;
				data = "";
				state=29;
				break;
			case 29:
				table[index] = result;
				index = 31;
				data = "";
				state=30;
				break;
			case 30:
				table[index] = result;
				index = 32;
				data = "";
				state=31;
				break;
			case 31:
				table[index] = result;
				index = 33;
				data = "";
				state=32;
				break;
			case 32:
				table[index] = result;
				break decode;
			case 33:
				tagKey = result;
				data = "";
				state=-1;
				break;

			default:
				table[index] = result;
				index = 1;
				data = "";
				state=0;
				break;
			}
		}
		stringTable = table;
		TAG_KEY = tagKey;
		// The id bounds are static and shared by every instance; the setters further down change
		// them for all models at once.
		LOWER_ID = 0;
		UPPER_ID = 268435455;
	}

	/**
	 * The bundle is looked up for the runtime class, so each subclass reads its own message bundle
	 * rather than this class's.
	 */
	public LCRModel(AbstractCommissioningModel model,
			ScfHandler scfParameters, ScfHandler scfParametersRwf) {
		super(model, scfParameters, scfParametersRwf);
		messages = MessageBundleFactory.getInstance().getBundle(getClass());
		initialize(model);
	}

	/**
	 * When model is null, initialize is skipped, so log, selectedIds and lastKey are left unset;
	 * callers passing null must avoid members that depend on them.
	 */
	public LCRModel(AbstractCommissioningModel model,
			ScfHandler scfParameters, ScfHandler scfParametersRwf,
			InitOptions options) {
		super(model, scfParameters, scfParametersRwf, options);
		messages = MessageBundleFactory.getInstance().getBundle(getClass());
		if (model != null) {
			initialize(model);
		}
	}

	/**
	 * The result always holds two items in a fixed order, the unused-board summary then the
	 * warning, and either may be ViewState.empty().
	 */
	public List<ViewState> buildSummaryItems() {

		List<ViewState> items = new ArrayList<ViewState>();
		items.add(buildUnusedBoardSummary());
		items.add(buildWarningItem());
		return items;
	}

	protected ViewState buildWarningItem() {
		// The warning only appears while boards are still available and the model is not in the
		// active state; it is then raised to level 1.
		if (hasAvailableBoards() && !isActiveState()) {
			ViewState state = ViewState.create(messages.getString(stringTable[11]),
					messages.getString(stringTable[10]),
					messages.getString(stringTable[13]), stringTable[12]);
			state.setLevel(1);
			return state;
		}
		return ViewState.empty();
	}

	/**
	 * Set only from outside through setHasWarning.
	 */
	protected boolean hasWarning;
	private boolean active = true;
	private boolean locked;
	private int rowIndex;
	private int columnIndex;
	private int level;
	private boolean groupMode;
	protected List<String> selectedIds;
	protected final MessageBundle messages;
	private static int LOWER_ID;
	private static int UPPER_ID;
	public static final String TAG_KEY;
	/**
	 * Type key of the board of the first assigned carrier; the empty string means no key is held.
	 */
	private String lastKey;
	/**
	 * Grid row currently selected; isValidId skips this row so a cell may keep its own id.
	 */
	private int selectedIndex;
	/**
	 * Result of the last setValueAt: true when the new id clashed with another row.
	 */
	private boolean hasDuplicate = false;
	protected boolean singleSite;
	private Logger log;
	/**
	 * Looked up lazily from PoseidonRuntime on the first getSiteModel call and cached afterwards.
	 */
	protected BTSHwModelService hwModelService;
	private String displayText;

	/**
	 * Both observer registrations need a parent model and a given model; without them this model
	 * never receives the notifications that drive update.
	 */
	private void initialize(AbstractCommissioningModel model) {
		log = Logger.getLogger(getClass());
		selectedIds = new ArrayList<String>();
		lastKey = "";
		selectedIndex = 0;
		if (getParentModel() != null && model != null) {
			getParentModel().getModel(stringTable[9]).addObserver(this);
			model.getModel(stringTable[8]).addObserver(this);
		}
	}

	public ChannelUsageComboModel createSlot(CellModel cell, Carrier device) {
		return new ChannelUsageComboModel(cell, device, this);
	}

	public List<String> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * The existing list is cleared and refilled rather than replaced, so references obtained from
	 * getSelectedIds stay valid; passing that same list in empties it, since clear runs before the
	 * copy.
	 */
	public void setSelectedIds(List<String> selectedIds) {
		boolean b = breakFlag != 0;
		this.selectedIds.clear();
		for (String id : selectedIds) {
			this.selectedIds.add(id);
			if (b)
				break;
		}
	}

	@SuppressWarnings("unchecked")
	public List<? extends CellModel> getCellModels() {
		// No site means an empty list, so the loops over cells below simply do nothing.
		if (getSiteModel() == null) {
			return new ArrayList<CellModel>();
		}
		return getSiteModel().getCellList();
	}
	
	
	/**
	 * The site model is fetched again on every call, so methods that call this several times each
	 * trigger a new lookup; null is returned when no editable site is present.
	 */
	public CabinetModel getSiteModel() {
		if (hwModelService == null) {
			hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		}
		SiteModel siteModel = hwModelService.getEditableSiteModel(
				SiteModel.class, stringTable[1]);
		if (siteModel != null) {
			return siteModel.getCabinetModel();
		}
		return null;
	}

	/**
	 * Serves as the fallback unit in sharesConfig for boards that have no unit of their own.
	 */
	protected CabinetUnit getHwConfig() {
		if (getSiteModel() != null) {
			return getSiteModel().getCabinetUnit();
		}
		return null;
	}

	/**
	 * Collects the carriers of boards that report isActive and sorts them by the carriers' natural
	 * order, which getUsableDevices keeps.
	 */
	@SuppressWarnings("unchecked")
	public List<? extends Carrier> getHwDevices() {
		boolean b = breakFlag != 0;
		List<Carrier> result = new ArrayList<Carrier>();
		CabinetModel siteModel = getSiteModel();
		if (siteModel != null) {
			for (BoardModel board : siteModel.getBoards()) {
				if (board.isActive()) {
					for (Carrier module : board.getCarriers()) {
						result.add(module);
						if (b)
							break;
					}
				}
				if (b)
					break;
			}
		}
		Collections.sort(result);
		return result;
	}

	@Override
	public void update(Observable o, Object arg) {
		boolean b = breakFlag != 0;
		if (o instanceof CellModel) {
			updateLastKey();
			setChanged();
			refreshCell((CellModel) o);
			notifyChange((Object) getCellModels());
			if (!b)
				return;
		}
		if (o instanceof HWConfigurationModel) {
			List<? extends Carrier> modules = getHwDevices();
			// Carriers are matched by their toString text, not identity, so a carrier rebuilt with
			// the same text stays attached to its cells.
			Set<String> moduleNames = new HashSet<String>();
			for (Carrier module : modules) {
				moduleNames.add(module.toString());
				if (b)
					break;
			}
			for (CellModel cell : getCellModels()) {
				for (Carrier module : cell.getAllUnits()) {
					if (module != null && !moduleNames.contains(module.toString())) {
						cell.detachUnit(module);
					}
					if (b)
						break;
				}
				cell.clearUnitInfo();
				if (b)
					break;
			}
			setChanged();
			notifyChange((Object) stringTable[27]);
			// Only while the cabinet is not commissioned do extended cells get their description
			// replaced with a table text.
			if (!getEditableSite().getCabinetModel().isCommissioned()) {
				for (CellModel cell : getCellModels()) {
					if (cell.isExtended()) {
						cell.setDescription(stringTable[28]);
					}
					if (b)
						break;
				}
			}
			refreshCells();
		}
	}

	public void refreshCells() {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			refreshCell(cell);
			if (b)
				break;
		}
	}

	/**
	 * Each carrier on an active board gets a view for this cell; its checkbox is selected when the
	 * cell already uses the carrier, and enabled when it is selected or canUseDevice allows it, so
	 * assigned carriers can always be unticked. The notification is sent even for a null cell.
	 */
	public void refreshCell(CellModel cell) {
		boolean b = breakFlag != 0;
		if (cell != null) {
			List<Carrier> devices = new ArrayList<Carrier>();
			for (BoardModel board : getActiveBoards()) {
				devices.addAll(board.getCarriers());
				if (b)
					break;
			}
			for (Carrier device : devices) {
				CellDeviceView info = getCellView(cell, device);
				boolean enabled = cell.getAllUnits().contains(device)
						|| canUseDevice(cell, device);
				boolean selected = cell.getAllUnits().contains(device);
				info.getCheckBox().setEnabled(enabled);
				info.getCheckBox().setSelected(selected);
				info.setSharing(isUsageSharing());
				info.getUsageModel().refresh();
				if (b)
					break;
			}
		}
		notifyChange((Object) cell);
	}

	/**
	 * The checks run in order and stop at the first failure; when the cell's preferred option
	 * equals the base rule, the board-hosting, availability and conflict checks are skipped.
	 * Example: a cell on another cabinet unit fails at sharesConfig before any option is looked
	 * at.
	 */
	public boolean canUseDevice(CellModel cell, Carrier device) {
		if (!sharesConfig(cell, device)) {
			return false;
		}
		if (!cell.hasOptions(device)) {
			return false;
		}
		if (cell.getPreferredOption().equals(getBaseConfig())) {
			return true;
		}
		if (!device.getBoard().canHost(cell)) {
			return false;
		}
		if (!device.isAvailable()) {
			return false;
		}
		if (!hasNoConflict(cell, device)) {
			return false;
		}
		return true;
	}

	protected abstract ConfigRule getBaseConfig();

	/**
	 * A cell with no boards accepts any carrier; otherwise the carrier qualifies if its board's
	 * unit equals the unit of any board the cell already uses. Boards without a unit fall back to
	 * getHwConfig, so two unit-less boards compare equal whenever a hardware config exists.
	 */
	public boolean sharesConfig(CellModel cell, Carrier device) {
		boolean b = breakFlag != 0;
		Set<BoardModel> boards = cell.getModuleSet();
		if (boards.size() < 1) {
			return true;
		}
		for (BoardModel usedBoard : boards) {
			BoardModel board = device.getBoard();
			CabinetUnit deviceConfig = (board.getUnit() != null) ? board.getUnit() : getHwConfig();
			CabinetUnit boardConfig = (usedBoard.getUnit() != null) ? usedBoard.getUnit() : getHwConfig();
			if (deviceConfig != null && boardConfig != null) {
				if (deviceConfig.equals(boardConfig)) {
					return true;
				}
			}
			if (b)
				break;
		}
		return false;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Rows outside the grid make getValueAt return an empty string, so no cell is refreshed, but
	 * the cell list is still announced.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		Object value = getValueAt(selectedIndex, 0);
		if (value instanceof CellModel) {
			refreshCell((CellModel) value);
		}
		notifyChange((Object) getCellModels());
	}

	/**
	 * With no key held, the key is taken from the board of the first unit of the first cell that
	 * has units. With a key held, it is cleared when the only cell has no units, or when no cell
	 * has any units at all.
	 */
	public void updateLastKey() {
		boolean b = breakFlag != 0;
		if (!hasLastKey() && getCellModels().size() > 0) {
			for (CellModel cell : getCellModels()) {
				if (cell.getAllUnits().size() > 0) {
					lastKey = cell.getAllUnits().get(0).getBoard().getTypeKey();
					log.debug(stringTable[22] + lastKey);
					break;
				}
				if (b)
					break;
			}
			if (!b)
				return;
		} else {
			if (getCellModels().size() == 1
					&& getCellModels().get(0).getAllUnits().size() == 0) {
				log.debug(stringTable[25] + lastKey + stringTable[26]);
				lastKey = "";
				if (!b)
					return;
			}
		}
		if (hasNoAssignments()) {
			log.debug(stringTable[24] + lastKey + stringTable[23]);
			lastKey = "";
		}
	}

	/**
	 * Returns true for an empty cell list as well as when every cell has no units.
	 */
	private boolean hasNoAssignments() {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			if (cell.getAllUnits().size() > 0) {
				return false;
			}
			if (b)
				break;
		}
		return true;
	}

	/**
	 * The TreeSet removes carriers shared by several cells and orders the result by the carriers'
	 * natural order.
	 */
	public Set<? extends Carrier> getAllDevices() {
		boolean b = breakFlag != 0;
		Set<Carrier> devices = new TreeSet<Carrier>();
		for (CellModel cell : getCellModels()) {
			devices.addAll(cell.getAllUnits());
			if (b)
				break;
		}
		return devices;
	}

	/**
	 * LinkedHashSet keeps boards in first-seen order across cells and lists a board used by
	 * several cells only once.
	 */
	public Set<BoardModel> getAllBoards() {
		boolean b = breakFlag != 0;
		Set<BoardModel> boards = new LinkedHashSet<BoardModel>();
		for (CellModel cell : getCellModels()) {
			if (cell.getModuleSet().size() > 0) {
				boards.addAll(cell.getModuleSet());
			}
			if (b)
				break;
		}
		return boards;
	}

	public abstract int getCapacity();

	public abstract boolean isAtCapacity();

	/**
	 * An empty cell list counts as ready; otherwise every cell must be complete and no two cells
	 * may share an id.
	 */
	public boolean isAllCellsReady() {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			if (!cell.isComplete()) {
				return false;
			}
			if (b)
				break;
		}
		return hasUniqueIds();
	}

	public boolean isReady() {
		return isAllCellsReady();
	}

	/**
	 * Compares each id with all earlier ones; for ids 3, 5, 3 it returns false on reaching the
	 * third cell.
	 */
	public boolean hasUniqueIds() {
		boolean b = breakFlag != 0;
		List<Integer> uniqueIds = new ArrayList<Integer>();
		for (CellModel cell : getCellModels()) {
			if (uniqueIds.contains(cell.getCellId())) {
				return false;
			}
			uniqueIds.add(cell.getCellId());
			if (b)
				break;
		}
		return true;
	}

	public boolean hasEmptyCell() {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			if (cell.getAllUnits().size() == 0) {
				return true;
			}
			if (b)
				break;
		}
		return false;
	}

	/**
	 * Unlike hasEmptyCell, which looks at all units, this checks the selected units, so a cell
	 * holding only unselected units counts here.
	 */
	public boolean hasCellWithoutWidgets() {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			if (cell.getSelectedUnits().size() == 0) {
				return true;
			}
			if (b)
				break;
		}
		return false;
	}

	/**
	 * A cell id of -1 marks a cell that has not been given an id yet.
	 */
	public boolean hasUnassignedId() {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			if (cell.getCellId() == -1) {
				return true;
			}
			if (b)
				break;
		}
		return false;
	}

	/**
	 * A new cell is refused while capacity is reached, no board is enabled, or some cell is empty
	 * or has no selection; after that at least one enabled board with free slots is needed. The
	 * site model must exist here, as it is dereferenced directly.
	 */
	public boolean canAddCell() {
		boolean b = breakFlag != 0;
		if (isAtCapacity() || !hasActiveBoard() || hasEmptyCell() || hasCellWithoutWidgets()) {
			return false;
		}
		for (BoardModel board : getSiteModel().getBoards()) {
			if (isBoardUsable(board)) {
				return true;
			}
			if (b)
				break;
		}
		return false;
	}

	protected boolean isBoardUsable(BoardModel board) {
		return !board.isDisabled() && board.hasFreeSlots();
	}

	public boolean hasLastKey() {
		return !"".equals(lastKey);
	}

	/**
	 * Counts the cells that are not complete.
	 */
	public int countDisabledCells() {
		boolean b = breakFlag != 0;
		int result = 0;
		for (CellModel cell : getCellModels()) {
			if (!cell.isComplete()) {
				result++;
			}
			if (b)
				break;
		}
		return result;
	}

	/**
	 * Null or blank text is rejected, but text with surrounding spaces passes the blank check and
	 * is parsed untrimmed, so Integer.parseInt throws NumberFormatException for it. The selected
	 * row is skipped, so with ids 4 and 7 and row 0 selected, "4" is valid and "7" is not.
	 */
	public boolean isValidId(String id) {
		boolean b = breakFlag != 0;
		if (id == null || id.trim().isEmpty()) {
			return false;
		}
		int cellId = Integer.parseInt(id);
		for (int i = 0; i < getCellModels().size(); i++) {
			CellModel cell = getCellModels().get(i);
			if (i != selectedIndex && cellId == cell.getCellId()) {
				return false;
			}
			if (b)
				break;
		}
		return true;
	}

	/**
	 * Here a board counts when it is not disabled, which differs from the isActive test used by
	 * getActiveBoards.
	 */
	public boolean hasActiveBoard() {
		boolean b = breakFlag != 0;
		for (BoardModel board : getSiteModel().getBoards()) {
			if (!board.isDisabled()) {
				return true;
			}
			if (b)
				break;
		}
		return false;
	}

	/**
	 * Sums each cell's display count and skips null entries.
	 */
	public int getTotalLoad() {
		boolean b = breakFlag != 0;
		int result = 0;
		for (CellModel cell : getCellModels()) {
			if (cell != null) {
				result += cell.getDisplayCount();
			}
			if (b)
				break;
		}
		return result;
	}
	
	/**
	 * Counts carrier-and-cell pairs on this board with transmit in use, so a carrier used by two
	 * cells adds two.
	 */
	public int countTxOnBoard(BoardModel board) {
		boolean b = breakFlag != 0;
		int txCount = 0;
		for (CellModel cell : board.getAssignedCells()) {
			for (Carrier module : cell.getAllUnits()) {
				if (module.getBoard().equals(board) && module.isTxUsed(cell)) {
					txCount++;
				}
				if (b)
					break;
			}
			if (b)
				break;
		}
		return txCount;
	}
	
	public int countRxOnBoard(BoardModel board) {
		boolean b = breakFlag != 0;
		int rxCount = 0;
		for (CellModel cell : board.getAssignedCells()) {
			for (Carrier module : cell.getAllUnits()) {
				if (module.getBoard().equals(board) && module.isRxUsed(cell)) {
					rxCount++;
				}
				if (b)
					break;
			}
			if (b)
				break;
		}
		return rxCount;
	}
	
	/**
	 * Sums countTxOnBoard over the group; a null group gives 0.
	 */
	public int countTxOnBoards(BoardGroup boards) {
		boolean b = breakFlag != 0;
		int rxCount = 0;
		if (boards != null) {
			for (BoardModel board: boards) {
				rxCount += countTxOnBoard(board);
				if (b)
					break;
			}
		}
		return rxCount;
	}
	
	/**
	 * Sums countRxOnBoard over the group; a null group gives 0.
	 */
	public int countRxOnBoards(BoardGroup boards) {
		boolean b = breakFlag != 0;
		int rxCount = 0;
		if (boards != null) {
			for (BoardModel board: boards) {
				rxCount += countRxOnBoard(board);
				if (b)
					break;
			}
		}
		return rxCount;
	}

	public int getTotalUnits() {
		boolean b = breakFlag != 0;
		int result = 0;
		for (CellModel cell : getCellModels()) {
			result += cell.countSelectedUnits();
			if (b)
				break;
		}
		return result;
	}

	public int getCellCount() {
		return getCellModels().size();
	}

	/**
	 * Boards reporting isActive, in site order; empty when there is no site.
	 */
	public List<? extends BoardModel> getActiveBoards() {
		boolean b = breakFlag != 0;
		List<BoardModel> boards = new ArrayList<BoardModel>();
		if (getSiteModel() != null) {
			for (BoardModel board : getSiteModel().getBoards()) {
				if (board.isActive()) {
					boards.add(board);
				}
				if (b)
					break;
			}
		}
		return boards;
	}

	/**
	 * Matches on the cell's id text and returns the first hit, or null when none matches.
	 */
	public CellModel findCellByName(String name) {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			if (cell.getCellIdText().equals(name)) {
				return cell;
			}
			if (b)
				break;
		}
		return null;
	}

	/**
	 * The new cell is marked modified and observed by this model so its later changes reach
	 * update; the site model must exist.
	 */
	public CellModel addCell(int mask) {
		CellModel cell = getSiteModel().createCell(mask);
		cell.getCommissioningModel().setModified(true);
		cell.addObserver(this);
		setChanged();
		refreshCell(cell);
		return cell;
	}
	
	public abstract String buildLicenceText(List<LicenceItem> items);

	/**
	 * The observer is removed first so the removal itself does not re-enter update; updateLastKey
	 * then drops the key when no assignments remain, and listeners get the cell list followed by
	 * this model.
	 */
	public void removeCell(CellModel cell) {
		cell.deleteObserver(this);
		getSiteModel().removeCell(cell);
		onCellRemoved(cell);
		setChanged();
		updateLastKey();
		notifyChange((Object) getCellModels());
		notifyChange((Object) this);
	}

	/**
	 * Unlike removeCell, this path does not call onCellRemoved, and it does nothing when no cell
	 * has the given id text.
	 */
	public void removeCellById(String id) {
		CellModel cell = findCellByName(id);
		if (cell != null) {
			cell.deleteObserver(this);
			getSiteModel().removeCell(cell);
			setChanged();
			updateLastKey();
			notifyChange((Object) getCellModels());
			notifyChange((Object) this);
		}
	}

	public abstract void onCellRemoved(CellModel cell);

	/**
	 * No duplicate check happens here; setValueAt does that before calling this. Non-numeric text
	 * makes Integer.parseInt throw.
	 */
	public void setCellId(String id, CellModel cell) {
		cell.setCellIndex(Integer.parseInt(id));
		setChanged();
		notifyChange((Object) getCellModels());
	}

	
	
	public boolean isPolicyLocked() {
		return getActiveCabinet().isPolicyLocked();
	}

	/**
	 * The extended load limit replaces the normal one when the site uses extended limits, and a
	 * limit of -1 turns the check off. Example: load limit 12 and 6 carriers maximum, with total
	 * load 13, give true.
	 */
	public boolean isOverLimit() {
		CabinetModel siteModel = getSiteModel();
		if (siteModel != null) {
			int loadLimit = !siteModel.usesExtendedLimits() ? siteModel.getLoadLimit() : siteModel.getExtendedLoadLimit();
			int maxCarriers = siteModel.getMaxCarriers();
			if (maxCarriers != -1 && loadLimit != -1) {
				return getTotalLoad() > loadLimit
						|| getTotalUnits() > maxCarriers;
			}
		}
		return false;
	}
	
	/**
	 * The secondary limits apply only when a secondary unit exists or the cabinet unit is not
	 * shared; -1 again turns the check off.
	 */
	public boolean isOverLimitB() {
		CabinetModel siteModel = getSiteModel();
		if (siteModel != null) {
			if (siteModel.getSecondaryUnit() != null || (siteModel.getCabinetUnit() != null && !siteModel.getCabinetUnit().isShared())) {
				int loadLimit = siteModel.getSecondaryLoadLimit();
				int maxCarriers = siteModel.getSecondaryMaxCarriers();
				if (maxCarriers != -1 && loadLimit != -1) {
					return getTotalLoad() > loadLimit
							|| getTotalUnits() > maxCarriers;
				}
			}
		}
		return false;
	}
	

	public boolean isDisabledByHw() {
		return getSiteModel().isHwDisabled();
	}

	/**
	 * Free slots on the board chosen by findLeastLoadedBoard, or 0 when no board qualifies.
	 */
	public int getSpareCount() {
		BoardModel board = findLeastLoadedBoard();
		return (board == null ? 0 : (board.getCapacity() - board.getUsedCount()));
	}

	/**
	 * Among boards with at least one assigned cell, picks the one with the smallest positive
	 * capacity; with capacities 6, 4 and 4 the first board of capacity 4 wins.
	 */
	public BoardModel findLeastLoadedBoard() {
		boolean b = breakFlag != 0;
		int count = Integer.MAX_VALUE;
		BoardModel result = null;
		CabinetModel siteModel = getSiteModel();
		if (siteModel != null) {
			for (BoardModel board : siteModel.getBoards()) {
				if (board.getAssignedCells().size() > 0) {
					if (board.getCapacity() > 0 && board.getCapacity() < count) {
						count = board.getCapacity();
						result = board;
					}
				}
				if (b)
					break;
			}
		}
		return result;
	}

	/**
	 * A board counts as overloaded when its assigned cell count exceeds the spare count, which is
	 * computed again for each board.
	 */
	public boolean hasOverloadedBoard() {
		boolean b = breakFlag != 0;
		CabinetModel siteModel = getSiteModel();
		if (siteModel != null) {
			for (BoardModel board : siteModel.getBoards()) {
				if (board.getAssignedCells().size() > getSpareCount()) {
					return true;
				}
				if (b)
					break;
			}
		}
		return false;
	}

	/**
	 * Among boards that are not reserved, picks the one with most assigned cells; the first wins
	 * on ties, and since the count starts at -1 a board with no cells can be chosen.
	 */
	public BoardModel findMostLoadedBoard() {
		boolean b = breakFlag != 0;
		int count = -1;
		BoardModel result = null;
		CabinetModel siteModel = getSiteModel();
		if (siteModel != null) {
			for (BoardModel board : siteModel.getBoards()) {
				if (!board.isReserved() && board.getAssignedCells().size() > count) {
					count = board.getAssignedCells().size();
					result = board;
				}
				if (b)
					break;
			}
		} else {
			return null;
		}
		return result;
	}

	public boolean isAllowedEdit() {
		return getActiveCabinet().isEditAllowed();
	}

	/**
	 * A missing active cabinet counts as not editable, whereas isAllowedEdit dereferences it
	 * directly.
	 */
	public boolean isInEditState() {
		if (getActiveCabinet() == null) {
			return false;
		}
		return !getActiveCabinet().isReadOnly();
	}

	public abstract String getHelpText();

	@Override
	public int getRowCount() {
		// Any exception while reading the cells is reported as an empty grid.
		try {
			return getCellModels().size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex >= 0 && rowIndex < getRowCount()) {
			return getCellModels().get(rowIndex);
		} else {
			return "";
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		boolean b = breakFlag != 0;
		if (value != null && !"".equals(value.toString())
				&& rowIndex < getCellModels().size()) {
			int id = Integer.parseInt(value.toString());
			String idText = "" + id;
			for (int i = 0; i < getCellModels().size(); i++) {
				CellModel cell = getCellModels().get(i);
				if (i != rowIndex && (idText).equals("" + cell.getCellId())) {
					ViewState state = ViewState.createError(localize(stringTable[14]),
							localize(stringTable[16]),
							ComponentTextUtil.formatMessage(stringTable[15],
									idText));
					state.setSeverity(2);
					notifyChange(state);
					hasDuplicate = true;
					return;
				}
				if (b)
					break;
			}
			hasDuplicate = false;
			String oldId = "" + getCellModels().get(rowIndex).getCellId();
			setCellId(idText, getCellModels().get(rowIndex));
			notifyChange(new String[] { oldId, idText });
		}
	}

	public boolean hasDuplicate() {
		return hasDuplicate;
	}

	/**
	 * Hook for subclasses to style a group's node; by default the options come back unchanged.
	 */
	protected TreeOptions decorateGroupNode(TreeOptions nodeOptions,
			CellGroup group) {
		return nodeOptions;
	}

	protected TreeOptions decorateGroupHeader(TreeOptions nodeOptions,
			CellGroup group) {
		return nodeOptions;
	}

	protected TreeOptions decorateEntry(TreeOptions entryOptions,
			CellGroup group, LCRModel.DetailEntry entry) {
		return entryOptions;
	}

	/**
	 * The root carries content only when customizeTree added rows; cell groups are added before
	 * the unassigned-board node.
	 */
	@Override
	public List<TreeNode> createSummaryTree(CommissionContext ctx) {

		TreeNode2 root = new TreeNode2(localize(stringTable[2]), true, 1, null);

		TreeOptions options = new TreeOptions(false, false);
		customizeTree(options);

		if (options.getRows().size() > 0) {
			root.setContent(options);
		}

		addCellNodes(root);
		addDataNodes(root);
		List<TreeNode> tree = new ArrayList<TreeNode>();
		tree.add(root);
		return tree;
	}

	/**
	 * The node is expandable only when unassigned boards exist; each board adds a row holding just
	 * its name.
	 */
	protected void addDataNodes(TreeNode2 root) {
		boolean b = breakFlag != 0;
		List<BoardModel> boardModels = getSiteModel().getUnassignedBoards();
		TreeNode2 node = new TreeNode2(localize(stringTable[0]), boardModels.size() > 0, 1, null);
		TreeOptions hdr = new TreeOptions(false, false);
		for (BoardModel bm : boardModels) {
			Vector<String> details = new Vector<String>();
			details.add(bm.getName());

			hdr.addRow(details);
			if (b)
				break;
		}
		if (boardModels.size() > 0) {
			node.setContent(hdr);
		}
		root.addChild(node);
	}

	protected void addCellNodes(TreeNode2 rootNode) {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			CellGroup group = createGroup(cell);
			addCellGroupNode(rootNode, group);
			if (b)
				break;
		}
	}

	/**
	 * Order matters: the header decoration is skipped in factory mode, then node decoration and
	 * usage details run, then each entry adds a value row and a description row. addGroupDetails
	 * goes last and its returned options are the ones stored.
	 */
	protected void addCellGroupNode(TreeNode2 rootNode, CellGroup group) {
		boolean b = breakFlag != 0;
		TreeNode2 node = new TreeNode2(localize(stringTable[19]) + " " + group.getId(), true, 1, null);
		TreeOptions options = new TreeOptions(false, false);
		if (!FactoryMode.isEnabled()) {
			decorateGroupHeader(options, group);
		}
		decorateGroupNode(options, group);
		addUsageDetails(options, group);

		for (DetailEntry entry : group.getEntries()) {
			Vector<String> entryDetails = new Vector<String>();
			entryDetails.add(entry.getValue());
			entryDetails.add("");
			options.addRow(entryDetails);

			Vector<String> entryDesc = new Vector<String>();
			entryDesc.add(localize(stringTable[18]));
			entryDesc.add(entry.getDescription());
			options.addRow(entryDesc);
			decorateEntry(options, group, entry);
			if (b)
				break;
		}
		options = addGroupDetails(options, group);
		node.setContent(options);
		rootNode.addChild(node);
	}
	
	protected abstract CellGroup createGroup(Object object);

	/**
	 * The devices are copied before sorting, so the caller's list keeps its order.
	 */
	protected List<Carrier> sortDevices(List<? extends Carrier> devices) {
		ArrayList<Carrier> list = new ArrayList<Carrier>(devices);
		Collections.sort(list);
		return list;
	}

	protected abstract TreeOptions customizeTree(TreeOptions options);

	/**
	 * The first row pairs a label with the group-mode status text; in paged mode a second row
	 * shows the number of pages after the first.
	 */
	protected TreeOptions fillHeader(TreeOptions options) {
		Vector<String> header = new Vector<String>();
		
		String header2 = getStatusText();
		header.add(messages.getString(stringTable[31]) + "" );
		header.add(header2);
		options.addRow(header);
		if (isPaged()) {
			Vector<String> hdrPaging = new Vector<String>();
			hdrPaging.add(localize(stringTable[30]) + "");
			StringBuilder str = new StringBuilder();
			str.append(localize(stringTable[32]));
			str.append(" ");
			ComponentTextUtil.appendCount(str, this.getPageCount(), localize(stringTable[29]));
			str.append("");
			hdrPaging.add(str.toString());
			options.addRow(hdrPaging);			
		}
		return options;
	}

	protected String getStatusText() {
		return isGroupMode() ? messages.getString(stringTable[20]) : messages.getString(stringTable[21]);
	}

	protected abstract TreeOptions addGroupDetails(TreeOptions options, CellGroup group);

	protected abstract TreeOptions addUsageDetails(TreeOptions options, CellGroup group);

	/**
	 * The candidate's filtered options are checked against the other cells on each board the cell
	 * already uses, excluding the cell itself, and then against all cells on the candidate's board
	 * if that board is new to the cell. isConfigCompatible removes options from this same list, so
	 * each later check sees only what earlier ones left.
	 */
	protected boolean hasNoConflict(CellModel cell, Carrier candidate) {
		boolean b = breakFlag != 0;
		List<ConfigRule> options = cell.getFilteredOptions(candidate);
		Set<BoardModel> boards = cell.getModuleSet();
		for (BoardModel board : boards) {
			// exclude self from check
			Set<CellModel> cells = new HashSet<CellModel>(board.getAssignedCells());
			cells.remove(cell);
			if (isConfigCompatible(cells, options)) {
				return false;
			}
			if (b)
				break;
		}
		BoardModel board = candidate.getBoard();
		if (!boards.contains(board)) {
			if (isConfigCompatible(board.getAssignedCells(), options)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns true when some other cell has an empty rule list, or when every candidate option has
	 * been removed because it clashes with some non-Marker rule of another cell; it returns false
	 * as soon as any option survives. Example: options A and B against a cell with rule X, where A
	 * clashes with X and B does not, leave B and give false. With no other cells, the result is
	 * whether options was already empty.
	 */
	private boolean isConfigCompatible(Set<CellModel> cells, List<ConfigRule> options) {
		boolean b = breakFlag != 0;
		List<ConfigRule>[] otherIds = new List[cells.size()];
		int count = 0;
		for (CellModel cellCand : cells) {
			otherIds[count++] = cellCand.getOptions();
			if (b)
				break;
		}
		for (List<ConfigRule> used : otherIds) {
			if (used != null && used.isEmpty()) {
				return true;
			}
			if (b)
				break;
		}
		for (int i = 0; i < otherIds.length; i++) {
			List<ConfigRule> used = otherIds[i];
			for (ListIterator<ConfigRule> iter = options.listIterator(); iter.hasNext();) {
				ConfigRule option = iter.next();
				for (ListIterator<ConfigRule> iterUsed = used.listIterator(); iterUsed.hasNext();) {
					ConfigRule optionCombi = iterUsed.next();
					if (!(optionCombi instanceof Marker)) {
						if (!option.isCompatibleWith(optionCombi, getEditableSite())) {
							iter.remove();
							break;
						}
						if (b)
							break;
					}
					if (b)
						break;
				}
				if (b)
					break;
			}
			if (b)
				break;
		}
		if (!options.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * These bounds are static, so a change made through one model affects every instance.
	 */
	public static int getLowerBound() {
		return LOWER_ID;
	}

	public static int getUpperBound() {
		return UPPER_ID;
	}
	
	public static void setLowerBound(int bound) {
		LOWER_ID = bound;
	}

	public static void setUpperBound(int bound) {
		UPPER_ID = bound;
	}
	
	/**
	 * Writes the same field as setActive, so both setter pairs control one flag.
	 */
	public void setActiveState(boolean state) {
		this.active = state;
	}

	public boolean isActiveState() {
		return active;
	}

	public abstract boolean isUsageSharing();

	/**
	 * For a null cell a fresh view is built that no cell keeps; otherwise the cell supplies and
	 * holds its own view.
	 */
	public CellDeviceView getCellView(CellModel cell, Carrier device) {

		CellDeviceView info = null;
		if (cell == null) {
			info = new CellDeviceView(null, device, this);
		} else {
			info = cell.getUnitInfo(device, this);
		}
		return info;
	}

	public boolean isSingleSite() {
		return this.singleSite;
	}

	/**
	 * Only a cell with exactly four selected units counts.
	 */
	public boolean hasFullChannels() {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			if (cell.countSelectedUnits() == 4) {
				return true;
			}
			if (b)
				break;
		}
		return false;
	}

	public boolean hasFullChannelsOnly() {
		return hasFullChannels() && !isSingleSite();
	}

	public boolean hasWarning() {
		return hasWarning;
	}

	public boolean isPaged() {
		return isGroupMode() && needsPaging();
	}

	/**
	 * Example: 25 cells in group mode give ceil((25 - 12) / 6.0) = 3 pages after the first page;
	 * with 12 or fewer cells the result is 0.
	 */
	public int getPageCount() {
		return isPaged() ? (int) Math
				.ceil((getCellCount() - FIRST_PAGE_SIZE) / (double) PAGE_SIZE)
				: 0;
	}

	public boolean needsPaging() {
		return getCellCount() > FIRST_PAGE_SIZE;
	}

	/**
	 * A non-static inner class, so it can use the enclosing model's localize and sortDevices.
	 */
	public class CellGroup {

		public CellGroup() {
		}

		/**
		 * onCellBound and fillEntries run inside this constructor, so subclass overrides of them
		 * run before the subclass's own field initializers.
		 */
		public CellGroup(CellModel cell) {
			id = String.valueOf(cell.getCellId());
			name = cell.getDescriptionText();
			// Assigns the CellGroup's own label, which hides the model's label of the same name.
			label = cell.getSelection().getTypeName() + " "
					+ localize(cell.getSelection().getUnitKey());
			onCellBound(cell);
			fillEntries(cell);
		}

		protected void fillEntries(CellModel cell) {
			boolean b = breakFlag != 0;
			// Entries follow the carriers' sorted order, one entry per carrier, each holding the
			// carrier text and its usage for this cell.
			for (Carrier device : sortDevices(cell.getAllUnits())) {
				DetailEntry entry = new DetailEntry(device.toString(),
						device.getUsageText(cell));
				entries.add(entry);
				if (b)
					break;
			}
		}

		public void onCellBound(CellModel cell) {
		}

		/**
		 * Initialised at declaration, which runs before the constructor body, so fillEntries can
		 * append to it.
		 */
		protected List<DetailEntry> entries = new ArrayList<DetailEntry>();
		private String name;
		private String id;
		protected String label;

		public List<DetailEntry> getEntries() {
			return entries;
		}

		public void setEntries(List<DetailEntry> entries) {
			this.entries = entries;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

	}

	/**
	 * The constructor fills only value and description; label stays unset until setLabel is
	 * called.
	 */
	protected class DetailEntry {
		public DetailEntry(String value, String description) {
			this.value = value;
			this.description = description;
		}

		private String label;
		private String value;
		private String description;

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}

	/**
	 * False when there is no site; otherwise true when the site reports at least one available
	 * board.
	 */
	public boolean hasAvailableBoards() {
		return getSiteModel() == null ? false
				: !getSiteModel().getAvailableBoards().isEmpty();
	}

	/**
	 * The site model is dereferenced before hasAvailableBoards checks it for null, so a site must
	 * exist whenever the feature flag is on.
	 */
	public boolean canEditCell(CellModel cell) {

		return FeatureFlags.isOptionB() && getSiteModel().isEditable()
				&& hasAvailableBoards() && cell.allModulesAvailable();
	}

	public abstract ViewState buildStatus(boolean isInEditMode);

	public boolean isBoardSetAvailable() {
		return hasAvailableBoards();
	}
	
	
	/**
	 * True only when the active boards include at least one board with extensions and at least one
	 * without.
	 */
	public boolean hasMixedGroups() {
		boolean b = breakFlag != 0;
		if (!hasAvailableBoards()) {
			return false;
		}
		List<? extends BoardModel> boards = getActiveBoards();
		boolean hasExpanded = false;
		boolean hasStandard = false;
		for (BoardModel board : boards) {
			if (board.getExtensionCount() > 0) {
				hasExpanded = true;
				if (b)
					hasStandard = true;
			} else {
				hasStandard = true;
			}
			if (b)
				break;
		}
		return hasExpanded && hasStandard;
	}
	

	/**
	 * A board counts as unused when none of its carriers has transmit or receive assigned; the
	 * names of unused boards are joined with a table separator into one message. Example: boards A
	 * (with an assignment), B and C produce a list of B and C.
	 */
	public ViewState buildUnusedBoardSummary() {
		boolean b = breakFlag != 0;	
		List<? extends BoardModel> boards = getActiveBoards();
		boolean isUsed = false;
		StringBuffer unusedBoardList = new StringBuffer();
		
		for (BoardModel board: boards) {
			boolean usedBoard = false;
			for (Carrier module: board.getCarriers()) {
				if(module.isTxAssigned() || module.isRxAssigned()) {
					usedBoard = true;
					break;
				}
				if (b)
					break;
			}
			if (!usedBoard) {
				if (!isUsed) {
					// Despite its name, this flag records that at least one unused board was
					// found.
					isUsed = true;
				}
				if (unusedBoardList.length() != 0) {
					unusedBoardList.append(stringTable[7]);
				}
				unusedBoardList.append(board.getName());
			}
			if (b)
				break;
		}
		if (isUsed) {
			return ViewState.create(messages.getString(
					stringTable[5]), messages.getString(
							stringTable[4]), 
							ComponentTextUtil.formatMessage(
									stringTable[6], unusedBoardList.toString()), stringTable[3]);	
		}
		return ViewState.empty();
	}

	public String getDisplayText() {
		// Returns an empty string until setDisplayText has been called.
		return displayText == null ? "" : displayText;
	}

	/**
	 * The text and the quoted node id fill a format pattern from the table.
	 */
	public void setDisplayText(String text, String nodeId) {
		this.displayText = ComponentTextUtil.formatMessage(
				stringTable[33], text, ComponentTextUtil
						.quote(nodeId));
	}

	public abstract boolean validateState();

	public boolean isBoardInMode() {
		// Needs both the site model and its cabinet unit to be present.
		return getSiteModel().getCabinetUnit().isShared();
	}

	public boolean hasReadyCell() {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			if (cell != null && !cell.hasModuleLoad() && cell.isMixed()) {
				return true;
			}
			if (b)
				break;
		}
		return false;
	}

	/**
	 * Counts cells that have an assigned id and a module load; true when every cell qualifies,
	 * including an empty list, while a null entry makes it false.
	 */
	public boolean allCellsActive() {
		boolean b = breakFlag != 0;
		Set<CellModel> cells = new HashSet<CellModel>();
		for (CellModel cell : getCellModels()) {
			if (cell != null && cell.getCellId() != -1 && cell.hasModuleLoad()) {
				cells.add(cell);
			}
			if (b)
				break;
		}

		if (cells.size() == getCellModels().size()) {
			return true;
		}
		return false;
	}

	public void setSingleSite(boolean singleSite) {
		this.singleSite = singleSite;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * For each assigned carrier: with sharing on and an existing unit, that unit is written back
	 * as is; otherwise the option is derived from transmit and receive use, and a carrier using
	 * neither is left unchanged. Entries for carriers no longer assigned are gathered first and
	 * removed afterwards so the key set is not changed during iteration. setChanged is called, but
	 * no notification is sent here.
	 */
	public void resolveUsageFlags() {
		boolean b = breakFlag != 0;
		for (CellModel cell : getCellModels()) {
			for (Carrier module : cell.getAllUnits()) {
				UsageOption option = null;
				if (isUsageSharing() && cell.getCommissioningUnit(module) != null) {
					cell.setCommissioningUnit(module, cell.getCommissioningUnit(module));
				} else {
					if (module.isTxUsed(cell) && module.isRxUsed(cell)) {
						option = new UsageOption(Assignment.Option.RX_AND_TX_USED);
					} else if (module.isTxUsed(cell)) {
						option = new UsageOption(Assignment.Option.TX_USED);
					} else if (module.isRxUsed(cell)) {
						option = new UsageOption(Assignment.Option.RX_USED);
					}
				}
				if (option != null) {
					cell.setCommissioningUnit(module, option);
				}
				if (b)
					break;
			}
			List<Carrier> modulesToRemove = new ArrayList<Carrier>();
			for (Carrier module : cell.getCommissioningUnits().keySet()) {
				if (!cell.getAllUnits().contains(module)) {
					modulesToRemove.add(module);
				}
				if (b)
					break;
			}
			for (Carrier module : modulesToRemove) {
				cell.getCommissioningUnits().remove(module);
				if (b)
					break;
			}
			if (b)
				break;
		}
		setChanged();
	}

	public boolean isGroupMode() {
		return groupMode;
	}

	public void setGroupMode(boolean y) {
		this.groupMode = y;
	}

	public void setHasWarning(boolean b) {
		this.hasWarning = b;

	}

	/**
	 * This initialiser follows the static block in the source, so the table is already filled when
	 * it runs.
	 */
	private static final String HDR_KEY = stringTable[17];
	private String headerText;

	/**
	 * The text and the quoted node id fill the header pattern; getHeaderText returns null until
	 * this is called.
	 */
	public void setHeaderText(String text, String nodeId) {
		this.headerText = ComponentTextUtil.formatMessage(
				HDR_KEY, text, ComponentTextUtil
						.quote(nodeId));
	}
	
	public String getHeaderText() {
		return this.headerText;
	}
	
	/**
	 * True only when an active cabinet exists, it has the special board, and it is in special
	 * mode.
	 */
	public boolean isSpecialBoard() {
		if (getActiveCabinet() == null) {
			return false;
		}
		CabinetModel siteModel = getActiveCabinet();
		return siteModel.hasSpecialBoard() && siteModel.isSpecialMode();
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * A cell with no first module accepts any carrier; otherwise the carrier's board must match
	 * that first module.
	 */
	public boolean isAssignable(Carrier module, CellModel cell) {
		if (cell.getFirstModule() == null) {
			return true;
		}
		return module.getBoard().matches(cell.getFirstModule());
		
	}

	/**
	 * Within each cell, every sorted module must have the same extension count as the first; cells
	 * without modules are skipped and different cells may differ. Example: counts 2, 2 and 0 in
	 * one cell give false.
	 */
	public boolean allBoardsSameType() {
		boolean b = breakFlag != 0;
		if (!hasAvailableBoards())
			return true;
		
		List<? extends CellModel> cells = getCellModels();
		
		if (null == cells)
			return true;
		
		for(CellModel cell: cells) {
			List<BoardModel> modules = cell.getSortedModules();
			if (null == modules || modules.isEmpty()) {
				continue;
			}
			BoardModel referenceModule = modules.get(0);
			int referenceDjCount = referenceModule.getExtensionCount();
			for (int i = 1, size = modules.size(); i < size; i++) {
				int djCount = modules.get(i).getExtensionCount();
				if (referenceDjCount != djCount) {
					return false;
				}
				if (b)
					break;
			}
			if (b)
				break;
		}		
		return true;
	}
	
	/**
	 * Keeps the sorted order of getHwDevices and drops carriers that are not usable.
	 */
	public List<Carrier> getUsableDevices() {
		boolean b = breakFlag != 0;
		List<Carrier> usableDevices = new ArrayList<Carrier>();
		for (Carrier device: getHwDevices()) {
			if (device.isUsable()) {
				usableDevices.add(device);
			}
			if (b)
				break;
		}
		return usableDevices;
	}

	/**
	 * Subclasses override this to return true when they allow bulk editing.
	 */
	public boolean supportsBulkEdit() {
		return false;
	}
	
	public abstract SpinnerModel createSpinner();

	private String secondaryText;
	
	public String getSecondaryText() {
		return secondaryText;
	}

	public void setSecondaryText(String secondaryText) {
		this.secondaryText = secondaryText;
	}
	
}
