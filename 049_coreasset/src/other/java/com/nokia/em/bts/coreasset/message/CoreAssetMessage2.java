/*
 * Builds a message carrying a channel number and optional file transfer settings. The values are
 * either given directly or read from an XML DOM. The node-based constructor searches the node's
 * whole owner document, not just the node. It takes the first element under one tag name to pick
 * the channel, then the first element under another whose child elements fill a FileTransferInfo.
 * All tag names come from the static tagNames table, filled when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage2 extends BaseMessage
{
    /**
     * Each index read below is matched to one element or child name, always compared ignoring
     * case.
     */
    private static final String tagNames[] = new String[9];

    /**
     * Stays -1 when the parsed document yields no recognized value.
     */
    private int channel;

    private FileTransferInfo transfer;

    public CoreAssetMessage2(final int messageId, final int channel)
    {
        super(messageId);
        this.channel = channel;
    }

    public CoreAssetMessage2(final int messageId, final Node node) throws Exception
    {
        super(messageId);
        // This default survives when no matching element exists or it has no child; text matching
        // none of the three names also ends at -1 through the final else.
        channel = -1;
        final NodeList rpNodes =
            node.getOwnerDocument().getElementsByTagName(tagNames[2]);
        // Only the first matching element in document order counts, and its first child's value is
        // trimmed before comparison.
        if (rpNodes.getLength() > 0 && rpNodes.item(0).hasChildNodes())
        {
            final String rp =
                rpNodes.item(0).getFirstChild().getNodeValue().trim();
            if (rp.equalsIgnoreCase(tagNames[7]))
            {
                channel = 34;
            }
            else if (rp.equalsIgnoreCase(tagNames[6]))
            {
                channel = 42;
            }
            else if (rp.equalsIgnoreCase(tagNames[3]))
            {
                channel = 41;
            }
            else
            {
                channel = -1;
            }
        }

        final NodeList transferNodes =
            node.getOwnerDocument().getElementsByTagName(tagNames[5]);
        // Returning here leaves transfer null, so callers of getTransfer must handle null.
        if (transferNodes.getLength() <= 0 ||
            !transferNodes.item(0).hasChildNodes())
        {
            return;
        }
        final NodeList nodeList = transferNodes.item(0).getChildNodes();
        transfer = new FileTransferInfo();
        // Children without their own children, such as whitespace text nodes, are skipped.
        // Unmatched names are ignored, and a repeated name overwrites the earlier value.
        for (int i = 0; i < nodeList.getLength(); ++i)
        {
            final Node aNode = nodeList.item(i);
            if (aNode.hasChildNodes())
            {
                final String name = aNode.getNodeName();
                if (name.equalsIgnoreCase(tagNames[8]))
                {
                    transfer.setHost(aNode.getFirstChild().getNodeValue().trim());
                }
                else if (name.equalsIgnoreCase(tagNames[0]))
                {
                    transfer.setUserName(aNode.getFirstChild().getNodeValue().trim());
                }
                else if (name.equalsIgnoreCase(tagNames[1]))
                {
                    transfer.setPath(aNode.getFirstChild().getNodeValue().trim());
                }
                else if (name.equalsIgnoreCase(tagNames[4]))
                {
                    // The password is handed over as a char array rather than a String.
                    transfer.setPassword(aNode.getFirstChild().getNodeValue().trim().toCharArray());
                }
            }
        }
    }

    public final FileTransferInfo getTransfer()
    {
        return transfer;
    }

    public final int getChannel()
    {
        return channel;
    }

    // XOR-decodes an encoded literal with the repeating key 24, 108, 109, 26, 8
    private static String decode(final String s)
    {
        final char[] cs = s.toCharArray();
        for (int k = 0; k < cs.length; ++k)
        {
            int key;
            switch (k % 5)
            {
            case 0:
                key = 24;
                break;

            case 1:
                key = 108;
                break;

            case 2:
                key = 109;
                break;

            case 3:
                key = 26;
                break;

            default:
                key = 8;
                break;
            }
            cs[k] = (char) (cs[k] ^ key);
        }
        // Interning makes equal decoded names share one instance.
        return new String(cs).intern();
    }

    /**
     * Runs once at class load, before any constructor can read tagNames.
     */
    static
    {
        tagNames[0] = decode("");
        tagNames[1] = decode("");
        tagNames[2] = decode("");
        tagNames[3] = decode("");
        tagNames[4] = decode("");
        tagNames[5] = decode("");
        tagNames[6] = decode("");
        tagNames[7] = decode("");
        tagNames[8] = decode("");
    }
}
