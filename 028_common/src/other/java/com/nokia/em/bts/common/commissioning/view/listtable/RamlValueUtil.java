/*
 * Static helpers shared by the list-table classes for RAML parameters and metadata. They find or
 * create a node's parameter, commit edits to the parent node and read value bounds. They also
 * build the bounds-and-unit text shown in cell labels, test enumerated values and convert value
 * lists to primitive arrays. The bound and format helpers cast their argument to RamlPlainValue or
 * IntegerValue as their names indicate. Type checks compare against two decoded type names held in
 * a static table.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlContainerNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfModel;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlPlainValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.UnitHolder;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueEntry;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlFormatter;
import com.nokia.widgets.util.ChartUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class RamlValueUtil {
    /**
     * Width returned by getMaxWidth when no sibling's id is allowed.
     */
    private static final int DEFAULT_VALUE = 1;
    private static final String SPACE = " ";
    public static int changeCount;
    /**
     * The two type names that isSpecialType accepts.
     */
    private static final String[] labels;

    static {
        int i = 0;
        labels = new String[2];
        labels[i++] = decode("");
        labels[i++] = decode("?Tfre:]");
    }

    private RamlValueUtil() {}

    public static int getMaxWidth(final EditNode node) {
        // Walks the parent's children in iteration order and returns the width of the first child
        // whose id the node allows; each child must be a MetadataNode for the cast.
        final Collection list = ((EditNode)node.getParent()).getChildren();
        final Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            final MetadataNode mdnode = (MetadataNode) iterator.next();
            if(node.getAllowedIds().contains(mdnode.getId())) {return mdnode.getWidth();}
        }
        return DEFAULT_VALUE;
    }

    /**
     * Asks the parent edit node to commit this node; getOwner does the same and also returns the
     * parent.
     */
    public static void commitEdit(EditNode node) {
           ((EditNode)node.getParent()).commit(node);
       }

    public static RamlParameter getOrCreateParameter(final EditNode node, final String name) {
        // The node must also be an ScfModel, since that cast runs before the null check. A missing
        // parameter is created with an empty value and parented to the model. It is added to a
        // container node's parameter set unless its metadata marks it optional; a name with no
        // metadata node is added too.
        RamlParameter param = node.getParameter(name);
        ScfModel model = (ScfModel)node;
        if(param == null) {
            param = new RamlParameter(name, "");
            param.setParent(model.getModel());
            final MetadataNode mdnode = node.findNode(model.getModel().getRootName(), name);
            if (node instanceof RamlContainerNode && (mdnode == null || !mdnode.isOptional()) ) {
                RamlContainerNode ramlContainer = (RamlContainerNode)node;
                ramlContainer.getParameterSet().addParameter(param);
            }
        }
        return param;
    }

    public static EditNode getOwner(final EditNode node) {
        final EditNode prntNode =  (EditNode)node.getParent();
        // Commits the node into its parent before returning the parent.
        prntNode.commit(node);
        return prntNode;
    }

    public static Double getUpperBound(final MetadataValue value) {
        // Bounds of a RamlPlainValue must be stored as Double, and those of an IntegerValue as
        // Integer, for these casts.
        return (Double) ((RamlPlainValue)value).getUpperBound();
    }

    public static Double getLowerBound(final MetadataValue value) {
        return (Double) ((RamlPlainValue)value).getLowerBound();
    }

    public static Integer getIntUpperBound(final MetadataValue value) {
        return (Integer) ((IntegerValue)value).getUpperBound();
    }

    public static Integer getIntLowerBound(final MetadataValue value) {
        return (Integer) ((IntegerValue)value).getLowerBound();
    }

    public static String formatDouble(final MetadataValue value) {
        final String unit = ((RamlPlainValue)value).getUnit();
        // A numeric unit is appended without a space; any other unit gets a leading space.
        String text = ComponentUtils.isNumeric(unit) ? unit : SPACE + unit;
        final Double lower = (Double) ((RamlPlainValue)value).getLowerBound();
        final Double upper = (Double) ((RamlPlainValue)value).getUpperBound();
        final Double step = (Double) ((RamlPlainValue)value).getStep();
        final int precision = ((RamlPlainValue)value).getPrecision();
        // The step is passed on only when lower plus step is not about equal to upper. Bounds 0 to
        // 10 with step 1 pass 1.0, while bounds 0 to 1 with step 1 pass null.
        final Double nextStep = step != null && !ChartUtils.approximatelyEqual(lower + step, upper) ? lower + step : null;
        String formatted = RamlFormatter.format((RamlPlainValue)value, lower, upper, nextStep, precision);
        // The unit text goes in before the final character, so that character stays last; an empty
        // formatted text would throw at index -1.
        text = new StringBuilder(formatted).insert(formatted.length()-1, text).toString();

        if(ScfUpdateFlags.legacyMode) {changeCount++;}
        return text;
    }

    public static String formatInt(final MetadataValue value) {
        final String unit = ((IntegerValue)value).getUnit();
        String text = ComponentUtils.isNumeric(unit) ? unit : SPACE + unit;
        final Integer lower = (Integer) ((IntegerValue)value).getLowerBound();
        final Integer upper = (Integer) ((IntegerValue)value).getUpperBound();
        final Integer step = (Integer) ((IntegerValue)value).getStep();
        // Same rule as formatDouble, but with integer bounds and no precision.
        final Integer nextStep = step != null && !ChartUtils.approximatelyEqual(lower + step, upper) ? lower+step : null;
        final String formatted = RamlFormatter.format((IntegerValue)value, lower, upper, nextStep);
        text = new StringBuilder(formatted).insert(formatted.length()-1, text).toString();
        return text;

    }

    public static String getUnitLabel(final RamlParameter param) {
        final MetadataNode node = param.getMetadataNode();
        // Returns an empty string when the metadata value is not a MetadataValue or has no
        // details; details that are present must be a UnitHolder.
        final Object value = node.getMetadataValue();
        UnitHolder holder = null;
        if(value instanceof MetadataValue) {
            holder = (UnitHolder) ((MetadataValue) value).getDetails();
        }
        return holder == null ? "" : holder.getText().toString();
    }

    public static boolean containsValue(final RamlPlainValue plain, final String value) {
           // Compares integer parts only, so a value of 2 matches an entry of 2.9, while a null or
           // empty value never matches. A non-numeric value makes the Double constructor throw.
           final List<ValueEntry<Double>> entries = plain.getValues();
           final double[] doubles = new double[entries.size()];
           for (int i = 0; i < entries.size(); i++) {
               doubles[i] = entries.get(i).getValue();
               if(value != null && value.length() != 0 &&
                       ((Double) entries.get(i).getValue()).intValue() == new Double(value).intValue()) {return true;}
           }
           return false;
       }

    public static boolean isSpecialType(MetadataNode node) {
        // True only for the two type names in labels; the node's metadata must be a MetadataValue.
        final String type = ((MetadataValue) node.getMetadataValue()).getTypeName();
        if(!(labels[0].equals(type) || labels[1].equals(type))) {return false;}
        return true;
    }

    public static double[] toDoubleArray(final List<ValueEntry<Double>> entries) {
        // Each entry is unboxed, so a null entry value makes the conversion throw; toIntArray does
        // the same for Integer entries.
        final double[] doubles = new double[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            doubles[i] = entries.get(i).getValue();
        }
        return doubles;
    }

    public static int[] toIntArray(final List<ValueEntry<Integer>> entries) {
        final int[] ints = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            ints[i] = entries.get(i).getValue();
        }
        return ints;
    }

    /** Reverses the XOR scrambling of the stored string constants. */
    private static String decode(final String text) {
        // Own five keys, so only this routine decodes the strings stored in this class.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
