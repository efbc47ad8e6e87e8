/*
 * Checks values against the regular expression held in the inherited value attribute. validate
 * handles either one RamlElement or an AttributeGroup; for a group it checks each element in turn,
 * after storing a numbered description on the value definition. checkPattern rewrites integral
 * numbers without their fractional part before matching. describeFailure picks one of two message
 * formats depending on whether such a description exists, and each mismatch adds one
 * ValidationMessage.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractMetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.Value;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.AttributeGroup;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.w3c.dom.Node;

public class PatternConstraint extends MetadataElement
{
    private static final long serialVersionUID = -1419810384181407893L;

    /**
     * Constructor.
     * 
     * @param node
     *            XML DOM node
     * @param parent
     *            Parent element
     */
    public PatternConstraint(Node node, RamlNode parent)
    {

        super(node, parent);
    }

    @Override
    public void validate(RamlDocument2 document, Object value1, Object value2)
    {

        // flag makes the loop test i against the group size at the top of each pass; together with
        // the break, it runs from 0 while i is below group.size().
        boolean flag = true;
        MetadataElement2 metadataElement2 = (MetadataElement2)value1;
        if (value2 instanceof AttributeGroup)
        {
            AttributeGroup group = (AttributeGroup)value2;
            int i = 0;
            do
            {
                if (flag)
                {
                    if (i >= group.size())
                    {
                        break;
                    }
                    flag = false;
                }
                // Each index is added to the document before its element is checked; a group of
                // size 2 adds 0 and 1, and the pass with i equal to 2 stops.
                document.addEntry(i);
                RamlElement valueRef = (RamlElement)group.copyItems().get(i);
                // The position is shown 1-based, so the first element is described as 1.
                Object args[] = { group.getName(), Integer.toString(i + 1) };
                // The formatted text is stored on the value definition under keys[2] on the next
                // line; describeFailure reads it back to choose the longer message.
                String desc = MessageFormat.format(messages.getString(keys[3]), args);
                ((AbstractMetadataValue)metadataElement2.getValueDefinition()).setAttribute(keys[2], desc);
                checkPattern(document, metadataElement2, valueRef);
                i++;
                flag = true;
            }
            while (true);
        }
        else
        {
            // Anything that is not an AttributeGroup must be a RamlElement, or the cast throws.
            RamlElement valueRef = (RamlElement)value2;
            checkPattern(document, metadataElement2, valueRef);
        }
    }

    private void checkPattern(RamlDocument2 document, MetadataElement2 metadataElement2, RamlElement valueRef)
    {

        String str = formatNumber(valueRef);
        // Pattern.matches requires the whole string to match, not just a part of it.
        if (!Pattern.matches(value, str))
        {
            String desc = describeFailure(metadataElement2, valueRef);
            ValidationMessage message = ValidationSupport.createMessage(metadataElement2, valueRef, desc);
            // The detail line comes from the resources, and the element is attached so the message
            // points at the failing value.
            message.setDetail(messages.getString(keys[4]));
            message.setElement(valueRef);
            document.addEntry(message);
        }
    }

    private String formatNumber(RamlElement valueRef)
    {

        try
        {
            String s = ValidationSupport.getValueText(valueRef);
            // Parsing as a double lets integral numbers be rewritten: "5.0" gives 5.0, whose
            // fractional difference is 0, so "5" is matched instead.
            Double d = Double.valueOf(Double.parseDouble(s));
            // A non-integral value such as "1.5" keeps its text; for a value beyond int range such
            // as 3e10, intValue saturates, the difference is nonzero and the text is kept too.
            if (d.doubleValue() - (double)d.intValue() != 0.0D)
            {
                return s;
            }
            return String.valueOf(d.intValue());
        }
        catch (Exception e)
        {
            // Unparseable input falls back to getText, not getValueText, so non-numeric values are
            // matched as the element's raw text.
            return valueRef.getText();
        }

    }

    private String describeFailure(MetadataElement2 metadataElement2, RamlElement valueRef)
    {

        String desc = null;
        Value value = (Value)metadataElement2.getValueDefinition();
        // Only an AbstractMetadataValue can carry the stored description; any other value
        // definition leaves desc null.
        if (value instanceof AbstractMetadataValue)
        {
            desc = ((AbstractMetadataValue)value).getAttribute(keys[2]);
        }
        // Without a stored description the four-argument format is used; with one, the
        // five-argument format adds it as the third argument, and both get the location suffix.
        if (desc == null)
        {
            Object args[] = { valueRef.getName(), metadataElement2.getName(), ValidationSupport.getValueText(valueRef), this.value };
            desc = MessageFormat.format(messages.getString(keys[1]), args);
            desc = (new StringBuilder(String.valueOf(desc))).append(getLocation()).toString();
        }
        else
        {
            Object args[] = { valueRef.getName(), metadataElement2.getName(), desc, ValidationSupport.getValueText(valueRef), this.value };
            desc = MessageFormat.format(messages.getString(keys[0]), args);
            desc = (new StringBuilder(String.valueOf(desc))).append(getLocation()).toString();
        }
        return desc;
    }

    private static final String keys[];

    // Decodes the obfuscated string constants.
    static
    {

        String encoded[] = { "", "", "", "", "" };
        String decoded[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char chars[] = encoded[n].toCharArray();
            int index = 0;
            do
            {
                int key;
                // The same XOR cycle, with the key chosen by position modulo 5.
                switch (index % 5)
                {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 83;
                    break;
                }
                chars[index] = (char)(chars[index] ^ key);
                index++;
            }
            while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        keys = decoded;
    }

}
