/*
 * Forwards focus loss from a panel text field to RfDiagnosticPanel.onFieldFocusLost, which
 * rechecks that field's pair; gaining focus does nothing.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.widgets.text.PTextField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FieldFocusListener implements FocusListener
{
  private final RfDiagnosticPanel panel;

  FieldFocusListener(RfDiagnosticPanel panel)
  {
    this.panel = panel;
  }

  public void focusGained(FocusEvent e)
  {

  }

  public void focusLost(FocusEvent e)
  {
    this.panel.onFieldFocusLost((PTextField) e.getSource());
  }
}
