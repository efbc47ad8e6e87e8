/*
 * Models one transmit power setting given in dBm and derives a display label and a watt figure
 * from it. The constructor builds the label with formatDbm, which reads the fixed wattsByDbm table
 * for values below 30 dBm and for 31, 32 and 34 dBm, and otherwise computes watts with dbmToWatts
 * and rounds them to a whole number. The watt field is then parsed back from that label. Levels
 * below 30 dBm count as low power, which switches getScaledValue to milliwatts and getUnit to the
 * first unit string. Equality goes by dBm, and the hash combines the label and the dBm value.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.DoubleUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PowerLevel {

    private static final String lowPowerUnit = decode("");
    private static final String highPowerUnit = decode("");
    private static final String[] unitStrings = {decode(""), decode("")};

    /**
     * Threshold in dBm: a level below it is low power and formatDbm labels it from the table,
     * while at or above it dbmToWatts divides by 1000 to give watts.
     */
    private static final int LOW_POWER_LIMIT = 30;

    private boolean lowPower;
    private double dbm;
    private double watts;
    private String label;

    /**
     * Watt values for selected dBm points, read by formatDbm for low-power levels and for 31, 32
     * and 34 dBm; for example, 27 dBm gives the label 0.5.
     */
    public static final Map<Double, Double> wattsByDbm = new HashMap<Double, Double>();
    static {
        wattsByDbm.put(34D, 2.5D);
        wattsByDbm.put(32D, 1.6D);
        wattsByDbm.put(31D, 1.2D);
        wattsByDbm.put(29D, 0.8D);
        wattsByDbm.put(28D, 0.63D);
        wattsByDbm.put(27D, 0.5D);
        wattsByDbm.put(26D, 0.4D);
        wattsByDbm.put(25D, 0.315D);
        wattsByDbm.put(24D, 0.25D);
        wattsByDbm.put(23D, 0.2D);
        wattsByDbm.put(22D, 0.16D);
        wattsByDbm.put(21D, 0.125D);
    }

    public PowerLevel(double dbm) {
        this.label = formatDbm(dbm);
        this.dbm = dbm;
        this.lowPower = this.dbm < LOW_POWER_LIMIT;
        // Watts come from the rounded or tabled label rather than the exact conversion, so 40 dBm
        // stores 10.0 and 27 dBm stores 0.5.
        this.watts = Double.valueOf(formatDbm(this.dbm));
    }

    public double getDbm() {
        return dbm;
    }

    public double getWatts() {
        return watts;
    }

    public boolean isLowPower() {
        return lowPower;
    }

    public static String formatDbm(double dbm) {
        String result = "";
        if (dbm < LOW_POWER_LIMIT || dbm == 31 || dbm == 32 || dbm == 34) {
            return String.valueOf(wattsByDbm.get(dbm).doubleValue());
        }
        // Outside the table the watt value is rounded to a whole number: 40 dBm gives 10^4 / 1000
        // = 10, so the label is 10.
        result = String.valueOf((int) Math.round(dbmToWatts(dbm)));
        return result;
    }

    private static double dbmToWatts(double dbm) {
        // 49 dBm is calculated as 49.03 dBm
        final BigDecimal doubleValue = new BigDecimal(dbm);
        double exception = 49;
        double result = 49.03;
        final BigDecimal exceptionValue = new BigDecimal(exception);
        // With the adjustment, 10^4.903 / 1000 ≈ 79.98 rounds to 80; plain 49 dBm would give about
        // 79.43 and round to 79.
        if (doubleValue.equals(exceptionValue)) {
            dbm = result;
        }
        double watts = Math.pow(10.0, dbm / 10.0);
        if (dbm >= LOW_POWER_LIMIT) {
            watts /= 1000.0;
        }
        return watts;
    }

    public double getScaledValue() {
        // Low-power levels hold watts below one, so multiplying by 1000 gives milliwatts; for
        // example, 0.5 becomes 500.
        return isLowPower() ? watts * 1000 : watts;
    }

    public String getUnit() {
        return isLowPower() ? unitStrings[0] : unitStrings[1];
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other != null && other instanceof PowerLevel) {
            PowerLevel otherPower = (PowerLevel) other;
            result = DoubleUtils.areEqual(getDbm(), otherPower.getDbm());
        }
        return result;
    }

    @Override
    public int hashCode() {
        return 29 + label.hashCode() + new Double(getDbm()).hashCode();
    }

    @Override
    public String toString() {
        return label;
    }

    // string constants are stored XOR-encoded
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by character position, and interning makes equal
            // decoded strings share one instance.
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
