/*
 * Gathers the hardware model of each of the owner's lost units. It then hands them all to the
 * owner's cabinet in a single remove call.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

class NotCommissionedButton$RemoveAction extends AbstractAction {
  
  public void actionPerformed(ActionEvent e) {

    List keys = new ArrayList();
    Iterator unitIterator = NotCommissionedButton.lostUnitsOf(owner).iterator();
    while (unitIterator.hasNext()) {
      
      ModuleUnit unit = (ModuleUnit)unitIterator.next();
      
      // Keys stay in the order the lost units iterate, and duplicates are kept because this is a
      // List.
      keys.add(unit.getHwModel());
    }

    NotCommissionedButton.cabinetOf(owner).remove(keys);
  }
  
  private NotCommissionedButton$RemoveAction(NotCommissionedButton button) {
    owner = button;
  }
  
  /**
   * The second argument is never read; this constructor only delegates to the private one.
   */
  NotCommissionedButton$RemoveAction(NotCommissionedButton button, NotCommissionedButton$1 ignored) {
    this(button);
  }
  
  final NotCommissionedButton owner;
}
