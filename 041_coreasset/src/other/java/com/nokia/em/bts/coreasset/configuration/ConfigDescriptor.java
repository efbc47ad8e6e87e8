/*
 * A Node2 that also exposes a label, a description, an enabled flag and an integer kind.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract interface ConfigDescriptor extends Node2
{
  public abstract String getLabel2();

  public abstract String getDescription();

  public abstract boolean isEnabled2();

  public abstract int getKind();
}
