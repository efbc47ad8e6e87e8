/*
 * Wraps a message node as a payload response that holds the node's content plus the compression
 * and encoding named by two of its attributes. The constructor takes the node value as the
 * content, then checks the attributes against decoded constants from the strings array. When
 * nothing matches, it keeps the field defaults NONE and BASE64. The getters return whatever the
 * constructor settled.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message.Compression;
import com.nokia.em.bts.rp.master.message.Message.Encoding;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PayloadMessage extends ResponseMessage
{
    private String content; 
    /**
     * Kept when the compression attribute matches neither recognised value.
     */
    private Compression compression = Compression.NONE;
    private Encoding encoding = Encoding.BASE64;
    
    /**
     * messageNode must be an Element, because it is cast for both attribute reads; any other node
     * type raises ClassCastException.
     */
    public PayloadMessage(int messageId, Node messageNode) {
        super(messageId);
        this.content = messageNode.getNodeValue();
        // By the DOM standard, getAttribute returns an empty string rather than null for a missing
        // attribute, so the equals calls below always have a non-null receiver.
        String tmpString = ((Element) messageNode).getAttribute(strings[0]);
        checkCompression: {
            // Matching here is exact and case-sensitive, unlike the keyword checks in
            // FileTransferMessage: strings[3] selects BZIP, strings[4] selects GZIP, and any other
            // value keeps NONE.
            if (tmpString.equals(strings[3])) {
                this.compression = Compression.BZIP;
                // With returnFlag 0, a BZIP match skips the GZIP test; with any other returnFlag,
                // the GZIP test still runs after it.
                if (CoreAssetMessage.returnFlag == 0) {
                    break checkCompression;
                }
            }
            if (tmpString.equals(strings[4])) {
                this.compression = Compression.GZIP;
            }
        }
        // The second attribute is compared against strings[2]; when it differs, the encoding keeps
        // its BASE64 default.
        tmpString = ((Element) messageNode).getAttribute(strings[1]);
        if (tmpString.equals(strings[2])) {
            this.encoding = Encoding.BASE64;
        }
     }
    
    public String getContent() {
        return this.content;
    }
    
    public Compression getCompression() {
        return this.compression;
    }
    
    public Encoding getEncoding() {
        return this.encoding;
    }
    private static String tagOne;
    private static String tagTwo;
    private static String tagThree;
    private static String tagFour;
    private static String tagFive;
    /**
     * Filled by the static initializer. Slots 0 and 1 name the attributes that are read, and slots
     * 2 to 4 hold the values they are compared with.
     */
    private static final String[] strings;
    // Decodes the string constants of this class.
    static {
        // Starting with decrKey 4, cases 4 to 8 fill the five tag fields, the default case writes
        // slot 0, and cases 0 to 3 write slots 1 to 4, with case 3 publishing the array and ending
        // decoding. The case labels appear out of numeric order, which does not affect dispatch.
        String string[] = new String[5];
        int stringNumber = 0;
        int decrKey = 4;
        String encryptedKey = "";
        decode:
        while(true) {
            String[] newStrings = string;
            char[] keys = encryptedKey.toCharArray();
            int loopCount = keys.length;
            int i = 0;
            boolean needIter = (loopCount > 1) ? false : true;
            while (true) {
                if (needIter) {
                    do {
                        int key;
                        // Each character is XORed with a key chosen by its index modulo 5, the
                        // same scheme as in FileTransferMessage but with a different set of keys.
                        switch(i % 5) {
                        default:
                            key = 56;
                            break;
                        case 0:
                            key = 13;
                            break;
                        case 1:
                            key = 109;
                            break;
                        case 2:
                            key = 61;
                            break;
                        case 3:
                            key = 74;
                            break;
                        }
                        keys[i] = (char) (keys[i] ^ key);
                        i++;
                    } while(loopCount == 0);
                    needIter = false;
                } else if (loopCount > i) {
                    needIter = true;
                } else {
                    String newKey = new String(keys).intern();
                    switch(decrKey) {
                    case 0:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 2;
                        decrKey = 1;
                        break;
                    case 2:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 4;
                        decrKey = 3;
                        break;
                    case 3:
                        newStrings[stringNumber] = newKey;
                        strings = newStrings;
                        break decode;
                    case 1:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 3;
                        decrKey = 2;
                        break;
                    case 4:
                        tagOne = newKey;
                        encryptedKey = "";
                        decrKey = 5;
                        break;
                    case 5:
                        tagFive = newKey;
                        encryptedKey = "";
                        decrKey = 6;
                        break;
                    case 6:
                        tagThree = newKey;
                        encryptedKey = "";
                        decrKey = 7;
                        break;
                    case 7:
                        tagFour = newKey;
                        encryptedKey = "";
                        decrKey = 8;
                        break;
                    case 8:
                        tagTwo = newKey;
                        encryptedKey = "";
                        decrKey = -1;
                        break;
                    default:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 1;
                        decrKey = 0;
                        break;
                    }
                    // Returns to the outer loop, which restarts on the next encryptedKey with a
                    // fresh char array and index.
                    break;
                }
            }
        }
    }
}
