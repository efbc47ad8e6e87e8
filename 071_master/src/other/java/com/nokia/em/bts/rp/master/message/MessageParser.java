/*
 * Converts the body of a request message into one BtsMessage subclass, chosen by the name of an
 * element under the document root. The constructor sets up one validating DocumentBuilder with
 * secure processing on and external entities off, a silent error handler, and an entity resolver
 * that returns empty input. convert reuses that builder, which is why it is synchronized. It reads
 * an error code, channel and slot from a header element, creates the message for the first
 * recognised element, stamps channel, slot and the 401 status on it, and returns it. Parse and
 * runtime failures are logged and rethrown as InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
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

import com.nokia.em.bts.rp.master.connection.MessageConverter;
import com.nokia.em.bts.rp.master.connection.RequestMessage;

public class MessageParser implements MessageConverter {
    /**
     * Stays null if any step in the constructor's try block throws; convert then gets a
     * NullPointerException, which its catch (Exception) rethrows as InstantiationException.
     */
    private DocumentBuilder builder;
    /**
     * Every callback is empty, so validation warnings and recoverable errors are neither logged
     * nor allowed to stop the parse.
     */
    private final ErrorHandler errorHandler;
    private final Logger log = Logger.getLogger(getClass());

    public MessageParser() {
        errorHandler = new ErrorHandler() {
            @Override
            public void warning(SAXParseException exception) {
            }

            @Override
            public void error(SAXParseException exception) {
            }

            @Override
            public void fatalError(SAXParseException exception) {
            }
        };

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Validation checks the document against the DTD it declares, but the silent error handler
        // lets a document that breaks it still parse.
        factory.setValidating(true);
        try {
            // External entities are not resolved in incoming messages, and entity expansion is limited.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Each setFeature sits in the same try as this call, so a parser that rejects any of
            // the features is never built and builder stays null.
            builder = factory.newDocumentBuilder();
            builder.setErrorHandler(errorHandler);
            // An external DTD or entity named by a message is read as empty content.
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
        } catch (ParserConfigurationException exception) {
            // Only logged; the parser object is still created.
            log.error(strings[37], exception);
        }
    }

    @Override
    public synchronized BtsMessage convert(RequestMessage request) throws InstantiationException {
        // Header values default to 0 when absent, and an errorCode of 0 makes any created message
        // fail the check after the chain.
        int errorCode = 0;
        int slot = 0;
        int channel = 0;
        BtsMessage msg = null;

        try {
            Node node;
            // String.getBytes() uses the platform default charset, so the bytes parsed depend on
            // that setting.
            Document doc = builder.parse(new ByteArrayInputStream(request.getBody().getBytes()));
            Element root = doc.getDocumentElement();

            // Only a root named strings[31] is handled; any other root leaves msg null.
            if (root.getNodeName().compareTo(strings[31]) == 0) {

                NodeList nodes = root.getChildNodes();

                // Children are read in document order, so the header must come before the data
                // element. Otherwise the message is built while errorCode is still 0 and is
                // rejected.
                for (int i = 0; i < nodes.getLength(); i++) {

                    // Read error code, channel and slot if present.
                    if (nodes.item(i).getNodeName().compareTo(strings[1]) == 0) {
                        NodeList childs = nodes.item(i).getChildNodes();
                        for (int j = 0; j < childs.getLength(); j++) {
                            if (childs.item(j).getNodeName().compareTo(strings[14]) == 0) {
                                // Reads the first child's text. An empty element gives a
                                // NullPointerException and non-numeric text a
                                // NumberFormatException, both caught by catch (Exception).
                                errorCode = Integer.parseInt(childs.item(j).getFirstChild().getNodeValue().trim());
                            } else if (childs.item(j).getNodeName().compareTo(strings[23]) == 0) {
                                channel = Integer.parseInt(childs.item(j).getFirstChild().getNodeValue().trim());
                            } else if (childs.item(j).getNodeName().compareTo(strings[28]) == 0) {
                                slot = Integer.parseInt(childs.item(j).getFirstChild().getNodeValue().trim());
                            }
                        }

                        // Response contains only error code
                        if (nodes.getLength() == 1) {
                            msg = new CodeMessage(errorCode);
                        }
                    } else {
                        // Every non-header child reaches this chain, including text and comment
                        // nodes named #text or #comment, which fall to the unknown branch.
                        node = nodes.item(i);

                        // Create XML message
                        if (node.getNodeName().compareTo(strings[35]) == 0) {
                            msg = new XmlValueMessage(errorCode, node);
                        } else
                        // Create list of values message
                        if (node.getNodeName().compareTo(strings[13]) == 0) {
                            msg = new ValueListMessage(errorCode, node);
                        } else
                        // Create files transfer list message
                        if (node.getNodeName().compareTo(strings[3]) == 0) {
                            msg = new FileTransferListMessage(errorCode, node);
                        } else
                        // Create cell configuration message
                        if (strings[10].equals(node.getNodeName())) {
                            msg = new CellConfigMessage(errorCode, node);
                        } else
                        // Create status response message
                        if (strings[26].equals(node.getNodeName())) {
                            msg = new StatusResponseMessage(errorCode, node);
                        } else
                        // Create result code message
                        if (strings[17].equals(node.getNodeName())) {
                            msg = new ResultCodeMessage(errorCode, node);
                        } else
                        // Create xml count message
                        if (strings[32].equals(node.getNodeName())) {
                            msg = new XmlCountMessage(errorCode, node);
                        } else
                        // Create file array message
                        if (strings[6].equals(node.getNodeName())) {
                            msg = new FileArrayMessage(errorCode, node);
                        } else
                        // Create file list message
                        if (strings[20].equals(node.getNodeName())) {
                            msg = new FileListMessage(errorCode, node);
                        } else
                        // Create text value message
                        if (strings[30].equals(node.getNodeName())) {
                            msg = new TextValueMessage(errorCode, node);
                        } else
                        // Create alarm message
                        if (strings[33].equals(node.getNodeName())) {
                            msg = new AlarmMessage(errorCode, node);
                        } else
                        // Create node message
                        if (strings[27].equals(node.getNodeName())) {
                            msg = new NodeMessage(errorCode, node);
                        } else
                        // Create record message
                        if (strings[29].equals(node.getNodeName())) {
                            msg = new RecordMessage(errorCode, node);
                        } else
                        // Create file message
                        if (strings[11].equals(node.getNodeName())) {
                            msg = new FileMessage(errorCode, node);
                        } else
                        // Create parameter message
                        if (strings[4].equals(node.getNodeName())) {
                            msg = new ParameterMessage(errorCode, node);
                        } else


                        // Create module message
                        if (strings[34].equals(node.getNodeName())
                                || strings[15].equals(node.getNodeName())) {
                            // Two different element names both map to ModuleMessage.
                            msg = new ModuleMessage(errorCode, node);
                        } else
                        // Create error code message
                        if (strings[24].equals(node.getNodeName())) {
                            // Only the error code is passed; the element's content is not read.
                            msg = new ErrorCodeMessage(errorCode);
                        }
                        // Unknown element, skipped.
                        else {
                            log.trace(strings[0] + node.getNodeName() + strings[19]);
                            continue;
                        }
                    }

                    if (msg != null) {
                        // A created message with an error code of zero or below is rejected. This
                        // exception is caught by catch (Exception) below, so the caller receives
                        // strings[25] followed by this exception's text.
                        if (errorCode <= 0) {
                            log.error(strings[36]);
                            throw new InstantiationException(strings[7]);
                        } else {
                            msg.setChannel(channel);
                            msg.setSlot(slot);
                            // HTTP status 401 (Unauthorized) on the request marks the message as
                            // retryable.
                            msg.setRetryable((request.getStatusCode() == 401));
                        }
                        // The first created message ends the scan, so later children are never
                        // read.
                        break;
                    }
                }
            }
        } catch (SAXParseException exception) {
            // The line number and system id go only to the log; the thrown exception carries the
            // SAXParseException's own text.
            String errMsg = strings[18]
                    + exception.getLineNumber() + strings[22]
                    + exception.getSystemId();

            log.error(strings[9] + errMsg);
            throw new InstantiationException(strings[5] + exception + "");
        } catch (SAXException exception) {
            log.error(strings[12], exception);
            throw new InstantiationException(strings[21] + exception + "");
        } catch (Exception exception) {
            // Also reached by NullPointerException or NumberFormatException from header values,
            // and by the InstantiationException for a non-positive error code.
            log.error(strings[16], exception);
            throw new InstantiationException(strings[25] + exception + "");
        } catch (Throwable throwable) {
            // Errors such as OutOfMemoryError are also turned into a checked
            // InstantiationException here.
            log.error(strings[8], throwable);
            throw new InstantiationException(strings[2] + throwable + "");
        }
        // Null when the root name does not match or no child produced a message; callers must
        // handle that.
        return msg;
    }

    private static final String[] strings;

    static {
        // convert and the constructor read these entries by position, so their order must stay
        // fixed.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // The size 38 is written out rather than taken from encoded.length, so encoded must hold
        // at least 38 entries or class initialisation fails.
        String[] b = new String[38];
        for (int i = 0; i < b.length; i++) {
            b[i] = decode(encoded[i]);
        }
        strings = b;
    }

    // Strings are stored XOR-encoded with a five-value repeating key.
    private static String decode(String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int key;
            // The key repeats every five characters. For example, position 7 gives 7 % 5 = 2 and
            // so key 62, while position 10 wraps back to key 25.
            switch (i % 5) {
            case 0:
                key = 25;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 62;
                break;
            case 3:
                key = 43;
                break;
            default:
                key = 22;
                break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        // XOR with the same key sequence undoes itself, so decoding a result again gives back the
        // input.
        return new String(c).intern();
    }
}
