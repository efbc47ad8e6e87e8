package com.nokia.em.bts.rp.master.message;

/**
 * Base of every message exchanged with the BTS. A message is sent as an XML document whose root
 * element BTSMessage holds the header (BTSMessageHdr: sequence number, BTS id and session id) and
 * one message element. Outgoing messages either set their whole coded text or give their message
 * element through getContent.
 */
public abstract class BTSMessage {

    /** The kind of network element a message is addressed to. */
    public enum Type {
        BTS, GSM, LTE, TRS
    }

    /** Compression of the binary data carried in a message. */
    public enum Compression {
        NONE, BZIP, GZIP
    }

    /** Encoding of the binary data carried in a message. */
    public enum Encoding {
        BASE64
    }

    private static final String XML_VERSION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    private int mySeqNbr;
    private int myBtsId;
    private int mySessionId;
    private boolean myUnauthorized;
    /**
     * Stays BTS when the one-argument constructor is used.
     */
    private Type myType = Type.BTS;
    private String myCodedMessage;

    public BTSMessage(int seqNbr) {
        mySeqNbr = seqNbr;
    }

    public BTSMessage(int seqNbr, Type type) {
        this(seqNbr);
        myType = type;
    }

    public int getSeqNbr() {
        return mySeqNbr;
    }

    public void setSeqNbr(int seqNbr) {
        mySeqNbr = seqNbr;
    }

    public int getBtsId() {
        return myBtsId;
    }

    public void setBtsId(int btsId) {
        myBtsId = btsId;
    }

    public int getSessionId() {
        return mySessionId;
    }

    public void setSessionId(int sessionId) {
        mySessionId = sessionId;
    }

    public boolean isUnauthorized() {
        return myUnauthorized;
    }

    public void setUnauthorized(boolean unauthorized) {
        myUnauthorized = unauthorized;
    }

    public Type getType() {
        return myType;
    }

    public void setType(Type type) {
        myType = type;
    }

    /**
     * The message element of an outgoing message, or null when the message sets its coded text
     * itself.
     */
    public String getContent() {
        return null;
    }

    /** The whole XML text that is sent. */
    public String getCodedMessage() {
        // Null until it is set or built by construct.
        return myCodedMessage;
    }

    /**
     * Builds the coded message of a message that gives its element through getContent, with the
     * header as it stands now; the connection calls it after stamping the BTS and session ids.
     */
    public void construct() {
        String content = getContent();
        // Null content leaves the coded message as the subclass set it.
        if (content != null) {
            // For seq 5, BTS 1, session 7 the header is
            // <BTSMessageHdr><_seqNumber>5</_seqNumber><_btsId>1</_btsId><_sessionId>7</_sessionId></BTSMessageHdr>,
            // and the content follows it.
            setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + content + "</BTSMessage>");
        }
    }

    public void setCodedMessage(String codedMessage) {
        myCodedMessage = codedMessage;
    }

    /** Text written to the log for this message. */
    public String getDebugMessage() {
        return getCodedMessage();
    }

    protected String getXMLVersion() {
        return XML_VERSION;
    }

    /** Header of a message addressed to the transport part of the BTS. */
    protected String createTRSMessageHdr() {
        // The TRS header carries no session id; it names the receiver and the sender instead.
        return "<BTSMessageHdr><_seqNumber>" + mySeqNbr + "</_seqNumber><_btsId>" + myBtsId
                + "</_btsId><_to>TRS</_to><_from>SEM</_from></BTSMessageHdr>";
    }

    protected static String valueOf(int value) {
        return String.valueOf(value);
    }

    /**
     * Built from the fields at call time, so the ids must be set before this is called.
     */
    protected String createBTSMessageHdr() {
        return "<BTSMessageHdr><_seqNumber>" + mySeqNbr + "</_seqNumber><_btsId>" + myBtsId
                + "</_btsId><_sessionId>" + mySessionId + "</_sessionId></BTSMessageHdr>";
    }
}
