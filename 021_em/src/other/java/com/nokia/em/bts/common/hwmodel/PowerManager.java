/*
 * Tracks the transmitter power options of one antenna and decides which of them may be used next.
 * In symmetric mode the options HIGH, DUAL and LOW exclude one another, and usage is read from the
 * first power that is in use. In asymmetric mode the inner AsymmetricPowerManager observes each
 * added power and keeps running totals of consumed watts, milliwatts and usages against a maximum
 * power. Powers must enter through addPower, and the maximum must be set with setMaxPowerOutput
 * before asymmetric capacity is checked.
 */
package com.nokia.em.bts.common.hwmodel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * PowerManager contains functionality to get powers of transmitters, 
 * get maximum and minimum RF output powers, test if asymmetric power 
 * level is supported etc.
 * 
  */
public class PowerManager
{
    private List<Power<PowerConsumer>> myPowers;
    /**
     * Lowest-dBm power handed to setMinPaPower; it is not required to be one of myPowers.
     */
    private Power<PowerConsumer> myMinPaPower;
    private AntennaModel myOwner;
    /**
     * Compared by exact double equality in isLowPower, so 39.0 matches but 39.04 does not.
     */
    private final static double LOW_DBM = 39.0D;
    private AsymmetricPowerManager myAsymmetricPowerMgr;

    public PowerManager(AntennaModel owner)
    {
        this.myOwner = owner;
        this.myAsymmetricPowerMgr = new AsymmetricPowerManager();
        this.myPowers = new ArrayList(10);
    }

    /**
     * This method should be the only one which is used in addition of powers
     */
    public void addPower(Power<PowerConsumer> power)
    {
        // Duplicates are found through equals, and adding one throws instead of counting the same
        // power twice.
        if (myPowers.contains(power))
        {
            throw new IllegalArgumentException("Power already exist");
        }
        myPowers.add(power);
        // The observer is attached only if asymmetric support is reported at add time. Powers
        // added before that support is known never feed the asymmetric totals.
        if(isAsymmetricPowerSupported())
        {
            power.addObserver(this.myAsymmetricPowerMgr);
        }
    }

    public Power<PowerConsumer> getMinPaPower()
    {
        return this.myMinPaPower;
    }

    public Power<PowerConsumer> getMaxPaPower()
    {
        Iterator i$ = this.myPowers.iterator();
        Power max = null;
        while (i$.hasNext())
        {
            Power power = (Power) i$.next();
            // Strictly greater dBm replaces the current maximum, so among equal dBm values the
            // earliest power in the list is kept; an empty list gives null.
            if ((max == null) || (max.getDbm() < power.getDbm()))
            {
                max = power;
            }
        }
        return max;
    }

    public void setMinPaPower(Power<PowerConsumer> powerAMP)
    {
        // Keeps the smaller dBm value: with 43.0 stored, passing 40.0 replaces it and passing 45.0
        // is ignored.
        if ((this.myMinPaPower == null) || (this.myMinPaPower.getDbm() > powerAMP.getDbm()))
        {
            this.myMinPaPower = powerAMP;
        }
    }

    public boolean isLowPower(double powerInDBM)
    {
        return powerInDBM == LOW_DBM;
    }

    public boolean isAsymmetricPowerSupported()
    {
        return this.myOwner.getOwner().isAsymmetricPowerLevelSupported();
    }

    public List<Power<PowerConsumer>> getFreePowers()
    {
        List list = new ArrayList(this.myPowers.size());
        for (Power power : this.myPowers)
        {
            if (!power.isUsed())
            {
                list.add(power);
            }
        }
        return list;
    }

    public boolean isPowerCapacityUsed()
    {
        
        if (isAsymmetricPowerSupported())
        {
            // In asymmetric mode, capacity counts as used once no listed power fits into the watts
            // still free. In symmetric mode, any single fully used power is enough.
            return !hasFreeAsymmetricPowerCapacity();
        }
        for (Power power : getPowers())
        {
            if (power.isUsed())
            {
                return true;
            }
        }
        return false;
    }

