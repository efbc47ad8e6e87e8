/*
 * Turns an HTTP body received from the BTS into a typed inbound message. The constructor prepares
 * one DOM builder, shared by all calls; parse problems sent to its error handler are ignored, and
 * external entities are read as empty text. createMessage parses the body, reads the sequence
 * number, BTS id and session id from the BTSMessageHdr child, maps the name of the first
 * recognised body element to its message class, and stamps the header values onto the result. It
 * is synchronized so that only one thread uses the shared builder at a time, and any exception or
 * error raised while building leaves it as InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.connection.HttpContent;
import com.nokia.em.bts.rp.master.connection.MessageFactory;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;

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
 * BTSMessageFactory
 *
 */
public class BTSMessageFactory implements MessageFactory
{
	/**
	 * Constructor
	 */
	public BTSMessageFactory()
	{
		// Parsing problems reported to the handler are ignored
		myErrorHandler = new ErrorHandler()
		{
			public void warning(SAXParseException exception)
			{
			}
			
			public void error(SAXParseException exception)
			{
			}
			
			public void fatalError(SAXParseException exception)
			{
			}
		};

		// Get XML document factory instance
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Validity errors found by the validating parser go to the no-op handler above, so a
		// well-formed but invalid message is still parsed.
		docBuilderFactory.setValidating(true);
		// All three features are set in one try, so if the implementation rejects one, the
		// features after it are not set either; the builder is still created below.
		try
		{
			// Do not resolve external entities from received messages
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e)
		{
			myLogger.warn("Unable to disable external entities: ", e);
		}
		try
		{
			// Create DocumentBuilder
			myDocBuilder = docBuilderFactory.newDocumentBuilder();
			// Set ErrorHandler for parsing
			myDocBuilder.setErrorHandler(myErrorHandler);
			// External DTDs and entities referenced by received messages are not fetched
			myDocBuilder.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					// Every external DTD or entity is read as empty text, so a DOCTYPE reference
					// is not fetched from disk or network.
					return new InputSource(new StringReader(""));
				}
			});
		}
		catch (ParserConfigurationException e)
		{
			// myDocBuilder then stays null, and every later createMessage call fails inside its
			// try and ends as InstantiationException.
			myLogger.error("Unable to create DocumentBuilder: ", e);
		}
	}

	/**
	 * Creates a BTSMessage from the specified HttpContent.
	 * 
	 * @param content HttpContent
	 * @return BTSMessage
	 * @throws InstantiationException if message could not be created
	 */
	public synchronized BTSMessage createMessage(HttpContent content) throws InstantiationException
	{
		// The result stays null unless a known body element is found; null is returned for a wrong
		// root or a message with no recognised body.
		BTSInboundMessage message = null;
		// Header values default to 0; a sequence number still at 0 is treated as a header fault
		// below.
		int seqNbr = 0, btsId = 0, sessionId = 0;
		String mesType = null;

		try
		{

			// Create a new DOM (XML tree)
			Document doc = myDocBuilder.parse(new ByteArrayInputStream(content.getContent().getBytes()));

			// Get the document's root XML node
			Element root = doc.getDocumentElement();

			// check root node name
			if (root.getNodeName().compareTo(MESSAGE) == 0)
			{
				// Look for the first XML node...
				NodeList nodes = root.getChildNodes();

				// Children are handled in document order, so header values reach a body element
				// only if BTSMessageHdr comes before it.
				for (int i = 0; i < nodes.getLength(); i++)
				{

					if (nodes.item(i).getNodeName().compareTo(HEADER) == 0)
					{
						NodeList childNodes = nodes.item(i).getChildNodes();

						for (int j = 0; j < childNodes.getLength(); j++)
						{
							// If a header field appears more than once, the last occurrence wins.
							if (childNodes.item(j).getNodeName().compareTo(SEQ_NUMBER) == 0)
							{
								// An empty header element makes getFirstChild return null, and
								// non-numeric text throws NumberFormatException; both end in the
								// generic Exception handler.
								seqNbr = Integer.parseInt(childNodes.item(j).getFirstChild().getNodeValue().trim());
							}
							else if (childNodes.item(j).getNodeName().compareTo(BTS_ID) == 0)
							{
								btsId = Integer.parseInt(childNodes.item(j).getFirstChild().getNodeValue().trim());
							}
							else if (childNodes.item(j).getNodeName().compareTo(SESSION_ID) == 0)
							{
								sessionId = Integer.parseInt(childNodes.item(j).getFirstChild().getNodeValue().trim());
							}
						}

					}
					else
					{

						// Every child other than the header lands here, including whitespace
						// between elements, whose node name is "#text"; such nodes fall through to
						// the unknown branch and are only traced.
						mesType = nodes.item(i).getNodeName();
						Node xmlNode = nodes.item(i);

						// Element names are matched exactly, including case; each message
						// constructor parses its own element and may throw, which ends as
						// InstantiationException.
						if (mesType.compareTo("ClockOperationTerminated") == 0)
						{
							message = new ClockOperationTerminated(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("DatabaseFileCreated") == 0)
						{
							message = new DatabaseFileCreated(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("SWUpToDate") == 0)
						{
							message = new SWUpToDate(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("SWVersionReply") == 0)
						{
							message = new SWVersionReply(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("StartTestResponse") == 0)
						{
							message = new StartTestResponse(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("TestCompletedNotif") == 0)
						{
							message = new TestCompletedNotif(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("StopTestResponse") == 0)
						{
							message = new StopTestResponse(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("TestReportResponse") == 0)
						{
							message = new TestReportResponse(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("TestStatusResponse") == 0)
						{
							message = new TestStatusResponse(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("TestProgressResponse") == 0)
						{
							message = new TestProgressResponse(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("DataChangeNotif") == 0)
						{
							message = new DataChangeNotif(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("DownloadProgressNotif") == 0)
						{
							message = new DownloadProgressNotif(seqNbr, xmlNode);
						}
						else if (mesType.compareTo("BlockOperationsCompleted") == 0)
						{
							message = new BlockOperationsCompleted(seqNbr, xmlNode);
						}
						else if ("EACInputEnableChangeReply".equals(mesType))
						{
							message = new EACInputEnableChangeReply(seqNbr, xmlNode);
						}
						else if ("EACOutputStateChangeReply".equals(mesType))
						{
							message = new EACOutputStateChangeReply(seqNbr, xmlNode);
						}
						else if ("ReadDACWordReply".equals(mesType))
						{
							message = new ReadDACWordReply(seqNbr, xmlNode);
						}
						else if ("BatteryBackupTimeNotification".equals(mesType))
						{
							message = new BatteryBackupTimeNotification(seqNbr, xmlNode);
						}
						else if ("TestDedicatedStateResponse".equals(mesType))
						{
							message = new TestDedicatedStateResponse(seqNbr, xmlNode);
						}
						else if ("TestReportResponseBER".equals(mesType))
						{
							message = new TestReportResponseBER(seqNbr, xmlNode);
						}
						else if ("TestReportResponseLTEUL".equals(mesType))
						{
							message = new TestReportResponseLTEUL(seqNbr, xmlNode);
						}
						else if ("ActiveTestListResponse".equals(mesType))
						{
							message = new ActiveTestListResponse(seqNbr, xmlNode);
						}
						else if ("UploadBTSTechLogResponse".equals(mesType))
						{
							message = new UploadBTSTechLogResponse(seqNbr, xmlNode);
						}
						else if ("FrequencyHistoryResponse".equals(mesType))
						{
							message = new FrequencyHistoryResponse(seqNbr, xmlNode);
						}
						else if ("LicenceFileDeleteReply".equals(mesType))
						{
							message = new LicenceFileDeleteReply(seqNbr, xmlNode);
						}
						else if ("LicenceQueryReply".equals(mesType))
						{
							message = new LicenceQueryReply(seqNbr, xmlNode);
						}
						else if ("LicenceUpToDate".equals(mesType))
						{
							message = new LicenceUpToDate(seqNbr, xmlNode);
						}
						else if ("ChangeModeResponse".equals(mesType))
						{
							message = new ChangeModeResponse(seqNbr, xmlNode);
						}
						else if ("TestReportNotifCab".equals(mesType))
						{
							message = new TestReportNotifCab(seqNbr, xmlNode);
						}
						else if ("LicencedAck".equals(mesType))
						{
							message = new LicencedAck(seqNbr, xmlNode);
						}
						else if ("RadParamsGetResponse".equals(mesType))
						{
							message = new RadParamsGetResponse(seqNbr, xmlNode);
						}
						else if ("RadParamsSetResponse".equals(mesType))
						{
							message = new RadParamsSetResponse(seqNbr, xmlNode);
						}
						else if ("VSWRThresholdTuningStartResponse".equals(mesType))
						{
							message = new VSWRThresholdTuningStartResponse(seqNbr, xmlNode);
						}
						else if ("SWUpdateReportResponse".equals(mesType))
						{
							message = new SWUpdateReportResponse(seqNbr, xmlNode);
						}
						else if ("PlanChangeNotif".equals(mesType))
						{
							message = new PlanChangeNotif(seqNbr, xmlNode);
						}
						else if ("FileActivationAck".equals(mesType))
						{
							message = new FileActivationAck(seqNbr, xmlNode);
						}
						else if ("BinDataResponse".equals(mesType))
						{
							message = new BinDataResponse(seqNbr, xmlNode);
						}
						else if ("BinDataNotification".equals(mesType))
						{
							message = new BinDataNotification(seqNbr, xmlNode);
						}
						else if ("PowerOperationsCompleted".equals(mesType))
						{
							message = new PowerOperationsCompleted(seqNbr, xmlNode);
						}
						else if ("ConfigurationChangeNotification".equals(mesType))
						{
							message = new ConfigurationChangeNotification(seqNbr, xmlNode);
						}
						else if ("ESTModuleTestResultNotif".equals(mesType))
						{
							message = new ESTModuleTestResultNotif(seqNbr, xmlNode);
						}
						else if ("SetEstLevelResponse".equals(mesType))
						{
							message = new SetEstLevelResponse(seqNbr, xmlNode);
						}
						else if ("ExtendedLoggingModeResponse".equals(mesType))
						{
							message = new ExtendedLoggingModeResponse(seqNbr, xmlNode);
						}
						else if ("ExtendedLoggingModeStatusResponse".equals(mesType))
						{
							message = new ExtendedLoggingModeStatusResponse(seqNbr, xmlNode);
						}
						else if ("ExtendedLoggingModeStatusUpdate".equals(mesType))
						{
							message = new ExtendedLoggingModeStatusUpdate(seqNbr, xmlNode);
						}
						else if ("GetAutoconnTrsParamsResponse".equals(mesType))
						{
							message = new GetAutoconnTrsParamsResponse(seqNbr, xmlNode);
						}
						else if ("SWRollbackReply".equals(mesType))
						{
							message = new SWRollbackReply(seqNbr, xmlNode);
						}
						else if ("SFPDiagnosticDataMonitoringNotification".equals(mesType)) {
							message = new SFPDiagnosticDataMonitoringNotification(seqNbr, xmlNode);
						}
						else
						{
							// The loop goes on after an unknown name, so a recognised element
							// further on can still produce the message.
							myLogger.trace("Unknown message type: " + mesType + ". Invalid tag or empty line in BTSMessage.");
						}
					}
					// Checked after every child, so the first recognised body element ends the
					// method, and any later children are ignored.
					if (message != null)
					{
						// For example, header _seqNumber 7 followed by <SWUpToDate/> returns
						// SWUpToDate with sequence number 7; the same body placed before the
						// header, or a _seqNumber of 0 or less, takes the else branch.
						if (seqNbr > 0)
						{
							message.setBtsId(btsId);
							message.setSessionId(sessionId);
							// The unauthorized flag comes from the HTTP status alone: it is true
							// exactly when the status is 401.
							message.setUnauthorized(content.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED);

							return message;
						}
						else
						{
							myLogger.error("Unable to create message: (BTSMesssageHdr fault)");
							// This exception is raised inside the try, so the generic Exception
							// handler catches it, logs it again and wraps it in a new
							// InstantiationException.
							throw new InstantiationException(" instantiation failed: (BTSMesssageHdr fault)");
						}
					}
				}

				// Reached when no child of the root was a recognised message element.
				return message;
			}
			else
			{
				// A root element other than BTSMessage gives null, not an exception.
				return message;
			}

		}
		catch (SAXParseException e)
		{
			// This handler has to come before the SAXException one, because Java rejects a catch
			// for a subclass placed after its superclass.
			String strError = "** Parsing error" + ", line " + e.getLineNumber() + ", uri " + e.getSystemId();
			myLogger.error("Unable to create message: " + strError);
			throw new InstantiationException(" instantiation failed: (" + e + ")");
		}
		catch (SAXException e)
		{
			myLogger.error("Unable to create message: ", e);
			throw new InstantiationException(" instantiation failed: (" + e + ")");
		}
		catch (Exception e)
		{
			myLogger.error("Unable to create message: ", e);
			throw new InstantiationException(" instantiation failed: (" + e + ")");
		}
		catch (Throwable t)
		{
			// Errors such as OutOfMemoryError or StackOverflowError raised during parsing or
			// construction are also turned into InstantiationException here.
			myLogger.error("Unable to create message:: ", t);
			throw new InstantiationException(" instantiation failed: (" + t + ")");
		}
	}

	private final Logger myLogger = Logger.getLogger(this.getClass());
	// Error handler used while parsing
	private final ErrorHandler myErrorHandler;
	/**
	 * Not final because it is assigned inside a try; it is null if builder creation failed.
	 */
	private DocumentBuilder myDocBuilder;
	private static final String SEQ_NUMBER = "_seqNumber";
	private static final String BTS_ID = "_btsId";
	private static final String SESSION_ID = "_sessionId";
	private static final String HEADER = "BTSMessageHdr";
	/**
	 * Only a document whose root has this name is turned into a message.
	 */
	private static final String MESSAGE = "BTSMessage";
}
