/*
 * Monitors SFP diagnostic data on one BTS and saves either the raw received XML or a formatted
 * report. run connects if no session is given, resolves the site configuration and starts a
 * monitoring scenario with this object as its listener. It then sleeps in one-second steps while
 * the listener callbacks flip the failed, stopRequested and dataReceived flags that run polls.
 * Each data callback parses its node against the interfaces already held and swaps the rebuilt map
 * into samplesByKey. After aborting the scenario and seeing it stop, run passes the collected map
 * to generateReport, or the last node to writeDomToFile.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterface;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxMonitoringPropertiesParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxMonitoringPropertiesResolver;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.SFPRamlFileParser;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModel;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModelConfiguration;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringReportFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringSavedReport;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.LTERxTxMonitoringViewFactory;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.OpticalInterfaceIdentifier;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.bts.coreasset.application.util.StringUtils;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticDataMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SFPDiagnosticData;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class defines the tool which monitors SFP.
 */
public class SFPMonitorSingle extends ToolBase implements SFPDiagnosticDataMonitoringListener {

    /**
     * Title of the generated report.
     */
    protected static final String     REPORT_TITLE;

    /**
     * Name of the generated report.
     */
    protected static final String     REPORT_NAME;

    /** Default and minimum number of samples taken by the tool. */
    private static final int          DEFAULT_SAMPLE_COUNT = 120;

    /**
     * Stop requested flag.
     */
    protected boolean                 stopRequested        = false;

    /**
     * Indicates that execution has failed.
     */
    protected boolean                 failed               = false;

    /**
     * Indicates that SFP data has been received.
     */
    protected boolean                 dataReceived         = false;

    /**
     * SFP message received during tool execution.
     */
    protected Node                    dataNode;

    /**
     * Parser for the message.
     */
    protected SFPRamlFileParser       parser;

    /**
     * Parsed SFP data, keyed by component.
     */
    protected AtomicReference<Map<String, OpticalInterface>> samplesByKey;

    /**
     * Result of the tool execution.
     */
    protected OperationResult         result               = null;

    /**
     * Number of one-second waits run makes before aborting the scenario; run never lets it drop
     * below DEFAULT_SAMPLE_COUNT.
     */
    private int                       sampleCount          = DEFAULT_SAMPLE_COUNT;

    /**
     * If defined, the received XML document will be saved.
     */
    protected boolean                 saveXml              = false;

    /**
     * SFP configuration of the site.
     */
    protected Site              sfpConfig;

    /**
     * Reference to test scenario used to retrieve SFP data.
     */
    protected ScenarioManager         scenario;

    /**
     * Reference to tilt session.
     */
    protected ConnectionInformation             testContext;

    /**
     * Part number taken from the SFP configuration.
     */
    protected String                  partNumber;

    /**
     * Address of the BTS, for log messages.
     */
    protected String                  btsName;

    /**
     * If set, the fetched site configuration is kept after it is read; no argument sets it.
     */
    protected boolean                 keepLogFiles         = false;

