/*
 * Builds a list of FileTransferRequest entries from the child nodes of one DOM root node. Each
 * child whose name equals tagNames[2] becomes one entry, and that child's own child elements fill
 * its text, name, path and content. Text-node children are skipped, and any other child stops
 * parsing with an InstantiationException. The static ParseFlags.flag, read once per constructor
 * call, changes how both loops check their bounds and whether the field matching continues after a
 * hit.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Message class for Coreasset listing
 *
 */
public class CoreAssetListMessage extends MasterMessage
{
    /** Ordered list of parsed entries. */
    private List<FileTransferRequest> entries = new ArrayList<FileTransferRequest>();

    private static final String firstLabel;
    private static final String secondLabel;
    private static final String thirdLabel;
    private static final String fourthLabel;
    private static final String fifthLabel;

    /**
     * Only indices 0 to 5 are used: 2 is the entry element name, 3, 4, 5 and 0 are the name, path,
     * text and content children, and 1 is the exception message.
     */
    private static final String[] tagNames;

    static
    {
        firstLabel = decode("");
        fifthLabel = decode("");
        thirdLabel = decode("");
        secondLabel = decode("");
        fourthLabel = decode("");

        tagNames = new String[]
        {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
        };
    }

    /**
     * XOR-decodes an obfuscated string literal.
     */
    private static String decode(final String s) {
        // Works on a copy of the characters, so the argument string is left unchanged.
        final char[] chars = s.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            final int key;
            // The key depends only on the position modulo 5, so the five keys repeat in a cycle;
            // for index 7, 7 % 5 = 2 selects 77.
            switch (k % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[k] = (char) (chars[k] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Constructor to parse the XML DOM tree node
     * @param c_nSeqNo
     *            Sequence number passed to the base message
     * @param m_oRootNode
     *            Coreasset List message root node
     * @throws Exception
     *            if an unexpected child node is found
     */
    public CoreAssetListMessage(final int c_nSeqNo, final Node m_oRootNode) throws Exception {
        super(c_nSeqNo);
        final int flag = ParseFlags.flag;

        final NodeList oNodeList = m_oRootNode.getChildNodes();

        // With a non-zero flag the first pass skips the bound check
        boolean loopRequired = flag == 0;
        for (int i = 0; !loopRequired || i < oNodeList.getLength(); i++) {
            loopRequired = true;

            // compareTo returns 0 only for an exact, case-sensitive match.
            if (oNodeList.item(i).getNodeName().compareTo(tagNames[2]) != 0) {
                if (oNodeList.item(i).getNodeType() != Node.TEXT_NODE) {
                    throw new InstantiationException(tagNames[1]);
                }

                // Text nodes such as the whitespace between elements are ignored, not rejected.
                continue;
            }

            final FileTransferRequest filetransferrequest = new FileTransferRequest();

            // Start with no text until a matching child element sets one
            filetransferrequest.setText(null);
            final NodeList oNodeList1 = oNodeList.item(i).getChildNodes();

            loopRequired = flag == 0;
            for (int j = 0; !loopRequired || j < oNodeList1.getLength(); j++) {
                loopRequired = true;

                final Node oNode = oNodeList1.item(j);

                // Children without child nodes are skipped, because getFirstChild would return
                // null for them.
                if (oNode.hasChildNodes()) {
                    if (oNode.getNodeName().compareTo(tagNames[5]) == 0) {
                        filetransferrequest.setText(oNode.getFirstChild().getNodeValue().trim());
                        // With flag 0, a match skips the remaining name comparisons for this
                        // child.
                        if (flag == 0) {
                            continue;
                        }
                    }
                    if (oNode.getNodeName().compareTo(tagNames[3]) == 0) {
                        filetransferrequest.setName(oNode.getFirstChild().getNodeValue().trim());
                        if (flag == 0) {
                            continue;
                        }
                    }
                    if (oNode.getNodeName().compareTo(tagNames[4]) == 0) {
                        filetransferrequest.setPath(oNode.getFirstChild().getNodeValue().trim());
                        if (flag == 0) {
                            continue;
                        }
                    }
                    if (oNode.getNodeName().compareTo(tagNames[0]) == 0) {

                        // Content is stored as a trimmed char array rather than a String.
                        filetransferrequest.setContent(oNode.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
            }

            // An entry is added even when none of its children matched, so its name, path and
            // content keep whatever FileTransferRequest starts with.
            entries.add(filetransferrequest);
            if (flag != 0 && oNodeList.item(i).getNodeType() != Node.TEXT_NODE) {
                throw new InstantiationException(tagNames[1]);
            }
        }

    }

    /**
     * @return list of core assets
     */
    public final List<FileTransferRequest> getEntries() {
        // Returns the same list object the constructor filled, not a copy, so changes made by a
        // caller are seen by every later call.
        final List<FileTransferRequest> list = entries;
        return list;
    }

}
