/*
 * Carries out the commissioning exchange for a CommissioningScenario. It refuses when the factory
 * reports busy. Otherwise it creates a scenario, sends a CreateScenarioRequest and reads replies
 * until a FileListResponse is expected. A failed acknowledgement deletes the scenario and forwards
 * its error code. For a file list, it records the BTS id and then, for each file, queues its name
 * in the owner's pending lists, starts a transfer with a new TransferListener and sends a
 * FileSendRequest, ending with onFinished. Any other reply deletes the scenario and reports error
 * 28.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.FileSendRequest;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.util.List;

class CreateScenarioTask extends WorkerThread {

    private static final String[] TEXTS = decode( new String[] { "", "", "" }, new int[] { 40, 126, 96, 29, 65 } );

    final CommissioningScenario owner;


    CreateScenarioTask( CommissioningScenario owner ){
        this.owner = owner;
    }


    /**
     * Returns true when busy or after the file loop, false when the request is rejected, and null
     * for an empty list or an unexpected reply.
     */
    @Override
    protected Object doWork() {

        // Busy means no scenario has been created yet, so nothing needs deleting; 85 is the value
        // FileOperationCallback calls BUSY_CODE.
        if( BTSCoreFactory.isBusy() ){
            owner.logger.debug( TEXTS[2] );
            owner.listener.onError( 85 );
            return true;
        }

        int scenarioId = owner.connection.createScenario();

        CreateScenarioRequest scenarioRequest = new CreateScenarioRequest( scenarioId, owner.target );
        owner.connection.sendToBTS( scenarioRequest );
        BtsMessage response = owner.connection.receiveFromBTS( scenarioId );

        // The first reply may be only an acknowledgement. On success, a second reply is read so
        // the FileListResponse check below sees it. If the first reply is already a file list,
        // this block is skipped.
        if ( response instanceof ResponseMessage ){
            ResponseMessage rMessage = (ResponseMessage) response;
            if ( rMessage.isSuccess() ){
                response = owner.connection.receiveFromBTS( scenarioId );
            }
            else{
                owner.connection.deleteScenario( scenarioId );
                owner.logger.debug( TEXTS[1] + rMessage.getErrorCode() );
                owner.listener.onError( rMessage.getErrorCode() );
                return false;
            }
        }
        if ( response instanceof FileListResponse ){
            // Successful response
            owner.connection.deleteScenario( scenarioId );
            FileListResponse flResponse = (FileListResponse) response;
            owner.connection.setBTSId( flResponse.getBtsId() );
            List<FileTransferInfo> list = flResponse.getFileInfos();
            // A null or empty list skips all transfers and still calls onFinished, returning null.
            if ( list != null && list.size() > 0 ){

                // prepare is called once, with the first entry only, before any transfer starts.
                ScenarioFiles.prepare( list.get( 0 ) );
                for ( FileTransferInfo fileTransferInfo : list ){
                    FileTransferHandler2 sender = owner.connection.getFileTransferFactory().createHandler();

                    sender.setInfo( fileTransferInfo );
                    try{
                        // Both entries are added before transfer() is called, so a callback for
                        // this file finds its entry at the back of the queue.
                        owner.pendingFileNames.add( fileTransferInfo.getName() );
                        owner.pendingFileIds.add( fileTransferInfo.getName() );
                        sender.transfer( owner.new TransferListener() );
                    }
                    catch ( FileTransferException fte ){
                        // A FileTransferException is reported through onFileDone with the file
                        // name, and the loop continues.
                        owner.listener.onFileDone( fileTransferInfo.getName() );
                    }

                    // One request per file carries a single-name array and is sent whether or not
                    // transfer() threw.
                    FileSendRequest fsRequest = new FileSendRequest( scenarioId, new String[] { fileTransferInfo.getName() } );
                    owner.connection.sendToBTS( fsRequest );
                }
                owner.listener.onFinished();
                return true;
            }
            owner.listener.onFinished();
            return null;
        }

        owner.connection.deleteScenario( scenarioId );
        owner.logger.error( TEXTS[0] );
        // 28 matches FileOperationCallback.FAILED_CODE.
        owner.listener.onError( 28 );
        
        return null;

    }

    // Restores strings stored XOR-encoded with a repeating key
    private static String[] decode( String[] encoded, int[] key ){
        String[] decoded = new String[encoded.length];
        for ( int i = 0; i < encoded.length; i++ ){
            char[] chars = encoded[i].toCharArray();
            for ( int j = 0; j < chars.length; j++ ){
                chars[j] = (char) ( chars[j] ^ key[j % key.length] );
            }
            decoded[i] = new String( chars ).intern();
        }
        return decoded;
    }
}
