/*
 * Keeps a list of MaximumOutputSafetyLimitPower entries and finds one by its dBm level. Adding
 * rejects an entry equal to one already present, which by that class's equals means one with the
 * same dBm level. getPower returns the first match, or null when none matches.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.GeneralUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MaximumOutputSaftyLimitPowerManager {

    private List<MaximumOutputSafetyLimitPower> myPowers = new ArrayList<MaximumOutputSafetyLimitPower>();
    
    public MaximumOutputSafetyLimitPower getPower(final double dBm) {        
        for (MaximumOutputSafetyLimitPower power: myPowers) {
            boolean isDbmSame = isSameDouble(power.getDbm(), dBm);
            if (isDbmSame) {
                return power;
            }
        }
        return null;
    }
        
    public static boolean isSameDouble(double one, double two) {
        BigDecimal bd1 = new BigDecimal(one);
        BigDecimal bd2 = new BigDecimal(two);
        return GeneralUtils.isEqual(bd1.doubleValue(), bd2.doubleValue());
    }
    
    public void addMaximumOutputSafetyLimitPower(final MaximumOutputSafetyLimitPower power) {
        if (myPowers.contains(power)) {
            throw new IllegalArgumentException("Maximum output safety limit Power already exist"); //$NON-NLS-1$
        }
        myPowers.add(power);
    }
    
    /**
     * Returns the live list, so changes made by callers alter the manager's own contents.
     */
    public List<MaximumOutputSafetyLimitPower> getPowers() {
        return myPowers;
    }
    
    
    public void destroy() {
        myPowers.clear();
    }
}
