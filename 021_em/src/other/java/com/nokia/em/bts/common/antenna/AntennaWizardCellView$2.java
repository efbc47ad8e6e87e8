/*
 * Responds to row selection in the cell table while the controller state is zero. Once the
 * selection has settled, it records the first selected row and that row's cell id, then updates
 * every binding row for that id and repaints the view.
 */
package com.nokia.em.bts.common.antenna;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AntennaWizardCellView$2
	implements ListSelectionListener
{
	final AntennaWizardCellView cellView;

	AntennaWizardCellView$2(AntennaWizardCellView view)
	{
		cellView = view;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		int state = com.nokia.em.bts.common.antenna.AntennaConnectController.state;
		Object obj = e;
		if (state == 0)
		{
			// While the selection is still being dragged, the view is only repainted, and the
			// bindings are updated once the adjustment ends.
			if (e.getValueIsAdjusting())
			{
				cellView.repaint();
				return;
			}
			obj = e.getSource();
		}
		ListSelectionModel model = (ListSelectionModel)obj;
		if (state != 0)
			return;
		if (!model.isSelectionEmpty())
		{
			AntennaWizardCellView.setSelectedRow(cellView, model.getMinSelectionIndex());
			// Column 0 of the selected row holds the cell id as a String.
			AntennaWizardCellView.setSelectedCellId(cellView, (String)AntennaWizardCellView.getCellTable(cellView).getValueAt(AntennaWizardCellView.getSelectedRow(cellView), 0));
			int val = 0;
			// Each index of the binding rows is updated with the same cell id.
			while (val < AntennaWizardCellView.getBindingRows(cellView).length)
			{
				AntennaWizardCellView.updateBinding(cellView, AntennaWizardCellView.getSelectedCellId(cellView), val);
				val++;
				if (state != 0)
					return; 
				if (state == 0)
				{
					continue;
				}
				break;
			}
		}
		cellView.repaint();
	}

}
