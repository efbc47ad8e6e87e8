/*
 * Turns the children of a DOM node into a list of file-transfer descriptions: each child element
 * named keys[2] becomes one FileTransferInfo, filled from its own child elements by name. Text
 * nodes between those elements are ignored, while any other node aborts construction with an
 * InstantiationException. The keys table of element names and error text is built once in the
 * static initializer, with the same position-keyed XOR scheme, before the constructor uses it.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileEntryListMessage extends BaseMessage
{
    private List<FileTransferInfo> entries = new ArrayList<FileTransferInfo>();

    private static final String[] keys;

    static
    {
        String[] encoded = { "", "", "", "", "", "" };
        String[] result = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] b = encoded[n].toCharArray();
            int i = 0;
            // XOR-decode; the first character is always processed
            do
            {
                // Key chosen by position modulo five; index 6 gives 6 % 5 = 1 and is XOR-ed with
                // 43.
                switch (i % 5)
                {
                    case 0:
                        b[i] = (char) (b[i] ^ 31);
                        break;
                    case 1:
                        b[i] = (char) (b[i] ^ 43);
                        break;
                    case 2:
                        b[i] = (char) (b[i] ^ 113);
                        break;
                    case 3:
                        b[i] = (char) (b[i] ^ 48);
                        break;
                    default:
                        b[i] = (char) (b[i] ^ 30);
                }
                i++;
            }
            while (i < b.length);
            result[n] = (new String(b)).intern();
        }
        keys = result;
    }

    public FileEntryListMessage (int anOpcode, Node root) throws Exception
    {
        super (anOpcode);

        NodeList aList = root.getChildNodes();
        for (int index = 0; index < aList.getLength(); ++index)
        {
            // compareTo returning 0 means an exact, case-sensitive name match.
            if (aList.item(index).getNodeName().compareTo (keys[2]) == 0)
            {
                FileTransferInfo info = new FileTransferInfo ();
                // Set explicitly so that an entry lacking a user-name child carries null rather
                // than whatever FileTransferInfo holds by default.
                info.setUserName ((String) null);

                NodeList myInnerChild = aList.item(index).getChildNodes();
                for (int j = 0; j < myInnerChild.getLength(); j++)
                {
                    Node aChild = myInnerChild.item (j);
                    // Empty child elements are skipped, leaving that field unset on the entry.
                    if (aChild.hasChildNodes())
                    {
                        if (aChild.getNodeName().compareTo (keys[1])==0)
                        {
                            info.setUserName (aChild.getFirstChild().getNodeValue().trim());
                        }
                        else if (aChild.getNodeName().compareTo (keys[0]) == 0)
                        {
                            info.setHost (aChild.getFirstChild().getNodeValue().trim());
                        }
                        else if (aChild.getNodeName().compareTo (keys[3]) == 0)
                        {
                            info.setPath (aChild.getFirstChild().getNodeValue().trim());
                        }
                        else if (aChild.getNodeName().compareTo (keys[5]) == 0)
                        {
                            // The password is stored as a char array rather than a String.
                            info.setPassword (aChild.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
                // Entries are added in document order, even when none of the four fields was
                // found.
                this.entries.add (info);
            }
            else
            {
                // Whitespace text between entries passes; comments, processing instructions or any
                // other element name throw, with the keys[4] text as the message.
                if (aList.item(index).getNodeType () != Node.TEXT_NODE)
                {
                    throw new InstantiationException (keys[4]);
                }
            }
        }
    }

    /**
     * Returns the list instance held by this message, not a copy; it is empty when root had no
     * matching elements.
     */
    public final List<FileTransferInfo> getEntries ()
    {
        return this.entries;
    }
}