    /**
     * Exit paths: 70 when no site configuration can be found, 140 when start fails, no data
     * arrives or saving XML fails, and 150 after cancel; any path not connected is handed to
     * createUnconnectedResult.
     */
    @Override
    public OperationResult run( ConnectionInformation context, BTSInformation info, PCmdLineParams args ) {
        parseCommonParamsFrom( args );
        btsName = info.getBTSAddress();

        // A parsed value below the minimum is raised with a warning, so 60 becomes 120, and a
        // non-numeric value such as "abc" logs an error and also falls back to 120.
        if ( args.isDefined( z[26] ) ) {
            try {
                sampleCount = Integer.parseInt( args.getFirstValue( z[25] ) );
                if ( sampleCount < DEFAULT_SAMPLE_COUNT ) {
                    Console.warn( z[27] );
                    sampleCount = DEFAULT_SAMPLE_COUNT;
                }
            } catch ( NumberFormatException e ) {
                Console.error( z[22] );
                sampleCount = DEFAULT_SAMPLE_COUNT;
            }
        }

        // When this option is present the raw received XML is written instead of the formatted
        // report.
        saveXml = args.isDefined( z[24] );

        // Both are replaced before the scenario starts because the listener callbacks write into
        // result and samplesByKey; a run therefore never sees data from an earlier run.
        result = new OperationResult();
        samplesByKey = new AtomicReference<>( new HashMap<>() );

        // Passed to disconnect so it knows whether the session was opened by this method or
        // supplied by the caller.
        boolean createdContext = false;
        testContext = context;
        if ( context == null ) {
            /*
             * Create tilt session to BTS.
             */
            String ip = info.getBTSAddress();
            String username = info.getUserName();
            String password = info.getPassword();
            Map<String, String> configurationMap = getCredentialsFrom( args );
            testContext = connect( ip, username, password, configurationMap );
            createdContext = true;
        }

        // When the session could not be established, nothing is started and only the unconnected
        // result is filled in.
        if ( testContext.isConnected() ) {
            // Clears the flags left by a previous run; a stale stopRequested would otherwise end
            // both wait loops at once.
            reset();

            BTSConnection connection = testContext.getConnection();

            // The session's site is preferred; only when it has none is a hardware model built
            // from the connection.
            sfpConfig = testContext.getSite();
            if ( sfpConfig == null ) {
                sfpConfig = buildHWModel( testContext.getConnection() );
            }
            // partNumber falls back to a fixed text when no configuration exists, so it is never
            // null.
            partNumber = sfpConfig == null ? z[28] : sfpConfig.getName();

            // The operational state and address are recorded before the null check, so even the
            // failing exit code 70 result carries them.
            result.setOperationalState( getOperationalStateText( sfpConfig ) );

            result.setAddress( testContext.getAddress() );

            if ( sfpConfig == null ) {
                Console.error( z[23] + btsName );
                result.setOK( false );
                result.setExitCode( 70 );

                /*
                 * Close context.
                 */
                disconnect( testContext, createdContext );

                return result;
            }

            /*
             * Create scenario and set tool as listener for the test results.
             */
            scenario = new ScenarioManagerImpl( connection );
            // Passing this registers the tool as listener, so the scenario's started, failed, data
            // and stopped notifications arrive in the callback methods below.
            final Scenario testRun = scenario.getSFPDiagnosticDataMonitoringScenario( this );

            /*
             * Start testRun.
             */
            testRun.execute();

            /*
             * Wait for results to come through.
             */
            int currentSample = 0;
            // currentSample runs from 0 through sampleCount inclusive, so with 120 samples this
            // waits up to 121 one-second passes; a start failure or a stop or cancel ends it
            // early.
            while ( currentSample <= sampleCount && !failed && !stopRequested ) {
                currentSample++;
                try {
                    Thread.sleep( 1000 );
                } catch ( final InterruptedException ie ) {
                    // keep waiting
                }
            }

            /*
             * Check whether test has failed.
             */
            if ( failed ) {
                // A start failure has already set exit code 140 and OK false in
                // sfpDiagnosticDataStartFailed, so run returns without aborting the scenario or
                // saving anything.
                return result;
            }

            // Asks the scenario to stop; the resulting stopped or stop-failed callback sets
            // stopRequested, which ends the next loop.
            testRun.abort();

            /*
             * Wait until the test has stopped; stop further execution if the result is already failed.
             */
            while ( !stopRequested ) {
                // This wait has no timeout: only sfpDiagnosticDataStopped,
                // sfpDiagnosticDataStopFailed or cancel can end it.
                try {
                    Thread.sleep( 1000 );
                } catch ( final InterruptedException ie ) {
                    // keep waiting
                }
            }
            // Catches a cancel, which set OK false and exit code 150, so no output is written
            // after a cancelled run.
            if ( !result.isOK() ) {
                return result;
            }

            /*
             * check whether data has been received
             */
            if ( !dataReceived ) {
                // The scenario ran and stopped without ever delivering a data message.
                Console.error( z[29] );
                result.setOK( false );
                result.setExitCode( 140 );
            } else {
                /*
                 * either save the received XML or create the report
                 */
                if ( saveXml ) {
                    // Saves only dataNode, the node from the most recent data callback; the report
                    // instead uses the merged map of all received data.
                    writeDomToFile();
                } else {
                    generateReport();
                }
            }

            /*
             * Close context.
             */
            disconnect( testContext, createdContext );

        } else {

            // Fills the result for the case where the session could not connect; no scenario is
            // created.
            createUnconnectedResult( result, testContext );

        }
        return result;

    }

