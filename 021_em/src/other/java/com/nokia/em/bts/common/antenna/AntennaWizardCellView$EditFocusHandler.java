/*
 * Cancels editing in the cell view when the editor loses focus. While the controller state is
 * zero, it cancels only if the editor's value is empty.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class AntennaWizardCellView$EditFocusHandler extends FocusAdapter
{

	@Override
	public void focusLost(FocusEvent e)
	{
		AntennaWizardCellView view = cellView;
		boolean res;
		if (com.nokia.em.bts.common.antenna.AntennaConnectController.state == 0)
		{
			// An empty string means the edit is dropped, and any other text leaves editing open.
			res = ((String)AntennaWizardCellView.getLcrIdEditor(view).getCellEditorValue()).equals("");
			if (!res)
				return;
			view = cellView;
		}
		view.cancelEditing();
	}

	final AntennaWizardCellView cellView;

	public AntennaWizardCellView$EditFocusHandler(AntennaWizardCellView v)
	{
		super();
		cellView = v;
	}
}
