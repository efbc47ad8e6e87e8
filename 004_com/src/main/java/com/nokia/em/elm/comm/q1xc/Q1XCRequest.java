package com.nokia.em.elm.comm.q1xc;

import com.nokia.em.poseidon.comm.q1.Q1Command;

import java.io.UnsupportedEncodingException;

/**
 * An XC request built by Q1XCMessageFactory: the Q1 command to send and, for set requests, the
 * RAML attachment that goes with it, either inside the command or as a TFTP file.
 */
public class Q1XCRequest implements Q1XCMessage, Q1XCMessageConstants {

    /**
     * The menu the command was built for; session requests always hold SESSION_MENU.
     */
    private final String menu;
    private final Q1Command q1Command;
    private final AttachmentMode attachmentMode;
    /**
     * The compressed form of attachmentString; both are null except for set requests.
     */
    private final byte[] attachmentBytes;
    private final String attachmentString;
    private final String tftpFilename;

    /**
     * Package-private: only Q1XCMessageFactory builds requests.
     */
    Q1XCRequest(String menu, Q1Command q1Command, AttachmentMode attachmentMode, String attachmentString,
            byte[] attachmentBytes, String tftpFilename) {
        this.menu = menu;
        this.q1Command = q1Command;
        this.attachmentMode = attachmentMode;
        this.attachmentString = attachmentString;
        this.attachmentBytes = attachmentBytes;
        this.tftpFilename = tftpFilename;
    }

    public String getMenu() {
        return menu;
    }

    public Q1Command getQ1Command() {
        return q1Command;
    }

    public AttachmentMode getAttachmentMode() {
        return attachmentMode;
    }

    /**
     * The attachment as it goes to the node (compressed); null when the request has none.
     */
    public byte[] getAttachmentBytes() {
        return attachmentBytes;
    }

    public String getAttachmentString() {
        return attachmentString;
    }

    /**
     * The file name the attachment is sent to in TFTP mode; null otherwise.
     */
    public String getTftpFilename() {
        return tftpFilename;
    }

    /**
     * s must not be null. The same CHARSET decodes replies; the fallback uses the platform default
     * charset.
     */
    static byte[] getBytes(String s) {
        try {
            return s.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            // This never happens.
            return s.getBytes();
        }
    }
}
