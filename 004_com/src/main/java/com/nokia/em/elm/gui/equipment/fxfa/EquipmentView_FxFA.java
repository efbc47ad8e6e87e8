/*
 * Provides the FxFA equipment view by having the base view build a NetworkElementButton_FxFA from
 * the given control.
 */
package com.nokia.em.elm.gui.equipment.fxfa;

import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.EquipmentView;
import com.nokia.em.elm.gui.equipment.NetworkElementButton;

public class EquipmentView_FxFA extends EquipmentView {

  private static final long serialVersionUID = 1L;

  public EquipmentView_FxFA(EquipmentControl control) {
    super(control);
  }

  @Override
  public NetworkElementButton getNEButton(EquipmentControl control) {
    return new NetworkElementButton_FxFA(control);
  }
  
}
