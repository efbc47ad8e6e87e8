package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLStringEnum;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Creates the simple value type from the "base" attribute of the "simpleType" element: integer
 * (an enumeration or bit list when it has enumeration or bit children), decimal, string (a string
 * enumeration with enumeration children) or boolean.
 */
public class DefaultRAMLSimpleTypeCreator implements RAMLSimpleTypeCreator {

    @Override
    public RAMLSimpleType createSimpleTypeValue(RAMLMetaParameter param, Node node, Node paramNode) {
        NamedNodeMap attrs = node.getAttributes();
        // The element must have a "base" attribute; without it getNamedItem returns null and this
        // line throws NullPointerException.
        String value = attrs.getNamedItem("base").getNodeValue();

        // Base names are matched exactly and case-sensitively; any other name falls through to the
        // null result.
        if (value.equals("integer")) {
            // The first enumeration or bit child decides the kind.
            NodeList values = node.getChildNodes();
            for (int j = 0; j < values.getLength(); j++) {
                Node enumerationOrBit = values.item(j);
                if (enumerationOrBit.getNodeName().equals("enumeration")) {
                    return new RAMLEnum(node, "enumeration", param);
                } else if (enumerationOrBit.getNodeName().equals("bit")) {
                    return new RAMLBitList(node, "bit", param);
                }
            }
            return new RAMLInteger(node, "integer", param);
        } else if (value.equals("decimal")) {
            return new RAMLDecimal(node, "decimal", param);
        } else if (value.equals("string")) {
            // Only enumeration children count for strings; a string with bit children is still a
            // plain string.
            NodeList values = node.getChildNodes();
            for (int j = 0; j < values.getLength(); j++) {
                if ("enumeration".equals(values.item(j).getNodeName())) {
                    return new RAMLStringEnum(node, "enumeration", param);
                }
            }
            return new RAMLString(node, "string", param);
        } else if (value.equals("boolean")) {
            return new RAMLBoolean(node, "boolean", param);
        }
        // unknown simple type
        return null;
    }
}
