/*
 * Callback interface reporting success or failure of a control, with its result code.
 */
package com.nokia.em.bts.gui.common.eac;

public interface ResultListener
{
  public abstract  void controlWorked(Object source, int resultCode);

  public abstract  void controlFailed(Object source, int resultCode);
}
