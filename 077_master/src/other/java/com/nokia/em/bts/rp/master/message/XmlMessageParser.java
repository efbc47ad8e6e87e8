/*
 * Turns a received BtsMessage payload into a Message by DOM-parsing it, checking the root
 * element's name, reading three integer fields from a header child, and building a message object
 * from the first recognised sibling element. The constructor prepares one validating
 * DocumentBuilder, and parseMessage reuses it on every call; the method is synchronized because a
 * DocumentBuilder is not meant for concurrent use. Element names, log texts and exception texts
 * all come from the static lookupStrings table, which decode fills once when the class is loaded.
 * Parse, read and construction failures all reach the caller as InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.BtsMessage;
import com.nokia.em.bts.rp.master.connection.MessageFactory;

/**
 * Parses XML messages into message objects.
 */
public class XmlMessageParser implements MessageFactory 
{
	// JAXP DOM parser
	private DocumentBuilder documentBuilder;
	
	/**
	 * Error handler prevents printing warning messages to stderr
	 */
	private final ErrorHandler errorHandler = new ErrorHandler() {
		@Override
		public void error(SAXParseException ex) {}
		@Override
		public void fatalError(SAXParseException ex) {}
		@Override
		public void warning(SAXParseException ex) {}
	};

	/** log4j logger. */
	private final Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Constructor method for instantiating JAXP DOM parser 
	 */
	public XmlMessageParser() 
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Validation is on, but validation errors go to the empty handler above, so they do not
		// stop parsing by themselves.
		dbf.setValidating(true);
		try {			
			// external entities are never resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilder = dbf.newDocumentBuilder();
			documentBuilder.setErrorHandler(errorHandler);
			// An external DTD or entity named by a message is read as empty content
			documentBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (ParserConfigurationException ex) {
			// On a configuration failure documentBuilder stays null, so each later parseMessage
			// fails inside its try block and is reported through the generic Exception clause.
			logger.error(lookupStrings[0],ex);
		}
	}

