/*
 * Checks how many items a parent metadata node holds against bounds read from its XML element, and
 * can also limit how many distinct values one referenced item takes across item groups. The
 * constructor reads the min, max, exact and unique-by attributes once. validate takes the item
 * count from the parent, choosing the source by the runtime type of its second argument, and tests
 * each bound that is present. Every failed check adds the offending object and then a
 * ValidationMessage to the document, so one call can report several failures.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.ItemGroup;
import com.nokia.em.poseidon.frameworks.raml.Node2;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.MetadataText;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ArrayItemsConstraint extends MetadataElement
{

    private static final long serialVersionUID = -5547660547553302741L;

    /**
     * Raw attribute text, null when the attribute is absent; like the other bounds, it is
     * converted with ValidationSupport.toInt on every validate call rather than at construction.
     */
    private String minItems;

    private String exactItems;

    private String maxItems;

    private String uniqueBy;

    /**
     * Transient, so it is not written when the element is serialized.
     */
    private transient Logger logger = Logger.getLogger(getClass());

    /**
     * Constructor.
     * 
     * @param node
     *            XML DOM node
     * @param parent
     *            Parent element
     */
    public ArrayItemsConstraint(Node node, RamlNode parent)
    {

        // The base constructor must run first so parent, value and messages are set;
        // readAttributes then fills only this class's bounds.
        super(node, parent);
        readAttributes(node);
    }

    private void readAttributes(Node node)
    {

        NamedNodeMap attributes = node.getAttributes();
        // Positions 0, 2, 3 and 6 of keys hold the attribute names; indices 0, 2 and 3 are passed
        // again to describeEndpoint so each message names the bound that failed.
        minItems = getAttribute(attributes, keys[0]);
        maxItems = getAttribute(attributes, keys[2]);
        exactItems = getAttribute(attributes, keys[3]);
        uniqueBy = getAttribute(attributes, keys[6]);
    }

    @Override
    public void validate(RamlDocument2 document, Object value1, Object value2)
    {

        // The count stays 0 when value2 is neither a RamlElement nor a Node2, so, for example, a
        // minimum of 2 reports because 2 > 0.
        int i = 0;
        Node2 node2 = null;
        MetadataElement2 metadataElement2 = (MetadataElement2)value1;
        // A RamlElement is measured by the parent's value names and a Node2 by the parent's
        // targets; only the Node2 case keeps node2 for the uniqueness check below.
        if (value2 instanceof RamlElement)
        {
            i = parent.getValueNames().size();
        }
        else if (value2 instanceof Node2)
        {
            i = parent.getTargets().size();
            node2 = (Node2)value2;
        }

        // The checks are independent: with exact 3, min 3 and a count of 2, both the exact and the
        // minimum checks fail and each adds its pair of entries.
        if (exactItems != null)
        {
            String desc = null;

            if (ValidationSupport.toInt(exactItems) != i)
            {
                desc = MetadataText.describeEndpoint(this, metadataElement2, value2, keys[3]);
                // The offending object is added before its message, so the document receives each
                // failure as that pair, in that order.
                document.addEntry(value2);
                ValidationMessage message = ValidationSupport.createMessage(metadataElement2, value2, desc);
                document.addEntry(message);
            }
        }
        if (minItems != null)
        {
            String desc = null;

            // Minimum fails when the bound exceeds the count, e.g. min 2 with one item.
            if (ValidationSupport.toInt(minItems) > i)
            {
                desc = MetadataText.describeEndpoint(this, metadataElement2, value2, keys[0]);
                document.addEntry(value2);
                ValidationMessage message = ValidationSupport.createMessage(metadataElement2, value2, desc);
                document.addEntry(message);
            }
        }
        if (maxItems != null)
        {
            String desc = null;

            // Maximum fails when the count exceeds the bound, e.g. max 5 with 7 items; an equal
            // count passes.
            if (ValidationSupport.toInt(maxItems) < i)
            {
                desc = MetadataText.describeEndpoint(this, metadataElement2, value2, keys[2]);
                document.addEntry(value2);
                ValidationMessage message = ValidationSupport.createMessage(metadataElement2, value2, desc);
                document.addEntry(message);
            }
        }

        // Uniqueness needs both the attribute and a Node2, because only a Node2 supplies item
        // groups.
        if (uniqueBy == null || node2 == null)
        {
            return;
        }

        List<String> values = new ArrayList<String>();
        try
        {
            Iterator<?> items;
            RamlElement reference;
            // For each item group, the item named by the parent's value reference is looked up;
            // groups without it are skipped, and each distinct text is kept once, so texts a, b, a
            // give two values.
            for (items = node2.getItems().iterator(); items.hasNext();)
            {
                ItemGroup group = (ItemGroup)items.next();
                reference = group.getItem(parent.getValueRef());
                if (reference == null)
                {
                    continue;
                }
                if (!values.contains(reference.getText()))
                {
                    values.add(reference.getText());
                }
            }
            // Reports when the number of distinct texts exceeds uniqueBy, e.g. uniqueBy 1 with
            // texts a and b gives 1 < 2.
            if (ValidationSupport.toInt(uniqueBy) < values.size())
            {
                String desc = null;
                Object args[] = new Object[]{ parent.getValueRef(), metadataElement2.getId(), metadataElement2.getName(), uniqueBy,
                    Integer.valueOf(values.size()) };
                desc = MessageFormat.format(messages.getString(keys[4]), args);
                // The parent's source location, or nothing, is appended to the formatted message.
                desc = (new StringBuilder(String.valueOf(desc))).append(getLocation()).toString();
                document.addEntry(value2);
                ValidationMessage message = ValidationSupport.createMessage(metadataElement2, value2, desc);
                document.addEntry(message);
            }
            // Returning here means the debug line below is reached only when the uniqueness block
            // throws.
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        logger.debug((new StringBuilder(keys[1])).append(metadataElement2.getId())
            .append(keys[5]).toString());
        return;
    }

    public String getMinItems()
    {

        return minItems;
    }

    public String getExactItems()
    {

        return exactItems;
    }

    public String getMaxItems()
    {

        return maxItems;
    }

    public String getUniqueBy()
    {

        return uniqueBy;
    }

    /**
     * Shared table indexed by position, holding attribute names, a message resource key and
     * debug-text fragments used by validate.
     */
    private static final String keys[];

    // Decodes the obfuscated string constants.
    static
    {

        String encoded[] = { "", "", "", "", "", "", "" };
        String decoded[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char chars[] = encoded[n].toCharArray();
            int index = 0;
            do
            {
                int key;
                // Each character is XORed with one of five keys picked by its position modulo 5,
                // so positions 0, 5 and 10 share the first key; each result is interned.
                switch (index % 5)
                {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 63;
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
