/*
 * Runs one operation against many targets at once and writes a report. execute builds the target
 * list from the connection information, an address argument or a list file. It starts one worker
 * thread per target, up to maxThreads at a time, and retries targets until each is settled.
 * Workers borrow ToolBase instances from a shared pool and pass results to the subclass through
 * handleResult. The counters, status, activeThreads and remaining fields are shared between the
 * launching thread and the workers. readConfig must run first in execute, and the report is
 * written only after every worker has finished.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.OperationParams;
import com.nokia.em.bts.coreasset.application.util.TextTable;
import com.nokia.em.bts.coreasset.application.util.TimeFormat;
import com.nokia.em.poseidon.util.ArgumentMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the name, label, file suffix, summary text and result name, and createTool and
 * handleResult; this class drives scheduling, retries, statistics and the report.
 */
public abstract class ToolImpl
{
    protected static final String keyPrefix;

    protected static final String keySuffix;

    protected static final String extension;

    protected static final String headerTitle;

    protected static final String errorTitle;

    protected static final String warnTitle;

    protected static final String doneTitle;

    protected static final String startTitle;

    protected static final String endTitle;

    protected static final String batchName;

    protected static final String summaryTitle;

    protected static final String counterLabel;

    protected static final String statusLabel;

    protected static final String timeLabel;

    protected static final String pendingLabel;

    protected static final String failLabel;

    protected int processedCount;

    /**
     * Count of worker threads started and not yet finished; execute raises it before each start
     * and the worker lowers it at its end, both under threadLock.
     */
    protected int activeThreads;

    /**
     * Targets not yet settled. It drops only when a target's attempts have reached maxRetries, so
     * targets being retried keep it up and keep execute's outer loop running.
     */
    protected int remaining;

    /**
     * List size at the start of a run; resolveExitCode uses it to tell single-target runs from
     * batches.
     */
    protected int total;

    /**
     * Upper bound on concurrent workers, 10 unless readConfig overrides it.
     */
    protected int maxThreads;

    /**
     * successCount, failureCount and skipCount are raised by workers and shown in the statistics
     * table; targets counted in none of them show up in its last column.
     */
    protected int successCount;

    protected int failureCount;

    protected int skipCount;

    protected Date startTime;

    protected Date endTime;

    protected static final String lineSeparator;

    protected static final String fileSeparator;

    protected static final String tabSeparator = "\t";

    protected static final String resultSuffix;

    protected static final String runningSuffix;

    protected static final String dateLabel;

    /**
     * Timestamp pattern for report file names, built from messages[35] in the static block.
     */
    protected static final SimpleDateFormat dateFormat;

    protected boolean enabled;

    protected int timeoutMillis;

    /**
     * Directory prefix for output files; null means paths relative to the working directory.
     */
    protected String outputDir;

    /**
     * Pool of tools reused across workers; workers synchronize on this list itself while picking
     * or adding a tool.
     */
    protected List<ToolBase> tools;

    /**
     * Attempts allowed per target, 3 by default. Workers also set a target's attempts to this
     * value to mark it settled, so no further pass relaunches it.
     */
    int maxRetries;

    /**
     * Run exit code returned in the BatchOperationResult: 0 when nothing failed, 3 when no target
     * source was given, otherwise a value from resolveExitCode.
     */
    int status;

    Object threadLock;

    Object statsLock;

    /**
     * Strings read by index throughout the class; the static block fills all 36 entries, and each
     * index has a fixed use.
     */
    private static final String[] messages;

    private static final String[] workerMessages;

    /**
     * The directory given here is replaced by readConfig when execute starts.
     */
    public ToolImpl( String outputDir )

    {
        this.processedCount = 0;
        this.activeThreads = 0;
        this.remaining = 0;
        this.maxThreads = 10;
        this.successCount = 0;
        this.failureCount = 0;
        this.skipCount = 0;
        this.enabled = false;
        this.timeoutMillis = 60000;
        this.outputDir = null;
        this.tools = new ArrayList<ToolBase>();
        this.maxRetries = 3;
        this.status = 0;
        this.threadLock = new Object();
        this.statsLock = new Object();
        this.outputDir = outputDir;
    }

