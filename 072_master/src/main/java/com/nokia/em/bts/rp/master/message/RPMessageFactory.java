/*
 * Turns the body of a received HTTP reply into a typed BTSMessage by parsing it as XML. The
 * constructor builds one validating DOM parser with an error handler that ignores every report and
 * an entity resolver that returns empty content; createMessage reuses that parser for each call.
 * Under the root element, a header element supplies the sequence number, BTS id and session id,
 * and the first recognised message element picks the BTSMessage subclass. Header values and the
 * HTTP 401 status are then copied onto the result, and parse or conversion failures are logged and
 * rethrown as InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.connection.HttpContent;
import com.nokia.em.bts.rp.master.connection.MessageFactory;

import java.io.ByteArrayInputStream;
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

public class RPMessageFactory implements MessageFactory {

    private final Logger                myLogger = Logger.getLogger(getClass());
    /**
     * Stays null if newDocumentBuilder fails below; createMessage then fails with a
     * NullPointerException, which its catch of Exception turns into an InstantiationException.
     */
    private DocumentBuilder             myDocBuilder;
    private final ErrorHandler          myErrorHandler;
    /**
     * Element names are matched exactly and case-sensitively.
     */
    private static final String         SEQ_NUMBER = "_seqNumber";
    private static final String         BTS_ID = "_btsId";
    private static final String         SESSION_ID = "_sessionId";
    private static final String         HEADER = "BTSMessageHdr";
    private static final String         MESSAGE = "BTSMessage";
    
    public RPMessageFactory() {
        // create an error handler for the document builder
        myErrorHandler = new ErrorHandler() {
            // Returning normally from these callbacks means warnings and recoverable validation
            // errors do not stop parsing.
            @Override
            public void warning(SAXParseException exception) {
                // ignore, nothing to do
            }
            
            @Override
            public void fatalError(SAXParseException exception) {
                // ignore, nothing to do
            }
            
            @Override
            public void error(SAXParseException exception) {
                // ignore, nothing to do
            }
        };

        // create the document builder factory
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // Validation only produces reports for the silent handler above; it never rejects a
        // message by itself.
        docBuilderFactory.setValidating(true);

        // do not resolve external entities in received messages
        try {
            // If the parser does not support these features, setFeature throws, only a warning is
            // logged, and construction continues.
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            myLogger.warn("Unable to disable external entities: ", e);
        }

        // create the document builder
        try {
            myDocBuilder = docBuilderFactory.newDocumentBuilder();
            myDocBuilder.setErrorHandler(myErrorHandler);
            // The parser validates, so it reads the external DTD a message names: read it as empty content
            myDocBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // With this empty DTD no element is declared, so validation raises errors that
                    // the handler drops.
                    return new InputSource(new StringReader(""));
                }
            });
        } catch (ParserConfigurationException e) {
            myLogger.error("Unable to create DocumentBuilder: ", e);
        }
    }

    /**
     * Synchronized because the single DocumentBuilder is shared and a DocumentBuilder is not
     * guaranteed to be thread-safe. Returns null when the root is not BTSMessage or no child
     * element is recognised.
     */
    @Override
    public synchronized BTSMessage createMessage(HttpContent content) throws InstantiationException {
        // default values for the result and the header values
        BTSMessage ret = null;
        // A value of 0 means no sequence number was read from the header; the check before
        // returning relies on this.
        int seqNbr = 0;
        int btsId = 0;
        int sessionId = 0;
        String mesType = null;

        Document doc; // the parsed XML message
        Element root; // root node of the parsed XML message
        
        try {
            // getBytes() encodes with the platform default charset before the parser reads the
            // bytes.
            doc = myDocBuilder.parse(new ByteArrayInputStream(content.getContent().getBytes()));
            root = doc.getDocumentElement();

            if (root.getNodeName().compareTo(MESSAGE) == 0) {
                // The child list also holds text nodes such as whitespace between elements; they
                // reach the else branch and are logged as unknown types.
                NodeList nList = root.getChildNodes();
                for (int i = 0; i < nList.getLength(); i++) {
                    // The header only updates seqNbr, btsId and sessionId. A message element that
                    // comes before the header is built with seqNbr still 0, and the seqNbr check
                    // below then rejects it.
                    if (nList.item(i).getNodeName().compareTo(HEADER) == 0) {
                        NodeList n1List = nList.item(i).getChildNodes();
                        for (int j = 0; j < n1List.getLength(); j++) {
                            if (n1List.item(j).getNodeName().compareTo(SEQ_NUMBER) == 0) {
                                // The value is trimmed first, so " 12 " gives 12. An empty element
                                // has no first child and a non-numeric value throws
                                // NumberFormatException; both end in the Exception catch.
                                seqNbr = Integer.parseInt(n1List.item(j).getFirstChild().getNodeValue().trim());
                            } else if (n1List.item(j).getNodeName().compareTo(BTS_ID) == 0) {
                                btsId = Integer.parseInt(n1List.item(j).getFirstChild().getNodeValue().trim());
                            } else if (n1List.item(j).getNodeName().compareTo(SESSION_ID) == 0) {
                                sessionId = Integer.parseInt(n1List.item(j).getFirstChild().getNodeValue().trim());
                            }
                        }
                        
                        // True only when the header is the sole child node.
                        // "<BTSMessage><BTSMessageHdr>…</BTSMessageHdr></BTSMessage>" gives an
                        // EmptyMessage, but an indented layout adds whitespace text nodes, so the
                        // length is 3 and the result stays null.
                        if (nList.getLength() == 1) {
                            // only mandatory header provided. Notify of this by returning an empty message
                            ret = new EmptyMessage(seqNbr);
                        }
                    } else {
                        // The actual message
                        mesType = nList.item(i).getNodeName();
                        Node xmlNode = nList.item(i);
                        
                        // The first three types are matched against literal tags; the rest are
                        // matched against class simple names, so renaming one of those classes
                        // changes the tag it accepts.
                        if (mesType.compareTo("Ack") == 0) {
                            ret = new Ack(seqNbr, xmlNode);
                        } else if (mesType.compareTo("AlarmObservation") == 0) {
                            ret = new AlarmObservation(seqNbr, xmlNode);
                        } else if (mesType.compareTo("CommissioningReply") == 0) {
                            ret = new CommissioningReply(seqNbr, xmlNode);
                        } else if (LoginResponse.class.getSimpleName().equals(mesType)) {
                            ret = new LoginResponse(seqNbr, xmlNode);
                        } else if (ModifyUserResponse.class.getSimpleName().equals(mesType)) {
                            ret = new ModifyUserResponse(seqNbr, xmlNode);
                        } else if (ParseCommissionDataReply.class.getSimpleName().equals(mesType)) {
                            ret = new ParseCommissionDataReply(seqNbr, xmlNode);
                        } else if (AlarmStatusReply.class.getSimpleName().equals(mesType)){
                            ret = new AlarmStatusReply(seqNbr, xmlNode);
                        } else if (PerformanceDataUpdatedNotif.class.getSimpleName().equals(mesType)) {
                            ret = new PerformanceDataUpdatedNotif(seqNbr, xmlNode);
                        } else if (PerformanceDataResponse.class.getSimpleName().equals(mesType)) {
                            ret = new PerformanceDataResponse(seqNbr, xmlNode);
                        } else if (FileTransferProtocolResponse.class.getSimpleName().equals(mesType)) {
                            ret = new FileTransferProtocolResponse(seqNbr, xmlNode);
                        } else if (RAMLResponse.class.getSimpleName().equals(mesType)) {
                            ret = new RAMLResponse(seqNbr, xmlNode);
                        } else if (RAMLNotification.class.getSimpleName().equals(mesType)) {
                            ret = new RAMLNotification(seqNbr, xmlNode);
                        } else if (FileLoadCompleted.class.getSimpleName().equals(mesType)) {
                            ret = new FileLoadCompleted(seqNbr, xmlNode);
                        } else if (FileLoadPrepare.class.getSimpleName().equals(mesType)) {
                            ret = new FileLoadPrepare(seqNbr, xmlNode);
                        } else if (TRSNotification.class.getSimpleName().equals(mesType)) {
                            ret = new TRSNotification(seqNbr, xmlNode);
                        } else if (TRSResponse.class.getSimpleName().equals(mesType) || "ShellCommandResponse".equals(mesType)) {
                            ret = new TRSResponse(seqNbr, xmlNode);
                        } else if (WriteSessionAvailableNotification.class.getSimpleName().equals(mesType)) {
                            // This type is built from the sequence number only; its XML content is
                            // not passed on.
                            ret = new WriteSessionAvailableNotification(seqNbr);
                        } else {
                            myLogger.trace("Unknown message type: " + mesType + ". Invalid tag or empty line in " + MESSAGE + ".");
                        }
                    }
                    
                    // The first child that yields a message ends the loop, and later children are
                    // ignored. An EmptyMessage also goes through the sequence-number check.
                    if (ret != null) {
                        if (seqNbr > 0) {
                            // add the values from the message header
                            ret.setBtsId(btsId);
                            ret.setSessionId(sessionId);
                            // A 401 status does not stop the message from being built; it is only
                            // flagged as unauthorized.
                            ret.setUnauthorized((content.getStatusCode() == 401) ? true : false);
                        } else {
                            // mandatory header (sequence number) is not provided
                            myLogger.error("Unable to create message: (BTSMesssageHdr fault)");
                            // The catch of Exception below catches this and wraps it again, so the
                            // error is logged twice and the final message contains this one.
                            throw new InstantiationException(" instantiation failed: (BTSMesssageHdr fault)");
                        }
                        break;
                    }
                }

                return ret;
            } else {
                // root node name is not matching: the parsed message has
                // incorrect root node
                return ret;
            }

        } catch (SAXParseException e) {
            // Listed before the SAXException catch because SAXParseException is a subclass and
            // would otherwise be unreachable.
            String strError = "** Parsing error" + ", line " + e.getLineNumber()
                    + ", uri " + e.getSystemId();
            myLogger.error("Unable to create message: " + strError);
            throw new InstantiationException(" instantiation failed: (" + e + ")");
        } catch (SAXException e) {
            myLogger.error("Unable to create message: ", e);
            throw new InstantiationException(" instantiation failed: (" + e + ")");
        } catch (Exception e) {
            myLogger.error("Unable to create message: ", e);
            throw new InstantiationException(" instantiation failed: (" + e + ")");
        } catch (Throwable t) {
            // This also catches Errors, so a failure such as running out of memory during parsing
            // is reported to the caller as an InstantiationException.
            myLogger.error("Unable to create message:: ", t);
            throw new InstantiationException(" instantiation failed: (" + t + ")");
        }
    }
}
