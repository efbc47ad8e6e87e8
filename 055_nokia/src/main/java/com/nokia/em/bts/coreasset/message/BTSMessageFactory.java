/*
 * Turns the XML body of an incoming HTTP reply into a typed inbound BTS message object. The
 * constructor configures one validating DOM parser, using the two anonymous fields as its error
 * handler and entity resolver, and createMessage reuses that parser on every call. createMessage
 * reads the header child of the BTSMessage root for sequence number, BTS id and session id. It
 * then builds a message class chosen by the name of the first recognised body child, stamps it
 * with the header values and the unauthorized flag, and returns it. Any parse or build failure
 * reaches the caller as an InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.GetACNonOpBackhaulParamsResponse;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Get8021XParamsResponse;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.GetACNAcSParamsResponse;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.CreateBTSDataFileResponse;
import com.nokia.em.bts.rp.master.connection.HttpContent;
import com.nokia.em.bts.rp.master.connection.MessageFactory;
import com.nokia.em.bts.rp.master.message.BTSMessage;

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

/**
 * Factory for creating BTS messages.
 *
 */
public class BTSMessageFactory implements MessageFactory {

    /** Private DocumentBuilder. */
    private DocumentBuilder myDocBuilder;

    /** Class for handling logging. */
    private final Logger myLogger = Logger.getLogger(this.getClass());

    /** Error handler that ignores all parser errors and warnings. */
    private final ErrorHandler myErrorHandler = new ErrorHandler() {
        // Each callback returns without throwing, so recoverable errors and warnings let parsing
        // continue. These include the validation errors produced because validation is switched
        // on, so a document that does not match its DTD is still accepted.
        @Override
        public void error(SAXParseException exception) {}

        @Override
        public void fatalError(SAXParseException exception) {}

        @Override
        public void warning(SAXParseException exception) {}
    };

    /** Entity resolver that resolves every external entity and DTD to empty content. */
    private final EntityResolver myEntityResolver = new EntityResolver() {
        // Returning an empty source instead of null means the parser reads nothing for any DTD or
        // external entity it asks for, rather than opening the systemId. A validating parse of a
        // document with a DOCTYPE therefore works against an empty DTD.
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    };

