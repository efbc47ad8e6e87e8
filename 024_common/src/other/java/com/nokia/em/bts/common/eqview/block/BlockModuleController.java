/*
 * Blocks and unblocks a module whose owner is both a Module and a ModuleRadio, working on the
 * cabinet cells whose radio lies in the owner's radio-model area. block and unblock gather cells,
 * let BlockDialogs classify the user's answer, match that answer against the strings table, then
 * either send a CellCommandTask per cell or hand over to the BlockController start and base
 * methods. The cell lists are shared state: blockCells is read later by confirmBlock and the error
 * reports, and unblockCells by showUnblockDialog, cancelUnblock, finishUnblock and the reset
 * overrides, so block or unblock must run first to fill them.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HwUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class BlockModuleController extends BlockController {
	/**
	 * Cells picked by block(); kept after the per-cell commands go out so confirmBlock can wait
	 * for all of them to reach BLOCKED, and cleared on the other block() paths.
	 */
	private List<ModuleCell> blockCells = new ArrayList<ModuleCell>();
	/**
	 * Copy of blockCells taken by confirmBlock and used by showResultDialog, which clears it once
	 * the result dialog is built.
	 */
	private List<ModuleCell> failedCells = new ArrayList<ModuleCell>();
	/**
	 * Linked cells plus cells with conflicting radios, sorted; filled by unblock() and read by the
	 * dialog, cancel, finish and reset methods.
	 */
	private List<ModuleCell> unblockCells = new ArrayList<ModuleCell>();
	/**
	 * Maps each blocked cell to the busy radios on other modules found for its secondary blocks,
	 * as computed by findConflictingRadios.
	 */
	private Map<ModuleCell, Set<ModuleRadio>> conflictingRadios = new HashMap<ModuleCell, Set<ModuleRadio>>();

	/**
	 * Assigns the inherited fields itself instead of using the two-argument base constructor, and
	 * takes the block limit from the caller.
	 */
	public BlockModuleController(ModuleComponent component, int objectcode, int blockLimit) {
		mode = objectcode;
		owner = component;
		limit = blockLimit;
		log = Logger.getLogger(getClass());
	}

	/**
	 * Passes component and code to the base constructor, then fixes the limit at 50.
	 */
	public BlockModuleController(ModuleComponent component, int objectcode) {
		super(component, objectcode);
		limit = 50;
	}

	@Override
	public void block() {
		blockCells.clear();
		blockCells = collectBlockableCells();

		String str = "";

		if (blockCells.size() > 0) {
			// The answer is matched by value against the strings table; an answer that matches
			// none of the four block entries ends the attempt below.
			str = BlockDialogs.classifyBlock(owner, blockCells);

			// Per-cell path: one command with code 1 and limit 50 per cell; blockCells is kept so
			// confirmBlock can later check that every cell reached BLOCKED.
			if (strings[4].equals(str) || strings[2].equals(str)) {
				int size = blockCells.size();
				for (int i = 0; i < size; i++) {
					ModuleCell cell = blockCells.get(i);
					new CellCommandTask(this, cell, 1, 50).execute();
					MessageLogger.log(owner.getXmlText(),
							ComponentTextUtil.formatMessage(strings[3],
									owner.getXmlText()));
				}

				owner.setBlockOngoing(true);
				refreshState();
				return;
			}

			// Whole-module path: the cell list is dropped and the base block sequence starts
			// instead.
			if (strings[1].equals(str) || strings[0].equals(str)) {
				owner.setBlockOngoing(true);
				refreshState();
				blockCells.clear();
				super.startBlock();
				return;
			}

			// Any other answer leaves no block ongoing and forgets the cells.
			owner.setBlockOngoing(false);
			refreshState();
			blockCells.clear();
		} else {
			// With no blockable cells the base block flow runs unchanged.
			super.block();
		}
	}

	@Override
	public void unblock() {
		unblockCells.clear();
		unblockCells = findLinkedCells();
		// Both lookups scan the same area cells; the per-cell path runs if either finds anything,
		// otherwise the base unblock runs.
		conflictingRadios = findConflictingRadios();
		String str = "";

		List<ModuleCell> cells = new ArrayList<ModuleCell>();

		if (unblockCells.size() > 0 || conflictingRadios.size() > 0) {
			// Classification sees linked cells and conflicts separately, before the conflicting
			// cells are merged in below.
			str = BlockDialogs.classifyUnblock(owner.getXmlText(), unblockCells,
					conflictingRadios);

			if (conflictingRadios.size() > 0) {
				for (ModuleCell cell : conflictingRadios.keySet()) {
					cells.add(cell);
				}
			}

			if (cells.size() > 0) {
				unblockCells.addAll(cells);
			}

			// Sorting relies on ModuleCell being Comparable, so the log, dialog and cancel loops
			// walk the cells in natural order.
			Collections.sort(unblockCells);

			// Per-cell path: each radio is marked UNBLOCKING and its cell's actions disabled
			// before the base unblock starts; unblockCells is kept for showUnblockDialog and
			// cancelUnblock.
			if (strings[8].equals(str) || strings[5].equals(str)) {
				for (ModuleCell cell : unblockCells) {
					cell.getRadio().setAction(Flags.Action.UNBLOCKING);
					cell.setEnabledActions(false);
					MessageLogger
							.log(owner.getXmlText(), ComponentTextUtil.formatMessage(strings[9], cell.getXmlText()));
				}

				owner.setUnblockOngoing(true);
				refreshState();
				super.startUnblock();
				return;
			}

			// Whole-module path: with the list emptied, showUnblockDialog does nothing and
			// cancelUnblock falls back to the base cancel.
			if (strings[6].equals(str) || strings[7].equals(str)) {
				owner.setUnblockOngoing(true);
				refreshState();
				unblockCells.clear();
				super.startUnblock();
				return;
			}

			// Any other answer leaves no unblock ongoing and re-enables the owner's actions.
			owner.setUnblockOngoing(false);
			owner.setEnabledActions(true);
		} else {
			super.unblock();
		}
	}

	/**
	 * Narrows findCellsForRadio to cells that can handle events and whose radio reports itself
	 * blockable.
	 */
	private List<ModuleCell> collectBlockableCells() {
		List<ModuleCell> cells = new ArrayList<ModuleCell>();
		List<ModuleCell> allCells = findCellsForRadio();
        
		for (ModuleCell cell : allCells) {
			if ((cell.canHandleEvents()) && (cell.getRadio().isBlockable())) {
				cells.add(cell);
			}
		}

		return cells;
	}

	/**
	 * Cabinet cells whose radio is in the owner's radio-model area and has a carrier supporting
	 * it; returns null, not an empty list, when the owner has no radio model, and the casts throw
	 * ClassCastException unless the owner is both a Module and a ModuleRadio.
	 */
	public List<ModuleCell> findCellsForRadio() {
		List<ModuleCell> cells = new ArrayList<ModuleCell>();
		Module module = ((Module) owner);
		ModuleRadio radio = ((ModuleRadio) owner);
		BoardModel radioModel = radio.getRadioModel();

		if (radioModel == null) {
			return null;
		}

		Set<BoardModel> models = radioModel.getObtsArea();

		for (ModuleCell cell : module.getCabinet().getCells()) {
			if ((hasMatchingDescriptor(cell, radioModel))
					&& (models.contains(cell.getRadio()))) {
				cells.add(cell);
			}
		}

		return cells;
	}

	/**
	 * Same scan as findCellsForRadio without the carrier check, so every area cell is returned
	 * whatever its state; also null when there is no radio model.
	 */
	public List<ModuleCell> findAllCellsForRadio() {
		List<ModuleCell> cells = new ArrayList<ModuleCell>();
		Module module = ((Module) owner);
		ModuleRadio radio = ((ModuleRadio) owner);
		BoardModel radioModel = radio.getRadioModel();

		if (radioModel == null) {
			return null;
		}

		Set<BoardModel> models = radioModel.getObtsArea();

		for (ModuleCell cell : module.getCabinet().getCells()) {
			if (models.contains(cell.getRadio())) {
				cells.add(cell);
			}
		}

		return cells;
	}

	/**
	 * True when some carrier found for the radio's carrier code supports the radio; an empty cell
	 * or missing model never matches, and concatenation turns a numeric code such as 12 into the
	 * key "12".
	 */
	private boolean hasMatchingDescriptor(ModuleCell cell, BoardModel radioModel) {
		if ((cell.isEmpty()) || (radioModel == null)) {
			return false;
		}

		String code = "" + cell.getRadio().getCarrierCode();

		for (Carrier carrier : radioModel.findCarriers(code)) {
			if (carrier.supports(cell.getRadio())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Like hasMatchingDescriptor, but needs a carrier whose entry for this radio is both present
	 * and active.
	 */
	private boolean hasActiveDescriptor(ModuleCell cell, BoardModel radioModel) {
		if ((cell.isEmpty()) || (radioModel == null)) {
			return false;
		}

		String code = "" + cell.getRadio().getCarrierCode();

		for (Carrier carrier : radioModel.findCarriers(code)) {
			if ((carrier.getEntry(cell.getRadio()).isPresent())
					&& (carrier.getEntry(cell.getRadio()).isActive())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Keeps area cells that pass allRadiosMatch against the owner's device id; when the owner
	 * cannot handle events, no cell is kept.
	 */
	public List<ModuleCell> findLinkedCells() {
		List<ModuleCell> allCells = findAllCellsForRadio();
		List<ModuleCell> linkedCells = new ArrayList<ModuleCell>();

		for (ModuleCell cell : allCells) {
			if ((owner.canHandleEvents())
					&& (allRadiosMatch(cell, String.valueOf(((Module) owner).getDevice().getId())))) {
				linkedCells.add(cell);
			}
		}

		return linkedCells;
	}

	/**
	 * Considers blocked, event-handling cells with no unblock running whose radio has more than
	 * one secondary block, no component id, a changed hardware model and an active carrier; such a
	 * cell maps to the busy radios found for its secondary ids, and an empty owner yields an empty
	 * map.
	 */
	public Map<ModuleCell, Set<ModuleRadio>> findConflictingRadios() {
		List<ModuleCell> allCells = findAllCellsForRadio();
		Map<ModuleCell, Set<ModuleRadio>> status = new HashMap<ModuleCell, Set<ModuleRadio>>();

		if (owner.isEmpty()) {
			return status;
		}

		for (ModuleCell cell : allCells) {
			// The owner's own device id, passed on so its radios are never reported as conflicts.
			String cpui = String.valueOf(((Module) owner).getDevice().getId());

			if ((cell.canHandleEvents())
					&& (cell.getRadio().getStatus() == Flags.Status.BLOCKED)
					&& (!cell.isUnblockOngoing())) {
				boolean missingFromDegradation = (!cell.getRadio()
						.hasComponentId())
						&& (cell.getRadio().isHwModelChanged());
				boolean activeCarrierExists = hasActiveDescriptor(cell,
						((ModuleRadio) owner).getRadioModel());

				Set<BoardModel> secondary = cell.getRadio()
						.getSecondaryBlock();

				if ((secondary.size() > 1)
						&& (missingFromDegradation)
						&& (activeCarrierExists)) {
					for (BoardModel model : secondary) {
						Set<ModuleRadio> radios = findRadiosWithId(""
								+ model.getId(), cpui);

						// Each put replaces the cell's earlier set, so the map keeps the set from
						// the last secondary model, in set iteration order, that found any radio.
						if (radios.size() != 0) {
							status.put(cell, radios);
						}
					}
				}
			}
		}

		return status;
	}

	/**
	 * Passes only if the cell can handle events, its radio is BLOCKED, no unblock is running on
	 * it, and every secondary-block id names a free module; an empty secondary set passes.
	 */
	public boolean allRadiosMatch(ModuleCell cell, String cpui) {
		if ((cell.canHandleEvents())
				&& (cell.getRadio().getStatus() == Flags.Status.BLOCKED)
				&& (!cell.isUnblockOngoing())) {
			for (BoardModel model : cell.getRadio().getSecondaryBlock()) {
				String id = "" + model.getId();

				if (!isOtherModuleFree(id, cpui)) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Returns early while any unblock cell is still BLOCKED, leaving the list for a later call;
	 * once none are, shows the result dialog and empties the list.
	 */
	public void showUnblockDialog() {
		int size = unblockCells.size();

		for (int i = 0; i < size; i++) {
			if (unblockCells.get(i).getRadio().getStatus() == Flags.Status.BLOCKED) {
				return;
			}
		}

		if (size > 0) {
			// The dialog gets its own copy because the field is emptied at once; the cast holds
			// because only ArrayLists are stored in this field.
			List<ModuleCell> cells = (List<ModuleCell>) ((ArrayList<ModuleCell>) unblockCells)
					.clone();
			unblockCells.clear();
			JDialog dialog = BlockDialogs.createUnblockDialog(
					owner.getXmlText(), cells);
			BlockDialogs.centerDialog(dialog);
			dialog.setVisible(true);
			BlockDialogs.closeDialog(dialog);
			cells.clear();
		}

		unblockCells.clear();
	}

	/**
	 * A module is busy when its device id equals id ignoring case and the device is BLOCKING or
	 * not UNBLOCKED, unless it is the active device; for id "7" and active "3", a BLOCKED device 7
	 * makes this false, while device 3 is never counted.
	 */
	private boolean isOtherModuleFree(String id, String active) {
		for (Module module : ((Module) owner).getCabinet().getModules()) {
			HwUnit device = module.getDevice();

			if (device != null) {
				String subrack = "" + device.getId();

				if ((subrack.equalsIgnoreCase(id))
						&& ((device.getAction() == Flags.Action.BLOCKING) || (device
								.getStatus() != Flags.Status.UNBLOCKED))
						&& (!subrack.equalsIgnoreCase(active))) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Applies the busy test of isOtherModuleFree to the radio models of the connected modules,
	 * collecting every busy radio instead of stopping at the first.
	 */
	private Set<ModuleRadio> findRadiosWithId(String id, String active) {
		List<ModuleRadio> modules = ((Module) owner).getCabinet()
				.getConnectedModules();
		Set<ModuleRadio> radios = new HashSet<ModuleRadio>();

		for (ModuleRadio radio : modules) {
			BoardModel model = radio.getRadioModel();

			if (model != null) {
				String cpui = "" + model.getId();

				if ((cpui.equalsIgnoreCase(id))
						&& ((model.getAction() == Flags.Action.BLOCKING) || (model
								.getStatus() != Flags.Status.UNBLOCKED))
						&& (!cpui.equalsIgnoreCase(active))) {
					radios.add(radio);
				}
			}
		}

		return radios;
	}

	/**
	 * Finishes the per-cell block once every cell in blockCells reports BLOCKED; until then each
	 * call returns without change, and the cells then move to failedCells for showResultDialog.
	 */
	public void confirmBlock() {
		int size = blockCells.size();

		for (int i = 0; i < size; i++) {
			if (blockCells.get(i).getRadio().getStatus() != Flags.Status.BLOCKED) {
				return;
			}
		}

		if (size > 0) {
			failedCells = (List<ModuleCell>) ((ArrayList<ModuleCell>) blockCells)
					.clone();
			blockCells.clear();
			startBlock();
			MessageLogger.clear(owner.getXmlText());
		}
	}

	@Override
	protected void showResultDialog() {
		// Cells copied by confirmBlock get their own result dialog and are cleared before it
		// shows; otherwise the base result dialog is used.
		if (failedCells.size() > 0) {
			owner.setBlockOngoing(false);
			owner.setEnabledActions(true);
			JDialog dialog = BlockDialogs.createBlockResultDialog(
					owner.getXmlText(), failedCells);
			failedCells.clear();
			showDialog(dialog);
		} else {
			super.showResultDialog();
		}
	}

	@Override
	protected void cancelUnblock() {
		// With no cells from the per-cell unblock path the base cancel runs; otherwise each cell
		// gets a command with code 2 and limit 50.
		int size = unblockCells.size();

		if (size == 0) {
			super.cancelUnblock();
		} else {
			owner.setUnblockOngoing(false);
			owner.setEnabledActions(true);

			for (int i = 0; i < size; i++) {
				ModuleCell cell = unblockCells.get(i);
				new CellCommandTask(this, cell, 2, 50).execute();
			}

			MessageLogger.clear(owner.getXmlText());
		}
	}

	/**
	 * Acts only while blockCells is non-empty; objectCode is not read.
	 */
	public void reportBlockError(int objectCode, String grandParent) {
		if (blockCells.size() != 0) {
			MessageLogger.clear(owner.getXmlText());
			blockCells.clear();
			failedCells.clear();
			BlockDialogs.showErrorMessage(owner.getXmlText(), grandParent);
			owner.setBlockOngoing(false);
			owner.setEnabledActions(true);
		}
	}

	/**
	 * Same steps and the same blockCells check as reportBlockError.
	 */
	public void reportUnblockError(int objectCode, String grandParent) {
		if (blockCells.size() != 0) {
			MessageLogger.clear(owner.getXmlText());
			blockCells.clear();
			failedCells.clear();
			BlockDialogs.showErrorMessage(owner.getXmlText(), grandParent);
			owner.setBlockOngoing(false);
			owner.setEnabledActions(true);
		}
	}

	/**
	 * Re-enables actions on every unblock cell and on the owner; the list itself is left in place.
	 */
	public void finishUnblock(int objectCode) {
		for (BaseComponent cell : unblockCells) {
			cell.setEnabledActions(true);
		}

		owner.setUnblockOngoing(false);
		owner.setEnabledActions(true);
	}

	@Override
	protected void resetUnblockState(int objectcode) {
		MessageLogger.clear(owner.getXmlText());

		for (BaseComponent cell : unblockCells) {
			cell.setUnblockOngoing(false);
			cell.setEnabledActions(true);
		}

		super.resetUnblockState(objectcode);
	}

	@Override
	protected void resetBlockState(int objectCode) {
		MessageLogger.clear(owner.getXmlText());

		for (ModuleCell cell : unblockCells) {
			cell.setUnblockOngoing(false);
			cell.setEnabledActions(true);
		}

		super.resetBlockState(objectCode);
	}
	/**
	 * Ten entries set once by the static block: 0, 1, 2 and 4 are block answers, 3 and 9 message
	 * formats, 5 to 8 unblock answers.
	 */
	private static final String[] strings = new String[10];

	// Decodes the obfuscated string table at class load.
	static {
		int index = 0;
		String text = "";
		int state = -1;
		// Each pass transforms text and stores it in strings[index]; state starts at -1, so the
		// default case fills slot 0, cases 0 to 7 fill slots 1 to 8, and case 8 fills slot 9 and
		// leaves the loop.
		decoding: while (true) {
			int current = state;

			char[] chars = text.toCharArray();
			int i = 0;

			do {
				char key;
                
				// Each char is XORed with one of five fixed keys chosen by its position modulo 5,
				// so positions 0, 5 and 10 share a key.
				switch (i % 5) {
				case 0:
					key = '?';
					break;
				case 1:
					key = '1';
					break;
				case 2:
					key = ',';
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 'b';
				}

				chars[i] = ((char) (chars[i] ^ key));

				i++;
			} while (i < chars.length);

			// Interning makes the stored entries canonical instances, though block and unblock
			// still compare them with equals.
			text = new String(chars).intern();
			switch (current) {
			case 0:
				strings[index] = text;
				index = 2;
				text = "";
				state = 1;
				break;
			case 1:
				strings[index] = text;
				index = 3;
				text = "";
				state = 2;
				break;
			case 2:
				strings[index] = text;
				index = 4;
				text = "";
				state = 3;
				break;
			case 3:
				strings[index] = text;
				index = 5;
				text = "";
				state = 4;
				break;
			case 4:
				strings[index] = text;
				index = 6;
				text = "";
				state = 5;
				break;
			case 5:
				strings[index] = text;
				index = 7;
				text = "";
				state = 6;
				break;
			case 6:
				strings[index] = text;
				index = 8;
				text = "";
				state = 7;
				break;
			case 7:
				strings[index] = text;
				index = 9;
				text = "";
				state = 8;
				break;
			case 8:
				strings[index] = text;
				break decoding;
			default:
				strings[index] = text;
				index = 1;
				text = "";
				state = 0;
			}
		}
	}

}
