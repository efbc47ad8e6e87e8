/*
 * Callbacks for a connection being interrupted, resumed or aborted; the interrupt callback takes a
 * ResultCallback and returns a boolean.
 */
package com.nokia.em.bts.common.core;

public abstract interface ConnectionListener
{
  public abstract boolean connectionInterrupted(ResultCallback callback)
    throws Exception;
  
  public abstract void connectionResumed()
    throws Exception;
  
  public abstract void connectionAborted()
    throws Exception;
}
