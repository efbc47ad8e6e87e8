/*
 * Builds a hardware-management message from an XML node by taking each child element's first child
 * value, trimming it, and storing it in a ScenarioParams object that starts out ACTIVE. Child
 * names are matched against an eleven-entry tagNames table that the static initializer fills once,
 * when the class loads, so it is always ready before any constructor runs. Children that are not
 * in the table are ignored. Callers read the result through getHwConfig.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioParams;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Hardware management message
 */
public class HwManagementMessage extends BaseMessage {

    /**
     * Created anew by each constructor and handed out by reference, so changes a caller makes are
     * seen by this message.
     */
    private ScenarioParams hwConfig = null;

    /**
     * Entry k selects the matching setTagkValue setter; the table holds eleven names, indexes 0 to
     * 10.
     */
    private static final String[] tagNames;

    public HwManagementMessage(int Id, Node xmlNode) throws Exception {
        super(Id);
        hwConfig = new ScenarioParams();
        hwConfig.setStatus(ScenarioParams.Status.ACTIVE);

        //Loop through the children of the given node
        NodeList messageChildren = xmlNode.getChildNodes();
        // If a tag name appears more than once, the later child overwrites the earlier value.
        for (int i = 0; i < messageChildren.getLength(); i++) {
            // Whitespace text nodes between elements have no children, so n is null for them and
            // they are skipped.
            Node n = messageChildren.item(i).getFirstChild();
            if(n != null) {
                if (messageChildren.item(i).getNodeName().equals(tagNames[2]) ) {
                    this.hwConfig.setTag2Value(n.getNodeValue().trim());
                } else if (messageChildren.item(i).getNodeName().equals(tagNames[9])) {
                    this.hwConfig.setTag9Value(n.getNodeValue().trim());
                } else if (messageChildren.item(i).getNodeName().equals(tagNames[6])) {
                    this.hwConfig.setTag6Value(n.getNodeValue().trim());
                } else if (messageChildren.item(i).getNodeName().equals(tagNames[5])) {
                    this.hwConfig.setTag5Value(n.getNodeValue().trim());
                } else if (messageChildren.item(i).getNodeName().equals(tagNames[7])) {
                    this.hwConfig.setTag7Value(n.getNodeValue().trim());
                } else if (messageChildren.item(i).getNodeName().equals(tagNames[4])) {
                    this.hwConfig.setTag4Value(n.getNodeValue().trim());
                } else if (messageChildren.item(i).getNodeName().equals(tagNames[10])) {
                    this.hwConfig.setTag10Value(n.getNodeValue().trim());
                } else if (messageChildren.item(i).getNodeName().equals(tagNames[3])) {
                    this.hwConfig.setTag3Value(n.getNodeValue().trim());
                } else if (messageChildren.item(i).getNodeName().equals(tagNames[8])) {
                    this.hwConfig.setTag8Value(n.getNodeValue().trim());
                } else if (messageChildren.item(i).getNodeName().equals(tagNames[1])) {
                    this.hwConfig.setTag1Value(n.getNodeValue().trim());
                } else if (messageChildren.item(i).getNodeName().equals(tagNames[0])) {
                    this.hwConfig.setTag0Value(n.getNodeValue().trim());
                }
            }
        }
    }

    public ScenarioParams getHwConfig() {
        return this.hwConfig;
    }

    static {
        // Encoded tag names, decoded with a repeating five-value XOR key
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        int[] key = {50, 97, 59, 120, 30};
        String [] TAG_STRINGS = new String[11];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            do {
                // The key index wraps with i % 5, so for example the character at position 7 is
                // XORed with key[2], which is 59.
                chars[i] = (char) (chars[i] ^ key[i % 5]);
                i++;
            } while (i < chars.length);
            // Interning gives each name one shared instance.
            TAG_STRINGS[index] = new String(chars).intern();
        }

        // The array is assigned only once, when the class loads.
        tagNames = TAG_STRINGS;
    }
}
