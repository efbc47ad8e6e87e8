/*
 * Two-method callback: report receives a status message string, and finish takes no arguments.
 */
package com.nokia.em.bts.common.srvc.model.listener;

public interface StatusListener
{
  public abstract void report(String message);
  
  public abstract void finish();
}