    public abstract String getToolName();

    public abstract String getLabel();

    public abstract String getFileSuffix();

    public abstract String getSummary();

    public abstract String getResultName();

    protected abstract ToolBase createTool();

    protected abstract void handleResult( OperationResult result );

    /**
     * An address argument wins over a list file and yields one entry with empty username and
     * password. If the file can't be read, the error is logged and an empty list comes back with
     * status unchanged. With neither argument, status becomes 3 and the list is empty, so execute
     * launches nothing.
     */
    protected List<OperationParams> loadBtsList( ArgumentMap args )

    {
        String address = args.getValue( ToolImpl.messages[21] );
        String listFile = args.getValue( ToolImpl.messages[24] );
        if( address != null ) {
            List<OperationParams> single = new ArrayList<OperationParams>();
            single.add( new OperationParams( address, "", "" ) );
            return single;
        }
        if( listFile != null ) {
            try {
                return this.readBtsFile( listFile );
            }
            catch( Exception e ) {
                AppLog.exception( new StringBuilder( ToolImpl.messages[20] ).append( listFile ).append( ToolImpl.messages[22] )
                        .append( e.getMessage() ).toString(), ((Throwable)e) );
            }
        }
        else {
            AppLog.error( ToolImpl.messages[23] );
            this.status = 3;
        }
        return new ArrayList<OperationParams>();
    }

    /**
     * outputDir is overwritten even when the argument is absent, which sets it to null. A
     * non-numeric thread or retry value throws NumberFormatException out of execute. Without a
     * retry argument, maxRetries keeps its default.
     */
    protected void readConfig( ArgumentMap args )

    {
        this.outputDir = args.getValue( ToolImpl.messages[4] );
        String threads = args.getValue( ToolImpl.messages[3] );
        if( threads != null ) {
            this.maxThreads = Integer.parseInt( threads );
        }

        String retries = args.getValue( ToolImpl.messages[5] );
        if( retries == null ) {
            return;
        }

        this.maxRetries = Integer.parseInt( retries );
    }

    public OperationResult execute( final ConnectionInformation connectionInfo, final ArgumentMap args )

