/*
 * Turns the body of a connection response into one BaseMessage subclass, chosen by the name of an
 * element under the document root. The constructor builds one validating DocumentBuilder, asks for
 * external entities to be off, and gives it a silent error handler and an entity resolver that
 * returns empty input. parseMessage reuses that single builder, which is why it is synchronized.
 * It reads integer header values from a header element, builds the message for the first
 * recognised element, stamps the header values and the 401 status on it, and returns it. Parse and
 * runtime failures are logged and rethrown as InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.ConnectionResponse;
import com.nokia.em.bts.rp.master.connection.MessageDecoder;

/**
 * This is the main XML parser class. It creates a validating DocumentBuilder and registers an error handler
 * that silently ignores all warnings, errors and fatal errors reported by the parser.
 */
public class XmlMessageParser implements MessageDecoder {

	/** Encoded texts, decoded once when the class is loaded. */
	private static final String[] STRINGS;

	static {
		// Each entry is run through decode and interned. parseMessage picks element names, log
		// texts and exception texts from this array by position, so the order of its 38 entries
		// must not change; index 37 is the highest one used.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	private final Logger logger = Logger.getLogger(getClass());
	/**
	 * Stays null if newDocumentBuilder fails in the constructor; parseMessage then gets a
	 * NullPointerException, which its catch (Exception) turns into an InstantiationException.
	 */
	private DocumentBuilder documentBuilder;
	/**
	 * Every callback is empty, so validation warnings and recoverable errors are neither logged
	 * nor allowed to stop the parse.
	 */
	private final ErrorHandler errorHandler = new org.xml.sax.ErrorHandler() {
		public void warning(SAXParseException arg0) {
		}
		public void fatalError(SAXParseException arg0) {
		}
		public void error(SAXParseException arg0) {
		}				
	};

	public XmlMessageParser() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Validation checks the document against the DTD it declares, but with the silent error
		// handler a document that breaks the DTD still parses.
		dbf.setValidating(true);
		// external entities are not resolved, so a response cannot pull in local files or remote resources
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException parserConfigurationException) {
			// A parser that lacks these features is still built and used; only a warning is
			// logged.
			logger.warn("External entities could not be disabled", parserConfigurationException);
		}
		try {
			// If this fails, only the error is logged and the object is still created, with
			// documentBuilder left null.
			documentBuilder = dbf.newDocumentBuilder();
			documentBuilder.setErrorHandler(errorHandler);
			// An external DTD or entity named by a message is read as empty content
			documentBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (ParserConfigurationException parserConfigurationException) {
			logger.error(STRINGS[37], parserConfigurationException);
		}
	}

