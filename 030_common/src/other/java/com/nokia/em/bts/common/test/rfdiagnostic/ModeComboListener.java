/*
 * Turns a mode combo selection into a SetLevelCommand run through the panel's model, carrying the
 * selected item's text.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.command.SetLevelCommand;
import com.nokia.widgets.SelectableComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeComboListener implements ActionListener
{
	final RfDiagnosticPanel panel;

	ModeComboListener(RfDiagnosticPanel rfDiagnosticPanel)
	{
	  panel = rfDiagnosticPanel;
	}

	public void actionPerformed(ActionEvent e)
	{
    SelectableComboBox comboBox = (SelectableComboBox) e.getSource();

    // A null selection is ignored. Index 0 pairs the item with an empty level; any other index
    // carries the model's current level along unchanged.
    if(null != comboBox.getSelectedItem())
    {
      // first item clears the level
      String level = (0 == comboBox.getSelectedIndex())? 
          "" : 
              panel.model.getLevel();
      
      // set model value
      SetLevelCommand levelCommand = new SetLevelCommand(
          panel.model, 
          comboBox,
          comboBox.getSelectedItem().toString(),
          level);
      
      // set view field value
      panel.model.executeCommand(levelCommand);
    }
	}
}
