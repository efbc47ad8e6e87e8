/*
 * Interface for objects that can hand out a CloseOperation when asked.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.sitemgr.operations.close.CloseOperation;

public abstract interface CloseOperationProvider
{
  public abstract CloseOperation getCloseOperation();
}
