/*
 * Static helpers for list-table cells and editors. They look up or create RAML attributes, attach
 * editors to their parents, and read min and max bounds from double or integer metadata. They also
 * build range text with a unit, test a number against allowed entries, and copy allowed entries
 * into primitive arrays. Each helper casts its argument to the concrete metadata or editor type it
 * needs, so passing another type throws ClassCastException.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.scf.raml.ScfItemEditor;
import com.nokia.em.bts.common.commissioning.scf.raml.ValueMapEditor;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DoubleMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.gui.raml.edit.RangeFormatter;
import com.nokia.em.poseidon.gui.raml.edit.ItemEditor;
import com.nokia.widgets.util.MathUtils;

import java.util.List;

public final class ValueUtils {

    private ValueUtils() {
    }

    /**
     * Type names that isTextual compares against, built by decode when the class is initialised.
     */
    private static final String[] TYPE_KEYS = { decode(""), decode("") };
    private static final String SEPARATOR = " ";
    /**
     * Fallback index returned by findIndex, which is 1.
     */
    private static final int DEFAULT_COUNT = 0b0001;

    public static boolean flag;

    /**
     * Returns the index of the first sibling metadata whose label is selected in the editor, or 1.
     */
    public static int findIndex(ItemEditor editor) {
        AttributeMetadata valueMetadata;
        final ItemEditor parent = (ItemEditor) editor.getParent();
        // Every child of the parent is cast to AttributeMetadata, and the loop returns the index
        // of the first one whose label is among the editor's selected labels; with no children or
        // no match, the fallback is returned.
        for (Object metadata : parent.getChildren()) {
            valueMetadata = (AttributeMetadata) metadata;
            if (editor.getSelectedLabels().contains(valueMetadata.getLabel())) {
                return valueMetadata.getIndex();
            }
            if (ValueUtils.flag) {
                return DEFAULT_COUNT;
            }
        }
        return DEFAULT_COUNT;
    }

    /**
     * Attaches the editor to its parent.
     */
    public static void syncEditor(ItemEditor editor) {
        // Requires the editor's parent to be a non-null ItemEditor.
        final ItemEditor parent = (ItemEditor) editor.getParent();
        parent.attachChild(editor);
    }

    /**
     * Finds the attribute in the editor, creating an empty one when it is missing.
     */
    public static RamlAttribute getOrCreateValue(ItemEditor editor, String attributeName) {
        RamlAttribute value = editor.findAttribute(attributeName);
        // The cast runs even when the attribute already exists, so any editor that is not an
        // ScfItemEditor fails here.
        ScfItemEditor valueEditor = (ScfItemEditor) editor;

        if (value == null) {
            // A missing attribute gets an empty string value and the model root as owner; it is
            // stored only in a ValueMapEditor's value map, otherwise it is just returned.
            value = new RamlAttribute(attributeName, ""); //$NON-NLS-1$
            value.setOwner(valueEditor.getModelRoot());

            if (editor instanceof ValueMapEditor) {
                ValueMapEditor carrier = (ValueMapEditor) editor;
                carrier.getValueMap().add(value);
            }

        }
        return value;
    }

    /**
     * Attaches the editor to its parent and returns the parent.
     */
    public static ItemEditor getContainer(ItemEditor editor) {
        // Same attach step as syncEditor, but it also hands the parent back to the caller.
        final ItemEditor parent = (ItemEditor) editor.getParent();
        parent.attachChild(editor);
        return parent;
    }

    public static Double getMaxValue(ValueMetadata valueSpec) {
        return (Double) ((DoubleMetadata) valueSpec).getMaxValue();
    }

    public static Double getMinValue(ValueMetadata valueSpec) {
        return (Double) ((DoubleMetadata) valueSpec).getMinValue();
    }

    public static Integer getMaxInteger(ValueMetadata valueSpec) {
        return (Integer) ((IntegerMetadata) valueSpec).getMaxValue();
    }

    public static Integer getMinInteger(ValueMetadata valueSpec) {
        return (Integer) ((IntegerMetadata) valueSpec).getMinValue();
    }

    /**
     * Formats the value range of the double metadata together with its unit.
     */
    public static String formatDouble(ValueMetadata valueMetadata) {
        // A non-empty unit gets a leading space, so "dB" becomes " dB" before insertion.
        String unit = ((DoubleMetadata) valueMetadata).getUnit();
        if (!StringUtils.isEmpty(unit)) {
            unit = SEPARATOR + unit;
        }
        Double startValue = (Double) ((DoubleMetadata) valueMetadata).getMinValue();
        Double stopValue = (Double) ((DoubleMetadata) valueMetadata).getMaxValue();
        Double stepValue = (Double) ((DoubleMetadata) valueMetadata).getStep();
        // nextToStart is the second value of the range, min plus step; for example, min 0, step
        // 0.5 and max 10 give 0.5. It stays null when there is no step or when it approximately
        // equals the max (for example, min 0, step 1, max 1), so the formatter gets no middle
        // value.
        Double nextToStart = null;
        if (stepValue != null) {
            nextToStart = Double.valueOf(startValue + stepValue);
            if (MathUtils.approxEquals(nextToStart, stopValue)) {
                nextToStart = null;
            }
        }
        int precision = ((DoubleMetadata) valueMetadata).getPrecision();
        String rangeText = RangeFormatter.format((DoubleMetadata) valueMetadata, startValue, stopValue, nextToStart,
                precision);
        StringBuilder textBuilder = new StringBuilder(rangeText);
        // The unit goes in front of the last character of the range text, at index length minus 1;
        // empty range text would make that index -1 and throw.
        textBuilder.insert(rangeText.length() - 1, unit);
        String text = textBuilder.toString();
        if (ScfUpdateState.guard != 0) {
            flag = !ValueUtils.flag;
        }
        return text;
    }

    /**
     * Formats the value range of the integer metadata together with its unit.
     */
    public static String formatInteger(ValueMetadata valueMetadata) {
        String unit = ((IntegerMetadata) valueMetadata).getUnit();
        if (!StringUtils.isEmpty(unit)) {
            unit = SEPARATOR + unit;
        }
        Integer startValue = (Integer) ((IntegerMetadata) valueMetadata).getMinValue();
        Integer stopValue = (Integer) ((IntegerMetadata) valueMetadata).getMaxValue();
        Integer stepValue = (Integer) ((IntegerMetadata) valueMetadata).getStep();
        Integer nextToStart = null;
        if (stepValue != null) {
            // Unboxing means a null min throws NullPointerException, and int addition wraps on
            // overflow.
            nextToStart = Integer.valueOf(startValue + stepValue);
            if (MathUtils.approxEquals(nextToStart, stopValue)) {
                nextToStart = null;
            }
        }
        // Unlike formatDouble, no precision is passed for integers.
        String rangeText = RangeFormatter.format((IntegerMetadata) valueMetadata, startValue, stopValue, nextToStart);
        StringBuilder textBuilder = new StringBuilder(rangeText);
        textBuilder.insert(rangeText.length() - 1, unit);
        return textBuilder.toString();
    }

    /**
     * Returns the default value of the attribute's metadata as text, or an empty string.
     */
    public static String getDefaultString(RamlAttribute attriValue) {
        // A value object that is not ValueMetadata, or one with no default, yields an empty
        // string.
        Object metadata = attriValue.getMetadata().getValueObject();
        DefaultValue defaultValue = null;
        if (metadata instanceof ValueMetadata) {
            ValueMetadata valObj = (ValueMetadata) metadata;
            defaultValue = (DefaultValue) valObj.getDefaultValue();
        }
        return defaultValue == null ? "" : defaultValue.getValue().toString();
    }

    public static boolean isValueInList(DoubleMetadata valueMetadata, String value) {
        int element;
        List<ValueEntry<Double>> allowedValues = valueMetadata.getValueEntries();
        double[] expected = new double[allowedValues.size()];
        for (element = 0; element < allowedValues.size(); element++) {
            expected[element] = allowedValues.get(element).getValue();
            if (value != null && value.length() != 0
                    && allowedValues.get(element).getValue().intValue() == new Double(value).intValue()) {
                return true;
            }
            if (ValueUtils.flag) {
                return false;
            }
        }
        return false;
    }

    /**
     * Is the cell edited by a text field.
     * 
     * @param metadata
     *            of the relevant cell.
     * @return true if the cell is a text field.
     */
    public static boolean isTextual(AttributeMetadata metadata) {
        String typeName = ((ValueMetadata) metadata.getValueObject()).getTypeName();
        // True only when the type name equals one of the two names in TYPE_KEYS.
        return TYPE_KEYS[0].equals(typeName) || TYPE_KEYS[1].equals(typeName);
    }

    public static double[] toDoubleArray(List<ValueEntry<Double>> allowedValues) {
        double result[] = new double[allowedValues.size()];

        for (int index = 0; index < allowedValues.size(); index++) {
            // The result has the list's size and follows its order; a null entry value throws on
            // unboxing.
            result[index] = allowedValues.get(index).getValue();
            if (ValueUtils.flag) {
                break;
            }
        }

        return result;
    }

    public static int[] toIntArray(List<ValueEntry<Integer>> allowedValues) {
        int result[] = new int[allowedValues.size()];

        for (int index = 0; index < allowedValues.size(); index++) {
            result[index] = allowedValues.get(index).getValue();
            if (ValueUtils.flag) {
                break;
            }
        }

        return result;
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String encoded) {
        // The same five-key XOR scheme as the other decode helpers in this package, but with this
        // class's own keys.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
