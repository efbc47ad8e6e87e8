/*
 * Builds an antenna configuration from a DOM element. The constructor checks the element's name,
 * then parseChildren walks its direct children and passes each recognised section to one of three
 * parsers. These fill a list of antenna units, four scalar fields, and a list of integer
 * index/value parameters. Every element name is read from the tagNames table, which the static
 * initializer builds once with decode before any instance exists. Unrecognised nodes are skipped,
 * and the results of sections that never appear keep their initial values: empty lists and null
 * strings.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAntennaParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAntennaUnit;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class AntennaConfigMessage extends BaseMessage {

    /**
     * Starts empty and is replaced, not appended to, each time an entries section is parsed, so
     * only the last such section's units survive.
     */
    private List<RaeAntennaUnit> raeEntries = new ArrayList<RaeAntennaUnit>();
    private String name;
    private String type;
    private String state;
    private String label;
    /**
     * Like raeEntries, this list is replaced on each parameters section and stays empty if none
     * appears.
     */
    private List<RaeAntennaParameter> parameters = new ArrayList<RaeAntennaParameter>();

    public AntennaConfigMessage(int msgid, Node childnode) {
        super(msgid);
        // If the given node is not the expected root element, construction ends here and the
        // object keeps its empty lists and null fields rather than failing.
        if (!tagNames[4].equals(childnode.getNodeName())) {
            return;
        }
        parseChildren(childnode);
    }

    /**
     * Only direct children are examined, and each section is matched by exact, case-sensitive
     * name. A repeated scalar section runs parseFields again and overwrites any values it names.
     */
    private void parseChildren(Node parent) {
        NodeList pp = parent.getChildNodes();
        int j = 0;
        while (j < pp.getLength()) {
            Node child = pp.item(j);
            // This local shadows the name field; the field itself is set only in parseFields.
            String name = child.getNodeName();
            if (tagNames[5].equals(name)) {
                parseRaeEntries(child);
            } else if (tagNames[6].equals(name)) {
                parseFields(child);
            } else if (tagNames[7].equals(name)) {
                parseParameters(child);
            }
            j++;
        }
    }

    private void parseRaeEntries(Node parent) {
        NodeList pp = parent.getChildNodes();
        int j = 0;
        raeEntries = new ArrayList< RaeAntennaUnit >();
        while (j < pp.getLength()) {
            Node child = pp.item(j);
            // Only children matching tagNames[11] become units. Each such child yields exactly one
            // unit even if none of its sub-elements match, and then its name, label and type stay
            // unset.
            final boolean inlineTag = tagNames[11].equals(child.getNodeName());
            if (inlineTag) {
                RaeAntennaUnit rae = new RaeAntennaUnit();
                NodeList pp2 = child.getChildNodes();
                int k = 0;
                while (k < pp2.getLength()) {
                    child = pp2.item(k);
                    String name = child.getNodeName();
                    // getTextContent joins all descendant text, so nested markup inside a value is
                    // flattened into one string.
                    String value = child.getTextContent();
                    if (tagNames[14].equals(name))
                    {
                        rae.setName(value);
                    } else if (tagNames[13].equals(name))
                    {
                        rae.setLabel(value);
                    } else if (tagNames[12].equals(name))
                    {
                        rae.setType(value);
                    }
                    k++;
                }
                raeEntries.add(rae);
            }
            j++;
        }
    }

    private void parseFields(Node parent) {
        NodeList pp = parent.getChildNodes();
        int j = 0;
        while (j < pp.getLength()) {
            Node child = pp.item(j);
            String name = child.getNodeName();
            // Each recognised child's full text is stored untrimmed, and a later duplicate child
            // overwrites an earlier one.
            String value = child.getTextContent();
            if (tagNames[3].equals(name))
            {
                this.name = value;
            } else if (tagNames[2].equals(name))
            {
                this.type = value;
            } else if (tagNames[1].equals(name))
            {
                this.state = value;
            } else if (tagNames[0].equals(name))
            {
                this.label = value;
            }

            j++;
        }
    }

    private void parseParameters(Node parent) {
        NodeList pp = parent.getChildNodes();
        int j = 0;
        parameters = new ArrayList<RaeAntennaParameter>();
        while (j < pp.getLength()) {
            Node child = pp.item(j);
            final boolean inlineTag = tagNames[8].equals(child.getNodeName());
            if (inlineTag) {
                RaeAntennaParameter rap = new RaeAntennaParameter();
                NodeList pp2 = child.getChildNodes();
                int k = 0;
                while (k < pp2.getLength()) {
                    child = pp2.item(k);
                    String name = child.getNodeName();
                    String val = child.getTextContent();
                    // The conversion runs for every child before its name is checked. Any child
                    // whose text is not a decimal integer makes Integer.valueOf throw
                    // NumberFormatException, which propagates out of the constructor.
                    int intValue = Integer.valueOf(val);
                    if (tagNames[10].equals(name))
                    {
                        // Example: a tagNames[10] child with text "3" and a tagNames[9] child with
                        // text "20" give a parameter with index 3 and value 20.
                        rap.setIndex(intValue);
                    } else if (tagNames[9].equals(name))
                    {
                        rap.setValue(intValue);
                    }
                    k++;
                }
                parameters.add(rap);
            }
            j++;
        }
    }

    /**
     * Returns the list held by this message itself, so changes made by one caller are seen by
     * later callers.
     */
    public List< RaeAntennaUnit > getRaeEntries() {
        return raeEntries;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getLabel() {
        return label;
    }

    public List<RaeAntennaParameter> getParameters() {
        return parameters;
    }

    private static final String tagConstant1;
    private static final String tagConstant2;
    private static final String tagConstant3;
    private static final String tagConstant4;
    private static final String tagConstant5;
    private static final String tagConstant6;
    private static final String tagConstant7;
    private static final String tagConstant8;
    private static final String tagConstant9;
    private static final String tagConstant10;
    private static final String tagConstant11;
    private static final String tagConstant12;
    private static final String tagConstant13;
    private static final String tagConstant14;
    private static final String tagConstant15;
    private static final String[] tagNames;

    /**
     * Decodes an XOR-obfuscated string literal.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5. For
        // example, the character at index 7 uses 7 % 5 = 2, key 113. Applying the same cycle twice
        // restores the input.
        char[] array = encoded.toCharArray();
        for (int j = 0; j < array.length; j++) {
            int key1;
            switch (j % 5) {
                case 0:
                    key1 = 80;
                    break;
                case 1:
                    key1 = 117;
                    break;
                case 2:
                    key1 = 113;
                    break;
                case 3:
                    key1 = 80;
                    break;
                default:
                    key1 = 122;
                    break;
            }
            array[j] = (char) (array[j] ^ key1);
        }
        // Interning makes equal decoded names share one canonical String instance.
        return new String(array).intern();
    }

    static {
        tagConstant4 = decode("");
        tagConstant12 = decode("");
        tagConstant1 = decode("");
        tagConstant14 = decode("");
        tagConstant13 = decode("");
        tagConstant8 = decode("");
        tagConstant2 = decode("");
        tagConstant7 = decode("");
        tagConstant9 = decode("");
        tagConstant3 = decode("");
        tagConstant11 = decode("");
        tagConstant10 = decode("");
        tagConstant6 = decode("");
        tagConstant5 = decode("");
        tagConstant15 = decode("");

        // The table is filled completely in a temporary array before assignment, so tagNames is
        // never seen partly built. Judging by use in the parsers, indices 0 to 3 name the scalar
        // fields, 4 the root, 5 to 7 the sections, 8 to 10 a parameter and its parts, and 11 to 14
        // an antenna unit and its parts.
        String[] temp = new String[15];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
        temp[3] = decode("");
        temp[4] = decode("");
        temp[5] = decode("");
        temp[6] = decode("");
        temp[7] = decode("");
        temp[8] = decode("");
        temp[9] = decode("");
        temp[10] = decode("");
        temp[11] = decode("");
        temp[12] = decode("");
        temp[13] = decode("");
        temp[14] = decode("");
        tagNames = temp;
    }
}
