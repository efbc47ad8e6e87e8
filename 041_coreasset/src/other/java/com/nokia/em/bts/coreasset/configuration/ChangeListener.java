/*
 * EventListener callbacks for reset and change events, taking no arguments and returning nothing.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

public abstract interface ChangeListener extends EventListener
{
  public abstract void onReset();

  public abstract void onChange();
}
