/*
 * Carries a file transfer setting made of an enabled flag and a FileTransferInfo with host, user,
 * path and password. One constructor wraps values given by the caller. The other reads them from a
 * DOM element whose children hold the flag text and a block of transfer details, each value taken
 * from a child's first text and trimmed. The getters return the stored flag and the same
 * FileTransferInfo object that was stored.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFileMessage
    extends MasterMessage
{

    public CoreAssetFileMessage(int i, FileTransferInfo filetransferinfo, boolean flag)
    {
        super(i);
        // Keeps the caller's object itself, so later changes to it show through getTransfer.
        transfer = filetransferinfo;
        enabled = flag;
    }

    public CoreAssetFileMessage(int i, Node node)
        throws Exception
    {
        super(i);
        transfer = new FileTransferInfo();
        // Starts false, so a missing flag child or a flag text matching neither known value leaves
        // the message disabled.
        enabled = false;
        NodeList nodelist = node.getChildNodes();
        for(int j = 0; j < nodelist.getLength(); j++)
        {
            Node child = nodelist.item(j);
            // Children are matched by exact name through compareTo; children with other names,
            // including text nodes, are skipped.
            if(child.getNodeName().compareTo(texts[6]) == 0)
            {
                // With several flag children, the last one whose text matches a known value
                // decides the flag.
                if(child.getFirstChild().getNodeValue().trim().compareTo(texts[1]) == 0)
                    enabled = true;
                else
                if(child.getFirstChild().getNodeValue().trim().compareTo(texts[2]) == 0)
                    enabled = false;
            } else
            if(child.getNodeName().compareTo(texts[7]) == 0)
            {
                // Each known detail child sets one transfer field, and a repeated child overwrites
                // the earlier value.
                NodeList details = child.getChildNodes();
                for(int k = 0; k < details.getLength(); k++)
                {
                    // The password text is turned into a char array before it is stored on the
                    // transfer object.
                    Node detail = details.item(k);
                    if(detail.getNodeName().compareTo(texts[5]) == 0)
                        transfer.setHost(detail.getFirstChild().getNodeValue().trim());
                    else
                    if(detail.getNodeName().compareTo(texts[4]) == 0)
                        transfer.setUser(detail.getFirstChild().getNodeValue().trim());
                    else
                    if(detail.getNodeName().compareTo(texts[0]) == 0)
                        transfer.setPath(detail.getFirstChild().getNodeValue().trim());
                    else
                    if(detail.getNodeName().compareTo(texts[3]) == 0)
                        transfer.setPassword(detail.getFirstChild().getNodeValue().trim().toCharArray());
                }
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

    // Reverses the XOR obfuscation of the text constants
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int key;
            // The key repeats every five chars, so index 3 uses 87 and index 5 uses 11 again.
            switch(index % 5)
            {
            case 0:
                key = 11;
                break;
            case 1:
                key = 43;
                break;
            case 2:
                key = 99;
                break;
            case 3:
                key = 87;
                break;
            default:
                key = 73;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    private FileTransferInfo transfer;
    private boolean enabled;
    private static final String spareText;
    private static final String extraText;
    private static final String otherText;
    private static final String backupText;
    private static final String reserveText;
    private static final String auxiliaryText;
    private static final String alternateText;
    private static final String leftoverText;
    private static final String texts[];

    static 
    {
        spareText = decode("");
        extraText = decode("");
        reserveText = decode("");
        alternateText = decode("");
        backupText = decode("");
        auxiliaryText = decode("");
        leftoverText = decode("");
        otherText = decode("");
        // The parser uses these indices as follows: 6 is the flag element, 1 and 2 its enabling
        // and disabling texts, 7 the details block, and 5, 4, 0 and 3 the host, user, path and
        // password elements.
        texts = (new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        });
    }
}
