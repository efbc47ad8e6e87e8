/*
 * Builds a list of file entries from a DOM node's children while the object is constructed. Each
 * child named by the second tag becomes one FileEntry. Its name, value, type and data come from
 * grandchild elements named by the other four tags. Entries keep document order and getEntries
 * hands them out as an array. The tag names come from the static block, so decoding is done before
 * any parsing.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EntryListMessage extends BaseMessage
{
    /**
     * Filled only by the constructor; the capacity of 1 is just the starting size and the list
     * grows as entries are added.
     */
    private List entries = new ArrayList(1);
    private static final String[] tagNames;
    
    static 
    {
        // Index 1 names the entry element; indexes 0, 2, 3 and 4 name the grandchildren read into
        // name, value, type and data.
        String[] names = new String[5];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        tagNames = names;
    }

    // XOR-decodes a string constant with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            // The key depends on the position modulo 5, so positions 0, 5 and 10 share key 27 and
            // position 6 uses 84.
            switch(i % 5)
            {
            case 0:
                key = 27;
                break;

            case 1:
                key = 84;
                break;

            case 2:
                key = 46;
                break;

            case 3:
                key = 4;
                break;

            default:
                key = 29;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while(i < chars.length);
        // Interning makes equal decoded names share one pooled instance.
        return (new String(chars)).intern();
    }

    public EntryListMessage(int i, Node node)
        throws Exception
    {
        super(i);
        NodeList nodelist = node.getChildNodes();
        int j = 0;
        // c alternates between a bound check (nonzero) and handling child j (zero); with modulFlag
        // zero the check comes first.
        byte c = (byte) (super.modulFlag == 0 ? (byte) 1 : 0);
        do
        {
            if(c != 0)
            {
                if(j >= nodelist.getLength())
                    return;
                c = 0;
                continue;
            }
            try
            {
                // Children with any other name, including text nodes, are passed over.
                if(nodelist.item(j).getNodeName().compareTo(tagNames[1]) == 0)
                {
                    FileEntry fileentry = new FileEntry();
                    NodeList nodelist1 = nodelist.item(j).getChildNodes();
                    int k = 0;
                    byte c1 = (byte) (super.modulFlag != 0 ? (byte) 0 : 1);
                    do
                    {
                        if(c1 != 0)
                        {
                            if(k >= nodelist1.getLength())
                            {
                                // An entry is added only after all of its grandchildren have been
                                // visited.
                                entries.add(fileentry);
                                break;
                            }
                            c1 = 0;
                        } else
                        {
                            Node node1 = nodelist1.item(k);
                            // child elements without content are skipped
                            if(node1.hasChildNodes() || super.modulFlag != 0)
                            {
                                if(node1.getNodeName().compareTo(tagNames[0]) == 0)
                                    fileentry.setName(node1.getFirstChild().getNodeValue().trim());
                                else if(node1.getNodeName().compareTo(tagNames[2]) == 0)
                                    fileentry.setValue(node1.getFirstChild().getNodeValue().trim());
                                else if(node1.getNodeName().compareTo(tagNames[3]) == 0)
                                    fileentry.setType(node1.getFirstChild().getNodeValue().trim());
                                else if(node1.getNodeName().compareTo(tagNames[4]) == 0)
                                    fileentry.setData(node1.getFirstChild().getNodeValue().trim().toCharArray());
                            }
                            k++;
                            c1 = 1;
                        }
                    } while(true);
                }
            }
            catch(Exception exception)
            {
                // Rethrowing unchanged lets any DOM or setter failure abort construction.
                throw exception;
            }
            j++;
            c = 1;
        } while(true);
    }

    public final FileEntry[] getEntries()
    {
        // The zero-length array argument makes toArray size the result to the list; with no
        // entries the result is an empty array.
        return (FileEntry[])entries.toArray(new FileEntry[0]);
    }


}
