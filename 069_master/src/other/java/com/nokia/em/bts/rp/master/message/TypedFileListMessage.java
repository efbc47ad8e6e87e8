/*
 * Parses a DOM node into a message type code and a list of FileEntry objects in one pass over the
 * node's children. With checks on, a child named tagNames[4] that has text sets type to 36, 37 or
 * 1 depending on which of three strings the trimmed text equals, a child named tagNames[5] becomes
 * one FileEntry filled from its field elements, and any other child that is not a text node aborts
 * construction with InstantiationException. getType3 and getEntries expose the results after
 * construction. DefaultMessage.skipChecks changes bounds checking and whether a match ends its
 * iteration.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TypedFileListMessage extends DefaultMessage
{
    public TypedFileListMessage(final int typ, Node node) throws Exception
    {
        super(typ);
        boolean disableExceptionChecks = DefaultMessage.skipChecks;
        NodeList nl = node.getChildNodes();
        // while the flag is set, the first pass runs without a bounds check
        boolean checkBounds = !disableExceptionChecks;
        for (int i = 0; ; ++i)
        {
            if (checkBounds && i >= nl.getLength())
                return;
            // From the second index on the bounds check always applies, so only index 0 can be
            // read unchecked.
            checkBounds = true;
            // get type
            if (nl.item(i).getNodeName().compareTo(tagNames[4]) == 0 && nl.item(i).getFirstChild() != null)
            {
                String typ_str = nl.item(i).getFirstChild().getNodeValue().trim();
                // A later type element overwrites the code set by an earlier one.
                if (typ_str.compareTo(tagNames[9]) == 0)
                {
                    type = 36;
                    if (!disableExceptionChecks)
                        continue;
                }
                if (typ_str.compareTo(tagNames[0]) == 0)
                {
                    type = 37;
                    if (!disableExceptionChecks)
                        continue;
                }
                // Unrecognized type text leaves type unchanged and skips the node-type test below,
                // whatever skipChecks is.
                if (typ_str.compareTo(tagNames[6]) != 0)
                    continue;
                type = 1;
                if (!disableExceptionChecks)
                    continue;
            }
            // Each file element yields exactly one entry, added after all its fields are read,
            // even if no field name matched.
            if (nl.item(i).getNodeName().compareTo(tagNames[5]) == 0)
            {
                FileEntry fe = new FileEntry();
                NodeList nl2 = nl.item(i).getChildNodes();
                // iterate over fields of one file
                boolean checkFieldBounds = !disableExceptionChecks;
                for (int j = 0; ; ++j)
                {
                    if (checkFieldBounds && j >= nl2.getLength())
                    {
                        entries.add(fe);
                        break;
                    }
                    checkFieldBounds = true;
                    Node n = nl2.item(j);
                    // With checks on, an empty field element is skipped, so getFirstChild below
                    // always returns a node.
                    if (!n.hasChildNodes())
                    {
                        // has no value
                        if (!disableExceptionChecks)
                            continue;
                    }
                    // With checks on, a matched field name ends this iteration; with checks off
                    // the later comparisons also run on the same node.
                    if (n.getNodeName().compareTo(tagNames[2]) == 0)
                    {
                        fe.setFirstValue(n.getFirstChild().getNodeValue().trim());
                        if (!disableExceptionChecks)
                            continue;
                    }
                    if (n.getNodeName().compareTo(tagNames[3]) == 0)
                    {
                        fe.setSecondValue(n.getFirstChild().getNodeValue().trim());
                        if (!disableExceptionChecks)
                            continue;
                    }
                    if (n.getNodeName().compareTo(tagNames[1]) == 0)
                    {
                        fe.setThirdValue(n.getFirstChild().getNodeValue().trim());
                        if (!disableExceptionChecks)
                            continue;
                    }
                    if (n.getNodeName().compareTo(tagNames[8]) == 0)
                    {
                        fe.setCharValue(n.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
                // With checks on, a processed file element skips the node-type test below.
                if (!disableExceptionChecks)
                    continue;
            }
            // Whitespace text between elements passes; comments, processing instructions and
            // unmatched elements end parsing, with tagNames[7] as the message.
            if (nl.item(i).getNodeType() != Node.TEXT_NODE)
                throw new InstantiationException(tagNames[7]);
        }
    }

    
    public final int getType3()
    {
        return type;
    }

    /**
     * Returns the field itself, so changes by the caller change this message's list.
     */
    public final List<FileEntry> getEntries()
    {
        return entries;
    }

    private List<FileEntry> entries = new ArrayList<FileEntry>();
    /**
     * Stays -1 until a type element with recognized text is parsed.
     */
    private int type = -1;

    private static final String decodedStringA, decodedStringB, decodedStringC, decodedStringD, decodedStringE,  decodedStringF, decodedStringG, decodedStringH, decodedStringI;
    private static final String tagNames[];
    /**
     * Runs once at class load; the constructor matches names and type text against the indexes of
     * this table.
     */
    static
    {
        decodedStringB = decode("");
        decodedStringE = decode("");
        decodedStringA = decode("");
        decodedStringD = decode("");
        decodedStringI = decode("");
        decodedStringH = decode("");
        decodedStringG = decode("");
        decodedStringC = decode("");
        decodedStringF = decode("");
        final String decodedString[] = new String[10];
        decodedString[0] = decode("");
        decodedString[1] = decode("");
        decodedString[2] = decode("");
        decodedString[3] = decode("");
        decodedString[4] = decode("");
        decodedString[5] = decode("");
        decodedString[6] = decode("");
        decodedString[7] = decode("");
        decodedString[8] = decode("");
        decodedString[9] = decode("");
        tagNames = decodedString;
    }

    // reverses the XOR applied to the string constants
    private static String decode(String encoded)
    {
        // Same position-keyed XOR as in the other messages but with keys 5, 33, 92, 105 and 30;
        // index 7 gives 7 % 5 = 2 and key 92.
        char c[] = encoded.toCharArray();
        for (int i = 0; i < c.length; ++i)
        {
            int n;
            switch (i % 5)
            {
            case 0:
                n = 5;
                break;
            case 1:
                n = 33;
                break;
            case 2:
                n = 92;
                break;
            case 3:
                n = 105;
                break;
            default:
                n = 30;
                break;
            }
            c[i] = (char)(c[i] ^ n);
        }
        // intern makes equal results share one pooled string.
        return new String(c).intern();
    }
}
