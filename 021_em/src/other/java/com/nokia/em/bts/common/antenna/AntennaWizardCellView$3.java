/*
 * Starts editing column 0 of the selected row in the editable table, then shows the text editor's
 * caret and moves keyboard focus into it.
 */
package com.nokia.em.bts.common.antenna;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class AntennaWizardCellView$3
	implements ActionListener
{
	final AntennaWizardCellView cellView;

	AntennaWizardCellView$3(AntennaWizardCellView view)
	{
		cellView = view;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		AntennaWizardCellView.getEditableTable(cellView).editCellAt(AntennaWizardCellView.getSelectedRow(cellView), 0);
		// editCellAt must run first so that this returns the editor now in use.
		Component editorComponent = AntennaWizardCellView.getEditableTable(cellView).getEditorComponent();
		((JTextField)editorComponent).getCaret().setVisible(true);
		editorComponent.requestFocus();
	}

}
