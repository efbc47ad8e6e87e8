/*
 * Builds one self-test configuration from a list of DOM nodes and can write it back out as a
 * string. parseChildren walks only the direct children: three text elements set name, version and
 * description, and each step element's own child list becomes a SelfTestStep. toXmlString joins
 * fixed fragments from the string table with those three fields, then with each step's own output,
 * in parse order.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestConfig {

    private static final String[] strings = new String[8];
    
    // Decodes the XOR-encoded string table.
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        final char[] key = { 98, 116, 83, 41, 67 };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        // Twelve entries are decoded: the first four become the TAG_ constants and the remaining
        // eight fill strings[0..7].
        TAG_ID = decoded[0];
        TAG_ITEM = decoded[1];
        TAG_VERSION = decoded[2];
        TAG_DESCRIPTION = decoded[3];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decoded[4 + index];
        }
    }
    private static final String TAG_ID;
    private static final String TAG_ITEM;
    private static final String TAG_DESCRIPTION;
    private static final String TAG_VERSION;
    
    private String name;
    private String description;
    private String version;
    private List<SelfTestStep> steps;
    
    /**
     * The list is created before parsing because parseChildren adds steps to it.
     */
    public SelfTestConfig(final NodeList nodeList) {
        steps = new ArrayList<SelfTestStep>();
        parseChildren(nodeList);
    }
    
    public List<SelfTestStep> getSteps() {
        return steps;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A field that was never set is appended as the text "null"; steps follow in the order they
     * were parsed.
     */
    public String toXmlString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(strings[3]);
        builder.append(strings[1]);
        builder.append(name);
        builder.append(strings[2]);
        builder.append(version);
        builder.append(strings[0]);
        builder.append(description);
        for (final SelfTestStep step : steps) {
            builder.append(step.toXmlString());
        }
        return builder.toString();
    }
    
    /**
     * Only direct children are examined, and the first matching name wins. A later duplicate text
     * element overwrites the earlier one. Each text element must have a first child, because its
     * value is read and trimmed without a check.
     */
    private void parseChildren(final NodeList nodeList) {
        for (int i = 0; i < nodeList.getLength(); i++) {
            final Node child = nodeList.item(i);
            
            if(strings[7].equals(child.getNodeName())) {
                setName(child.getFirstChild().getNodeValue().trim());
            } else if(strings[5].equals(child.getNodeName())) {
                setVersion(child.getFirstChild().getNodeValue().trim());
            } else if(strings[6].equals(child.getNodeName())) {
                setDescription(child.getFirstChild().getNodeValue().trim());
            } else if(strings[4].equals(child.getNodeName())) {
                NodeList childNodes = child.getChildNodes();
                // Each step element gets its own SelfTestStep, built from that element's child
                // nodes.
                final SelfTestStep step = new SelfTestStep(childNodes);
                getSteps().add(step);
            }
        }
    }
}
