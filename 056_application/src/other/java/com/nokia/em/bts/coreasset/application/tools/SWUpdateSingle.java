/*
 * Runs one software update on a single BTS unit and returns an SWUpdateResults describing what
 * happened. execute connects if the caller gave no connection, resolves the package (extracting an
 * archive into a work folder if needed), and starts a TiltScenario. It then waits in up to three
 * phases: the transfer, the verification, and optionally the restart. The phases share the
 * awaitingResult flag, and each one ends when the matching anonymous listener sets awaitingResult
 * to false and notifies the object it is waiting on. A Timer with a TimeoutTask wakes the transfer
 * wait when no progress has been seen for 20 minutes.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.AssetInfo;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.TiltScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenarioListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.util.ParameterMap;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Keeps per-update state in instance fields that the callback threads write, so one instance
 * should run one execute at a time.
 */
public class SWUpdateSingle extends ToolBase
{
    /**
     * Shared flag for all three waiting phases. A phase sets it to true before it waits, its
     * listener clears it, and a value still true after the wait means the phase timed out or was
     * interrupted.
     */
    boolean                                                  awaitingResult      = true;
    /**
     * Set when the scenario reports a verification stage. It lets the verification phase skip
     * waiting when that report already came during the transfer wait, so the earlier notify is not
     * lost.
     */
    boolean                                                  finished            = false;
    /**
     * Replaced on every resetTimeout, because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    private Timer                                            timer               = new Timer();
    private TimeoutTask                                      timeoutTask         = new TimeoutTask();
    private FileTransferListener                             transfer;
    private Scenario                                         activeScenario      = null;
    /**
     * Receives progress events for the whole session. It starts as an adapter, and being
     * package-visible it can be replaced before execute runs.
     */
    SWUpdateListener                                         listener            = new SWUpdateAdapter();
    boolean                                                  verified            = false;
    /**
     * Holds paths reported through fileFailed. The next fileStarted for the same path is skipped
     * once and removes the entry, so that retry does not reset the marker flag or the timeout.
     */
    List<String>                                             handledFiles        = new ArrayList<String>();
    String   unitName;

