package com.nokia.em.elm.comm.q1xc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * A parsed XC reply. The attachment comes compressed, either in the reply itself or, in TFTP mode,
 * fetched by the caller from the named file and handed in with setCompressedAttachment.
 */
public class Q1XCResponse implements Q1XCMessage, Q1XCMessageConstants {

    private final AttachmentMode attachmentMode;
    private final String tftpFilename;
    /**
     * Not final: in TFTP mode it starts null and is filled in later by setCompressedAttachment.
     */
    private byte[] compressedAttachment;

    Q1XCResponse(AttachmentMode attachmentMode, byte[] compressedAttachment, String tftpFilename) {
        this.attachmentMode = attachmentMode;
        this.compressedAttachment = compressedAttachment;
        this.tftpFilename = tftpFilename;
    }

    public AttachmentMode getAttachmentMode() {
        return attachmentMode;
    }

    public String getTftpFilename() {
        return tftpFilename;
    }

    public void setCompressedAttachment(byte[] compressed) {
        compressedAttachment = compressed;
    }

    /**
     * Returns the still-compressed bytes; getAttachmentString decodes them.
     */
    public byte[] getAttachment() {
        return compressedAttachment;
    }

    /**
     * The attachment decompressed as text; null when there is none.
     */
    public String getAttachmentString() throws IOException {
        if (compressedAttachment == null) {
            return null;
        }
        // Throws IOException when the bytes are not a gzip stream.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(compressedAttachment));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        try {
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        // Decoded with the CHARSET that requests use for encoding.
        return new String(out.toByteArray(), CHARSET);
    }
}
