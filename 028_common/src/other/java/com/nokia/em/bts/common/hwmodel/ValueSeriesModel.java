/*
 * Holds a numeric value series read from a module's configuration and kept in descending order,
 * along with a threshold map, a version string and an optional second series. applyConfiguration
 * drives loading: first the primary values, then an empty threshold map, then the version, and the
 * second series only when a factory flag allows it. Read failures go to handleError and leave an
 * empty array or empty string in place of the data. Keys and setting names come from a table
 * decoded once at class load. Loops in several methods stop after their first pass when
 * FlowControl.flag is nonzero.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.core.CommissioningCore;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.exception.HwModelException;
import com.nokia.em.bts.coreasset.configuration.ModelObject;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueSeriesModel extends BaseHwModel {
    /**
     * Nine entries, indexed 0 to 8 by the methods below; filled once in the static block and never
     * reassigned.
     */
    private static final String[] lookupStrings;

    static {
        String[] strings = new String[9];
        String encoded = "";
        // Starting at -1 routes the first decoded string through the default branch into index 0;
        // each case then stores the next index and advances step, and case 7 fills index 8 and
        // leaves the loop.
        int step = -1;
        // Decodes each lookup string by XOR with a five-character key and stores it in order
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            do {
                // The key character is picked by pos % 5, so the key repeats every five
                // characters.
                chars[pos] = (char) (chars[pos] ^ (char) (pos % 5 != 0 ? (pos % 5 != 1 ? (pos % 5 != 2 ? (pos % 5 != 3 ? '\f' : '\u001e') : ';') : 'W') : 'y'));
                ++pos;
            } while (pos < length);
            String decoded = new String(chars).intern();
            switch (step) {
                default: {
                    strings[0] = decoded;
                    encoded = "";
                    step = 0;
                    continue;
                }
                case 0: {
                    strings[1] = decoded;
                    encoded = "";
                    step = 1;
                    continue;
                }
                case 1: {
                    strings[2] = decoded;
                    encoded = "";
                    step = 2;
                    continue;
                }
                case 2: {
                    strings[3] = decoded;
                    encoded = "";
                    step = 3;
                    continue;
                }
                case 3: {
                    strings[4] = decoded;
                    encoded = "";
                    step = 4;
                    continue;
                }
                case 4: {
                    strings[5] = decoded;
                    encoded = "";
                    step = 5;
                    continue;
                }
                case 5: {
                    strings[6] = decoded;
                    encoded = "";
                    step = 6;
                    continue;
                }
                case 6: {
                    strings[7] = decoded;
                    encoded = "";
                    step = 7;
                    continue;
                }
                case 7: {
                    strings[8] = decoded;
                    break;
                }
            }
            break;
        }
        lookupStrings = strings;
    }

    /**
     * Null until applyConfiguration runs, then the map returned by createThresholdMap, which is
     * empty unless a subclass overrides it.
     */
    private Map<String, List<Double>> thresholds;
    private String version;
    private double[] values;
    /**
     * Stays null unless secondary values are enabled when the configuration is applied.
     */
    private double[] extraValues;

    public ValueSeriesModel(ModuleConfiguration moduleConfiguration) {
        super(moduleConfiguration);
    }

    protected ValueSeriesModel(ModuleConfiguration moduleConfiguration, long l) {
        super(moduleConfiguration, l);
    }

    /**
     * The maximum starts at 0.0, so the result is never negative, and a null or empty map gives
     * 0.0; for lists [2.5, 7.0] and [4.0] it scans every entry and returns 7.0.
     */
    public Double getMaxValue() {
        int flag = FlowControl.flag;
        Double max = 0.0;
        if (this.thresholds == null) {
            return max;
        }
        for (List<Double> list : this.thresholds.values()) {
            for (Double value : list) {
                max = Math.max(max.doubleValue(), value.doubleValue());
                if (flag != 0) {
                    break;
                }
            }
            if (flag != 0) {
                return max;
            }
        }
        return max;
    }

    protected Map<String, List<Double>> createThresholdMap() {
        return new HashMap<String, List<Double>>();
    }

    /**
     * The loads run after the base configuration is applied; when the factory flag is off,
     * extraValues keeps whatever it held before.
     */
    @Override
    protected void applyConfiguration(ModelObject modelObject) {
        super.applyConfiguration(modelObject);
        this.values = this.loadPrimaryValues();
        this.thresholds = this.createThresholdMap();
        this.version = this.loadVersion();
        if (FactoryFlags.isSecondaryValuesEnabled()) {
            this.extraValues = this.loadSecondaryValues();
        }
    }

    /**
     * Ascending sort followed by reversal yields descending order, e.g. {3, 1, 2} becomes {1, 2,
     * 3} and then {3, 2, 1}.
     */
    protected double[] loadPrimaryValues() {
        try {
            double[] loaded = this.readDoubleArray(lookupStrings[4], "");
            Arrays.sort(loaded);
            this.reverseInPlace(loaded);
            return loaded;
        }
        catch (HwModelException hwModelException) {
            this.handleError(hwModelException);
            // An empty array rather than null lets filterValuesUpTo and callers iterate without a
            // null check.
            return new double[0];
        }
    }

    /**
     * Same descending sort as the primary series, read under a different key.
     */
    protected double[] loadSecondaryValues() {
        try {
            double[] loaded = this.readDoubleArray(lookupStrings[5], "");
            Arrays.sort(loaded);
            this.reverseInPlace(loaded);
            return loaded;
        }
        catch (HwModelException hwModelException) {
            this.handleError(hwModelException);
            return new double[0];
        }
    }

    /**
     * Keeps values at or below the limit in their existing order, e.g. {5, 3, 1} with limit 3
     * becomes {3, 1}; values must already be set by applyConfiguration.
     */
    protected void filterValuesUpTo(double limit) {
        int flag = FlowControl.flag;
        ArrayList<Double> list = new ArrayList<Double>();
        double[] current = this.values;
        int length = current.length;
        int i = 0;
        while (i < length) {
            double value = current[i];
            if (value <= limit) {
                list.add(value);
            }
            ++i;
            if (flag != 0) {
                break;
            }
        }
        // The kept values are copied from boxed Doubles into a new primitive array, which replaces
        // the field.
        double[] filtered = new double[list.size()];
        int j = 0;
        while (j < list.size()) {
            filtered[j] = (Double) list.get(j);
            ++j;
            if (flag != 0) {
                break;
            }
        }
        this.values = filtered;
    }

    /**
     * Reverses by filling a temporary array from the end and then copying it back, so the caller's
     * array is changed; an empty array is left as is.
     */
    protected void reverseInPlace(double[] array) {
        int flag = FlowControl.flag;
        int length = array.length;
        double[] reversed = new double[length];
        int i = 0;
        while (length > 0) {
            reversed[i] = array[length - 1];
            --length;
            ++i;
            if (flag != 0) {
                break;
            }
        }
        int j = 0;
        while (j < array.length) {
            array[j] = reversed[j];
            ++j;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * The version read is logged at trace level with the model identifier; on failure an empty
     * string is returned.
     */
    protected String loadVersion() {
        try {
            String string = this.readString(lookupStrings[1]);
            this.logger.trace(this.getIdentifier() + lookupStrings[2] + string);
            return string;
        }
        catch (HwModelException hwModelException) {
            this.handleError(hwModelException);
            return "";
        }
    }

    /**
     * Equality and hashing come from the base class only; the value series, thresholds and version
     * are not compared.
     */
    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    public double[] getExtraValues() {
        return this.extraValues;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Returns the stored array itself, so changes made by a caller alter the model's values.
     */
    public double[] getValues() {
        return this.values;
    }

    /**
     * Uses the first setting unless it is null, empty or equal to lookupStrings[6], in which case
     * the commissioning lookup for the current context supplies the name.
     */
    @Override
    protected String resolveName() {
        String string = ServiceContext.getSetting(lookupStrings[7]);
        if (string == null || string.isEmpty() || lookupStrings[6].equals(string)) {
            string = CommissioningCore.lookupSetting(ServiceContext.getCurrent(), lookupStrings[8]);
        }
        return string;
    }

    /**
     * Reads a setting from the service context under a decoded key; the result may be null.
     */
    protected String getSecondarySetting() {
        return ServiceContext.getSetting(lookupStrings[0]);
    }

    public Map<String, List<Double>> getThresholds() {
        return this.thresholds;
    }

    protected String getPrimarySetting() {
        return ServiceContext.getSetting(lookupStrings[3]);
    }
}
