/*
 * Parses the XML body of an incoming message into a typed BaseMessage. One shared DocumentBuilder
 * is created by the constructor with validation on, external entities off, parser problems ignored
 * and external entities read as empty. parse walks the root element's children in order. A header
 * child supplies the response id, type id and revision number, and the first other child whose
 * name matches the STRINGS table becomes the message object, which is then completed and returned.
 * Failures of any kind are logged and rethrown as InstantiationException, and null comes back when
 * nothing matched.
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

import com.nokia.em.bts.rp.master.connection.Message;
import com.nokia.em.bts.rp.master.connection.MessageFilter;

/**
 * Implements the MessageFilter hook, so the connection layer passes each Message here and gets
 * back a message object, null, or an InstantiationException.
 */
public class MessageXmlParser implements MessageFilter {

    /**
     * Parser to parse input string to message
     * 
     * Xml parser within this class is based at document builder. Every
     * instance, due this, includes new document builder instance as a member.
     */
    private DocumentBuilder documentBuilder;

    /**
     * Error handler used on document builder.
     */
    private final ErrorHandler errorHandler = new ErrorHandler() {
        // all reported parser problems are ignored

        @Override
        public void error(SAXParseException exception) {}

        @Override
        public void fatalError(SAXParseException exception) {}

        @Override
        public void warning(SAXParseException exception) {}
    };

