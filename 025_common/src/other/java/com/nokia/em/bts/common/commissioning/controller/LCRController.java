/*
 * Controls a commissioning page over an LCRModel that works per cell and per hardware unit.
 * validateItems walks the model's summary items and asks the panel to confirm each modified one,
 * stopping at the first refusal. Each check method scans cells, candidate units or antenna
 * parameters, reports the first offender to the CommissioningView and returns false. The page
 * counts as skipped when the model reports all cells disabled.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.view.ValidatingPanel;
import com.nokia.em.bts.common.commissioning.view.CommissioningView;
import com.nokia.em.bts.common.commissioning.view.eqview.LCREQPanel;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.poseidon.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

public class LCRController extends ConnectionAwareController {
	private LCRModel model;
	private static final String pageKey;

	static {
		char[] cs = "".toCharArray();
		int i = 0;
		// each character is XOR-ed with a key repeating every five positions
		do {
			cs[i] ^= i % 5 == 0 ? '\023' : i % 5 == 1 ? '=' : i % 5 == 2 ? '\003' : i % 5 == 3 ? 'i' : 'c';
			i++;
		} while (i < cs.length);
		pageKey = new String(cs).intern();
	}

	public LCRController(String key, LCRModel model, LCREQPanel v) {
		super(key, model, v);
		this.model = model;
	}

	@Override
	public String getPageKey() {
		return pageKey;
	}

	@Override
	public boolean isSkipped() {
		super.isSkipped();
		return model.allCellsDisabled();
	}

	@Override
	protected boolean validateItems(ValidatingPanel panel, MeasurementProcess summaryPanel) {
		// Starts true, so a model with no summary items, or none modified, passes.
		boolean pass = true;
		for (MeasurementProcess item : (List<MeasurementProcess>) model.getSummaryItems()) {
			boolean modified = item.isModified();
			if (modified) {
				// Unmodified items are never shown to the panel; a false answer ends the loop.
				pass = panel.confirm(item);

			}
			if (!pass) {
				break;
			}
		}
		return pass;
	}

	protected boolean checkMinimums() {
		boolean pass = true;

		for (AbstractCell cell : model.getCells()) {
			// cc is checked against the primary bounds and cp against the secondary ones. For
			// example, a cell with minimum primary 1 and no configured units fails at once.
			int cc = cell.countConfiguredUnits();
			int cp = cell.countPlacedUnits();
			if (cc < cell.getMinPrimary() || cp < cell.getMinSecondary()) {
				pass = false;
				((CommissioningView) getView()).notifyCellRemoved(cell);
				break;
			}
		}
		return pass;
	}

	protected boolean checkMaximums() {
		boolean pass = true;

		for (AbstractCell cell : model.getCells()) {
			int cc = cell.countConfiguredUnits();
			int cp = cell.countPlacedUnits();
			// Mirrors checkMinimums with upper bounds: a cell with maximum primary 2 and 3
			// configured units fails.
			if (cc > cell.getMaxPrimary() || cp > cell.getMaxSecondary()) {
				pass = false;
				((CommissioningView) getView()).notifyCellChange(cell, false);
				break;
			}
		}
		return pass;
	}

	protected boolean checkHardware() {
		boolean pass = true;

		for (HardwareUnit hwu : model.getCandidateHwUnits()) {
			// Stops at the first invalid unit and asks the view to update only that item.
			if (!hwu.isValid()) {
				pass = false;
				((CommissioningView) getView()).updateHardwareItem(hwu);
				break;
			}
		}
		return pass;
	}

	protected boolean checkSectorConsistency() {
		CabinetModel cabinet = model.getCabinet();
		// With no cabinet there is nothing to compare, and the check passes.
		if (cabinet != null) {
			for (AntennaParams antParams : cabinet.getAntennaParams()) {
				// Disabled antenna parameter sets are ignored.
				if (!antParams.isDisabled()) {
					for (HardwareUnit hwu : antParams.getHardwareUnits()) {
						if (!hwu.getCellAssignment().getCells().isEmpty()) {
							// every cell of a unit must carry the same value as its smallest cell
							AbstractCell value = Collections.min(hwu.getCellAssignment().getCells());
							for (AbstractCell att : hwu.getCellAssignment().getCells()) {
								// Collections.min needs the cells to be mutually Comparable. The
								// reference cell itself is skipped, and values are compared with
								// ObjectUtils.areEqual. The first mismatch reports the antenna
								// parameters with the reference cell and ends the whole check.
								if (!att.equals(value) && !ObjectUtils.areEqual(att.getViewModel().getValue(), value.getViewModel().getValue())) {
									((CommissioningView) getView()).notifyParameterChanged(antParams, value);
									return false;
								}
							}
						}
					}
				}
			}
		}
		return true;
	}
}
