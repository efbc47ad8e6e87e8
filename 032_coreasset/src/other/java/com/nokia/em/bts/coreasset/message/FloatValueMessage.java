/*
 * Reads one float from a DOM node by scanning its children and parsing the trimmed text of those
 * whose name matches nodeNames[0], ignoring case. A parse failure is logged with nodeNames[1] as
 * the message prefix and leaves value unchanged. With no valid match getValue returns 0, and with
 * several matches the last valid one wins.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatValueMessage extends BaseMessage {

    public FloatValueMessage(int messageID, Node node)throws Exception {
        super(messageID);

        NodeList subNodes = node.getChildNodes();
        for (int i = 0; i < subNodes.getLength(); i++) {
        	Node subNode = subNodes.item(i);
            try {
                // Skips childless nodes, so getFirstChild below never returns null.
                if (!subNode.hasChildNodes()) {
                        continue;
                }
                if (subNode.getNodeName().equalsIgnoreCase(nodeNames[0])) {
                        setValue(subNode.getFirstChild().getNodeValue().trim());
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }

    private void setValue(String msg) {
        try {
                // For example, "2.5" stores 2.5f, while "abc" throws NumberFormatException, which
                // is logged instead of propagated.
                this.value = Float.parseFloat(msg);
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error(nodeNames[1] + msg, e);
        }
    }

    public final float getValue() {
        return this.value;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char ac[] = encoded.toCharArray();
        for (int i = 0; i < ac.length; i++) {
            int sch;
            // Picks the key entry by index modulo 5, so index 3 uses 69.
            switch (i % 5) {
            case 0:
                sch = 41;
                break;
            case 1:
                sch = 42;
                break;
            case 2:
                sch = 18;
                break;
            case 3:
                sch = 69;
                break;
            default:
                sch = 76;
                break;
            }
            ac[i] = (char) (ac[i] ^ sch);
        }
        return new String(ac).intern();
    }

    private float value = 0;
    private static final String tagName;
    private static final String nodeNames[];

    static 
    {
    	tagName = decode("");
    	String as[] = new String[2];
    	as[0] = decode("");
    	as[1] = decode("");
    	nodeNames = as;
    }

}
