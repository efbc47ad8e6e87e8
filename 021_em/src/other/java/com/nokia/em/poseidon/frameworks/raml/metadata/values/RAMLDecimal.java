package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Decimal (real) metadata
 * 
 */
public class RAMLDecimal extends RAMLNumber {

    private RAMLDefaultValue<Double> myDefaultValue;

    private List<RAMLSpecialValue<Double>> mySpecialValues;
    private DecimalFormat myDecimalFormat;

    /**
     * Constructor
     * 
     * @param node
     * @param baseType
     *            base type of the number
     * @param parent
     *            RAMLMetaParameter
     */
    public RAMLDecimal(Node node, String baseType, RAMLMetaParameter parent) {
        super(node, baseType, parent);
    }

    /** 
     * @see RAMLNumber#createDefaultValue(Node)
     */
    @Override
    protected void createDefaultValue(Node element) {
        // Without a "value" attribute no default is stored and hasDefaultValue returns false. A
        // non-numeric value throws NumberFormatException.
        Node valueNode = element.getAttributes()
                .getNamedItem("value"); //$NON-NLS-1$
        if (valueNode == null) {
            return;
        }
        String value = valueNode.getNodeValue();
        myDefaultValue = new RAMLDefaultValue<Double>(
                Double.parseDouble(value), createDescriptionFromParentNode(element));
    }

    /**
     * Returns the number of digits after the decimal separator: the larger of
     * the divisor's digits and the longest digit part among min/max/step values.
     * If the longest digit part is exactly 1, the divisor's digits are returned.
     * A divisor between 2 and 9 counts as 1 digit.
     * 
     * @return number of digits after comma separator
     */
    public int getDigits() {
        // Assumes createDividor produced an Integer; a Double here throws ClassCastException.
        Integer divisor = (Integer) getDivisor();
        int longest = getLongestDigits();
        int divisorDigits;        
        // Worked values: divisor 5 gives 1 digit, divisor 100 gives 2 ("100" has 3 characters),
        // divisor 25 gives 1 and divisor 1 gives 0.
        if(divisor.intValue() > 1 && divisor.intValue() < 10){
        	divisorDigits = 1;
        } else {
        	divisorDigits = ("" + divisor).length() - 1;
        }
        
        // Example: divisor 100 with min 1.255 yields max(2, 3) = 3. Divisor 1000 with step 0.5
        // yields 3.
        if(divisorDigits>longest || longest==1){
        	return divisorDigits;
        }
        return longest;
    }
    
    /**
     * @see RAMLNumber#createSpecialValue(Node)
     */
    @Override
    protected void createSpecialValue(Node element) {
        NamedNodeMap attrs = element.getAttributes();
        // The "value" attribute is required; if it is absent, getNamedItem returns null and this
        // throws. The "text" attribute is optional and defaults to an empty description.
        String modifiedValue = attrs.getNamedItem("value") //$NON-NLS-1$
                .getNodeValue();
        Node specialValueNode = attrs.getNamedItem("text"); //$NON-NLS-1$
        String description = ""; //$NON-NLS-1$

        if (specialValueNode != null) {
            description = specialValueNode.getNodeValue();
        }
        mySpecialValues.add(new RAMLSpecialValue<Double>(Double
                .parseDouble(modifiedValue), description));
    }

    /**
     * @see RAMLNumber#getDefaultValue()
     */
    @Override
    public RAMLDefaultValue<Double> getDefaultValue() {
        return myDefaultValue;
    }

    /**
     * @see RAMLNumber#getSpecialValues()
     */
    @Override
    public List<RAMLSpecialValue<Double>> getSpecialValues() {
        return mySpecialValues;
    }

    /**
     * @see RAMLNumber#hasDefaultValue()
     */
    @Override
    public boolean hasDefaultValue() {
        return myDefaultValue != null;
    }

    /** 
     * @see RAMLNumber#init()
     */
    @Override
    protected void init() {
        // The '.' separator is fixed so getDigitCount can search for "." whatever the default
        // locale. A space grouping separator can never be mistaken for it. With the common default
        // pattern, fraction digits are capped at 3, so digit counts never exceed 3.
        myDecimalFormat = new DecimalFormat();
        // Whole numbers format with no trailing separator, so 5.0 becomes "5" and counts as 0
        // digits.
        myDecimalFormat.setDecimalSeparatorAlwaysShown(false);

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(' ');
        myDecimalFormat.setDecimalFormatSymbols(symbols);

        // createSpecialValue adds to this list, so init must have run before any special value is
        // read.
        mySpecialValues = new ArrayList<RAMLSpecialValue<Double>>();
        setMultiplier(new Integer(1));
        setDivisor(new Integer(1));
        setShift(new Double(0));
    }

