/*
 * Static helpers for the editor. They build a range label from decimal or integer range values,
 * decide whether a metadata entry can be edited under a parent, look up a child by name, and give
 * an attribute's display text.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DecimalRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NodeBasedValue;
import com.nokia.widgets.util.NumberUtils;

public class RamlValueUtils {

    /**
     * The value must be a DecimalRangeValue. The step is replaced by the second value of the
     * range, minimum plus step, and dropped when that equals the maximum. With 0, 1 and 1 the step
     * becomes null; with 10, 5 and 100 it becomes 15.
     */
    public static String formatDoubleValue(NodeBasedValue value) {
        String customLabel = ((DecimalRangeValue) value).getLabel();

        Double minimum = ((DecimalRangeValue) value).getMinimum();
        Double maximum = ((DecimalRangeValue) value).getMaximum();
        Double step = ((DecimalRangeValue) value).getStep();

        int precision = ((DecimalRangeValue) value).getScale();

        if (step != null) {
            if (NumberUtils.areEqual(minimum + step, maximum)) {
                step = null;
            } else {
                step = minimum + step;
            }
        }

        return customLabel + " " + ValueFormatter.format((DecimalRangeValue) value, minimum, maximum, step, precision);
    }

    /**
     * Same rule as formatDoubleValue for an IntegerRangeValue, without a scale. With 1, 2 and 3
     * the step becomes null; with 0, 10 and 50 it becomes 10.
     */
    public static String formatIntegerValue(NodeBasedValue value) {
        String customLabel = ((IntegerRangeValue) value).getLabel();

        Integer minimum = ((IntegerRangeValue) value).getMinimum();
        Integer maximum = ((IntegerRangeValue) value).getMaximum();
        Integer step = ((IntegerRangeValue) value).getStep();

        if (step != null) {
            if (NumberUtils.areEqual(minimum + step, maximum)) {
                step = null;
            } else {
                step = minimum + step;
            }
        }

        return customLabel + " " + ValueFormatter.format((IntegerRangeValue) value, minimum, maximum, step);
    }

    /**
     * For unique entries, editability depends only on the entry being repeatable, not hidden and
     * not special. Otherwise the entry must be a simple value that is not special, root or hidden.
     * It also needs order 1 or a true isEmptyOrRequired. An expanded entry also needs a value on
     * the parent under its name. The last check is isValid.
     */
    public static boolean isEditable(EditNode parent, EditNode child, RamlMetadataEntry entry, boolean isUnique) {
        if (isUnique) {
            return entry.isRepeatable() && !entry.isHidden() && !entry.isSpecialKind();
        }
        boolean editable = !entry.isSpecialKind() && !entry.isRoot() && !entry.isHidden()
                && (entry.isSimpleValue() && (entry.getOrder() == 1 || isEmptyOrRequired(parent, child)));
        if (!editable) {
            return false;
        }
        if (entry.isExpanded()) {
            if (parent.getValue(entry.getName()) == null) {
                return false;
            }
        }
        return entry.isValid() ? true : false;
    }

    public static boolean isEmptyOrRequired(EditNode parent, EditNode node) {
        // True when the parent is optional, or when a non-null child is optional and the parent
        // has no attributes.
        return parent.isOptional() || (node != null && node.isOptional() && parent.getAttributes().size() == 0);
    }

    /**
     * Returns the first child with an equal name, or null.
     */
    public static EditNode findChildByName(EditNode parentNode, String name) {
        for (EditNode child : parentNode.getChildren()) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    public static String getDisplayName(Attribute attr) {
        // Gives an empty string when the attribute or its value is null.
        return attr == null || attr.getValue() == null ? "" : attr.getValue().getText();
    }
}
