package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameters;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.MasterTools;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class for RAE messages.
 */
public class RaeMessage extends MasterMessage {
    /**
     * Rae parameters.
     */
    private RaeParameters parameters = new RaeParameters();

    private static final String tagNameC = decodeString("");
    static final String tagNameD = decodeString("");
    static final String tagNameA = decodeString("");
    private static final String tagNameB = decodeString("");

    private static final String[] tagNames = {decodeString(""),
                                              decodeString(""),
                                              decodeString(""),
                                              decodeString(""),
                                              decodeString(""),};

    /**
     * Constructor.
     * Parse the XML message to get configuration/report information from BTS.
     * Configuration information will be saved to parameters.
     * @param entryID
     * @param dataRoot
     * @throws Exception
     */
    public RaeMessage(int entryID, Node dataRoot) throws Exception {
        super(entryID);

        NodeList subDataNodeList = dataRoot.getChildNodes();

        for (int i = 0; i < subDataNodeList.getLength(); ++i) {
            Node node = subDataNodeList.item(i);

            if (node != null) {
                try {
                    if (node.getNodeName().equals(tagNames[1])) {
                        parameters.setState(node.getTextContent());
                    } else if (node.getNodeName().equals(tagNames[0])) {
                        parameters.setLabel(MasterTools.getNodeText(node));
                    } 
                } catch (Exception err) {
                    throw err;
                } 
            } 
        } 
    } 

    public RaeParameters getParameters() {
        return parameters;
    } 

    /**
     * Will return true if state code equals to 0x25 and label is set to a value other than the default one.
     * 
     * @return Rae state
     */
    public boolean isActive() {
        boolean state;
        if ((getStateCode() == 0x25) && (parameters.getLabel() != null) && (!tagNames[2].equals(parameters.getLabel()))) {
            state = true;
        } else {
            state = false;
        } 
        return state;
    } 

    /**
     * Get Rae state code.
     * 
     * @return Rae state code
     */
    public int getStateCode() {
        int stateCode = -1;
        if (tagNames[3].equalsIgnoreCase(parameters.getState())) {
            stateCode = 0x24;
        } 
        if (tagNames[4].equalsIgnoreCase(parameters.getState())) {
            stateCode = 0x25;
        } 

        return stateCode;
    } 

    /**
     * Get RAE label.
     * 
     * @return Rae label
     */
    public String getLabel() {
        return parameters.getLabel();
    } 

    // Reverses the XOR masking of the string constants
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
