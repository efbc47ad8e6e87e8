/*
 * Creates a scenario for a ScenarioTask in the background and turns the BTS reply into a status or
 * a file on the task's BtsController. runTask gets a scenario id from the connection, stores it on
 * the task, sends a ScenarioCreateRequest and blocks for the reply. A file-transfer reply of type
 * 34 produces a File via the connection's transfer factory, and other types map to statuses.
 * onFinish deletes the scenario and clears the task's started flag, so ScenarioTask.start can be
 * called again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.ScenarioCreateRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;

class ScenarioWorker extends AsyncTask
{
    /**
     * The worker reads and writes this task's package-private fields directly, including
     * scenarioId and started.
     */
    final ScenarioTask task;

    /**
     * Log texts used by runTask, indexed directly by branch.
     */
    private static final String[] STRINGS;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for( int i = 0; i < encoded.length; i++ )
            STRINGS[i] = decode( encoded[i] );
    }

    /* XOR-decodes an encoded string; the first character is always processed */
    private static String decode( String value )
    {
        char[] chars = value.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch( i % 5 )
            {
            case 0:
                key = 107;
                break;
            case 1:
                key = 73;
                break;
            case 2:
                key = 100;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 5;
                break;
            }
            chars[i] ^= key;
            i++;
        } while( i < chars.length );
        return new String( chars ).intern();
    }
    
    ScenarioWorker( ScenarioTask task )
    {
        super();
        this.task = task;
    }

    /**
     * Returns true in snapshot mode or once a reply is handled; returns false for an error reply,
     * a failed transfer, an unexpected reply, a missing connection or a running test.
     */
    protected Object runTask()
    {
        // Snapshot mode sets status 85 and skips the connection entirely, so scenarioId keeps its
        // previous value.
        if( BTSFactory.isSnapshotEnabled() )
        {
            task.logger.debug( STRINGS[7] );
            task.btsController.setStatus( 85 );
            return true;
        }
        if( task.connection != null )
        {
            // The id is stored on the task so that execute and onFinish use the same scenario.
            task.scenarioId = task.connection.createScenario();
            if(ScenarioSession.TEST_RUNNING == 0)
            {
                ScenarioCreateRequest request = new ScenarioCreateRequest( task.scenarioId , task.fileName, task.mode, task.origin );
                task.connection.sendToBTS(request);
                // The controller is notified before the blocking receive for this scenario's
                // reply.
                task.btsController.requestSent();
                
                /* wait for response from BTS */
                BtsMessage message = task.connection.receiveFromBTS( task.scenarioId );
                // A null reply skips both checks and reaches the final else, where it is logged as
                // "null".
                if( message != null && message.isError() )
                {
                    task.btsController.setStatus( 117 );
                    task.logger.error( STRINGS[3] );
                    return false;
                }
                else if( message instanceof FileTransferRequest )
                {
                    FileTransferRequest fileRequest = ( FileTransferRequest )message;
                    // Only type 34 leads to a file transfer; for example, type 41 sets status 5,
                    // type 42 sets status 8, and any other type sets -1.
                    if (fileRequest.getType() == 34)
                    {
                        File file;
                        try
                        {
                            // If getFileName or getPath returns null, the equals call throws, and
                            // the catch below turns that into status 7.
                            FileTransferInfo info = fileRequest.getTransferInfo();
                            
                            /* without usable transfer information from BTS, the default settings are used */
                            if( info == null || info.getFileName().equals( STRINGS[8] ) || info.getPath().equals( STRINGS[6] ) )
                            {
                                // In the default branch the name comes from the task and nothing
                                // is sent back; the other branch echoes the BTS-given name in a
                                // FileListMessage.
                                info = ScenarioFactory.copyDefaultSettings();
                                info.setFileName( task.fileName );
                                FileTransfer transfer = task.connection.getFileTransferFactory().createTransfer();
                                transfer.setInfo(info);
                                file = transfer.getFile();
                            }else{
                                FileTransfer transfer = task.connection.getFileTransferFactory().createTransfer();
                                transfer.setInfo(info);
                                file = transfer.getFile();
                                String[] files = { info.getFileName() };
                                FileListMessage list = new FileListMessage(task.scenarioId, files );
                                task.connection.sendToBTS( list );
                                
                            }
                        }
                        catch( Exception  e )
                        {
                            // Any exception while setting up the transfer gives the same status 7
                            // as a null file below.
                            task.btsController.setStatus( 7 );
                            task.logger.error( STRINGS[1] );
                            return false;
                        }
                        if( file != null )
                            task.btsController.setFile( file );
                        else
                        {
                            task.btsController.setStatus( 7 );
                            task.logger.error( STRINGS[0] );
                            return false;
                        }
                        
                    }else{
                        
                        switch( fileRequest.getType() )
                        {
                        case 41:
                            task.btsController.setStatus( 5 );
                            break;
                        case 42:
                            task.btsController.setStatus( 8 );
                            break;
                        default:
                            task.btsController.setStatus( -1 );
                        }
                    }
                }else{
                    // Any reply that is neither an error nor a FileTransferRequest is logged with
                    // its text and ends with status -1.
                    task.logger.error( STRINGS[5] + message + STRINGS[4] );
                    task.btsController.setStatus( -1 );
                    return false;
                }
                // Reached after a successful file setup and also for non-34 types, even those that
                // set status -1.
                return true;
            }
        }
        // Reached when the connection is null or a test is running; in the latter case a scenario
        // id has already been created and is deleted in onFinish.
        task.logger.error( STRINGS[2] );
        task.btsController.setStatus( -1 );
        return false;
    }
    @Override
    protected void onFinish()
    {
        // Frees the scenario created in runTask and clears the flag that blocks a second start().
        task.connection.deleteScenario( task.scenarioId );
        task.started = false;
    }
}