    /**
     * Returns longest digit part
     * for exmaple min: 1.21, max:100.932 => returns 3
     * 
     * @return the number of digits of the longest value in the min, max and step value  
     */
    private int getLongestDigits() {
        int min = getDigitCount((Double) getMinValue());
        int max = getDigitCount((Double) getMaxValue());
        int step = getDigitCount((Double) getStep());
        
        int longest = 0;

        if (min > longest) {
            longest = min;
        }
        if (max > longest) {
            longest = max;
        }
        if (step > longest) {
            longest = step;
        }

        return longest;
    }

    /** 
     * Determines the number of digits after decimal separator
     * for the given value 
     * 
     * @param value
     * @return number of digits 
     */
    private int getDigitCount(Double value) {
        if (value==null){
            return 0;
        }
        // Example: 100.932 formats as "100.932", and the substring ".932" minus the dot gives 3.
        String stringValue = myDecimalFormat.format(value);
        if (stringValue.indexOf(".")!=-1){ //$NON-NLS-1$
            return stringValue.substring(stringValue.indexOf(".")).length()-1; //$NON-NLS-1$
        }

        return 0;
    }

    /** 
     * @see RAMLNumber#createDividor(Node)
     */
    @Override
    protected Number createDividor(Node dividorElement) {
        if (dividorElement == null) {
            return new Integer(1);
        } else {
            // The divisor must be an integer string; "2.5" throws NumberFormatException. A missing
            // element means a divisor of 1.
            return Integer.parseInt(dividorElement.getNodeValue());
        }
    }

    /** 
     * @see RAMLNumber#createMaxValue(Node)
     */
    @Override
    protected Number createMaxValue(Node maxValEl) {
        if (maxValEl == null) {
            return null;
        }
        return Double.parseDouble(maxValEl.getNodeValue());
    }

    /** 
     * @see RAMLNumber#createMinValue(Node)
     */
    @Override
    protected Number createMinValue(Node minValEl) {
        if (minValEl == null) {
            return null;
        }
        return Double.parseDouble(minValEl.getNodeValue());
    }

    /** 
     * @see RAMLNumber#createMultiplicand(Node)
     */
    @Override
    protected Number createMultiplicand(Node multiplicand) {
        if (multiplicand == null) {
            return new Integer(1);
        } else {
            // A missing multiplicand means 1; a non-integer text throws NumberFormatException.
            return Integer.parseInt(multiplicand.getNodeValue());
        }
    }

    /** 
     * @see RAMLNumber#createShift(Node)
     */
    @Override
    protected Number createShift(Node shiftElement) {
        if (shiftElement == null) {
            return new Double(0);
        } else {
            // A missing shift means 0.0.
            return Double.parseDouble(shiftElement.getNodeValue());
        }
    }

    /** 
     * @see RAMLNumber#createStepValue(Node)
     */
    @Override
    protected Number createStepValue(Node stepEl) {
        if (stepEl == null) {
            return null;
        }
        return Double.parseDouble(stepEl.getNodeValue());
    }

    /**
     * @see RAMLNumber#getBaseType()
     */
    @Override
    public String getBaseType() {
        return "decimal"; //$NON-NLS-1$
    }

    /**
     * @see RAMLNumber#toString()
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Decimal"); //$NON-NLS-1$
        stringBuilder.append(" min: "); //$NON-NLS-1$
        // Unset min, max or step are null and print as "null".
        stringBuilder.append((Object) getMinValue());
        stringBuilder.append(" max: "); //$NON-NLS-1$
        stringBuilder.append((Object) getMaxValue());
        stringBuilder.append(" step:"); //$NON-NLS-1$
        stringBuilder.append((Object) getStep());
        stringBuilder.append(" shift:"); //$NON-NLS-1$
        stringBuilder.append((Object) getShift());
        stringBuilder.append(" multiplier:"); //$NON-NLS-1$
        stringBuilder.append((Object) getMultiplier());
        stringBuilder.append(" divisor:"); //$NON-NLS-1$
        stringBuilder.append((Object) getDivisor());
        stringBuilder.append(" special values:"); //$NON-NLS-1$
        stringBuilder.append(getSpecialValues());
        stringBuilder.append(" "); //$NON-NLS-1$
        stringBuilder.append(getDefaultValue());
        return stringBuilder.toString();
    }

}
