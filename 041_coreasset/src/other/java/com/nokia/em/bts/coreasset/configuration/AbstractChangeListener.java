/*
 * Empty ChangeListener callbacks, so subclasses override only the events they handle.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract class AbstractChangeListener
  implements ChangeListener
{
  @Override
  public void onChange()
  {
  }

  @Override
  public void onReset()
  {
  }
}
