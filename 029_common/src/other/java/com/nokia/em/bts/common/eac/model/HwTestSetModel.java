/*
 * HwTestSetModel keeps one test entry per extended slot state of the cabinet, stored in the
 * inherited items list, and answers queries about those entries for the hardware test views.
 * loadTests fetches the cabinet model from the runtime's BTSHwModelService, registers this model
 * as its listener at most once, clears the items and rebuilds them. Each entry gets a unit name,
 * the entries are sorted with LoopGuard.ORDER, and they are then added in that order. The query
 * and apply methods all scan the fresh list from getTests. parsePositions fills positions and
 * counts, which matchesOutput pairs by index.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.ExtendedSlotState;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ItemListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class HwTestSetModel extends ItemListModel {

	/**
	 * matchesOutput looks up a count in counts at the index that a position has in this list.
	 */
	private List<Integer> positions = new LinkedList<Integer>();

	private List<Integer> counts = new LinkedList<Integer>();

	private Logger logger = Logger.getLogger(getClass());

	/**
	 * An entry is added only when containsItem does not already report it. Any exception is logged
	 * and not passed to the caller.
	 */
	public void refreshTest(LoopGuard test) {
		try {
			if (!containsItem(test)) {
				addItem(test);
			}
		} catch (Exception e) {
			logger.fatal(strings[0], e);
		}
	}

	private void buildTests(List<ExtendedSlotState> slotStates) {
		
		// All entries are built and sorted before any is added, so the items list follows
		// LoopGuard.ORDER once loadTests has cleared it.
		List<LoopGuard> tests = new ArrayList<LoopGuard>();
		
		for (ExtendedSlotState state : slotStates) {
			// The entry takes its data from the slot state, and its unit name is then looked up by
			// unit id.
			LoopGuard test = new ItemNode(state);
			test.setUnitName(getUnitName(test.getUnitId()));
			tests.add(test);
		}
		
		Collections.sort(tests, LoopGuard.ORDER);
		
		for (LoopGuard test : tests) {
			refreshTest(test);
		}
	}

	/**
	 * Holds the log message texts set up by the static block; refreshTest logs strings[0] and
	 * loadTests logs strings[1].
	 */
	private static final String[] strings;

	public void reload() {
		loadTests();
	}

	public void applyAction(ItemNode test, HwManagementScenario.Action action) {
		// The entry's own action handler carries out the action.
		test.getActionHandler().apply(action);
	}

	// Returns the number of tested items of the given type and, of those, the number found faulty.
	public int[] countTests(HwManagementScenario.Direction type) {
		// r[0] counts the tested entries of the direction and r[1] counts the faulty ones among
		// them. For example, OUTPUT entries that are NOT_TESTED, FAULTY and OK give {2, 1}.
		int[] r = new int[] { 0, 0 };
		for (ItemNode testNode : getTests()) {
			if (testNode.getIoType() == type && testNode.getTestStatus() != ItemNode.TestStatus.NOT_TESTED) {
				r[0]++;
				if (testNode.getTestStatus() == ItemNode.TestStatus.FAULTY) {
					r[1]++;
				}
			}
		}
		return r;
	}

	public void loadTests() {
		try {
			CabinetModel cabinetModel = ((BTSHwModelService) PoseidonRuntime.getInstance()
					.getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
			// The listener check keeps repeated reloads from registering this model more than
			// once.
			if (!cabinetModel.hasListener(this)) {
				cabinetModel.addListener(this);
			}
			List<ExtendedSlotState> slotStates = cabinetModel.getExtendedSlotStates();
			// The list is cleared before rebuilding, so refreshTest's containsItem check sees only
			// the new entries.
			items.clear();
			if (slotStates != null && !slotStates.isEmpty()) {
				buildTests(slotStates);
			} else {
				// With no slot states nothing is added, so modelUpdated is called to tell
				// listeners about the now empty list.
				modelUpdated(this);
			}
		} catch (Exception e) {
			// The list may already be cleared when a later step fails here.
			logger.error(strings[1], e);
		}
	}

	public LoopGuard getTest(int index) {
		return (LoopGuard) items.get(index);
	}

	public List<ItemNode> getTests() {
		// Returns a new list, so callers can iterate it or change it without touching items,
		// though the entries themselves are shared.
		List<ItemNode> tests = new ArrayList<ItemNode>();
		for (Object t : items) {
			tests.add((ItemNode) t);
		}
		return tests;
	}

	public void resetTests() {
		for (ItemNode test : getTests()) {
			test.reset();
		}
		// A single change event is fired after every entry has been reset.
		fireItemsChanged(this);
	}

	public List<ItemNode> getTestsOf(HwManagementScenario.Direction type) {
		List<ItemNode> tests = new ArrayList<ItemNode>();
		for (ItemNode test : getTests()) {
			if (test.getIoType() == type) {
				tests.add(test);
			}
		}
		return tests;
	}

	public List<ItemNode> getPresentTests(HwManagementScenario.Direction type) {
		List<ItemNode> tests = new ArrayList<ItemNode>();
		for (ItemNode test : getTests()) {
			if (test.getIoType() == type) {
				HwUnit unit = getUnit(test.getUnitId());
				// An entry counts as present only if its unit is found and is a HwUnit2 or
				// HardwareUnit; a null unit fails both instanceof checks.
				if (unit instanceof HwUnit2 || unit instanceof HardwareUnit) {
					tests.add(test);
				}
			}
		}
		return tests;
	}

	/**
	 * A null type means all directions; this applies to each has- method and to applyStates. Only
	 * isModified is checked here, not the test status.
	 */
	public boolean hasFaultyTests(HwManagementScenario.Direction type) {
		List<ItemNode> tests = type == null ? getTests() : getTestsOf(type);
		for (ItemNode test : tests) {
			if (test.isModified()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasTestsInProgress(HwManagementScenario.Direction type) {
		List<ItemNode> tests = type == null ? getTests() : getTestsOf(type);
		for (ItemNode test : tests) {
			if (test.getStatus() == ExtendedSlotState.Status.IN_PROGRESS) {
				return true;
			}
		}
		return false;
	}

	public boolean hasPassedTests(HwManagementScenario.Direction type) {
		List<ItemNode> tests = type == null ? getTests() : getTestsOf(type);
		for (ItemNode test : tests) {
			if (test.getStatus() == ExtendedSlotState.Status.OK) {
				return true;
			}
		}
		return false;
	}

	public void applyStates(HwManagementScenario.Direction type) {
		List<ItemNode> tests = type == null ? getTests() : getTestsOf(type);
		for (ItemNode test : tests) {
			// Unmodified entries are skipped. OUTPUT entries send their stored action, and INPUT
			// entries send ON_ENABLE when selected and OFF_DISABLE when not.
			if (test.isModified()) {
				if (test.getIoType() == HwManagementScenario.Direction.OUTPUT) {
					applyAction(test, test.getAction());
				}
				if (test.getIoType() == HwManagementScenario.Direction.INPUT) {
					applyAction(test, test.isSelected() ? HwManagementScenario.Action.ON_ENABLE
							: HwManagementScenario.Action.OFF_DISABLE);
				}
			}
		}
	}

	public ItemNode findInProgressTest() {
		// Returns the first IN_PROGRESS entry in list order, or null if there is none.
		for (ItemNode test : getTests()) {
			if (test.getStatus().equals(ExtendedSlotState.Status.IN_PROGRESS)) {
				return test;
			}
		}
		return null;
	}

	public List<Integer> getPositions() {
		// Returns the live list, which parsePositions changes in place.
		return positions;
	}

	public List<Integer> getCounts() {
		return counts;
	}

	public static String getUnitName(int unitId) {
		HwUnit unit = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
				.getCabinetModel(CabinetModel.class).findUnit(unitId);
		// When no unit has this id, an empty name is returned.
		if (unit == null) {
			return "";
		} else {
			return unit.getName();
		}
	}

	public HwUnit getUnit(int unitId) {
		// Returns null when no unit has this id.
		return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
				.getCabinetModel(CabinetModel.class).findUnit(unitId);
	}

	// Checks whether an output test carries the count mapped to this test's position.
	public boolean matchesOutput(ItemNode testNode) {
		HwUnit unit = getUnit(testNode.getUnitId());
		// Only HwUnit2 units are matched. For example, with positions [5,6,7] and counts [1,2,3],
		// an entry with id 6 maps to count 2 and matches if some OUTPUT entry has id 2.
		if (unit instanceof HwUnit2) {
			int position = testNode.getId();
			if (getPositions().contains(position)) {
				int currentCount = getCounts().get(getPositions().indexOf(position));
				for (ItemNode test : getTestsOf(HwManagementScenario.Direction.OUTPUT)) {
					if (test.getId() == currentCount) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public String getCabinetName() {
		CabinetModel cab = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
				.getCabinetModel(CabinetModel.class);
		// Without a cabinet unit the name is empty.
		if (cab.getCabinetUnit() != null) {
			return cab.getCabinetUnit().getDisplayName();
		}
		return "";
	}

	// Reads the count and the first position from the content and records the
	// covered positions and the counts 1..count.
	public void parsePositions(String content) {
		String[] parts;
		int count = 0, start = 0, end = 0;
		if (content.length() > 0) {
			parts = content.split("");
			count = Integer.parseInt(parts[0]);
			start = Integer.parseInt(parts[1]);
			end = start + count - 1;
		}
		// Nothing is recorded when the content is empty or when count or start parses as zero. For
		// example, count 3 and start 5 add positions 5 to 7 and counts 1 to 3, and any value
		// already present is skipped.
		if (count != 0 && start != 0 && end != 0) {
			for (int i = start; i <= end; i++) {
				if (!positions.contains(i)) {
					positions.add(i);
				}
			}
			for (int i = 1; i <= count; i++) {
				if (!counts.contains(i)) {
					counts.add(i);
				}
			}
		}
	}

	static {
		// Decodes the message strings; each character is XOR-ed with a five-step mask.
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 76;
					break;
				default:
					mask = 112;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
				i++;
			} while (i < chars.length);
			// The interned result is stored at the same index it had in the input.
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
}
