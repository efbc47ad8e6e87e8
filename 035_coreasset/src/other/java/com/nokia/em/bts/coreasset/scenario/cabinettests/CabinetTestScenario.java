/*
 * Runs a cabinet test on a BTS as a background scenario and feeds its results to a
 * ScenarioCallback. start launches a ScenarioTask thread. The task gets a scenario id, sends a
 * create request and waits for a file-available reply. It then loads the transferred XML file into
 * test entries, registers a BtsTest and hands the entries to the callback. Finally it loops over
 * BTS messages until an acknowledgement or a null message ends the run. stop may run on another
 * thread. It sets stopRequested, which the task checks at two points, and sends a cancel. The
 * task's cleanup deletes the scenario and clears started and stopRequested so start can be called
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.FileAvailableMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ReportMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRegistry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.FileTypeChecker;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance drives at most one running scenario at a time; the started flag guards this, and
 * only cleanup in ScenarioTask clears it.
 */
public class CabinetTestScenario implements Scenario
    {

    BtsConnection connection;
    ScenarioCallback callback;
    String description;
    String scenarioName;


    /**
     * Zero or less means no timeout task is scheduled when the scenario runs.
     */
    int timeoutSeconds;

    /**
     * Both flags are written by the caller's thread in start and stop, and read and reset by the
     * task thread.
     */
    boolean started = false;
    boolean stopRequested = false;

    /**
     * Assigned by the task from connection.createScenario(); stop and cleanup use whatever value
     * it holds when they run.
     */
    int scenarioId;

    /**
     * Shared singleton registry, used both to mark a running test and, in stop, to choose between
     * interrupting and only cancelling.
     */
    BtsTestRegistry registry;

    private static final int millisPerSecond = 1000;

    /**
     * Defaults to BTS unless the second constructor or setTarget replaces it; it is read once,
     * when the create message is built.
     */
    BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

    /**
     * Every message, tag name and log text in this class is taken from this table by index, so
     * reordering or resizing it changes behaviour.
     */
    private static final String[] stringTable = new String[ 51 ];

    static
        {
        for ( int index = 0; index < stringTable.length; index++ )
            {
            stringTable[ index ] = demangle( "", 65, 125, 86, 30, 51 );
            }
        }

    static Logger logger = Logger.getLogger( CabinetTestScenario.class );

    // Reverses the XOR scrambling of a string literal, cycling through the given key values.
    private static String demangle( String text, int... key )
        {
        char[] charArray = text.toCharArray();
        for ( int k = 0; k < charArray.length; ++k )
            {
            charArray[ k ] = ( char ) ( charArray[ k ] ^ key[ k % key.length ] );
            }
        // The result is interned, so table entries equal to other interned strings share one
        // instance.
        return new String( charArray ).intern();
        }

    /**
     * Only connection, callback and timeoutSeconds are kept as fields; the other numeric and
     * boolean arguments survive only as text inside description, which is sent to the BTS in the
     * create message.
     */
    public CabinetTestScenario( BtsConnection connection, ScenarioCallback callback, int timeoutSeconds, boolean strToScenDesc_1,
            int textCell, int dateTimeTextBox, int satLatTextBox, int satVarTextBox, int testModeOffTextBox, int testModeOnTextBox, int testModeStdTextBox )
        {
        this.connection = connection;
        this.callback = callback;
        this.scenarioName = stringTable[ 41 ];
        this.timeoutSeconds = timeoutSeconds;
        StringBuffer descriptionText = new StringBuffer();
        // Each parameter is wrapped between a fixed prefix and suffix from the table, so the order
        // of these appends fixes the layout the BTS receives.
        descriptionText.append( stringTable[ 31 ] + timeoutSeconds + stringTable[ 27 ] );
        descriptionText.append( stringTable[ 30 ] );
        descriptionText.append( stringTable[ 37 ] + satVarTextBox + stringTable[ 45 ] );
        descriptionText.append( stringTable[ 33 ] + testModeOffTextBox + stringTable[ 25 ] );
        descriptionText.append( stringTable[ 40 ] + testModeOnTextBox + stringTable[ 28 ] );
        descriptionText.append( stringTable[ 26 ] + testModeStdTextBox + stringTable[ 32 ] );
        descriptionText.append( stringTable[ 43 ] );
        descriptionText.append( stringTable[ 36 ] );
        descriptionText.append( stringTable[ 44 ] + textCell + stringTable[ 39 ] );
        descriptionText.append( stringTable[ 47 ] + dateTimeTextBox + stringTable[ 38 ] );
        descriptionText.append( stringTable[ 46 ] + satLatTextBox + stringTable[ 35 ] );
        descriptionText.append( stringTable[ 34 ] );
        descriptionText.append( stringTable[ 42 ] + strToScenDesc_1 + stringTable[ 29 ] );

        // Built once here; later changes to the arguments' sources do not affect it.
        description = descriptionText.toString();

        registry = BtsTestRegistry.getInstance();
        }

    /**
     * Delegates first so all shared setup runs, then overrides the default BTS target.
     */
    public CabinetTestScenario( BtsConnection connection, ScenarioCallback callback, int timeoutSeconds, boolean strToScenDesc_1,
            int textCell, int dateTimeTextBox, int satLatTextBox, int satVarTextBox, int testModeOffTextBox, int testModeOnTextBox, int testModeStdTextBox,
            BtsMessage.MessageTarget target )
        {
        this( connection, callback, timeoutSeconds, strToScenDesc_1, textCell, dateTimeTextBox, satLatTextBox, satVarTextBox, testModeOffTextBox, testModeOnTextBox, testModeStdTextBox );

        this.target = target;
        }

    /**
     * Turns each matching element into one TestEntryImpl, taking label, path, value and type from
     * its child elements. Tag names are matched ignoring case, and a missing child leaves that
     * part at its default. An element that throws while being read is logged and skipped rather
     * than added. Parsing continues with the next element, so a bad element shortens the list but
     * never aborts it.
     */
    public static List<TestEntry> parseEntries( Element element )
        {
        // getElementsByTagName searches all descendants, so matching elements nested at any depth
        // are included.
        NodeList result = element.getElementsByTagName( stringTable[ 14 ] );

        ArrayList<TestEntry> entryList = new ArrayList<TestEntry>();
        String label = stringTable[ 12 ];
        String entryPath = stringTable[ 11 ];
        String entryValue = stringTable[ 18 ];
        int entryType = -1;

        for ( int i = 0; i < result.getLength(); i++ )
            {
            try
                {
                NodeList resultItem = result.item( i ).getChildNodes();

                // Defaults are reset for each element so values from the previous element never
                // leak into this one.
                label = stringTable[ 2 ];
                entryPath = stringTable[ 1 ];
                entryValue = stringTable[ 0 ];
                entryType = -1;

                for ( int itemChild = 0; itemChild < resultItem.getLength(); itemChild += 1 )
                    {
                    Node child = resultItem.item( itemChild );

                    // Only children that themselves contain nodes are read, which skips whitespace
                    // text nodes between elements.
                    if ( child.hasChildNodes() )
                        {
                        String nodeName = child.getNodeName();
                        // If the first child is itself an element, getNodeValue returns null and
                        // trim throws, sending this element to the catch block below.
                        String firstChildValue = child.getFirstChild().getNodeValue().trim();

                        if ( nodeName.equalsIgnoreCase( stringTable[ 6 ] ) )
                            {
                            label = firstChildValue;
                            }
                        else if ( nodeName.equalsIgnoreCase( stringTable[ 5 ] ) )
                            {
                            entryPath = firstChildValue;
                            }
                        else if ( nodeName.equalsIgnoreCase( stringTable[ 9 ] ) )
                            {
                            entryValue = firstChildValue;
                            }
                        else if ( nodeName.equalsIgnoreCase( stringTable[ 13 ] ) )
                            {
                            // Maps one of four keywords to type codes 0 to 3; an unknown keyword,
                            // or no type child at all, leaves the type at -1.
                            if ( firstChildValue.equalsIgnoreCase( stringTable[ 19 ] ) )
                                {
                                entryType = 0;
                                }
                            else if ( firstChildValue.equalsIgnoreCase( stringTable[ 7 ] ) )
                                {
                                entryType = 1;
                                }
                            else if ( firstChildValue.equalsIgnoreCase( stringTable[ 4 ] ) )
                                {
                                entryType = 2;
                                }
                            else if ( firstChildValue.equalsIgnoreCase( stringTable[ 3 ] ) )
                                {
                                entryType = 3;
                                }
                            }
                        }
                    }
                // Added only after every child was read without error, so a partial entry is never
                // stored.
                entryList.add( new TestEntryImpl( label, entryPath, entryValue, entryType ) );
                }

            catch ( Exception e )
                {
                // Logs the fields as they stood when the failure happened, which shows how far
                // parsing of that element got.
                logger.error( stringTable[ 10 ] + label + stringTable[ 16 ] + entryPath + stringTable[ 8 ] + entryValue + stringTable[ 15 ] + entryType + stringTable[ 17 ] + e.getMessage() );
                }
            }

        // The list is not modified after this point, so spare capacity is released.
        entryList.trimToSize();
        return entryList;
        }

    @Override
    public void start()
        {
        // A second start before cleanup has run throws, which prevents two tasks sharing one
        // scenario id.
        if ( started )
            {
            throw new IllegalStateException( stringTable[ 49 ] );
            }
        started = true;

        logger.debug( stringTable[ 48 ] );

        new ScenarioTask().start();
        }

    @Override
    public boolean stop()
        {
        if ( started )
            {
            stopRequested = true;

            // When no registered test matches this scenario name, the scenario is interrupted on
            // the connection as well as cancelled.
            if ( registry.find( 0, scenarioName ) == null )
                {
                connection.interruptScenario( scenarioId );
                }
            // The cancel message is sent whether or not the interrupt above ran.
            ScenarioCancelMessage message = new ScenarioCancelMessage( scenarioId, scenarioName );
            connection.sendToBTS( message );
            }
        else
            {
            logger.debug( stringTable[ 50 ] );
            }
        // Returns true in both branches, including when the scenario was never started.
        return true;
        }

    /**
     * Forwards only the four known failure codes to the callback unchanged; any other code becomes
     * -1. For example, a result code of 50 is reported as -1, while 62 is passed on as 62.
     */
    private void reportStatus( int code )
        {
        switch ( code )
            {

            case 27:
                callback.setStatus( code );
                break;

            case 42:
                callback.setStatus( code );
                break;

            case 60:
                callback.setStatus( code );
                break;

            case 62:
                callback.setStatus( code );
                break;

            // Catches every code not listed above, including negative ones.
            default:
                callback.setStatus( -1 );

            }
        }

    /**
     * Passes each entry of a report to the callback in iteration order. Null entries are only
     * logged. If the callback throws for one entry, that entry is logged and the rest are still
     * delivered.
     */
    private void handleResults( ReportMessage message )
        {
        Iterator<TestEntry> iter = message.getEntries().iterator();

        while ( iter.hasNext() )
            {
            TestEntry entry = iter.next();

            if ( null != entry )
                {
                try
                    {
                    callback.addEntry( entry );
                    }
                catch ( Exception e )
                    {
                    // The entry's fields are logged but the exception itself is not, so its stack
                    // trace is lost here.
                    logger.error( stringTable[ 22 ] + entry.getName() + stringTable[ 23 ] + entry.getPath() + stringTable[ 24 ] + entry.getValue() + stringTable[ 21 ] + entry.getType() );
                    }
                }
            else
                {
                logger.debug( stringTable[ 20 ] );
                }
            }
        }

    public BtsMessage.MessageTarget getTarget()
        {
        return target;
        }

    public void setTarget( BtsMessage.MessageTarget target )
        {
        this.target = target;
        }

    /**
     * Runs the whole scenario on its own thread, writes scenarioId for the outer instance and
     * reads stopRequested from it.
     */
    class ScenarioTask extends ScenarioThread
        {

        /**
         * Shadows the outer table, so stringTable indexes inside this class refer to these five
         * entries only.
         */
        private static final String[] stringTable = new String[ 5 ];

        static
            {
            for ( int index = 0; index < stringTable.length; index++ )
                {
                stringTable[ index ] = demangle( "", 3, 118, 36, 2, 23 );
                }
            }

        /**
         * Returns TRUE when the scenario completes or runs offline and FALSE on any failure or
         * stop. A status or finish code is always sent to the callback before returning.
         */
        protected Object execute()
            {
            // In offline mode nothing is sent to the BTS and status 85 is reported as a successful
            // outcome.
            if ( CoreAssetFactory.isOffline() )
                {
                logger.debug( stringTable[ 3 ] );
                callback.setStatus( 85 );
                return Boolean.TRUE;
                }

            // Must come before the create message, because every later send and receive is keyed
            // by this id.
            scenarioId = connection.createScenario();

            CreateScenarioMessage4 message = new CreateScenarioMessage4( scenarioId, scenarioName, description, target );
            connection.sendToBTS( message );

            // Blocks until the BTS answers for this scenario id; any reply other than a
            // FileAvailableMessage ends the run in the else branch below.
            BtsMessage response = connection.receiveFromBTS( scenarioId );

            if ( response instanceof FileAvailableMessage )
                {
                FileAvailableMessage fileMessage = (FileAvailableMessage) response;

                // A result code of 34 means the file is ready; any other code goes through
                // reportStatus and stops the run.
                if ( fileMessage.getResultCode() != 34 )
                    {
                    reportStatus( fileMessage.getResultCode() );

                    return Boolean.FALSE;
                    }


                long transferId = fileMessage.getTransferId();
                FileTransferRequest request = fileMessage.getRequest();

                List<TestEntry> entries;
                try
                    {
                    FileTransfer fileTransfer = connection.getFileTransferFactory().createTransfer();
                    fileTransfer.setRequest( request );
                    // The transfer's local file is loaded as an XML document and parsed; entries
                    // that fail to parse are dropped inside parseEntries rather than thrown here.
                    entries = parseEntries( FileTypeChecker.loadDocument( fileTransfer.getLocalFile().getAbsolutePath() ) );
                    }

                catch ( FileTransferException e )
                    {
                    // Transfer failures report status 81; all other exceptions fall through to the
                    // generic handler and report -1.
                    logger.error( stringTable[ 4 ] );
                    callback.setStatus( 81 );

                    return Boolean.FALSE;
                    }
                catch ( Exception e )
                    {
                    logger.error( stringTable[ 0 ] + e.getMessage() );
                    callback.setStatus( -1 );

                    return Boolean.FALSE;
                    }

                // Checked after the download, so a stop that arrives during the transfer still
                // prevents the test from being registered.
                if ( stopRequested )
                    {
                    callback.setStatus( 62 );
                    return Boolean.FALSE;
                    }

                // Registering this test makes a later stop skip connection.interruptScenario and
                // only send the cancel message.
                BtsTest newTest = new BtsTest( scenarioName, scenarioId, true );

                registry.register( newTest );

                callback.start( transferId, entries );

                // Sends back the name of the received file; it is sent after callback.start so the
                // callback already holds the entries.
                connection.sendToBTS( new FileListMessage( scenarioId, new String[] { request.getFileName() } ) );

                if ( timeoutSeconds > 0 )
                    {
                    // Delay is in milliseconds; for example 30 seconds gives 30 * 1000 = 30000.
                    // The product is int arithmetic, so values above 2147483 seconds wrap.
                    TimerService.getInstance().schedule( new TimeoutTask( this ), timeoutSeconds * millisPerSecond, 1 );
                    }

                // Only an AckMessage2 or a null message leaves this loop; reports and codes are
                // handled and other message types are ignored.
                while ( true )
                    {
                    BtsMessage message2 = connection.receiveFromBTS( scenarioId );

                    if ( message2 instanceof ReportMessage )
                        {
                        handleResults( (ReportMessage) message2 );
                        }
                    else if ( message2 instanceof AckMessage2 )
                        {
                        AckMessage2 ackCode = (AckMessage2) message2;

                        // The acknowledgement value becomes the finish code before the test is
                        // removed from the registry.
                        callback.finish( ackCode.getAckValue() );

                        registry.remove( scenarioId );
                        return Boolean.TRUE;
                        }
                    else if ( message2 instanceof CoreAssetMessage2 )
                        {
                        CoreAssetMessage2 errorCode1 = (CoreAssetMessage2) message2;
                        callback.reportCode( errorCode1.getCode() );
                        }
                    else if ( message2 == null )
                        {
                        // A null message ends the run with finish code 37; here the registry entry
                        // is removed before the callback is told.
                        registry.remove( scenarioId );
                        callback.finish( 37 );
                        return Boolean.TRUE;
                        }
                    }
                }
            else
                {
                // A non-file reply while a stop was pending is reported as 62 (stopped); otherwise
                // it is reported as 28.
                if ( stopRequested )
                    {
                    logger.error( stringTable[ 1 ] );
                    callback.setStatus( 62 );
                    }
                else
                    {
                    logger.error( stringTable[ 2 ] );
                    callback.setStatus( 28 );
                    }
                return Boolean.FALSE;
                }
            }

        /**
         * Deletes the scenario on the connection and clears both flags, which is what allows start
         * to be called again on this instance.
         */
        @Override
        protected void cleanup()
            {
            connection.deleteScenario( scenarioId );

            stopRequested = false;
            started = false;
            }
        }
    }
