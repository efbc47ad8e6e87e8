/*
 * Checks a property's value against its node's IntRangeValue. Non-numeric values are handed to
 * LogicalFormatter, values listed among the allowed entries pass outright, and other integers are
 * scaled by multiplier, divisor and offset before the minimum, maximum and multiple-of checks.
 * Each failed check becomes a fatal error report whose details describe the expected range, built
 * by buildMessage. Localized messages are looked up for this class and, because the field is
 * transient, restored by readObject after deserialization.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.raml.ErrorReport;
import com.nokia.em.poseidon.frameworks.raml.MetadataRenderer;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.metadata.Condition;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class RangeValueValidator implements Condition, Serializable {

    private static final long serialVersionUID = 6297664969530423288L;
    private transient LocalizedNode messages = I18nManager.getInstance().forClass(getClass());

    /**
     * Without this hook, messages would stay null after deserialization because transient fields
     * are skipped.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        messages = I18nManager.getInstance().forClass(getClass());
    }

    /**
     * Entries 0, 2, 4, 5 and 6 are keys passed to messages.getString; entries 1 and 3 are appended
     * to the range text directly.
     */
    private static final String strings[] = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    // Restores a string stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void validate(RamlVisitor visitor, Object arg0, Object arg1) {

        Property property = (Property)arg1;
        final String value = property.getValue();
        RamlNode node = (RamlNode)arg0;
        IntRangeValue v = (IntRangeValue)node.getValue();

        // Non-numeric input, such as an expression, is formatted by LogicalFormatter instead of
        // being range-checked.
        if (!StringUtils.isNumeric(value)) {
            LogicalFormatter.format(visitor, property, value, node, v);
            return;
        }

        final Integer intValue = Integer.parseInt(property.getValue());
        Integer min = (Integer)v.getMinimum();
        Integer max = (Integer)v.getMaximum();
        Integer exact = (Integer)v.getMultipleOf();

        // The allowed entries are compared with the raw value, before scaling.
        if (containsValue(intValue, v.getAllowedValues())) {
            return;
        }
        Integer m = (Integer)v.getMultiplier();
        Integer d = (Integer)v.getDivisor();
        Integer o = (Integer)v.getOffset();

        // Integer arithmetic with unboxed factors: value 7, multiplier 3, divisor 2, offset 1
        // gives 21 / 2 = 10, plus 1 = 11; a zero divisor throws ArithmeticException.
        Integer newIntValue = (intValue * m) / d + o;

        // A null bound is treated as open on that side.
        if ((min!= null && min > newIntValue) || (max!= null && newIntValue > max)) {
            reportError(visitor, property, node, v, false);
            // With loopGuard false, a range failure ends validation after one report; otherwise
            // the multiple-of check may add a second report.
            if (!AbstractValueMetadata.loopGuard) {
                return;
            }
        }

        // For example, a scaled value of 11 with multipleOf 5 leaves remainder 1 and is reported
        // with eval set.
        if (exact!= null && newIntValue % exact != 0) {
            reportError(visitor, property, node, v, true);
        }
    }

    /**
     * eval is true for multiple-of failures, which makes buildMessage include the first valid step
     * above the minimum.
     */
    private void reportError(RamlVisitor visitor, Property property, RamlNode node, IntRangeValue v, boolean eval) {
        final ErrorReport error = new ErrorReport(ErrorReport.Severity.ERROR);
        error.setSource(property.getName());
        error.setLine(property.getLocation().getLine());
        error.setColumn(property.getLocation().getColumn());
        error.setMessage(messages.getString(strings[0]));
        error.setDetails(MetadataRenderer.render(property, node, buildMessage(v, eval), property.getValue().toString()));
        error.setFatal(true);
        visitor.report(error);
    }

    private String buildMessage(IntRangeValue v, boolean eval) {

        Integer min = (Integer)v.getMinimum();
        Integer max = (Integer)v.getMaximum();
        Integer exp = (Integer)v.getMultipleOf();

        StringBuilder msg = new StringBuilder();

        msg.append(messages.getString(strings[4]));
        msg.append(" ");
        // A missing minimum is replaced by localized text rather than a number.
        msg.append((min == null) ? (Object) messages.getString(strings[6]) : (Object) min);

        // With min 10 and multipleOf 5 this appends 15, the next value that meets both rules.
        if (eval && min != null && exp != null) {
            msg.append("");
            msg.append(min + exp);
            msg.append(strings[1]);
            msg.append("");
            if (AbstractValueMetadata.loopGuard) {
                msg.append(strings[3]);
            }
        } else {
            msg.append(strings[3]);
        }
        msg.append(messages.getString(strings[2]));
        msg.append(" ");
        msg.append((max == null) ? (Object) messages.getString(strings[5]) : (Object) max);
        return msg.toString();
    }

    /**
     * Static, so it can be called without an instance; entries must hold non-null values because
     * they are unboxed for the comparison.
     */
    public static boolean containsValue(int value, List<Entry<Integer>> entries) {
        for (Entry<Integer> entry : entries) {
            if (entry.getValue() == value) {
                return true;
            }
        }
        return false;
    }
    
}
