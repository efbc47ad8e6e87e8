/*
 * Carries a file transfer request and an enabled flag, either supplied directly or read from an
 * XML DOM node. The node constructor scans the node's direct children. One element sets the flag
 * by comparing its text with two tag values. Another supplies host, user, path and password for a
 * single FileTransferRequest. Element names and accepted values come from the tags table, which is
 * decoded once when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class FileTransferMessage
    extends MasterMessage
{

    private static final String firstSpareString = decode("");
    private static final String secondSpareString = decode("");
    private static final String thirdSpareString = decode("");
    private static final String fourthSpareString = decode("");
    private static final String fifthSpareString = decode("");
    private static final String sixthSpareString = decode("");
    private static final String seventhSpareString = decode("");
    private static final String eighthSpareString = decode("");
    /**
     * Every transfer element found merges into this one request, and later values overwrite
     * earlier ones.
     */
    private FileTransferRequest transfer;
    private boolean enabled;
    private static final String tags[] = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the XOR masking applied to the string literals.
    private static String decode(String encoded)
    {
        char ac[] = encoded.toCharArray();
        int index = 0;
        do
        {
            int key;
            // The key repeats every five characters: index 6 gives 6 % 5 = 1 and so key 21.
            switch(index % 5)
            {
            case 0: // '\0'
                key = 39;
                break;

            case 1: // '\001'
                key = 21;
                break;

            case 2: // '\002'
                key = 56;
                break;

            case 3: // '\003'
                key = 14;
                break;

            default:
                key = 5;
                break;
            }
            ac[index] = (char)(ac[index] ^ key);
            index++;
        } while(index < ac.length);
        return (new String(ac)).intern();
    }

    public FileTransferMessage(int aList, FileTransferRequest filetransferrequest, boolean flag)
    {
        super(aList);
        transfer = filetransferrequest;
        enabled = flag;
    }

    public FileTransferMessage(int aList, Node node)
        throws Exception
    {
        super(aList);
        // Starts from an empty request and false, so a node lacking either element yields these
        // defaults.
        transfer = new FileTransferRequest();
        enabled = false;
        NodeList children = node.getChildNodes();
        for(int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            // compareTo returning 0 means the strings are equal. getFirstChild is read without a
            // check, so a matched element needs a child node.
            if(child.getNodeName().compareTo(tags[3]) == 0)
            {
                // Text matching neither tags[7] nor tags[6] leaves the flag as it was; with
                // several such elements, the last recognized value wins.
                if(child.getFirstChild().getNodeValue().trim().compareTo(tags[7]) == 0)
                    enabled = true;
                else
                if(child.getFirstChild().getNodeValue().trim().compareTo(tags[6]) == 0)
                    enabled = false;
                continue;
            }
            // Every other child, including whitespace text nodes, is skipped.
            if(child.getNodeName().compareTo(tags[5]) != 0)
                continue;
            NodeList transferChildren = child.getChildNodes();
            for(int j = 0; j < transferChildren.getLength(); j++)
            {
                Node property = transferChildren.item(j);
                // Only each property's first child value is read, after trimming; the password is
                // kept as a char array, and unmatched names are ignored.
                if(property.getNodeName().compareTo(tags[1]) == 0)
                    transfer.setHost(property.getFirstChild().getNodeValue().trim());
                else
                if(property.getNodeName().compareTo(tags[2]) == 0)
                    transfer.setUser(property.getFirstChild().getNodeValue().trim());
                else
                if(property.getNodeName().compareTo(tags[0]) == 0)
                    transfer.setPath(property.getFirstChild().getNodeValue().trim());
                else
                if(property.getNodeName().compareTo(tags[4]) == 0)
                    transfer.setPassword(property.getFirstChild().getNodeValue().trim().toCharArray());
            }
        }
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final FileTransferRequest getTransfer()
    {
        // Returns the held request object itself, so callers and this message share it.
        return transfer;
    }
}