    {
        this.readConfig( args );
        AppLog.info( new StringBuilder().append( this.getToolName() ).append( ToolImpl.messages[6] )
                .append( this.getLabel() ).toString() );
        // A non-null connection makes a single-target run; the list arguments are then ignored,
        // and the same connection object is passed to every tool.
        boolean single = connectionInfo != null;
        List<OperationParams> btsList = new ArrayList<OperationParams>();
        if( single ) {
            btsList.add( new OperationParams( connectionInfo.getAddress(), connectionInfo.getUsername(),
                    connectionInfo.getPassword() ) );
        }
        else {
            btsList = this.loadBtsList( args );
        }

        this.remaining = btsList.size();
        this.total = this.remaining;
        this.startTime = new Date();
        // Each pass walks the whole list again; settled and running entries are skipped, so later
        // passes only relaunch entries that still have attempts left.
        while( this.remaining > 0 ) {
            // Before each entry the loop sleeps in one-second steps while maxThreads workers are
            // running, or while every unsettled target already has a worker. For example, with
            // maxThreads 10, remaining 3 and activeThreads 3, it waits until one worker ends with
            // attempts left, which leaves remaining at 3 and activeThreads at 2.
            for( final OperationParams btsInformation : btsList ) {
                // Wait until a worker slot is free
                while( this.remaining > 0
                        && ( this.activeThreads > this.maxThreads - 1 || this.activeThreads == this.remaining ) ) {
                    try {
                        Thread.sleep( 1000L );
                    }
                    catch( Exception e ) {
                    }
                }

                Logger.getLogger( this.getClass() ).debug( new StringBuilder().append( ToolImpl.messages[8] )
                        .append( this.remaining ).append( ToolImpl.messages[7] ).append( this.activeThreads )
                        .append( ToolImpl.messages[13] ).append( btsInformation.getAddress() ).toString() );
                Logger.getLogger( this.getClass() )
                        .debug( new StringBuilder().append( ToolImpl.messages[9] )
                        .append( Runtime.getRuntime().totalMemory() / 1048576L ).append( ToolImpl.messages[11] )
                        .toString() );
                if( btsInformation == null ) {
                    continue;
                }

                // A target at maxRetries is settled, either by success, final failure or exhausted
                // retries, and is never launched again.
                if( btsInformation.getAttempts() >= this.maxRetries ) {
                    continue;
                }

                // A target whose previous worker hasn't finished is skipped, so it never has two
                // workers at the same time.
                if( btsInformation.isRunning() ) {
                    continue;
                }

                // The count rises before the thread starts, so the wait condition and the final
                // drain loop see the new worker at once.
                synchronized( this.threadLock ) {
                    ++this.activeThreads;
                    this.threadLock.notifyAll();
                }

                // Running and attempts are set on the launching thread, not inside the worker, so
                // the next pass can't start the same entry again before the worker runs.
                btsInformation.setRunning( true );
                btsInformation.setAttempts( btsInformation.getAttempts() + 1 );

                new Thread() {
                    @Override
                    public void run() {
                        ToolBase tool = null;
                        String address = btsInformation.getAddress();
                        try {
                            // Holding the pool's lock keeps two workers from taking the same idle
                            // tool or adding tools at the same moment.
                            synchronized( ToolImpl.this.tools ) {
                                // Take the last idle tool; a newly created one is used when none is idle
                                Iterator<ToolBase> iterator = ToolImpl.this.tools.iterator();
                                while( iterator.hasNext() ) {
                                    ToolBase candidate = iterator.next();
                                    if( !candidate.isBusy() ) {
                                        tool = candidate;
                                    }
                                }

                                if( tool == null ) {
                                    tool = ToolImpl.this.createTool();
                                    ToolImpl.this.tools.add( tool );
                                }
                                else {
                                    tool.setBusy( true );
                                }
                            }

                            Logger.getLogger( this.getClass() ).debug( new StringBuilder( ToolImpl.workerMessages[2] )
                                    .append( btsInformation.getAddress() ).toString() );
                            // In batch mode connectionInfo is null, and the tool works from the
                            // entry's own address and credentials.
                            OperationResult result = tool.process( connectionInfo, btsInformation, args );
                            Logger.getLogger( this.getClass() )
                                    .debug( new StringBuilder( ToolImpl.workerMessages[1] )
                                    .append( btsInformation.getAddress() ).toString() );
                            // The tool goes back to the pool before the result is handled, so
                            // other workers can reuse it right away.
                            tool.setBusy( false );
                            tool.release();
                            // Success forces attempts to maxRetries so the target settles. A
                            // result that is successful but not completed matches none of the
                            // branches while attempts remain, so nothing is recorded and the
                            // target is tried again.
                            if( result.isCompleted() && result.isSuccessful() ) {
                                btsInformation.setAttempts( ToolImpl.this.maxRetries );
                                ++ToolImpl.this.successCount;
                                this.recordResult( result );
                            }
                            else if( btsInformation.getAttempts() >= ToolImpl.this.maxRetries ) {
                                if( result.isSkipped() ) {
                                    ++ToolImpl.this.skipCount;
                                }
                                else if( !result.isSuccessful() ) {
                                    ++ToolImpl.this.failureCount;
                                }

                                this.recordResult( result );
                            }
                            else if( !result.isSuccessful() ) {
                                btsInformation.setAttempts( ToolImpl.this.maxRetries );
                                ++ToolImpl.this.failureCount;
                                this.recordResult( result );
                            }
                        }
                        catch( Exception e ) {
                            tool.setBusy( false );
                            tool.disconnect( connectionInfo, true );
                            tool.release();
                            AppLog.exception( new StringBuilder( ToolImpl.workerMessages[0] ).append( address ).toString(), ((Throwable)e) );
                            if( btsInformation.getAttempts() >= ToolImpl.this.maxRetries ) {
                                ToolImpl.this.status = ToolImpl.this.resolveExitCode( 7 );
                            }
                        }

                        // The slot is given back before remaining is checked, so the waiting
                        // launcher can start another worker.
                        synchronized( ToolImpl.this.threadLock ) {
                            --ToolImpl.this.activeThreads;
                            ToolImpl.this.threadLock.notifyAll();
                        }

                        btsInformation.setRunning( false );
                        // A target with attempts left keeps remaining unchanged, so the outer loop
                        // relaunches it on a later pass.
                        if( btsInformation.getAttempts() < ToolImpl.this.maxRetries ) {
                            return;
                        }

                        synchronized( ToolImpl.this.statsLock ) {
                            --ToolImpl.this.remaining;
                            ToolImpl.this.statsLock.notifyAll();
                        }
                    }

                    // Every recorded result goes to the subclass. A non-zero exit code replaces
                    // status, so the last failing worker decides the final code, and a zero code
                    // leaves status untouched.
                    private void recordResult( OperationResult result ) {
                        ToolImpl.this.handleResult( result );
                        if( result.getExitCode() == 0 ) {
                            return;
                        }

                        ToolImpl.this.status = ToolImpl.this.resolveExitCode( result.getExitCode() );
                    }
                }.start();
            }
        }

        // Waits for every worker, including those from the last pass, before times and counters
        // are read for the report.
        while( this.activeThreads > 0 ) {
            try {
                Thread.sleep( 1000L );
            }
            catch( Exception e ) {
            }
        }

        try {
            Thread.sleep( 2000L );
        }
        catch( Exception e ) {
        }

        this.endTime = new Date();
        // The report is a headline, the time table, the statistics table and the subclass summary,
        // separated by blank lines.
        StringBuilder report = new StringBuilder();
        report.append( this.buildMessage( single, args.getValue( ToolImpl.messages[10] ), btsList ) ).append( ToolImpl.lineSeparator )
                .append( ToolImpl.lineSeparator );
        report.append( this.buildTimeTable() ).append( ToolImpl.lineSeparator ).append( ToolImpl.lineSeparator );
        report.append( this.buildStatsTable() ).append( ToolImpl.lineSeparator ).append( ToolImpl.lineSeparator );
        report.append( this.getSummary() );
        // In batch mode the name part is empty and the file name starts with the subclass suffix;
        // a single run uses the target address.
        String fileName = "";
        if( single ) {
            fileName = new StringBuilder().append( btsList.get( 0 ).getAddress() ).append( "" ).toString();
        }

        // The option at messages[12] suppresses writing the report file; the final log line and
        // the returned result are the same either way.
        if( !args.hasOption( ToolImpl.messages[12] ) ) {
            this.writeReport( fileName, report.toString() );
        }

        AppLog.info( this.buildLogName() );
        return new BatchOperationResult( this.getResultName(), this.status );
    }

