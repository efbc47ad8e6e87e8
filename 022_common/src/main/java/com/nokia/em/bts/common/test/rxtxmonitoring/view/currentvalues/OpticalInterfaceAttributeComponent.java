/*
 * Groups the widgets for one optical interface attribute: a caption label, a value label and an
 * optional reset button.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;

public class OpticalInterfaceAttributeComponent {

  private PLabel myLabel;
  private PLabel myValueLabel;
  private PButton myResetButton;

  public OpticalInterfaceAttributeComponent(PLabel label, PLabel value, PButton button) {
    myLabel = label;
    myValueLabel = value;
    myResetButton = button;
  }

  /**
   * Without a button, getResetButton returns null, so callers must check for it before using it.
   */
  public OpticalInterfaceAttributeComponent(PLabel label, PLabel value) {
    myLabel = label;
    myValueLabel = value;
  }

  public PLabel getLabel() {
    return myLabel;
  }

  public PLabel getValueLabel() {
    return myValueLabel;
  }

  public PButton getResetButton() {
    return myResetButton;
  }
}
