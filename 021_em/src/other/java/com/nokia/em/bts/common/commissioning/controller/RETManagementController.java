/*
 * Drives the RET management wizard page. It listens to a Swing list selection and to a table
 * model, refreshes the view's RET properties on each change, and keeps the Next button in step
 * with the RET settings model's logical validity. Selection changes also pass the selected row
 * index to the model as the selected tilt model. The page model given to the constructor must be a
 * RETSettingsModel, because getPageModel casts it.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.RETManagementView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;

import java.util.ArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class RETManagementController extends PageController implements ListSelectionListener, TableModelListener
{
/** The online help identifier */
	private static String ONLINE_HELP_ID = "BTS_Commissioning_RETSettings2_2";

/** Creates a new instance. */
	public RETManagementController(String aTitle, PageModel aPageModel, PageEQView anEQView)
	{
		super(aTitle, aPageModel, anEQView);
		myView = new RETManagementView(this, aPageModel);
	}

/**
 * Tells is the page should be enabled. This is done by looking at the contents of the model.
 * @return true if configuration can be altered
 */
	@Override
	public boolean isEnabled()
	{
		RETSettingsModel model = getPageModel();
		return model.hasRealRETSettings();
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Skips intermediate events fired while the selection is still being adjusted, so the view
		// and model update once per final selection.
		if (!e.getValueIsAdjusting()) {
			((RETManagementView)myView).updateRETProperties();
			updateSelectedTiltModel(getSelectedIndex((ListSelectionModel)e.getSource(), e));
		}
	}

	public void updateSelectedTiltModel(int i) {
		RETSettingsModel model = getPageModel();
		model.setSelectedTiltModel(i);
	}

	/**
	 * Prefers the first index of the changed range if it is now selected, else the last; returns
	 * -1 when neither is, as after a deselection, and that -1 reaches setSelectedTiltModel.
	 * Example: selection moves from row 2 to row 4, so first=2 is unselected, last=4 is selected,
	 * and 4 is returned.
	 */
	private int getSelectedIndex(ListSelectionModel lsm, ListSelectionEvent e) {
		int i = -1;
		if (lsm.isSelectedIndex(e.getFirstIndex())) {
			i = e.getFirstIndex();
		} else if (lsm.isSelectedIndex(e.getLastIndex())) {
			i = e.getLastIndex();
		}
		return i;
	}

	@Override
	public void tableChanged(TableModelEvent e) {

		RETManagementView view = getView();
		view.updateRETProperties();
		// Validity is rechecked on every table edit so Next always reflects the current table
		// data.
		this.setNextEnabled(getPageModel().isLogicallyValid(null, new ArrayList<Object>()));
	}

	@Override
	public RETManagementView getView() {
		return (RETManagementView)super.getView();
	}

	@Override
	public RETSettingsModel getPageModel() {
		return (RETSettingsModel)super.getPageModel();
	}

	@Override
	public boolean doActivate()
	{
		// Runs the same check on activation so Next matches data that was set before the page was
		// shown.
		setNextEnabled(getPageModel().isLogicallyValid(null, new ArrayList<Object>()));
		return super.doActivate();
	}

	@Override
	protected String getPageHelpId() {
		return ONLINE_HELP_ID;
	}

}
