/*
 * Holds a MasterMessage type plus an integer code that is either passed in directly or mapped from
 * the text of the first element named lookupStrings[0] in a node's owner document. The node-based
 * constructor accepts only four recognised texts, giving codes 36, 37, 62 or 71, and throws for
 * anything else. A completed instance therefore holds one of those codes or the directly supplied
 * one. The static initializer fills lookupStrings before either constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message carrying a type code, either given directly or read from the
 * owner document of a node.
 */
public class TypeCodeMessage extends MasterMessage {

    /**
     * No check is made on code; any value, including -1, is stored as given.
     */
    public TypeCodeMessage(int type, int code) {
        super(type);

        this.code = code;
    }

    public TypeCodeMessage(int type, Node aNode)
	throws Exception {

        super(type);

        code = -1;

        // The document must hold at least one such element whose first child has a node value;
        // otherwise item(0), getFirstChild() or getNodeValue() yields null and the call chain
        // below throws before any comparison.
        NodeList nodeList = aNode.getOwnerDocument().getElementsByTagName(lookupStrings[0]);
	
        // The text is re-read and trimmed for each test, and the first exact, case-sensitive match
        // decides the code.
        if ( nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[4]) == 0 ) {
            code = 36;
        } else if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[5]) == 0 ) {
            code = 37;
        } else if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[1]) == 0 ) {
            code = 62;
        } else if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[2]) == 0 ) {
            code = 71;
        } else {
            // Unrecognised text makes construction fail with an InstantiationException whose
            // message is lookupStrings[3].
            throw new InstantiationException(lookupStrings[3]);
        }
    }

    public final int getCode() {
        return code;
    }

    private int code;
    
    private static final String textConstant1;
    private static final String textConstant2;
    private static final String textConstant3;
    private static final String textConstant4;
    private static final String textConstant5;
    private static final String lookupStrings[];

    static {
        textConstant2 = decode("");
        textConstant5 = decode("");
        textConstant3 = decode("");
        textConstant4 = decode("");
        textConstant1 = decode("");

        String stringArray[] = new String[6];
        stringArray[0] = decode("");
        stringArray[1] = decode("");
        stringArray[2] = decode("");
        stringArray[3] = decode("");
        stringArray[4] = decode("");
        stringArray[5] = decode("");
        lookupStrings = stringArray;
    }

    // Each character is XORed with a repeating five-value key.
    private static String decode(String textConstants) {
        char textConstArray[] = textConstants.toCharArray();
        for (int valueIndex = 0; valueIndex < textConstArray.length; valueIndex++) {
            int lookup;
            switch(valueIndex % 5)
            {
            case 0:
                lookup = 47;
                break;

            case 1:
                lookup = 64;
                break;

            case 2:
                lookup = 11;
                break;

            case 3:
                lookup = 36;
                break;

            default:
                lookup = 41;
                break;
            }
            textConstArray[valueIndex] = (char)(textConstArray[valueIndex] ^ lookup);
        }
        return (new String(textConstArray)).intern();
    }
    
}
