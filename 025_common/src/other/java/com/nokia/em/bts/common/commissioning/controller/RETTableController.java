/*
 * Drives a table of RET settings rows by listening to the table's selection and data changes. A
 * finished selection is mapped to a row index and passed to the RETSettingsModel. Each data change
 * refreshes the table view and re-evaluates Next from the model's error flag. getModel and getView
 * are overridden to return the typed model and view, while the Resources kept in pageView is
 * refreshed on selection. A companion TMA model is looked up in the settings model's container by
 * a static key.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.view.Resources;
import com.nokia.em.bts.common.commissioning.view.eqview.EQPanel;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.util.Collections;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class RETTableController extends ConnectionAwareController implements ListSelectionListener, TableModelListener {

	public RETTableController(String key, ModuleView model, EQPanel eqModel) {
		super(key, model, eqModel);
		pageView = new Resources(this, model);
	}

	@Override
	public boolean isComplete() {
		// Complete when read-only, when the settings model reports modification for 1, or when a
		// TMA model exists and is modified. A missing TMA model counts as unmodified.
		return isReadOnly() || getSettingsModel().isModified(1) ||
				(getTMAModel() != null && getTMAModel().isModified());
	}

	@Override
	public void valueChanged(ListSelectionEvent evt) {
		// Events still adjusting, such as during a drag, are ignored so each selection is handled
		// once.
		if (!evt.getValueIsAdjusting()) {
			((Resources) pageView).refresh();
			setSelectedIndex(selectedIndexFromEvent((ListSelectionModel) evt.getSource(), evt));
		}
	}

	public void setSelectedIndex(int index) {
		getSettingsModel().selectRow(index);
	}

	private int selectedIndexFromEvent(ListSelectionModel source, ListSelectionEvent evt) {
		// Prefers the first index of the changed range. If rows 2..5 changed and row 2 is
		// selected, 2 is returned; if only row 5 is selected, 5. If neither end is selected, -1 is
		// passed to selectRow.
		int index = -1;
		if (source.isSelectedIndex(evt.getFirstIndex())) {
			index = evt.getFirstIndex();
			return index;
		}
		if (source.isSelectedIndex(evt.getLastIndex())) {
			index = evt.getLastIndex();
		}
		return index;
	}

	@Override
	public void tableChanged(TableModelEvent evt) {
		getTableView().refresh();
		setNextEnabled(!getSettingsModel().hasErrors());
	}

	public Resources getTableView() {
		return (Resources) super.getView();
	}

	public RETSettingsModel getSettingsModel() {
		return (RETSettingsModel) super.getModel();
	}

	@Override
	public boolean activate() {
		// Rows are sorted in place by natural order, so they must be Comparable; Next is evaluated
		// afterwards.
		Collections.sort(getSettingsModel().getTableModel().getRows());
		setNextEnabled(!getSettingsModel().hasErrors());
		return super.activate();
	}

	private static String title;

	static {
		char[] cs = "".toCharArray();
		int i = 0;
		// each character is XOR-ed with a key repeating every five positions
		do {
			cs[i] ^= i % 5 == 0 ? 'S' : i % 5 == 1 ? '\n' : i % 5 == 2 ? '4' : i % 5 == 3 ? '\034' : ':';
			i++;
		} while (i < cs.length);
		title = new String(cs).intern();
	}

	@Override
	protected String getPageKey() {
		return title;
	}

	private static final String tmaKey;

	static {
		char[] cs = "".toCharArray();
		int i = 0;
		do {
			cs[i] ^= i % 5 == 0 ? 'S' : i % 5 == 1 ? '\n' : i % 5 == 2 ? '4' : i % 5 == 3 ? '\034' : ':';
			i++;
		} while (i < cs.length);
		tmaKey = new String(cs).intern();
	}

	protected TMARETSettingsModel getTMAModel() {
		// Gives null when the container has no model under the key, which isComplete allows for.
		return (TMARETSettingsModel) getSettingsModel().getModelContainer().getModel(tmaKey);
	}

	@Override
	public ModuleView getModel() {
		// Same object typed as RETSettingsModel. getSettingsModel calls super.getModel rather than
		// this method, which avoids endless recursion; getTableView does the same with getView.
		return getSettingsModel();
	}

	@Override
	public View getView() {
		return getTableView();
	}

}
