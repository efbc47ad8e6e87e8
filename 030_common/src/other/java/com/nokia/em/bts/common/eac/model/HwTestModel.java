/*
 * Holds the hardware test items of the cabinet model as this model's elements and answers queries
 * over them by direction, test result and progress state. reload registers this model as a cabinet
 * listener once, clears the elements, wraps each unused item option in an EacItem named after the
 * cabinet unit at its position, sorts them and adds each one not already present. The query
 * methods build a fresh EacItem list from the elements on each call, and a null direction means
 * every item. parseRange fills the paired ids and indexes lists that isLinkedOutput reads to tell
 * whether an input is tied to an output item.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.eac.model.EacItem.TestResultStatus;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.UnusedItemOption;
import com.nokia.em.bts.common.hwmodel.UnusedItemOption.ProgressState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement.ActionType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement.Direction;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class HwTestModel extends com.nokia.em.poseidon.frameworks.model.BaseModel {

	private Logger logger = Logger.getLogger(getClass());
	/**
	 * Paired with indexes by position: the index stored at a given position belongs to the id
	 * stored at the same position.
	 */
	private List<Integer> ids = new LinkedList<Integer>();
	private List<Integer> indexes = new LinkedList<Integer>();

	private static final String[] STRINGS = { decode(""), decode("") };

	// Restores an encoded string constant of this class.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
			case 0:
				mask = 6;
				break;
			case 1:
				mask = 121;
				break;
			case 2:
				mask = 103;
				break;
			case 3:
				mask = 5;
				break;
			default:
				mask = 21;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	public HwTestModel() {
	}

	public static String getNameAt(int aUnusedPositionInCab) {
		// Looks up the cabinet model through the runtime service on each call and returns an empty
		// name when no unit sits at that position.
		BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class);
		CabinetModel cabModel = hwModelService
				.getCabinetModel(CabinetModel.class);
		HardwareUnit hwUnit = cabModel.getUnit(aUnusedPositionInCab);
		return hwUnit == null ? "" : hwUnit.getName();
	}

	public void refresh(Limit item) {
		try {
			// The cast and the add run inside the try block, so an item that is not a ModelEvent
			// is logged at fatal level and skipped, and later items still load.
			ModelEvent m_item = (ModelEvent) item;

			if (!contains(m_item)) {
				add(m_item);
			}
		} catch (Exception e) {
			logger.fatal(STRINGS[1], e);
		}
	}

	private void loadItems(List<UnusedItemOption> data) {

		List<Limit> items = new ArrayList<Limit>();
		for (UnusedItemOption hwDataObj : data) {
			Limit item = new EacItem(hwDataObj);
			item.setUnitName(getNameAt(item.getPosition()));
			items.add(item);
		}
		// Sorting before the adds fixes the element order, and so the row order of tables built
		// from getItems.
		Collections.sort(items, Limit.COMPARATOR);
		for (Limit m_item : items)
			refresh(m_item);
	}

	public void applyState(EacItem item, ActionType state) {
		item.getHandler().handle(state);
	}

	/**
	 * Counts only tested items of one direction; for example, OUTPUT items with OK, FAULTY and
	 * NOT_TESTED results give {2, 1}: tested, then faulty.
	 */
	public int[] countByType(Direction direction) {
		int count = 0, faulty = 0;
		for (EacItem item : getItems()) {
			if (item.getDirection() == direction
					&& item.getTestResult() != TestResultStatus.NOT_TESTED) {
				count++;
				if (item.getTestResult() == TestResultStatus.FAULTY) {
					faulty++;
				}
			}
		}
		return new int[] { count, faulty };
	}

	public void reload() {
		try {
			BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance()
					.getService(BTSHwModelService.class);
			CabinetModel cabModel = hwModelService
					.getCabinetModel(CabinetModel.class);
			// Checking first keeps repeated reloads from registering this model with the cabinet
			// more than once.
			if (!cabModel.hasListener(this))
				cabModel.addListener(this);
			List<UnusedItemOption> hwUnits = cabModel.getUnusedItemOptions();
			elements.clear();
			// The empty case reports the update itself, because no items reach refresh on this
			// path.
			if (hwUnits == null || hwUnits.isEmpty()) {
				modelUpdated(this);
				return;
			}
			loadItems(hwUnits);
		} catch (Exception e) {
			logger.error(STRINGS[0], e);
		}
	}

	public Limit getItem(int at) {
		return (Limit) elements.get(at);
	}

	public List<EacItem> getItems() {
		List<EacItem> list = new ArrayList<EacItem>();
		// Each element is cast to EacItem, so an element of another type throws
		// ClassCastException.
		for (ModelEvent item : (List<ModelEvent>) (List) elements)
			list.add((EacItem) item);
		return list;
	}

	public void resetAll() {
		for (EacItem item : getItems()) {
			item.reset();
		}
		notifyReset(this);
	}

	public List<EacItem> getItemsByType(Direction direction) {
		List<EacItem> items = new ArrayList<EacItem>();
		for (EacItem item : getItems()) {
			if (item.getDirection() == direction) {
				items.add(item);
			}
		}
		return items;
	}

	public List<EacItem> getItemsWithCards(Direction direction) {
		List<EacItem> result = new ArrayList<EacItem>();
		for (EacItem item : getItems()) {
			if (item.getDirection() == direction) {
				HardwareUnit unit = getModel(item.getPosition());
				if (unit instanceof CabinetUnit) {
					result.add(item);
				} else if (unit instanceof HwCell) {
					result.add(item);
				}
			}
		}
		return result;
	}

	public boolean anyEnabled(Direction direction) {
		// A null direction widens the check to all items; anyInProgress and anyOk below use the
		// same rule.
		List<EacItem> items = direction != null ? getItemsByType(direction)
				: getItems();
		for (EacItem item : items)
			if (item.isEnabled())
				return true;
		return false;
	}

	public boolean anyInProgress(Direction direction) {
		List<EacItem> items = direction != null ? getItemsByType(direction)
				: getItems();
		for (EacItem item : items)
			if (item.getState() == ProgressState.IN_PROGRESS)
				return true;
		return false;
	}

	public boolean anyOk(Direction direction) {
		List<EacItem> items = direction != null ? getItemsByType(direction)
				: getItems();
		for (EacItem item : items)
			if (item.getState() == ProgressState.OK)
				return true;
		return false;
	}

	public void applyStates(Direction direction) {
		List<EacItem> items = direction != null ? getItemsByType(direction)
				: getItems();
		for (EacItem item : items) {
			// Disabled items are skipped; an output item sends its stored action, while an input
			// item sends an action derived from its active flag.
			if (item.isEnabled()) {
				if (item.getDirection() == Direction.OUTPUT) {
					applyState(item, item.getAction());
				}
				if (item.getDirection() == Direction.INPUT) {
					applyState(item,
							item.isActive() ? ActionType.ON_ENABLE
									: ActionType.OFF_DISABLE);
				}
			}
		}
	}

	public EacItem getInProgressItem() {
		for (EacItem item : getItems()) {
			// Returns the first item in element order whose state is IN_PROGRESS, or null; each
			// item's state must not be null here.
			if (item.getState().equals(ProgressState.IN_PROGRESS)) {
				return item;
			}
		}
		return null;
	}

	public void refreshAll() {
		reload();
	}

	public List<Integer> getIds() {
		return ids;
	}

	public List<Integer> getIndexes() {
		return indexes;
	}

	public HardwareUnit getModel(int index) {
		BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class);
		CabinetModel cabModel = hwModelService
				.getCabinetModel(CabinetModel.class);

		return cabModel.getUnit(index);
	}

	public boolean isLinkedOutput(EacItem m_item) {
		// Only items whose position holds a CabinetUnit can be linked.
		if (getModel(m_item.getPosition()) instanceof CabinetUnit) {
			int id = m_item.getId();
			if (getIds().contains(id)) {
				// For example, after parseRange fills empty lists with ids [10, 11, 12] and
				// indexes [1, 2, 3], id 11 gives key 2, so the item is linked when an output item
				// has id 2.
				int key = getIndexes().get(getIds().indexOf(id));
				Iterator<EacItem> outputs = getItemsByType(Direction.OUTPUT).iterator();
				while (outputs.hasNext()) {
					if (outputs.next().getId() == key)
						return true;
				}
			}
		}
		return false;
	}

	public String getCabinetName() {
		BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class);
		CabinetModel cabModel = hwModelService
				.getCabinetModel(CabinetModel.class);

		// Returns an empty name when the cabinet model has no cabinet unit.
		return cabModel.getCabinetUnit() != null ? cabModel.getCabinetUnit().getDisplayName() : "";
	}

	public void parseRange(String range) {
		int from = 0, to = 0, length = 0;

		if (range.length() > 0) {
			String[] arr = range.split("");
			// The first piece is the length and the second the first id, so length 3 and start 10
			// give to = 12; a non-numeric piece throws NumberFormatException to the caller.
			length = Integer.parseInt(arr[0]);
			from = Integer.parseInt(arr[1]);
			to = from + length - 1;
		}

		// A zero length or zero start, or an empty range, adds nothing; ids gets the start through
		// end values and indexes gets 1 through length, each value skipping any duplicate.
		if (length != 0 && from != 0 && to != 0) {
			for (int j = from; j <= to; j++) {
				if (!ids.contains(j)) {
					ids.add(j);
				}
			}

			for (int k = 1; k <= length; k++) {
				if (!indexes.contains(k)) {
					indexes.add(k);
				}
			}
		}

	}

}
