package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.FlagDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.FlagsMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ScalarMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DoubleMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerMetadata;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.gui.raml.edit.ItemEditor;
import com.nokia.em.poseidon.util.NumericChecker;

import java.awt.Point;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;

/**
 * A cell value of the configuration table. It handles the formatting of user interface values through the value
 * metadata, and it handles the saving/reading of the actual value.
 *
 */
public class ValueCell {

    Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    private static final String PREFIX = decode("");
    private static final String SUFFIX = decode("");
    private static final String SPACE = " ";

    /** The location in the RAML. */
    private Point location;

    /** The interface to an editable item in the RAML model. */
    private ItemEditor editor;

    /** Usable only for boolean flags. */
    private FlagDefinition valueDefinition;

    /** The metadata for the cell. */
    private AttributeMetadata metadata;

    /** The raml object containing the cell value. */
    private RamlAttribute value;

    /** A text for the cell from the metadata. */
    private String text;

    /** True if the cell needs to be highlighted. */
    private boolean highlighted;

    private static final String[] LOOKUP_KEYS = { decode(""), decode(""), decode(""), decode(""), decode("") };

    public ValueCell() {
    }

    /**
     * Create an attribute from the value specified by the <code>metadata</code> and stores it in
     * the <code>editor</code>.
     *
     * @param metadata
     *            of the cell value.
     * @param editor
     *            of the item containing the metadata item.
     */
    public ValueCell(AttributeMetadata metadata, ItemEditor editor) {
        this.metadata = metadata;
        this.editor = editor;
        value = ValueUtils.getOrCreateValue(editor, this.metadata.getName());
        updateText(this.metadata.getValueObject());
    }

    public ValueCell(AttributeMetadata metadata, ItemEditor editor, Point location, boolean highlighted) {
        this.metadata = metadata;
        this.editor = editor;
        this.location = location;

        value = ValueUtils.getOrCreateValue(editor, this.metadata.getName());
        this.highlighted = highlighted;
        updateText(this.metadata.getValueObject());
    }

    /**
     * Usable only for boolean - like properties.
     */
    public ValueCell(FlagDefinition valueDefinition, AttributeMetadata metadata, ItemEditor editor, Point location) {
        this.valueDefinition = valueDefinition;
        this.editor = editor;
        this.metadata = metadata;
        this.location = location;
        value = ValueUtils.getOrCreateValue(editor, this.metadata.getName());
        initText();
    }

    /**
     * @return display text for the the cell.
     */
    public String getDisplayText() {
        if (valueDefinition == null) {
            if (metadata.isRequired() && value.getStringValue().isEmpty()) {
                return translator.getString(LOOKUP_KEYS[2]);
            }
            return formatValue();
        } else {
            return getBooleanText();
        }
    }

    /**
     * Stores the new value of the cell through the editor.
     */
    public void commit(String newValue) {
        editor.setValue(metadata, newValue);
    }

    /*
     * @return formatted string value of the stored <code>value</code>.
     */
    public String formatValue() {
        String formattedValue = "";
        if (value == null || metadata == null) {
            return formattedValue;
        }
        Object metadataObject = metadata.getValueObject();
        ValueMetadata valueMetadata = (ValueMetadata) metadataObject;
        if (valueMetadata instanceof ScalarMetadata) {
            formattedValue = formatValueOf(value, valueMetadata);
            if (!ValueUtils.flag) {
                return formattedValue;
            }
        }
        formattedValue = value.getStringValue();
        return formattedValue;
    }

    /**
     * @return the metadata of this cell.
     */
    public AttributeMetadata getMetadata() {
        return metadata;
    }

    public ItemEditor getEditor() {
        return editor;
    }

    /**
     * Prepends the prefix to the text and wraps it when it is longer than 36 characters.
     */
    public String getWrappedText() {
        text = LOOKUP_KEYS[4] + text;
        if (text.length() > 36) {
            return wrapText(text);
        }
        return text;
    }

    /**
     * Sets the <code>value</code>.
     * 
     * @param value
     *            of the RAML item represented by the cell
     */
    public void setValue(RamlAttribute value) {
        this.value = value;
    }

    /**
     * @return true if the cell should be highlighted.
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isEditable() {
        return metadata.isWritable();
    }

    public boolean isValid() {
        return metadata.isValidValue(value);
    }

    public RamlAttribute getValue() {
        return value;
    }

    public Point getLocation() {
        return location;
    }

    public String getBooleanText() {
        return valueDefinition.isFlag(Integer.parseInt(formatValue())) ? Boolean.TRUE.toString() : Boolean.FALSE
                .toString();
    }

    /**
     * Returns raw value object.
     * 
     * @return raw value.
     */
    public ValueMetadata getRawValue() {
        return (ValueMetadata) metadata.getValueObject();
    }

    public boolean hasDefinition() {
        return valueDefinition != null;
    }

