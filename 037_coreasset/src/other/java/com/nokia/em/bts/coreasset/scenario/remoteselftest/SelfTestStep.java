/*
 * Holds one self-test step, parsed from a DOM node list, and serialises it together with its test
 * cases. Three text children set name, label and value. A container child is scanned one level
 * deeper: each of its children with the case name becomes a SelfTestCase, built from that child's
 * run attribute and its child nodes. toXmlString writes the step fields between fragments from the
 * string table, then appends each case's own output in order.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestStep {

    private static final String[] strings = new String[10];
    
    // Decodes the XOR-encoded string table.
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final char[] key = { 111, 24, 58, 12, 84 };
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
        // Fifteen entries are decoded: the first five become the TAG_ constants and the other ten
        // fill strings[0..9].
        TAG_LABEL = decoded[0];
        TAG_VALUE = decoded[1];
        TAG_ENTRY = decoded[2];
        TAG_TYPE = decoded[3];
        TAG_NAME = decoded[4];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decoded[5 + index];
        }
    }
    private static final String TAG_NAME;
    private static final String TAG_LABEL;
    private static final String TAG_VALUE;
    private static final String TAG_ENTRY;
    private static final String TAG_TYPE;
    
    private List<SelfTestCase> cases;
    private String label;
    private String name;
    private String value;
    
    /**
     * The cases list must exist before parseChildren runs, since parsing adds cases to it.
     */
    public SelfTestStep(final NodeList nodeList) {
        cases = new ArrayList<SelfTestCase>();
        parseChildren(nodeList);
    }
    
    public List<SelfTestCase> getCases() {
        return cases;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Unset fields appear as "null"; cases are appended in the order they were found.
     */
    public String toXmlString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(strings[1]);
        builder.append(strings[2]);
        builder.append(name);
        builder.append(strings[3]);
        builder.append(label);
        builder.append(strings[0]);
        builder.append(value);
        for (final SelfTestCase testCase : cases) {
            builder.append(testCase.toXmlString());
        }
        return builder.toString();
    }
    
    /**
     * Only direct children are matched, and a repeated text element replaces the earlier value.
     * Text elements must have a first child, because its value is read and trimmed without a
     * check.
     */
    private void parseChildren(final NodeList nodeList) {
        for (int i = 0; i < nodeList.getLength(); i++) {
            final Node child = nodeList.item(i);
            
            if(strings[9].equals(child.getNodeName())) {
                setName(child.getFirstChild().getNodeValue().trim());
            } else if(strings[5].equals(child.getNodeName())) {
                setLabel(child.getFirstChild().getNodeValue().trim());
            } else if(strings[4].equals(child.getNodeName())) {
                setValue(child.getFirstChild().getNodeValue().trim());
            } else if(strings[7].equals(child.getNodeName())) {
                NodeList childNodes = child.getChildNodes();
                // Only children named strings[6] become cases; any other children of the container
                // are skipped.
                for (int y = 0; y < childNodes.getLength(); y++) {
                    Node item = childNodes.item(y);
                    if(strings[6].equals(item.getNodeName())) {
                        NodeList cases = item.getChildNodes();
                        // The attribute named strings[8] must be present, or getNamedItem yields
                        // null. Its value is passed as read, without the trim applied to the text
                        // fields.
                        String runValue = item.getAttributes().getNamedItem(strings[8]).getNodeValue();
                        SelfTestCase testCase = new SelfTestCase(runValue, cases);
                        getCases().add(testCase);
                    }
                }
            }
        }
    }
}
