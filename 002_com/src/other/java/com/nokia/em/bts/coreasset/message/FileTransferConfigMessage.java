/*
 * Builds a file transfer configuration message, either from a message id and mode given by the
 * caller or by reading a message document. The document constructor looks up elements by tag names
 * held in TEXTS, which the static initializer fills once at class load. It maps the first mode
 * element's text to one of three numeric modes and copies named child element values into a
 * FileTransferInfo. Callers then read the results through getMode and getCredentials; mode is -1
 * when no known mode text is found, and credentials stays null when the document lacks the
 * credentials element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * File transfer configuration message class allows to get used/required file transfer data.
 */
public class FileTransferConfigMessage extends BaseMessage {

    /**
     * Numeric transfer mode; the document constructor stores 34, 42, 41 or -1, while the other
     * constructor stores whatever the caller passes.
     */
    private int mode;
    /**
     * Set only by the document constructor, and only when its credentials element has child nodes;
     * otherwise it stays null.
     */
    private FileTransferInfo credentials;
    /**
     * Each CONSTANT_TEXT field is assigned exactly once by the static initializer, in the order 3,
     * 6, 2, 1, 7, 8, 5, 9, 4 as the step runs from 8 to 16.
     */
    private static String CONSTANT_TEXT_1;
    private static String CONSTANT_TEXT_2;
    private static String CONSTANT_TEXT_3;
    private static String CONSTANT_TEXT_4;
    private static String CONSTANT_TEXT_5;
    private static String CONSTANT_TEXT_6;
    private static String CONSTANT_TEXT_7;
    private static String CONSTANT_TEXT_8;
    private static String CONSTANT_TEXT_9;
    /**
     * Tag names and values that the document constructor compares against, read by index; the
     * array is assigned only when the last decode step finishes.
     */
    private static final String[] TEXTS;

