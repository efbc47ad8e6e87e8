/*
 * Carries the result of a database file creation: a numeric database type plus either a file id or
 * FTP transfer details. Two constructors take these values directly. The third parses the direct
 * children of an XML node: it maps the _dbType text to a code, takes _fileId as text, and builds
 * an FTPTransferInfo from an FTPTransferInfo element through the private helper.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BS Manager will send this message to indicate that a destination file to be
 * used in export/import file operation is ready.
 * 
 */
public class DatabaseFileCreated extends BTSMessage {

    private String myFileId;
    private int myDBType;
    private FTPTransferInfo myFTPTransferInfo;

    // Database File Created XML message node names
    private static final String DATABASE_TYPE_NODENAME = "_dbType";

    // Database File Created XML message node values
    private static final String DATABASE_TYPE_ALARM_NODEVALUE = "alarmDb";
    private static final String DATABASE_TYPE_CONFIG_NODEVALUE = "configDb";
    private static final String DATABASE_TYPE_EACS_NODEVALUE = "eacsDb";
    private static final String DATABASE_TYPE_USER_NODEVALUE = "userDb";
    private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";

    // FTP Transfer Information XML message node names
    private static final String FILE_ID_NODENAME = "_fileId";
    private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";
    private static final String USER_NAME_NODENAME = "_userName";
    private static final String PASSWORD_NODENAME = "_password";

    /**
     * Only the type and file id are set here, so the transfer info stays null.
     */
    public DatabaseFileCreated(int messageId, int myDBType, String myFileId) {
        super(messageId);
        this.myDBType = myDBType;
        this.myFileId = myFileId;
    }

    /**
     * Only the type and transfer info are set here, so the file id stays null.
     */
    public DatabaseFileCreated(int messageId, int myDBType, FTPTransferInfo myFTPTransferInfo) {
        super(messageId);
        this.myDBType = myDBType;
        this.myFTPTransferInfo = myFTPTransferInfo;
    }

    public DatabaseFileCreated(int messageId, Node node) throws Exception {
        super(messageId);

        // These defaults mark absent parts: -1 for the type, the text Unknown for the file id, and
        // null for the transfer info.
        myDBType = -1;
        myFileId = "Unknown";
        myFTPTransferInfo = null;

        NodeList nodeList;

        // Get list of children
        nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); ++i) {
            // Names and values are matched exactly and case-sensitively, e.g. alarmDb gives 10 and
            // userDb gives 54. Text outside the four known values leaves the type as it was.
            if (nodeList.item(i).getNodeName().compareTo(DATABASE_TYPE_NODENAME) == 0 && nodeList.item(i).getFirstChild() != null) {
                String s = nodeList.item(i).getFirstChild().getNodeValue().trim();
                if (s.compareTo(DATABASE_TYPE_ALARM_NODEVALUE) == 0) {
                    myDBType = 10;
                } else if (s.compareTo(DATABASE_TYPE_CONFIG_NODEVALUE) == 0) {
                    myDBType = 11;
                } else if (s.compareTo(DATABASE_TYPE_EACS_NODEVALUE) == 0) {
                    myDBType = 43;
                } else if (s.compareTo(DATABASE_TYPE_USER_NODEVALUE) == 0) {
                    myDBType = 54;
                }
            } else if (nodeList.item(i).getNodeName().compareTo(FILE_ID_NODENAME) == 0 && nodeList.item(i).getFirstChild() != null) {
                // This top-level _fileId is kept apart from the file name inside FTPTransferInfo,
                // and neither value is copied to the other.
                myFileId = nodeList.item(i).getFirstChild().getNodeValue().trim();
            } else if (nodeList.item(i).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0 && nodeList.item(i).getFirstChild() != null) {
                // The NodeList argument selects the private helper below rather than the public
                // getter of the same name.
                myFTPTransferInfo = getFTPTransferInfo(nodeList.item(i).getChildNodes());
            }
        }
    }

    final public int getDBType() {
        return myDBType;
    }

    final public String getFileId() {
        return myFileId;
    }

    final public FTPTransferInfo getFTPTransferInfo() {
        return myFTPTransferInfo;
    }

    /**
     * This function returns a FTPTransferInfo created from an XML message node
     * list.
     * 
     * @param list
     * @return FTPTransferInfo object
     */
    private FTPTransferInfo getFTPTransferInfo(NodeList list) {
        FTPTransferInfo info = new FTPTransferInfo();
        String s;
        Node n;
        int i;

        // The file name starts out explicitly null, so it stays null when the element has no
        // usable _fileId.
        info.setFileName(null);
        for (i = 0; i < list.getLength(); ++i) {
            n = list.item(i);
            // Children whose first child is missing or is not text, such as empty or nested
            // elements, are skipped. The values kept are trimmed, and the password is stored as a
            // char array.
            if (n.getFirstChild() != null && n.getFirstChild().getNodeValue() != null) {
                if (n.getNodeName().compareTo(FILE_ID_NODENAME) == 0) {
                    s = n.getFirstChild().getNodeValue().trim();
                    info.setFileName(s);
                } else if (n.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0) {
                    s = n.getFirstChild().getNodeValue().trim();
                    info.setServerAddress(s);
                } else if (n.getNodeName().compareTo(USER_NAME_NODENAME) == 0) {
                    s = n.getFirstChild().getNodeValue().trim();
                    info.setUserName(s);
                } else if (n.getNodeName().compareTo(PASSWORD_NODENAME) == 0) {
                    s = n.getFirstChild().getNodeValue().trim();
                    info.setPassword(s.toCharArray());
                }
            }
        }

        return info;
    }

}
