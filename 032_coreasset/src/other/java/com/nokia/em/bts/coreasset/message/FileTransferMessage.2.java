/*
 * Builds a response message that describes a file transfer. One constructor takes the transfer
 * type directly; the other reads the type and the connection details out of the DOM document that
 * owns the given node. The parsing constructor looks up two elements by tag name across the whole
 * owner document. It maps the text of the first element to one of three numeric types and copies
 * recognised child elements of the second into a new FileTransferInfo. Every tag name and keyword
 * it compares against comes from the strings array, which the static initializer fills before any
 * instance exists, and the shared static CoreAssetMessage.returnFlag controls whether matching
 * stops at the first hit.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends ResponseMessage
{
    /**
     * Sets the type as given and parses nothing, so transferInfo stays null and getTransferInfo
     * returns null for messages built this way.
     */
    public FileTransferMessage(int id, int transferType) {
        super(id);
        this.type = transferType;
    }
    
    /**
     * Starts from type -1 and keeps it unless the type element's text matches one of the three
     * keywords. Exceptions raised while reading nodes leave through the catch block below
     * unchanged.
     */
    public FileTransferMessage(int id, Node messageNode)  throws Exception {
        super(id);
        // flag is true only when CoreAssetMessage.returnFlag is nonzero. Each labelled break below
        // is taken only when flag is false, so with returnFlag 0 the first matching keyword or
        // field name ends its group of checks.
        boolean flag = false;
        if (CoreAssetMessage.returnFlag != 0) {
            flag = !flag;
        }
        this.type = -1;
        // getElementsByTagName on the owner document searches the whole document, not just
        // messageNode's subtree, and only the first match (item 0) is read.
        NodeList nl = messageNode.getOwnerDocument().getElementsByTagName(strings[7]);
        String value = "";
        try {
            readType:
            if (nl.getLength() > 0) {
                if (nl.item(0).hasChildNodes()) {
                    // The first child is taken as the element's text, and it is trimmed so that
                    // whitespace around the value in the XML does not defeat the comparison.
                    value = nl.item(0).getFirstChild().getNodeValue().trim();
                    // The comparisons ignore case, so a keyword in any mix of upper and lower case
                    // maps to the same type: strings[5] gives 34, strings[1] gives 42 and
                    // strings[2] gives 41.
                    if (value.equalsIgnoreCase(strings[5])) {
                        this.type = 34;
                        if (!flag) {
                            break readType;
                        }
                    }
                    if (value.equalsIgnoreCase(strings[1])) {
                        this.type = 42;
                        if (!flag) {
                            break readType;
                        }
                    }
                    if (value.equalsIgnoreCase(strings[2])) {
                        this.type = 41;
                        if (!flag) {
                            break readType;
                        }
                    }
                    // Reached when none of the checks above broke out of the labelled block, which
                    // leaves the type at -1.
                    this.type = -1;
                }
            }
            // The list variable is reused for the second lookup, and the transfer details are read
            // from the first element carrying the strings[4] tag.
            nl = messageNode.getOwnerDocument().getElementsByTagName(strings[4]);
            if (nl.getLength() > 0) {
                if (nl.item(0).hasChildNodes()) {
                    NodeList nlSub = nl.item(0).getChildNodes();
                    // transferInfo is created only when that element exists and has children;
                    // otherwise it stays null, and callers of getTransferInfo must allow for that.
                    this.transferInfo = new FileTransferInfo();
                    Node n = null;
                    int i = 0;
                    // Children are matched by node name. Whitespace text nodes between elements
                    // have no children, so the hasChildNodes test skips them.
                    while (i < nlSub.getLength()) {
                        n = nlSub.item(i);
                        readField:
                        if (n.hasChildNodes()) {
                            value = n.getNodeName();
                            // Field names are compared without regard to case: strings[0] sets the
                            // host, strings[3] the user name, strings[8] the path and strings[6]
                            // the password. A name that matches none of these is ignored, and a
                            // repeated name calls the same setter again with the later value.
                            if (value.equalsIgnoreCase(strings[0])) {
                                this.transferInfo.setHost(n.getFirstChild().getNodeValue().trim());
                                if (!flag) {
                                    break readField;
                                }
                            }
                            if (value.equalsIgnoreCase(strings[3])) {
                                this.transferInfo.setUserName(n.getFirstChild().getNodeValue().trim());
                                if (!flag) {
                                    break readField;
                                }
                            }
                            if (value.equalsIgnoreCase(strings[8])) {
                                this.transferInfo.setPath(n.getFirstChild().getNodeValue().trim());
                                if (!flag) {
                                    break readField;
                                }
                            }
                            if (value.equalsIgnoreCase(strings[6])) {
                                // The password is handed over as a char array rather than as a
                                // String.
                                this.transferInfo.setPassword(n.getFirstChild().getNodeValue().trim().toCharArray());
                            }
                        }
                        // The index advances before the flag test. With returnFlag 0 the loop
                        // moves on to the next child; with a nonzero returnFlag the break ends the
                        // loop after the first child.
                        ++i;
                        if (!flag) continue;
                        break;
                    } 
                }
            }
        }
        catch (Exception e) {
            // Rethrows the same exception object, so callers see its original type and stack
            // trace.
            throw e;
        }
    }

    public final FileTransferInfo getTransferInfo() {
        return this.transferInfo;
    }

    public final int getType() {
        return this.type;
    }
    /**
     * Null unless the parsing constructor found the transfer details element and that element had
     * children.
     */
    private FileTransferInfo transferInfo;
    /**
     * Holds either the value passed to the first constructor or, when parsed, 34, 42, 41, or -1
     * when no keyword was recognised.
     */
    private int type;
    private static String tagOne;
    private static String tagTwo;
    private static String tagThree;
    private static String tagFour;
    private static String tagFive;
    private static String tagSix;
    private static String tagSeven;
    private static String tagEight;
    private static String tagNine;
    /**
     * Table of tag names and keywords that the parsing constructor indexes into. Being final, it
     * is assigned only once, at the end of the static initializer.
     */
    private static final String[] strings;
    // Decodes the string constants of this class.
    static {
        // Decoding runs as a state machine in which decrKey chooses where each decoded string goes
        // and what comes next. Starting at 8, cases 8 to 16 fill the nine tag fields, the default
        // case (decrKey -1) writes slot 0, and cases 0 to 7 write slots 1 to 8.
        String string[] = new String[9];
        int stringNumber = 0;
        int decrKey = 8;
        String encryptedKey = "";
        decode:
        while(true) {
            // newStrings refers to the same array on every pass, so slots written on earlier
            // passes persist.
            String[] newStrings = string;
            char[] keys = encryptedKey.toCharArray();
            int loopCount = keys.length;
            int i = 0;
            // needIter makes the loop alternate between two steps: one pass XORs the character at
            // index i and advances i, and the next compares i with the length. When i reaches the
            // length, the decoded characters are turned into a string.
            boolean needIter = (loopCount > 1) ? false : true;
            while (true) {
                if (needIter) {
                    do {
                        int key;
                        // The key cycles with the character index modulo 5, so characters 0 and 5
                        // use the same key, as do characters 1 and 6.
                        switch(i % 5) {
                        default:
                            key = 27;
                            break;
                        case 0:
                            key = 44;
                            break;
                        case 1:
                            key = 106;
                            break;
                        case 2:
                            key = 9;
                            break;
                        case 3:
                            key = 101;
                            break;
                        }
                        keys[i] = (char) (keys[i] ^ key);
                        i++;
                    } while(loopCount == 0);
                    needIter = false;
                } else if (loopCount > i) {
                    needIter = true;
                } else {
                    // Interning makes the decoded value the JVM's canonical instance of that
                    // string.
                    String newKey = new String(keys).intern();
                    switch(decrKey) {
                    case 0:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 2;
                        decrKey = 1;
                        break;
                    case 1:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 3;
                        decrKey = 2;
                        break;
                    case 2:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 4;
                        decrKey = 3;
                        break;
                    case 3:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 5;
                        decrKey = 4;
                        break;
                    case 4:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 6;
                        decrKey = 5;
                        break;
                    case 5:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 7;
                        decrKey = 6;
                        break;
                    case 6:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 8;
                        decrKey = 7;
                        break;
                    case 7:
                        newStrings[stringNumber] = newKey;
                        // This is the only assignment to the final strings field, and it happens
                        // after slots 0 through 8 have all been written; the labelled break then
                        // ends decoding.
                        strings = newStrings;
                        break decode;
                    case 8:
                        tagOne = newKey;
                        encryptedKey = "";
                        decrKey = 9;
                        break;
                    case 9:
                        tagNine = newKey;
                        encryptedKey = "";
                        decrKey = 10;
                        break;
                    case 10:
                        tagSeven = newKey;
                        encryptedKey = "";
                        decrKey = 11;
                        break;
                    case 11:
                        tagSix = newKey;
                        encryptedKey = "";
                        decrKey = 12;
                        break;
                    case 12:
                        tagFour = newKey;
                        encryptedKey = "";
                        decrKey = 13;
                        break;
                    case 13:
                        tagEight = newKey;
                        encryptedKey = "";
                        decrKey = 14;
                        break;
                    case 14:
                        tagFive = newKey;
                        encryptedKey = "";
                        decrKey = 15;
                        break;
                    case 15:
                        tagTwo = newKey;
                        encryptedKey = "";
                        decrKey = 16;
                        break;
                    case 16:
                        tagThree = newKey;
                        encryptedKey = "";
                        decrKey = -1;
                        break;
                    default:
                        newStrings[stringNumber] = newKey;
                        encryptedKey = "";
                        stringNumber = 1;
                        decrKey = 0;
                        break;
                    }
                    // Leaves only the inner loop, so the outer loop starts again on the next
                    // encryptedKey with a fresh char array and i reset to 0.
                    break;
                }
            }
        }
    }
    
}
