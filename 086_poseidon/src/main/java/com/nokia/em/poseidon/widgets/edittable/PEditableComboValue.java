package com.nokia.em.poseidon.widgets.edittable;

import java.util.Collection;

/**
 * Combo value that claims every value as available, so its current value
 * is kept even when it is not in the available value list.
 */
public class PEditableComboValue extends PComboValue
{
  // ======================================
  // PUBLIC INTERFACE
  // ======================================
  
  /** 
   * @param currentValue
   * @param availableValues
   */
  public PEditableComboValue(Object currentValue, Collection availableValues)
  {
    super(currentValue, availableValues);
  }

  /** 
   * @param currentValue
   * @param availableValues
   */
  public PEditableComboValue(Object currentValue, Object[] availableValues)
  {
    super(currentValue, availableValues);
  }

  // ======================================
  // PUBLIC VIRTUAL INTERFACE FROM PCOMBOVALUE
  // ======================================

  /**
   * @param value
   * @return true, always.
   */
  public boolean isAvailableValue(Object value) 
  {
    return true;
  }
}
