/*
 * Picks the concrete metadata value class for a DOM node from one of its attributes. The attribute
 * is matched against a table of kinds built once at class load. One kind is refined further by
 * looking at the node's children, and each created value receives the kind string that selected
 * it. An unrecognised kind produces null.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractMetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ArrayValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.FlagValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LengthRestriction;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;

public class ValueFactory implements ValueSource, Serializable {
    private static final long serialVersionUID = 5331113043991030524L;

    private static final String[] kinds;

    static {
        // XOR-decodes the kind table
        String[] encoded = new String[] { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 45;
                    break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        kinds = decoded;
    }

    @Override
    public AbstractMetadataValue createValue(MetadataElement2 owner, Node node,
            Node related) {

        // The attribute must be present; nothing here handles a node that lacks it.
        String nodeType = 
                node.getAttributes().getNamedItem(kinds[4]).getNodeValue();
        // Children are scanned in document order and the first relevant one decides. With children
        // in the order kinds[1] then kinds[3], the result is a FlagValue. When no child matches,
        // an IntegerRangeValue is made.
        if (nodeType.equals(kinds[2])) {
            // the first matching child decides the concrete value type
            NodeList childs = node.getChildNodes();
            Node n = null;
            for (int i = 0; i < childs.getLength(); i++) {
                n = childs.item(i);
                if (n.getNodeName().equals(kinds[3])) {
                    return new ListValue(node, kinds[3], owner);
                }
                if (n.getNodeName().equals(kinds[1])) {
                    return new FlagValue(node, kinds[1], owner);
                }
            }
            return new IntegerRangeValue(node, kinds[2], owner);
        }
        // Each remaining kind maps directly to one value class.
        if (nodeType.equals(kinds[6])) {
            return new BooleanValue(node, kinds[6], owner);
        }
        if (nodeType.equals(kinds[5])) {
            return new LengthRestriction(node, kinds[5], owner);
        }
        if (nodeType.equals(kinds[0])) {
            return new ArrayValue(node, kinds[0], owner);
        }
        // Unrecognised kinds give null, so callers must check the result.
        return null;
    }
}
