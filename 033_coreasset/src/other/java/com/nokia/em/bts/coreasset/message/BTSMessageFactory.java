/*
 * Turns the XML body of an HTTP reply into a typed BTSMessage. The constructor sets up one
 * validating DOM parser with external entities switched off and an entity resolver that returns
 * empty input. createMessage reuses that parser on each call while holding the object's lock, and
 * requires a BTSMessage root. It reads the sequence number, BTS id and session id from the
 * BTSMessageHdr child, then maps the first later child whose tag name it knows to the matching
 * message class. Parse errors, header faults and any other exception come out as
 * InstantiationException, while an unknown or absent body yields null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Get8021XParamsResponse;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.GetACNAcSParamsResponse;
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

/**
 * Creates BTSMessage instances.
 * <p>
 * Automatically detects message type from incoming http message and creates
 * corresponding BTSMessage subclass instance from the it and returns newly created object.
 * </p>
 */
public class BTSMessageFactory implements MessageFactory
{
    /**
     * Created once in the constructor and shared by every createMessage call. It stays null if
     * creation fails, and createMessage then fails on its first use with an exception that is
     * reported as an InstantiationException.
     */
    private DocumentBuilder myDocBuilder; /* Document builder fot xml parsing */
    /**
     * Installed on the parser so that validation errors, fatal errors and warnings come here
     * instead of going to the parser's default handling. Because the methods do nothing,
     * recoverable validation errors such as a missing DTD do not stop the parse.
     */
    private final ErrorHandler myErrorHandler = new ErrorHandler()
    {
        public void error( SAXParseException exception )
        {
        }

        public void fatalError( SAXParseException exception )
        {
        }

        @Override
        public void warning( SAXParseException exception )
        {
        }
    };

    /**
     * Named after the runtime class and used for the setup warnings and for every failure path in
     * createMessage.
     */
    private final Logger myLogger = Logger.getLogger( getClass() );

    /**
     * Tag names of the three numeric fields read from inside the header element; a header child
     * with any other name is skipped.
     */
    private static final String SEQ_NUMBER = "_seqNumber";

    private static final String BTS_ID = "_btsId";

    private static final String SESSION_ID = "_sessionId";

    /**
     * Root and header tag names. Matching uses the element's qualified name, so a namespace prefix
     * on either tag would not match.
     */
    private static final String HEADER = "BTSMessageHdr";

    private static final String MESSAGE = "BTSMessage";