    private boolean hasFreeAsymmetricPowerCapacity()
    {
        // Free watts are the maximum minus current consumption, e.g. 60 - 40 = 20, so a 20 W power
        // still fits. A consumed LOW power blocks everything regardless.
        int freeCapacity = this.myAsymmetricPowerMgr.getMaxPower().getWatts()
            - this.myAsymmetricPowerMgr.getCurrentUsage();
        if(this.myAsymmetricPowerMgr.isLowPowerUsed())
        {
            return false;
        }
        for (Power power : getPowers())
        {
            if (power.getWatts() <= freeCapacity)
            {
                return true;
            }
        }
        return false;
    }
    public Power<PowerConsumer> getFirstFreePower()
    {
        if(isAsymmetricPowerSupported())
        {
            return getHighestFreeAsymmetricPower();
        }
        // In symmetric mode a free HIGH is preferred while the DUAL option is untouched. For
        // example, with HIGH 40 W and DUAL 20 W both free, HIGH is returned. Once a DUAL is partly
        // used, the DUAL is returned so it can be filled up.
        Power high = getHighestFreeSymmetricPower(Power.Type.HIGH);
        Power dual = getHighestFreeSymmetricPower(Power.Type.DUAL);
        if((dual == null) && (high != null) && (!high.isUsed()))
        {
            return high;
        }
        if((high != null) && (!high.isUsed()) && (!dual.isPartlyUsed()) && (!dual.isUsed()))
        {
            return high;
        }
        if((dual != null) && ((!dual.isUsed()) || ((dual.isPartlyUsed()) && (high != null) && (!high.isUsed()))))
        {
            return dual;
        }
        return null;
    }

    public List<Power<PowerConsumer>> getPowers()
    {
        return this.myPowers;
    }

    public Power<PowerConsumer> getPowerByDbmValue(String dbm)
    {
        // Empty input and input ending in "." such as "43." give null. "Unknown" maps to -1.0, and
        // any other non-numeric text makes parseDouble throw.
        if ((dbm == null) || (dbm.equals("")) || (dbm.endsWith(".")))
        {
            return null;
        }
        double powerDBM = -1.0D;
        if (!dbm.equals("Unknown"))
        {
            powerDBM = Double.parseDouble(dbm);
        }
        for (Power power : this.myPowers)
        {
            // Values match after rounding both to one decimal, so "43" finds a power of 43.04 dBm.
            if (isSameDouble(1, power.getDbm(), powerDBM))
            {
                return power;
            }

        }
        return null;
    }

    public Power<PowerConsumer> getPowerByWattValue(String watt)
    {
        for (Power power : this.myPowers)
        {
            // Matching is textual on the integer watts, so "20" finds a 20 W power but "20.0" does
            // not.
            if (("" + power.getWatts()).equals(watt))
            {
                return power;
            }

        }
        return null;
    }

    public boolean isPowerTypeUsed(Power.Type powerType)
    {
        Iterator i$ = this.myPowers.iterator();
        while (i$.hasNext())
        {
            Power power = (Power) i$.next();
            if ((power.getType().equals(powerType)) && ((power.isUsed()) || (power.isPartlyUsed())))
            {
                return true;
            }

        }

        return false;
    }

    public boolean isPowerUsable(Power power)
    {
        if(power == null)
        {
            return false;
        }
        // HIGH, DUAL and LOW exclude each other: a type is usable only while neither of the other
        // two is used or partly used. Other powers of the same type do not block it, and types not
        // listed here are always usable.
        if (power.getType().equals(Power.Type.ASYMMETRIC))
        {
            return isAsymmetricPowerSupported();
        }
        if (power.getType().equals(Power.Type.HIGH))
        {
            return (!isPowerTypeUsed(Power.Type.DUAL)) && (!isPowerTypeUsed(Power.Type.LOW));
        }
        if (power.getType().equals(Power.Type.DUAL))
        {
            return (!isPowerTypeUsed(Power.Type.HIGH)) && (!isPowerTypeUsed(Power.Type.LOW));
        }
        if (power.getType().equals(Power.Type.LOW))
        {
            return (!isPowerTypeUsed(Power.Type.DUAL)) && (!isPowerTypeUsed(Power.Type.HIGH));
        }
        return true;
    }

