/*
 * Sends a RAML request over a BTS connection and collects the managed objects parsed from the
 * replies. sendCommand opens a scenario whose number becomes the sequence number, builds the
 * message from the held managed objects unless a non-empty message was supplied, and sends it with
 * any log trace gathered during that build. waitForResponse then reads replies for that sequence
 * number until the parser flags the last one, appends the parsed objects to the response list,
 * merges parser errors, and deletes the scenario in a finally block. sendCommand must run first so
 * the sequence number exists.
 */
package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.RAMLRequest;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * RamlCmd is the base class for the RAML command
 */
public class RamlCmd extends XohCmd {

    /*
     * Managed objects to NE
     */
    private List<RAMLManagedObject> managedObjects;

    /*
     * RAML message like <ramlm/>
     */
    private String ramlMessage;

    /*
     * Attributes of raml element
     */
    private String version = strings[12];

    /*
     * Attributes of envelope element
     */
    private String compression = strings[11];

    /*
     * Attributes of data element
     */
    private String encoding = strings[11];

    /**
     * Name of the attribute whose value an MO carries into the log trace; it is removed from the
     * MO before the MO is serialized.
     */
    final public static String RAML_LOG_TRACE_ATTR;

    /*
     * Log trace sent along with the request.
     */
    private StringBuffer logTrace;

    /**
     * Passed as the component name of the connection-lost error raised in waitForResponse.
     */
    protected static final String COMPONENT_NAME;

    /**
     * Every constructor sets mySendCancelCmd to false, which matches sendCancelCommand sending
     * nothing.
     */
    RamlCmd() {
        this.managedObjects = new ArrayList<RAMLManagedObject>();
        mySendCancelCmd = false;

    }

    /**
     * Keeps the caller's list itself, so addRamlManagedObjectsToNode and destroy change the
     * caller's list too, and addRamlManagedObjectsToNode needs a list that supports addAll.
     */
    public RamlCmd( List<RAMLManagedObject> managedObjects ) {
        this.managedObjects = managedObjects;
        mySendCancelCmd = false;
    }

    public RamlCmd( boolean auditRequest,
                    List<RAMLManagedObject> managedObjects ) {
        super( auditRequest );
        this.managedObjects = managedObjects;
        mySendCancelCmd = false;
    }

    /**
     * Creates a command that sends the given RAML message.
     */
    public RamlCmd( String ramlMessage ) {
        // A null or empty message makes sendCommand build one from the managed objects instead.
        this.ramlMessage = ramlMessage;
        this.managedObjects = new ArrayList<RAMLManagedObject>();
        mySendCancelCmd = false;
    }

    public String getRamlMessage() {
        return ramlMessage;
    }

    public void setRamlMessage( String ramlMessage ) {
        this.ramlMessage = ramlMessage;
    }

    public void addRamlManagedObjectsToNode(
        List<RAMLManagedObject> managedObjects ) {
        // Passing a null list while the field is set throws from addAll.
        if ( this.managedObjects != null )
            this.managedObjects.addAll( managedObjects );
    }

    public List<RAMLManagedObject> getRamlMosToNode() {
        // Returns the live list, not a copy.
        return managedObjects;
    }

    @Override
    public void destroy() {
        if ( managedObjects != null ) {
            // Cleared before being dropped, so a list shared with the caller through the
            // constructor is emptied as well.
            managedObjects.clear();
            managedObjects = null;
        }
        super.destroy();
    }

