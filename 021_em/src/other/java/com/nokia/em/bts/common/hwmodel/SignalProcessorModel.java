/*
 * Models a signal processor unit: the parent initialisation runs, then custom attributes are
 * handled. A plug-in flag is read from a custom attribute whenever it is asked for.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

public class SignalProcessorModel extends UnitModel
{

    public SignalProcessorModel(Unit theUnit)
    {
        super(theUnit);
    }

    protected SignalProcessorModel(Unit theUnit, long theFeatureState)
    {
        super(theUnit, theFeatureState);
    }

    @Override
    protected void init(BTSConfigObject theParent)
    {
        super.init(theParent);
        // Runs only after the parent initialisation has completed.
        handleCustomAttributes();
    }

    public boolean isPlugInUnit()
    {
        boolean isPlugIn;
        try
        {
            String plugInCustomAttribute = readCustomAttribute("Plug.In.Unit");
            // The literal is on the left, so a null attribute value simply compares false; "true"
            // in any case counts as plug-in.
            isPlugIn = "TRUE".equalsIgnoreCase(plugInCustomAttribute);
        }
        catch (CustomAttributeException e)
        {
            // A failed attribute read is treated as not plug-in.
            isPlugIn = false;
        }
        return isPlugIn;
    }
}