    /** Constructor. */
    public BTSMessageFactory() {
        // The factory to create the document builder.
        DocumentBuilderFactory myDocBuilderFactory = DocumentBuilderFactory
                .newInstance();
        // Validate; validation errors are ignored by the error handler
        myDocBuilderFactory.setValidating(true);

        // Don't resolve external entities from received content
        myDocBuilderFactory.setXIncludeAware(false);
        // All four features are set inside one try, so if the parser rejects one, the ones after
        // it are skipped and only a warning is logged. The builder is still created below with
        // whatever features were accepted.
        try {
            myDocBuilderFactory.setFeature(
                    XMLConstants.FEATURE_SECURE_PROCESSING, true);
            myDocBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-general-entities", false);
            myDocBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities", false);
            // This feature name comes from Apache Xerces, on which the JDK's built-in parser is
            // based; a parser that does not know it throws the exception caught below.
            myDocBuilderFactory.setFeature(
                    "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            myLogger.warn("Unable to disable external entities: ", e);
        }

        // If creation fails, myDocBuilder stays null and every later createMessage call fails at
        // parse with a NullPointerException, which the generic catch there turns into an
        // InstantiationException.
        try {
            // Creates document builder
            myDocBuilder = myDocBuilderFactory.newDocumentBuilder();
            // Both handlers are attached to the shared builder instance, so they apply to every
            // parse made by createMessage.
            myDocBuilder.setErrorHandler(myErrorHandler);
            myDocBuilder.setEntityResolver(myEntityResolver);
        } catch (ParserConfigurationException e) {
            myLogger.error("Unable to create DocumentBuilder: ", e);
        }

    }

    /**
     * Create a message from the message as an XML tree.
     *
     * @param theContent
     *            the content (hopefully XML)
     * @return the message
     * @throws InstantiationException
     *             when creating a corresponding message fails
     */
    public synchronized BTSMessage createMessage(HttpContent theContent)
            throws InstantiationException {
        // The method is synchronized because all callers share the one DocumentBuilder, and a
        // DocumentBuilder must not be used by two threads at once.
        Document edoc;

        Object anObj = null;
        String aCtrlStr = null;
        String mesType;
        Node xmlNode;

        // Header fields default to zero. If the sequence number is still zero or negative when a
        // message object is built, the call throws, so a positive _seqNumber has to arrive before
        // the body element.
        int anSeqNumber = 0;
        int aBTSid = 0;
        int aSessionId = 0;
        try {
            edoc = myDocBuilder.parse(new ByteArrayInputStream(theContent
                    .getContent().getBytes()));

            Element rootNode = edoc.getDocumentElement();
            // Only a root named BTSMessage is inspected; any other root leaves anObj null, and the
            // method returns null rather than throwing.
            if (rootNode.getNodeName().compareTo(MESSAGE) == 0) {
                NodeList n1List = rootNode.getChildNodes();
                // Children are walked in document order, and the first recognised body element
                // ends the loop by returning or throwing. That is why the BTSMessageHdr element
                // has to come before it. For example, a root holding a BTSMessageHdr and then a
                // SWUpToDate element sets the header fields first and then builds SWUpToDate.
                for (int n1Ix = 0; n1Ix < n1List.getLength(); n1Ix++) {
                    if (n1List.item(n1Ix).getNodeName().compareTo(HEADER) == 0) {
                        // get Seq Number, BTSId and SessionId tags
                        NodeList n2List = n1List.item(n1Ix).getChildNodes();
                        for (int n2Ix = 0; n2Ix < n2List.getLength(); n2Ix++) {
                            // A header child whose name matches none of the three fields is
                            // ignored, and a field repeated in the header keeps its last value.
                            if (n2List.item(n2Ix).getNodeName()
                                    .compareTo(SEQ_NUMBER) == 0) {
                                // A header element with no text child makes getFirstChild() return
                                // null, and a non-numeric value makes parseInt throw. Both reach
                                // the generic catch and become an InstantiationException;
                                // surrounding whitespace is tolerated because of trim().
                                anSeqNumber = Integer.parseInt(n2List.item(n2Ix)
                                        .getFirstChild().getNodeValue().trim());
                            } else if (n2List.item(n2Ix).getNodeName()
                                    .compareTo(BTS_ID) == 0) {
                                aBTSid = Integer.parseInt(n2List.item(n2Ix)
                                        .getFirstChild().getNodeValue().trim());
                            } else if (n2List.item(n2Ix).getNodeName()
                                    .compareTo(SESSION_ID) == 0) {
                                aSessionId = Integer.parseInt(n2List.item(n2Ix)
                                        .getFirstChild().getNodeValue().trim());
                            }
                        }
                    } else {
                        // The element name is the message type
                        aCtrlStr = n1List.item(n1Ix).getNodeName();
                        // The body element itself, not just its name, is handed to the message
                        // constructor, which reads its own child nodes from it.
                        xmlNode = n1List.item(n1Ix);
                        mesType = aCtrlStr;

                        // Names are matched exactly and case-sensitively; compareTo(...) == 0 here
                        // and equals in the later branches test the same thing. A new inbound
                        // message type needs its own branch in this chain.
                        if (mesType.compareTo("ClockOperationTerminated") == 0) {
                            anObj = new ClockOperationTerminated(anSeqNumber,
                                    xmlNode);
                        } else if (mesType.compareTo("DatabaseFileCreated") == 0) {
                            anObj = new DatabaseFileCreated(anSeqNumber,
                                    xmlNode);
                        } else if (mesType.compareTo("SWUpToDate") == 0) {
                            anObj = new SWUpToDate(anSeqNumber, xmlNode);
                        } else if (mesType.compareTo("SWVersionReply") == 0) {
                            anObj = new SWVersionReply(anSeqNumber, xmlNode);
                        } else if (mesType.compareTo("StartTestResponse") == 0) {
                            anObj = new StartTestResponse(anSeqNumber, xmlNode);
                        } else if (mesType.compareTo("TestCompletedNotif") == 0) {
                            anObj = new TestCompletedNotif(anSeqNumber, xmlNode);
                        } else if (mesType.compareTo("StopTestResponse") == 0) {
                            anObj = new StopTestResponse(anSeqNumber, xmlNode);
                        } else if (mesType.compareTo("TestReportResponse") == 0) {
                            anObj = new TestReportResponse(anSeqNumber, xmlNode);
                        } else if (mesType.compareTo("TestStatusResponse") == 0) {
                            anObj = new TestStatusResponse(anSeqNumber, xmlNode);
                        } else if (mesType.compareTo("TestProgressResponse") == 0) {
                            anObj = new TestProgressResponse(anSeqNumber,
                                    xmlNode);
                        } else if (mesType.compareTo("DataChangeNotif") == 0) {
                            anObj = new DataChangeNotif(anSeqNumber, xmlNode);
                        } else if (mesType.compareTo("DownloadProgressNotif") == 0) {
                            anObj = new DownloadProgressNotif(anSeqNumber,
                                    xmlNode);
                        } else if (mesType.compareTo("BlockOperationsCompleted") == 0) {
                            anObj = new BlockOperationsCompleted(anSeqNumber,
                                    xmlNode);
                        } else if ("EACInputEnableChangeReply".equals(mesType)) {
                            anObj = new EACInputEnableChangeReply(anSeqNumber,
                                    xmlNode);
                        } else if ("EACOutputStateChangeReply".equals(mesType)) {
                            anObj = new EACOutputStateChangeReply(anSeqNumber,
                                    xmlNode);
                        } else if ("ReadDACWordReply".equals(mesType)) {
                            anObj = new ReadDACWordReply(anSeqNumber, xmlNode);
                        } else if ("BatteryBackupTimeNotification".equals(mesType)) {
                            anObj = new BatteryBackupTimeNotification(
                                    anSeqNumber, xmlNode);
                        } else if ("TestDedicatedStateResponse".equals(mesType)) {
                            anObj = new TestDedicatedStateResponse(anSeqNumber,
                                    xmlNode);
                        } else if ("TestReportResponseBER".equals(mesType)) {
                            anObj = new TestReportResponseBER(anSeqNumber,
                                    xmlNode);
                        } else if ("TestReportResponseLTEUL".equals(mesType)) {
                            anObj = new TestReportResponseLTEUL(anSeqNumber,
                                    xmlNode);
                        } else if ("ActiveTestListResponse".equals(mesType)) {
                            anObj = new ActiveTestListResponse(anSeqNumber,
                                    xmlNode);
                        } else if ("UploadBTSTechLogResponse".equals(mesType)) {
                            anObj = new UploadBTSTechLogResponse(anSeqNumber,
                                    xmlNode);
                        } else if ("FrequencyHistoryResponse".equals(mesType)) {
                            anObj = new FrequencyHistoryResponse(anSeqNumber,
                                    xmlNode);
                        } else if ("LicenceFileDeleteReply".equals(mesType)) {
                            anObj = new LicenceFileDeleteReply(anSeqNumber,
                                    xmlNode);
                        } else if ("LicenceQueryReply".equals(mesType)) {
                            anObj = new LicenceQueryReply(anSeqNumber, xmlNode);
                        } else if ("LicenceUpToDate".equals(mesType)) {
                            anObj = new LicenceUpToDate(anSeqNumber, xmlNode);
                        } else if ("ChangeModeResponse".equals(mesType)) {
                            anObj = new ChangeModeResponse(anSeqNumber, xmlNode);
                        } else if ("TestReportNotifCab".equals(mesType)) {
                            anObj = new TestReportNotifCab(anSeqNumber, xmlNode);
                        } else if ("LicencedAck".equals(mesType)) {
                            anObj = new LicencedAck(anSeqNumber, xmlNode);
                        } else if ("RadParamsGetResponse".equals(mesType)) {
                            anObj = new RadParamsGetResponse(anSeqNumber,
                                    xmlNode);
                        } else if ("RadParamsSetResponse".equals(mesType)) {
                            anObj = new RadParamsSetResponse(anSeqNumber,
                                    xmlNode);
                        } else if ("VSWRThresholdTuningStartResponse".equals(mesType)) {
                            anObj = new VSWRThresholdTuningStartResponse(anSeqNumber,
                                    xmlNode);
                        } else if ("SWUpdateReportResponse".equals(mesType)) {
                            anObj = new SWUpdateReportResponse(anSeqNumber,
                                    xmlNode);
                        } else if ("FileActivationAck".equals(mesType)) {
                            anObj = new FileActivationAck(anSeqNumber,
                                    xmlNode);
                        } else if ("BinDataResponse".equals(mesType)) {
                            anObj = new BinDataResponse(anSeqNumber,
                                            xmlNode);
                        } else if ("BinDataNotification".equals(mesType)) {
                            anObj = new BinDataNotification(anSeqNumber,
                                            xmlNode);
                        } else if ("PowerOperationsCompleted".equals(mesType)) {
                            anObj = new PowerOperationsCompleted(anSeqNumber, xmlNode);
                        } else if ("ConfigurationChangeNotification".equals(mesType)) {
                            anObj = new ConfigurationChangeNotification(anSeqNumber, xmlNode);
                        } else if ("ESTModuleTestResultNotif".equals(mesType)) {
                            anObj = new ESTModuleTestResultNotif(anSeqNumber, xmlNode);
                        } else if ("SetEstLevelResponse".equals(mesType)) {
                            anObj = new SetEstLevelResponse(anSeqNumber, xmlNode);
                        } else if ("ExtendedLoggingModeResponse".equals(mesType)) {
                            anObj = new ExtendedLoggingModeResponse(anSeqNumber, xmlNode);
                        } else if ("ExtendedLoggingModeStatusResponse".equals(mesType)) {
                            anObj = new ExtendedLoggingModeStatusResponse(anSeqNumber, xmlNode);
                        } else if ("ExtendedLoggingModeStatusUpdate".equals(mesType)) {
                            anObj = new ExtendedLoggingModeStatusUpdate(anSeqNumber, xmlNode);
                        } else if ("GetAutoconnTrsParamsResponse".equals(mesType)) {
                            anObj = new GetAutoconnTrsParamsResponse(anSeqNumber, xmlNode);
                        } else if ("SWRollbackReply".equals(mesType)) {
                            anObj = new SWRollbackReply(anSeqNumber,
                                    xmlNode);
                        } else if ("SFPDiagnosticDataMonitoringNotification".equals(mesType)) {
                            anObj = new SFPDiagnosticDataMonitoringNotification(anSeqNumber, xmlNode);
                        } else if ("VSWRMonitoringNotification".equals(mesType)) {
                            anObj = new VSWRMonitoringNotification(anSeqNumber, xmlNode);
                        } else if ("GetACNonOpBackhaulParamsResponse".equals(mesType)) {
                            anObj = new GetACNonOpBackhaulParamsResponse(anSeqNumber, xmlNode);
                        } else if ("GetRAEPropertiesResponse".equals(mesType)) {
                            anObj = new GetRAEPropertiesResponse(anSeqNumber, xmlNode);
                        } else if ("ResetWeightResponse".equals(mesType)) {
                            anObj = new ResetWeightResponse(anSeqNumber, xmlNode);
                        } else if ("GetBeamDataResponse".equals(mesType)) {
                            anObj = new GetBeamDataResponse(anSeqNumber, xmlNode);
                        } else if ("GetDirectionDataResponse".equals(mesType)) {
                            anObj = new GetDirectionDataResponse(anSeqNumber, xmlNode);
                        } else if ("GetWeightDataResponse".equals(mesType)) {
                            anObj = new GetWeightDataResponse(anSeqNumber, xmlNode);
                        } else if ("PIMMonitoringNotification".equals(mesType)) {
                            anObj = new PIMMonitoringNotification(anSeqNumber, xmlNode);
                        } else if ("SelfTestReportResponse".equals(mesType)) {
                            anObj = new SelfTestReportResponse(anSeqNumber, xmlNode);
                        } else if ("Get8021XParamsResponse".equals(mesType)) {
                            anObj = new Get8021XParamsResponse(anSeqNumber, xmlNode);
                        } else if ("GetACNacsParamsResponse".equals(mesType)) {
                            // The element name matched here is GetACNacsParamsResponse exactly,
                            // which differs in case from the name of the class built.
                            anObj = new GetACNAcSParamsResponse(anSeqNumber, xmlNode);
                        } else if ("TemperatureReportResponse".equals(mesType)) {
                            anObj = new TemperatureReportResponse(anSeqNumber, xmlNode);
                        } else if ("CreateBTSDataFileResponse".equals(mesType)) {
                            anObj = new CreateBTSDataFileResponse(anSeqNumber, xmlNode);
                        } else if ("MultipleCoreAvailabilityNotif".equals(mesType)) {
                            // This branch, and the two others that pass only the sequence number,
                            // build the message without reading the body element.
                            anObj = new MultipleCoreAvailabilityNotif(anSeqNumber);
                        } else if ("MultipleCoreAvailabilityResponse".equals(mesType)) {
                            anObj = new MultipleCoreAvailabilityResponse(anSeqNumber, xmlNode);
                        } else if ("PrepareMultipleCoreModelCompleted".equals(mesType)) {
                            anObj = new PrepareMultipleCoreModelCompleted(anSeqNumber);
                        } else if ("PlanChangeNotif".equals(mesType)) {
                            anObj = new PlanChangeNotif(anSeqNumber, xmlNode);
                        } else if ("OperationFeedback".equals(mesType)) {
                            anObj = new OperationFeedback(anSeqNumber);
                        } else {
                            // An unrecognised name leaves anObj null and is only logged at trace
                            // level, so the loop moves on to the next child. This includes the
                            // #text name of whitespace between elements, which is why the log text
                            // mentions an empty line.
                            myLogger.trace("Unknown message type: " + mesType
                                    + ". Invalid tag or empty line in "
                                    + MESSAGE + ".");
                        }
                    }// if
                    // The check runs after every child, so it acts on the first child that
                    // produced an object, using the header values read from earlier children.
                    if (anObj != null) {
                        // Example: a header with _seqNumber 12, _btsId 3 and _sessionId 7 gives a
                        // message with BTS id 3 and session id 7, after 12 was passed to its
                        // constructor. The unauthorized flag is true only when the HTTP status
                        // equals HttpContent.STATUS_401_UNAUTHORIZED; the message is still
                        // returned in that case.
                        if (anSeqNumber > 0) {
                            ((BTSMessage) anObj).setBtsId(aBTSid);
                            ((BTSMessage) anObj).setSessionId(aSessionId);
                            ((BTSMessage) anObj).setUnauthorized(theContent
                                    .getStatusCode() == HttpContent.STATUS_401_UNAUTHORIZED);
                            return (BTSMessage) anObj;
                        } else {
                            myLogger
                                    .error("Unable to create message: (BTSMesssageHdr fault)");
                            // InstantiationException is an Exception, so this throw is caught by
                            // the catch (Exception) below. There it is logged again and rethrown
                            // with this exception's text embedded in the new message.
                            throw new InstantiationException(
                                    " instantiation failed: (BTSMesssageHdr fault)");
                        }
                    }
                }
            }
        } catch (SAXParseException spe) {
            // SAXParseException is a subclass of SAXException, so it has to be caught first; only
            // this branch puts the parser's line number and systemId into the log.
            String strError = "** Parsing error" + ", line "
                    + spe.getLineNumber() + ", uri " + spe.getSystemId();

            myLogger.error("Unable to create message: " + strError);
            throw new InstantiationException(" instantiation failed: (" + spe
                    + ")");
        } catch (SAXException sxe) {
            // Error generated during parsing
            myLogger.error("Unable to create message: ", sxe);
            throw new InstantiationException(" instantiation failed: (" + sxe
                    + ")");
        } catch (Exception e) {
            // Catches runtime failures such as NumberFormatException or NullPointerException from
            // header reading, a null parser, and exceptions thrown by message constructors, as
            // well as the bad-sequence-number exception thrown above.
            myLogger.error("Unable to create message: ", e);
            throw new InstantiationException(" instantiation failed: (" + e
                    + ")");
        } catch (Throwable t) {
            // Errors are converted too, so any failure inside the try reaches callers only as an
            // InstantiationException.
            myLogger.error("Unable to create message:: ", t);
            throw new InstantiationException(" instantiation failed: (" + t
                    + ")");
        }
        // Reached only when no child produced a message, such as a root not named BTSMessage or a
        // body with no recognised element; anObj is then always null here.
        return (BTSMessage) anObj;
    }

    /**
     * BTSMessageHdr.
     */
    private static final String SEQ_NUMBER = "_seqNumber";

    /**
     * BTSMessageHdr.
     */
    private static final String BTS_ID = "_btsId";
    
    /**
     * BTSMessageHdr.
     */
    private static final String SESSION_ID = "_sessionId";
    
    /**
     * Header.
     */
    private static final String HEADER = "BTSMessageHdr";
    /**
     * BTSMessage.
     */
    private static final String MESSAGE = "BTSMessage";
}