    /**
     * Setting stopRequested ends whichever wait loop run is in. If it comes during the first loop,
     * run still aborts the scenario, skips the second loop and returns at the isOK check with exit
     * code 150.
     */
    protected void cancel() {
        stopRequested = true;
        result.setOK( false );
        result.setExitCode( 150 );
    }

    /**
     * Retrieves results of SFP monitoring from application's log file.
     *
     * @return List of nodes with data parsed from log file.
     */
    protected List<RAMLManagedObject> loadResults() {
        /*
         * Load log as a RAML document and return monitoring data as list of nodes.
         */
        final File logFile = getBTSSCF( testContext, scenario );
        // No fetched configuration file means no results; an empty list is returned instead of
        // null, so callers can iterate without checks.
        if ( logFile == null ) {
            Console.error( z[9] + btsName );
            return Collections.emptyList();
        }
        if ( myVerbose ) {
            Console.debug( z[13] + btsName );
        }
        final RAMLFile monitoringLog;
        try {
            // The fetched file is converted first and the converted content is parsed as RAML; any
            // failure here is logged and yields an empty list.
            monitoringLog = new RAMLFile( convertFile( logFile ) );
        } catch ( final Exception e ) {
            Console.error( z[12] + btsName, e );
            return Collections.emptyList();
        } finally {
            // The finally block deletes the fetched file whether parsing succeeded or failed,
            // unless keepLogFiles is set; if deletion fails, the file is scheduled for removal at
            // JVM exit.
            if ( !keepLogFiles ) {
                if ( !logFile.delete() ) {
                    logFile.deleteOnExit();
                }
            }
        }
        // Checked before get(0), which would throw on a file without CM data.
        if ( monitoringLog.getCMData().isEmpty() ) {
            Console.error( z[10] + btsName );
            return Collections.emptyList();
        }
        // Only the first CM data block is searched, and only managed objects of one class are
        // returned.
        return monitoringLog.getCMData().get( 0 ).getMOsByClass( z[11] );
    }

    /**
     * Writes XML received by the tool to file
     */
    protected void writeDomToFile() {
        // Get Document Builder Factory and set the factory to be namespace
        // aware
        final DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Namespace awareness keeps the namespaces of the received node intact when it is imported
        // below.
        dbFactory.setNamespaceAware( true );

        try {
            // Get Document Builder and construct new XML document
            final DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // A fresh document is needed because a DOM node cannot be appended to a document other
            // than its owner; importNode with deep set to true copies the whole received subtree
            // into it. dataNode must be non-null, which run ensures by calling this only after
            // data arrived.
            final Document xmlDoc = dBuilder.newDocument();

            // Import the received XML node into a new XML document
            xmlDoc.appendChild( xmlDoc.importNode( dataNode, true ) );

            // Generate XML file
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Output properties are set before transform so the serialized file uses them.
            transformer.setOutputProperty( z[4], z[3] );
            transformer.setOutputProperty( z[6], "" );
            transformer.transform( new DOMSource( xmlDoc ), new StreamResult( createOutputFile( z[2] ) ) );
        } catch ( final Exception e ) {
            // Any failure in building, copying or writing marks the run failed with exit code 140,
            // the same code used when no data arrives.
            Console.error( z[5] + btsName );
            result.setOK( false );
            result.setExitCode( 140 );
        }
    }

