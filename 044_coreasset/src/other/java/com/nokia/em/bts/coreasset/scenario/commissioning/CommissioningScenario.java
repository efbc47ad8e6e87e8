/*
 * Runs a commissioning exchange with the base station. start() hands this object to a
 * CreateScenarioTask, which reads the listener, connection and target fields and queues each
 * transferred file's name in both pending lists. TransferListener turns transfer callbacks into
 * listener calls, taking entries from the front of those lists in the order the task added them.
 * handleMessage only logs and returns true.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario {

	private static final String TEXT = decode( "", new int[] { 9, 10, 71, 28, 57 } );

	final CommissioningListener listener;
	final Logger logger;
	final BtsConnection connection;

	/**
	 * CopyOnWriteArrayList lets the task add entries while transfer callbacks remove them without
	 * extra locking. Each remove(0) assumes callbacks come in the order names were added, and it
	 * throws IndexOutOfBoundsException on an empty list.
	 */
	protected List<String> pendingFileNames = new CopyOnWriteArrayList<String>();
	protected List<String> pendingFileIds = new CopyOnWriteArrayList<String>();

  


    public CommissioningScenario( CommissioningListener listener,BtsConnection connection){
        this.listener = listener;
        this.logger = Logger.getLogger( getClass() );
        this.connection= connection;
    }

    public CommissioningScenario(CommissioningListener listener, BtsConnection connection, BtsMessage.MessageTarget target){
        this(listener,connection);
        this.target = target;
    }

    /**
     * The initializer runs inside the two-argument constructor, so the three-argument
     * constructor's later assignment replaces this BTS default.
     */
    BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;


	@Override
	public boolean handleMessage() {
		logger.debug( TEXT );
		return true;
	}

	@Override
	public void start() {
		new CreateScenarioTask( this ).start();

	}

	
	class TransferListener extends FileTransferHandler{
        
	    @Override
	    public void onStarted( String fileId, long size ){
	        // Consumes the head of pendingFileIds, which holds file names; the fileId argument is
	        // not used.
	        listener.onFileStarted( pendingFileIds.remove( 0 ) );
	    }

	
	    @Override
	    public void onFailed( String fileId ){
	        // Failure and completion both consume the head of pendingFileNames, so each file must
	        // end in exactly one of them to keep later names aligned.
	        listener.onFileFailed( fileId, pendingFileNames.remove( 0 ) );
	    }
	
	    @Override
	    public void onCompleted( String fileId ){
	        listener.onFileDone( pendingFileNames.remove( 0 ) );
	    }
	}

	// Restores a string stored XOR-encoded with a repeating key
	private static String decode( String encoded, int[] key ){
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ){
			// i % key.length repeats the key, so with the five-entry key the sixth character uses
			// key[0] again.
			chars[i] = (char) ( chars[i] ^ key[i % key.length] );
		}
		return new String( chars ).intern();
	}

}
