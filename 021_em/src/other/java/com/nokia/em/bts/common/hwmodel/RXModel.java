/*
 * Models a receiver unit as a frequency provider. After the parent initialisation it reads the
 * carrier group attribute once and caches it. Its supported bandwidths come from the
 * receiver-specific custom attribute.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import org.apache.log4j.Logger;

public class RXModel extends FrequencyProviderModel
{
    private Logger myLogger;
    private String myGroupName;

    public RXModel(Unit theUnit)
    {
        super(theUnit);
    }

    protected RXModel(Unit theUnit, long theFeatureState)
    {
        super(theUnit, theFeatureState);
    }

    @Override
    protected void init(BTSConfigObject theParent)
    {
        super.init(theParent);
        myLogger = Logger.getLogger(getClass());
        // Must run after the logger is assigned, because initialiseGroupName logs through
        // myLogger.
        myGroupName = initialiseGroupName();
    }

    public String getRxGroupName()
    {
        return myGroupName;
    }

    @Override
    protected String getSupportedBandwidthsString()
    {
        return myUnit.getCustomAttributeValue("Support.Of.Rx.Bandwidth");
    }

    protected String initialiseGroupName()
    {
        String groupName;
        try
        {
            groupName = readCustomAttribute("Carrier.Group");
            myLogger.debug(getName() + " group name is: " + groupName);
        }
        catch (CustomAttributeException e)
        {
            logCustomAttributeError(e);
            // A failed read is logged and gives an empty group name instead of propagating the
            // exception.
            groupName = "";
        }
        return groupName;
    }
}
