/*
 * Controls a RET table page whose rows are assets of a RETSettingsModel. It listens to list
 * selection and table changes. A settled selection refreshes the RetTableView and selects the
 * matching asset in the model, and a table change refreshes the view and sets validity from
 * whether the model has errors. Activation sorts the asset rows before computing validity. The
 * page is available when preconfigured, when the settings model has changes, or when a TMA model
 * found in the model registry under tmaKey reports a change.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.RetTableView;
import com.nokia.em.bts.common.commissioning.view.eqview.EQViewUpdater;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;

import java.util.Collections;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class RetTableController extends ControlFlags implements ListSelectionListener,TableModelListener {
	/**
	 * The RetTableView is kept in contentView, which valueChanged casts back when refreshing.
	 */
	public RetTableController(String key, CommissioningModel model, EQViewUpdater updater) {
		super(key, model, updater);
		RetTableView table  = new RetTableView(this, model);
		contentView = table;
	}
	
	/**
	 * The TMA model is checked for null before isChanged, since the registry lookup may yield
	 * nothing under tmaKey.
	 */
	@Override
	public boolean isAvailable() {
		return isPreconfigured() || getSettingsModel().hasChanges() ||
		  (getTmaModel()!=null && getTmaModel().isChanged() )	;
	};

	/**
	 * Events that are still adjusting are skipped, so a drag selection triggers one refresh and
	 * one selectAsset call when it settles.
	 */
	@Override
	public void valueChanged(ListSelectionEvent listselectionevent) {
		if (! listselectionevent.getValueIsAdjusting()) {
			((RetTableView) contentView).refresh();
			selectRow(findSelectedIndex((ListSelectionModel)listselectionevent.getSource(),listselectionevent));
		}
	}
	
	public void selectRow(int row) {
		getSettingsModel().selectAsset(row);		
	}
	   
	/**
	 * Prefers the first index of the changed range if it is selected, otherwise the last. For a
	 * range 2..5 where only 5 is selected, it returns 5. It returns -1 when neither end is
	 * selected, and selectRow then passes -1 to the model.
	 */
	private int findSelectedIndex(ListSelectionModel lsm, ListSelectionEvent e) {
		int i = -1;
		// Find out which indexes are selected.
		if (lsm.isSelectedIndex(e.getFirstIndex())) {
			i = e.getFirstIndex();
		}
		else if (lsm.isSelectedIndex(e.getLastIndex())) {
		    i = e.getLastIndex();
		} 		
		return i;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		getTableView().refresh();
		setValid(!getSettingsModel().hasErrors());
	}
	
	public RetTableView getTableView() {
		return (RetTableView) super.getView();				
	}
	
	public RETSettingsModel getSettingsModel() {
		return (RETSettingsModel )super.getModel();
	}
	
	/**
	 * getModel and getView return the concrete settings model and table view. getSettingsModel and
	 * getTableView call the super versions, so these overrides do not recurse into each other.
	 */
	@Override
	public CommissioningModel getModel() {
		return getSettingsModel();
	}
	
	@Override
	public ModelEvent getView() {
		return getTableView();
	}
	
	/**
	 * Collections.sort orders the rows by their natural ordering, so the row type must be
	 * Comparable; the sort runs before validity is set.
	 */
	@Override
	public boolean onActivate() {
		Collections.sort(getSettingsModel().getAssetTable().getRows());		
		setValid(! getSettingsModel().hasErrors());
		return super.onActivate();
	}
	
	@Override
	protected String getLabel() {
		return label;
	}
		
	protected TMARETSettingsModel getTmaModel() {
		return (TMARETSettingsModel)getSettingsModel().getModelRegistry().lookup(tmaKey);
	}
		
	/**
	 * Both strings come from decode at class load; tmaKey is the registry entry used to look up
	 * the TMA model.
	 */
	private static String label=decode("");
	private static final String tmaKey=decode("");

	// strings are stored masked and unmasked when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 10;
				break;
			case 1:
				mask = 85;
				break;
			case 2:
				mask = 103;
				break;
			case 3:
				mask = 17;
				break;
			default:
				mask = 85;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
