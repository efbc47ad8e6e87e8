/*
 * Models a transmitter unit as a frequency provider. On init it caches its maximum carrier powers,
 * in descending order, and its carrier group name, both read from custom attributes. The minimum
 * PA power is read on demand. TXGroupModel uses these values to build its power outputs.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class TXModel extends FrequencyProviderModel
{
    private double[] myPowerValues;
    private String myGroupName;
    private Logger myLogger;

    public TXModel(Unit theUnit)
    {
        super(theUnit);
    }

    protected TXModel(Unit theUnit, long theFeatureState)
    {
        super(theUnit, theFeatureState);
    }

    @Override
    protected void init(BTSConfigObject theParent)
    {
        super.init(theParent);

        // Assigned before the initialise methods run, because both of them log through it.
        myLogger = Logger.getLogger(this.getClass());

        myPowerValues = initialisePowerValues();
        myGroupName = initialiseGroupName();
    }

    protected double[] initialisePowerValues()
    {
        double powerValues[];
        try
        {
            powerValues = readCustomAttributeDoubleArray("Tx.Carrier.Max.Pa.Power", ",");
            // Sorting ascending and then reversing gives descending order, e.g. "43,40,46" becomes
            // [46, 43, 40].
            Arrays.sort(powerValues);
            reverse(powerValues);
            myLogger.debug(getName() + " power values are: " + Arrays.toString(powerValues));
        }
        catch (CustomAttributeException e)
        {
            logCustomAttributeError(e);
            // A failed read is logged and gives an empty array, so callers iterate over nothing.
            powerValues = new double[0];
        }
        return powerValues;
    }

    /**
     * Reverses in place by filling a temporary copy from the end and then writing it back.
     */
    private void reverse(double[] theValues)
    {
        int size = theValues.length;
        int index = 0;
        double[] tmp = new double[size];
        while (size > 0)
        {
            tmp[index] = theValues[size - 1];
            size--;
            index++;
        }

        for (int i = 0; i < theValues.length; i++)
            theValues[i] = tmp[i];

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
            // A failed read is logged and gives an empty group name.
            groupName = "";
        }
        return groupName;
    }

    public double[] getPowerValues()
    {
        return myPowerValues;
    }

    public Double getMinPaPower()
    {
        // Gives null when the attribute cannot be read; the linear power scheme then substitutes
        // its default.
        try
        {
            return readCustomAttributeDouble("Tx.Carrier.Min.Pa.Power");
        }
        catch (CustomAttributeException e)
        {
            myLogger.error(getCreationInfo() + toString() + "could not read min Tx Pa Power");
            return null;
        }
    }

    public String getTxGroupName()
    {
        return myGroupName;
    }

    @Override
    protected String getSupportedBandwidthsString()
    {
        return myUnit.getCustomAttributeValue("Support.Of.Tx.Bandwidth");
    }

}
