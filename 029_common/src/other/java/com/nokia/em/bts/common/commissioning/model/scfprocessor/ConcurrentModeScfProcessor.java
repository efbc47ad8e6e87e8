/*
 * Converts between a configuration document and a concurrent-mode settings model, in both
 * directions. readFromScf copies the mode flag and selections from the BTS settings. When
 * concurrent mode is on, it finds up to two mode entries among the document's parameters, binds
 * them to the model's cells and labels, and rebuilds the selections from the document's groups.
 * writeToScf runs the reverse path: it picks or creates entries, rewrites each group's cell pair,
 * copies cells and labels back into the entries, and enables every parameter. The orderInverted
 * field is set while reading and changes the type codes used when writing, so a read before a
 * write on the same instance affects the output.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeOption;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.scf.ScfDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.Parameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlVersion;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBtsSettings;
import com.nokia.em.bts.common.commissioning.scf.raml.Group;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.CellUnit;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConcurrentModeScfProcessor implements ScfProcessor {
	
	/**
	 * Set to true by loadDualEntries when both entry ids are positive and the first-kind id is
	 * larger. Nothing in this class sets it back to false, so it stays true for later calls on the
	 * same instance.
	 */
	private boolean orderInverted = false;
	
	@Override
	public void readFromScf(ScfDocument config, SettingsModel a_model) {
		// The casts throw ClassCastException if the document or model is of another type.
		Configuration mode_config = (Configuration) config;
		RamlBtsSettings mode = mode_config.getBtsSettings();
		ConcurrentModeSettingsModel model = (ConcurrentModeSettingsModel) a_model;
		
		// Without BTS settings the model keeps its earlier concurrent flag and selections, and the
		// check below uses that earlier flag.
		if (mode != null) {
			model.setConcurrentMode(mode.isConcurrentMode());
			model.setSelections(mode.getSelections());
		}
		
		if (model.isConcurrentMode()) {
			loadSettings(mode_config, model);
		}
		
		// The hook runs before the configuration is stored in the model.
		onModelLoaded(model);
		
		model.setConfig(mode_config);
	}

	protected void onModelLoaded(ConcurrentModeSettingsModel model) {
	}

	/**
	 * collectEntries returns zero, one or two entries, and its size picks the handler: only one of
	 * loadSingleEntry or loadDualEntries acts, and with zero entries neither does. applyPrimary
	 * runs in every case.
	 */
	protected void loadSettings(Configuration mode_config, ConcurrentModeSettingsModel model) {
		List<Parameter> list_params = collectEntries(mode_config);
		applyPrimary(mode_config, model);
		loadSingleEntry(mode_config, model, list_params);
		loadDualEntries(mode_config, model, list_params);
	}

	private void loadSingleEntry(Configuration mode_config, ConcurrentModeSettingsModel model, List<Parameter> list_params) {
		if (list_params.size() == 1) {
			// 1 entry
			Parameter first = list_params.get(0);
			String typeName = first.getTypeName();
			model.modeContains(first.getContainedMode());
			// An entry of this type takes the primary slot: base cell, labels one and two, primary
			// cell and second value. Any alternate cell is released after applyTypeName runs.
			if (stringTable[6].equals(typeName)) {
				applyTypeName(model, typeName);
				CellUnit alternateCell = model.getAlternateCell();
				if (alternateCell != null) {
					model.releaseCell(alternateCell);
				}
				applyFlags(model, first);
				first.setCell(model.getPrimaryCell());
				model.setSecondValue(first.getValue());
			} else if (stringTable[5].equals(typeName) || stringTable[4].equals(typeName)) {
				applyEntry(model, first);
			}
			model.setMode(typeName);
			// Wrapping the options in a HashSet drops duplicates, as judged by
			// ConcurrentModeOption equality.
			model.setSelections(new HashSet(buildRelations(mode_config, list_params, model)));
		}
	}

	/**
	 * Each entry is handled by its type. If both entries are of the same kind, the later one
	 * overwrites the earlier one's slot.
	 */
	private void loadDualEntries(Configuration mode_config, ConcurrentModeSettingsModel model, List<Parameter> list_params) {
		if (list_params.size() == 2) {
			int offsetA = 0;
			int offsetB = 0;
			String secondVariant = null;
			for (Parameter p : list_params) {
				String typeName = p.getTypeName();
				if (stringTable[12].equals(typeName)) {
					model.modeContains(p.getContainedMode());
					// Integer.parseInt throws NumberFormatException for an id that is not numeric.
					offsetA = Integer.parseInt(p.getId());
					applyTypeName(model, typeName);
					applyFlags(model, p);
					p.setCell(model.getPrimaryCell());
					model.setSecondValue(p.getValue());
				} else if (stringTable[16].equals(typeName)
						|| stringTable[15].equals(typeName)) {
					secondVariant = typeName;
					offsetB = Integer.parseInt(p.getId());
					applyName(model, typeName);
					applyFlagsAlt(model, p);
					p.setCell(model.getSecondaryCell());
					model.setThirdValue(p.getValue());
				}
			}
			// The stringTable[13] mode needs both the dual-variant flag and a second entry of type
			// stringTable[11]. In every other case, including when no second-kind entry was seen
			// and secondVariant stays null, stringTable[14] is used.
			if (ConnInfo.isDualVariantEnabled() && stringTable[11].equals(secondVariant)) {
				model.setMode(stringTable[13]);
			} else {
				model.setMode(stringTable[14]);
			}
			// Example: with ids 5 and 3 the order is inverted. With ids 3 and 5, or when either
			// offset stays 0 because its kind was absent, the field is left unchanged.
			if (offsetA > 0 && offsetB > 0 && offsetA > offsetB) {
				orderInverted = true;
			}
			// The network flag is only ever set here, never cleared. Both cells must exist and the
			// model must report support.
			if (model.getPrimaryCell() != null
					&& model.getSecondaryCell() != null
					&& model.isConcurrentSupported()) {
				model.setNetworkSelected(true);
			}
			model
					.setSelections(new HashSet(buildRelations(mode_config,
							list_params, model)));
		}
	}

	/**
	 * Binds a single entry to the secondary slot: the alternate cell comes from applyName, the
	 * base cell is released, then labels three and four, the secondary cell and the third value
	 * are set.
	 */
	protected void applyEntry(ConcurrentModeSettingsModel model, Parameter first) {
		applyName(model, first.getTypeName());
		CellUnit baseCell = model.getBaseCell();
		if (baseCell != null) {
			model.releaseCell(baseCell);
		}
		applyFlagsAlt(model, first);
		first.setCell(model.getSecondaryCell());
		model.setThirdValue(first.getValue());
	}

	/**
	 * Only groups with hardware and exactly two cells count, and all of them are recorded in
	 * assignments. An option is made only when one cell's entry index matches an entry id and the
	 * other's does not. Example: entries with ids "2" and "3" and a group with cell indices 2 and
	 * 7 give an option for cell 7's reference, carrying entry 2's type. The assignments map on the
	 * model is replaced on each call.
	 */
	protected Collection<? extends ConcurrentModeOption> buildRelations(
			Configuration mode_config, List<Parameter> list_params,
			ConcurrentModeSettingsModel model) {
		List<com.nokia.em.bts.common.commissioning.scf.raml.Group> list_groups = mode_config.getGroups();
		Map<String, Parameter> hwids = indexById(list_params);
		List<ConcurrentModeOption> selectors = new ArrayList<ConcurrentModeOption>();
		Map<HardwareUnit, List<RamlVersion>> assignments = new HashMap<HardwareUnit, List<RamlVersion>>();
		for (com.nokia.em.bts.common.commissioning.scf.raml.Group g : list_groups) {
			List<RamlVersion> cell_list = g.getCells();
			if (g.getHardware() == null || cell_list.size() != 2) {
				continue;
			}
			assignments.put((HardwareUnit) g.getHardware(), cell_list);
			Parameter online = null;
			RamlVersion offlineCell = null;
			for (RamlVersion cell : cell_list) {
				// Entry indices are converted to strings to match the string keys from indexById.
				// If both cells match, online holds the later one.
				if (hwids.get(String.valueOf(cell.getEntryIndex())) == null) {
					offlineCell = cell;
				} else {
					online = (Parameter) hwids.get(String.valueOf(cell.getEntryIndex()));
				}
			}
			if (online != null && offlineCell != null) {
				ConcurrentModeOption option = new ConcurrentModeOption(
						String.valueOf(offlineCell.getReference()), true);
				option.setTypeName(online.getTypeName());
				selectors.add(option);
			}
		}
		model.setAssignments(assignments);
		return selectors;
	}

	/**
	 * When two parameters share an id, the later one wins.
	 */
	protected Map<String, Parameter> indexById(List<Parameter> list_params) {
		Map<String, Parameter> hwids = new HashMap<String, Parameter>();
		for (Parameter p : list_params) {
			hwids.put(p.getId(), p);
		}
		return hwids;
	}

	public boolean isOrderInverted() {
		return orderInverted;
	}

	/**
	 * Stores the value of the parameter with id 1 as the first value. Nothing changes when there
	 * is none.
	 */
	protected void applyPrimary(Configuration mode_config,
			ConcurrentModeSettingsModel model) {
		Parameter first = findFirstEntry(mode_config);
		if (first != null) {
			model.setFirstValue(first.getValue());
		}
	}

	/**
	 * Reuses the alternate cell when its mode name is null or equals mapMode(name). Otherwise the
	 * cell is released and replaced by a fresh one made for this name.
	 */
	private void applyName(ConcurrentModeSettingsModel model, String name) {
		CellUnit unit = model.getAlternateCell();
		if (unit == null) {
			unit = model.createConfig(name);
			model.setAlternateCell(unit);
			return;
		}
		if (unit.getModeName() != null
				&& !unit.getModeName().equals(model.mapMode(name))) {
			model.releaseCell(unit);
			unit = model.createConfig(name);
			model.setAlternateCell(unit);
			return;
		}
		model.setAlternateCell(unit);
	}

	/**
	 * An existing base cell is kept. When there is none, a new cell is created for the name and
	 * stored as the alternate cell.
	 */
	private void applyTypeName(ConcurrentModeSettingsModel model, String name) {
		CellUnit unit = model.getBaseCell();
		if (unit == null) {
			unit = model.createConfig(name);
			model.setAlternateCell(unit);
			return;
		}
		model.setBaseCell(unit);
	}

	/**
	 * Only non-null labels overwrite, so a missing label keeps the model's current value.
	 * applyFlagsAlt does the same for the third and fourth labels.
	 */
	private void applyFlags(ConcurrentModeSettingsModel model, Parameter first) {
		if (first.getFirstLabel() != null) {
			model.setPrimaryLabel(first.getFirstLabel());
		}
		if (first.getSecondLabel() != null) {
			model.setSecondaryLabel(first.getSecondLabel());
		}
	}

	private void applyFlagsAlt(ConcurrentModeSettingsModel model, Parameter first) {
		if (first.getFirstLabel() != null) {
			model.setTertiaryLabel(first.getFirstLabel());
		}
		if (first.getSecondLabel() != null) {
			model.setQuaternaryLabel(first.getSecondLabel());
		}
	}

	@Override
	public void writeToScf(ScfDocument config, SettingsModel a_model) {
		Configuration mode_config = (Configuration) config;
		RamlBtsSettings mode = mode_config.getBtsSettings();
		ConcurrentModeSettingsModel model = (ConcurrentModeSettingsModel) a_model;
		// A model without selection support is forced out of concurrent mode first. That also
		// turns off entry creation, cell rewriting and option filling below.
		if (!model.supportsSelection()) {
			model.setConcurrentMode(false);
		}
		// The document flag is written only when concurrent mode is on or the label is exactly
		// "false". Otherwise the document keeps its current value.
		if ((model.getLabel() != null && Boolean.FALSE.toString().equals(
				model.getLabel()))
				|| model.isConcurrentMode()) {
			mode.setConcurrentMode(model.isConcurrentMode());
		}
		
		// The list stays empty when concurrent mode is off, so writeEntries binds nothing.
		List<Parameter> list_params = new ArrayList<Parameter>();
		if (model.isConcurrentMode()) {
			addFirstEntries(mode_config, model, list_params);
		}
		// fill cells
		writeCells(mode_config, list_params, model);
		writeEntries(mode_config, list_params, model);
		
	}

	/**
	 * With two entries, index 0 gets the primary binding and index 1 the secondary. A single entry
	 * gets the primary binding only when the mode equals stringTable[10], and the secondary
	 * otherwise.
	 */
	protected void writeEntries(Configuration mode_config, List<Parameter> list_params, ConcurrentModeSettingsModel model) {
		// fill entries
		if(!list_params.isEmpty() && model.isConcurrentMode()){
			if (list_params.size() == 2) {
				// 2 entries
				writeEntry(list_params.get(0), model);
				writeEntryAlt(list_params.get(1), model);
			} else if (stringTable[10].equals(model.getMode())) {
				writeEntry(list_params.get(0), model);
			} else {
				// 1 entry
				writeEntryAlt(list_params.get(0), model);
			}
		}
		
		if (model.isConcurrentMode()) {
			onWriteFinished(mode_config, model);
		}
		
		// Every parameter in the document goes through writeItem, not only the mode entries.
		for (Parameter p : mode_config.getParameters()) {
			writeItem(list_params, p, model);
		}
	}

	protected void writeEntry(Parameter entry, ConcurrentModeSettingsModel model) {
		entry.setCell(model.getPrimaryCell());
		entry.setFirstLabel(model.getPrimaryLabel());
		entry.setSecondLabel(model.getSecondaryLabel());
	}

	protected void writeEntryAlt(Parameter entry, ConcurrentModeSettingsModel model) {
		entry.setCell(model.getSecondaryCell());
		entry.setFirstLabel(model.getTertiaryLabel());
		entry.setSecondLabel(model.getQuaternaryLabel());
	}
	
	/**
	 * The second entry of a pair is only enabled. Other parameters that have hardware also get
	 * cell options while concurrent mode is on.
	 */
	protected void writeItem(List<Parameter> list_params, Parameter p,
			ConcurrentModeSettingsModel model) {
		if (list_params.size() == 2 && p.equals(list_params.get(1))) {
			markEnabled(p, model);
			return;
		}

		CellUnit unit = (CellUnit) p.getHardware();
		if (model.isConcurrentMode() && unit != null) {
			fillCellIds(p, unit, model);
		}

		markEnabled(p, model);
	}

	/**
	 * True when there are no selections or the model is ready. In that case stored cell ids are
	 * not merged and pending selections are not used.
	 */
	protected boolean isSimple(ConcurrentModeSettingsModel model) {
		return model.getSelections().size() == 0 || model.isReady();
	}

	protected void onWriteFinished(Configuration mode_config,
			ConcurrentModeSettingsModel model) {
		// nothing to do
	}

	/**
	 * Does nothing when neither cell exists. Without support or network selection, mode four gives
	 * a pair, the stringTable[17] mode gives a primary entry only, and any other mode gives a
	 * secondary entry only. Otherwise a pair is built.
	 */
	protected void addFirstEntries(Configuration mode_config, ConcurrentModeSettingsModel model, List<Parameter> list) {
		CellUnit baseCell = model.getBaseCell();
		CellUnit alternateCell = model.getAlternateCell();
		if (baseCell == null && alternateCell == null) {
			return;
		}
		if (!model.isConcurrentSupported() || !model.isNetworkSelected()) {
			if(model.isModeFour()){
				addPairEntries(mode_config, model, list, baseCell, alternateCell);
				return;
			}
			if (stringTable[17].equals(model.getMode())) {
				addEntry(mode_config, model, list, baseCell);
				return;
			}
			addEntryAlt(mode_config, model, list, alternateCell);
			return;
		}
		// dual mode
		addPairEntries(mode_config, model, list, baseCell, alternateCell);
	}

	private void addPairEntries(Configuration mode_config, ConcurrentModeSettingsModel model, List<Parameter> list, CellUnit baseCell, CellUnit alternateCell) {
		// Without inversion the codes are A then C, which gives 2 and 3 with the defaults. With
		// inversion they are C then B, which gives 3 and 2.
		int typeA = isOrderInverted() ? typeCodeC(model) : typeCodeA(model);
		Parameter primaryEntry = createEntry(mode_config, model, findPrimary(mode_config), typeA, baseCell);
		primaryEntry.setMode(stringTable[18]);
		list.add(primaryEntry);
		int typeB = isOrderInverted() ? typeCodeB(model) : typeCodeC(model);
		Parameter secondaryEntry = createEntry(mode_config, model, findSecondary(mode_config), typeB, alternateCell);
		secondaryEntry.setMode(model.getEffectiveMode());
		list.add(secondaryEntry);
	}

	private void addEntry(Configuration mode_config, ConcurrentModeSettingsModel model, List<Parameter> list, CellUnit baseCell) {
		Parameter primaryEntry = createEntry(mode_config, model, findPrimary(mode_config), typeCodeA(model), baseCell);
		primaryEntry.setMode(stringTable[3]);
		list.add(primaryEntry);
	}

	private void addEntryAlt(Configuration mode_config, ConcurrentModeSettingsModel model, List<Parameter> list, CellUnit alternateCell) {
		Parameter secondaryEntry = createEntry(mode_config, model, findSecondary(mode_config), typeCodeB(model), alternateCell);
		secondaryEntry.setMode(model.getEffectiveMode());
		list.add(secondaryEntry);
	}

	/**
	 * An entry already found in the document is reused. A new element is created only when none
	 * exists, and typeCode serves as both its creation argument and its type code. The label comes
	 * from the cell name unless that name is null or equals stringTable[1].
	 */
	private Parameter createEntry(Configuration mode_config, ConcurrentModeSettingsModel model, Parameter p, int typeCode, CellUnit baseCell) {
		Parameter entry = p;
		if (entry == null) {
			entry = (Parameter) mode_config.createElement(stringTable[2], String.valueOf(typeCode));
			entry.setTypeCode(typeCode);
		}
		if (baseCell != null && baseCell.getName() != null && !stringTable[1].equals(baseCell.getName())) {
			entry.setFirstLabel(baseCell.getName());
		}
		fillNames(entry, baseCell, model.getHardwareModel().getCells());
		return entry;
	}

	/**
	 * Copies the unit mode of the first listed cell that equals the given cell and has a non-null
	 * mode. If there is no such cell, the entry is left unchanged.
	 */
	private void fillNames(Parameter entry, CellUnit baseCell, List<CellUnit> list) {
		for (CellUnit unit : list) {
			String mode = unit.getUnitMode();
			if (unit.equals(baseCell) && mode != null) {
				entry.setUnitMode(mode);
				return;
			}
		}
	}

	/**
	 * For each group whose hardware is selected and not excluded, the cells are rebuilt. The first
	 * cell references the assembly id, and an optional second cell references the first entry's
	 * code. Both carry the assembly's two cell ids. Groups that are skipped keep their current
	 * cells.
	 */
	protected void writeCells(Configuration mode_config, List<Parameter> list_params, ConcurrentModeSettingsModel model) {
		List<RamlVersion> cells = new ArrayList<RamlVersion>();
		for (Group g : mode_config.getGroups()) {
			cells.clear();
			HardwareUnit assembly = (HardwareUnit) g.getHardware();

			if (!model.isConcurrentMode() || assembly.isExcluded()) {
				continue;
			}
			if (!model.isSelected(assembly)) {
				continue;
			}

			RamlVersion cell = newCell();

			int assemblyId = assembly.getAssemblyId();
			int cellId1 = assembly.getFirstCellId();
			int cellId2 = assembly.getSecondCellId();

			cell.setReference(assemblyId);
			cell.setCellId(cellId1);
			cell.setSecondCellId(cellId2);

			cells.add(cell);

			// At most one pairing cell is added. With an empty entry list the group gets only one
			// cell, and fillCells leaves it alone.
			for (Parameter param : list_params) {

				if (model.isConcurrentMode() && model.isSelected(assembly)) {
					RamlVersion cell2 = newCell();

					cell2.setCellId(cellId1);
					cell2.setSecondCellId(cellId2);
					cell2.setReference(param.getCode());

					cells.add(cell2);
					// only the first entry is paired
					break;
				}
			}
			fillCells(model, cells, assembly);
			g.setCells(cells);
		}
	}

	/**
	 * Merging needs exactly two cells and a model that is not simple.
	 */
	protected void fillCells(ConcurrentModeSettingsModel model, List<RamlVersion> cells, HardwareUnit assembly) {
		if (2 == cells.size()) {
			if (!isSimple(model)) {
				List<RamlVersion> cells2 = lookupCells(model, assembly);
				mergeCells(cells, cells2);
			}
		}
	}

	/**
	 * A stored cell with entry index 1 writes its reference into the first cell's id, and any
	 * other index writes into the second. Example: stored cells (1, ref 10) and (4, ref 20) set
	 * the ids to 10 and 20.
	 */
	private void mergeCells(List<RamlVersion> cells, List<RamlVersion> cells2) {
		for (RamlVersion c : cells2) {
			if(c.getEntryIndex() == 1){
				cells.get(0).setCellId(c.getReference());
			} else {
				cells.get(1).setCellId(c.getReference());
			}
		}
	}

	/**
	 * Returns an empty list when there is no assignment, so the merge changes nothing.
	 */
	private List<RamlVersion> lookupCells(ConcurrentModeSettingsModel model, HardwareUnit assembly) {
		Map<HardwareUnit,List<RamlVersion>> assignments = model.getAssignments();
		if(assignments != null && assignments.get(assembly) != null){
			return assignments.get(assembly);
		}
		return new ArrayList<RamlVersion>();
	}

	/**
	 * Subclasses can override this to supply a different cell object.
	 */
	protected RamlVersion newCell() {
		return new RamlVersion();
	}

	/**
	 * In a model that is not simple, a selective unit takes the pending selections. Otherwise
	 * options are built from the units under this unit's id: selectsAll adds each one marked
	 * selected, and a selective unit adds only selectable units, unselected. The set removes
	 * duplicates, and the options are sorted before being set. An empty set leaves the parameter's
	 * options unchanged.
	 */
	protected void fillCellIds(Parameter p, CellUnit unit, ConcurrentModeSettingsModel model) {
		Set<ConcurrentModeOption> odusSet = new HashSet<ConcurrentModeOption>();
		if (!isSimple(model)) {
			if (unit.isSelective()) {
				applyList(p, model);
				return;
			}
		}
		for (HardwareUnit odu : model.getHardwareModel().getUnits(unit.getId())) {
			ConcurrentModeOption option = new ConcurrentModeOption(String.valueOf(odu.getFirstCellId()), false);
			if (unit.selectsAll()) {
				option.setSelected(true);
				odusSet.add(option);
			}
			if (unit.isSelective() && odu.isSelectable()) {
				odusSet.add(option);
			}
		}
		if (!odusSet.isEmpty()) {
			ArrayList<ConcurrentModeOption> odus = new ArrayList<ConcurrentModeOption>(
					odusSet);
			Collections.sort(odus);
			p.setOptions(odus);
		}
	}

	/**
	 * Sorts the model's own pending list in place before handing it over. Nothing happens when the
	 * list is null.
	 */
	protected void applyList(Parameter p, ConcurrentModeSettingsModel model) {
		List<ConcurrentModeOption> options =  model.getPendingSelections();
		if (options != null) {
			Collections.sort(options);
			p.setOptions(options);
		}
	}

	protected void markEnabled(Parameter p, ConcurrentModeSettingsModel model) {
		p.setEnabled(true);
	}

	/**
	 * Primary first, then secondary. This order gives indices 0 and 1 their meaning in
	 * writeEntries and writeItem.
	 */
	protected List<Parameter> collectEntries(Configuration mode_config) {
		List<Parameter> list_params;
		list_params = new ArrayList<Parameter>();
		Parameter primary = findPrimary(mode_config);
		Parameter secondary = findSecondary(mode_config);
		if (primary != null) {
			list_params.add(primary);
		}
		if (secondary != null) {
			list_params.add(secondary);
		}
		return list_params;
	}

	/**
	 * Scans parameters in document order and remembers the type of the parameter with id 1. Later
	 * parameters of that same type are skipped. The first parameter of type stringTable[0] is
	 * returned. A non-numeric id throws NumberFormatException.
	 */
	protected Parameter findPrimary(Configuration mode_config) {
		String firstLabel = "";
		Parameter primary = null;
		for (Parameter p : mode_config.getParameters()) {
			if (Integer.parseInt(p.getId()) == 1) {
				firstLabel = p.getTypeName();
				continue;
			}
			if (firstLabel.equals(p.getTypeName())) {
				continue;
			}
			if (stringTable[0].equals(p.getTypeName())) {
				primary = p;
				break;
			}
		}
		return primary;
	}

	/**
	 * A parameter of the same type as the id-1 parameter is accepted only with the extended
	 * variant and type stringTable[7]. Otherwise a match needs stringTable[9] with the secondary
	 * variant, or stringTable[8] with the extended variant. Here && binds tighter than ||.
	 */
	protected Parameter findSecondary(Configuration mode_config) {
		String firstLabel = "";
		Parameter alt = null;
		for (Parameter p : mode_config.getParameters()) {
			if (Integer.parseInt(p.getId()) == 1) {
				firstLabel = p.getTypeName();
				continue;
			}
			if (firstLabel.equals(p.getTypeName())) {
				if(ConnInfo.isExtendedVariantEnabled() && stringTable[7].equals(p.getTypeName())){
					alt = p;
					break;
				}
				continue;
			}
			if (ConnInfo.isSecondaryVariantEnabled()&&stringTable[9].equals(p.getTypeName())||ConnInfo.isExtendedVariantEnabled() && stringTable[8].equals(p.getTypeName())) {
				alt = p;
				break;
			}
		}
		return alt;
	}

	/**
	 * Returns the first parameter whose id parses to 1, or null if there is none.
	 */
	protected Parameter findFirstEntry(Configuration mode_config) {
		for (Parameter p : mode_config.getParameters()) {
			// parameter entry of first row
			if (Integer.parseInt(p.getId()) == 1) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Default type codes used when creating entries. Subclasses can override them, and
	 * addPairEntries swaps them when the order is inverted.
	 */
	protected int typeCodeA(ConcurrentModeSettingsModel model) {
		return 2;
	}

	protected int typeCodeB(ConcurrentModeSettingsModel model) {
		return 2;
	}

	protected int typeCodeC(ConcurrentModeSettingsModel model) {
		return 3;
	}

	/**
	 * Filled once during class initialisation and read by index throughout the class.
	 */
	private static final String[] stringTable;

	static {
		// strings are stored XOR-encoded with a five-value key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] staticStrings = new String[19];
		// Each character is combined with a key chosen by its position modulo 5. For example,
		// position 7 uses the key for remainder 2, which is 91. Each result is interned.
		for (int stringIndex = 0; stringIndex < staticStrings.length; stringIndex++) {
			char[] chars = encoded[stringIndex].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 43;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			staticStrings[stringIndex] = new String(chars).intern();
		}
		stringTable = staticStrings;
	}

}
