/*
 * Turns a click on the enable check box into a SetEnabledCommand run through the panel's model, so
 * the change goes through the model's command path.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.command.SetEnabledCommand;
import com.nokia.widgets.buttons.CheckBoxWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableActionListener implements ActionListener
{

  final RfDiagnosticPanel panel;
  
  EnableActionListener(RfDiagnosticPanel rfDiagnosticPanel)
  {
    panel = rfDiagnosticPanel;
  }

  public void actionPerformed(ActionEvent e)
  {
    CheckBoxWidget enabledBox = (CheckBoxWidget) e.getSource();
    // The box has already toggled when the action fires, so !isEnabled is the state it held before
    // the click.
    boolean isEnabled = enabledBox.isSelected();
    
    // set model value
    SetEnabledCommand enabledCommand = new SetEnabledCommand(
        panel.model, 
        enabledBox,
        isEnabled,
        !isEnabled);
    
    // modify model value
    panel.model.executeCommand(enabledCommand);
  }
}
