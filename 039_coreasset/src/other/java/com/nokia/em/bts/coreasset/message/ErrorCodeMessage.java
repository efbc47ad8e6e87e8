package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Message carrying an error code parsed from the master's XML reply.
 */
public class ErrorCodeMessage extends MasterMessage {

    private static final String[] strings;

    // decodes the XOR-masked string table
    static {
        String[] encoded = { "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 125;
                    break;
                default:
                    mask = 46;
                    break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
    }

	/**
     * Value of the error code associated to this master message    
     */
    private int errorCode;
    
    /**
     * Constructor of this message
     * @param masterId    ID of the specific master sending this message
     * @param errorCode the value
     */
    public ErrorCodeMessage(int masterId, int errorCode) {
        super(masterId);
        this.errorCode = errorCode;
    }
    
    /**
     * Parses the XML data received from the master and sets the error code
     * matching the reply text.
     * 
     * @param masterId
     *            ID of the specific master sending this message
     * @param el
     *            the XML element containing the master response
     * @throws Exception in case of error while parsing the message
     */   
    public ErrorCodeMessage(final int masterId, final Node el) throws Exception {
        super(masterId);
        errorCode = -1;
        
        // create a list of child nodes
        NodeList nodeList = el.getOwnerDocument().getElementsByTagName(
        		ErrorCodeMessage.strings[0]);
        if (nodeList.getLength() == 0) {
            errorCode = 34;
            return;
        }
        Node catchedNode = nodeList.item(0);
        if (catchedNode.getFirstChild().getNodeValue().trim().compareTo(
        		ErrorCodeMessage.strings[1]) == 0) {
            errorCode = 29;
            return;
        }
        if (catchedNode.getFirstChild().getNodeValue().trim().compareTo(
        		ErrorCodeMessage.strings[4]) == 0) {
            errorCode = 30;
            return;
        }
        if (catchedNode.getFirstChild().getNodeValue().trim().compareTo(
        		ErrorCodeMessage.strings[3]) == 0) {
            errorCode = 31;
            return;
        }
        if (catchedNode.getFirstChild().getNodeValue().trim().compareTo(
        		ErrorCodeMessage.strings[2]) == 0) {
            errorCode = 50;
        }
    }

    /**
     * get the error code associated to the response provided by the master
     * 
     * @return the value of the error code
     */
    public int getErrorCode() {
    	return errorCode;
    }

}
