/*
 * Parses an inbound binary-data XML element into its text payload plus compression and encoding
 * settings. All three are read once in the constructor and only returned by the getters
 * afterwards.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <BinDataResponse> -- BTSOM
 */
public class BinDataResponse extends BTSInboundMessage {

    private String binMessage;
    /**
     * Stays NONE unless the compression attribute is exactly bzip or gzip. The match is
     * case-sensitive, so GZIP leaves NONE.
     */
    private BTSMessage.Compression compression = BTSMessage.Compression.NONE;
    private BTSMessage.Encoding encoding = BTSMessage.Encoding.BASE64; //Set Default value, if not specified
    private final static String ENCODING_ATTRIBUTE = "encoding";
    private final static String ENCODING_BASE64 = "base64";
    private final static String COMPRESSION_ATTRIBUTE = "compression";
    private final static String COMPRESSION_GZIP = "gzip";
    private final static String COMPRESSION_BZIP = "bzip";

    public BinDataResponse(int sequenceNumber, Node xmlNode) {
	super(sequenceNumber);
	// The text is read from the text content of this node, which for an element node joins the
	// text of its child nodes.
	binMessage = xmlNode.getTextContent();

	// getAttribute returns an empty string for an absent attribute, so a missing compression
	// attribute falls through both tests without error. xmlNode must be an Element for this cast
	// to succeed.
	String attr = ((Element) xmlNode).getAttribute(COMPRESSION_ATTRIBUTE);
	if (attr.equals(COMPRESSION_BZIP)) {
	    compression = BTSMessage.Compression.BZIP;
	} else if (attr.equals(COMPRESSION_GZIP)) {
	    compression = BTSMessage.Compression.GZIP;
	}
	
	// The only accepted value sets BASE64, which is also the field's initial value, so the
	// encoding is BASE64 whatever the attribute holds.
	attr = ((Element) xmlNode).getAttribute(ENCODING_ATTRIBUTE);
	if (attr.equals(ENCODING_BASE64)){
	    encoding = BTSMessage.Encoding.BASE64;
	}
    }
    
    public String getBinMessage(){
	return binMessage;
    }
    
    public BTSMessage.Compression getCompression(){
    	return compression;
    }
    
    public BTSMessage.Encoding getEncoding(){
    	return encoding;
    }
}
