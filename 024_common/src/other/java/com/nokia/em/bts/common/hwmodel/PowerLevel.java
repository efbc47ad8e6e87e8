/*
 * Wraps a dBm value with a display label and a numeric power figure derived from it. The
 * constructor formats the label with formatPower, marks levels below 30 dBm as low power, and
 * parses the same label back into the milliwatts field. formatPower reads fixed figures from
 * dbmToMilliwatt for levels below 30 and for 31, 32 and 34 dBm, and otherwise rounds dbmToMw's
 * result to a whole number. Equality compares only dBm.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.NumberUtil;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides a simple abstraction for power levels
 */
public class PowerLevel {
    private String label;
    /**
     * Holds the number parsed from the label: for example, 0.8 for 29 dBm and 10.0 for 40 dBm.
     */
    private double milliwatts;
    private double dbm;
    /**
     * True below 30 dBm; it decides both the scaling in getPowerValue and the symbol getUnitSymbol
     * returns.
     */
    private boolean lowPower;

    /** Create a power level for the given dBm value */
    public PowerLevel(double pwm) {
        label = formatPower(pwm);
        dbm = pwm;
        lowPower = dbm < 30.0;
        // Parses the label text, so label and milliwatts always come from the same formatPower
        // result.
        milliwatts = Double.valueOf(formatPower(this.dbm));
    }

    /** XOR-decodes an encoded text fragment */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public double getDbm() {
        return dbm;
    }

    public double getMilliwatts() {
        return milliwatts;
    }

    public boolean isLowPower() {
        return lowPower;
    }

    /**
     * Example: 32.0 gives "1.6" from the table, while 33.0 gives Math.round(1995.26 / 1000) = "2".
     * When BnzUtils.singlePass is true, the computed figure is used instead of the table text.
     */
    public static String formatPower(double aLevel) {
        if (aLevel < 30.0 || aLevel == 31.0 || aLevel == 32.0 || aLevel == 34.0) {
            // The value is unboxed, so the level must be a key of the table.
            String text = dbmToMilliwatt.get(aLevel).doubleValue() + "";
            if (!BnzUtils.singlePass) {
                return text;
            }
        }
        return (int) Math.round(dbmToMw(aLevel)) + "";
    }

    /**
	 * Converts input value (dBm) to power, in watts from 30 dBm up
	 * and in milliwatts below
	 *
	 * @param value
	 *            dBm value to convert
	 * @return the converted value
	 */
    private static double dbmToMw(double value) {
        // BigDecimal equality is exact, so only exactly 49.0 becomes 49.03. The conversion then
        // gives about 79.98, which rounds to 80 instead of 79.
        if (new BigDecimal(value).equals(new BigDecimal(49.0))) {
            value = 49.03;
        }
        // Example: 20 dBm gives 100; 30 dBm gives 1000, which is divided down to 1.
        double val = Math.pow(10.0, value / 10.0);
        if (value >= 30)
		{
            val /= 1000.0;
        }
        return val;
    }
    
    /** Encoded unit symbols: index 1 for low power, index 0 otherwise */
    private static final String[] TEXTS = { decode(""), decode("") };

    /**
     * Public and mutable, and its keys decide which levels formatPower looks up instead of
     * computing. Boxed Double keys match exact values only.
     */
    public static final Map<Double, Double> dbmToMilliwatt = new HashMap<Double, Double>();
    
    static {
        dbmToMilliwatt.put(34.0, 2.5);
        dbmToMilliwatt.put(32.0, 1.6);
        dbmToMilliwatt.put(31.0, 1.2);
        dbmToMilliwatt.put(29.0, 0.8);
        dbmToMilliwatt.put(28.0, 0.63);
        dbmToMilliwatt.put(27.0, 0.5);
        dbmToMilliwatt.put(26.0, 0.4);
        dbmToMilliwatt.put(25.0, 0.315);
        dbmToMilliwatt.put(24.0, 0.25);
        dbmToMilliwatt.put(23.0, 0.2);
        dbmToMilliwatt.put(22.0, 0.16);
        dbmToMilliwatt.put(21.0, 0.125);
    }
    
    public double getPowerValue() {
        // Example: 29 dBm gives 0.8 * 1000 = 800.0; 40 dBm gives 10.0 unchanged.
        return this.isLowPower() ? this.milliwatts * 1000.0 : milliwatts;
    }

    public String getUnitSymbol() {
        return isLowPower() ? TEXTS[1] : TEXTS[0];
    }

    public String getLabel() {
	return label;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PowerLevel)) {
            return false;
        }

        PowerLevel other = (PowerLevel) obj;

        // Only dBm is compared, through NumberUtil's tolerance; the label is not.
        return NumberUtil.areEqual(this.getDbm(), other.getDbm());
    }

    @Override
    public int hashCode() {
        return 29 + label.hashCode() + new Double(this.getDbm()).hashCode();
    }

    @Override
    public String toString() {
        return label;
    }
}
