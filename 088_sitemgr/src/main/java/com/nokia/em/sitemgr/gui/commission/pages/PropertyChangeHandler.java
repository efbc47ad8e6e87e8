/*
 * Listens to property changes for Flags. A Component as the new value schedules a refresh on the
 * event thread, and a null new value clears any existing configuration.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class PropertyChangeHandler implements PropertyChangeListener
{
  final Flags flags;

  PropertyChangeHandler(Flags flags)
  {
    this.flags = flags;
  }

  @Override
  public void propertyChange(PropertyChangeEvent e)
  {
    if (e.getNewValue() instanceof Component) {
      SwingUtilities.invokeLater(new PropertyRefreshTask(this));
      if (Flags.flag1 == 0)
        return;
    }
    if ((e.getNewValue() == null) &&
      (flags.configuration != null))
      flags.clearConfiguration();
  }
}
