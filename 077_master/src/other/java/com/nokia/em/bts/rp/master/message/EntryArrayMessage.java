/*
 * Builds a message from an XML DOM element by turning each child whose name matches the entry tag
 * into a FileTransferEntry, filled from that child's host, user, path and password sub-elements.
 * getEntryArray then returns the collected entries as an array. Tag names are looked up in the
 * static tagNames table, which the static initializer fills through decode when the class loads,
 * before any constructor can run.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferEntry;

public class EntryArrayMessage
    extends BaseMessage
{

    /**
     * The parameter i goes to the superclass first and is then reused as the loop index. Children
     * with any other name, text nodes included, are skipped without error.
     */
    public EntryArrayMessage(int i, Node node)
        throws Exception
    {
        super(i);
        entries = new ArrayList(1);
        NodeList nodelist = node.getChildNodes();
        for(i = 0; i < nodelist.getLength(); i++)
            if(nodelist.item(i).getNodeName().compareTo(tagNames[0]) == 0)
            {
                FileTransferEntry filetransferentry = new FileTransferEntry();
                NodeList nodelist1 = nodelist.item(i).getChildNodes();
                for(int j = 0; j < nodelist1.getLength(); j++)
                {
                    Node node1 = nodelist1.item(j);
                    // A sub-element with no children is skipped, so an empty element leaves that
                    // field unset instead of blank. Otherwise only its first child's value is
                    // read, trimmed of surrounding whitespace.
                    if(node1.hasChildNodes())
                    {
                        if(node1.getNodeName().compareTo(tagNames[2]) == 0)
                            filetransferentry.setHost(node1.getFirstChild().getNodeValue().trim());
                        else
                        if(node1.getNodeName().compareTo(tagNames[3]) == 0)
                            filetransferentry.setUserName(node1.getFirstChild().getNodeValue().trim());
                        else
                        if(node1.getNodeName().compareTo(tagNames[1]) == 0)
                            filetransferentry.setPath(node1.getFirstChild().getNodeValue().trim());
                        else
                        if(node1.getNodeName().compareTo(tagNames[4]) == 0)
                            filetransferentry.setPassword(node1.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }

                // An entry is added even when none of its sub-elements matched, so the result has
                // exactly one entry per matching child element.
                entries.add(filetransferentry);
            }

    }

    public final FileTransferEntry[] getEntryArray()
    {
        // A new array is built on each call, in document order. An element with no entry children
        // gives a zero-length array, not null.
        return (FileTransferEntry[])(FileTransferEntry[])entries.toArray(new FileTransferEntry[0]);
    }

    private List entries;
    private static final String tagEntry;
    private static final String tagHost;
    private static final String tagUser;
    private static final String tagPath;
    private static final String tagPassword;
    private static final String tagNames[];

    static 
    {
        // The constructor reads this array by index: 0 is the entry tag, 1 path, 2 host, 3 user
        // and 4 password.
        String as[] = new String[5];
        tagPath = decode("");
        tagUser = decode("");
        tagPassword = decode("");
        tagEntry = decode("");
        tagHost = decode("");
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        tagNames = as;
    }

    // XOR-decodes an obfuscated string constant with a repeating five-value key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        // The key cycles with i % 5, so the sixth character (i = 5) uses the same key as the
        // first. XOR with the same key undoes itself, so decoding a result again returns the
        // input.
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 25;
                break;

            case 1:
                key = 109;
                break;

            case 2:
                key = 96;
                break;

            case 3:
                key = 40;
                break;

            default:
                key = 75;
                break;
            }
            ac[i] ^= key;
        }

        // Interning makes equal results share one String instance.
        return (new String(ac)).intern();
    }
}
