/*
 * Shares one Power object per dBm value. A single instance, created when the class loads, keeps a
 * map from dBm key to Power and builds each entry the first time it is requested.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.HashMap;
import java.util.Map;

public class PowerCache
{
    private static PowerCache instance = null;
    private Map<Double, Power> myPowers = new HashMap<Double, Power>();

    static
    {
        instance = new PowerCache();
    }

    private PowerCache()
    {
    }

    public static PowerCache getInstance()
    {
        return instance;
    }

    public Power getPower(Double dBmValue)
    {
        if (!myPowers.containsKey(dBmValue))
        {
            Power power = new Power(dBmValue);
            myPowers.put(dBmValue, power);
        }

        return myPowers.get(dBmValue);
    }

}
