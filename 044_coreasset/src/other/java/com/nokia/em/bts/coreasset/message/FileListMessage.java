/*
 * Builds a file list message from a DOM node. Each child element matching one tag name becomes a
 * FileTransferInfo entry filled from its sub-elements, and another tag sets the description. Any
 * other non-text child aborts construction. The tag names are produced once by decode in the
 * static initializer, and class initialization finishes before any constructor runs. Callers read
 * the results through the two getters.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Supports parsing of file list messages (XML format)
 */
public class FileListMessage extends MasterMessage {
    /**
     * Initialized at declaration, so it is empty rather than null when no entry elements exist.
     */
    private List<FileTransferInfo> entries = new ArrayList<>();
    /**
     * Stays null when no description element appears; with several, the last one wins.
     */
    private String description;
    private static final String textTag;
    private static final String sizeTag;
    private static final String nameTag;
    private static final String typeTag;
    private static final String pathTag;
    private static final String entryTag;
    /**
     * The constructor matches node names against fixed indexes of this array, so reordering it
     * changes which element sets which field.
     */
    private static final String[] tagNames;

    static {
        textTag = decode("");
        nameTag = decode("");
        entryTag = decode("");
        pathTag = decode("");
        sizeTag = decode("");
        typeTag = decode("");
        String[] names = new String[7];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        names[5] = decode("");
        names[6] = decode("");
        tagNames = names;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with position: index 7 gives 7 % 5 = 2 and key 42, and applying the
            // same XOR twice restores the input.
            switch (index % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the canonical instance, so equal tag strings share one object.
        return new String(chars).intern();
    }

    /**
     * Throws InstantiationException, with tagNames[1] as its message, at the first child that is
     * neither a recognized element nor a text node.
     */
    public FileListMessage(int i_2, Node node)
        throws Exception
    {
        super(i_2);
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node child = childNodes.item(i);
            if (child.getNodeName().compareTo(tagNames[2]) == 0) {
                FileTransferInfo entry = new FileTransferInfo();
                // Starting from null means an entry without a host sub-element ends with a null
                // host, whatever FileTransferInfo's default is.
                entry.setHost(null);
                NodeList entryNodes = child.getChildNodes();
                for (int k = 0; k < entryNodes.getLength(); k++) {
                    Node node1 = entryNodes.item(k);
                    // Sub-elements without children carry no value, and skipping them keeps
                    // getFirstChild from returning null below.
                    if (!node1.hasChildNodes()) {
                        continue;
                    }
                    // Only the first child's value is read and trimmed, and sub-elements with
                    // unrecognized names are ignored rather than rejected.
                    if (node1.getNodeName().compareTo(tagNames[4]) == 0) {
                        entry.setHost(node1.getFirstChild().getNodeValue().trim());
                    } else if (node1.getNodeName().compareTo(tagNames[6]) == 0) {
                        entry.setUserName(node1.getFirstChild().getNodeValue().trim());
                    } else if (node1.getNodeName().compareTo(tagNames[0]) == 0) {
                        entry.setRemotePath(node1.getFirstChild().getNodeValue().trim());
                    } else if (node1.getNodeName().compareTo(tagNames[3]) == 0) {
                        entry.setPassword(node1.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
                entries.add(entry);
            } else if (child.getNodeName().compareTo(tagNames[5]) == 0) {
                // getTextContent joins all descendant text, whereas entry fields take only the
                // first child.
                description = child.getTextContent().trim();
            } else if (child.getNodeType() != 3) {
                // Only text nodes may appear besides the known elements
                throw new InstantiationException(tagNames[1]);
            }
        }
    }

    public final List<FileTransferInfo> getEntries()
    {
        // Returns the live list rather than a copy, so changes made by the caller show up in this
        // message.
        return entries;
    }

    public final String getDescription()
    {
        return description;
    }

}
