/*
 * Holds one list-table cell: the metadata node, the edit node that owns its value, the
 * RamlParameter holding that value, an optional grid location and flag, and a label. The
 * constructors fetch or create the parameter through RamlValueUtil. They build the label from the
 * node id plus formatted bounds or, for a composite item, from the item's display name.
 * getDisplayText chooses between a translated placeholder for an empty mandatory value, boolean
 * text for composite items, and a formatted value. Choice values are scaled and formatted as
 * integers, and writes go back through the editor's setNodeValue.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ChoiceValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.CompositeItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.CompositeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlPlainValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.util.EqualityUtil;

import java.awt.Point;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;

/**
 * Holder for the list table cell data
 * @see ValueListTable
 *
 */
public class ParameterCell {

    private static final String DEFAULT_TEXT;
    private static final String ALT_TEXT;
    private static final String SPACE = " ";
    /**
     * Translator for this class, used for the placeholder key shown when a mandatory value is
     * empty.
     */
    Translator messages = TranslatorFactory.getInstance().getTranslator(this.getClass());

    /**
     * Decoded once at class load; index 0 is the placeholder translation key, 1 a prefix that
     * blocks truncation in formatNumber, 2 the type name shown through the display value, 3 the
     * label prefix and 4 the text inserted when wrapping.
     */
    private static final String[] labels = new String[5];
    static {
        ALT_TEXT = decode("");
        DEFAULT_TEXT = decode("");
        int i=0;
        labels[i++] = decode("");
        labels[i++] = decode("");
        labels[i++] = decode("");
        labels[i++] = decode("");
        labels[i++] = decode("");
    }
    
    private EditNode editor;
    private MetadataNode node;
    private RamlParameter valueHolder;
    private boolean flagged;
    private String label;
    /**
     * Set only by the composite-item constructor; when it is non-null, getDisplayText returns
     * boolean text.
     */
    private CompositeItem metadataValue;
    /**
     * Grid position passed by the caller; it stays null when the two-argument constructor is used.
     */
    private Point location;

    public ParameterCell() {
    }

    public ParameterCell(final MetadataNode node, final EditNode editor) {
        this.node = node;
        this.editor = editor;
        // Fetches the named parameter from the editor, creating an empty one when none exists.
        valueHolder = RamlValueUtil.getOrCreateParameter(editor, this.node.getName());
        initValue(this.node.getMetadataValue());
    }

    public ParameterCell(final MetadataNode node, final EditNode editor, final Point location, final boolean flagged) {
        this.node = node;
        this.editor = editor;
        this.location = location;
        this.valueHolder = RamlValueUtil.getOrCreateParameter(editor, this.node.getName());
        this.flagged = flagged;
        initValue(this.node.getMetadataValue());
    }

    public ParameterCell(final CompositeItem metadataValue, final MetadataNode node, final EditNode editor, final Point location) {
        this.metadataValue = metadataValue;
        this.editor = editor;
        this.node = node;
        this.location = location;
        this.valueHolder = RamlValueUtil.getOrCreateParameter(editor, this.node.getName());
        initFromMetadata();
    }

    public String getDisplayText() {
        if(metadataValue == null) {
            // A mandatory node whose stored value is empty shows the translated placeholder
            // instead of blank text.
            if (node.isMandatory() && valueHolder.getValue().isEmpty()) {return messages.translate(labels[0]);}
            return getFormattedValue();
        } else {
            return getBooleanText();
        }
    }

    public void setValueText(final String valueText) {
        // Hands the raw text to the editor, which decides how the node value is stored.
        editor.setNodeValue(node, valueText);
    }

    public String getFormattedValue() {
        final MetadataValue data;
        // Returns an empty string when the parameter or the node is missing. Only ChoiceValue
        // metadata is reformatted; other types show the stored text unchanged.
        if((valueHolder != null) && (node != null)) {
            data = (MetadataValue) node.getMetadataValue();
            if(data instanceof ChoiceValue) {
                return formatRawValue(valueHolder, data);
            } else {
                return valueHolder.getValue();
            }
        }
        return "";
    }

    public MetadataNode getNode() {return node;}

    public EditNode getEditor() {return editor;}

    public String getLabel() {
        label = labels[3] + label;
        // Labels over 36 characters are broken at the last space at or before index 36.
        return (label.length() > 36) ? wrapLongText(label) : label;
    }

    public void setValueHolder(final RamlParameter valueHolder) {this.valueHolder = valueHolder;}

    public boolean isFlagged() {return flagged;}

    public boolean isEnabled() {return node.isWritable();}

    public boolean canRemove() {return node.acceptsParameter(valueHolder);}

    public RamlParameter getValueHolder() {return valueHolder;}

    public Point getLocation() {return location;}

    public String getBooleanText() {
        // The formatted value must parse as an int, otherwise parseInt throws. That int is the
        // index looked up in the composite item: a stored value of 3 gives true when the item
        // contains index 3.
        return metadataValue.containsIndex((Integer.parseInt(getFormattedValue()))) ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
    }

    public MetadataValue getMetadata() {return (MetadataValue) node.getMetadataValue();}

    public boolean isMetadataValue() {return metadataValue != null;}

