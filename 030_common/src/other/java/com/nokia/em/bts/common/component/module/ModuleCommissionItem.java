/*
 * A commission item that adds an index fixed at construction and an active flag, which starts
 * false and can be changed.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.sitemgr.services.commission.CommissionItem;

public class ModuleCommissionItem extends CommissionItem {

  private boolean active = false;

  /**
   * Set once in the constructor and never changed afterwards.
   */
  private final int index;

  public ModuleCommissionItem(CommissionItem.Type type, int systemId, String label, String fullName, int index) {
    super(type, systemId, label, fullName);
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }
}