    @Override
    public RamlCmd getCopy()
      {
        // New lists are made for the MOs and the responses so adding to one command's lists does
        // not change the other's; the MO objects themselves stay shared.
        RamlCmd copy = ( RamlCmd )super.getCopy();
        if( managedObjects != null )
        {
            copy.managedObjects = new ArrayList<RAMLManagedObject>( this.managedObjects );
        }
        if( myResponse != null )
        {
            copy.myResponse = new ArrayList<RAMLManagedObject >(
                ( List<RAMLManagedObject > ) myResponse );
        }
        return copy;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCompression() {
        return compression;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    @Override
    protected void sendCommand() throws Throwable {
        // With no connection nothing is sent and no sequence number is set.
        BTSConnection btsConnection = myXohComm.getBtsConnection();
        if( btsConnection != null ) {
            // waitForResponse uses this number to receive the replies and to delete the scenario.
            setCurrentSeqNumber(btsConnection.createScenario());
            // A non-empty preset message is sent as it is, so logTrace is not rebuilt and keeps
            // whatever it held before.
            if ( ramlMessage != null ) {
                if( ramlMessage.isEmpty() ) {
                    ramlMessage = buildRamlMessage();
                }
            }
            else {
                // The built text is stored, so a later send on this object reuses it instead of
                // rebuilding.
                ramlMessage = buildRamlMessage();
            }
            RAMLRequest pReq = new RAMLRequest(
                getCurrentSeqNumber(),
                ramlMessage);
            // logTrace is non-null only when the last build found an MO with the reserved log
            // trace attribute.
            if( null != logTrace ) {
                StringBuffer sb = new StringBuffer();
                sb.append( strings[13] );
                sb.append(getCurrentSeqNumber());
                sb.append('\n');
                sb.append(logTrace.toString());
                pReq.setLogTrace(sb.toString());
            }
            btsConnection.sendToBTS(pReq);
            myLogger.debug( strings[14] + getCurrentSeqNumber() );
        }
    }

    @Override
    protected void sendCancelCommand() {
        // No cancel message is sent.
    }

    @Override
    protected void waitForResponse() throws Throwable
    {
        boolean moreMsgsToWait = true;
        // The response list starts empty on each wait.
        this.myResponse = new ArrayList<RAMLManagedObject >();
        BTSConnection btsConnection = myXohComm.getBtsConnection();
        if ( btsConnection != null ) {
            try {
                while ( moreMsgsToWait ) {
                    // A null reply ends the loop: quietly if cancel was requested, otherwise with
                    // a connection-lost error of severity 2.
                    RAMLResponse pResp = ( RAMLResponse )btsConnection.receiveFromBTS( getCurrentSeqNumber() );
                    if ( null == pResp ) {
                        if( myIsCancelRequested ) {
                            break;
                        }
                        myError = new XohConnectionLostException( strings[10],
                                                               2,
                                                               COMPONENT_NAME );
                        break;
                    }
                    else {
                        myLogger.debug( strings[8] + getCurrentSeqNumber() +
                                   strings[9] + pResp.isLastMessage() );
                    }
                    // Each reply is parsed separately and its objects are appended in arrival
                    // order.
                    RamlResponseParser ramlResponseParser = new RamlResponseParser( pResp.getRAMLResponse() );
                    ( ( List<RAMLManagedObject > )myResponse ).addAll( ramlResponseParser.parse() );

                    // We set the value of last message according to the value
                    // returned by the RAML response parser
                    // so instead the BTS defined value "pResp.isLastMessage()"
                    moreMsgsToWait = !( ramlResponseParser.isLastMessage() );

                    // The first parser error becomes myError; the per-MO exceptions of later
                    // errors are appended to it.
                    XohException recvError = ramlResponseParser.getError();
                    if ( null != recvError && recvError instanceof XohException ) {
                        XohException txError = recvError;
                        if ( null == myError ) {
                            myError = recvError;
                        }
                        else {
                            for ( RamlMoException ex : txError.getRamlManagedObjectsExceptions() ) {
                                ( ( XohException )myError ).addRamlMoException( ex );
                            }
                        }
                    }
                }
            }
            catch ( Throwable t ) {
                // Any throwable, including a failed cast when the reply is not a RAMLResponse,
                // replaces an error recorded earlier.
                myError = t;
            }
            finally {
                // Runs whether the loop ends normally, breaks, or throws, so the scenario is freed
                // in each case.
                btsConnection.deleteScenario( getCurrentSeqNumber() );
            }
        }
    }

    @Override
    protected boolean filterNotification( RAMLManagedObject notification ) {
        // A notification matches when some MO of this command has the same distinguished name and
        // operation; an empty list matches nothing.
        for ( RAMLManagedObject moLine : managedObjects ) {
            if ( moLine.getDistName().equals( notification.getDistName() ) ) {
                if ( moLine.getOperation().equals( notification.getOperation() ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    private String buildRamlMessage() {
        StringBuilder ramlmBuilder = new StringBuilder();
        ramlmBuilder.append( buildEnvelope() );
        String retval = ramlmBuilder.toString();
        return retval;
    }

    /**
     * The managed-object block is passed in the attribute slot of the fourth element, not as its
     * content.
     */
    private String buildEnvelope() {
        StringBuilder ramlBuilder = new StringBuilder( 100 );

        ramlBuilder.append( strings[29] );

        ramlBuilder.append( buildElement( strings[31], version, "" ) );
        ramlBuilder.append( buildElement( strings[28], compression, "" ) );
        ramlBuilder.append( buildElement( strings[27], encoding, "" ) );
        ramlBuilder.append( buildElement( strings[26],
                                         buildManagedObjects(),
                                         "" ) );

        ramlBuilder.append( strings[30] );

        String retval = ramlBuilder.toString();
        return retval;
    }

    /**
     * Joins fixed pieces with the tag, then the attribute value, then the content; every call here
     * passes empty content.
     */
    private String buildElement( String elmTag, String attr, String content ) {
        StringBuilder elmSb = new StringBuilder();
        elmSb.append( strings[2] );

        elmSb.append( strings[4] +
                      elmTag +
                      strings[3] );
        elmSb.append( strings[5] + attr +
                     strings[7] );
        elmSb.append( strings[6] +
                      content +
                      strings[1] );
        elmSb.append( strings[0] );

        return elmSb.toString();
    }

    private String buildManagedObjects() {
        StringBuilder ramlMoBuilder = new StringBuilder();
        ramlMoBuilder.append( strings[18] );
        ramlMoBuilder.append( strings[15] );
        ramlMoBuilder.append( strings[23] );
        ramlMoBuilder.append( strings[22] );
        ramlMoBuilder.append( strings[17] );

        // The current time is formatted with this pattern and embedded in the header.
        String pattern = strings[24];
        SimpleDateFormat sdf = new SimpleDateFormat( pattern );
        long unixTime = System.currentTimeMillis();
        String ramlLogTrace =
            strings[20] + sdf.format( Long.valueOf( unixTime ) ) +
            "" + strings[21];
        ramlMoBuilder.append( ramlLogTrace );
        ramlMoBuilder.append( strings[16] );

        // The first loop only checks whether any MO carries a log trace; the second collects them.
        boolean hasJustOneLogTrace = false;
        // Reset so a trace from a previous build cannot reach this send.
        logTrace = null;
        for (RAMLManagedObject cur: managedObjects)
        {
            // Attribute RAML_LOG_TRACE_ATTR is reserved for the log trace
            String value = cur.getAttribute( RAML_LOG_TRACE_ATTR );
            if( null != value ) {
                hasJustOneLogTrace = true;
                logTrace = new StringBuffer();
                break;
            }
        }

        // Once any MO has a trace, each MO adds one line. With A carrying "t1" and B carrying
        // none, logTrace becomes "t1", a newline, B's XML, and a newline.
        for (RAMLManagedObject cur: managedObjects)
        {
            // Collect the log trace of every MO once any MO carries one
            if ( hasJustOneLogTrace ) {
                String value = cur.getAttribute( RAML_LOG_TRACE_ATTR );
                if ( null == value ) {
                    logTrace.append(cur.toXmlString());
                }
                else {
                    logTrace.append(value);
                    // Removed before toXmlString below, so the trace is left out of the sent
                    // message; the removal changes the caller's MO and lasts, so a rebuild no
                    // longer sees it.
                    cur.removeAttribute( RAML_LOG_TRACE_ATTR );
                }
                logTrace.append('\n');
            }
            ramlMoBuilder.append(cur.toXmlString());
        }
        ramlMoBuilder.append( strings[25] );
        ramlMoBuilder.append( strings[19] );
        String retval = ramlMoBuilder.toString();
        return retval;
    }

    /**
     * Text pieces used to build messages and log lines, filled once by the static block below.
     */
    private static final String[] strings;

    static {
        RAML_LOG_TRACE_ATTR = decode( "" );
        COMPONENT_NAME = decode( "" );
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded at the same index, so indexes used above keep their positions.
        String[] decoded = new String[encoded.length];
        for ( int i = 0; i < encoded.length; i++ ) {
            decoded[i] = decode( encoded[i] );
        }
        strings = decoded;
    }

    /**
     * XORs each character with a key that repeats every five positions (13, 29, 54, 32, 122), so
     * index 5 uses 13 again. Applying it twice returns the input, and the result is interned.
     */
    private static String decode( String s ) {
        char[] chars = s.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
            case 0:
                key = 13;
                break;
            case 1:
                key = 29;
                break;
            case 2:
                key = 54;
                break;
            case 3:
                key = 32;
                break;
            default:
                key = 122;
                break;
            }
            chars[i] = ( char )( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

}
