/*
 * Turns the direct child elements of an XML root node into a numeric type code, a numeric subtype
 * code and a text value, for a message whose XML type is passed on to the base class. The
 * constructor walks the children once, comparing tag names and trimmed text values with entries of
 * a static string table built by the static initializer when the class loads. The getters only
 * return what the constructor stored, so results are fixed at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wrapper class for Core Asset messages in XML.
 */
public class CoreAssetMessage extends BaseMessage {
	
    /**
     * Returns -1 unless a content-type child with a text value was found; any value matching no
     * table entry gives 28.
     */
    public int getTypeCode() {
		
        return typeCode;
    }

    /**
     * Returns -1 when no subtype child was found or when its value matches none of the five
     * accepted entries.
     */
    public int getSubtypeCode() {
		
        return subtypeCode;
    }

    /**
     * Returns the empty string unless a text child was seen; with several, the last one read wins.
     */
    public String getText() {
		
        return text;
    }

    /**
     * Only direct children of root are examined, and a later matching child overwrites results
     * from an earlier one. No exception is caught here, so failures from the base constructor or
     * from XmlUtils.readText reach the caller.
     */
    public CoreAssetMessage(int xmlType, Node root) throws Exception {
		
        super(xmlType);

        NodeList rootChildren = root.getChildNodes();
			
        for (int index = 0; index < rootChildren.getLength(); index++) {
				
            Node nodeChild = rootChildren.item(index);

            // In DOM an element's node value is null, so a child whose first child is itself an
            // element is skipped here; a text first child passes.
            if (nodeChild.hasChildNodes()
                    && nodeChild.getFirstChild() != null
                    && nodeChild.getFirstChild().getNodeValue() != null) {
					
                // Handle Core Asset message specific tags
                if (nodeChild.getNodeName().equals(CoreAssetMessage.lookupTable[9])) {
						
                    // Trimming lets a value padded with whitespace or newlines still match its
                    // table entry.
                    String contentType = nodeChild.getFirstChild().getNodeValue().trim();
						
                    // The first matching entry decides, so the order of these checks matters; the
                    // codes do not follow table index order.
                    if (contentType.equals(CoreAssetMessage.lookupTable[7])) {
								
                        typeCode = 36;
                    }
                    else if (contentType.equals(CoreAssetMessage.lookupTable[4])) {
								
                        typeCode = 37;
                    }
                    else if (contentType.equals(CoreAssetMessage.lookupTable[3])) {
								
                        typeCode = 66;
                    }
                    else if (contentType.equals(CoreAssetMessage.lookupTable[12])) {
								
                        typeCode = 88;
                    }
                    else if (contentType.equals(CoreAssetMessage.lookupTable[13])) {
								
                        typeCode = 89;
                    }
                    else if (contentType.equals(CoreAssetMessage.lookupTable[0])) {
								
                        typeCode = 27;
                    }
                    else {
								
                        // any other content type
                        typeCode = 28;
                    }
                }
                else if (nodeChild.getNodeName().equals(CoreAssetMessage.lookupTable[1])) {
						
                    // This chain has no final else, so an unrecognised subtype leaves subtypeCode
                    // at -1 or at a value set by an earlier subtype child.
                    String contentSubtype = nodeChild.getFirstChild().getNodeValue().trim();
						
                    if (contentSubtype.equals(CoreAssetMessage.lookupTable[8])) {
								
                        subtypeCode = 90;
                    }
                    else if (contentSubtype.equals(CoreAssetMessage.lookupTable[5])) {
								
                        subtypeCode = 91;
                    }
                    else if (contentSubtype.equals(CoreAssetMessage.lookupTable[6])) {
								
                        subtypeCode = 92;
                    }
                    else if (contentSubtype.equals(CoreAssetMessage.lookupTable[2])) {
								
                        subtypeCode = 93;
                    }
                    else if (contentSubtype.equals(CoreAssetMessage.lookupTable[10])) {
								
                        subtypeCode = 94;
                    }
                }
            }

            // the text tag is checked for every child, with or without content
            if (nodeChild.getNodeName().equals(CoreAssetMessage.lookupTable[11])) {
						
                text = XmlUtils.readText(nodeChild);
            }
        }
    }
    
    /**
     * Stays -1 when no content-type child has a text value.
     */
    private int typeCode = -1;
    
    private int subtypeCode = -1;
    
    /**
     * Starts empty, so getText never returns null unless readText does.
     */
    private String text = "";
    
    // decoded at class load, in the order of their names; not read by this class
    private static final String thirteenthDecodedString;
    private static final String fourteenthDecodedString;
    private static final String ninthDecodedString;
    private static final String eleventhDecodedString;
    private static final String secondDecodedString;
    private static final String twelfthDecodedString;
    private static final String thirdDecodedString;
    private static final String tenthDecodedString;
    private static final String eighthDecodedString;
    private static final String firstDecodedString;
    private static final String seventhDecodedString;
    private static final String sixthDecodedString;
    private static final String fifthDecodedString;
    private static final String fourthDecodedString;
    /**
     * All 14 indices are read by the constructor: index 9 holds the content-type tag name, index 1
     * the subtype tag name, index 11 the text tag name, and the rest hold accepted values.
     */
    private static final String[] lookupTable;

    /**
     * XORs each character with a key that repeats every five characters.
     * The first character is always processed, even for an empty token.
     */
    private static String decode(String token) {
        // Works on a copy from toCharArray, so the token string is left unchanged.
        char comparator[] = token.toCharArray();
        int count = 0;
        int mask;
        do {
            // Example: 'A' (65) at position 0 uses mask 10 and becomes 75, 'K'; position 6 uses 6
            // % 5 = 1, so mask 56. XORing again with the same mask restores the input.
            switch (count % 5) {
                case 0: mask = 10; break;
                case 1: mask = 56; break;
                case 2: mask = 11; break;
                case 3: mask = 109; break;
                default: mask = 13; break;
            }
            comparator[count] = (char) (comparator[count] ^ mask);
            count++;
        } while (count < comparator.length);
        // intern returns the pooled instance; the constructor still compares with equals.
        return new String(comparator).intern();
    }

    static {
        firstDecodedString = decode("");
        secondDecodedString = decode("");
        thirdDecodedString = decode("");
        fourthDecodedString = decode("");
        fifthDecodedString = decode("");
        sixthDecodedString = decode("");
        seventhDecodedString = decode("");
        eighthDecodedString = decode("");
        ninthDecodedString = decode("");
        tenthDecodedString = decode("");
        eleventhDecodedString = decode("");
        twelfthDecodedString = decode("");
        thirteenthDecodedString = decode("");
        fourteenthDecodedString = decode("");

        // The entries go into a local array first, so the final field is assigned only once.
        String tmp[] = new String[14];
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        tmp[3] = decode("");
        tmp[4] = decode("");
        tmp[5] = decode("");
        tmp[6] = decode("");
        tmp[7] = decode("");
        tmp[8] = decode("");
        tmp[9] = decode("");
        tmp[10] = decode("");
        tmp[11] = decode("");
        tmp[12] = decode("");
        tmp[13] = decode("");
        lookupTable = tmp;
    }
}
