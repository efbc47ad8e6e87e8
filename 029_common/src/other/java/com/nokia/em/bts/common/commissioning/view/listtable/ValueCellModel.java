package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BitsValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumberValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TypedValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueSource;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.util.ObjectUtil;

import java.awt.Point;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;

/**
 * Class for storing values of a single table cell.
 */
public class ValueCellModel {

    private Metadata metadata;
    private EditNode editor;
    private String text;
    private boolean editable;
    private Property binding;
    private ValueSource source;
    private Point location;
    
    private static final String auxiliaryLabel = decode("");
    private static final String auxiliaryText = decode("");
    private static final String space = " ";
    
    Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
    
    private static final String[] strings = {
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    };

    /**
     * Constructs an empty cell.
     */
    public ValueCellModel() {
        super();
    }

    /**
     * Constructs new ValueCellModel with a location set to null.
     * 
     * @param metadata
     *            metadata of a RAML defined property of this cell.
     * @param editor
     *            editor containing data of this cell.
     */
    public ValueCellModel(Metadata metadata, EditNode editor){
        this.metadata = metadata;
        this.editor = editor;
        binding = RamlValueUtils.getOrCreateValue(editor, metadata.getAlias());
        setValueText(metadata.getValueDefinition());
    }
    
    /**
     * Constructs new ValueCellModel.
     * 
     * @param metadata
     *            metadata of a RAML defined property of this cell.
     * @param editor
     *            editor containing data of this cell.
     * @param location
     *            location of this cell.
     * @param editable
     *            flag indicating if cell is editable or not.
     */
    public ValueCellModel (Metadata metadata, EditNode editor, Point location, boolean editable) {
        this.metadata = metadata;
        this.editor = editor;
        this.location = location;
        binding = RamlValueUtils.getOrCreateValue(editor, metadata.getAlias());
        this.editable = editable;
        setValueText(metadata.getValueDefinition());
    }

    /**
     * Constructs new ValueCellModel.
     * 
     * @param source
     *            source of the cell's value.
     * @param metadata
     *            metadata of a RAML defined property of this cell.
     * @param editor
     *            editor containing data of this cell.
     * @param location
     *            location of this cell.
     */
    public ValueCellModel (ValueSource source, Metadata metadata, EditNode editor, Point location) {
        this.source = source;
        this.editor = editor;
        this.metadata = metadata;
        this.location = location;
        binding = RamlValueUtils.getOrCreateValue(editor, metadata.getAlias());
        loadDefaultText();
    }

    /**
     * Gets the wrapped text of this cell's defined property to the appropriale format if needed.
     * 
     * @see #wrapText(String)
     */
    public String getDisplayText() {
        text = strings[1] + text;
        if (this.text.length() > 36) {
            return wrapText(this.text);
        }
        return this.text;
    }

    /**
     * Gets wrapped text to the appropriate format.
     * 
     * @param textValue
     *            text value to wrap.
     * @return Wrapped text.
     */
    private String wrapText (String textValue) {
        int count = RamlValueUtils.callCount;
        StringBuilder builder = new StringBuilder(textValue);
        int i = 36;

        while (textValue.charAt(i) != space.charAt(0)) {
            i -= 1;
            if (count != 0) {
                break;
            }
        }
        builder.insert(i, strings[2]);
        return builder.toString();
    }

    /**
     * Indicates if this cell is editable.
     * 
     * @return <code>true</code> in case when this cell is editable, <code>false</code> otherwise.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Indicates if this cell is enabled.
     * 
     * @return <code>true</code> in case when this cell is enabled, <code>false</code> otherwise.
     */
    public boolean isEnabled() {
        return metadata.isEnabled();
    }

    /**
     * Sets the value to property which belongs to this cell.
     * 
     * @param value
     *            - value to set.
     */
    public void setValue(String value) {
        editor.setValue(metadata, value);
    }

    /**
     * Computes text according to this cell's metadata and binding.
     * 
     * @return Text information which is displayed in this cell.
     */
    public String computeText() {
        String result = "";
        if (binding != null && metadata != null) {
            TypedValue value = (TypedValue) metadata.getValueDefinition();
            if ((Object) value instanceof RangeValue) {
                result = formatValue(binding, value);
                if (RamlValueUtils.callCount != 0) {
                    result = binding.getValue();
                }
            } else {
                result = binding.getValue();
            }
        }
        return result;
    }

    /**
     * Gets the metadata of the RAML defined property of this cell.
     * 
     * @return Metadata information about RAML defined property.
     */
    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Gets the editor containing data of this cell.
     * 
     * @return Editor containing data of this cell.
     */
    public EditNode getEditor() {
        return editor;
    }

    /**
     * Sets the binding of this cell's RAML defined property.
     * 
     * @param value
     *            - binding of this cell to set.
     */
    public void setBinding(Property value) {
        this.binding = value;
    }

    /**
     * Indicates if this cell has binding set.
     * 
     * @return <code>true</code> if this cell has binding set, <code>false</code> otherwise.
     */
    public boolean hasValue() {
        return metadata.hasValue(binding);
    }

    /**
     * Indicates if there are any override values or not.
     * 
     * @return <code>true</code> if there are override values, <code>false</code> otherwise.
     */
    public boolean hasOverride() {
        return source != null;
    }