    /**
     * One target keeps the specific code, and several collapse any failure to 1. For example, code
     * 7 with total 1 gives 7, and with total 5 gives 1; total 0 also keeps the code.
     */
    private int resolveExitCode( int code )

    {
        return this.total <= 1 ? code : 1;
    }

    /**
     * The status is appended only when it is non-zero.
     */
    private String buildLogName()

    {
        String name = new StringBuilder().append( this.getToolName() ).append( ToolImpl.messages[26] ).toString();
        if( this.status == 0 ) {
            return name;
        }

        return new StringBuilder( name ).append( ToolImpl.messages[25] ).append( this.status ).toString();
    }

    /**
     * A batch run with a description argument shows the description; otherwise the first target's
     * address is shown, and with an empty list the fallback text messages[14].
     */
    private String buildMessage( boolean single, String description, List<OperationParams> btsList )

    {
        if( !single && description != null ) {
            return new StringBuilder( ToolImpl.messages[16] ).append( description ).toString();
        }

        if( btsList.size() > 0 ) {
            return new StringBuilder( ToolImpl.messages[15] ).append( btsList.get( 0 ).getAddress() ).toString();
        }

        return ToolImpl.messages[14];
    }

    /**
     * The last column is whatever the three counters don't cover. For example, total 10, 6
     * successes, 2 failures and 1 skip give 1, such as a target whose final attempt threw.
     */
    private String buildStatsTable()

