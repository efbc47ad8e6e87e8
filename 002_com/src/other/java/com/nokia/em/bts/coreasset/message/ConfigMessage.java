/*
 * Parses the direct children of a DOM node into three results: a numeric code, a numeric status
 * and a serialized text. Each child whose name matches the code tag or the status tag has its
 * trimmed first-child text mapped to a fixed number. A child matching a third tag is serialized
 * whole with FileTools.nodeToString. All tag names and values come from the static tagNames table,
 * which is built once when the class loads. The getters then return what the constructor stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigMessage extends BaseMessage {
    
    /**
     * code_p goes to the base message, and the children of data_p are scanned in document order.
     * Any exception raised while reading them reaches the caller.
     */
    public ConfigMessage(int code_p, Node data_p) throws Exception {
        super(code_p);
        
        // These running results start at -1, -1 and "", so a message without a given tag keeps
        // that default.
        int codeValue = -1;
        int statusValue = -1;
        String textValue = "";
        
        NodeList contents = data_p.getChildNodes();
        
        for (int contentIndex = 0; contentIndex < contents.getLength(); contentIndex++) {
            
            Node contentNode = contents.item(contentIndex);
            
            try {
                // Only children whose first child carries a node value, such as a text node, are
                // matched here. Per DOM, an element returns a null node value, so a child whose
                // first child is an element is skipped.
                if (contentNode.hasChildNodes()) {
                    if (contentNode.getFirstChild() != null && contentNode.getFirstChild().getNodeValue() != null) {
                        if (contentNode.getNodeName().equals(tagNames[0])) {
                            
                            String tag = contentNode.getFirstChild().getNodeValue().trim();
                            
                            // Six known values map to six numbers, for example text equal to
                            // tagNames[9] gives 36. Any other text gives 28, so once the code tag
                            // appears the code is never -1.
                            if (tag.equals(tagNames[9])) codeValue = 36;
                            else if (tag.equals(tagNames[7])) codeValue = 37;
                            else if (tag.equals(tagNames[5])) codeValue = 66;
                            else if (tag.equals(tagNames[11])) codeValue = 88;
                            else if (tag.equals(tagNames[8])) codeValue = 89;
                            else if (tag.equals(tagNames[1])) codeValue = 27;
                            else codeValue = 28;
                            
                        }
                        
                        else if (contentNode.getNodeName().equals(tagNames[3])) {
                            
                            String tag = contentNode.getFirstChild().getNodeValue().trim();
                            
                            // Unlike the code, unmatched status text leaves statusValue as it was:
                            // -1, or a value set by an earlier status element.
                            if (tag.equals(tagNames[13]))
                                statusValue = 90;
                            else if (tag.equals(tagNames[2]))
                                statusValue = 91;
                            else if (tag.equals(tagNames[4]))
                                statusValue = 92;
                            else if (tag.equals(tagNames[6]))
                                statusValue = 93;
                            else if (tag.equals(tagNames[10]))
                                statusValue = 94;
                            
                        }
                    }
                }
                
                // This check sits outside the hasChildNodes test, so an empty element with this
                // name is still serialized.
                if (contentNode.getNodeName().equals(tagNames[12])) { 
                    textValue = FileTools.nodeToString(contentNode);
                }
            } catch (Exception err) {
                throw err;
            }
            // The fields are copied from the locals after every child. A later duplicate tag
            // overwrites an earlier one, and with no children at all the field defaults stay.
            code = codeValue;
            status = statusValue;
            text = textValue;
        }
    }
    
    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
    
    
    private int code = -1;
    private int status = -1;
    private String text = "";
    
    private static final String keyA;
    private static final String keyB;
    private static final String keyC;
    private static final String keyD;
    private static final String keyE;
    private static final String keyF;
    private static final String keyG;
    private static final String keyH;
    private static final String keyI;
    private static final String keyJ;
    private static final String keyK;
    private static final String keyL;
    private static final String keyM;
    private static final String keyN;
    
    /**
     * The constructor refers to entries by fixed index, so the order of this array decides each
     * mapping.
     */
    private static final String[] tagNames;

    static {
        keyF = decode("");
        keyA = decode("");
        keyN = decode("");
        keyD = decode("");
        keyC = decode("");
        keyE = decode("");
        keyG = decode("");
        keyB = decode("");
        keyI = decode("");
        keyL = decode("");
        keyJ = decode("");
        keyH = decode("");
        keyK = decode("");
        keyM = decode("");
        String[] names = new String[14];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        names[5] = decode("");
        names[6] = decode("");
        names[7] = decode("");
        names[8] = decode("");
        names[9] = decode("");
        names[10] = decode("");
        names[11] = decode("");
        names[12] = decode("");
        names[13] = decode("");
        tagNames = names;
    }

    // Restores an encoded string constant by XOR with a repeating five-value mask
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
