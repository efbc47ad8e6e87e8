/*
 * Checks that an element's numeric text, after scaling, lies within the min, max and step of the
 * owner's IntegerRangeValue. Non-numeric text goes to LogicalEvaluator instead, and a value found
 * among the labeled allowed values is accepted before any scaling. Otherwise validate computes the
 * scaled value, and reportError adds one ERROR ValidationMessage for either a range failure or a
 * step failure, with details built by describeValue. readObject restores the transient localizer
 * after deserialization.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.MetadataText;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.Validatable;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalEvaluator;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ScaledRangeValidator implements Validatable, Serializable{

    private static final long serialVersionUID = 6297664969530423288L;

    private transient ResourceNode localizer = I18nManager.getInstance().getResources(getClass());

    /**
     * The localizer is transient, so without this reset it would be null after deserialization and
     * reportError could not look up its texts.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException{
        in.defaultReadObject();
        localizer = I18nManager.getInstance().getResources(getClass());
    }

    /**
     * Index 5 is the message key. Indices 0, 2 and 3 are localization keys, and indices 1 and 4
     * are literal parts of the description.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes an embedded string literal
    private static String decode(String encoded){
        // Same position-cycled XOR as above with its own masks: index 7 uses 7 % 5 = 2 and so mask
        // 39.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++){
            int mask;
            switch(i % 5){
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void validate(RamlDocument2 document, Object o, Object value){
        RamlElement re = (RamlElement)value;
        String textValue = re.getText();
        MetadataElement2 md = (MetadataElement2) o;
        // The casts assume a RamlElement value and an IntegerRangeValue metadata value.
        IntegerRangeValue av = (IntegerRangeValue)md.getMetadataValue();

        if(!TextUtils.isNumeric(textValue)){
            LogicalEvaluator.evaluate(document, re, textValue, md, av);
            return;
        }

        Integer value2 = Integer.parseInt(textValue);
        Integer lowest = (Integer)av.getMin();
        Integer highest = (Integer)av.getMax();
        Integer interval = (Integer)av.getStep();

        // A labeled allowed value is accepted as typed, before scaling, so it bypasses the min,
        // max and step checks.
        if(containsValue(value2, av.getAllowedValues())){
                return;
        }

        Integer weight = (Integer)av.getMultiplier();
        Integer divider = (Integer)av.getDivider();
        Integer shift = (Integer)av.getOffset();


        // Integer arithmetic multiplies first, then divides with truncation, then adds the offset.
        // Text 25 with multiplier 2, divider 10 and offset 3 gives 25*2 = 50, 50/10 = 5, 5+3 = 8.
        Integer cValue = Integer.valueOf(value2 * weight / divider + shift);


        // Bounds apply to the scaled value, and a null bound leaves that side open. With min 0,
        // max 10 and step 3, the scaled 8 passes the range, but 8 % 3 = 2 reports a step error.
        if(lowest != null && lowest > cValue || highest != null && cValue > highest){
            reportError(document, re, cValue, md, av, false);                        
        } else {
            // Only report multiple error if no min&max error present
            if(interval != null && cValue % interval != 0){
                reportError(document, re, cValue, md, av, true);
            }
        }

    }


    private void reportError(RamlDocument2 document, RamlElement re, Integer value, MetadataElement2 md, IntegerRangeValue av, boolean multipleError){
        ValidationMessage vMessage = new ValidationMessage(ValidationMessage.Severity.ERROR);
        vMessage.setId(re.getId());
        vMessage.setLine(re.getPosition().getLine());
        vMessage.setColumn(re.getPosition().getColumn());
        vMessage.setMessage(localizer.getString(strings[5]));
        vMessage.setDetails(MetadataText.describeLink(re, md, describeValue(av, multipleError), re.getText().toString()));
        vMessage.setMarked(true);
        document.addEntry(vMessage);
    }

    /**
     * Builds the range text from the raw min and max, putting a localized placeholder where a
     * bound is null. For a step error with both min and step known, it also appends min plus step,
     * so min 0 with step 3 appends 0 then 3; otherwise strings[4] joins the two bounds.
     */
    private String describeValue(IntegerRangeValue av, boolean multipleError){
        Integer lowest = (Integer)av.getMin();
        Integer highest = (Integer)av.getMax();
        Integer interval = (Integer)av.getStep();

        StringBuilder description = new StringBuilder();
        description.append(localizer.getString(strings[0]));
        description.append(" ");
        description.append(lowest != null ? lowest : localizer.getString(strings[2]));
        if(multipleError && lowest != null && interval != null){
            description.append("");
            description.append(lowest.intValue() + interval.intValue());
            description.append(strings[1]);
            description.append("");
        } else {
            description.append(strings[4]);
        }
        description.append(localizer.getString(strings[3]));
        description.append(" ");
        description.append(highest != null ? highest : localizer.getString(strings[2]));
        return description.toString();
    }

    /**
     * Static form of the choice validator's check: it matches by unboxed int and returns false for
     * an empty list.
     */
    public static boolean containsValue(int value, List<LabeledValue<Integer>> lValues){
        for(LabeledValue<Integer> iValue : lValues){
            if(iValue.getValue().intValue() == value)
                return true;
        }
        return false;
    }

}