    // texts are stored XOR-encoded and decoded once when the class is loaded
    private static final String[] STRINGS = decode( new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "" }, 119, 59, 88, 99, 79 );

    private static final String[] TRANSFER_STRINGS = decode( new String[] {
        "", "", "", "", "", "", "", "", "", "" }, 103, 79, 21, 67, 28 );

    private static final String[] VERIFICATION_STRINGS = decode( new String[] {
        "", "" }, 116, 29, 31, 27, 26 );

    /**
     * Decodes each entry by XOR-ing its character at index i with key[i % key.length]. For
     * example, with the five-value key of STRINGS, the character at index 7 is XOR-ed with key[2],
     * which is 88. The key is applied again from the start of every string.
     */
    private static String[] decode( String[] encoded, int... key )
    {
        String[] decoded = new String[encoded.length];
        for ( int n = 0; n < encoded.length; n++ )
        {
            char[] chars = encoded[n].toCharArray();
            for ( int i = 0; i < chars.length; i++ )
            {
                chars[i] = (char) ( chars[i] ^ key[i % key.length] );
            }
            // The decoded texts are interned, so equal texts share one instance.
            decoded[n] = new String( chars ).intern();
        }
        return decoded;
    }

    /**
     * Restarts the 20-minute (1,200,000 ms) inactivity timeout. Both the old timer and the old
     * task are cancelled so that a stale task cannot wake the transfer wait. It is called before
     * the transfer starts and on each progress or file event.
     */
    final void resetTimeout()
    {
        timer.cancel();
        timeoutTask.cancel();
        timer = new Timer();
        timeoutTask = new TimeoutTask();
        timer.schedule(timeoutTask, 1200000L);
    }

    /**
     * Works in order: checks the parameters, connects, resolves the package, runs the transfer
     * wait, the verification wait and the optional restart wait, and disconnects only a connection
     * it opened itself. It deletes the work folder at the end whether the update worked or not.
     * Error codes set here: 3 for a missing path, 16 for an unresolvable package, 17 for a failed
     * transfer, 18 for a cancelled transfer, and 8 for no reply or no restart.
     */
    @Override
    public OperationResult execute( ConnectionState connectionState, AssetInfo assetInfo, ParameterMap parameters )
    {
        readParameters ( parameters );
        unitName = assetInfo.getUnitName();
        String serialNumber = assetInfo.getSerialNumber();
        String manufactureDate = assetInfo.getManufactureDate();

        Map configurationParameters = getConfigurationParameters( parameters );

        // create result object for this update
        SWUpdateResults results = new SWUpdateResults( unitName );

        boolean startFlag = parameters.getBoolean( STRINGS[12] );

        // Check the source path
        String path = parameters.getString( STRINGS[18] );
        // This check runs before any connection is made, so returning with error code 3 needs no
        // cleanup.
        if ( path == null )
        {
            AppLogger.error( STRINGS[6] );
            results.setMessage( STRINGS[2] );
            results.setSuccess( false );
            results.setErrorCode( 3 );
            return results;
        }

        boolean awaitRestart = parameters.getBoolean( STRINGS[11] );

        ConnectionState connState = connectionState;
        boolean closeConnOnCompletion = false;
        // With no connection from the caller, this method opens one and owns it, so it must close
        // it on every path that leaves the connected branch.
        if ( connState == null )
        {
            connState = connect( unitName, serialNumber, manufactureDate, configurationParameters );
            closeConnOnCompletion = true;
        }

        if ( connState.isConnected() )
        {
            BtsConnection connection = connState.getConnection();

            listener.sessionStarted( unitName );

            // get BTS configuration information
            BtsConfiguration cfg = connState.getConfiguration();
            // Configuration is read from the unit only when the connection state does not already
            // hold it.
            if ( cfg == null )
            {
                cfg = readConfiguration( connection );
            }

            results.setConfigurationInfo( getConfigurationInfo( cfg ) );

            // Resolve the package file
            File fPackage = resolvePackage( new File( path ) );
            // A failed resolve ends the session here. This is the only shown path that calls
            // sessionEnded.
            if ( fPackage == null )
            {
                results.setSuccess( false );
                results.setErrorCode( 16 );
                results.setMessage( STRINGS[5] );
                if ( closeConnOnCompletion )
                {
                    connection.disconnect();
                }
                listener.sessionEnded();
                return results;
            }

            ScenarioRunner sr = new TiltScenario( connection );

            // prepare the file transfer listener
            transfer = new FileTransferAdapter()
            {
                // Any progress counts as activity and pushes the inactivity timeout back by
                // another 20 minutes.
                public void progress( String sourceFile, float ratioComplete )
                {
                    resetTimeout();
                }

                public void cancelled()
                {
                    AppLogger.info( TRANSFER_STRINGS[5] + SWUpdateSingle.this.unitName );

                    listener.transferCancelled( unitName );
                    // this is the transfer object, the same monitor that execute waits on, so the
                    // notify wakes that wait.
                    synchronized (this)
                    {
                        results.setTransferSuccess( false );
                        results.setErrorCode( 18 );
                        results.setMessage( TRANSFER_STRINGS[4] );
                        awaitingResult = false;
                        this.notify();
                    }
                }

                public void failed( int errorCode )
                {
                    String errCode = getErrorText( errorCode );
                    AppLogger.error( TRANSFER_STRINGS[6] + errCode + TRANSFER_STRINGS[0] + unitName );
                    listener.transferFailed( unitName, errCode );

                    synchronized (this)
                    {
                        results.setTransferSuccess( false );
                        results.setErrorCode( 17 );
                        results.setMessage( errCode );
                        awaitingResult = false;
                        this.notify();
                    }

                }

                /**
                 * Reports a transfer error without ending the wait
                 * @param errorCode rp error code
                 */
                public void errorReported( int errorCode )
                {
                    String errCode = getErrorText( errorCode );
                    AppLogger.error( TRANSFER_STRINGS[1] + errCode + TRANSFER_STRINGS[0] + SWUpdateSingle.this.unitName );
                    listener.transferError( unitName, errCode );

                }

                /**
                 * File transfer failed
                 * @param errorCode RP error code
                 * @param fileName text reported instead of the error text when given
                 */
                public void failedWithMessage( int errorCode, String fileName )
                {
                    String errCode = getErrorText( errorCode );
                    AppLogger.error( TRANSFER_STRINGS[9] + errCode + TRANSFER_STRINGS[0] + unitName );
                    // When a file name is given, it replaces the error text in both the listener
                    // call and the result message. The log line above still shows the error text.
                    if ( fileName != null )
                    {
                        errCode = fileName;
                    }
                    listener.transferFailed( unitName, errCode );

                    synchronized (this)
                    {
                        results.setTransferSuccess( false );
                        results.setErrorCode( 17 );
                        results.setMessage( errCode );
                        awaitingResult = false;
                        this.notify();
                    }
                }

                public void errorOccurred( int errorCode )
                {
                    // only reported once the result is no longer awaited
                    if ( !awaitingResult )
                    {
                        String errCode = getErrorText( errorCode );
                        AppLogger.error( TRANSFER_STRINGS[9] + errCode + TRANSFER_STRINGS[0] + unitName );
                        listener.transferFailed( unitName, errCode );

                        synchronized (this)
                        {
                            results.setTransferSuccess( false );
                            results.setErrorCode( 17 );
                            results.setMessage( errCode );
                            awaitingResult = false;
                            this.notify();
                        }
                    }
                }

                public void completed( String sourceFile )
                {
                    AppLogger.info( TRANSFER_STRINGS[2] + unitName );
                    listener.transferCompleted( unitName );

                    synchronized (this)
                    {
                        awaitingResult = false;
                        this.notify();
                    }
                }

                public void fileStarted( String string )
                {
                    // A path that fileFailed recorded is skipped once here and then forgotten. A
                    // later start of the same path is handled normally.
                    if ( handledFiles.contains( string ) )
                    {
                        handledFiles.remove( string );

                        return;
                    }

                    string = trimToMarker( string );
                    AppLogger.info( TRANSFER_STRINGS[7] + string );

                    // Each handled file start overwrites the marker flag, so the last started file
                    // decides the value. The check is made against the upper-cased name.
                    results.setMarkerFound( string.toUpperCase().indexOf( TRANSFER_STRINGS[8] ) >= 0 );

                    resetTimeout();
                }

                public void fileFailed( String string )
                {
                    AppLogger.error( TRANSFER_STRINGS[3] + trimToMarker( string ) );
                    resetTimeout();
                    handledFiles.add( string );
                }

            };

            SoftwareManagementScenarioListener scenarioListener = new SoftwareManagementScenarioListener()
            {
                // Stages 1 and 2 count as a successful verification. Any other stage is reported
                // as a failed one but still ends the wait.
                public void stateChanged( int stage )
                {
                    // Send the result to the caller
                    if ( stage == 1 || stage == 2 )
                    {
                        AppLogger.info( VERIFICATION_STRINGS[0] + unitName );
                        verified = true;
                        listener.verificationFinished( unitName, true );
                    }
                    else
                    {
                        AppLogger.info( VERIFICATION_STRINGS[1] + unitName );
                        listener.verificationFinished( unitName, false );
                    }

                    // this is scenarioListener, so the notify wakes the verification wait. If that
                    // wait has not begun yet, the finished flag records the report instead.
                    synchronized (this)
                    {
                        finished = true;
                        awaitingResult = false;
                        this.notify();
                    }
                }
            };

            AppLogger.info( STRINGS[4] + unitName );

            // The timeout is armed before the lock is taken. The timer thread's notify needs the
            // same lock, so it can only arrive once transfer.wait has released the lock.
            resetTimeout();
            synchronized (transfer)
            {
                try
                {
                    listener.transferStarted( unitName );

                    activeScenario = sr.createScenario( transfer, scenarioListener, fPackage.getAbsoluteFile(), startFlag );
                    activeScenario.start();
                    // Waits until completed, failed, failedWithMessage, cancelled or errorOccurred
                    // notifies, or until TimeoutTask fires after 20 minutes without activity.
                    // There is no other time limit on this wait.
                    transfer.wait();
                }
                catch ( Exception e )
                {
                    // a failed start is reported below as no reply
                }
                timer.cancel();
                timeoutTask.cancel();
                // awaitingResult is still true when the wake came from the timeout or when the
                // scenario failed to start or threw. Both cases are recorded as no reply with
                // error code 8.
                if ( awaitingResult )
                {
                    AppLogger.error( STRINGS[10] + unitName );

                    results.setTransferSuccess( false );
                    results.setErrorCode( 8 );
                    results.setMessage( STRINGS[1] );
                }
            }

            if ( results.isSuccess() )
            {
                AppLogger.info( STRINGS[14] + unitName );
            }

            // Verification is awaited only after a transfer that both ended with a callback and
            // was not marked as failed or cancelled.
            if ( !awaitingResult && results.isTransferSuccess() )
            {
                // Wait for the scenario listener to report the verification result.
                awaitingResult = true;

                synchronized (scenarioListener)
                {
                    // If finished is already true, the verification report arrived earlier and
                    // waiting would only use up verificationTimeout.
                    if ( !finished )
                    {
                        try
                        {
                            scenarioListener.wait( verificationTimeout );
                            if ( awaitingResult )
                            {
                                AppLogger.error( STRINGS[0] + unitName );
                            }
                        }
                        catch ( Exception e )
                        {
                            // interrupted while waiting; handled as no result
                        }
                    }
                }
            }

            // The restart phase runs only after a positive verification and only when the restart
            // parameter was set. An unverified update gets a warning instead.
            if ( verified && awaitRestart )
            {
                ConnectionInfoAdapter connectionListener = new ConnectionInfoAdapter()
                {
                    public void connectionInfoChanged()
                    {
                        synchronized (this)
                        {
                            awaitingResult = false;
                            this.notify();
                        }
                    }
                };

                // The listener is added before the wait begins and removed right after it, so that
                // only events inside the 5-minute window count as a restart.
                connection.addConnectionInfoListener( connectionListener );
                awaitingResult = true;
                AppLogger.info( STRINGS[13] + unitName );

                // wait up to 5 minutes for a connection info event
                synchronized (connectionListener)
                {
                    try
                    {
                        connectionListener.wait( 300000 );
                    }
                    catch ( Exception e )
                    {
                        // interrupted while waiting; handled as no event
                    }
                }

                connection.removeConnectionInfoListener( connectionListener );

                // A false value here means a connection-info event arrived. The unit is then
                // treated as restarted, whether or not the reconnect below works.
                if ( !awaitingResult )
                {
                    listener.restartDetected( unitName );

                    results.setRestarted( true );

                    AppLogger.info( STRINGS[3] + unitName );
                    // give the BTS 3 minutes before reconnecting
                    AppLogger.info( STRINGS[9] + unitName + STRINGS[19] );
                    try
                    {
                        Thread.sleep( 180000 );
                    }
                    catch ( Exception e )
                    {
                    }

                    int retries = 0;
                    ConnectionState retryConnState = null;
                    // Makes at least one connection attempt and at most 5, with no pause between
                    // attempts. The result records the restart even if every attempt fails.
                    do
                    {
                        retryConnState = connect( unitName, serialNumber, manufactureDate, configurationParameters );
                        retries++;
                    }
                    while ( !retryConnState.isConnected() && retries < 5 );

                    if ( retryConnState.isConnected() )
                    {
                        AppLogger.info( STRINGS[8] + unitName );
                    }
                    else
                    {
                        AppLogger.info( STRINGS[15] + unitName );
                    }

                    // The caller's connection state receives the new connection even when the last
                    // attempt did not connect.
                    if ( connectionState != null )
                        connectionState.setConnection( retryConnState.getConnection() );

                    listener.restartFinished( unitName );
                }
                else
                {
                    AppLogger.error( STRINGS[20] + unitName );

                    results.setErrorCode( 8 );
                    results.setSuccess( false );
                    results.setWarning( STRINGS[16] );

                    listener.restartFailed( unitName );
                }
            }
            else if ( !verified )
            {
                results.setWarning( STRINGS[7] );
            }

            // Only the connection opened at the start is closed here.
            if ( closeConnOnCompletion )
            {
                connection.disconnect();
            }
        }
        else
        {
            reportConnectionFailure( results, connState );
        }

        // delete temporary work folder
        File unzipFolder = new File(
            STRINGS[17] );
        if ( unzipFolder.exists() )
        {
            FileUtil.delete( unzipFolder );
        }

        return results;
    }

    /**
     * Returns the part of the file path that starts at the marker, for display.
     * @param pathName full path of the file
     * @return trimmed path, or the path as is when no marker is found
     */

    private String trimToMarker( String pathName )
    {
        if ( pathName.indexOf( "" ) > -1 )
        {
            return pathName.substring( pathName.indexOf( "" ) );
        }
        if ( pathName.indexOf( "" ) > -1 )
        {
            return pathName.substring( pathName.indexOf( "" ) );
        }

        return pathName;
    }

    /**
     * Runs on the timer thread and wakes the transfer wait by notifying the transfer listener
     * under its own monitor. execute then treats the still-set awaitingResult as a timeout.
     */
    private class TimeoutTask extends TimerTask
    {
        @Override
        public void run()
        {
            synchronized (SWUpdateSingle.this.transfer)
            {
                SWUpdateSingle.this.transfer.notify();
            }
        }
    }

    /**
     * Cancels the running scenario. Before createScenario has returned, activeScenario is null and
     * the call does nothing.
     */
    public void abort()
    {
        if ( activeScenario != null )
        {
            activeScenario.cancel();
        }
    }

    /**
     * Extracts an archive into the work folder and returns the package file found there;
     * any other file is returned as given.
     */
    private File resolvePackage ( File path )
    {
        // Only a file whose lower-cased name ends with this suffix is extracted. The old work
        // folder is deleted first, so files from an earlier run cannot be picked up.
        if ( path.getName().toLowerCase().endsWith( STRINGS[25] ) )
        {
            File folder = new File(
                STRINGS[17] );
            if ( folder.exists() )
            {
                FileUtil.delete( folder );
            }
            // Creation counts as failed only if the folder still does not exist after mkdir
            // returns false.
            if ( !folder.mkdir() && !folder.exists() )
            {
                AppLogger.error( STRINGS[21] );
                Logger.getLogger( this.getClass() ).error( STRINGS[22] );
                return null;
            }

            try
            {
                // Any exception from extracting or searching is logged and turned into null, which
                // execute reports as error code 16.
                FileUtil.extract( path, folder );
                return findPackageFile( folder.listFiles() );
            }
            catch ( Exception e )
            {
                AppLogger.error( STRINGS[24] );
                Logger.getLogger( this.getClass() ).error( STRINGS[23], e );
                return null;
            }
        }

        return path;
    }

    /**
     * Searches depth first and returns the first regular file whose lower-cased name contains the
     * same decoded text that execute uses as the source-path parameter key. File.listFiles gives
     * no fixed order, so which match wins among several is not fixed. Returns null if nothing
     * matches.
     */
    private File findPackageFile( File[] folder )
    {
        for ( File f : folder )
        {
            if ( f.isDirectory() )
            {
                File fGrand = findPackageFile( f.listFiles() );
                if ( fGrand != null )
                    return fGrand;
            }
            else
            {
                if ( f.getName().toLowerCase().contains( STRINGS[18] ) )
                    return f;
            }
        }

        return null;
    }
}
