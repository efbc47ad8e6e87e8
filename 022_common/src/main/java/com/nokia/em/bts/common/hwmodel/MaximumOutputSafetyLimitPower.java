/*
 * Turns a maximum output safety limit given in dBm into a watt value and a display string. Levels
 * below 30 dBm, and the levels 31, 32 and 34, are looked up in the fixed DBM_TO_WATTS table. Every
 * other level is computed from 10^(dBm/10) and rounded to whole watts. The constructor sets the
 * name, the parsed watt value and the milliwatt flag once, and the getters derive the display
 * value and unit key from them. Equality goes by the dBm level alone.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.GeneralUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class MaximumOutputSafetyLimitPower {
    

    /**
     * Keys are exact double dBm values, so a lookup only matches these twelve levels.
     */
    public static final Map<Double, Double> DBM_TO_WATTS = new HashMap<Double, Double>();
    private String myName;
    private double dBmPowerLevel;
    private boolean milliWattsInUse;
    private static final int MILLIWATT_POWER_LEVEL_LIMIT = 30;
    private double wattsDoubleValue;
    private static final String UNIT_WATT = "LCRView.Carrier.Power.Unit";
    private static final String UNIT_MILIWATT = "LCRView.Carrier.Power.Unit.milliWatts";
    
    static {
        DBM_TO_WATTS.put(34.0, 2.5);
        DBM_TO_WATTS.put(32.0, 1.6);
        DBM_TO_WATTS.put(31.0, 1.2);
        DBM_TO_WATTS.put(29.0, 0.8);
        DBM_TO_WATTS.put(28.0, 0.63);
        DBM_TO_WATTS.put(27.0, 0.5);
        DBM_TO_WATTS.put(26.0, 0.4);
        DBM_TO_WATTS.put(25.0, 0.315);
        DBM_TO_WATTS.put(24.0, 0.25);
        DBM_TO_WATTS.put(23.0, 0.2);
        DBM_TO_WATTS.put(22.0, 0.16);
        DBM_TO_WATTS.put(21.0, 0.125);
    }
    
    public MaximumOutputSafetyLimitPower(final double maxPowerLevelValue) {
        myName = convertDbmToWattsName(maxPowerLevelValue);
        dBmPowerLevel = maxPowerLevelValue;
        milliWattsInUse = dBmPowerLevel < MILLIWATT_POWER_LEVEL_LIMIT;
        // The name string is parsed back into a number; for example, 27 dBm gives "0.5", so 0.5 W
        // with milliWattsInUse true.
        wattsDoubleValue = Double.valueOf(convertDbmToWattsName(dBmPowerLevel));
    }

    public double getDbm() {
        return dBmPowerLevel;
    }
    
    public double getWattDoubleValue() {
        return wattsDoubleValue;
    }
    
    public boolean isMilliWattsInUse() {
        return milliWattsInUse;
    }

    public static String convertDbmToWattsName(final double powerInDBm) {
        String resultWatts = ""; //$NON-NLS-1$
        if (powerInDBm < MILLIWATT_POWER_LEVEL_LIMIT
                || powerInDBm == 31.0 || powerInDBm == 32.0 || powerInDBm == 34.0) {
            double wattValue = DBM_TO_WATTS.get(powerInDBm);
            resultWatts = String.valueOf(wattValue);
        } else {
            // Example: 43 dBm gives 10^4.3 ≈ 19952.6, divided by 1000 ≈ 19.95, rounded to "20"; 30
            // dBm gives exactly "1".
            double wattValue = convertToWatts(powerInDBm);
            int valueInWatsRounded = (int) Math.round(wattValue);
            resultWatts = String.valueOf(valueInWatsRounded);
        }        
        return resultWatts;
    }

    private static double convertToWatts(double dBm) {
        // A level equal to 49 is replaced by 49.03 before the power formula is applied.
        if (new BigDecimal(dBm).equals(new BigDecimal(49.0))) {
            dBm = 49.03;
        }
        double wattValue = Math.pow(10, (dBm / 10));
        if (dBm >= MILLIWATT_POWER_LEVEL_LIMIT) {
            wattValue = wattValue / 1000.0;
        }
        return wattValue;
    }
    
    public double getWattValue() {
        // Below 30 dBm the stored watt value is scaled to milliwatts, so 0.5 becomes 500.0.
        return isMilliWattsInUse() ? wattsDoubleValue * 1000.0 : wattsDoubleValue;
    }
    
    public String getUnitString() {
        return isMilliWattsInUse() ? UNIT_MILIWATT : UNIT_WATT;
    }
    
    public String getName(){
        return myName;
    }
    
    @Override
    public boolean equals(final Object o) {
        boolean equals = false;
        if (o != null && o instanceof MaximumOutputSafetyLimitPower) {
            MaximumOutputSafetyLimitPower p = (MaximumOutputSafetyLimitPower) o;
            equals = GeneralUtils.isEqual(getDbm(), p.getDbm());
        }
        return equals;
    }
    
    @Override
    public int hashCode() {
        return 29 + myName.hashCode() + new Double(getDbm()).hashCode();  
    }
    
    @Override
    public String toString() {
        return myName;
    }
}
