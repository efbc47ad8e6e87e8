/*
 * Turns one XML text received from the BTS into a typed message object. The constructor builds a
 * single validating DOM builder with a silent error handler and an entity resolver that returns
 * empty input, and the synchronized createMessage reuses that builder on every call. createMessage
 * reads the sequence number and BTS id from the header element. It then picks a message class from
 * the name of the first recognised element after the header, passes it the sequence number and
 * that element, stamps the BTS id on it and returns it. Every failure during parsing or
 * construction is logged and rethrown as InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.ByteArrayInputStream;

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

/**
 * BTS message factory. Used to create the generic messages received from the
 * BTS. The factory interprets the message and creates a message specific
 * object. The interpreting (= XML parsing) is done by a DOM document builder.
 */
public class BTSMessageFactory {

	/**
	 * Stays null if the builder cannot be created; createMessage then fails with a
	 * NullPointerException, which its catch blocks turn into InstantiationException.
	 */
	private DocumentBuilder myDocBuilder;
	private final ErrorHandler myErrorHandler;
	private final Logger myLogger = Logger.getLogger(getClass());
	
	/**
	 * Constructor for BTS message factory. Creates the document builder.
	 */
	public BTSMessageFactory() {
		// All three callbacks do nothing, so validation errors and warnings against the
		// declarations a message carries are neither logged nor, by themselves, a reason to stop
		// parsing.
		myErrorHandler = new ErrorHandler() {
			public void error(SAXParseException e) {
			}
			public void fatalError(SAXParseException e) {
			}
			public void warning(SAXParseException e) {
			}
		};
		
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Validation is on, so a message that declares a DTD is checked against its internal
		// declarations only; external DTDs are resolved to empty content. Any errors go
		// to the silent handler above.
		factory.setValidating( true );
		// external entities are not resolved from received messages
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch ( ParserConfigurationException e ) {
			// If the parser does not support either feature, the exception is logged and
			// construction goes on with the parser's default entity handling.
			myLogger.error("Unable to configure DocumentBuilderFactory: ", e);
		}
		try {
			myDocBuilder = factory.newDocumentBuilder();
			myDocBuilder.setErrorHandler(myErrorHandler);
			// Every public or system identifier, for an entity or a DTD, reads as an empty byte
			// stream, so parsing never depends on anything outside the message string.
			myDocBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new ByteArrayInputStream(new byte[0]));
				}
			});
		} catch ( ParserConfigurationException e ) {
			myLogger.error("Unable to create DocumentBuilder: ", e);
		}
	}
	
	/**
	 * Creates a message from an XML document. The actual message specific 
	 * construction is done in message object classes.
	 * @param message XML message received from BTS.
	 * @return Message object created from the received data, or null if none was recognised
	 * @throws InstantiationException Construction has failed
	 */
	synchronized public BTSMessage createMessage(final String message) throws InstantiationException {
		// Holds the message built from the first recognised child element; stays null otherwise.
		BTSMessage result = null;
		org.w3c.dom.Node node = null;
		// Both header values start at 0. A message element met before a header with a positive
		// _seqNumber therefore counts as a header fault. A missing _btsId leaves the id at 0.
		int seqNumber = 0;
		int btsId = 0;
		String targName = null;
		 
		try {
			// String.getBytes encodes the text with the platform default charset before parsing; a
			// null message throws NullPointerException here, which becomes InstantiationException.
			final org.w3c.dom.Document theDom = myDocBuilder.parse(new ByteArrayInputStream(message.getBytes()));
			final Element rootNode = theDom.getDocumentElement();
			String rootNodeName = rootNode.getNodeName();
			// Only a root named exactly BTSMessage (case-sensitive) is processed; any other root
			// skips the loop and the method returns null.
			if (rootNodeName.compareTo("BTSMessage") == 0) {
				// нода BTSMessage найдена
				final NodeList childNodes = rootNode.getChildNodes();
				// Children are visited in document order, and the order matters: the header must
				// come before the message element so that seqNumber and btsId are filled in when
				// the message object is built.
				for (int nodeCount=0; nodeCount < childNodes.getLength(); ++nodeCount) {
					final String childNodeName = childNodes.item(nodeCount).getNodeName();
					if (childNodeName.compareTo("BTSMessageHdr") == 0) {
						// BTSMessageHdr нода
						final NodeList btsHdrNodes = childNodes.item(nodeCount).getChildNodes();
						for (int btsHdrNodeCount=0; btsHdrNodeCount< btsHdrNodes.getLength(); ++btsHdrNodeCount) {
							// Header children other than _seqNumber and _btsId, including
							// whitespace text nodes, are ignored; if a header field appears twice,
							// the later value overwrites the earlier one.
							if (btsHdrNodes.item(btsHdrNodeCount).getNodeName().compareTo("_seqNumber") == 0) {
								// sequence number node
								seqNumber = Integer.parseInt(btsHdrNodes.item(btsHdrNodeCount).getFirstChild().getNodeValue().trim());
							}
							else if (btsHdrNodes.item(btsHdrNodeCount).getNodeName().compareTo("_btsId") == 0) {
								//btsID node
								final Node idNode = btsHdrNodes.item(btsHdrNodeCount).getFirstChild();
								// Both header values are trimmed before parsing, so " 12 " gives
								// 12. A non-numeric value throws NumberFormatException, and an
								// empty element has no first child and throws
								// NullPointerException; both end as InstantiationException.
								btsId = Integer.parseInt(idNode.getNodeValue().trim());
							}
						}
						
					}
					else {
						// msg или msg partти
						targName = childNodes.item(nodeCount).getNodeName();
						// The element itself, not its text, is handed to the message constructor,
						// which reads its own child fields from it.
						node = childNodes.item(nodeCount);
						// Names are matched case-sensitively; compareTo(...) == 0 and equals give
						// the same answer for these non-null strings. Constructors that reject
						// content, such as BlockOperationsCompleted for an unknown
						// _operationResult, throw, and the catch blocks below wrap that.
						if (targName.compareTo("Ack") == 0) {
							result = new Ack(seqNumber, node);
						}
						else if (targName.compareTo("AlarmObservation") == 0) {
							result = new AlarmObservation(seqNumber, node);
						}
						else if (targName.compareTo("ClockOperationTerminated") == 0) {
							result = new ClockOperationTerminated(seqNumber, node);
						}
						else if (targName.compareTo("DatabaseFileCreated") == 0) {
							result = new DatabaseFileCreated(seqNumber, node);
						}
						else if (targName.compareTo("SWUpToDate") == 0) {
							result = new SWUpToDate(seqNumber, node);
						}
						else if (targName.compareTo("SWVersionReply") == 0) {
							result = new SWVersionReply(seqNumber, node);
						}
						else if (targName.compareTo("StartTestResponse") == 0) {
							result = new StartTestResponse(seqNumber, node);
						}
						else if (targName.compareTo("TestCompletedNotif") == 0) {
							result = new TestCompletedNotif(seqNumber, node);
						}
						else if (targName.compareTo("StopTestResponse") == 0) {
							result = new StopTestResponse(seqNumber, node);
						}
						else if (targName.compareTo("TestReportResponse") == 0) {
							result = new TestReportResponse(seqNumber, node);
						}						
						else if (targName.compareTo("TestStatusResponse") == 0) {
							result = new TestStatusResponse(seqNumber, node);
						}						
						else if (targName.compareTo("TestProgressResponse") == 0) {
							result = new TestProgressResponse(seqNumber, node);
						}						
						else if (targName.compareTo("CommissioningReply") == 0) {
							result = new CommissioningReply(seqNumber, node);
						}
						else if (targName.compareTo("DataChangeNotif") == 0) {
							result = new DataChangeNotif(seqNumber, node);
						}
						else if (targName.compareTo("DownloadProgressNotif") == 0) {
							result = new DownloadProgressNotif(seqNumber, node);
						}
						else if (targName.compareTo("BlockOperationsCompleted") == 0) {
							result = new BlockOperationsCompleted(seqNumber, node);
						}
						else if (targName.equals("EACInputEnableChangeReply")) {
							result = new EACInputEnableChangeReply(seqNumber, node);
						}
						else if (targName.equals("EACOutputStateChangeReply")) {
							result = new EACOutputStateChangeReply(seqNumber, node);
						}
						else if(targName.equals("ReadDACWordReply")) {
							result = new ReadDACWordReply(seqNumber, node);
						}
						else if(targName.equals("BatteryBackupTimeNotification")) {
							result = new BatteryBackupTimeNotification(seqNumber, node);
						}
						else if(targName.equals("TestDedicatedStateResponse")) {
							result = new TestDedicatedStateResponse(seqNumber, node);
						}
						else if(targName.equals("LoginResponse")) {
							result = new LoginResponse(seqNumber, node);
						}
						else if(targName.equals("ModifyUserResponse")) {
							result = new ModifyUserResponse(seqNumber, node);
						}
						else if(targName.equals("TestReportResponseBER")) {
							result = new TestReportResponseBER(seqNumber, node);
						}
						else if(targName.equals("TestReportResponseLTEUL")) {
							result = new TestReportResponseLTEUL(seqNumber, node);
						}
						else if(targName.equals("ParseCommissionDataReply")) {
							result = new ParseCommissionDataReply(seqNumber, node);
						}
						else if(targName.equals("ActiveTestListResponse")) {
							result = new ActiveTestListResponse(seqNumber, node);
						}
						else if(targName.equals("UploadBTSTechLogResponse")) {
							result = new UploadBTSTechLogResponse(seqNumber, node);
						}
						else if(targName.equals("AlarmStatusReply")) {
							result = new AlarmStatusReply(seqNumber, node);
						}
						else if(targName.equals("PerformanceDataUpdatedNotif")) {
							result = new PerformanceDataUpdatedNotif(seqNumber, node);
						}
						else if(targName.equals("PerformanceDataResponse")) {
							result = new PerformanceDataResponse(seqNumber, node);
						}
						else if(targName.equals("FrequencyHistoryResponse")) {
							result = new FrequencyHistoryResponse(seqNumber, node);
						}
						else if(targName.equals("LicenceFileDeleteReply")) {
							result = new LicenceFileDeleteReply(seqNumber, node);
						}
						else if(targName.equals("LicenceQueryReply")) {
							result = new LicenceQueryReply(seqNumber,node);
						}
						else if(targName.equals("LicenceUpToDate")) {
							result = new LicenceUpToDate(seqNumber,node);
						}
						else if(targName.equals("ChangeModeResponse")) {
							result = new ChangeModeResponse(seqNumber, node);
						}
						else if(targName.equals("TestReportNotifCab")) {
							result = new TestReportNotifCab(seqNumber, node);
						}
						else if(targName.equals("LicencedAck")) {
							result = new LicencedAck(seqNumber, node);
						}
						else if(targName.equals("RadParamsGetResponse")) {
							result = new RadParamsGetResponse(seqNumber, node);
						}
						else if(targName.equals("RadParamsSetResponse")) {
							result = new RadParamsSetResponse(seqNumber, node);
						}
						else if(targName.equals("VSWRThresholdTuningStartResponse")) {
							result = new VSWRThresholdTuningStartResponse(seqNumber, node);
						}
						else if(targName.equals("SWUpdateReportResponse")) {
							result = new SWUpdateReportResponse(seqNumber, node);
						}
						else if(targName.equals("FileTransferProtocolResponse")) {
							result = new FileTransferProtocolResponse(seqNumber, node);
						}
						else if (targName.equals("RAMLResponse")) {
							result = new RAMLResponse(seqNumber, node);
						}
						else if (targName.equals("RAMLNotification")) {
							result = new RAMLNotification(seqNumber, node);
						}
						else if (targName.equals("FileLoadCompleted")) {
							result = new FileLoadCompleted(seqNumber, node);
						}
						else if (targName.equals("FileLoadPrepare")) {
							result = new FileLoadPrepare(seqNumber, node);
						}
						else if (targName.equals("PlanChangeNotif")) {
							result = new PlanChangeNotif(seqNumber, node);
						}
						else if (targName.equals("FileActivationAck")) {
							result = new FileActivationAck(seqNumber, node);
						}
						else if (targName.equals("TRSNotification")) {
							result = new TRSNotification(seqNumber, node);
						}
						else if (targName.equals("TRSResponse")) {
							result = new TRSResponse(seqNumber, node);
						}
						else if (targName.equals("BinDataResponse")) {
							result = new BinDataResponse(seqNumber, node);
						}
						else if (targName.equals("BinDataNotification")) {
							result = new BinDataNotification(seqNumber, node);
						}
						else if (targName.equals("PowerOperationsCompleted")) {
							result = new PowerOperationsCompleted(seqNumber, node);
						}
						else if (targName.equals("ConfigurationChangeNotification")) {
							result = new ConfigurationChangeNotification(seqNumber, node);
						}
						else {
							// unknown tags and empty lines in BTSMessage are only traced
							myLogger.trace("Unknown message type: " + targName + ". Invalid tag or empty line in BTSMessage.");
						}
					}
					
					// The check runs after every child, so the first recognised message ends the
					// loop and later children are not examined. Example: header _seqNumber 5 and
					// _btsId 12, then an Ack element, gives an Ack with sequence number 5 and BTS
					// id 12.
					if (result != null) {
						// if sequence number is greater than zero, the message is valid
						if (seqNumber > 0) {
							// The BTS id is copied onto the message only here; message
							// constructors receive just the sequence number and the element.
							result.setBtsId(btsId);
							return result;
						}
						else{
							myLogger.error("Unable to create message: (BTSMesssageHdr fault)");
							// This exception is thrown inside the try, so the catch (Exception)
							// below logs it again and throws a new InstantiationException whose
							// text contains this one.
							throw new InstantiationException(" instantiation failed: (BTSMesssageHdr fault)") ;
						}
					}
				}
			}
		}
		catch(SAXParseException e){
			// Only the line number and system id go into the log line; the exception's own text
			// goes into the rethrown message.
			final String error = "** Parsing error" + ", line "
					+ e.getLineNumber() + ", uri " + e.getSystemId();
			myLogger.error("Unable to create message: " + error);
			throw new InstantiationException(" instantiation failed: ("+e+")") ;
		}
		catch (SAXException e) {
			myLogger.error("Unable to create message: ", e);
			throw new InstantiationException(" instantiation failed: ("+e+")") ;
		}
		catch (Exception e) {
			// Catches NumberFormatException, NullPointerException, IOException from parse and any
			// exception thrown by a message constructor.
			myLogger.error("Unable to create message: ", e);
			throw new InstantiationException(" instantiation failed: ("+e+")") ;
		}
		catch (Throwable e){
			// Errors such as OutOfMemoryError are caught here too, so callers receive an
			// InstantiationException instead of the Error.
			myLogger.error("Unable to create message:: ", e);
			throw new InstantiationException(" instantiation failed: ("+e+")") ;
		}
		// Reached when the root is not BTSMessage or no child named a known message type; the
		// caller gets null, not an exception.
		return result;
	}
}