    /*************************************************************************
     *  Public methods goes here
     *************************************************************************/
    public BTSMessageFactory()
    {
        // Construct parser
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // With validation on, the parser checks documents against their declared DTD and reports
        // mismatches to the handler above; any DTD it asks for is supplied by the resolver
        // installed below.
        docBuilderFactory.setValidating(true);

        // Do not resolve external entities of incoming messages
        try
        {
            // Standard SAX feature names, both switched off so that general and parameter entities
            // declared outside the message are not read into the parsed document.
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch( ParserConfigurationException e )
        {
            // A parser that does not recognise these features only triggers this warning;
            // construction continues and the builder is still created below.
            myLogger.warn("Unable to disable external entities: ", e);
        }

        try
        {
            // The handler and resolver are attached to this one builder and stay for its lifetime,
            // so every later parse in createMessage uses them.
            this.myDocBuilder = docBuilderFactory.newDocumentBuilder();
            this.myDocBuilder.setErrorHandler( myErrorHandler );
            this.myDocBuilder.setEntityResolver(new org.xml.sax.EntityResolver() {
                // Every external entity or DTD reference, whatever its public or system id,
                // resolves to a zero-length stream, so parsing does not open files or network
                // locations named in a message.
                public org.xml.sax.InputSource resolveEntity(String publicId, String systemId) {
                    return new org.xml.sax.InputSource(new ByteArrayInputStream(new byte[0]));
                }
            });
        }
        catch( ParserConfigurationException e )
        {
            // After this failure myDocBuilder is left null, but the factory object is still
            // constructed.
            myLogger.error("Unable to create DocumentBuilder: ", e);
        }
    }

    /**
     * Creates a new 'BTSMessage' Object from 'HttpContent' object.
     * 
     * @param content
     *            HTTP Message Body Object (XML message)
     * @return BTS Message Object
     * @throws InstantiationException BTSMessage creation failed
     */
    public synchronized BTSMessage createMessage(HttpContent content)
            throws InstantiationException
    {

        // Holds the created message. It stays null when the root tag is wrong or no body tag is
        // recognised, and that null is then what the method returns.
        Object o = null;

        // to set BTS Message Id ...
        int seqNbr = 0;
        // These default to 0 when the header omits them. seqNbr also keeps 0 in that case, which
        // the check made after a message is built treats as a header fault.
        int btsId = 0;
        int sessionId = 0;
        String mesType = null;
        // The content text is turned to bytes with the platform's default charset before parsing.
        // Every failure inside this block, including the InstantiationException raised for a bad
        // header, ends in one of the catch blocks below, which log it and throw a fresh
        // InstantiationException.
        try
        {
            // Transform String to DOC
            Document doc = myDocBuilder.parse(new ByteArrayInputStream(content
                    .getContent().getBytes()));
            // get the first element
            Element root = doc.getDocumentElement();

            // Any other root tag skips the loop entirely, and the method returns null rather than
            // throwing.
            if (root.getNodeName().compareTo(MESSAGE) == 0)
            {

                // Child nodes include the whitespace text nodes between elements as well as the
                // elements themselves, and they are visited in document order.
                NodeList nList = root.getChildNodes();
                for (int i = 0; i < nList.getLength(); i++)
                {

                    // The header must come before the body element. Its values are set only when
                    // this branch runs, and the body branch passes seqNbr to the message
                    // constructor straight away. If the body comes first, seqNbr is still 0 and
                    // the method fails with the header fault.
                    if (nList.item(i).getNodeName().compareTo(HEADER) == 0)
                    {
                        // get element from BTMessageHdr
                        NodeList n1List = nList.item(i).getChildNodes();

                        // If the header repeats a field, the later value overwrites the earlier
                        // one.
                        for (int j = 0; j < n1List.getLength(); j++)
                        {
                            if (n1List.item(j).getNodeName().compareTo(
                                    SEQ_NUMBER) == 0)
                            {
                                // Reads the text of the first child, so an element written as
                                // <_seqNumber> 42 </_seqNumber> gives 42 after trim. An empty
                                // element has no first child, and a non-numeric value makes
                                // parseInt throw; both end in InstantiationException through the
                                // generic catch.
                                seqNbr = Integer.parseInt(n1List.item(j)
                                        .getFirstChild().getNodeValue().trim());

                            }
                            else if (n1List.item(j).getNodeName().compareTo(
                                    BTS_ID) == 0)
                            {
                                // Same text rule as the sequence number; if this field is absent
                                // it stays 0.
                                btsId = Integer.parseInt(n1List.item(j)
                                        .getFirstChild().getNodeValue().trim());
                            }
                            else if (n1List.item(j).getNodeName().compareTo(
                                    SESSION_ID) == 0)
                            {
                                // Same text rule again; a missing session id leaves 0, which is
                                // still copied onto the message.
                                sessionId = Integer.parseInt(n1List.item(j)
                                        .getFirstChild().getNodeValue().trim());
                            }
                        } // for

                    }
                    else
                    {
                        // Any child that is not the header lands here, including whitespace text
                        // nodes, whose DOM node name is "#text". Those fall through to the trace
                        // log at the end of the chain, which is the "empty line" case its message
                        // mentions.
                        mesType = nList.item(i).getNodeName();

                        Node xmlNode = nList.item(i);

                        // Names are compared as whole strings, and compareTo equal to 0 behaves
                        // the same as equals here. So a longer tag such as TestReportResponseBER
                        // never matches the shorter TestReportResponse branch.
                        if (mesType.compareTo("ClockOperationTerminated") == 0)
                            o = new ClockOperationTerminated(seqNbr, xmlNode);

                        else if (mesType.compareTo("DatabaseFileCreated") == 0)
                            o = new DatabaseFileCreated(seqNbr, xmlNode);

                        else if (mesType.compareTo("SWUpToDate") == 0)
                            o = new SWUpToDate(seqNbr, xmlNode);

                        else if (mesType.compareTo("SWVersionReply") == 0)
                            o = new SWVersionReply(seqNbr, xmlNode);
                        else if (mesType.compareTo("StartTestResponse") == 0)
                            o = new StartTestResponse(seqNbr, xmlNode);
                        else if (mesType.compareTo("TestCompletedNotif") == 0)
                            o = new TestCompletedNotif(seqNbr, xmlNode);
                        else if (mesType.compareTo("StopTestResponse") == 0)
                            o = new StopTestResponse(seqNbr, xmlNode);
                        else if (mesType.compareTo("TestReportResponse") == 0)
                            o = new TestReportResponse(seqNbr, xmlNode);
                        else if (mesType.compareTo("TestStatusResponse") == 0)
                            o = new TestStatusResponse(seqNbr, xmlNode);
                        else if (mesType.compareTo("TestProgressResponse") == 0)
                            o = new TestProgressResponse(seqNbr, xmlNode);
                        else if (mesType.compareTo("DataChangeNotif") == 0)
                            o = new DataChangeNotif(seqNbr, xmlNode);
                        else if (mesType.compareTo("DownloadProgressNotif") == 0)
                            o = new DownloadProgressNotif(seqNbr, xmlNode);
                        else if (mesType.compareTo("BlockOperationsCompleted") == 0)
                            o = new BlockOperationsCompleted(seqNbr, xmlNode);

                        else if ("EACInputEnableChangeReply".equals(mesType))
                            o = new EACInputEnableChangeReply(seqNbr, xmlNode);

                        else if ("EACOutputStateChangeReply".equals(mesType))
                            o = new EACOutputStateChangeReply(seqNbr, xmlNode);
                        else if ("ReadDACWordReply".equals(mesType))
                            o = new ReadDACWordReply(seqNbr, xmlNode);
                        else if ("BatteryBackupTimeNotification".equals(mesType))
                            o = new BatteryBackupTimeNotification(seqNbr, xmlNode);
                        else if ( "TestDedicatedStateResponse".equals( mesType ) )
                            o = new TestDedicatedStateResponse( seqNbr, xmlNode );

                        else if (mesType.compareTo("TestReportResponseBER") == 0)
                        {
                            // Reached only for the exact BER tag, because the earlier
                            // TestReportResponse test needs an exact match.
                            o = new TestReportResponseBER(seqNbr, xmlNode);
                        }
                        else if (mesType.compareTo("TestReportResponseLTEUL") == 0)
                        {
                            o = new TestReportResponseLTEUL(seqNbr, xmlNode);
                        }
                        else if (mesType.compareTo("ActiveTestListResponse") == 0)
                        {
                            o = new ActiveTestListResponse(seqNbr, xmlNode);
                        }
                        else if ( "UploadBTSTechLogResponse".equals( mesType ) )
                            o = new UploadBTSTechLogResponse(seqNbr, xmlNode);
                        else if ( "FrequencyHistoryResponse".equals( mesType ) )
                            o = new FrequencyHistoryResponse(seqNbr, xmlNode);
                        else if( "LicenceFileDeleteReply".equals( mesType ) )
                        {
                        	o = new LicenceFileDeleteReply(seqNbr, xmlNode);
                        }
                        else if( "LicenceQueryReply".equals( mesType ) )
                        {
                        	o = new LicenceQueryReply(seqNbr, xmlNode);
                        }
                        else if( "LicenceUpToDate".equals( mesType ) )
                        {
                        	o = new LicenceUpToDate(seqNbr, xmlNode);
                        }
                        
                        else if ("ChangeModeResponse".equals(mesType))
                        {
                            o = new ChangeModeResponse(seqNbr,xmlNode);
                        }
                        
                        else if ("TestReportNotifCab".equals(mesType))
                        {
                            o = new TestReportNotifCab(seqNbr, xmlNode);
                        }  
                        
                        else if ("LicencedAck".equals(mesType))
                        {
                            o = new LicencedAck(seqNbr, xmlNode);
                        }
                        
                        else if ("RadParamsGetResponse".equals(mesType))
                        {
                            o = new RadParamsGetResponse(seqNbr, xmlNode);
                        }
                        else if ("RadParamsSetResponse".equals(mesType))
                        {
                            o = new RadParamsSetResponse(seqNbr, xmlNode);
                        }
                        else if ("VSWRThresholdTuningStartResponse".equals(mesType))
                        {
                            o = new VSWRThresholdTuningStartResponse(seqNbr, xmlNode);
                        }
                        else if ("SWUpdateReportResponse".equals(mesType))
                        {
                            o = new SWUpdateReportResponse(seqNbr, xmlNode);
                        }
                        else if( "FileActivationProgressNotif".equals( mesType ) )
                        {
                            o = new FileActivationProgressNotif( seqNbr, xmlNode );
                        }
                        else if( "FileActivationAck".equals( mesType ) )
                        {
                            o = new FileActivationAck( seqNbr, xmlNode );
                        }
                        else if ("BinDataResponse".equals(mesType))
                        {
                            o = new BinDataResponse(seqNbr, xmlNode);
                        }
                        else if ("BinDataNotification".equals(mesType))
                        {
                            o = new BinDataNotification(seqNbr, xmlNode);
                        }
                        else if ("PowerOperationsCompleted".equals(mesType))
                        {
                            o = new PowerOperationsCompleted(seqNbr, xmlNode);
                        }
                        else if ( (mesType.compareTo("MultipleCoreAvailabilityNotif") == 0) )
                            o = new MultipleCoreAvailabilityNotif(seqNbr);
                        else if ( (mesType.compareTo("MultipleCoreAvailabilityRequest") == 0) )
                            o = new MultipleCoreAvailabilityRequest(seqNbr);
                        else if ( (mesType.compareTo("MultipleCoreAvailabilityResponse") == 0) )
                            o = new MultipleCoreAvailabilityResponse(seqNbr, xmlNode);
                        else if ( (mesType.compareTo("PrepareMultipleCoreModelCompleted") == 0) )
                            o = new PrepareMultipleCoreModelCompleted(seqNbr);
                        else if ( (mesType.compareTo("PrepareMultipleCoreModelRequest") == 0) )
                            o = new PrepareMultipleCoreModelRequest(seqNbr);
                        else if ( (mesType.compareTo("ConfigurationChangeNotification") == 0) )
                            o = new ConfigurationChangeNotification(seqNbr, xmlNode);
                        else if( "ESTModuleTestResultNotif".equals(mesType) )
                        {
                            o = new ESTModuleTestResultNotif(seqNbr, xmlNode);
                        }
                        else if( "SetEstLevelResponse".equals(mesType) )
                        {
                            o = new SetEstLevelResponse(seqNbr, xmlNode);
                        }
                        else if( "ExtendedLoggingModeResponse".equals(mesType) )
                        {
                            o = new ExtendedLoggingModeResponse(seqNbr, xmlNode);
                        }
                        else if( "ExtendedLoggingModeStatusResponse".equals(mesType))
                        {
                            o = new ExtendedLoggingModeStatusResponse( seqNbr, xmlNode );
                        }
                        else if( "ExtendedLoggingModeStatusUpdate".equals(mesType) )
                        {
                            o = new ExtendedLoggingModeStatusUpdate( seqNbr, xmlNode );
                        }
                        else if( "GetAutoconnTrsParamsResponse".equals(mesType) )
                        {
                            o = new GetAutoconnTrsParamsResponse(seqNbr, xmlNode);
                        }
                        else if( "SWRollbackReply".equals(mesType) )
                        {
                            o = new SWRollbackReply(seqNbr, xmlNode);
                        }
                        else if( "SFPDiagnosticDataMonitoringNotification".equals( mesType ) )
                        {
                            o = new SFPDiagnosticDataMonitoringNotification(seqNbr, xmlNode);
                        }
                        else if( "VSWRMonitoringNotification".equals( mesType ) )
                        {
                            o = new VSWRMonitoringNotification( seqNbr, xmlNode );
                        }
                        else if( "PIMMonitoringNotification".equals(mesType) )
                        {
                        	 o = new PIMMonitoringNotification( seqNbr, xmlNode );
                        }
                        else if( "GetACNonOpBackhaulParamsResponse".equals( mesType ) )
                        {
                            // This class and the other scenario-package responses below come from
                            // the imports at the top; they are built the same way, from the
                            // sequence number and the body node.
                            o = new GetACNonOpBackhaulParamsResponse( seqNbr, xmlNode );
                        }
                        else if( "GetRAEPropertiesResponse".equals( mesType ) )
                        {
                            o = new GetRAEPropertiesResponse( seqNbr, xmlNode );
                        }
                        else if("ResetWeightResponse".equals(mesType))
                        {
                            o = new ResetWeightResponse(seqNbr,xmlNode);
                        }
                        else if("GetBeamDataResponse".equals(mesType))
                        {
                            o = new GetBeamDataResponse(seqNbr,xmlNode);
  
                        }
                        else if("GetDirectionDataResponse".equals(mesType))
                        {
                            o = new GetDirectionDataResponse(seqNbr,xmlNode);
                        }
                        else if("GetWeightDataResponse".equals(mesType))
                        {
                            o = new GetWeightDataResponse(seqNbr,xmlNode);
                        }
                        else if ("OperationFeedback".equals(mesType))
                        {
                            // Like the MultipleCoreAvailability and PrepareMultipleCoreModel
                            // notification and request cases above, this type is built from the
                            // sequence number alone, so nothing inside its body element is passed
                            // on.
                            o = new OperationFeedback(seqNbr);    
                        }
                        else if( "SelfTestReportResponse".equals(mesType))
                        {
                            o = new SelfTestReportResponse( seqNbr, xmlNode);   
                        }
                        else if( "Get8021XParamsResponse".equals( mesType ) )
                        {
                            o = new Get8021XParamsResponse( seqNbr, xmlNode );   
                        }
                        else if ("GetACNacsParamsResponse".equals(mesType))
                        {
                            // The tag text and the class name differ in letter case; the mapping
                            // is exactly as written here.
                            o = new GetACNAcSParamsResponse( seqNbr, xmlNode );
                        }
                        else if( "TemperatureReportResponse".equals(mesType))
                        {
                            o = new TemperatureReportResponse(seqNbr, xmlNode);
                        }
                        else if( "CreateBTSDataFileResponse".equals(mesType))
                        {
                            o = new CreateBTSDataFileResponse(seqNbr, xmlNode);
                        }

                        // BTSMessage Message type not supported
                        else
                        {
                            // An unknown name is only logged at trace level and leaves o null, so
                            // the loop moves on to the next child.
                            myLogger.trace("Unknown message type: " + mesType + ". Invalid tag or empty line in BTSMessage.");
                        }

                    } // process BTS message

                    // Checked after every child, but only the body branch sets o, so the first
                    // recognised message ends the method and later children are never examined.
                    if (o != null)
                    {
                        // A recognised message is accepted only with a positive sequence number.
                        // btsId and sessionId are copied exactly as read, even when they are 0.
                        if (seqNbr > 0)
                        {
                            ((BTSMessage) o).setBtsId(btsId);
                            ((BTSMessage) o).setSessionId(sessionId);
                            // unauthorized when HTTP status code is 401
                            ((BTSMessage)o).setUnauthorized(401 == content.getStatusCode());

                        }
                        else
                        {
                            // The InstantiationException thrown next is caught by the catch
                            // (Exception) block below, which logs a second time and throws a new
                            // InstantiationException whose message embeds this one's text.
                            myLogger.error("Unable to create message: (BTSMesssageHdr fault)");
                            throw new InstantiationException(
                                    " instantiation failed: (BTSMesssageHdr fault)");
                        }

                        // With no header fault, the message returned here already carries its BTS
                        // id, session id and the unauthorized flag taken from the HTTP status.
                        return (BTSMessage) o;

                    }
                }

            } // BTSMessage tag
           
            // Reached only when the root is not BTSMessage or no child tag is recognised, so o is
            // null here.
            return (BTSMessage) o;
          }
        catch (SAXParseException e)
        {
            // The byte stream is parsed without a system id, so the uri part normally prints as
            // null; the line number locates the error within the message text.
            String strError = "** Parsing error, line " + e.getLineNumber()
                    + ", uri " + e.getSystemId();
            this.myLogger.error( "Unable to create message: " + strError );
            throw new InstantiationException(" instantiation failed: (" + e
                    + ")");

        }
        catch (SAXException e)
        {
            // SAXParseException is a subclass of SAXException, which is why it is caught first;
            // this block receives the remaining SAX errors.
            this.myLogger.error("Unable to create message: ", e);
            throw new InstantiationException(" instantiation failed: (" + e
                    + ")");
        }
        catch (Exception e)
        {
            // Catches everything else thrown in the try block: NumberFormatException or
            // NullPointerException from header values, failures inside a message constructor, a
            // null parser, and the header-fault InstantiationException above.
            this.myLogger.error("Unable to create message: ", e);
            throw new InstantiationException(" instantiation failed: (" + e
                    + ")");
        }
        catch (Throwable t)
        {
            // Errors that are not Exceptions, such as OutOfMemoryError, are also turned into
            // InstantiationException, so callers see a single checked exception type for every
            // failure.
            this.myLogger.error("Unable to create message:: ", t);
            throw new InstantiationException(" instantiation failed: (" + t
                    + ")");
        }

    }

}
