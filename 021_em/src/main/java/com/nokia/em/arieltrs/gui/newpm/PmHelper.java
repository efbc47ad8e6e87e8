/*
 * Provides two static helpers for PM views. One pulls the user object out of the first chart model
 * in a list. The other turns a threshold given as text or a number into a positive Number, or
 * null.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.bts.trs.model.pm.PmChartModel;

import java.util.List;

public final class PmHelper
{
  // Methods
  //----------------------------------------------------------------------------

  public static Object getModelObject(Object aInput)
  {
    Object retval = null;

    // Only the first element is inspected, and it must be a PmChartModel with a non-null user
    // object. Any other input returns null.
    if (aInput instanceof List)
    {
      if (((List)aInput).get(0) instanceof PmChartModel)
      {
        PmChartModel model = (PmChartModel)((List)aInput).get(0);
        if (model.getUserObject() != null)
        {
          retval = model.getUserObject();
        }
      }
    }
    return retval;
  }

  //----------------------------------------------------------------------------

  public static Object parseThreshold(Object aInput)
  {
    // A String is parsed first, then only positive numbers survive. "12.5" gives 12.5, "0" and
    // "-3" give null, and "no default threshold" in any letter case gives null. A text that is not
    // a number makes Double.parseDouble throw NumberFormatException.
    Object retval = aInput;
    
    if (aInput instanceof String)
    {
      String str = (String)aInput;
      if (str.equalsIgnoreCase("No default threshold"))
      {
        retval = null;
      }
      else
      {
        retval = Double.parseDouble(str);
      }
    }
    
    
    // An Integer 5 passes through unchanged, and any non-Number input such as a Boolean ends as
    // null.
    if(retval instanceof Number)
    {
      if(((Number)retval).doubleValue() > 0.0)
      {
        retval = (Number)retval;
      }
      else
      {
        retval = null;
      }
    }
    else
    {
      retval = null;
    }
    return retval;
  }

  //----------------------------------------------------------------------------
}
