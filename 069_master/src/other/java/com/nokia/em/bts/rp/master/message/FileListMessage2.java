/*
 * Builds a list of FileEntry objects from the children of a DOM node. Each child named tagNames[1]
 * becomes one entry, and its own child elements, matched against four other tag names, fill the
 * entry's first, second and third string values and its char value from their trimmed text. The
 * constructor does all the parsing, so getFiles only copies the collected entries into an array.
 * DefaultMessage.skipChecks, read once per constructor call, changes how the loops check bounds
 * and whether a matched field ends its iteration.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileListMessage2 extends DefaultMessage
{

    public FileListMessage2(int typ, Node node) throws Exception
    {
        super(typ);
        // skipChecks is copied once, so the whole parse uses one setting.
        boolean disableExceptionChecks = DefaultMessage.skipChecks;
        NodeList nl = node.getChildNodes();
        // while the flag is set, the first pass runs without a bounds check
        boolean checkBounds = !disableExceptionChecks;
        // The loop has no condition; it ends through the return below, which needs checkBounds to
        // be true.
        for (int i = 0; ; ++i)
        {
            if (checkBounds && i >= nl.getLength())
                return;
            // From the second index on the bounds check always applies, so at most index 0 is read
            // unchecked.
            checkBounds = true;
            // Children with any other name, including whitespace text between elements, are
            // skipped.
            if (nl.item(i).getNodeName().compareTo(tagNames[1]) != 0)
                continue;
            FileEntry fe = new FileEntry();
            NodeList nl2 = nl.item(i).getChildNodes();

            boolean checkFieldBounds = !disableExceptionChecks;
            for (int j = 0; ; ++j)
            {
                if (checkFieldBounds && j >= nl2.getLength())
                {
                    // An entry is added only after all its children are read, even when none
                    // matched a field name.
                    entries.add(fe);
                    break;
                }
                checkFieldBounds = true;
                Node n = nl2.item(j);

                // With checks on, an empty field element is skipped, so getFirstChild below always
                // has a node to return.
                if (!n.hasChildNodes())
                {
                    if (!disableExceptionChecks)
                        continue;
                }
                // With checks on, each matched name ends this iteration; with checks off the later
                // name comparisons also run on the same node.
                if (n.getNodeName().compareTo(tagNames[4]) == 0)
                {
                    fe.setFirstValue(n.getFirstChild().getNodeValue().trim());
                    if (!disableExceptionChecks)
                        continue;
                }
                if (n.getNodeName().compareTo(tagNames[0]) == 0)
                {
                    fe.setSecondValue(n.getFirstChild().getNodeValue().trim());
                    if (!disableExceptionChecks)
                        continue;
                }
                if (n.getNodeName().compareTo(tagNames[3]) == 0)
                {
                    fe.setThirdValue(n.getFirstChild().getNodeValue().trim());
                    if (!disableExceptionChecks)
                        continue;
                }
                if (n.getNodeName().compareTo(tagNames[2]) == 0)
                {
                    // The char value is stored as the character array of the trimmed text.
                    fe.setCharValue(n.getFirstChild().getNodeValue().trim().toCharArray());
                }
            }
        }
    }
    public final FileEntry[] getFiles()
    {
        // Passing a zero-length array makes toArray allocate one of the exact size; no entries
        // gives an empty array.
        return (FileEntry[]) entries.toArray(new FileEntry[0]);
    }

    /**
     * Filled only by the constructor.
     */
    private List entries = new ArrayList<>(1);

    private static final String decodedStringA, decodedStringB, decodedStringC, decodedStringD, decodedStringE;
    private static final String tagNames[];
    /**
     * Runs once at class load, before any constructor can read tagNames; the constructor depends
     * on each index of this table.
     */
    static
    { 
        decodedStringD = decode("");
        decodedStringE = decode("");
        decodedStringA = decode("");
        decodedStringB = decode("");
        decodedStringC = decode("");
        final String decodedString[] = new String[5];
        decodedString[0] = decode("");
        decodedString[1] = decode("");
        decodedString[2] = decode("");
        decodedString[3] = decode("");
        decodedString[4] = decode("");
        tagNames = decodedString;
    }

    // reverses the XOR applied to the string constants
    private static String decode(String encoded)
    {
        // Each char is XORed with a key picked by its position modulo 5; for index 6, 6 % 5 = 1
        // selects 78. XOR with the same key restores the input.
        char c[] = encoded.toCharArray();
        for (int i = 0; i < c.length; ++i)
        {
            int n;
            switch (i % 5)
            {
                case 0:
                    n = 89;
                    break;

                case 1:
                    n = 78;
                    break;

                case 2:
                    n = 4;
                    break;

                case 3:
                    n = 63;
                    break;

                default:
                    n = 61;
                    break;
            }
            c[i] = (char)(c[i] ^ n);
        }
        // intern returns the pooled instance, so equal strings share one object.
        return (new String(c)).intern();
    }
}
