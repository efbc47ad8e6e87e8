/*
 * Carries a file-transfer setting, made of an enabled flag and a FileTransferInfo with host, user,
 * path and password. One constructor takes these directly. The other walks a DOM node's children
 * and matches element names against the decoded strings table. One name sets the flag from its
 * trimmed text, and another marks a container whose children fill the transfer fields by name.
 * Unmatched elements are skipped, so child order does not matter and a later duplicate overwrites
 * an earlier one.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class FileTransferMessage3 extends MasterMessage
{
    
    private FileTransferInfo transfer;
    
    private boolean enabled;
    
    /**
     * The given info is kept by reference, so getTransfer returns the caller's own object.
     */
    public FileTransferMessage3(int id, FileTransferInfo info, boolean flag)
    {
        super(id);
        transfer = info;
        enabled = flag;
    }
    
    public FileTransferMessage3(int id, Node node)
        throws Exception
    {
        super(id);
        transfer = new FileTransferInfo();
        // The flag stays false if no enabled element appears or its text matches neither value.
        enabled = false;
        NodeList nodelist = node.getChildNodes();
        for(int i = 0; i < nodelist.getLength(); i++)
        {
            // A compareTo result of 0 means an exact, case-sensitive name match.
            if(nodelist.item(i).getNodeName().compareTo(strings[7]) == 0)
            {
                // The text is trimmed, so surrounding whitespace is ignored; an element with no
                // child text throws, and the constructor passes that exception to the caller.
                if(nodelist.item(i).getFirstChild().getNodeValue().trim().compareTo(strings[2]) == 0)
                    enabled = true;
                else
                if(nodelist.item(i).getFirstChild().getNodeValue().trim().compareTo(strings[6]) == 0)
                    enabled = false;
                // This skips the container check for the flag element.
                continue;
            }
            // Any other child, including whitespace text nodes, is ignored.
            if(nodelist.item(i).getNodeName().compareTo(strings[4]) != 0)
                continue;
            NodeList nodelist1 = nodelist.item(i).getChildNodes();
            for(int j = 0; j < nodelist1.getLength(); j++)
            {
                // Each matched name ends with continue, so each child sets at most one field.
                Node node1 = nodelist1.item(j);
                if(node1.getNodeName().compareTo(strings[3]) == 0)
                {
                    transfer.setHost(node1.getFirstChild().getNodeValue().trim());
                    continue;
                }
                if(node1.getNodeName().compareTo(strings[1]) == 0)
                {
                    transfer.setUser(node1.getFirstChild().getNodeValue().trim());
                    continue;
                }
                if(node1.getNodeName().compareTo(strings[5]) == 0)
                {
                    transfer.setPath(node1.getFirstChild().getNodeValue().trim());
                    continue;
                }
                // The password is stored as a char array rather than a String.
                if(node1.getNodeName().compareTo(strings[0]) == 0)
                    transfer.setPassword(node1.getFirstChild().getNodeValue().trim().toCharArray());
            }
        
        }
    
    }
    
    public final boolean getEnabled()
    {
        return enabled;
    }
    
    public final FileTransferInfo getTransfer()
    {
        return transfer;
    }
    private static final String constant1;
    private static final String constant2;
    private static final String constant3;
    private static final String constant4;
    private static final String constant5;
    private static final String constant6;
    private static final String constant7;
    private static final String constant8;
    private static final String strings[];
    /**
     * The constructor relies on fixed indexes: 7 is the flag element, 4 the container, 3 host, 1
     * user, 5 path, 0 password, and 2 and 6 the two flag values.
     */
    static
    {
        constant6 = decode("");
        constant4 = decode("");
        constant5 = decode("");
        constant1 = decode("");
        constant3 = decode("");
        constant7 = decode("");
        constant2 = decode("");
        constant8 = decode("");
        String as[] = new String[8];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        as[6] = decode("");
        as[7] = decode("");
        strings = as;
    }

    // XOR-decodes an obfuscated string literal.
    private static String decode(String s)
    {
        // This uses the same cycling XOR as AssetListMessage but with its own five key values, so
        // strings stored here must match this class's key.
        char ac[] = s.toCharArray();
        for(int k = 0; k < ac.length; k++)
        {
            int k1;
            switch(k % 5)
            {
            case 0:
                k1 = 88;
                break;

            case 1:
                k1 = 120;
                break;

            case 2:
                k1 = 89;
                break;

            case 3:
                k1 = 118;
                break;

            default:
                k1 = 120;
                break;
            }
            ac[k] = (char)(ac[k] ^ k1);
        }
        return (new String(ac)).intern();
    }
}
