/*
 * Parses a DOM element into a list type code and a list of FileTransferEntry objects in one pass
 * over its children. A type element's trimmed text selects code 36, 37 or 1. An entry element is
 * parsed into host, user, path and password fields. Text nodes are skipped, and any other node
 * aborts construction with InstantiationException. All names come from the static tagNames table,
 * which is filled when the class loads.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferEntry;

public class TypedListMessage
    extends BaseMessage
{

    /**
     * Field initializers run after super(i), so entries is an empty list and type is -1 before the
     * loop begins. A later type element overwrites an earlier one, and unmatched type text leaves
     * the previous value.
     */
    public TypedListMessage(int i, Node node)
        throws Exception
    {
        super(i);
        NodeList nodelist = node.getChildNodes();
        // Node type 3 is the DOM text node, so whitespace between elements passes. Comments (type
        // 8) or CDATA sections (type 4) reach the throw.
        for(int j = 0; j < nodelist.getLength(); j++)
        {
            // An empty type element fails this test and falls to the branches below. Unless its
            // name also matches the entry tag, those branches throw because it is an element.
            if(nodelist.item(j).getNodeName().compareTo(tagNames[2]) == 0 && nodelist.item(j).getFirstChild() != null)
            {
                String s = nodelist.item(j).getFirstChild().getNodeValue().trim();
                if(s.compareTo(tagNames[7]) == 0)
                    type = 36;
                else
                if(s.compareTo(tagNames[9]) == 0)
                    type = 37;
                else
                if(s.compareTo(tagNames[8]) == 0)
                    type = 1;
            } else
            if(nodelist.item(j).getNodeName().compareTo(tagNames[0]) == 0)
            {
                FileTransferEntry filetransferentry = new FileTransferEntry();
                NodeList nodelist1 = nodelist.item(j).getChildNodes();
                for(int k = 0; k < nodelist1.getLength(); k++)
                {
                    Node node1 = nodelist1.item(k);
                    // A sub-element with no children leaves its field unset, and only its first
                    // child's trimmed value is used.
                    if(node1.hasChildNodes())
                    {
                        if(node1.getNodeName().compareTo(tagNames[6]) == 0)
                            filetransferentry.setHost(node1.getFirstChild().getNodeValue().trim());
                        else
                        if(node1.getNodeName().compareTo(tagNames[5]) == 0)
                            filetransferentry.setUserName(node1.getFirstChild().getNodeValue().trim());
                        else
                        if(node1.getNodeName().compareTo(tagNames[4]) == 0)
                            filetransferentry.setPath(node1.getFirstChild().getNodeValue().trim());
                        else
                        if(node1.getNodeName().compareTo(tagNames[1]) == 0)
                            filetransferentry.setPassword(node1.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }

                // The entry is added even if no field matched.
                entries.add(filetransferentry);
            } else
            if(nodelist.item(j).getNodeType() != 3)
                throw new InstantiationException(tagNames[3]);
        }

    }

    /**
     * Returns -1 when no type element supplied recognised text.
     */
    public final int getType()
    {
        return type;
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter this message's entries.
     */
    public final List<FileTransferEntry> getEntries()
    {
        return entries;
    }

    private List<FileTransferEntry> entries = new ArrayList<>();
    private int type = -1;
    private static final String tagEntry;
    private static final String tagPassword;
    private static final String tagType;
    private static final String tagHost;
    private static final String tagUser;
    private static final String tagPath;
    private static final String listTypeValue;
    private static final String extendedListTypeValue;
    private static final String singleTypeValue;
    private static final String tagNames[];

    static 
    {
        // Index map: 0 entry, 1 password, 2 type, 3 exception message, 4 path, 5 user, 6 host; 7,
        // 8 and 9 are the texts that select codes 36, 1 and 37.
        String as[] = new String[10];
        tagHost = decode("");
        listTypeValue = decode("");
        extendedListTypeValue = decode("");
        tagPassword = decode("");
        tagPath = decode("");
        tagType = decode("");
        tagUser = decode("");
        tagEntry = decode("");
        singleTypeValue = decode("");
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        as[6] = decode("");
        as[7] = decode("");
        as[8] = decode("");
        as[9] = decode("");
        tagNames = as;
    }

    // XOR-decodes an obfuscated string constant with a repeating five-value key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        // The key repeats every five characters, for example i = 7 uses the same key as i = 2, and
        // a second XOR with that key restores the character.
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 41;
                break;

            case 1:
                key = 78;
                break;

            case 2:
                key = 108;
                break;

            case 3:
                key = 29;
                break;

            default:
                key = 42;
                break;
            }
            ac[i] ^= key;
        }

        return (new String(ac)).intern();
    }
}
