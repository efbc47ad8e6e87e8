/*
 * Turns an XML node that lists file transfers into FileTransferInfo entries. The constructor walks
 * the node's children. Each element named keys[CS_FILETRANSFER] becomes one entry, filled from its
 * own child elements. Text nodes are skipped, and any other node ends parsing with an
 * InstantiationException. Element names and the error text come from the masked keys table, which
 * is unmasked when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Parses a list of file transfer entries from an XML reply.
 */
public class FileTransferMessage2 extends MasterMessage  
{
    /**
     * Parses the child elements of the given node into file transfer entries.
     */
    public FileTransferMessage2(int nodeIndex, Node node) throws Exception
    {
        super(nodeIndex);
        
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // compareTo returning 0 means the name matches exactly, including case.
            if (children.item(i).getNodeName().compareTo(keys[CS_FILETRANSFER]) == 0) {
                FileTransferInfo info = new FileTransferInfo();
                // Starting with a null package id means an entry without that element keeps null.
                info.setPackageId(null);
                NodeList items = children.item(i).getChildNodes();
                for (int j = 0; j < items.getLength(); j++) {
                    Node item = items.item(j);
                    // Children with no content, such as empty elements, are skipped, so their
                    // field stays unset. Child names not checked below are ignored.
                    if (item.hasChildNodes()) {
                        if (item.getNodeName().compareTo(keys[CS_PKG_ID]) == 0) {
			    info.setPackageId(item.getFirstChild().getNodeValue().trim());
                        } else
                        if (item.getNodeName().compareTo(keys[CS_FILE]) == 0) {
			    info.setFile(item.getFirstChild().getNodeValue().trim());
                        } else
                        if (item.getNodeName().compareTo(keys[CS_TYPE]) == 0) {
                            info.setType(item.getFirstChild().getNodeValue().trim());
                        } else 
                        if (item.getNodeName().compareTo(keys[CS_STATUS]) == 0) {
                            // Status is kept as the characters of the trimmed text, so " ab "
                            // becomes {'a','b'}.
                            info.setStatus(item.getFirstChild().getNodeValue().trim().toCharArray());
                        }
			
                    }
                }
                // The entry is added even when none of its fields were found.
                entries.add(info);
            } else if (children.item(i).getNodeType() != Node.TEXT_NODE) {
                // The message is keys[CS_SOAP_ELEMENT_DIFFERENCE]. Entries parsed before this node
                // are never returned, because construction fails.
                throw (new java.lang.InstantiationException(keys[CS_SOAP_ELEMENT_DIFFERENCE]));
            }
        }
    }
    
    /**
     * Returns the parsed file transfer entries.
     * @return A list of FileTransferInfo objects, one per parsed entry.
     */
    public final List<FileTransferInfo> getEntries() {
        // Returns the field itself, so callers share and can change the same list.
        return entries;
    }

    private static final String XML_TEXT_4 = decode("");
    private static final String XML_TEXT_3 = decode("");
    private static final String XML_TEXT_5 = decode("");
    private static final String XML_TEXT_1 = decode("");
    private static final String XML_TEXT_2 = decode("");
	
    /**
     * Element names and the error message used while parsing.
     */
    private static final String[] keys = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Removes the XOR mask from an embedded string constant.
     */
    private static String decode(String masked)
    {
        // Each character is XORed with one of five values chosen by its index modulo 5: index 6
        // gives 6 % 5 = 1 and uses the case-1 value.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
     
    private List<FileTransferInfo> entries = new ArrayList<FileTransferInfo>();
    
    /**
     * Indexes into keys.
     */	
    private static final int CS_SOAP_ELEMENT_DIFFERENCE = 0;
    private static final int CS_PKG_ID= 1;
    /**
     * The indexes do not follow declaration order: CS_FILE is 5 and CS_FILETRANSFER is 2. Together
     * the six constants cover keys positions 0 to 5.
     */
    private static final int CS_FILE = 5;
    private static final int CS_TYPE = 3;
    private static final int CS_STATUS = 4;
    private static final int CS_FILETRANSFER = 2;

}