    /**
     * Create structured report with SFP data and save it in the filesystem.
     */
    protected void generateReport() {
        /*
         * Create message formatter.
         */
        final RxTxMonitoringMeasurementFormatter messageFormatter = new RxTxMonitoringMeasurementFormatter();
        /*
         * Create SFP data model.
         */
        final List<StaticParameter> tableTwoFields = new ArrayList<>( 18 );
        // These static SFP parameters form one section of the model configuration; a parameter
        // left out here is not part of the report's static section.
        tableTwoFields.add( StaticParameter.VENDOR );
        tableTwoFields.add( StaticParameter.SERIAL_NUMBER );
        tableTwoFields.add( StaticParameter.CONNECTOR_TYPE );
        tableTwoFields.add( StaticParameter.SFP_WAVELENGTH );
        tableTwoFields.add( StaticParameter.SFP_TRANSMISSION_MODE );
        tableTwoFields.add( StaticParameter.SFP_TRANSMISSION_RATE );
        tableTwoFields.add( StaticParameter.TRANSMISSION_DISTANCE );
        tableTwoFields.add( StaticParameter.TX_POWER_HIGH_ALARM_THRESHOLD );
        tableTwoFields.add( StaticParameter.TX_POWER_LOW_ALARM_THRESHOLD );
        tableTwoFields.add( StaticParameter.TX_POWER_HIGH_WARNING_THRESHOLD );
        tableTwoFields.add( StaticParameter.TX_POWER_LOW_WARNING_THRESHOLD );
        tableTwoFields.add( StaticParameter.RX_POWER_HIGH_ALARM_THRESHOLD );
        tableTwoFields.add( StaticParameter.RX_POWER_LOW_ALARM_THRESHOLD );
        tableTwoFields.add( StaticParameter.RX_POWER_HIGH_WARNING_THRESHOLD );
        tableTwoFields.add( StaticParameter.RX_POWER_LOW_WARNING_THRESHOLD );
        tableTwoFields.add( StaticParameter.TEMPERATURE_HIGH_ALARM_THRESHOLD );
        tableTwoFields.add( StaticParameter.TEMPERATURE_LOW_ALARM_THRESHOLD );

        final List<MeasurementType> tableThreeFields = new ArrayList<>( 7 );
        // Measurement types sampled over time; together with the lists above and below they make
        // up the model configuration passed to the report formatter.
        tableThreeFields.add( MeasurementType.MODULE_TEMPERATURE );
        tableThreeFields.add( MeasurementType.TRANSCEIVER_TX_SUPPLY_VOLTAGE );
        tableThreeFields.add( MeasurementType.TRANSCEIVER_TX_BIAS_CURRENT );
        tableThreeFields.add( MeasurementType.TRANSCEIVER_TX_POWER );
        tableThreeFields.add( MeasurementType.TRANSCEIVER_RX_OPTICAL_POWER );

        final List<OpticalInterfaceParameter> tableFourFields = new ArrayList<>( 4 );
        // Per-link optical parameters such as link speed and bit error rate.
        tableFourFields.add( OpticalInterfaceParameter.LINK_TYPE );
        tableFourFields.add( OpticalInterfaceParameter.LINK_SPEED );
        tableFourFields.add( OpticalInterfaceParameter.BIT_ERROR_RATE );
        tableFourFields.add( OpticalInterfaceParameter.LINE_CODE_VIOLATIONS );

        final RxTxMonitoringModelConfiguration dataModel = new RxTxMonitoringModelConfiguration();
        dataModel.setStaticParameters( tableTwoFields );
        dataModel.setMeasurementTypes( tableThreeFields );
        dataModel.setOptParameters( tableFourFields );
        // The same naming flag is used for the formatter, the interface identifiers and the port
        // names, so names in the report agree with each other.
        final boolean namesInSiteConf = RxTxMonitoringModel.GET_PORT_NAME_WITH_PHYSICAL_PORT;
        /*
         * Create report builder: the managers' report formatter, current values only (no history), the
         * ports named by their physical port.
         */
        final RxTxMonitoringReportFormatter builder = new RxTxMonitoringReportFormatter( messageFormatter, dataModel,
                new LTERxTxMonitoringViewFactory(), false, false, namesInSiteConf );
        /*
         * Create report.
         */
        final List<OpticalInterface> optIfs = new ArrayList<>();
        final Map<OpticalInterface, String> port1Names = new HashMap<>();
        final Map<OpticalInterface, String> port2Names = new HashMap<>();
        // Identifiers are built from the current map and each one's link name is looked up again
        // in that map; a missing start or end link yields an empty port name instead of a lookup.
        for ( final OpticalInterfaceIdentifier id : RxTxMonitoringUtility.createOpticalInterfaceIdentifiers(
                samplesByKey.get(), namesInSiteConf ) ) {
            final OpticalInterface optIf = samplesByKey.get().get( id.getLinkDistName() );
            optIfs.add( optIf );
            port1Names.put( optIf, optIf.getStartLink() == null ? ""
                    : RxTxMonitoringUtility.getPortName( optIf.getStartLink(), namesInSiteConf ) );
            port2Names.put( optIf, optIf.getEndLink() == null ? ""
                    : RxTxMonitoringUtility.getPortName( optIf.getEndLink(), namesInSiteConf ) );
        }
        // The header title, current-value tables and report title are passed to save in the order
        // header, title, values.
        final String tableOne = builder.getReportHeaderTitle();
        final String tableTwo = builder.buildCurrentValues( optIfs, port1Names, port2Names );
        final String tableThree = builder.getReportTitle();
        final RxTxMonitoringSavedReport writer = new RxTxMonitoringSavedReport();

        try {
            final File logFile = createOutputFile( z[14] );
            // Only a missing or unopenable output file is caught here; it is logged and the run's
            // result is left unchanged.
            writer.save( new FileOutputStream( logFile ), tableOne, tableThree, tableTwo );
            Console.info( z[17] + logFile.getName() + z[16] + btsName );
        } catch ( final FileNotFoundException e ) {
            Console.error( z[15] + btsName );
        }
    }

