/*
 * Turns the XML body of an HTTP reply into the matching BTSMessage object. The constructor
 * prepares one DocumentBuilder that every createMessage call reuses, so createMessage is
 * synchronized. createMessage parses the body and reads the sequence number, BTS id and session id
 * from the BTSMessageHdr child of the BTSMessage root. It then builds a message class chosen by
 * the name of another child element, passing the sequence number and usually that element node.
 * Any exception raised along the way leaves the method as an InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.GetACNonOpBackhaulParamsResponse;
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

	/**
	 * Stays null if configuration fails in the constructor; createMessage then hits a
	 * NullPointerException, which its catch blocks turn into an InstantiationException.
	 */
	private DocumentBuilder myDocBuilder;

	private final Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Envelope element names, matched exactly and case-sensitively against DOM node names.
	 */
	private static final String SEQ_NUMBER = "_seqNumber";
	private static final String BTS_ID = "_btsId";
	private static final String SESSION_ID = "_sessionId";
	private static final String HEADER = "BTSMessageHdr";
	private static final String MESSAGE = "BTSMessage";

	/**
	 * Discards every parser report, so validity errors and warnings raised during validation do
	 * not stop the parse.
	 */
	private final ErrorHandler myErrorHandler = new ErrorHandler() {
		public void error(SAXParseException e) {
			// no-op
		}

		public void fatalError(SAXParseException e) {
			// no-op
		}

		public void warning(SAXParseException e) {
			// no-op
		}
	};

	public BTSMessageFactory() {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		docBuilderFactory.setValidating(true);

		// setFeature throws ParserConfigurationException when the parser does not support a
		// feature, and the builder is then never created.
		try {
			// do not resolve external entities from incoming messages
			docBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
			myDocBuilder = docBuilderFactory.newDocumentBuilder();
			myDocBuilder.setErrorHandler(myErrorHandler);
			// Every external entity, including a referenced DTD, gets an empty stream, so nothing
			// outside the message body is read.
			myDocBuilder.setEntityResolver(new org.xml.sax.EntityResolver() {
				public org.xml.sax.InputSource resolveEntity(String publicId, String systemId) {
					return new org.xml.sax.InputSource(new ByteArrayInputStream(new byte[0]));
				}
			});
		} catch (ParserConfigurationException e) {
			// The exception is only logged, so the factory still exists but has no builder.
			myLogger.error("Unable to create DocumentBuilder: ", e);
		}
	}

	/**
	 * Returns null when the root is not BTSMessage or when no child names a known type; otherwise
	 * it returns the message with its header fields applied.
	 */
	public synchronized BTSMessage createMessage(HttpContent content)
			throws InstantiationException {

		// The header values stay 0 until the header supplies them, and a seqNbr still at 0 later
		// counts as a header fault.
		Object o = null;
		int seqNbr = 0;
		int btsId = 0;
		int sessionId = 0;

		String mesType = null;

		// getBytes encodes the body with the platform default charset before parsing.
		try {
			// creation of the document and the message header

			Document doc = myDocBuilder.parse(new ByteArrayInputStream(content
					.getContent().getBytes()));

			Element root = (doc.getDocumentElement());
			// Any other root name skips the loop, and the method returns null without an
			// exception.
			if (root.getNodeName().compareTo(MESSAGE) == 0) {

				// Children are visited in document order, and whitespace text nodes between
				// elements are included.
				NodeList nList = root.getChildNodes();
				for (int i = 0; i < nList.getLength(); i++) {
					if (nList.item(i).getNodeName().compareTo(HEADER) == 0) {
						// Each header value is the trimmed text of the element's first child. An
						// empty element makes getFirstChild return null, and a non-numeric value
						// makes parseInt throw; both end as an InstantiationException. A repeated
						// field keeps its last value.
						NodeList n1List = nList.item(i).getChildNodes();
						for (int j = 0; j < n1List.getLength(); j++) {
							if (n1List.item(j).getNodeName()
									.compareTo(SEQ_NUMBER) == 0) {
								seqNbr = Integer.parseInt(n1List.item(j)
										.getFirstChild().getNodeValue().trim());
							} else if (n1List.item(j).getNodeName()
									.compareTo(BTS_ID) == 0) {
								btsId = Integer.parseInt(n1List.item(j)
										.getFirstChild().getNodeValue().trim());
							} else if (n1List.item(j).getNodeName()
									.compareTo(SESSION_ID) == 0) {
								sessionId = Integer.parseInt(n1List.item(j)
										.getFirstChild().getNodeValue().trim());
							}
						}
					} else {
						// Every child that is not the header lands here, including whitespace text
						// nodes named #text, which match no branch and are only logged at trace
						// level.
						mesType = nList.item(i).getNodeName();
						Node xmlNode = nList.item(i);

						// The header must come before the body element, because seqNbr is read
						// from the local variable at this point; a body placed before the header
						// is built with 0.
						if (mesType.compareTo("ClockOperationTerminated") == 0) {
							o = new ClockOperationTerminated(seqNbr, xmlNode);
						} else if (mesType.compareTo("DatabaseFileCreated") == 0) {
							o = new DatabaseFileCreated(seqNbr, xmlNode);
						} else if (mesType.compareTo("SWUpToDate") == 0) {
							o = new SWUpToDate(seqNbr, xmlNode);
						} else if (mesType.compareTo("SWVersionReply") == 0) {
							o = new SWVersionReply(seqNbr, xmlNode);
						} else if (mesType.compareTo("StartTestResponse") == 0) {
							o = new StartTestResponse(seqNbr, xmlNode);
						} else if (mesType.compareTo("TestCompletedNotif") == 0) {
							o = new TestCompletedNotif(seqNbr, xmlNode);
						} else if (mesType.compareTo("StopTestResponse") == 0) {
							o = new StopTestResponse(seqNbr, xmlNode);
						} else if (mesType.compareTo("TestReportResponse") == 0) {
							o = new TestReportResponse(seqNbr, xmlNode);
						} else if (mesType.compareTo("TestStatusResponse") == 0) {
							o = new TestStatusResponse(seqNbr, xmlNode);
						} else if (mesType.compareTo("TestProgressResponse") == 0) {
							o = new TestProgressResponse(seqNbr, xmlNode);
						} else if (mesType.compareTo("DataChangeNotif") == 0) {
							o = new DataChangeNotif(seqNbr, xmlNode);
						} else if (mesType.compareTo("DownloadProgressNotif") == 0) {
							o = new DownloadProgressNotif(seqNbr, xmlNode);
						} else if (mesType.compareTo("BlockOperationsCompleted") == 0) {
							o = new BlockOperationsCompleted(seqNbr, xmlNode);
						} else if ("EACInputEnableChangeReply".equals(mesType)) {
							o = new EACInputEnableChangeReply(seqNbr, xmlNode);
						} else if ("EACOutputStateChangeReply".equals(mesType)) {
							o = new EACOutputStateChangeReply(seqNbr, xmlNode);
						} else if ("ReadDACWordReply".equals(mesType)) {
							o = new ReadDACWordReply(seqNbr, xmlNode);
						} else if ("BatteryBackupTimeNotification"
								.equals(mesType)) {
							o = new BatteryBackupTimeNotification(seqNbr,
									xmlNode);
						} else if ("TestDedicatedStateResponse"
								.equals(mesType)) {
							o = new TestDedicatedStateResponse(seqNbr, xmlNode);
						} else if ("TestReportResponseBER".equals(mesType)) {
							o = new TestReportResponseBER(seqNbr, xmlNode);
						} else if ("TestReportResponseLTEUL".equals(mesType)) {
							o = new TestReportResponseLTEUL(seqNbr, xmlNode);
						} else if ("ActiveTestListResponse".equals(mesType)) {
							o = new ActiveTestListResponse(seqNbr, xmlNode);
						} else if ("UploadBTSTechLogResponse".equals(mesType)) {
							o = new UploadBTSTechLogResponse(seqNbr, xmlNode);
						} else if ("FrequencyHistoryResponse".equals(mesType)) {
							o = new FrequencyHistoryResponse(seqNbr, xmlNode);
						} else if ("LicenceFileDeleteReply".equals(mesType)) {
							o = new LicenceFileDeleteReply(seqNbr, xmlNode);
						} else if ("LicenceQueryReply".equals(mesType)) {
							o = new LicenceQueryReply(seqNbr, xmlNode);
						} else if ("LicenceUpToDate".equals(mesType)) {
							o = new LicenceUpToDate(seqNbr, xmlNode);
						} else if ("ChangeModeResponse".equals(mesType)) {
							o = new ChangeModeResponse(seqNbr, xmlNode);
						} else if ("TestReportNotifCab".equals(mesType)) {
							o = new TestReportNotifCab(seqNbr, xmlNode);
						} else if ("LicencedAck".equals(mesType)) {
							o = new LicencedAck(seqNbr, xmlNode);
						} else if ("RadParamsGetResponse".equals(mesType)) {
							o = new RadParamsGetResponse(seqNbr, xmlNode);
						} else if ("RadParamsSetResponse".equals(mesType)) {
							o = new RadParamsSetResponse(seqNbr, xmlNode);
						} else if ("VSWRThresholdTuningStartResponse"
								.equals(mesType)) {
							o = new VSWRThresholdTuningStartResponse(seqNbr,
									xmlNode);
						} else if ("SWUpdateReportResponse".equals(mesType)) {
							o = new SWUpdateReportResponse(seqNbr, xmlNode);
						} else if ("FileActivationAck".equals(mesType)) {
							o = new FileActivationAck(seqNbr, xmlNode);
						} else if ("BinDataResponse".equals(mesType)) {
							o = new BinDataResponse(seqNbr, xmlNode);
						} else if ("BinDataNotification".equals(mesType)) {
							o = new BinDataNotification(seqNbr, xmlNode);
						} else if ("PowerOperationsCompleted".equals(mesType)) {
							o = new PowerOperationsCompleted(seqNbr, xmlNode);
						} else if ("MultipleCoreAvailabilityNotif"
								.equals(mesType)) {
							// These types get only the sequence number; their XML node is not
							// passed on.
							o = new MultipleCoreAvailabilityNotif(seqNbr);
						} else if ("MultipleCoreAvailabilityRequest"
								.equals(mesType)) {
							o = new MultipleCoreAvailabilityRequest(seqNbr);
						} else if ("MultipleCoreAvailabilityResponse"
								.equals(mesType)) {
							o = new MultipleCoreAvailabilityResponse(seqNbr,
									xmlNode);
						} else if ("PrepareMultipleCoreModelCompleted"
								.equals(mesType)) {
							o = new PrepareMultipleCoreModelCompleted(seqNbr);
						} else if ("PrepareMultipleCoreModelRequest"
								.equals(mesType)) {
							o = new PrepareMultipleCoreModelRequest(seqNbr);
						} else if ("ConfigurationChangeNotification"
								.equals(mesType)) {
							o = new ConfigurationChangeNotification(seqNbr,
									xmlNode);
						} else if ("ESTModuleTestResultNotif".equals(mesType)) {
							o = new ESTModuleTestResultNotif(seqNbr, xmlNode);
						} else if ("SetEstLevelResponse".equals(mesType)) {
							o = new SetEstLevelResponse(seqNbr, xmlNode);
						} else if ("ExtendedLoggingModeResponse"
								.equals(mesType)) {
							o = new ExtendedLoggingModeResponse(seqNbr, xmlNode);
						} else if ("ExtendedLoggingModeStatusResponse"
								.equals(mesType)) {
							o = new ExtendedLoggingModeStatusResponse(seqNbr,
									xmlNode);
						} else if ("ExtendedLoggingModeStatusUpdate"
								.equals(mesType)) {
							o = new ExtendedLoggingModeStatusUpdate(seqNbr,
									xmlNode);
						} else if ("GetAutoconnTrsParamsResponse"
								.equals(mesType)) {
							o = new GetAutoconnTrsParamsResponse(seqNbr,
									xmlNode);
						} else if ("SWRollbackReply".equals(mesType)) {
							o = new SWRollbackReply(seqNbr, xmlNode);
						} else if ("SFPDiagnosticDataMonitoringNotification"
								.equals(mesType)) {
							o = new SFPDiagnosticDataMonitoringNotification(
									seqNbr, xmlNode);
						} else if ("VSWRMonitoringNotification"
								.equals(mesType)) {
							o = new VSWRMonitoringNotification(seqNbr, xmlNode);
						} else if ("GetACNonOpBackhaulParamsResponse"
								.equals(mesType)) {
							o = new GetACNonOpBackhaulParamsResponse(seqNbr,
									xmlNode);
						} else if ("GetRAEPropertiesResponse"
								.equals(mesType)) {
							o = new GetRAEPropertiesResponse(seqNbr,
									xmlNode);
						} 
						// Massive MIMO beam measure messages
						 else if ("ResetWeightResponse"
							.equals(mesType)) {
						o = new ResetWeightResponse(seqNbr,
								xmlNode);
					} else if ("GetBeamDataResponse"
							.equals(mesType)) {
						o = new GetBeamDataResponse(seqNbr,
								xmlNode);
					}else if ("GetDirectionDataResponse"
							.equals(mesType)) {
						o = new GetDirectionDataResponse(seqNbr,
								xmlNode);
					}else if ("GetWeightDataResponse"
							.equals(mesType)) {
						o = new GetWeightDataResponse(seqNbr,
								xmlNode);
					}else if ("OperationFeedback"
							.equals(mesType)) {
						o = new OperationFeedback(seqNbr);
					}else if ("SelfTestReportResponse".equals(mesType)) 
						o=new SelfTestReportResponse(seqNbr,xmlNode);
					else {
						// An unknown name leaves o null, so the loop goes on to the next child
						// instead of failing.
						myLogger.trace("Unknown message type: " + mesType
								+ ". Invalid tag or empty line in BTSMessage.");
					}
					}
					// Runs after every child but acts only once a message exists. Example:
					// children #text, BTSMessageHdr with _seqNumber 5, #text and SWUpToDate build
					// SWUpToDate with 5. The message then passes the test, gets the BTS id,
					// session id and unauthorized flag, and ends the loop. With SWUpToDate before
					// the header, seqNbr is 0 and the call throws.
					if (o != null) {
						// A zero or negative sequence number is treated as a header fault. The
						// unauthorized flag is true only when the HTTP status code is 401.
						if (seqNbr > 0) {
							((BTSMessage) o).setBtsId(btsId);
							((BTSMessage) o).setSessionId(sessionId);
							((BTSMessage) o)
									.setUnauthorized(content.getStatusCode() == 401);
							// The first recognised body element wins, and any later siblings are
							// ignored.
							break;
						}

						myLogger.error("Unable to create message: (BTSMesssageHdr fault)");
						throw new InstantiationException(
								" instantiation failed: (BTSMesssageHdr fault)");

					}

				}
			}

			return (BTSMessage) o;
		} catch (SAXParseException e) {
			// SAXParseException is caught before its parent SAXException so that the log names the
			// parse line and system id.
			String strError = "** Parsing error" + ", line "
					+ e.getLineNumber() + ", uri " + e.getSystemId();
			myLogger.error("Unable to create message: " + strError);
			throw new InstantiationException(" instantiation failed: (" + e
					+ ")");
		} catch (SAXException e) {
			myLogger.error("Unable to create message: ", e);
			throw new InstantiationException(" instantiation failed: (" + e
					+ ")");
		} catch (Exception e) {
			// Runtime failures from the header reads end here. So does the InstantiationException
			// thrown inside the try: it is logged again and wrapped in a new
			// InstantiationException whose message contains the first one.
			myLogger.error("Unable to create message: ", e);
			throw new InstantiationException(" instantiation failed: (" + e
					+ ")");
		} catch (Throwable t) {
			// Throwables that are not Exceptions, such as Errors, are wrapped the same way instead
			// of being propagated.
			myLogger.error("Unable to create message:: ", t);
			throw new InstantiationException(" instantiation failed: (" + t
					+ ")");
		}
	}
}
