/*
 * Turns a received BtsMessage whose payload is XML into one BaseMessage subclass. The constructor
 * builds a single validating DocumentBuilder that reads no external entities, and the synchronized
 * parse method reuses it on every call. parse checks the root element, takes the sender, network
 * id and network element id from the message child, then chooses the message class by the name of
 * a payload child and stamps the ids onto the result. Any failure during parsing is logged and
 * rethrown as InstantiationException. Element names and log texts come from the STRINGS table,
 * which decode unmasks once when the class loads.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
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
import com.nokia.em.bts.rp.master.connection.MessageParser;

/**
 * Parses XML messages.
 * 
 */
public class XmlMessageParser implements MessageParser {

    /**
     * Handed to the DocumentBuilder; its three callbacks do nothing with the exception they
     * receive.
     */
    private final ErrorHandler errorHandler;
    /**
     * Not final because it stays null when the factory cannot build a parser; parse then fails on
     * its first use.
     */
    private DocumentBuilder documentBuilder;
    private final Logger logger = Logger.getLogger(getClass());

    /**
     * There are 38 entries, read only by position in the constructor and in parse. Reordering
     * entries changes which element name each branch matches and which text each log call writes.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    public XmlMessageParser() {

        errorHandler = new ErrorHandler() {

            @Override
            public void error(SAXParseException e) {

            }

            @Override
            public void fatalError(SAXParseException e) {

            }

            @Override
            public void warning(SAXParseException e) {

            }

        };
        // A new factory per instance, so each parser object owns its own settings and builder.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);
        // received messages must not pull in external entities or external DTDs
        setFeatureIfSupported(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
        // Each feature is set through setFeatureIfSupported, so a parser without one of these
        // switches keeps its default instead of failing construction.
        setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
        setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
        setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            documentBuilder = factory.newDocumentBuilder();
            documentBuilder.setErrorHandler(errorHandler);
            // Every external entity or DTD the parser asks for resolves to an empty input, so
            // validation proceeds without fetching outside content.
            documentBuilder.setEntityResolver(new EntityResolver() {

                @Override
                public InputSource resolveEntity(String publicId, String systemId) {

                    return new InputSource(new StringReader(""));
                }
            });
        }
        catch (ParserConfigurationException e) {
            // The error is only logged. The object is still created with a null documentBuilder,
            // and parse then hits a NullPointerException, which the catch for Exception turns into
            // InstantiationException.
            logger.error(STRINGS[0], e);
        }
    }

    /**
     * parses an {@link BtsMessage}
     * 
     * @param newMessage the new message
     * @return the base message is the parsed values
     * @throws InstantiationException cant instantiate the message class
     */
    @Override
    public synchronized BaseMessage parse(BtsMessage newMessage) throws InstantiationException {

        // The method is synchronized because the one DocumentBuilder is shared, and a
        // DocumentBuilder must not be used by two threads at once. The three ids default to 0
        // until the message element supplies them.
        BaseMessage responseMessage = null;
        int sender = 0;
        int networkId = 0;
        int networkElementId = 0;
        // The payload is turned into bytes with the platform default charset before parsing.
        try {
            /* xml parsing */
            Element root = documentBuilder.parse(new ByteArrayInputStream(newMessage.getPayload().getBytes()))
                    .getDocumentElement();
            // Compared by exact name. A root with any other name skips the loop, and the method
            // returns null at the end.
            if (root.getNodeName()
                    .compareTo(STRINGS[8]) == 0) {
                NodeList childNodes = root.getChildNodes();
                // Children are scanned in document order. The method returns on the first child
                // that yields a message, so any later children are never read.
                for (int k = 0; k < childNodes.getLength(); k++) { //message node & payload node expected
                    if (childNodes.item(k)
                            .getNodeName()
                            .compareTo(STRINGS[26]) == 0) {
                        //message element processing
                        NodeList messageElements = childNodes.item(k)
                                .getChildNodes();
                        for (int l = 0; l < messageElements.getLength(); l++) {
                            // Each id element must have a text first child holding a decimal
                            // integer. Surrounding whitespace is trimmed, and other id elements
                            // are ignored.
                            if (messageElements.item(l)
                                    .getNodeName()
                                    .compareTo(STRINGS[3]) == 0) {
                                // A missing text child gives a NullPointerException and bad digits
                                // give a NumberFormatException. Both end in the catch for
                                // Exception.
                                sender =
                                        Integer.parseInt(messageElements.item(l)
                                                .getFirstChild()
                                                .getNodeValue()
                                                .trim());
                            }
                            else if (messageElements.item(l)
                                    .getNodeName()
                                    .compareTo(STRINGS[4]) == 0) {
                                networkId =
                                        Integer.parseInt(messageElements.item(l)
                                                .getFirstChild()
                                                .getNodeValue()
                                                .trim());
                            }
                            else if (messageElements.item(l)
                                    .getNodeName()
                                    .compareTo(STRINGS[5]) == 0) {
                                networkElementId =
                                        Integer.parseInt(messageElements.item(l)
                                                .getFirstChild()
                                                .getNodeValue()
                                                .trim());
                            }
                        }
                        // This holds only when the message element is the root's single child
                        // node. Any whitespace text node between elements makes the length larger,
                        // and no EmptyMessage is made.
                        if (childNodes.getLength() == 1) { //getting the message node is enough, no need for the payload
                            responseMessage = new EmptyMessage(sender);
                        }

                    }
                    else {
                        String nodeName = childNodes.item(k)
                                .getNodeName();
                        //parsing by the payload type
                        Node childNode = childNodes.item(k);
                        // Payload classes receive the sender read so far. A payload child that
                        // comes before the message element therefore sees sender 0 and is rejected
                        // below.
                        if (nodeName.compareTo(STRINGS[16]) == 0) {
                            responseMessage = new ParsedMessage(sender, childNode);
                        }
                        else if (nodeName.compareTo(STRINGS[32]) == 0) {
                            responseMessage = new ConfigMessage(sender, childNode);
                        }
                        else if (nodeName.compareTo(STRINGS[2]) == 0) {
                            responseMessage = new FileListMessage(sender, childNode);
                        }
                        else if (STRINGS[11].equals(nodeName)) {
                            responseMessage = new CellConfigMessage(sender, childNode);
                        }
                        else if (STRINGS[7].equals(nodeName)) {
                            responseMessage = new StatusMessage(sender, childNode);
                        }
                        else if (STRINGS[1].equals(nodeName)) {
                            responseMessage = new BinaryPackageMessage(sender, childNode);
                        }
                        else if (STRINGS[27].equals(nodeName)) {
                            responseMessage = new CodeMessage(sender, childNode);
                        }
                        else if (STRINGS[35].equals(nodeName)) {
                            responseMessage = new ElementMessage(sender, childNode);
                        }
                        else if (STRINGS[24].equals(nodeName)) {
                            responseMessage = new FileListReplyMessage(sender, childNode);
                        }
                        else if (STRINGS[36].equals(nodeName)) {
                            responseMessage = new TypedFileListMessage(sender, childNode);
                        }
                        else if (STRINGS[20].equals(nodeName)) {
                            responseMessage = new ValueMessage(sender, childNode);
                        }
                        else if (STRINGS[30].equals(nodeName)) {
                            responseMessage = new AckMessage(sender, childNode);
                        }
                        else if (STRINGS[12].equals(nodeName)) {
                            responseMessage = new NodeMessage(sender, childNode);
                        }
                        else if (STRINGS[25].equals(nodeName)) {
                            responseMessage = new InfoMessage(sender, childNode);
                        }
                        else if (STRINGS[22].equals(nodeName)) {
                            responseMessage = new FileTransferMessage(sender, childNode);
                        }
                        else if (STRINGS[13].equals(nodeName) || STRINGS[6].equals(nodeName)) {
                            responseMessage = new ListMessage(sender, childNode);
                        }
                        else if (STRINGS[31].equals(nodeName)) {
                            // Only the sender is kept; the node's content is not passed on.
                            responseMessage = new EndMessage(sender);
                        }
                        else {
                            // An unrecognised child is only traced, and the scan goes on to the
                            // next child.
                            logger.trace(STRINGS[28] + nodeName + STRINGS[14]);
                        }
                    }
                    // No message yet, for example after the message element when more children
                    // follow, so the scan goes on.
                    if (responseMessage == null) {
                        continue;
                    }
                    // A message element with sender 0 or a negative sender rejects the result. So
                    // does a payload placed ahead of the message element, which leaves sender at
                    // its default of 0.
                    if (sender <= 0) {
                        //error situation
                        logger.error(STRINGS[9]);
                        // This exception is thrown inside the try. It is caught by the catch for
                        // Exception below, logged again and rethrown wrapped in a new
                        // InstantiationException.
                        throw new InstantiationException(STRINGS[37]);
                    }
                    responseMessage.setNetworkId(networkId);
                    responseMessage.setNetworkElementId(networkElementId);
                    // The flag is set only when the transport message's type equals 401.
                    responseMessage.setAfterStartSync(newMessage.getType() == 401);
                    return responseMessage;
                }
            }
        }
        catch (SAXParseException e) {
            // Builds the log text from the parse position and system id. SAXParseException is
            // caught before SAXException because it is a subclass of it.
            String errorText = STRINGS[29] + e.getLineNumber() + STRINGS[33] + e.getSystemId();
            logger.error(STRINGS[23] + errorText);
            throw new InstantiationException(STRINGS[10] + e + "");
        }
        catch (SAXException e) {
            logger.error(STRINGS[18], e);
            throw new InstantiationException(STRINGS[21] + e + "");
        }
        catch (Exception e) {
            logger.error(STRINGS[17], e);
            throw new InstantiationException(STRINGS[34] + e + "");
        }
        catch (Throwable e) {
            // Errors such as OutOfMemoryError are also caught here, logged and converted, so
            // callers only ever see InstantiationException.
            logger.error(STRINGS[19], e);
            throw new InstantiationException(STRINGS[15] + e + "");
        }
        // Reached when the root name does not match or no child produced a message. The caller
        // then gets null.
        return responseMessage;
    }

    /**
     * Silently keeps the factory's default when a parser rejects a feature name, so construction
     * never fails for that reason.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {

        try {
            factory.setFeature(feature, value);
        }
        catch (ParserConfigurationException e) {
            // feature not supported by this parser, its defaults stay in place
        }
    }

    /**
     * Reverses the XOR masking of an embedded text.
     */
    private static String decode(String masked) {
        // Each character is XORed with a key picked by its position modulo 5. For example, index 7
        // gives 7 % 5 = 2, so key 44. Positions 0 and 4 share key 48.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 48;
                    break;
            }
            // XOR with the same key is its own inverse, so one routine both masks and unmasks.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the JVM's canonical instance, so equal decoded texts share one String
        // object.
        return new String(chars).intern();
    }
}