    /**
     * Entity resolver used on document builder: an external DTD or entity
     * named by a message is read as empty content.
     */
    private final EntityResolver entityResolver = new EntityResolver() {

        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // An empty source is returned instead of null, so the parser reads any named DTD or
            // entity as empty content rather than fetching it.
            return new InputSource(new StringReader(""));
        }
    };

    /**
     * Logger member for this class.
     */
    private final Logger logger = Logger.getLogger(getClass());

    /**
     * Encoded texts, decoded when the class is loaded.
     */
    private static final String[] STRINGS;

    static {
        // Table of encoded texts; parse and the constructor pick element names and log texts from
        // it by index, so entries must keep their positions.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // Each entry is decoded once here, so later lookups cost only an array access.
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Decodes one text by xor-ing each character with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles every five characters by position; for example, index 7 gives 7 % 5 =
            // 2 and takes the third key.
            switch (i % 5) {
            case 0:
                key = 124;
                break;
            case 1:
                key = 14;
                break;
            case 2:
                key = 4;
                break;
            case 3:
                key = 68;
                break;
            default:
                key = 100;
                break;
            }
            // XOR with the same key undoes itself, so applying decode twice returns the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance of each decoded text.
        return new String(chars).intern();
    }

    /**
     * Constructor
     * 
     * At constructor, creates one document builder instance which is a
     * validating parser. If constructing fails, this gives a error response to
     * logger
     */
    public MessageXmlParser() {
        // Create a factory object for creating DOM parsers
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // A validating parser reports validity problems through errorHandler, and that handler
        // ignores them, so such problems do not stop the parse by themselves.
        factory.setValidating(true);
        // setFeature and newDocumentBuilder can throw ParserConfigurationException; in that case
        // documentBuilder stays null.
        try {
            // External entities are not resolved
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Create a DOM builder and set error and entity handlers
            documentBuilder = factory.newDocumentBuilder();
            // Both handlers must be on the builder before parse runs; they replace the default
            // error reporting and entity lookup.
            documentBuilder.setErrorHandler(errorHandler);
            documentBuilder.setEntityResolver(entityResolver);
        } catch (ParserConfigurationException e) {
            // Only a log entry is made; with documentBuilder null, each later parse call fails
            // inside its try and ends in the general catch as InstantiationException.
            logger.error(STRINGS[37], e);
        }
    }

    @Override
    public synchronized BaseMessage parse(Message message) throws InstantiationException {
        BaseMessage msgObject = null;
        // These stay 0 until a header child sets them; a resp_id still 0 when a message is built
        // causes rejection.
        int resp_id = 0;
        int type_id = 0;
        int rev_nr = 0;

        try {
            // Create a ByteArrayInputStream that will be used to read the
            // XML data.
            InputStream stream = new ByteArrayInputStream(message.getBody().getBytes());

            // Parse the input stream.
            Document document = documentBuilder.parse(stream);

            // Get document element.
            Element element = document.getDocumentElement();

            // Only documents with the expected root element are handled
            if (element.getNodeName().compareTo(STRINGS[19]) == 0) {

                // Get element's node list.
                NodeList deviceNode = element.getChildNodes();

                NodeList res = null;

                // Children are handled in document order, so the header must come before the
                // payload element; a payload that comes first is built with resp_id 0 and is
                // rejected.
                for (int i = 0; i < deviceNode.getLength(); i++) {

                    if (deviceNode.item(i).getNodeName().compareTo(STRINGS[28]) == 0) {
                        res = deviceNode.item(i).getChildNodes();
                        for (int j = 0; j < res.getLength(); j++) {
                            if (res.item(j).getNodeName().compareTo(STRINGS[33]) == 0) {
                                // The first child node of the element is taken as its number text;
                                // a missing child or non-numeric text throws, and that exception
                                // ends in the general catch.
                                resp_id = Integer.parseInt(res.item(j).getFirstChild().getNodeValue().trim());
                            } else if (res.item(j).getNodeName().compareTo(STRINGS[30]) == 0) {
                                type_id = Integer.parseInt(res.item(j).getFirstChild().getNodeValue().trim());
                            } else if (res.item(j).getNodeName().compareTo(STRINGS[7]) == 0) {
                                rev_nr = Integer.parseInt(res.item(j).getFirstChild().getNodeValue().trim());
                            }
                        }
                        // A response holding only the header element
                        if (deviceNode.getLength() == 1) {
                            // getLength counts every child node, including whitespace text, so
                            // this case arises only when the header is the root's sole child node.
                            msgObject = new ConfigHeaderMessage(resp_id);
                        }
                    } else {
                        // Any child node other than the header, text nodes included, is matched
                        // against the table by its node name.
                        String nodeName = deviceNode.item(i).getNodeName();
                        Node node = deviceNode.item(i);
                        // Create the message matching the element name
                        if (nodeName.compareTo(STRINGS[34]) == 0) {
                            msgObject = new StatusElement(resp_id, node);
                        } else if (nodeName.compareTo(STRINGS[13]) == 0) {
                            msgObject = new AlarmMessage(resp_id, node);
                        } else if (nodeName.compareTo(STRINGS[6]) == 0) {
                            msgObject = new ConfigDataMessage(resp_id, node);
                        } else if (STRINGS[1].equals(nodeName)) {
                            msgObject = new XmlConfigMessage(resp_id, node);
                        } else if (STRINGS[35].equals(nodeName)) {
                            msgObject = new StatusTextMessage(resp_id, node);
                        } else if (STRINGS[23].equals(nodeName)) {
                            msgObject = new StatusMessage(resp_id, node);
                        } else if (STRINGS[25].equals(nodeName)) {
                            msgObject = new DocumentElement(resp_id, node);
                        } else if (STRINGS[31].equals(nodeName)) {
                            msgObject = new TransferEntriesMessage(resp_id, node);
                        } else if (STRINGS[26].equals(nodeName)) {
                            msgObject = new TransferListMessage(resp_id, node);
                        } else if (STRINGS[20].equals(nodeName)) {
                            msgObject = new ConfigEntryMessage(resp_id, node);
                        } else if (STRINGS[21].equals(nodeName)) {
                            msgObject = new BooleanElementMessage(resp_id, node);
                        } else if (STRINGS[9].equals(nodeName)) {
                            msgObject = new NodeMessage(resp_id, node);
                        } else if (STRINGS[14].equals(nodeName)) {
                            msgObject = new ConfigMessage(resp_id, node);
                        } else if (STRINGS[24].equals(nodeName)) {
                            msgObject = new FileTransferMessage(resp_id, node);
                        } else if (STRINGS[32].equals(nodeName)) {
                            msgObject = new ElementMessage(resp_id, node);
                        } else if (STRINGS[2].equals(nodeName) || STRINGS[36].equals(nodeName)) {
                            msgObject = new NodeWrapperMessage(resp_id, node);
                        } else if (STRINGS[27].equals(nodeName)) {
                            // This message type is built from the id alone; the node is not
                            // passed.
                            msgObject = new ConfigStatusRequestMessage(resp_id);
                        } else {
                            // Unknown names are only traced, and the loop moves on to the next
                            // child.
                            logger.trace(STRINGS[4] + nodeName + STRINGS[12]);
                        }
                    }

                    // The first created message is completed and returned
                    if (msgObject != null) {
                        // For example, a missing header or one with id 0 leaves resp_id at or
                        // below 0, so no message is returned.
                        if (resp_id <= 0) {
                            logger.error(STRINGS[16]);
                            throw new InstantiationException(STRINGS[5]);
                        }
                        msgObject.setTypeId(type_id);
                        msgObject.setRevisionNumber(rev_nr);
                        // A response code of 401 marks the message as unauthorized.
                        msgObject.setUnauthorized(message.getCode() == 401);
                        return msgObject;
                    }
                }

            }

        } catch (SAXParseException e) {
            // The stream is parsed without a system id, so that part of the location can print as
            // null.
            String location = STRINGS[17] + e.getLineNumber() + STRINGS[22] + e.getSystemId();
            logger.error(STRINGS[18] + location);
            // The catches run from the most specific to the broadest type, so a parse error gets
            // its location logged before the more general handlers are considered.
            throw new InstantiationException(STRINGS[10] + e + "");
        } catch (SAXException e) {
            logger.error(STRINGS[0], e);
            throw new InstantiationException(STRINGS[8] + e + "");
        } catch (Exception ioe) {
            logger.error(STRINGS[29], ioe);
            throw new InstantiationException(STRINGS[11] + ioe + "");
        } catch (Throwable e) {
            logger.error(STRINGS[15], e);
            throw new InstantiationException(STRINGS[3] + e + "");

        }
        // Reached when the root name does not match or no child produced a message; the result is
        // then null.
        return msgObject;
    }

}
