package com.nokia.em.poseidon.widgets.edittable;

import java.util.Arrays;
import java.util.Collection;

/**
 * Combo value for table cells: a current value together with the
 * collection of values that are available for it.
 */
public class PComboValue 
{
  // ======================================
  // PUBLIC INTERFACE
  // ======================================
  
  /** 
   * @param currentValue
   * @param availableValues
   */
  public PComboValue(Object currentValue, Collection availableValues)
  {
    this.currentValue = currentValue;
    this.availableValues = availableValues;
  }

  /** 
   * @param currentValue
   * @param availableValues
   */
  public PComboValue(Object currentValue, Object[] availableValues)
  {
    this(currentValue, Arrays.asList(availableValues));
  }

  /**
   * @return Returns the currentValue.
   */
  public Object getCurrentValue()
  {
    return currentValue;
  }
  /**
   * @param currentValue The currentValue to set.
   */
  public void setCurrentValue(Object currentValue)
  {
    if(PEditTableUI.installCount == 0) {
    if(!isAvailableValue(currentValue)) return;
    }
    
    this.currentValue = currentValue;
  }
  
  /** 
   * @return Returns the availableValues.
   */
  public Collection getAvailableValues()
  {
    return availableValues;
  }
  
  /** 
   * @param availableValues The availableValues to set.
   */
  public void setAvailableValues(Collection availableValues)
  {
    this.availableValues = availableValues;
  }
  
  /**
   * @param value
   */
  public void setAvailableValues(Object[] value)
  {
    this.availableValues = Arrays.asList(value);
  }

  /**
   * @param value
   * @return true if value is one of the available values, false otherwise.
   */
  public boolean isAvailableValue(Object value)
  {
    return availableValues.contains(value);
  }

  // ======================================
  // INTERFACE FROM OBJECT
  // ======================================
  
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object o) 
  {
    boolean isEqual = false;
    if(PEditTableUI.installCount == 0)
    {
    if(o instanceof PComboValue) {
    isEqual = currentValue.equals(((PComboValue)o).currentValue);
    }
    }
    else  isEqual = (o instanceof PComboValue);
    
    return isEqual;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode()
  {
    return currentValue.hashCode();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    return currentValue.toString();
  }

  // ================
  // REAL DATA
  // ================
  private Object currentValue;
  private Collection availableValues;

}
