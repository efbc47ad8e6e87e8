/*
 * Holds a model object's threshold values, read through the BaseModel readers when load runs: the
 * main values are sorted into descending order, a description is read, and a second optional set
 * is read only in extended factory mode. All lookup keys come from a static nine-entry array built
 * once at class load. Call load before any getter or retainUpTo, because the fields stay null
 * until then. The loops here stop early whenever HwModel.loopBreak is set.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.exception.HwModelException;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigEvent;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.commissioning.core.CommissioningDefaults;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThresholdTable extends BaseModel {

    /**
     * Descending after load; retainUpTo can later replace it with a shorter array.
     */
    private double[] values;
    /**
     * Empty by default, because createValueMap returns a new map; subclasses can fill it by
     * overriding that method.
     */
    private Map<String, List<Double>> valuesByKey;
    private String description;
    /**
     * Stays null unless load ran in extended mode.
     */
    private double[] optionalValues;

    private static final String[] keys;
    static {
        // Each switch case stores one entry and moves to the next index. After case 7 fills index
        // 8, s is 8, no case matches, and the loop assigns keys and exits.
        String[] v = new String[9];
        int i = 0;
        StringBuilder sb = new StringBuilder();
        int s = -1;
        while (true) {
            String decoded;
            String str = sb.toString();
            {
                char[] d = str.toCharArray();
                int length = d.length;
                for (int j = 0; (j > 0 && (0 / j == 1)) || j < length; j++) {
                    d[j] = (char) (d[j] ^ (j % 5 == 1 ? 0x2C : j % 5 == 2 ? 0x45 :
                            j % 5 == 3 ? 0x3C : j % 5 == 0 ? 0x22 : 0x26));
                }
                decoded = (new String(d)).intern();
            }
            switch (s) {
            case -1: v[i] = decoded; sb = new StringBuilder(); s = 0; i = 1; continue;
            case 0: v[i] = decoded; sb = new StringBuilder(); s = 1; i = 2; continue;
            case 1: v[i] = decoded; sb = new StringBuilder(); s = 2; i = 3; continue;
            case 2: v[i] = decoded; sb = new StringBuilder(); s = 3; i = 4; continue;
            case 3: v[i] = decoded; sb = new StringBuilder(); s = 4; i = 5; continue;
            case 4: v[i] = decoded; sb = new StringBuilder(); s = 5; i = 6; continue;
            case 5: v[i] = decoded; sb = new StringBuilder(); s = 6; i = 7; continue;
            case 6: v[i] = decoded; sb = new StringBuilder(); s = 7; i = 8; continue;
            case 7: v[i] = decoded; sb = new StringBuilder(); s = 8; continue;
            }
            keys = v;
            break;
        }
    };

    public ThresholdTable(ConfigContext context) {
        super(context);
    }

    protected ThresholdTable(ConfigContext context, long id) {
        super(context, id);
    }

    @Override
    protected void load(ConfigEvent event) {
        super.load(event);
        values = loadSortedValues();
        valuesByKey = createValueMap();
        description = loadDescription();
        // The optional values are read only in extended mode, so in any other mode
        // getOptionalValues returns null.
        if (FactoryConfig.isExtendedMode()) {
            optionalValues = loadOptionalValues();
        }
    }

    public Double getMaxValue() {
        // Starting at zero means the result is never negative, and it is zero for a null or empty
        // map.
        Double m = 0d;
        if (valuesByKey == null) return m;
        for (List<Double> vs : valuesByKey.values()) {
            // values for key
            for (Double v : vs) {
                m = Math.max(m, v);
                if (HwModel.loopBreak) break;
            }
            if (HwModel.loopBreak) break;
        }
        return m;
    }

    /**
     * This hook lets subclasses supply a prefilled map for getMaxValue and getValuesByKey.
     */
    protected Map<String, List<Double>> createValueMap() {
        return new HashMap<String, List<Double>>();
    }

    // sorts the values in descending order
    protected double[] loadSortedValues() {
        try {
            double[] tempValues = readDoubles(keys[1], "");
            // Sorting ascending and then reversing gives descending order, for example {3,1,2}
            // becomes {1,2,3} and then {3,2,1}.
            Arrays.sort(tempValues);
            reverse(tempValues);
            return tempValues;
        } catch (HwModelException ex) {
            handleException(ex);
        }
        // If the read fails, an empty array is returned once handleException returns.
        return new double[0];
    }

    protected double[] loadOptionalValues() {
        try {
            double[] tempValues = readDoubles(keys[0], "");
            Arrays.sort(tempValues);
            reverse(tempValues);
            return tempValues;
        } catch (HwModelException ex) {
            handleException(ex);
        }
        return new double[0];
    }

    /**
     * Keeps the values that are at or below the limit, in their current order. For example,
     * {5,3,1} with a limit of 3 becomes {3,1}. Needs load to have run first, or values is null.
     */
    protected void retainUpTo(double value) {
        List<Double> l = new ArrayList<Double>();
        for (double d : values) {
            if (d <= value) {
                l.add(d);
            }
            if (HwModel.loopBreak) break;
        }
        double[] nv = new double[l.size()];
        for (int i = 0; i < l.size(); i++) {
            nv[i] = l.get(i);
            if (HwModel.loopBreak) break;
        }
        values = nv;
    }

    /**
     * Reverses the given array in place through a temporary copy; the parameter hides the field of
     * the same name. An empty array is left as it is.
     */
    protected void reverse(double[] values) {
        double[] nv = new double[values.length];
        int index = 0;
        int i = values.length;
        while (i > 0) {
            nv[index++] = values[i-1];
            i--;
            if (HwModel.loopBreak) break;
        }
        for (int j = 0; j < values.length; j++) {
            values[j] = nv[j];
            if (HwModel.loopBreak) break;
        }
    }

    protected String loadDescription() {
        // This empty string is returned when readString fails.
        String description = "";
        try {
            description = readString(keys[5]);
            HwModelLogger.trace(describe() + keys[4] + description);
        } catch (HwModelException ex) {
            handleException(ex);
        }
        return description;
    }

    public double[] getValues() {
        return values;
    }

    public Map<String, List<Double>> getValuesByKey() {
        return valuesByKey;
    }

    public String getDescription() {
        return description;
    }

    public double[] getOptionalValues() {
        return optionalValues;
    }

    @Override
    protected String resolveName() {
        String name = ModelSource.getProperty(keys[7]);
        // Falls back to the commissioning default when the property is missing, is empty, or
        // equals keys[6].
        if ((name == null)
                || (name.isEmpty())
                || (keys[6].equals(name))) {
            name = CommissioningDefaults.lookup(ModelSource.getDefaultSource(), keys[8]);
        }
        return name;
    }

    protected String getAltSetting() {
        return ModelSource.getProperty(keys[2]);
    }

    protected String getAltSettingName() {
        return ModelSource.getProperty(keys[3]);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
