package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Message class carrying a hardware type code. Extends a {@link com.nokia.em.bts.rp.master.message.BaseMessage BaseMessage}
 */
@SuppressWarnings("serial")
public class TypeCodeMessage extends BaseMessage{
    
    /**
     * Constructor for class TypeCodeMessage which looks up the hardware type node 
     * in the owner document of the given node and maps its text to a type code: <br>
     * 0x24, 0x56, 0x44 or 0x92; the type code stays -1 when nothing matches <br>
     * @param messageId - message identificator
     * @param node - node whose owner document is searched
     * @exception Exception - in case of node access or parsing failure 
     *   
     */
    public TypeCodeMessage(int messageId,Node node)throws Exception {
        super(messageId);

        NodeList nodeList = node.getOwnerDocument().getElementsByTagName(strings[4]);
        
        if(nodeList.getLength()>0 &&
                nodeList.item(0).hasChildNodes()) {
            String hardType = nodeList.item(0).getFirstChild().getNodeValue().trim();
            if(hardType.equals(strings[0])) {
                typeCode = 0x24;
            }
            else if(hardType.equals(strings[3])) {
                typeCode = 0x56;
            }
            else if(hardType.equals(strings[2])) {
                typeCode = 0x44;
            }
            else if(hardType.equals(strings[1])) {
                typeCode = 0x92;
            }
              
        }
    }
    
    /**
     * Method returns retrieved type code
     * @return type code referring to hardware (0x24, 0x56, 0x44 or 0x92), -1 if not found
     */
    public int getTypeCode() {
        return typeCode;
    }
    
    private int typeCode = -1;

    static private final String HardwareType_NODE = decode("");
    static private final String TypeCode24_NODE   = decode("");
    static private final String TypeCode56_NODE   = decode("");
    static private final String TypeCode44_NODE   = decode("");
    static private final String TypeCode92_NODE   = decode("");
    
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
