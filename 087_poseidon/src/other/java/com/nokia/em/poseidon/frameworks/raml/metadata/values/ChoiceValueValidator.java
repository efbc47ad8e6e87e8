/*
 * Checks a property's value against the choices listed in its node's StringValue and reports a
 * fatal error to the visitor when nothing matches. The valueType chosen at construction decides
 * which lists are consulted: text is matched by exact string equality, and numbers are parsed and
 * matched against the integer list. The same valueType drives describeAllowedValues, which renders
 * the choices placed in the error details.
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

import java.io.Serializable;
import java.util.List;

public class ChoiceValueValidator implements Condition, Serializable {
    private static final long serialVersionUID = -3962426538223894711L;
    private transient LocalizedNode messages = I18nManager.getInstance().forClass(getClass());
    /**
     * The no-argument constructor keeps this default, so both text and number matching are tried.
     */
    private ValueNode valueType = ValueNode.TEXT_AND_NUMBER;
    /**
     * Entry 1 is the message key looked up in messages; entry 0 is the separator placed between
     * text choices.
     */
    private static final String[] strings = { decode(""), decode("") };

    public ChoiceValueValidator() {
    }

    public ChoiceValueValidator(ValueNode valueType) {
        super();
        this.valueType = valueType;
    }

    // Restores a string stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void validate(RamlVisitor visitor, Object arg0, Object arg1) {
        // arg1 must be a Property and arg0 a RamlNode whose value is a StringValue, or a
        // ClassCastException is thrown.
        Property property = (Property)arg1;
        RamlNode node = (RamlNode)arg0;
        String value = property.getValue();
        StringValue v = (StringValue)node.getValue();

        if (ValueNode.TEXT_AND_NUMBER.equals(valueType) || ValueNode.TEXT.equals(valueType)) {
            List<String> list = v.getStringValues();
            for (String string : list) {
                // A match returns at once without reporting; the property value must be non-null
                // here.
                if (value.equals(string)) {
                    return;
                }
            }
        }

        // Non-numeric text skips this branch and goes straight to the error report.
        if ((ValueNode.TEXT_AND_NUMBER.equals(valueType) || ValueNode.NUMBER.equals(valueType)) && isNumeric(value)) {
            int propValue = Integer.parseInt(value);
            if (!containsValue(propValue, v.getAllowedValues())) {
                // The value passes when containsValue finds no allowed entry holding it and it
                // appears in getIntValues.
                for (Integer i : v.getIntValues()) {
                    if (i == propValue) {
                        return;
                    }
                }
            }
        }

        // Reached only when no branch above returned, that is, when the value matched no choice.
        final ErrorReport error = new ErrorReport(ErrorReport.Severity.ERROR);
        error.setSource(property.getName());
        error.setLine(property.getLocation().getLine());
        error.setColumn(property.getLocation().getColumn());
        error.setMessage(messages.getString(strings[1]));
        error.setDetails(MetadataRenderer.render(property, node, describeAllowedValues(v), property.getValue().toString()));
        error.setFatal(true);
        visitor.report(error);
    }

    private String describeAllowedValues(final StringValue v) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // TEXT_AND_NUMBER takes this branch and returns, so for that type only the integer choices
        // are described.
        if (ValueNode.NUMBER.equals(valueType) || ValueNode.TEXT_AND_NUMBER.equals(valueType)) {
            for (Integer i : v.getIntValues()) {
                if (!first) {
                    sb.append("");
                }
                sb.append(i);
                first = false;
            }
            return sb.toString();
        }
        if (ValueNode.TEXT.equals(valueType) || ValueNode.TEXT_AND_NUMBER.equals(valueType)) {
            for (String string : v.getStringValues()) {
                if (!first) {
                    sb.append(strings[0]);
                }
                sb.append(string);
                first = false;
            }
        }
        return sb.toString();
    }

    public static boolean isNumeric(String str) {

        if (str == null || str.length() == 0) {
            return false;
        }
    
        // Trimming after the empty check means input such as "   " is caught by the second length
        // test.
        str = str.trim();
    
        char[] chars = str.toCharArray();
        if (chars.length == 0) {
            return false;
        }
    
        // A sign counts only when it is the first character, so "-12" and "+7" pass while "1-2"
        // fails.
        boolean minusSignAvailable = (chars[0] == '-' || chars[0] == '+');
        boolean minusSignFound = false;
        boolean separatorFound = false;
                
        for (char c : chars) {
            if (!Character.isDigit(c)) {
                if (!minusSignFound && minusSignAvailable && (c == '-' || c == '+')) {
                    minusSignFound = true;
                    continue;
                }
                // At most one comma or dot is accepted: "3.5" passes, "3.5.1" returns false at the
                // second dot.
                if (!separatorFound && (c == ',' || c == '.')) {
                    separatorFound = true;
                    continue;
                }
                return false;
            }
        }
    
        return true;
    }

    /**
     * Each entry's value is unboxed for the comparison, so entries must hold non-null values.
     */
    public boolean containsValue(int value, List<Entry<Integer>> entries) {
        for (Entry<Integer> entry : entries) {
            if (entry.getValue() == value) {
                return true;
            } 
        }
        return false;
    }

}