    public void setFromBits(boolean[] bits) {
        // Packs the bit flags into a long through the node's CompositeValue and stores it as
        // decimal text; the node's metadata must be a CompositeValue for the cast.
        setValueText(Long.valueOf(((CompositeValue)getNode().getMetadataValue()).packBits(bits)).toString());
    }

    private String formatRawValue(RamlParameter valueHolder, MetadataValue data) {
        final String rawValue = valueHolder.getValue();
        // A type name equal to labels[2] shows the parameter's display value; any other choice
        // value is treated as a RamlPlainValue and formatted as a number.
        return labels[2].equals(
                        data.getTypeName()) ?
                        valueHolder.getDisplayValue() : formatNumber((RamlPlainValue)data, rawValue);
    }

    private String formatNumber(RamlPlainValue data, String rawValue) {
        // Scaling runs first. A numeric result that does not start with labels[1] is then
        // truncated toward zero, for example 12.7 becomes 12 and -3.9 becomes -3.
        rawValue = applyScaling(data, rawValue);

        if (rawValue != null && EqualityUtil.isNumeric(rawValue) && rawValue.startsWith("") && !rawValue.startsWith(labels[1])) {
            rawValue = String.valueOf(new Double(rawValue).intValue());
        }

        final Double step = (Double)data.getStep();
        // With no step or a whole-number step, the value is printed with no fraction digits and no
        // grouping, so 12345 stays 12345 without a separator.
        if(rawValue != null && EqualityUtil.isNumeric(rawValue) && (step == null || step % 1 == 0)) {
            final NumberFormat instance = NumberFormat.getInstance();
            instance.setMaximumFractionDigits(0);
            instance.setGroupingUsed(false);
            rawValue =  instance.format(new Double(rawValue));
        }
        return rawValue;
    }

    private String applyScaling(RamlPlainValue data, String value) {
        // The helpers unbox the divisor, multiplier and offset, so the metadata must supply all
        // three.
        final Integer divisor = (Integer) data.getDivisor();
        final Integer multiplier = (Integer) data.getMultiplier();
        final Double offset = (Double) data.getOffset();
        final int precision = data.getPrecision();
        final boolean containsValue = RamlValueUtil.containsValue(data, value);
        // Scaling applies only to numeric values that do not match an enumerated value. It
        // multiplies, then divides, then adds the offset: raw 250 with multiplier 1, divisor 10
        // and offset 0 becomes 25.
        return value != null && EqualityUtil.isNumeric(value) && !containsValue ?
                        stripLeadingZero(
                                addOffset(offset, precision, divideBy(divisor, multiplyBy(multiplier, value)))) : value;
    }

    private String stripLeadingZero(String value) {
        if(value.startsWith("") && Double.parseDouble(value) == 0) {
            value = value.substring(1);
        }
        return value;
    }

    private String divideBy(Integer divisor, String value) {
        // A zero divisor means no division. DECIMAL128 rounds to 34 significant digits, so a
        // quotient like 1/3 is rounded instead of throwing on its non-terminating expansion.
        if(divisor != 0) {
            value = new BigDecimal(value).divide(new BigDecimal(divisor), MathContext.DECIMAL128).toPlainString();
        }
        return value;
    }

    private String multiplyBy(Integer multiplier, String value) {
        // A multiplier of 1 leaves the text untouched. Otherwise the product is rendered by
        // String.valueOf, so 5 times 3 gives 15.0.
        if(multiplier != 1) {
            Double cell = new Double(value) * multiplier;
            final NumberFormat instance = NumberFormat.getInstance();
            instance.setMinimumFractionDigits(0);
            instance.setMaximumFractionDigits(Integer.MAX_VALUE);
            value = String.valueOf(cell);
        }
        return value;
    }

    private String addOffset(Double offset, int precision, String value) {
        // A zero offset skips this step. Otherwise, with precision 0, the sum is truncated to an
        // int: 2.5 plus 0.4 gives 2.9, which becomes 2.
        if(offset != 0) {
            value = String.valueOf(Double.parseDouble(value) + offset);
            value = precision == 0 ? String.valueOf(new Double(value).intValue()) : value;
        }
        return value;
    }

    private void initValue(final Object value) {
        final MetadataValue metadata = (MetadataValue) value;
        // Plain values add their bounds text from formatDouble, and integer values from formatInt,
        // after the node id and a space. Other types show only the id.
        if(metadata instanceof RamlPlainValue) {
            label = node.getId() + SPACE + RamlValueUtil.formatDouble(metadata);
        } else if (metadata instanceof IntegerValue) {
            label = node.getId() + SPACE + RamlValueUtil.formatInt(metadata);
        } else {
            label = node.getId();
        }
    }

    private void initFromMetadata() {
        // A composite item's label is its display name alone, with no id or bounds text.
        label = metadataValue.getDisplayName();
    }

    private String wrapLongText(String label) {
        final StringBuilder builder = new StringBuilder(label);
        int index = 36;
        // Scans back from index 36 to the nearest space and inserts labels[4] there, so the label
        // needs a space at or before index 36.
        while(label.charAt(index) != SPACE.charAt(0)) {
            index--;
        }
        builder.insert(index, labels[4]);
        return builder.toString();
    }

    /** Reverses the XOR scrambling of the stored string constants. */
    private static String decode(final String text) {
        // Own five keys, so only this class's routine decodes the strings stored in this class.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