    {
        TextTable table = new TextTable( false );
        table.addRow( "", ToolImpl.messages[27], ToolImpl.messages[31], ToolImpl.messages[29], ToolImpl.messages[30], ToolImpl.messages[28] );
        table.addRow( "", String.valueOf( this.total ), String.valueOf( this.successCount ),
                String.valueOf( this.skipCount ), String.valueOf( this.failureCount ),
                String.valueOf( this.total - this.successCount - this.failureCount - this.skipCount ) );
        return table.toString();
    }

    /**
     * The duration is the millisecond difference between endTime and startTime, formatted by
     * TimeFormat.
     */
    private String buildTimeTable()

    {
        TextTable table = new TextTable( false );
        table.addRow( "", ToolImpl.messages[19], ToolImpl.messages[18], ToolImpl.messages[17] );
        table.addRow( "", TimeFormat.format( this.startTime ), TimeFormat.format( this.endTime ),
                TimeFormat.formatDuration( this.endTime.getTime() - this.startTime.getTime() ) );
        return table.toString();
    }

    /**
     * The file path is the output directory, name, subclass suffix, messages[2], a timestamp from
     * dateFormat and messages[1]. Any existing file is overwritten.
     */
    private void writeReport( String name, String content )

    {
        BufferedWriter writer = null;
        try {
            String directory = this.getOutputDirectory();
            if( directory.length() != 0 ) {
                if( !new File( directory ).exists() ) {
                    // If the directory can't be created, the method returns without writing or
                    // logging anything.
                    if( !new File( directory ).mkdirs() ) {
                        return;
                    }
                }
            }

            writer = new BufferedWriter( new FileWriter( new File( new StringBuilder( String.valueOf( directory ) )
                    .append( name ).append( this.getFileSuffix() ).append( ToolImpl.messages[2] )
                    .append( ToolImpl.dateFormat.format( new Date() ) ).append( ToolImpl.messages[1] ).toString() ),
                    false ) );
            writer.write( content );
        }
        catch( Exception e ) {
            // Write errors are logged and not thrown, so execute still returns its result.
            AppLog.exception( ToolImpl.messages[0], ((Throwable)e) );
        }
        finally {
            // The writer is closed even after a failed write, and an error on close is ignored.
            if( writer != null ) {
                try {
                    writer.close();
                }
                catch( IOException e ) {
                }
            }
        }
    }

    /**
     * The trailing separator lets callers join a file name directly; with no directory, names
     * resolve against the working directory.
     */
    protected String getOutputDirectory()

    {
        if( this.outputDir != null ) {
            return new StringBuilder( String.valueOf( this.outputDir ) ).append( ToolImpl.fileSeparator ).toString();
        }

        return "";
    }

    /**
     * Completion takes priority: a completed result reports its own message. Otherwise, failure is
     * checked before skip, so a result that is unsuccessful and skipped is described as a failure.
     * The default text is used only for results that are successful, not completed and not
     * skipped.
     */
    protected String describeResult( OperationResult result )

    {
        String description = ToolImpl.messages[32];
        if( result.isCompleted() ) {
            description = result.getMessage();
        }
        else if( !result.isSuccessful() ) {
            description = ToolImpl.messages[34];
        }
        else if( result.isSkipped() ) {
            description = ToolImpl.messages[33];
        }

        return description;
    }

    private List<OperationParams> readBtsFile( String path ) throws IOException

    {
        ArrayList<OperationParams> list = new ArrayList<OperationParams>();
        BufferedReader reader = new BufferedReader( new FileReader( path ) );
        while( true ) {
            String line = reader.readLine();
            if( line == null ) {
                reader.close();
                return list;
            }

            // Surrounding whitespace is dropped before the blank check, so lines of only spaces
            // are skipped.
            line = line.trim();
            if( line.length() <= 0 ) {
                continue;
            }

            if( line.startsWith( "" ) ) {
                continue;
            }

            String username = "";
            String password = "";
            // Tokens are split on spaces: the first is the address, and the optional second and
            // third are username and password, defaulting to empty. Any further tokens are
            // ignored.
            StringTokenizer tokenizer = new StringTokenizer( line, " " );
            String address = tokenizer.nextToken();
            if( tokenizer.hasMoreElements() ) {
                username = tokenizer.nextToken();
            }

            if( tokenizer.hasMoreElements() ) {
                password = tokenizer.nextToken();
            }

            list.add( new OperationParams( address, username, password ) );
        }
    }