	/**
	 * Forms corresponding BtsMessage object
	 * @param btsMessage
	 *            Received message whose payload holds the message XML.
	 * @return Message object, or null if the document holds no message element
	 * @throws InstantiationException
	 *             if message creation failed
	 */
	@Override
	public synchronized Message parseMessage(BtsMessage btsMessage)
			throws InstantiationException 
	{
		Element rootElementTmp = null;
		Message messageTmp = null;
		// The header values default to 0 when the header child or its fields are absent; a shared
		// header length of 0 later makes a recognised message fail.
		int sharedInformationHeaderLength = 0;
		int requestDescriptorHeaderLength = 0;
		int transactionId = 0;
		
		try {
			String body = btsMessage.getPayload();
			
			// getBytes uses the platform default charset, and the stream has no system id.
			rootElementTmp = documentBuilder.parse(new ByteArrayInputStream(body.getBytes())).getDocumentElement();
			// A root whose name is not table entry 13 skips all processing, and the method returns
			// null.
			if (rootElementTmp.getNodeName().compareTo(lookupStrings[13]) == 0) {
				
				NodeList rootElementTmpChildNodes = rootElementTmp.getChildNodes();
				
				// Children are visited in document order, and a message is returned as soon as one
				// is built, so the header must come first. If the message element comes first, the
				// shared length is still 0 at that point and the exception path runs.
				for (int i = 0; i < rootElementTmpChildNodes.getLength(); i++){
					
					if(rootElementTmpChildNodes.item(i).getNodeName().compareTo(lookupStrings[20]) == 0) {
						NodeList sharedInformationHeaderTmpElementNodes = rootElementTmpChildNodes.item(i).getChildNodes();
						
						for (int j = 0; j < sharedInformationHeaderTmpElementNodes.getLength(); j++){
								if(sharedInformationHeaderTmpElementNodes.item(j).getNodeName().compareTo(lookupStrings[22]) == 0) {
									// A field with no text child gives a NullPointerException, and
									// non-numeric text gives a NumberFormatException; both are
									// caught below. Text such as " 12 " is trimmed and parsed to
									// 12.
									String sharedInformationHeaderTmpElementText = sharedInformationHeaderTmpElementNodes.item(j).getFirstChild().getNodeValue();
									sharedInformationHeaderLength = Integer.parseInt(sharedInformationHeaderTmpElementText.trim());
								}
								else if(sharedInformationHeaderTmpElementNodes.item(j).getNodeName().compareTo(lookupStrings[31]) == 0) {
									String requestDescriptorHeaderLengthTmpElementText = sharedInformationHeaderTmpElementNodes.item(j).getFirstChild().getNodeValue();
									requestDescriptorHeaderLength = Integer.parseInt(requestDescriptorHeaderLengthTmpElementText.trim());
								}
								else if(sharedInformationHeaderTmpElementNodes.item(j).getNodeName().compareTo(lookupStrings[18]) == 0) {
									String transactionIdTmpElementText = sharedInformationHeaderTmpElementNodes.item(j).getFirstChild().getNodeValue();
									transactionId = Integer.parseInt(transactionIdTmpElementText.trim());
								}
							}
					}
					else {
						// Each child that is not the header, text nodes included, is compared
						// against the table entries in this fixed order, and the first equal name
						// picks the class.
						String nodeName = rootElementTmpChildNodes.item(i).getNodeName();
						Node messageTmpNode = rootElementTmpChildNodes.item(i);
						if(nodeName.compareTo(lookupStrings[16]) == 0) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageD(sharedInformationHeaderLength, messageTmpNode);
						}
						else if(nodeName.compareTo(lookupStrings[15]) == 0) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageE(sharedInformationHeaderLength, messageTmpNode);
						}                    
						else if(nodeName.compareTo(lookupStrings[3]) == 0) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageG(sharedInformationHeaderLength, messageTmpNode);
						}    
						else if(nodeName.equals(lookupStrings[35])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageI(sharedInformationHeaderLength, messageTmpNode);
						}                                    
						else if(nodeName.equals(lookupStrings[5])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageJ(sharedInformationHeaderLength, messageTmpNode);
						}    
						else if(nodeName.equals(lookupStrings[33])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageK(sharedInformationHeaderLength, messageTmpNode);
						}                                    
						else if(nodeName.equals(lookupStrings[10])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageF(sharedInformationHeaderLength, messageTmpNode);
						}   
						else if(nodeName.equals(lookupStrings[4])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageM(sharedInformationHeaderLength, messageTmpNode);
						}                                    
						else if(nodeName.equals(lookupStrings[6])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageL(sharedInformationHeaderLength, messageTmpNode);
						}   
						else if(nodeName.equals(lookupStrings[36])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageH(sharedInformationHeaderLength, messageTmpNode);
						}                      
						else if(nodeName.equals(lookupStrings[26])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageO(sharedInformationHeaderLength, messageTmpNode);
						}                                       
						else if(nodeName.equals(lookupStrings[9])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageN(sharedInformationHeaderLength, messageTmpNode);
						}
						else if(nodeName.equals(lookupStrings[32])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageV(sharedInformationHeaderLength, messageTmpNode);
						}   
						else if(nodeName.equals(lookupStrings[25])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageW(sharedInformationHeaderLength, messageTmpNode);
						}   
						else if(nodeName.equals(lookupStrings[23])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageP(sharedInformationHeaderLength, messageTmpNode);
						}   
						else if(nodeName.equals(lookupStrings[29])) {
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageQ(sharedInformationHeaderLength, messageTmpNode);
						}   
						else if(nodeName.equals(lookupStrings[17])) {
							// Only the header length is passed here; the element's content is not
							// read.
							messageTmp = new com.nokia.em.bts.rp.master.message.XmlElementMessageS(sharedInformationHeaderLength);
						}   
						else {
							// An unrecognised name is only traced, and the loop moves on to the
							// next child.
							logger.trace(lookupStrings[34]+nodeName+lookupStrings[2]);
						}
					}
					// the first recognised message element completes the message
					if(messageTmp!=null) {
						// A positive shared length is required. For example, a header giving 0
						// leads to the error log and the exception below.
						if(sharedInformationHeaderLength > 0) {
							messageTmp.setRequestDescriptorHeaderLength(requestDescriptorHeaderLength);
							messageTmp.setTransactionId(transactionId);
							boolean unauthorizedLocked = false;
							// Payload type 401 sets the unauthorized flag; every other type clears
							// it.
							if (btsMessage.getType() == 401) {
								unauthorizedLocked = true;
							}
							messageTmp.setUnauthorized(unauthorizedLocked);
							return messageTmp;
						} else {
							logger.error(lookupStrings[8]);
							// This exception is itself caught by the Exception clause below, so
							// the caller receives a new InstantiationException built from entry 30
							// and this exception's text.
							throw new InstantiationException(lookupStrings[24]);
						}
					}
				}
			}

		} catch (SAXParseException ex) {
			// This clause has to precede the SAXException clause, its superclass, or Java would
			// reject it as unreachable. With no system id set on the input, that part of the
			// location text reads as null.
			String errorLocation = lookupStrings[19] + ex.getLineNumber()
					+ lookupStrings[7] + ex.getSystemId();
			logger.error(lookupStrings[14] + errorLocation);
			throw new InstantiationException(lookupStrings[28] + ex + "");
		} catch (SAXException ex) {
			logger.error(lookupStrings[27], ex);
			throw new InstantiationException(lookupStrings[11] + ex + "");
        } catch (Exception ex) {
            // Catches runtime failures from the header fields, exceptions thrown by the message
            // constructors, and the InstantiationException raised above.
            logger.error(lookupStrings[1], ex);
            throw new InstantiationException(lookupStrings[30] + ex + "");
		} catch (Throwable ex) {
			// Error subclasses land here and are wrapped the same way.
			logger.error(lookupStrings[12], ex);
			throw new InstantiationException(lookupStrings[21] + ex + "");
		}
		// Reached only when the root name did not match or no child produced a message, so the
		// result is null.
		return messageTmp;
	}

	/**
	 * XOR-decodes a stored string with a five-character key.
	 * The first character is decoded before the length is checked.
	 */
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its position modulo 5; position 7, for
		// example, gives 7 % 5 = 2 and key 74. Applying the same XOR twice restores the input, and
		// intern makes equal results share one instance.
		char[] data = s.toCharArray();
		int l = 0;
		do {
			int pos = l % 5;
			if (pos == 0) {
				data[l] = (char) (data[l] ^ 12);
			} else if (pos == 1) {
				data[l] = (char) (data[l] ^ 19);
			} else if (pos == 2) {
				data[l] = (char) (data[l] ^ 74);
			} else if (pos == 3) {
				data[l] = (char) (data[l] ^ 74);
			} else {
				data[l] = (char) (data[l] ^ 58);
			}
			l++;
		} while (l < data.length);
		return new String(data).intern();
	}

	private static final String[] lookupStrings;
	static {
		// The 37 entries are filled before any instance exists, and code elsewhere in the class
		// refers to them only by index.
		final String[] tmp = new String[37];
		tmp[0] = decode("");
		tmp[1] = decode("");
		tmp[2] = decode("");
		tmp[3] = decode("");
		tmp[4] = decode("");
		tmp[5] = decode("");
		tmp[6] = decode("");
		tmp[7] = decode("");
		tmp[8] = decode("");
		tmp[9] = decode("");
		tmp[10] = decode("");
		tmp[11] = decode("");
		tmp[12] = decode("");
		tmp[13] = decode("");
		tmp[14] = decode("");
		tmp[15] = decode("");
		tmp[16] = decode("");
		tmp[17] = decode("");
		tmp[18] = decode("");
		tmp[19] = decode("");
		tmp[20] = decode("");
		tmp[21] = decode("");
		tmp[22] = decode("");
		tmp[23] = decode("");
		tmp[24] = decode("");
		tmp[25] = decode("");
		tmp[26] = decode("");
		tmp[27] = decode("");
		tmp[28] = decode("");
		tmp[29] = decode("");
		tmp[30] = decode("");
		tmp[31] = decode("");
		tmp[32] = decode("");
		tmp[33] = decode("");
		tmp[34] = decode("");
		tmp[35] = decode("");
		tmp[36] = decode("");
		lookupStrings = tmp;
	}
}
