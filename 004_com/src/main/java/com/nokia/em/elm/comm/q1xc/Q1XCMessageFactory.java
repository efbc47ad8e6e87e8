package com.nokia.em.elm.comm.q1xc;

import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.poseidon.comm.q1.Q1Command;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

/**
 * Builds the XC requests sent over Q1 and parses the node's replies.
 * <p>
 * A request is the menu command followed by a Q1 header (length of the body) and the body, whose
 * first byte is the request type. A reply starts with its type byte and the attachment mode byte,
 * then the body length (2 bytes); an error reply carries its code at offset 4 and the text from
 * offset 6 up to a carriage return, a normal reply carries the compressed attachment or, in TFTP
 * mode, the file name up to a carriage return.
 */
public class Q1XCMessageFactory implements Q1XCMessageConstants {

    /**
     * Start and stop session requests always go to this menu, whatever menu the get and set
     * requests use.
     */
    private static final String SESSION_MENU = "k:11,200,1";

    /**
     * The first byte of every request body, so the node can tell the request kinds apart.
     */
    private static final byte REQUEST_GET = 1;
    private static final byte REQUEST_SET = 2;
    private static final byte REQUEST_START_SESSION = 3;
    private static final byte REQUEST_STOP_SESSION = 4;

    private static final byte REPLY_RESPONSE = 1;
    private static final byte REPLY_ERROR = 2;

    /**
     * Type byte, mode byte and the two length bytes; any shorter reply is rejected as malformed.
     */
    private static final int REPLY_HEADER_LENGTH = 4;
    /**
     * The type byte, the zero byte and the mode byte that createSetRequest writes before the
     * attachment.
     */
    private static final int SET_HEADER_LENGTH = 3;

    private static final Q1XCMessageFactory instance = new Q1XCMessageFactory();

    /**
     * Shared by all callers through the singleton; only changed under the lock of
     * nextTftpFilename.
     */
    private int tftpFileCounter = 0;

    private Q1XCMessageFactory() {
    }

    public static Q1XCMessageFactory getInstance() {
        return instance;
    }