    /**
     * Reads a file the same way as readBtsFile, with the same trimming and filtering, but returns
     * the trimmed lines unparsed.
     */
    public static List<String> readLines( String path ) throws IOException

    {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader( new FileReader( path ) );
        while( true ) {
            String line = reader.readLine();
            if( line == null ) {
                reader.close();
                return lines;
            }

            line = line.trim();
            if( line.length() <= 0 ) {
                continue;
            }

            if( line.startsWith( "" ) ) {
                continue;
            }

            lines.add( line );
        }
    }

    /**
     * Unlike writeReport, the name is used as given, IOException reaches the caller, and a
     * directory that can't be created makes it return without writing.
     */
    protected void writeFile( String name, String content ) throws IOException

    {
        String directory = this.getOutputDirectory();
        if( directory.length() != 0 ) {
            if( !new File( directory ).exists() ) {
                if( !new File( directory ).mkdirs() ) {
                    return;
                }
            }
        }

        BufferedWriter writer = new BufferedWriter( new FileWriter( new File( new StringBuilder( String.valueOf( directory ) )
                .append( name ).toString() ), false ) );
        writer.write( content );
        writer.close();
    }

    // Reverses the XOR masking of the string constants
    private static String decode( String encoded )

    {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            int mask;
            // The character's index modulo 5 picks one of five masks, so they repeat every five
            // characters. XOR is its own inverse, so applying the same masks again restores the
            // input.
            switch( i % 5 ) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one String instance.
        return new String( chars ).intern();
    }

    // Reverses the XOR masking of the worker thread's string constants
    private static String decodeWorker( String encoded )

    {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            int mask;
            // Same scheme as decode with a different mask set, so each string must be passed
            // through its own function.
            switch( i % 5 ) {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 3;
                    break;
                default:
                    mask = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String( chars ).intern();
    }

    static {
        // Runs once at class load and fills every static constant before any instance exists.
        summaryTitle = decode( "" );
        errorTitle = decode( "" );
        dateLabel = decode( "" );
        warnTitle = decode( "" );
        headerTitle = decode( "" );
        keyPrefix = decode( "" );
        timeLabel = decode( "" );
        keySuffix = decode( "" );
        runningSuffix = decode( "" );
        resultSuffix = decode( "" );
        pendingLabel = decode( "" );
        extension = decode( "" );
        failLabel = decode( "" );
        statusLabel = decode( "" );
        batchName = decode( "" );
        doneTitle = decode( "" );
        startTitle = decode( "" );
        counterLabel = decode( "" );
        endTitle = decode( "" );
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "" };
        // The array length matches the encoded array, and methods read entries by fixed index.
        String[] decoded = new String[36];
        for( int i = 0; i < decoded.length; i++ ) {
            decoded[i] = decode( encoded[i] );
        }
        messages = decoded;
        // Both separators are read once from system properties and then used for every report and
        // path.
        lineSeparator = System.getProperty( decode( "" ) );
        fileSeparator = System.getProperty( decode( "" ) );
        // messages must already be assigned here, since the date pattern is taken from its last
        // entry.
        dateFormat = new SimpleDateFormat( ToolImpl.messages[35] );
        // The worker thread's three log prefixes come from a separate array decoded with
        // decodeWorker.
        String[] encodedWorker = { "", "", "" };
        String[] decodedWorker = new String[3];
        for( int i = 0; i < decodedWorker.length; i++ ) {
            decodedWorker[i] = decodeWorker( encodedWorker[i] );
        }
        workerMessages = decodedWorker;
    }
}
