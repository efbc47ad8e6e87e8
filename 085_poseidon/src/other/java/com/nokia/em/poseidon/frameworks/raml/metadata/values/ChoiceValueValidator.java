/*
 * Checks that an element's text is one of the choices in the ListValue held by its metadata
 * element, accepting it as a listed text or a listed number depending on the ChoiceMode. When no
 * check accepts it, validate adds an ERROR ValidationMessage to the document at the element's
 * position, with localized text and details built by describeAllowed. isNumeric decides whether
 * the numeric path is tried at all, and containsValue looks an integer up in the labeled allowed
 * values.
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

import java.io.Serializable;
import java.util.List;

public class ChoiceValueValidator implements Validatable, Serializable{

    private static final long serialVersionUID = -3962426538223894711L;

    private transient ResourceNode localizer = I18nManager.getInstance().getResources(getClass());
    private ChoiceMode valueType;

    /**
     * Index 0 separates texts in describeAllowed, and index 1 is the localization key for the
     * error message.
     */
    private static final String[] strings = { decode(""), decode("") };

    // XOR-decodes an embedded string literal
    private static String decode(String encoded){
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++){
            int mask;
            switch(i % 5){
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 24;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Without an explicit mode, both text and numeric choices are accepted.
     */
    public ChoiceValueValidator(){
    	valueType = ChoiceMode.TEXT_AND_NUMBER;
    }

    public ChoiceValueValidator(ChoiceMode valueType){
        // this() sets the default first and the given mode then replaces it. A null mode matches
        // none of the mode checks, so validate rejects every value.
        this();
        this.valueType = valueType;
    }

    @Override
    public void validate(RamlDocument2 document, Object o, Object value){

        RamlElement re = (RamlElement)value;
        MetadataElement2 md = (MetadataElement2) o;
        String textValue = re.getText();
        // The casts assume the value is a RamlElement and the owner's metadata value is a
        // ListValue; a mismatch throws ClassCastException.
        ListValue lv = (ListValue)md.getMetadataValue();

        // Text matching uses String.equals, so it is exact and case-sensitive.
        if(ChoiceMode.TEXT_AND_NUMBER.equals(valueType) || ChoiceMode.TEXT.equals(valueType)){
            List<String> tv = lv.getTexts();

            for(String val : tv){
                if(textValue.equals(val))
                    return;
            }
        }
        
        if(ChoiceMode.TEXT_AND_NUMBER.equals(valueType) || ChoiceMode.NUMBER.equals(valueType)){ 
            // Example in TEXT_AND_NUMBER mode with texts [a, b], numbers [1, 2] and no labeled
            // allowed values: "2" misses the texts, is numeric, is not in the allowed list and
            // equals 2, so the method returns; "5" falls through to the error below.
            if(isNumeric(textValue)){
                int value2 = Integer.parseInt(textValue);
                if(!containsValue(value2, lv.getAllowedValues())){ // values in the allowed-value list are rejected
                    for(int i: lv.getNumbers()){
                        if(i == value2){
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when no branch returned, so each rejected value adds exactly one message.
        ValidationMessage vMessage = new ValidationMessage(ValidationMessage.Severity.ERROR);
        vMessage.setId(re.getId());
        vMessage.setLine(re.getPosition().getLine());
        vMessage.setColumn(re.getPosition().getColumn());
        vMessage.setMessage(localizer.getString(strings[1]));
        vMessage.setDetails(MetadataText.describeLink(re, md, describeAllowed(lv), re.getText().toString()));
        vMessage.setMarked(true);
        document.addEntry(vMessage);

    }
    private String describeAllowed(ListValue listValue){

        StringBuilder description = new StringBuilder();
        boolean firstWritten = true;


        // This branch returns after the numbers, so TEXT_AND_NUMBER mode describes only numbers,
        // and the text loop below runs only in TEXT mode.
        if(ChoiceMode.NUMBER.equals(valueType) || ChoiceMode.TEXT_AND_NUMBER.equals(valueType)){
            for(Integer iv : listValue.getNumbers()){
                // The flag puts a separator between items but none before the first.
                if(!firstWritten)
                    description.append("");
                firstWritten = false;
                description.append(iv);
            }
            return description.toString();
        }
        if(ChoiceMode.TEXT.equals(valueType) || ChoiceMode.TEXT_AND_NUMBER.equals(valueType)){
            for(String sv : listValue.getTexts()){
                if(!firstWritten)
                    description.append(strings[0]);
                firstWritten = false;
                description.append(sv);
            }
        }
        return description.toString();
    }

    /**
     * Returns false for null, empty or all-whitespace input and otherwise checks the trimmed text.
     * A sign is allowed only when the text starts with one, at most one comma or dot may appear
     * anywhere, and no digit is required. So "-12.5" and "+" pass, while "1-2" and "1.2.3" fail.
     */
    public static boolean isNumeric(String x) {
        if (x == null || x.length() == 0) {
            return false;
        }
        char[] xChar = x.trim().toCharArray();
        if (xChar.length == 0) {
            return false;
        }
        int i = 0;
        boolean canHaveSign,signGiven,separatorGiven;
        canHaveSign=(xChar[i]=='-') || (xChar[i]=='+');
        signGiven=false;
        separatorGiven=false;


        for (char ch : xChar) {
            if (!Character.isDigit(ch)) {
                if (!signGiven&&canHaveSign&&(ch=='-' || ch=='+')) {
                   signGiven=true;
                } 
                else {
                    if (separatorGiven || (ch != ',' && ch != '.')) {
                        return false;
                    }
                    separatorGiven=true;
                }

            }
        }
        return true;
    }

    /**
     * Compares by unboxed int value, and returns false for an empty list.
     */
    public boolean containsValue(int value, List<LabeledValue<Integer>> lValues){
        for(LabeledValue<Integer> iValue : lValues){
            if(iValue.getValue().intValue() == value)
                return true;
        }
        return false;
    }

}
