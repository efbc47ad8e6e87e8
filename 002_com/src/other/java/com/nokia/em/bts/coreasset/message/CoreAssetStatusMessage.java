/*
 * Parses a status reply from the direct children of a DOM body node into a validity flag and an
 * integer result code. A static initializer fills a six-entry tag-name table through decode. The
 * constructor treats tagNames[0] as the child element name to look for, and tagNames[1] to
 * tagNames[5] as recognised text values, each mapped to its own code.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStatusMessage extends BaseMessage {
	
    /**
     * Stays true unless some child has the expected name and a first child, whether or not that
     * child's text matches a recognised value.
     */
    private boolean valid = true;
    /**
     * Remains -1 when no qualifying child's text equals any of tagNames[1] to tagNames[5].
     */
    private int resultCode = -1;

    private static final String keyAlpha;
    private static final String keyBeta;
    private static final String keyGamma;
    private static final String keyDelta;
    private static final String keyEpsilon;
    private static final String keyZeta;

    private static final String[] tagNames;
    
    static {
        String[] names = new String[6];

        keyGamma = decode("");
        keyEpsilon = decode("");
        keyAlpha = decode("");
        keyZeta = decode("");
        keyDelta = decode("");
        keyBeta = decode("");

        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        names[5] = decode("");
        tagNames = names;
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a
     * five-value cycling key, then interns the result.
     */
    private static String decode(String encoded) {
        char[] keyChars = encoded.toCharArray();
        // Each key comes from the character position modulo 5, and since XOR is its own inverse
        // the routine works both ways; interning lets equal results share one instance.
        for (int mask = 0; mask < keyChars.length; mask++) {
            int key;
            switch (mask % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 51;
                    break;
            }
            keyChars[mask] = (char) (keyChars[mask] ^ key);
        }
        return new String(keyChars).intern();
    }

    
    public CoreAssetStatusMessage(final int messageId, final Node bodyNode)
            throws Exception {
        super(messageId);
        boolean isDebug = BuildFlags.debugEnabled;
        
        NodeList children = bodyNode.getChildNodes();
        for (int k = 0; k < children.getLength(); k++) {

            try {
                // A child with another name or with no first child is skipped normally, but in
                // debug mode it ends the whole scan.
                if (children.item(k).getNodeName().compareTo(tagNames[0]) != 0) {
                    if (isDebug)
                        break;
                    continue;
                }

                if (children.item(k).getFirstChild() == null) {
                    if (isDebug)
                        break;
                    continue;
                }
            } catch (Exception e) {
                throw e;
            }
            
            try {
                valid = false;
                // Surrounding whitespace is ignored, so a recognised value still matches when
                // padded with spaces or newlines.
                String value = children.item(k).getFirstChild().getNodeValue().trim();                

                // Outside debug mode a match sets the code and jumps to the next child, so with
                // two qualifying children the later one's code wins; in debug mode all five
                // comparisons still run.
                if (value.compareTo(tagNames[4]) == 0) {
                    resultCode = 27;
                    if (!isDebug)
                        continue;
                }
                
                if (value.compareTo(tagNames[5]) == 0) {
                    resultCode = 28;
                    if (!isDebug)
                        continue;
                }
                
                if (value.compareTo(tagNames[1]) == 0) {
                    resultCode = 29;
                    if (!isDebug)
                        continue;
                }
                
                if (value.compareTo(tagNames[2]) == 0) {
                    resultCode = 30;
                    if(!isDebug)                
                    	continue;
                }
                
                if (value.compareTo(tagNames[3]) == 0) {
                    resultCode = 31;
                }
            } catch (Exception e) {
                throw e;
            }
            
            // In debug mode only the first qualifying child is ever examined.
            if(isDebug)
            	break;
        }
    }

    public boolean getValid() {
        return valid;
    }

    public int getResultCode() {
        return resultCode;
    }
}