    /**
     * Creates an output file which does not exist yet.
     *
     * @param suffix
     *            suffix of the file.
     * @return reference to the output file.
     */
    private File createOutputFile( String suffix ) {
        /*
         * Create base of the file name.
         */
        final String filePrefix = getOutDir() + z[8] + StringUtils.normalize( btsName ) + ""
                + formatTimestamp( Calendar.getInstance() );

        // Base name is output directory plus normalized BTS address plus timestamp. If
        // prefix+suffix exists, prefix+"1"+suffix is tried, then "2", and so on until a free name
        // is found.
        int fileSid = 0;
        File result = new File( filePrefix + suffix );
        while ( result.exists() ) {
            fileSid++;
            result = new File( filePrefix + "" + fileSid + "" + suffix );
        }
        return result;
    }

    /**
     * @param timestamp
     *            time to format.
     * @return formatted timestamp in the time zone of the given calendar.
     */
    public String formatTimestamp( Calendar timestamp ) {
        // The formatter takes the calendar's time zone, so the text reflects the zone of the
        // passed calendar rather than the JVM default.
        final SimpleDateFormat outputFormat = new SimpleDateFormat( z[1] );
        outputFormat.setTimeZone( timestamp.getTimeZone() );

        return outputFormat.format( timestamp.getTime() );
    }

    @Override
    protected String getName() {
        return z[0];
    }

