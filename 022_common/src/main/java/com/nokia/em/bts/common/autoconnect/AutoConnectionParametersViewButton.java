/*
 * Extends PButton so that each setEnabled call also sets the tooltip to the text stored by
 * setDisabledToolTipText.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.widgets.buttons.PButton;

public class AutoConnectionParametersViewButton extends PButton {

  /**
   * Null until setDisabledToolTipText is called, so an earlier setEnabled call sets a null
   * tooltip.
   */
  private String myDisabledToolTipText;

  @Override
  public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);

    super.setToolTipText(myDisabledToolTipText);
  }

  public void setDisabledToolTipText(String text) {
    myDisabledToolTipText = text;
  }

}
