package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A FileTransferMessage2 object contains message for changing file transfer information
 * and enabling/disabling file transfer service.
 */
public class FileTransferMessage2 extends BaseMessage {
    /** Object containing all file transfer information. */
    private FileTransferInfo fileTransfer;
    /** Enable or disable file transfer service according to boolean value. */
    private boolean enabled;
    private static final String tagNameG;
    private static final String tagNameH;
    private static final String tagNameI;
    private static final String tagNameJ;
    private static final String tagNameK;
    private static final String tagNameL;
    private static final String tagNameM;
    private static final String tagNameN;
    private static final String[] strings;

    // Tag names are kept XOR-encoded and decoded once when the class is loaded.
    static {
        tagNameI = decode("");
        tagNameK = decode("");
        tagNameL = decode("");
        tagNameH = decode("");
        tagNameJ = decode("");
        tagNameG = decode("");
        tagNameN = decode("");
        tagNameM = decode("");
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")};
    }

    private static String decode(final String encoded) {
        char[] data = encoded.toCharArray();
        for (int i = 0, end = data.length; i < end; ++i) {
            data[i] = (char) (data[i] ^ (i % 5 == 0 ? 83 :
                                         i % 5 == 1 ? 116 :
                                         i % 5 == 2 ? 84 : i % 5 == 3 ? 9 : 91));
        }
        return new String(data).intern();
    }

    /**
     * Constructor for setting file transfer information and enabling/disabling file
     * transfer.
     *
     * @param sequenceId The sequence id of this message
     * @param fileTransfer Object containing file transfer information
     * @param enabled Boolean value to enable service or not
     */
    public FileTransferMessage2(
            final int sequenceId,
            final FileTransferInfo fileTransfer,
            final boolean enabled) {
        super(sequenceId);
        this.fileTransfer = fileTransfer;
        this.enabled = enabled;
    }

    /**
     * Constructor for creating FileTransferMessage2 from XML document.
     *
     * @param sequenceId The sequence id of this message
     * @param node Root node of the XML document
     */
    public FileTransferMessage2(final int sequenceId, Node node) throws Exception {
        super(sequenceId);

        fileTransfer = new FileTransferInfo();
        enabled = false;
        NodeList fileTansferList = node.getChildNodes();
        for (int i = 0; i < fileTansferList.getLength(); i++) {
            if (fileTansferList.item(i).getNodeName().compareTo(strings[1]) == 0) {
                if (fileTansferList.item(i).getFirstChild().getNodeValue().trim().compareTo(strings[0]) == 0)
                    enabled = true;
                else if (fileTansferList.item(i).getFirstChild().getNodeValue().trim().compareTo(strings[3]) == 0)
                    enabled = false;
            } else if (fileTansferList.item(i).getNodeName().compareTo(strings[6]) == 0) {
                NodeList fileTansferListTemp = fileTansferList.item(i).getChildNodes();
                for (int j = 0; j < fileTansferListTemp.getLength(); j++) {
                    if (fileTansferListTemp.item(j).getNodeName().compareTo(strings[4]) == 0) {
                        fileTransfer.setEndpoint(fileTansferListTemp.item(j).getFirstChild().getNodeValue().trim());
                    } else if (fileTansferListTemp.item(j).getNodeName().compareTo(strings[2]) == 0) {
                        fileTransfer.setPath(fileTansferListTemp.item(j).getFirstChild().getNodeValue().trim());
                    } else if (fileTansferListTemp.item(j).getNodeName().compareTo(strings[5]) == 0) {
                        fileTransfer.setMode(fileTansferListTemp.item(j).getFirstChild().getNodeValue().trim());
                    } else if (fileTansferListTemp.item(j).getNodeName().compareTo(strings[7]) == 0) {
                        fileTransfer.setSecret(fileTansferListTemp.item(j).getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
            }
        }
    }

    /**
     * Get method for enabling/disabling file transfer service.
     *
     * @return Boolean value for enabling/disabling file transfer
     */
    public final boolean getEnabled() {
        return enabled;
    }

    /**
     * Get method for the file transfer information.
     *
     * @return File transfer information
     */
    public final FileTransferInfo getFileTransfer() {
        return fileTransfer;
    }
}