	/**
	 * Parses XML message and returns a BaseMessage object.
	 * Thrown InstantiationException contains only short cause of the error;
	 * more detailed information is written to the log.
	 */
	@Override
	public synchronized BaseMessage parseMessage(ConnectionResponse connectionResponse) throws InstantiationException {  
		// Stays null unless a recognised element is found. It reaches the final return as null
		// when the root name does not match or no child is recognised.
		BaseMessage baseMessage = null;
		// Header values default to 0 when absent, and a code of 0 makes any recognised message
		// fail the check further down.
		int code = 0;
		int crc = 0;
		int crc32 = 0;
		String errorId = null;
		try {		
			// String.getBytes() uses the platform default charset, so the bytes the parser sees
			// depend on that setting.
			InputStream inputStream = new ByteArrayInputStream(connectionResponse.getBody().getBytes());
			Document document = documentBuilder.parse(inputStream);      
			Element rootElement = document.getDocumentElement();      
			Node responseNode;
			// Only a root named STRINGS[12] is handled; any other root yields null.
			if (rootElement.getNodeName().compareTo(STRINGS[12]) == 0) {
				responseNode = rootElement;
				NodeList children = responseNode.getChildNodes();
				// Children are scanned in document order, so header values reach only messages
				// whose element comes after the header. A data element placed before the header is
				// built with code 0 and then rejected.
				for(int i = 0; i < children.getLength(); i++) {
					if (children.item(i).getNodeName().compareTo(STRINGS[11]) == 0) {
						NodeList headerChildren = children.item(i).getChildNodes();
						for(int j = 0; j < headerChildren.getLength(); j++) {
							if (headerChildren.item(j).getNodeName().compareTo(STRINGS[5]) == 0) {
								// Reads the text of the element's first child. An empty element
								// makes getFirstChild null, and non-numeric text throws
								// NumberFormatException; both end in the catch (Exception) branch.
								code = Integer.parseInt(headerChildren.item(j).getFirstChild().getNodeValue().trim());
							}
							else if (headerChildren.item(j).getNodeName().compareTo(STRINGS[4]) == 0) {
								crc = Integer.parseInt(headerChildren.item(j).getFirstChild().getNodeValue().trim());
							}
							else if (headerChildren.item(j).getNodeName().compareTo(STRINGS[32]) == 0) {
								crc32 = Integer.parseInt(headerChildren.item(j).getFirstChild().getNodeValue().trim());
							}
						}
						// a response consisting of the header alone
						if (children.getLength() == 1) {
							baseMessage = new HeaderMessage(code);
						}
					}
					else {  
						// Every child that is not the header goes through this chain, including
						// text and comment nodes named #text or #comment. Unmatched names are only
						// traced and the loop moves on.
						Node dataNode = children.item(i);
						if (dataNode.getNodeName().compareTo(STRINGS[7]) == 0) {
							baseMessage = new XmlMessage(code, dataNode);
						}
						else if (dataNode.getNodeName().compareTo(STRINGS[22]) == 0) {
							baseMessage = new AlarmMessage(code,dataNode);
						}
						else if (dataNode.getNodeName().compareTo(STRINGS[3]) == 0) {
							baseMessage = new FileListMessage(code,dataNode);
						}
						else if (STRINGS[24].equals(dataNode.getNodeName())) {
							baseMessage = new XmlResponseMessage(code,dataNode);
						}
						else if (STRINGS[10].equals(dataNode.getNodeName())) {
							baseMessage = new ResultMessage(code,dataNode);
						}
						else if (STRINGS[31].equals(dataNode.getNodeName())) {      
							baseMessage = new CodeMessage(code,dataNode);
						}
						else if (STRINGS[19].equals(dataNode.getNodeName())) {      
							baseMessage = new CountMessage(code,dataNode);
						}
						else if (STRINGS[29].equals(dataNode.getNodeName())) {      
							baseMessage = new EntryArrayMessage(code,dataNode);
						}
						else if (STRINGS[16].equals(dataNode.getNodeName())) {      
							baseMessage = new EntryListMessage(code,dataNode);
						}
						else if (STRINGS[13].equals(dataNode.getNodeName())) {
							baseMessage = new NameMessage(code,dataNode);
						}
						else if (STRINGS[6].equals(dataNode.getNodeName())) {      
							baseMessage = new ElementMessageQ(code,dataNode);
						}
						else if (STRINGS[20].equals(dataNode.getNodeName())) {
							baseMessage = new NodeMessage(code,dataNode);
						}
						else if (STRINGS[27].equals(dataNode.getNodeName())) {      
							baseMessage = new ElementMessageX(code,dataNode);
						}
						else if (STRINGS[33].equals(dataNode.getNodeName())) {      
							baseMessage = new FileTransferMessage(code,dataNode);
						}
						else if (STRINGS[14].equals(dataNode.getNodeName())) {      
							baseMessage = new ElementMessageR(code,dataNode);
						}
						else if (STRINGS[28].equals(dataNode.getNodeName())||STRINGS[21].equals(dataNode.getNodeName())) {
							baseMessage = new ElementMessageS(code,dataNode);
						}
						else if (STRINGS[15].equals(dataNode.getNodeName())) {      
							// Only the code is passed, so the element's content is not read.
							baseMessage = new EmptyMessageU(code);
						}
						else {
							logger.trace(new StringBuilder(STRINGS[18]).append(dataNode.getNodeName()).append(STRINGS[25]).toString());
						}
					}
					// the first recognised message ends the parsing
					if (baseMessage != null) {
						// A recognised message with a code of zero or below is rejected. This
						// InstantiationException is itself caught by catch (Exception) below, so
						// the caller receives STRINGS[17] followed by this exception's text.
						if (code <= 0) {
							logger.error(STRINGS[0]);
							throw new InstantiationException(STRINGS[30]);
						}
						baseMessage.setCrc(crc);
						baseMessage.setCrc32(crc32);
						// HTTP status 401 (Unauthorized) on the response marks the message as
						// unauthorized, whatever its content.
						baseMessage.setUnauthorized(connectionResponse.getStatusCode() == 401);
						return baseMessage;
					}
				}
			}
		}
		catch (SAXParseException saxParseException){
			// The line number and system id go only to the log; the thrown exception carries the
			// SAXParseException's own text.
			int line = saxParseException.getLineNumber();
			String uri = saxParseException.getSystemId();
			errorId = new StringBuilder(STRINGS[2]).append(line).append(STRINGS[26]).append(uri).toString();

			logger.error(new StringBuilder(STRINGS[1]).append(errorId).toString());
			throw new InstantiationException(new StringBuilder(STRINGS[34]).append(saxParseException).append("").toString());
		}
		catch (SAXException saxException){
			errorId = STRINGS[36];

			logger.error(errorId,saxException);
			throw new InstantiationException(new StringBuilder(STRINGS[35]).append(saxException).append("").toString());
		}
		catch (Exception exception) {
			// Also reached by NullPointerException or NumberFormatException from header values,
			// and by the InstantiationException thrown for a non-positive code.
			errorId = STRINGS[23];

			logger.error(errorId,exception);
			throw new InstantiationException(new StringBuilder(STRINGS[17]).append(exception).append("").toString());
		}
		catch(Throwable throwable) {
			// Errors such as OutOfMemoryError are also turned into a checked
			// InstantiationException here.
			errorId = STRINGS[8];

			logger.error(errorId,throwable);			
			throw new InstantiationException(new StringBuilder(STRINGS[9]).append(throwable).append("").toString());
		}
		// Callers must handle null, which is returned when the root name does not match or no
		// child produces a message.
		return baseMessage;
	}

	/**
	 * XORs each character with a key picked by its position and interns the result. Because XOR
	 * with the same key sequence undoes itself, applying decode twice gives back the input.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters. For example, position 7 gives 7 % 5 = 2 and
			// so key 117, while position 10 wraps back to key 125.
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
