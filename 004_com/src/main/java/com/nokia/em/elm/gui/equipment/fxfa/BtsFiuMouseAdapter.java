/*
 * Shows a one-item context menu that resets the indoor unit SDN. The menu and its PopupAction are
 * built once per adapter. Both press and release are checked because, depending on the platform,
 * either event may be the one that reports the popup trigger.
 */
package com.nokia.em.elm.gui.equipment.fxfa;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.equipment.ActionType;
import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.PopupAction;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class BtsFiuMouseAdapter extends MouseAdapter {

  private JPopupMenu popup;
  
  private EquipmentControl control;
  
  BtsFiuMouseAdapter(EquipmentControl control) {
    popup = new JPopupMenu();
    JMenuItem resetUnitMenuItem = new JMenuItem();
    Action action = new PopupAction(control, CommonSdns.SDN_INDOOR_UNIT[0], ActionType.RESET_UNIT);
    action.putValue(Action.NAME, I18n.getI18n().getBaseBundle().getString("EquipmentView.resetUnitMenuItem_Text"));
    resetUnitMenuItem.setAction(action);
    popup.add(resetUnitMenuItem);
    this.control = control;
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    handleEvent(e);
  }
  
  @Override
  public void mousePressed(MouseEvent e) {
    handleEvent(e);
  }
  
  private void handleEvent(MouseEvent e) {
    // The menu appears only on a popup trigger, over an enabled component, while the main control
    // reports a connection.
    if(e.isPopupTrigger() && e.getComponent().isEnabled() && 
       this.popup != null && control.getMainControl().isConnected()) {
      // Offsets by 2 px so the menu opens just up and to the left of the pointer.
      this.popup.show(e.getComponent(), e.getX()-2, e.getY()-2);
    }
  }
}