    /**
     * @param topologyOnly only the managed objects are read, not their parameters
     * @param sdn          the managed object read, "*" for all
     * @param menu         the Q1 menu of the request
     */
    public Q1XCRequest createGetRequest(boolean topologyOnly, String sdn, String menu) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(REQUEST_GET);
        body.write(topologyOnly ? 1 : 0);
        body.write(AttachmentMode.NO_ATTACHMENT.id);
        writeText(body, sdn);
        return new Q1XCRequest(menu, createCommand(menu, body.toByteArray()), AttachmentMode.NO_ATTACHMENT,
                null, null, null);
    }

    /**
     * The RAML goes compressed in the command when it fits one Q1 message, else as a TFTP file
     * named in the command.
     */
    public Q1XCRequest createSetRequest(String menu, String raml) {
        byte[] compressed = compress(raml);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(REQUEST_SET);
        body.write(0);
        AttachmentMode mode;
        String tftpFilename = null;
        // Size of the command without the attachment, so the test below covers the whole Q1
        // message; a 10-byte menu gives 10 + 4 + 3 = 17.
        int commandLength = Q1Utils.getASCIIStringAsBytes(menu).length + 4 + SET_HEADER_LENGTH;
        // A message of exactly MAX_Q1_MESSAGE_LENGTH still goes inline; one byte more switches to
        // TFTP.
        if (commandLength + compressed.length <= MAX_Q1_MESSAGE_LENGTH) {
            mode = AttachmentMode.INCLUDED;
            body.write(mode.id);
            // An inline attachment has no carriage return after it; it runs to the end of the
            // body.
            body.write(compressed, 0, compressed.length);
        } else {
            mode = AttachmentMode.USE_TFTP;
            // The command carries only the file name; the compressed bytes stay in the request for
            // the file transfer.
            tftpFilename = nextTftpFilename();
            body.write(mode.id);
            writeText(body, tftpFilename);
        }
        // Both the RAML text and its compressed bytes are kept, in either mode.
        return new Q1XCRequest(menu, createCommand(menu, body.toByteArray()), mode, raml, compressed, tftpFilename);
    }

    /**
     * The password goes as the MD5 hash of the session key followed by the password.
     *
     * @param timeout seconds the node keeps the session without traffic
     */
    public Q1XCRequest createStartSessionRequest(String user, String password, long sessionId, String sessionKey,
            int timeout) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(REQUEST_START_SESSION);
        // Fixed-length field: a longer name is cut to USER_LENGTH bytes, a shorter one leaves the
        // rest zero.
        byte[] userField = new byte[USER_LENGTH];
        byte[] userBytes = Q1XCRequest.getBytes(user == null ? "" : user);
        System.arraycopy(userBytes, 0, userField, 0, Math.min(userBytes.length, USER_LENGTH));
        body.write(userField, 0, USER_LENGTH);
        byte[] hash = hashPassword(sessionKey, password == null ? "" : password);
        // Exactly MD5_HASH_LENGTH bytes of the digest are written, so the fields after it keep
        // fixed offsets.
        body.write(hash, 0, MD5_HASH_LENGTH);
        byte[] id = Q1Utils.longToU64Bytes(sessionId);
        body.write(id, 0, id.length);
        // The timeout goes as an unsigned 16-bit value.
        byte[] time = Q1Utils.intU16ToBytes(timeout);
        body.write(time, 0, time.length);
        // The key also goes in the body, carriage-return terminated, after the fixed-length
        // fields.
        writeText(body, sessionKey);
        return new Q1XCRequest(SESSION_MENU, createCommand(SESSION_MENU, body.toByteArray()),
                AttachmentMode.NO_ATTACHMENT, null, null, null);
    }

    /**
     * @param abortOperations the node aborts the operations still running in the session
     */
    public Q1XCRequest createStopSessionRequest(boolean abortOperations) {
        // A stop request is only these two bytes; it carries no text.
        byte[] body = new byte[] { REQUEST_STOP_SESSION, (byte) (abortOperations ? 1 : 0) };
        return new Q1XCRequest(SESSION_MENU, createCommand(SESSION_MENU, body), AttachmentMode.NO_ATTACHMENT,
                null, null, null);
    }

    public Q1XCMessage parseResponse(byte[] response) throws MalformedResponseException {
        if (response == null || response.length < REPLY_HEADER_LENGTH) {
            throw new MalformedResponseException();
        }
        // Error replies are checked first because their byte 1 is not an attachment mode; the code
        // at offsets 4 and 5 needs at least 6 bytes.
        if (response[0] == REPLY_ERROR) {
            if (response.length < 6) {
                throw new MalformedResponseException();
            }
            return new Q1XCErrorResponse(response);
        }
        if (response[0] != REPLY_RESPONSE) {
            throw new MalformedResponseException();
        }
        // An unknown mode id gives null and makes the reply malformed.
        AttachmentMode mode = AttachmentMode.forId(response[1]);
        if (mode == null) {
            throw new MalformedResponseException();
        }
        // The declared length is capped to the bytes present: a 10-byte reply declaring 100 reads
        // 6.
        int length = Math.min(Q1Utils.getIntFromByteArray(response, 2, 2), response.length - REPLY_HEADER_LENGTH);
        switch (mode) {
            case INCLUDED:
                return new Q1XCResponse(mode, Q1Utils.getSubArray(response, REPLY_HEADER_LENGTH, length), null);
            case USE_TFTP:
                // The name runs to the first carriage return or, when none comes, to the end of
                // the body.
                int end = REPLY_HEADER_LENGTH;
                while (end < REPLY_HEADER_LENGTH + length && response[end] != 0x0d) end++;
                String filename;
                try {
                    filename = new String(response, REPLY_HEADER_LENGTH, end - REPLY_HEADER_LENGTH, CHARSET);
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new MalformedResponseException();
                }
                return new Q1XCResponse(mode, null, filename);
            // Other modes carry neither attachment nor file name.
            default:
                return new Q1XCResponse(mode, null, null);
        }
    }

    /**
     * Layout: menu text, then the Q1 header holding the body length, then the body.
     */
    private Q1Command createCommand(String menu, byte[] body) {
        byte[] menuBytes = Q1Utils.getASCIIStringAsBytes(menu);
        byte[] header = Q1Utils.createQ1Header(body.length);
        byte[] command = new byte[menuBytes.length + header.length + body.length];
        System.arraycopy(menuBytes, 0, command, 0, menuBytes.length);
        System.arraycopy(header, 0, command, menuBytes.length, header.length);
        System.arraycopy(body, 0, command, menuBytes.length + header.length, body.length);
        return new Q1Command(WAYPOINT, command);
    }

    /**
     * The carriage return ends the text, as the reply parser reads names up to it.
     */
    private static void writeText(ByteArrayOutputStream out, String text) {
        byte[] bytes = Q1XCRequest.getBytes(text);
        out.write(bytes, 0, bytes.length);
        out.write(0x0d);
    }

    private static byte[] compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream zip = new GZIPOutputStream(out);
            // A null text is compressed as the empty text, still giving a valid gzip stream.
            byte[] bytes = Q1XCRequest.getBytes(text == null ? "" : text);
            zip.write(bytes, 0, bytes.length);
            // Closing writes the gzip trailer; without it the bytes read below would be
            // incomplete.
            zip.close();
        } catch (IOException e) {
            // Writing to memory does not fail.
        }
        return out.toByteArray();
    }

    /**
     * The digest is MD5 over the session key bytes followed by the password bytes.
     */
    private static byte[] hashPassword(String sessionKey, String password) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(Q1XCRequest.getBytes(sessionKey == null ? "" : sessionKey));
            return md5.digest(Q1XCRequest.getBytes(password));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm of every Java platform.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized because the singleton is shared; names go xcset1.gz, xcset2.gz and so on, and
     * restart from 1 with each new instance.
     */
    private synchronized String nextTftpFilename() {
        tftpFileCounter++;
        return "xcset" + tftpFileCounter + ".gz";
    }
}
