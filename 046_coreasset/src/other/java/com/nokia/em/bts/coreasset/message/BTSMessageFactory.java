/*
 * Turns a raw HTTP payload into a typed BTS message. The constructor sets up one validating DOM
 * parser, asked to drop external entities and resolving every entity to empty input. createMessage
 * shares that parser and is synchronized because a DocumentBuilder must not be used by two threads
 * at once. createMessage expects a BTSMessage root whose BTSMessageHdr child carries the sequence
 * number, BTS id and session id, followed by a body element whose tag name selects the message
 * class. The header values are copied onto the built message, along with whether the HTTP status
 * was 401, and any failure inside createMessage surfaces as InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Get8021XParamsResponse;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.GetACNonOpBackhaulParamsResponse;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.CreateBTSDataFileResponse;
import com.nokia.em.bts.rp.master.connection.HttpContent;
import com.nokia.em.bts.rp.master.connection.MessageFactory;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class BTSMessageFactory implements MessageFactory {

	private final Logger myLogger = Logger.getLogger(this.getClass());
	/**
	 * Stays null if builder creation fails in the constructor; createMessage then hits a
	 * NullPointerException that its generic handler turns into InstantiationException.
	 */
	private DocumentBuilder myDocBuilder;
	// Parser warnings and errors are silently ignored
	private final ErrorHandler myErrorHandler = new ErrorHandler() {
		public void warning(SAXParseException exception) {
		}

		public void fatalError(SAXParseException exception) {
		}

		public void error(SAXParseException exception) {
		}
	};

	public BTSMessageFactory() {

		final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Validation errors go to the empty handler above, so a document that fails its DTD, or
		// has none, is still accepted.
		docBuilderFactory.setValidating(true);
		// Keep external entities out of parsed messages
		try {
			// If the parser rejects either feature, only a warning is logged and the factory still
			// builds a parser without that setting.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			myLogger.warn("Unable to disable external entities: ", e);
		}
		try {
			myDocBuilder = docBuilderFactory.newDocumentBuilder();
			myDocBuilder.setErrorHandler(myErrorHandler);
			// Every external entity or DTD reference resolves to an empty stream, so nothing is
			// fetched from the system or public id during parsing.
			myDocBuilder.setEntityResolver(new org.xml.sax.EntityResolver() {
				public org.xml.sax.InputSource resolveEntity(String publicId, String systemId) {
					return new org.xml.sax.InputSource(new ByteArrayInputStream(new byte[0]));
				}
			});
		} catch (ParserConfigurationException e) {
			myLogger.error("Unable to create DocumentBuilder: ", e);
		}
	
	}

	/**
	 * Returns null when the root is not BTSMessage or no body tag matches a known type; otherwise
	 * returns the first recognised body message, or throws InstantiationException.
	 */
	public synchronized BTSMessage createMessage(final HttpContent content) throws InstantiationException {
		BTSMessage message = null;
		// Header fields default to zero until parsed; a zero sequence number later counts as a
		// missing header.
		int btsId = 0;
		int sessionId = 0;
		int seqNbr = 0;
		String messageType = null;
		try {
			// String.getBytes() encodes with the platform default charset, while the parser
			// decodes by the XML declaration or UTF-8, so non-ASCII text survives only when the
			// two agree.
			final Document doc = myDocBuilder.parse(new ByteArrayInputStream(content.getContent().getBytes()));
			final Element root = doc.getDocumentElement();
			// compareTo returning 0 means exact, case-sensitive equality; any other root name
			// skips the loop and yields null.
			if (root.getNodeName().compareTo(MESSAGE) == 0) {
				final NodeList children = root.getChildNodes();
				// Children are visited in document order, so the header must come before the body
				// element: the sequence number is checked as soon as a body message is built.
				for (int i = 0; i < children.getLength(); i++) {
					if (children.item(i).getNodeName().compareTo(HEADER) == 0) {
						// Only direct header children are checked; unknown header tags are ignored
						// and a repeated tag overwrites the earlier value.
						final NodeList headerChildren = children.item(i).getChildNodes();
						for (int j = 0; j < headerChildren.getLength(); j++) {
							if (headerChildren.item(j).getNodeName().compareTo(SEQ_NUMBER) == 0) {
								// A header field with non-numeric or empty text throws here, as
								// NumberFormatException or NullPointerException, and ends in the
								// generic handler as InstantiationException.
								seqNbr = Integer.parseInt(headerChildren.item(j).getFirstChild().getNodeValue().trim());
							} else if (headerChildren.item(j).getNodeName().compareTo(BTS_ID) == 0) {
								btsId = Integer.parseInt(headerChildren.item(j).getFirstChild().getNodeValue().trim());
							} else if (headerChildren.item(j).getNodeName().compareTo(SESSION_ID) == 0) {
								sessionId = Integer.parseInt(headerChildren.item(j).getFirstChild().getNodeValue().trim());
							}
						}
					} else {
						// Every non-header child, including whitespace text nodes named #text,
						// reaches this branch; unmatched names fall through to the trace log and
						// the loop continues.
						messageType = children.item(i).getNodeName();
						final Node xmlNode = children.item(i);
						// Each branch passes the current sequence number and, for most types, the
						// body element so the message class can parse its own fields.
						if (messageType.compareTo("ClockOperationTerminated") == 0) { 
							message = new ClockOperationTerminated(seqNbr, xmlNode);
						} else if (messageType.compareTo("DatabaseFileCreated") == 0) { 
							message = new DatabaseFileCreated(seqNbr, xmlNode);
						} else if (messageType.compareTo("SWUpToDate") == 0) { 
							message = new SWUpToDate(seqNbr, xmlNode);
						} else if (messageType.compareTo("SWVersionReply") == 0) { 
							message = new SWVersionReply(seqNbr, xmlNode);
						} else if (messageType.compareTo("StartTestResponse") == 0) { 
							message = new StartTestResponse(seqNbr, xmlNode);
						} else if (messageType.compareTo("TestCompletedNotif") == 0) { 
							message = new TestCompletedNotif(seqNbr, xmlNode);
						} else if (messageType.compareTo("StopTestResponse") == 0) { 
							message = new StopTestResponse(seqNbr, xmlNode);
						} else if (messageType.compareTo("TestReportResponse") == 0) { 
							message = new TestReportResponse(seqNbr, xmlNode);
						} else if (messageType.compareTo("TestStatusResponse") == 0) { 
							message = new TestStatusResponse(seqNbr, xmlNode);
						} else if (messageType.compareTo("TestProgressResponse") == 0) { 
							message = new TestProgressResponse(seqNbr, xmlNode);
						} else if (messageType.compareTo("DataChangeNotif") == 0) {
							message = new DataChangeNotif(seqNbr, xmlNode);
						} else if (messageType.compareTo("DownloadProgressNotif") == 0) { 
							message = new DownloadProgressNotif(seqNbr, xmlNode);
						} else if (messageType.compareTo("BlockOperationsCompleted") == 0) { 
							message = new BlockOperationsCompleted(seqNbr, xmlNode);
						} else if ("EACInputEnableChangeReply".equals(messageType)) {
							message = new EACInputEnableChangeReply(seqNbr, xmlNode);
						} else if ("EACOutputStateChangeReply".equals(messageType)) {
							message = new EACOutputStateChangeReply(seqNbr, xmlNode);
						} else if ("ReadDACWordReply".equals(messageType)) {
							message = new ReadDACWordReply(seqNbr, xmlNode);
						} else if ("BatteryBackupTimeNotification".equals(messageType)) {
							message = new BatteryBackupTimeNotification(seqNbr, xmlNode);
						} else if ("TestDedicatedStateResponse".equals(messageType)) {
							message = new TestDedicatedStateResponse(seqNbr, xmlNode);
						} else if ("TestReportResponseBER".equals(messageType)) {
							message = new TestReportResponseBER(seqNbr, xmlNode);
						} else if ("TestReportResponseLTEUL".equals(messageType)) {
							message = new TestReportResponseLTEUL(seqNbr, xmlNode);
						} else if ("ActiveTestListResponse".equals(messageType)) {
							message = new ActiveTestListResponse(seqNbr, xmlNode);
						} else if ("UploadBTSTechLogResponse".equals(messageType)) {
							message = new UploadBTSTechLogResponse(seqNbr, xmlNode);
						} else if ("FrequencyHistoryResponse".equals(messageType)) {
							message = new FrequencyHistoryResponse(seqNbr, xmlNode);
						} else if ("LicenceFileDeleteReply".equals(messageType)) {
							message = new LicenceFileDeleteReply(seqNbr, xmlNode);
						} else if ("LicenceQueryReply".equals(messageType)) {
							message = new LicenceQueryReply(seqNbr, xmlNode);
						} else if ("LicenceUpToDate".equals(messageType)) {
							message = new LicenceUpToDate(seqNbr, xmlNode);
						} else if ("ChangeModeResponse".equals(messageType)) {
							message = new ChangeModeResponse(seqNbr, xmlNode);
						} else if ("TestReportNotifCab".equals(messageType)) {
							message = new TestReportNotifCab(seqNbr, xmlNode);
						} else if ("LicencedAck".equals(messageType)) {
							message = new LicencedAck(seqNbr, xmlNode);
						} else if ("RadParamsGetResponse".equals(messageType)) {
							message = new RadParamsGetResponse(seqNbr, xmlNode);
						} else if ("RadParamsSetResponse".equals(messageType)) {
							message = new RadParamsSetResponse(seqNbr, xmlNode);
						} else if ("VSWRThresholdTuningStartResponse".equals(messageType)) {
							message = new VSWRThresholdTuningStartResponse(seqNbr, xmlNode);
						} else if ("SWUpdateReportResponse".equals(messageType)) {
							message = new SWUpdateReportResponse(seqNbr, xmlNode);
						} else if ("FileActivationAck".equals(messageType)) {
							message = new FileActivationAck(seqNbr, xmlNode);
						} else if ("BinDataResponse".equals(messageType)) {
							message = new BinDataResponse(seqNbr, xmlNode);
						} else if ("BinDataNotification".equals(messageType)) {
							message = new BinDataNotification(seqNbr, xmlNode);
						} else if ("PowerOperationsCompleted".equals(messageType)) {
							message = new PowerOperationsCompleted(seqNbr, xmlNode);
						} else if ("MultipleCoreAvailabilityNotif".equals(messageType)) {
							// This type and a few others below are built from the sequence number
							// alone; their body content is not passed on.
							message = new MultipleCoreAvailabilityNotif(seqNbr);
						} else if ("MultipleCoreAvailabilityRequest".equals(messageType)) {
							message = new MultipleCoreAvailabilityRequest(seqNbr);
						} else if ("MultipleCoreAvailabilityResponse".equals(messageType)) {
							message = new MultipleCoreAvailabilityResponse(seqNbr, xmlNode);
						} else if ("PrepareMultipleCoreModelCompleted".equals(messageType)) {
							message = new PrepareMultipleCoreModelCompleted(seqNbr);
						} else if ("PrepareMultipleCoreModelRequest".equals(messageType)) {
							message = new PrepareMultipleCoreModelRequest(seqNbr);
						} else if ("ConfigurationChangeNotification".equals(messageType)) {
							message = new ConfigurationChangeNotification(seqNbr, xmlNode);
						} else if ("ESTModuleTestResultNotif".equals(messageType)) {
							message = new ESTModuleTestResultNotif(seqNbr, xmlNode);
						} else if ("SetEstLevelResponse".equals(messageType)) {
							message = new SetEstLevelResponse(seqNbr, xmlNode);
						} else if ("ExtendedLoggingModeResponse".equals(messageType)) {
							message = new ExtendedLoggingModeResponse(seqNbr, xmlNode);
						} else if ("ExtendedLoggingModeStatusResponse".equals(messageType)) {
							message = new ExtendedLoggingModeStatusResponse(seqNbr, xmlNode);
						} else if ("ExtendedLoggingModeStatusUpdate".equals(messageType)) {
							message = new ExtendedLoggingModeStatusUpdate(seqNbr, xmlNode);
						} else if ("GetAutoconnTrsParamsResponse".equals(messageType)) {
							message = new GetAutoconnTrsParamsResponse(seqNbr, xmlNode);
						} else if ("SWRollbackReply".equals(messageType)) {
							message = new SWRollbackReply(seqNbr, xmlNode);
						} else if ("SFPDiagnosticDataMonitoringNotification".equals(messageType)) {
							message = new SFPDiagnosticDataMonitoringNotification(seqNbr, xmlNode);
						} else if ("VSWRMonitoringNotification".equals(messageType)) {
							message = new VSWRMonitoringNotification(seqNbr, xmlNode);
						} else if ("GetACNonOpBackhaulParamsResponse".equals(messageType)) {
							message = new GetACNonOpBackhaulParamsResponse(seqNbr, xmlNode);
						} else if ("GetRAEPropertiesResponse".equals(messageType)) {
							message = new GetRAEPropertiesResponse(seqNbr, xmlNode);
						} else if ("ResetWeightResponse".equals(messageType)) {
							message = new ResetWeightResponse(seqNbr, xmlNode);
						} else if ("GetBeamDataResponse".equals(messageType)) {
							message = new GetBeamDataResponse(seqNbr, xmlNode);
						} else if ("GetDirectionDataResponse".equals(messageType)) {
							message = new GetDirectionDataResponse(seqNbr, xmlNode);
						} else if ("GetWeightDataResponse".equals(messageType)) {
							message = new GetWeightDataResponse(seqNbr, xmlNode);
						} else if ("OperationFeedback".equals(messageType)) {
							message = new OperationFeedback(seqNbr);
						} else if ("SelfTestReportResponse".equals(messageType)) {
							message = new SelfTestReportResponse(seqNbr, xmlNode);
						} else if ("Get8021XParamsResponse".equals(messageType)) {
							message = new Get8021XParamsResponse(seqNbr, xmlNode);
						} else if ("TemperatureReportResponse".equals(messageType)) {
							// Example: a TemperatureReportResponse body with only a
							// _moduleTemperature child of 41 yields a message whose map holds
							// Temperature 41 and Status Coreasset_Unknown.
							message = new TemperatureReportResponse(seqNbr, xmlNode);
						} else if ("CreateBTSDataFileResponse".equals(messageType)) {
							message = new CreateBTSDataFileResponse(seqNbr, xmlNode);
						} else {
							myLogger.trace("Unknown message type: " + messageType + ". Invalid tag or empty line in "
									+ MESSAGE + ".");
						}
					}
					// Runs after every child, so the first recognised body returns at once and any
					// later body elements are never examined.
					if (message != null) {
						// Example: a header with _seqNumber 0, or a body placed before the header,
						// leaves seqNbr at 0 and rejects the message.
						if (seqNbr <= 0) {
							myLogger.error("Unable to create message: (BTSMesssageHdr fault)");
							// This throw is inside the try, so the catch for Exception below logs
							// it a second time and wraps it in a new InstantiationException.
							throw new InstantiationException(" instantiation failed: (BTSMesssageHdr fault)");
						} else {
							// btsId and sessionId may still be 0 if their tags were missing; only
							// the sequence number is checked.
							message.setBtsId(btsId);
							message.setSessionId(sessionId);
							// HTTP 401 on the carrying response marks the message unauthorized
							// while still delivering it.
							message.setUnauthorized(content.getStatusCode() == 401);
							return message;
						}
					}
				}
			}
		} catch (SAXParseException e) {
			// SAX parse errors get line number and system id in the log; the thrown exception
			// carries only the exception's text.
			String strError = "** Parsing error" + ", line " + e.getLineNumber() + ", uri " + e.getSystemId();
			myLogger.error("Unable to create message: " + strError);
			throw new InstantiationException(" instantiation failed: (" + e + ")");
		} catch (SAXException e) {
			myLogger.error("Unable to create message: ", e);
			throw new InstantiationException(" instantiation failed: (" + e + ")");
		} catch (Exception e) {
			myLogger.error("Unable to create message: ", e);
			throw new InstantiationException(" instantiation failed: (" + e + ")");
		} catch (Throwable t) {
			myLogger.error("Unable to create message:: ", t);
			throw new InstantiationException(" instantiation failed: (" + t + ")");
		}
		// Always null here, because every non-null message has already returned or thrown inside
		// the loop.
		return message;
	}

	/**
	 * Element names matched exactly and case-sensitively: the root, its header and the three
	 * numeric header fields.
	 */
	private final static String SEQ_NUMBER = "_seqNumber";
	private final static String BTS_ID = "_btsId";
	private final static String SESSION_ID = "_sessionId";
	private final static String HEADER = "BTSMessageHdr";
	private final static String MESSAGE = "BTSMessage";

}
