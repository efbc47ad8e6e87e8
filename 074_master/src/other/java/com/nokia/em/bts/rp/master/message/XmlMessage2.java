/*
 * Builds a message from the children of one XML node: a result element whose trimmed text is
 * mapped to a numeric code, and any number of file elements, each turned into a FileEntry from its
 * named child fields. The element and value names come from the tagNames table, which the static
 * initializer fills through decode before any instance exists. Any other child that is not a plain
 * text node stops construction with an InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/**
 * 
 * Message built from an XML node holding a result value and a list of file entries
 */
public class XmlMessage2 extends BaseMessage2 {

    /**
     * Holds entries in document order, one per file element, including elements whose fields were
     * all missing.
     */
    private List<FileEntry> items = new ArrayList<FileEntry>();
    /**
     * Stays -1 unless a result element's text matches one of the three known values; if several
     * result elements appear, the last matching one wins.
     */
    private int resultCode = -1;
    
    private static final String firstDecodedText;
    private static final String secondDecodedText;
    private static final String thirdDecodedText;
    private static final String fourthDecodedText;
    private static final String fifthDecodedText;
    private static final String sixthDecodedText;
    private static final String seventhDecodedText;
    private static final String eighthDecodedText;
    private static final String ninthDecodedText;
    /**
     * The constructor reads entries by position: 9 is the result element, 8 the file element, 7,
     * 3, 2 and 1 the file fields, 6, 4 and 5 the result values, and 0 the exception message.
     */
    private static final String[] tagNames;

    static {
        firstDecodedText = decode("");
        secondDecodedText = decode("");
        thirdDecodedText = decode("");
        fourthDecodedText = decode("");
        fifthDecodedText = decode("");
        sixthDecodedText = decode("");
        seventhDecodedText = decode("");
        eighthDecodedText = decode("");
        ninthDecodedText = decode("");
        String[] names = new String[10];
        for (int nameIndex = 0; nameIndex < names.length; nameIndex++) {
            names[nameIndex] = decode("");
        }
        tagNames = names;
    }

    /**
     * Xors every character with a five-value rolling key; the first character
     * is always processed, even before the length is checked.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles with the position, so for example index 7 gives 7 % 5 = 2 and is
            // xored with 109.
            switch (index % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
        /**
     * Constructor initiates message
     * <p>
     * Throws an InstantiationException error if an unexpected non-text node is found
     * <p>
     * 
     * @param messageId internal message ID
     * @param xmlData XML node holding the result and the file list parameters
     * @throws Exception if something goes wrong
     */
    public XmlMessage2(int messageId, Node xmlData) throws Exception {
        super( messageId );
        
        // The child list also holds whitespace text between elements, which is why text nodes are
        // tolerated below.
        NodeList xmlDataNodeList = xmlData.getChildNodes();
        
        for (int nodeIndex = 0; nodeIndex < xmlDataNodeList.getLength(); nodeIndex++) {
            // compareTo returning 0 means exact, case-sensitive equality; a result element with no
            // child fails this test and falls to the later checks.
            if (xmlDataNodeList.item(nodeIndex).getNodeName().compareTo(tagNames[9]) == 0
                    && xmlDataNodeList.item(nodeIndex).getFirstChild() != null) {
                String result = xmlDataNodeList.item(nodeIndex).getFirstChild().getNodeValue().trim();
                // Maps 6 to 36, 4 to 37 and 5 to 1; any other text leaves the code unchanged.
                if (result.compareTo(tagNames[6]) == 0) {
                    resultCode = 36;
                
                } else if (result.compareTo(tagNames[4]) == 0) {
                    resultCode = 37;
                
                } else if (result.compareTo(tagNames[5]) == 0) {
                    resultCode = 1;
                }
            
            } else if (xmlDataNodeList.item(nodeIndex).getNodeName().compareTo(tagNames[8]) == 0) {
                FileEntry nextFile = new FileEntry();
                NodeList fieldList = xmlDataNodeList.item(nodeIndex).getChildNodes();
                
                for (int fileListIndex = 0; fileListIndex < fieldList.getLength(); fileListIndex++) {
                    Node member = fieldList.item(fileListIndex);
                    // Fields with no child are skipped, leaving that property unset, and
                    // unrecognised field names are ignored.
                    if (member.hasChildNodes()) {
                        if (member.getNodeName().compareTo(tagNames[7]) == 0) {
                            nextFile.setName(member.getFirstChild().getNodeValue().trim());
                        
                        } else if (member.getNodeName().compareTo(tagNames[3]) == 0) {
                            nextFile.setPath(member.getFirstChild().getNodeValue().trim());
                        
                        } else if (member.getNodeName().compareTo(tagNames[2]) == 0) {
                            nextFile.setVersion(member.getFirstChild().getNodeValue().trim());
                        
                        } else if (member.getNodeName().compareTo(tagNames[1]) == 0) {
                            // Content is kept as a char array rather than a String.
                            nextFile.setContent(member.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
    
                items.add(nextFile);
            
            } else {
                // only text nodes may appear besides the known elements
                if (xmlDataNodeList.item(nodeIndex).getNodeType() != Node.TEXT_NODE) {
                    // Comments, CDATA sections and unknown elements all land here, since only
                    // TEXT_NODE is accepted.
                    throw new InstantiationException(tagNames[0]);
                }
            }
        }
    }
    
    /**
     * Result Code
     * 
     * @return integer code
     */
    public final int getResultCode() {
        return resultCode;
    }
    
    /**
     * Return file entry
     * 
     * @return list of file entries
     */
    public final List<FileEntry> getItems() {
        // Returns the field itself, so changes made by the caller show up in this message.
        return items;
    }
}