    /**
     * Encodes the flags through the flags metadata and commits the result.
     */
    public void setFlags(boolean[] value) {
        FlagsMetadata valueObject = (FlagsMetadata) getMetadata().getValueObject();
        long encodedValue = valueObject.encode(value);

        commit(Long.valueOf(encodedValue).toString());
    }

    private String formatValueOf(RamlAttribute value, ValueMetadata valueMetadata) {
        String plainValue = value.getStringValue();
        if (LOOKUP_KEYS[0].equals(valueMetadata.getTypeName())) {
            return value.getDisplayValue();
        }
        // any other type is handled as double metadata
        return formatNumber((DoubleMetadata) valueMetadata, plainValue);
    }

    private String formatNumber(DoubleMetadata valueMetadata, String plainValue) {
        String formattedValue = convertValue(valueMetadata, plainValue);
        if (formattedValue != null && NumericChecker.isNumeric(formattedValue)
                && formattedValue.startsWith("")
                && !formattedValue.startsWith(LOOKUP_KEYS[3])) {
            formattedValue = String.valueOf(new Double(formattedValue).intValue());
        }
        // Values with an integral step are shown without fraction digits
        Double step = (Double) valueMetadata.getStep();
        boolean needRounding = formattedValue != null && NumericChecker.isNumeric(formattedValue)
                && (step == null || step % 1 == 0);
        if (needRounding) {
            NumberFormat noFractionFormat = NumberFormat.getInstance();
            noFractionFormat.setMaximumFractionDigits(0);
            noFractionFormat.setGroupingUsed(false);
            formattedValue = noFractionFormat.format(new Double(formattedValue));
        }
        return formattedValue;
    }

    private String convertValue(DoubleMetadata valueMetadata, String plainValue) {
        Integer divisor = (Integer) valueMetadata.getDivisor();
        Integer multiplier = (Integer) valueMetadata.getMultiplier();
        Double offset = (Double) valueMetadata.getOffset();
        int precision = valueMetadata.getPrecision();

        String returnValue = plainValue;

        boolean isValueInList = ValueUtils.isValueInList(valueMetadata, plainValue);
        if (returnValue != null && NumericChecker.isNumeric(returnValue) && !isValueInList) {
            returnValue = multiplyBy(multiplier, returnValue);
            returnValue = divideBy(divisor, returnValue);
            returnValue = addOffset(offset, precision, returnValue);
            returnValue = stripLeadingZero(returnValue);

        }
        return returnValue;
    }

    private String stripLeadingZero(String formattedValue) {
        String returnValue = formattedValue;
        if (returnValue.startsWith("")) {
            if (Double.parseDouble(returnValue) == 0) {
                returnValue = returnValue.substring(1);
            }
        }
        return returnValue;
    }

    private String divideBy(Integer divisor, String returnValue) {
        if (divisor != 0) {
            returnValue = (new BigDecimal(returnValue)).divide(new BigDecimal(divisor), MathContext.DECIMAL128).toPlainString();
        }
        return returnValue;
    }

    private String multiplyBy(Integer multiplier, String returnValue) {
        if (multiplier != 1) {
            Double value = new Double(returnValue);
            value = Double.valueOf(value * multiplier);
            double aDouble = value.doubleValue();
            NumberFormat floatingFormat = NumberFormat.getInstance();
            floatingFormat.setMinimumFractionDigits(0);
            floatingFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
            returnValue = String.valueOf(aDouble);
        }
        return returnValue;
    }

    private String addOffset(Double offset, int precision, String returnValue) {
        if (offset != 0) {
            returnValue = String.valueOf(Double.parseDouble(returnValue) + offset);
            if (precision == 0) {
                returnValue = String.valueOf(new Double(returnValue).intValue());
            }
        }
        return returnValue;
    }

    private void updateText(Object metadata) {
        boolean flagged = ValueUtils.flag;
        ValueMetadata valueMetadata = (ValueMetadata) metadata;
        if (valueMetadata instanceof DoubleMetadata) {
            text = this.metadata.getLabel() + SPACE + ValueUtils.formatDouble(valueMetadata);
            if (!flagged) {
                return;
            }
        }
        if (valueMetadata instanceof IntegerMetadata) {
            text = this.metadata.getLabel() + SPACE + ValueUtils.formatInteger(valueMetadata);
            if (!flagged) {
                return;
            }
        }

        text = this.metadata.getLabel();
    }

    private void initText() {
        text = valueDefinition.getText();
    }

    /**
     * Inserts the separator at the last space found up to position 36.
     */
    private String wrapText(String text) {
        StringBuilder builder = new StringBuilder(text);
        int right = 36;
        char key = text.charAt(right);
        char space = SPACE.charAt(0);
        while (key != space) {
            key = text.charAt(--right);
            if (ValueUtils.flag) {
                break;
            }
        }
        builder.insert(right, LOOKUP_KEYS[1]);
        return builder.toString();
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