    public Power<PowerConsumer> getHighestFreeSymmetricPower(Power.Type powerType)
    {
        boolean isPartialUse = Power.Type.DUAL.equals(powerType);

        Power maxPower = null;
        for (Power power : this.myPowers)
        {
            // Any fully used power in the list, whatever its type, makes the result null.
            if (power.isUsed())
            {
                return null;
            }
            if (power.getType().equals(powerType))
            {
                // For DUAL the first match is taken and then replaced by a larger or a partly used
                // DUAL. Once a partly used DUAL is chosen it is kept, so an existing partial use
                // wins over a bigger free one.
                if(isPartialUse)
                {
                    if(maxPower == null)
                    {
                        maxPower = power;
                    }
                    else
                    {
                      if(!maxPower.isPartlyUsed())
                      {
                          if(maxPower.getWatts() < power.getWatts() || power.isPartlyUsed())
                          {
                              maxPower = power;
                          }
                      }
                    }
                }
                else
                {
                    // Other types keep the one with the most watts, and ties keep the earliest.
                    maxPower = (maxPower == null) || (maxPower.getWatts() < power.getWatts()) ? power : maxPower;
                }
            }

        }

        return maxPower;
    }

    public int getWattsUsage()
    {
        if (isAsymmetricPowerSupported())
        {
            return this.myAsymmetricPowerMgr.getCurrentUsage();
        }
        for (Power power : getPowers())
        {
            if ((power.isUsed()) || (power.isPartlyUsed()))
            {
                // Symmetric usage is read from the first power that is used or partly used,
                // multiplied by its usage count. A 20 W power with two usages gives 40.
                return power.getWatts() * power.getUsages().size();
            }
        }

        return 0;
    }

    public double getMilliWattsUsage()
    {
        if (isAsymmetricPowerSupported())
        {
            return this.myAsymmetricPowerMgr.getCurrentMilliWattsUsage();
        }
        for (Power power : getPowers())
        {
            if ((power.isUsed()) || (power.isPartlyUsed()))
            {
                return power.getMilliWatts() * power.getUsages().size();
            }
        }

        return 0;
    }

    public double getDbMUsage()
    {
        if (isAsymmetricPowerSupported())
        {
            return this.myAsymmetricPowerMgr.getCurrentUsage();
        }
        for (Power power : getPowers())
        {
            if ((power.isUsed()) || (power.isPartlyUsed()))
            {
                return power.getDbm() * power.getUsages().size();
            }
        }

        return 0;
    }

    public int getUsageCount()
    {
        if (isAsymmetricPowerSupported())
        {
            return this.myAsymmetricPowerMgr.getUsageCount();
        }
        for (Power power : getPowers())
        {
            if ((power.isUsed()) || (power.isPartlyUsed()))
            {
                return power.getUsages().size();
            }
        }
        return 0;
    }

    public Power<PowerConsumer> getPower(Power.Type type, double dbm)
    {
        for (Power power : this.myPowers)
        {
            if ((power.getType().equals(type)) && (isSameDouble(1, power.getDbm(), dbm)))
            {
                return power;
            }

        }

        return null;
    }

    public static boolean isSameDouble(int i, double d1, double d2)
    {
        // The constant 4 is BigDecimal.ROUND_HALF_UP, so with i = 1 both 39.04 and 38.96 round to
        // 39.0 and compare equal.
        BigDecimal bg1 = new BigDecimal(d1);
        BigDecimal bg2 = new BigDecimal(d2);

        bg1 = bg1.setScale(i, 4);
        bg2 = bg2.setScale(i, 4);

        return new Double(bg1.doubleValue()).compareTo(new Double(bg2.doubleValue())) == 0;
    }

    public boolean checkAsymmetricPowerRules(Power<PowerConsumer> power)
    {
        if (!isAsymmetricPowerSupported())
        {
            return false;
        }
        // Returns false when asymmetric mode is off, before the inner manager is asked.
        return this.myAsymmetricPowerMgr.isPowerUsable(power);
    }

    public boolean checkAsymmetricPowerRules(Power<PowerConsumer> power, int oldPower)
    {
        // Checks a replacement by first subtracting the power it replaces: max 60 W, consumed 50
        // W, old 20 W and new 30 W give 30 + 50 - 20 = 60, which is allowed.
        return this.myAsymmetricPowerMgr.isPowerUsable(power, oldPower);
    }

    public void setMaxPowerOutput(Power<PowerConsumer> power)
    {
        this.myAsymmetricPowerMgr.setMaxPower(power);
    }

