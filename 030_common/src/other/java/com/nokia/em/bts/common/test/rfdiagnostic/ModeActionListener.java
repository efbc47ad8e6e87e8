/*
 * Keeps the mode check box, the mode combo and the model in step: the model's mode flag and the
 * combo's enabled state follow the box. Unchecking also resets the combo to its first entry and
 * runs a SetLevelCommand with an empty level through the model.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.command.SetLevelCommand;
import com.nokia.widgets.buttons.CheckBoxWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeActionListener implements ActionListener
{

  final RfDiagnosticPanel panel;
  
  ModeActionListener(RfDiagnosticPanel rfDiagnosticPanel)
  {
    panel = rfDiagnosticPanel;
  }

  public void actionPerformed(ActionEvent e)
  {
    CheckBoxWidget modeBox = (CheckBoxWidget) e.getSource();
    boolean isSelected = modeBox.isSelected();
    
    // set model
    panel.model.setModeSelected(isSelected);
    
    // set panel mode combo enabled
    panel.modeCombo.setEnabled(isSelected);
    
    // Reset mode field if box is deselected
    if(isSelected == false)
    {     
      // Reset combo
      panel.modeCombo.setSelectedIndex(0);
      
      // set model value
      SetLevelCommand levelCommand = new SetLevelCommand(
          panel.model, 
          modeBox,
          "",
          panel.model.getLevel());
      
      // Reset field value
      panel.model.executeCommand(levelCommand);
      return;
    }
    
    // Only reached when the box is checked, so a checked mode box always makes a combo choice
    // mandatory.
    panel.modeCombo.setMandatoryEntry(true);
  }
}