    // Decodes the string constants of this message (XOR with a five-value key).
    static {
        String[] decoded = new String[9];
        int index = 0;
        String text = "";
        // The step picks where each decoded value goes: 8 to 16 fill the CONSTANT_TEXT fields,
        // then -1 falls to the default branch and fills slot 0, and 0 to 7 fill slots 1 to 8, so
        // eighteen values are produced in a fixed order.
        int step = 8;
        decode:
        while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            int position = 0;
            // The flag alternates with the position check below, so each inner pass XORs one
            // character and then tests whether the whole array has been processed.
            boolean decodeDone = length > 1;
            while (true) {
                if (!decodeDone) {
                    int at = position;
                    while (true) {
                        char c = chars[at];
                        int key;
                        // The key depends only on the character's position, repeating every five
                        // characters; for example position 7 gives 7 % 5 = 2, so key 104.
                        switch (position % 5) {
                            case 0:
                                key = 48;
                                break;
                            case 1:
                                key = 3;
                                break;
                            case 2:
                                key = 104;
                                break;
                            case 3:
                                key = 35;
                                break;
                            default:
                                key = 100;
                                break;
                        }
                        chars[at] = (char) (c ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        at = length;
                    }
                    decodeDone = true;
                    continue;
                }
                if (length <= position) {
                    // Interning makes equal values share one String instance.
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            text = "";
                            step = 1;
                            continue decode;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            text = "";
                            step = 2;
                            continue decode;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            text = "";
                            step = 3;
                            continue decode;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            text = "";
                            step = 4;
                            continue decode;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            text = "";
                            step = 5;
                            continue decode;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            text = "";
                            step = 6;
                            continue decode;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            text = "";
                            step = 7;
                            continue decode;
                        case 7:
                            decoded[index] = value;
                            // The array is published only here, after all nine slots are set, and
                            // the labelled break leaves the outer loop.
                            TEXTS = decoded;
                            break decode;
                        case 8:
                            CONSTANT_TEXT_3 = value;
                            text = "";
                            step = 9;
                            continue decode;
                        case 9:
                            CONSTANT_TEXT_6 = value;
                            text = "";
                            step = 10;
                            continue decode;
                        case 10:
                            CONSTANT_TEXT_2 = value;
                            text = "";
                            step = 11;
                            continue decode;
                        case 11:
                            CONSTANT_TEXT_1 = value;
                            text = "";
                            step = 12;
                            continue decode;
                        case 12:
                            CONSTANT_TEXT_7 = value;
                            text = "";
                            step = 13;
                            continue decode;
                        case 13:
                            CONSTANT_TEXT_8 = value;
                            text = "";
                            step = 14;
                            continue decode;
                        case 14:
                            CONSTANT_TEXT_5 = value;
                            text = "";
                            step = 15;
                            continue decode;
                        case 15:
                            CONSTANT_TEXT_9 = value;
                            text = "";
                            step = 16;
                            continue decode;
                        case 16:
                            CONSTANT_TEXT_4 = value;
                            text = "";
                            step = -1;
                            continue decode;
                        default:
                            decoded[index] = value;
                            index = 1;
                            text = "";
                            step = 0;
                            continue decode;
                    }
                }
                // Characters remain, so clear the flag so that the next pass decodes one more.
                decodeDone = false;
            }
        }
    }

    /**
     * Constructor of FileTransferConfigMessage
     *
     * @param messageId message id
     * @param mode transfer mode
     */
    public FileTransferConfigMessage(int messageId, int mode) {
        super(messageId);
        // No document is read, so credentials stays null for messages built this way.
        this.mode = mode;
    }

    /**
     * Reads the transfer mode and the file transfer data from the message document.
     *
     * @param messageId message id
     * @param nodeMessage node of the message document
     * @throws Exception
     */
    public FileTransferConfigMessage(int messageId, Node nodeMessage) throws Exception {
        super(messageId);
        // When set, checks go on after a match and only the first child element is read.
        boolean alternateFlow = BuildFlags.alternateFlow;
        // Default kept when the mode element is missing, has no children or holds unrecognized
        // text.
        mode = -1;
        // Searches the whole owner document rather than only nodeMessage, and only the first
        // matching element is used.
        NodeList nodes = nodeMessage.getOwnerDocument().getElementsByTagName(TEXTS[2]);
        modeBlock:
        if (nodes.getLength() > 0 && nodes.item(0).hasChildNodes()) {
            // Only the first child's value is read and trimmed; the comparisons below ignore case.
            String modeText = nodes.item(0).getFirstChild().getNodeValue().trim();

            if (modeText.equalsIgnoreCase(TEXTS[7])) {
                mode = 34;
                if (!alternateFlow) {
                    break modeBlock;
                }
            }

            if (modeText.equalsIgnoreCase(TEXTS[4])) {
                mode = 42;
                if (!alternateFlow) {
                    break modeBlock;
                }
            }

            if (modeText.equalsIgnoreCase(TEXTS[8])) {
                mode = 41;
                if (!alternateFlow) {
                    break modeBlock;
                }
            }

            // In the normal flow this is reached only when none of the three texts matched.
            mode = -1;
        }

        nodes = nodeMessage.getOwnerDocument().getElementsByTagName(TEXTS[1]);
        if (nodes.getLength() > 0 && nodes.item(0).hasChildNodes()) {
            NodeList children = nodes.item(0).getChildNodes();
            // Created as soon as the element has any children, so credentials is non-null even if
            // no child name matches.
            credentials = new FileTransferInfo();

            for (int index = 0; index < children.getLength(); ++index) {
                Node child = children.item(index);
                childBlock:
                if (child.hasChildNodes()) {
                    String name = child.getNodeName();

                    if (name.equalsIgnoreCase(TEXTS[5])) {
                        // Each setter gets the trimmed value of the child's first node; a later
                        // child with the same name overwrites the earlier value.
                        credentials.setUser(child.getFirstChild().getNodeValue().trim());
                        if (!alternateFlow) {
                            break childBlock;
                        }
                    }

                    if (name.equalsIgnoreCase(TEXTS[0])) {
                        credentials.setHost(child.getFirstChild().getNodeValue().trim());
                        if (!alternateFlow) {
                            break childBlock;
                        }
                    }

                    if (name.equalsIgnoreCase(TEXTS[6])) {
                        credentials.setPath(child.getFirstChild().getNodeValue().trim());
                        if (!alternateFlow) {
                            break childBlock;
                        }
                    }

                    if (name.equalsIgnoreCase(TEXTS[3])) {
                        // The password is handed over as a char array rather than as a String.
                        credentials.setPassword(child.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }

                // In the alternate flow the loop stops after the first child node, whichever kind
                // it is.
                if (alternateFlow) {
                    break;
                }
            }
        }
    }

    /**
     * Getter for the file transfer data.
     *
     * @return FileTransferInfo
     */
    public final FileTransferInfo getCredentials() {
        // Null when built with the mode constructor or when the document has no credentials
        // element with children.
        return credentials;
    }

    /**
     * Getter for message mode.
     *
     * @return int mode
     */
    public final int getMode() {
        // -1 means the document gave no recognized mode; the caller-supplied constructor may set
        // any value.
        return mode;
    }
}
