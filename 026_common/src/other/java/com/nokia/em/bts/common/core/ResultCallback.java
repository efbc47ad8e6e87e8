/*
 * Single-method callback that receives one result as a plain Object.
 */
package com.nokia.em.bts.common.core;

public abstract interface ResultCallback
{
  public abstract void onResult(Object result);
}
