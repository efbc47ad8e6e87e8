/*
 * Parses a file transfer XML document into a numeric action code and a FileTransferRequest. The
 * parsing constructor maps the text of the first action element to 34, 42 or 41, or else -1. It
 * then copies address, user, path and password from the children of the first info element into a
 * new request. The other constructor takes a code directly and parses nothing. Element names and
 * action words come from FTMSG_STR, built once at class load, and callers read results through
 * getTypeCode and getFileTransfer.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * File transfer XML message
 *
 */
public class FileTransferMessage4 extends BaseMessage {

    /**
     * Holds -1 when no action was recognised, otherwise the code chosen during parsing or passed
     * in.
     */
    private int code;
    /**
     * Stays null unless the info element exists and has children.
     */
    private FileTransferRequest ftr;
    
    public FileTransferMessage4(int id, Node rootNode) throws Exception {
        super(id);
        // when non-zero, a match does not end the checks that follow it
        int defaultCode = XmlConfigMessage.defaultCode;
        // Set default value
        code = -1;

        // look up the action element in the owner document
        NodeList actionNodes = rootNode.getOwnerDocument().getElementsByTagName(FTMSG_STR[2]);
        // if there is element
        if (actionNodes.getLength() > 0 && actionNodes.item(0).hasChildNodes()) {
            // The text is trimmed and compared without regard to case, so surrounding whitespace
            // and letter case do not affect matching.
            String actionStr = actionNodes.item(0).getFirstChild().getNodeValue().trim();
            // find out what event to handle
            action: {
                // With defaultCode 0, slot 6 gives 34, slot 5 gives 42 and slot 1 gives 41. Any
                // other text falls through to the reset to -1 below.
                if (actionStr.equalsIgnoreCase(FTMSG_STR[6])) {
                    code = 34;
                    if (defaultCode == 0) {
                        break action;
                    }
                }
                if (actionStr.equalsIgnoreCase(FTMSG_STR[5])) {
                    code = 42;
                    if (defaultCode == 0) {
                        break action;
                    }
                }
                if (actionStr.equalsIgnoreCase(FTMSG_STR[1])) {
                    code = 41;
                    if (defaultCode == 0) {
                        break action;
                    }
                }
                // we don't know what to do
                code = -1;
            }
        }

        // Like the action lookup, this searches the whole owner document, not only the subtree
        // under rootNode, and uses only the first match.
        NodeList info = rootNode.getOwnerDocument().getElementsByTagName(FTMSG_STR[0]);
        // if there is element
        if (info.getLength() > 0 && info.item(0).hasChildNodes()) {
            
            // The request is created only on this path, which is why getFileTransfer can return
            // null.
            NodeList infoChildren = info.item(0).getChildNodes();
            // init file transfer
            ftr = new FileTransferRequest();
            // go through all file transfer elements; with the flag set the first child is read before the length check
            for (int index = 0; (index == 0 && defaultCode != 0) || index < infoChildren.getLength(); index++) {
                Node infoNode = infoChildren.item(index);
                // Children with no children of their own, such as whitespace text between
                // elements, are skipped.
                if (infoNode.hasChildNodes()) {
                    // dispatch on node name
                    String name = infoNode.getNodeName();
                    nameSwitch: {
                        // With defaultCode 0, each child sets at most one field: address, user,
                        // path or password. An unknown name sets nothing, and a repeated name
                        // overwrites the earlier value.
                        if (name.equalsIgnoreCase(FTMSG_STR[3])) {
                            ftr.setAddress(infoNode.getFirstChild().getNodeValue().trim());
                            if (defaultCode == 0) {
                                break nameSwitch;
                            }
                        }
                        if (name.equalsIgnoreCase(FTMSG_STR[8])) {
                            ftr.setUser(infoNode.getFirstChild().getNodeValue().trim());
                            if (defaultCode == 0) {
                                break nameSwitch;
                            }
                        }
                        if (name.equalsIgnoreCase(FTMSG_STR[7])) {
                            ftr.setPath(infoNode.getFirstChild().getNodeValue().trim());
                            if (defaultCode == 0) {
                                break nameSwitch;
                            }
                        }
                        if (name.equalsIgnoreCase(FTMSG_STR[4])) {
                            // The trimmed text is handed over as a char array rather than a
                            // String.
                            ftr.setPassword(infoNode.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }
                }
            }
        }
    }
    
    /**
    * Method retrieves the type code from the file transfer info message
    * @return int type code 
    */
    public final int getTypeCode() {
        // Returns -1 when the action was missing or unrecognised, 34, 41 or 42 after a match, or
        // whatever value the second constructor received.
        return code;
    }
    
    /**
     * Builds a message from an already known code without reading any XML, so ftr stays null.
     */
    public FileTransferMessage4(int id, int code) {
        super (id);
        this.code = code;
    }
    
    /**
    * Method retrieves the file transfer object from the file transfer info
    * message
    * @return FileTransferRequest file transfer object
    */
    public final FileTransferRequest getFileTransfer() {
        return ftr;
    }
    
    /**
     * Nine fragments used as element names and action words by the parsing constructor.
     */
    private static final String[] FTMSG_STR;
    
    static {
        // Offset -1 fills slot 0, and offsets 0 through 7 fill slots 1 through 8. Offset 7
        // publishes the array and leaves the loop, so nine passes run.
        String encodedStr = "";
        String[] tempArr = new String[9];
        int index = 0;
        int interOffset = -1;
        String tempStr;
        decode: do {
            int argOffset = interOffset;
            char[] chs = encodedStr.toCharArray();
            for (int pos = 0; pos < chs.length; pos++) {
                // The key depends on the position mod 5. For example, position 12 uses 104 because
                // 12 % 5 is 2.
                chs[pos] ^= (pos % 5 == 0) ? 32 : (pos % 5 == 1) ? 55 : (pos % 5 == 2) ? 104 : (pos % 5 == 3) ? 6 : 61;
            }
            tempStr = new String(chs).intern();
            
            switch (argOffset) {
            case 0:
                tempArr[index] = tempStr;
                index = 2;
                interOffset = 1;
                encodedStr = "";
                break;
            case 1:
                tempArr[index] = tempStr;
                index = 3;
                interOffset = 2;
                encodedStr = "";
                break;
            case 2:
                tempArr[index] = tempStr;
                index = 4;
                interOffset = 3;
                encodedStr = "";
                break;
            case 3:
                tempArr[index] = tempStr;
                index = 5;
                interOffset = 4;
                encodedStr = "";
                break;
            case 4:
                tempArr[index] = tempStr;
                index = 6;
                interOffset = 5;
                encodedStr = "";
                break;
            case 5:
                tempArr[index] = tempStr;
                index = 7;
                interOffset = 6;
                encodedStr = "";
                break;
            case 6:
                tempArr[index] = tempStr;
                index = 8;
                interOffset = 7;
                encodedStr = "";
                break;
            case 7:
                tempArr[index] = tempStr;
                FTMSG_STR = tempArr;
                break decode;
            default:
                tempArr[index] = tempStr;
                index = 1;
                interOffset = 0;
                encodedStr = "";
            }
        } while(true);
    }
    
}