    public Power<PowerConsumer> getHighestFreeAsymmetricPower()
    {
        Iterator i$ = getPowers().iterator();
        Power retPower = null;
        while (i$.hasNext())
        {
            Power power = (Power) i$.next();
            if(retPower == null)
            {
                // Picks the unused power with the most watts that still fits the asymmetric
                // budget. The first fitting one seeds the search, and ties keep the earlier power.
                if((!power.isUsed()) && (this.myAsymmetricPowerMgr.isPowerUsable(power)))
                {
                    retPower = power;
                }
            }
            else
            {
                if((!power.isUsed()) && power.getWatts() > retPower.getWatts()
                    && (this.myAsymmetricPowerMgr.isPowerUsable(power)))
                {
                    retPower = power;
                }
            }
        }
        return retPower;
    }

    public void destroy()
    {
        // Each power is destroyed before the list is cleared. Because the owner is set to null,
        // methods that check asymmetric support must not be called afterwards.
        for (Power power : getPowers())
        {
            power.destroy();
        }
        this.myPowers.clear();
        this.myOwner = null;
    }

    /**
     * Receives "consumed" and "released" events from each observed power and keeps the totals that
     * the asymmetric checks compare with the maximum power.
     */
    private class AsymmetricPowerManager
        implements Observer
    {

        private Power<PowerConsumer> myMaxPower;
        private int myConsumedPowerWatts;
        private double myConsumedPowerMilliWatts;
        /**
         * Set by consuming any LOW power and cleared by releasing any LOW power.
         */
        private boolean myLowPwUsed;
        private int myUsageCount;

        private AsymmetricPowerManager()
        {
            this.myConsumedPowerWatts = 0;
            this.myConsumedPowerMilliWatts = 0.0D;
            this.myLowPwUsed = false;
            this.myMaxPower = null;
            this.myUsageCount = 0;
        }

        public void setMaxPower(Power<PowerConsumer> power)
        {
            this.myMaxPower = power;
        }

        private void increasePowerUsage(Power<PowerConsumer> power)
        {
            if (power.getType().equals(Power.Type.LOW))
            {
                this.myLowPwUsed = true;
            }
            this.myConsumedPowerWatts += power.getWatts();
            this.myConsumedPowerMilliWatts += power.getMilliWatts();
            this.myUsageCount += 1;
            // Consumption is still added when it goes past the maximum; the overrun is only
            // logged.
            if (this.myConsumedPowerWatts > this.myMaxPower.getWatts())
            {
                Logger.getLogger(getClass()).debug("PowerConsumption is over maximum " + this.myMaxPower);
            }
        }

        private void decreasePowerUsage(Power<PowerConsumer> power)
        {
            if (power.getType().equals(Power.Type.LOW))
            {
                this.myLowPwUsed = false;
            }
            this.myConsumedPowerWatts -= power.getWatts();
            this.myConsumedPowerMilliWatts -= power.getMilliWatts();
            this.myUsageCount -= 1;
            if (this.myConsumedPowerWatts < 0)
            {
                Logger.getLogger(getClass()).debug("PowerConsumption is lower than 0");
            }
        }

        public int getCurrentUsage()
        {
            return this.myConsumedPowerWatts;
        }

        public double getCurrentMilliWattsUsage()
        {
            return this.myConsumedPowerMilliWatts;
        }


        public Power<PowerConsumer> getMaxPower()
        {
            return this.myMaxPower;
        }

        public boolean isLowPowerUsed()
        {
            return this.myLowPwUsed;
        }

        public boolean isPowerUsable(Power<PowerConsumer> power)
        {
            // No extra power fits while a LOW power is consumed.
            if(this.myLowPwUsed)
            {
                return false;//TODO: check why only low?
            }
            // Requires setMaxPower to have been called; for example, with 40 W consumed against a
            // 60 W maximum, a 20 W power fits and a 25 W power does not.
            return power.getWatts() + this.myConsumedPowerWatts <= this.myMaxPower.getWatts();
        }

        public boolean isPowerUsable(Power<PowerConsumer> power, int oldPower)
        {
            if(this.myLowPwUsed)
            {
                return false;//TODO: check why only low?
            }
            return power.getWatts() + this.myConsumedPowerWatts - oldPower <= this.myMaxPower.getWatts();
        }


        public void update(Observable arg0, Object event)
        {
            // Events are compared through toString, and any event other than these two leaves the
            // totals unchanged.
            if (event.toString().equals("consumed"))
            {
                increasePowerUsage((Power<PowerConsumer>)arg0);
            }
            else if (event.toString().equals("released"))
            {
                decreasePowerUsage((Power<PowerConsumer>)arg0);
            }
        }


        public int getUsageCount()
        {
            return this.myUsageCount;
        }

    }

}
