/*
 * Builds a list of file-transfer entries from an XML node. The constructor walks the node's direct
 * children. For each child with one particular element name, it creates a FileEntry and fills its
 * name, path, user name and password from that child's own named subelements. All element names
 * come from a static table that the XOR routine builds at class load, before any constructor runs.
 * Entries keep document order and are handed out as an array.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class FileEntriesMessage extends BaseMessage2 {

    /**
     * Starts with room for one entry and gains one FileEntry per matching child, in document
     * order.
     */
    private List entries = new ArrayList(1);

    private static final String keyOne;

    private static final String keyTwo;

    private static final String keyThree;

    private static final String keyFour;

    private static final String keyFive;

    /**
     * The constructor uses these by index: 3 marks an entry element, 1 its name, 2 its path, 0 its
     * user name and 4 its password.
     */
    private static final String[] elementNames;

    static 
    {
        keyFive = decode("");
        keyThree = decode("");
        keyOne = decode("");
        keyTwo = decode("");
        keyFour = decode("");
        String as[] = new String[5];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        elementNames = as;
    }

    // Decodes an obfuscated string constant with a five-value XOR key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        int i = 0;
        do
        {
            int k;
            // The key has a period of five, so character 6 is XOR-ed with 4, the same key as
            // character 1.
            switch(i % 5)
            {
            case 0: // '\0'
                k = 17;
                break;

            case 1: // '\001'
                k = 4;
                break;

            case 2: // '\002'
                k = 49;
                break;

            case 3: // '\003'
                k = 36;
                break;

            default:
                k = 45;
                break;
            }
            ac[i] = (char)(ac[i] ^ k);
            i++;
        } while(i < ac.length);
        return (new String(ac)).intern();
    }

    public FileEntriesMessage(int i, Node node)
        throws Exception
    {
        super(i);
        NodeList nodelist = node.getChildNodes();
        for(int j = 0; j < nodelist.getLength(); j++)
        {
            // compareTo returns 0 only for equal strings, so every child whose name differs from
            // elementNames[3] is skipped.
            if(nodelist.item(j).getNodeName().compareTo(elementNames[3]) != 0)
                continue;
            FileEntry fileentry = new FileEntry();
            NodeList nodelist1 = nodelist.item(j).getChildNodes();
            for(int k = 0; k < nodelist1.getLength(); k++)
            {
                Node node1 = nodelist1.item(k);
                // only elements that carry a value are read
                if(!node1.hasChildNodes())
                    continue;
                // Each value is the trimmed text of the subelement's first child. If a name occurs
                // twice, the later value overwrites the earlier one. Unknown names are ignored,
                // and a field with no matching subelement keeps whatever FileEntry starts with.
                if(node1.getNodeName().compareTo(elementNames[1]) == 0)
                    fileentry.setName(node1.getFirstChild().getNodeValue().trim());
                else
                if(node1.getNodeName().compareTo(elementNames[2]) == 0)
                    fileentry.setPath(node1.getFirstChild().getNodeValue().trim());
                else
                if(node1.getNodeName().compareTo(elementNames[0]) == 0)
                    fileentry.setUserName(node1.getFirstChild().getNodeValue().trim());
                else
                if(node1.getNodeName().compareTo(elementNames[4]) == 0)
                    fileentry.setPassword(node1.getFirstChild().getNodeValue().trim().toCharArray());
            }
            // The entry is added even when none of its four fields were found.
            entries.add(fileentry);
        }
    }

    public final FileEntry[] getEntries()
    {
        // Returns a fresh array in document order; a message with no matching children gives a
        // zero-length array.
        return (FileEntry[])entries.toArray(new FileEntry[0]);
    }

}