    private void setValueText(final Object metadataValue) {
        int count = RamlValueUtils.callCount;
        TypedValue value = (TypedValue) metadataValue;
        if (value instanceof NumberValue) {
            text = metadata.getName() + space + RamlValueUtils.formatDouble(value);
            if (count == 0) {
                return;
            }
        }
        if ((Object) value instanceof IntegerValue) {
            text = metadata.getName() + space + RamlValueUtils.formatInteger(value);
            if (count == 0) {
                return;
            }
        }
        text = metadata.getName();
    }

    /**
     * Gets a cell location (index and of a row and column where the cell is located).
     * 
     * @return A cell location.
     */
    public Point getLocation() {
        return location;
    }

    /**
     * Gets the cell's binding value.
     * 
     * @return The cell's binding value. 
     */
    public Property getBinding() {
        return binding;
    }

    /**
     * Gets textual value of cell's binding value.
     * 
     * @return The string representation of cell's binding value.
     */
    public String getText() {
        if (source == null) {
        	if(metadata.isMandatory() && binding.getValue().isEmpty()){ 
        		return translator.translate(strings[3]);
        	}else{
        	return computeText();
        	}
        } else {
            return getBooleanText();
        }
    }

    /**
     * Gets cell's text as boolean.
     * 
     * @return Cell's text as boolean.
     */
    public String getBooleanText() {
        return source.isSet(Integer.parseInt(computeText())) ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
    }

    private void loadDefaultText() {
        text = source.getName();
    }

    /**
     * Gets the cell's defined property metadata value. 
     * 
     * @return The metadata value of cell's defined property.
     */
    public TypedValue getMetadataValue() {
        return (TypedValue) metadata.getValueDefinition();
    }
    
    /**
     * Set bits for a bit mask cell.
     * 
     * @param bits
     *            boolean array of selected bits.
     */
    public void setBits(boolean[] bits) {
        setValue(Long.valueOf(((BitsValue)getMetadata().getValueDefinition()).toValue(bits)).toString());
    }

    private String formatValue(final Property binding, final TypedValue value) {
        String valueString = binding.getValue();
        if (strings[4].equals(value.getTypeName())) {
            return binding.getDisplayValue();
        }
        return formatNumber((NumberValue) value, valueString);
    }

    private String formatNumber(final NumberValue value, final String valueString) {
        String result = valueString;
        result = scaleValue(value, result);
        if (result != null && ObjectUtil.isNumeric(result) && result.startsWith("")
                && !result.startsWith(strings[0])) {
            result = String.valueOf((new Double(result)).intValue());
        }
        Double step = (Double) value.getStep();
        if (result != null && ObjectUtil.isNumeric(result) && (step == null || step.doubleValue() % 1.0 == 0.0d)) {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(0);
            nf.setGroupingUsed(false);
            result = nf.format(new Double(result));
        }
        return result;
    }

    private String scaleValue(final NumberValue value, final String valueString) {
        String result = valueString;
        Integer scale = (Integer) value.getDivisor();
        Integer base = (Integer) value.getMultiplier();
        Double offset = (Double) value.getOffset();
        int decimals = value.getDecimals();
        boolean containsBigValues = RamlValueUtils.containsValue(value, valueString);

        if (result != null && ObjectUtil.isNumeric(result) && !containsBigValues) {
            result = multiplyBy(base, result);
            result = divideBy(scale, result);
            result = offsetValue(offset, decimals, result);
            result = stripLeadingZero(result);
        }
        return result;
    }

    private String stripLeadingZero(String alias) {
        String result = alias;
        if (result.startsWith("")) {
            if (Double.parseDouble(result) == 0.0d) {
                result = result.substring(1);
            }
        }
        return result;
    }

    private String divideBy(Integer scale, String result) {
        String scaledResult = result;
        if (scale.intValue() != 0) {
            BigDecimal big1 = new BigDecimal(scaledResult);
            BigDecimal big2 = new BigDecimal(scale.intValue());
            scaledResult = big1.divide(big2, MathContext.DECIMAL128).toPlainString();
        }
        return scaledResult;
    }

    private String multiplyBy(Integer base, String result) {
        String scaledResult = result;
        if (base.intValue() != 1) {
            scaledResult = String.valueOf(Double.valueOf(scaledResult).doubleValue()
                    * Long.valueOf(base.intValue()));
            NumberFormat nfTmp = NumberFormat.getInstance();
            nfTmp.setMinimumFractionDigits(0);
            nfTmp.setMaximumFractionDigits(Integer.MAX_VALUE);
        }
        return scaledResult;
    }

    private String offsetValue(Double offset, int decimals, String scaledResult) {
        String localScaledResult = scaledResult;
        if (offset.doubleValue() != 0d) {
            localScaledResult = String.valueOf(Double.parseDouble(localScaledResult)
                    + offset.doubleValue());
            if (decimals == 0) {
                localScaledResult = String.valueOf((new Double(localScaledResult)).intValue());
            }
        }
        return localScaledResult;
    }
    
    /**
     * Decodes a string constant encoded with a repeating five-value XOR key.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            chars[i] ^= (char)(i % 5 == 0 ? 67 : i % 5 == 1 ? 57 : i % 5 == 2 ? 110 : i % 5 == 3 ? 74 : 74);
        }
        return new String(chars).intern();
    }
}