    // Implementation of SfpDataMonitor
    @Override
    public void sfpDiagnosticDataStarted() {
        // Only logs; run does not wait for this notification.
        Console.info( z[18] + btsName );
    }

    @Override
    public void sfpDiagnosticDataStartFailed( int error ) {
        // Setting failed ends run's first wait loop, after which run returns this result with exit
        // code 140.
        Console.error( z[21] + btsName );
        result.setExitCode( 140 );
        result.setOK( false );
        failed = true;
    }

    @Override
    public void sfpDiagnosticDataStopped() {
        // Sets the flag that ends run's post-abort wait; arriving during the first loop ends that
        // loop as well.
        Console.info( z[7] + btsName );
        stopRequested = true;
    }

    @Override
    public void sfpDiagnosticDataStopFailed( int reason ) {
        // Still sets stopRequested so run does not wait forever after a failed stop; the result
        // itself is not marked failed here.
        Console.error( z[20] + btsName );
        stopRequested = true;
    }

    @Override
    public void sfpDiagnosticDataReceived( SFPDiagnosticData message ) {
        // The latest node replaces the previous one for XML saving, while the map update merges it
        // with earlier data; dataReceived is set only after the map has been updated.
        Console.info( z[19] + btsName );

        dataNode = message.getDataNode();
        samplesByKey.getAndUpdate( map -> mergeNode( map, dataNode ) );
        dataReceived = true;
    }

    /**
     * The node is parsed against the interfaces already held, and the resolved list is re-indexed
     * into a brand-new map that replaces the old one as a whole.
     */
    private Map<String, OpticalInterface> mergeNode( Map<String, OpticalInterface> target, Node other ) {
        ensureParser();

        return indexByKey( parser.parseAndResolve( other, new ArrayList<>( samplesByKey.get().values() ) ) );
    }

    /**
     * The parser is created on the first data callback and reused for all later ones.
     */
    protected void ensureParser() {
        if ( parser == null ) {
            final RxTxMonitoringPropertiesResolver config = new RxTxMonitoringPropertiesResolver();
            parser = new RxTxMonitoringPropertiesParser( config );
        }
    }

    /**
     * Keys are distinguished names; if two interfaces share one, the later in the list wins.
     */
    private Map<String, OpticalInterface> indexByKey( List<OpticalInterface> list ) {
        final Map<String, OpticalInterface> target = new HashMap<>();
        for ( final OpticalInterface c : list ) {
            target.put( c.getDistName(), c );
        }
        return target;
    }

    @Override
    protected void reset() {
        // The base reset runs first, then the three flags polled by run's wait loops are cleared.
        super.reset();
        stopRequested = false;
        failed = false;
        dataReceived = false;
    }

    /**
     * String table filled once when the class loads, and indexed throughout the class for options,
     * messages and file name parts.
     */
    private static final String[] z;
    static {
        // These constants are decoded in the static block as well, before any instance exists.
        REPORT_TITLE = decode( "" );
        REPORT_NAME = decode( "" );

        String[] space = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        // Each slot is replaced in place by its decoded form before the array is published as z.
        for ( int slot = 0; slot < space.length; slot++ ) {
            space[slot] = decode( space[slot] );
        }
        z = space;
    }

    /**
     * Decodes a string stored in XOR-encoded form.
     */
    private static String decode( String value ) {
        // Each character is XORed with one of five keys chosen by position mod 5, so positions 0,
        // 5 and 10 share a key. XOR with the same key undoes itself, so decode applied twice
        // returns its input; the result is interned.
        char[] valueChars = value.toCharArray();
        int pos = 0;
        do {
            int key;
            switch ( pos % 5 ) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 12;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 74;
                break;
            default:
                key = 88;
            }
            valueChars[pos] = (char) ( valueChars[pos] ^ key );
            pos++;
        } while ( pos < valueChars.length );
        return new String( valueChars ).intern();
    }
}
