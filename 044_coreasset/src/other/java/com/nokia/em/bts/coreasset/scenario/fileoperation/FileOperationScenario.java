/*
 * Runs one file operation, an operation code plus file names, against the base station. start()
 * refuses while running is set and passes this object to FileOperationTask. The task's doWork
 * calls execute(). execute checks the busy state, marks the scenario running, creates a scenario,
 * sends a FileOperationRequest and waits for one reply. handleResponse maps that reply to
 * onSuccess or an error code. The task's onFinish deletes scenarioId and clears running, so these
 * package fields are shared state between the two classes.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;

import java.util.List;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario{                
    
    private static final String[] TEXTS = decode( new String[] { "", "", "", "", "", "", "", "", "" },
            new int[] { 126, 32, 63, 41, 75 } );
    
    final Logger logger;
    final BtsConnection connection;
    
    private FileOperationListener listener;
    private int operationCode;
    
    /**
     * True from execute() until FileOperationTask.onFinish; while it is set, start() throws
     * IllegalStateException.
     */
    boolean running = false;
    /**
     * Holds the id from the latest execute() for onFinish to delete; it stays 0 until execute()
     * creates one.
     */
    int scenarioId;
    
    /**
     * The constructor stores the caller's list itself, so changes the caller makes before
     * execute() reach the request.
     */
    protected List<String> fileNames;
    private MessageTarget target = MessageTarget.BTS;

    
    
    public FileOperationScenario( BtsConnection connection , FileOperationListener listener, int code, List<String> fileIds ){

        this.listener = listener;
        operationCode = code;
              
        logger = Logger.getLogger( getClass() );
        this.connection= connection;
        this.fileNames = fileIds;
    }

    public FileOperationScenario(BtsConnection connection, FileOperationListener listener, int code, List<String> fileIds, MessageTarget target){
        this(connection, listener, code, fileIds);
        this.target = target;
    }

            
    @Override
    public boolean handleMessage(){
        
        logger.debug( TEXTS[0] );
        return false;
    }

    @Override
    public void start(){    
        
        logger.trace( TEXTS[2] );
        if( running ){
            logger.debug( TEXTS[1] );
            throw new IllegalStateException( TEXTS[3] );
        }
        
        new FileOperationTask( this ).start();                                        
    }

    
    /**
     * Called from FileOperationTask.doWork; returns false when busy, otherwise the Boolean from
     * handleResponse.
     */
    protected Object execute(){

        // Returns before running is set or a scenario is created; 85 is BUSY_CODE.
        if( BTSCoreFactory.isBusy() ){
            logger.debug( TEXTS[8] );
            listener.onError( 85 );
            return false;
        }

        running = true;
        scenarioId = connection.createScenario();

        FileOperationRequest request = new FileOperationRequest( scenarioId , operationCode , fileNames, target);
        connection.sendToBTS( request );        
        // A null reply matches neither instanceof test in handleResponse and is reported as error
        // 28.
        BtsMessage response = connection.receiveFromBTS( scenarioId, 60000L );

        return handleResponse(response);
    }

    
    private Object handleResponse( BtsMessage response){

        // Only this branch can return true. A ResponseMessage's own error code is forwarded, while
        // the other branches use fixed codes.
        if ( response instanceof ResponseMessage ){          
            
            ResponseMessage message = (ResponseMessage)response;
            if ( message.isSuccess() ){
                logger.debug( TEXTS[5] );
                listener.onSuccess();
            }
            else{                        
                logger.error( TEXTS[6] );
                listener.onError( message.getErrorCode() );
            }
            return message.isSuccess();
        }
        else if ( response instanceof ErrorMessage ){
            logger.debug( TEXTS[4] );
            // 68 is the value FileOperationCallback names UNSUPPORTED_CODE.
            listener.onError( 68 );
        }
        else{
            logger.error( TEXTS[7] );
            // 28 is FAILED_CODE, used for any reply that is neither a ResponseMessage nor an
            // ErrorMessage.
            listener.onError( 28 );
        }
        
        return false;        
    }


    public MessageTarget getTarget() {
        return target;
    }


    /**
     * execute() reads target when it builds the request, so a change affects only runs that have
     * not yet sent one.
     */
    public void setTarget(MessageTarget target) {
        this.target = target;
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
