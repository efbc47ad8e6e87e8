/*
 * Holds the shared state for a commissioning run over a BTS connection, and start() hands the work
 * to a CreateScenarioTask that uses this object's listener, logger, connection and destination
 * fields. The task queues each requested file name on both pending lists before starting its
 * transfer. The inner TransferListener removes the oldest entry from those lists as callbacks
 * arrive, so the lists act as first-in first-out queues. The static retryFlag is read here at
 * construction and by the task, which can invert it.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Implements data handling commissioning scenario logic.
 * If CoreAsset is currently running then the scenario fails.
 */
public class CommissioningScenario implements Scenario
{
    /**
     * Receives scenario results and per-file transfer events, and is used directly by
     * CreateScenarioTask through package access.
     */
    final CommissioningListener listener;
	final Logger logger;
	final BtsConnection connection;
	
	/**
	 * Names waiting for a completed or failed callback; each add and remove on the copy-on-write
	 * list is atomic, so the task thread and the transfer callbacks can both touch it.
	 */
	protected List<String> pendingFiles;
	/**
	 * A second queue of the same names that only the started callback consumes, so a start and a
	 * later end for one file each take their own entry.
	 */
	protected List<String> pendingNames;

	/**
	 * Destination placed in the StatusRequest; it stays BTS unless the three-argument constructor
	 * overrides it.
	 */
	BtsMessage.Destination transferType = BtsMessage.Destination.BTS;
	
	/**
	 * Shared by every instance and by CreateScenarioTask; the task inverts it after an unexpected
	 * reply while CoreAssetState.toggled is set.
	 */
	public static boolean retryFlag;
    private static final String DEBUG_MESSAGE = decode("");
	
	/**
	 * @param listener to handle asynchronous scenario data
	 * @param connection to send/receive commands etc. to/from BTS or DSP
	 */
	public CommissioningScenario(CommissioningListener listener, BtsConnection connection)
	{
		boolean retry = retryFlag;
		
        this.listener = listener;
		this.logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		
		this.pendingFiles = new CopyOnWriteArrayList<String>();
		this.pendingNames = new CopyOnWriteArrayList<String>();
		
		// While the flag is set, each new instance inverts the global CoreAssetState.toggled, so
		// two constructions in a row leave it as it was.
		if (retry)
		{
		    CoreAssetState.toggled = !CoreAssetState.toggled;
		}
	}

	/**
	 * @param listener to handle asynchronous scenario data
	 * @param connection to send/receive commands etc. to/from BTS or DSP
	 */
	public CommissioningScenario(CommissioningListener listener, BtsConnection connection, BtsMessage.Destination transferType)
	{
		// Delegating first creates the lists and logger, then replaces the default destination.
		this(listener, connection);
		this.transferType = transferType;
	}

	/**
	 * Decodes an XOR-encoded string literal.
	 */
	private static String decode(String text)
	{
	    char[] chars = text.toCharArray();
	    for (int i = 0; i < chars.length; i++)
	    {
	        int key;
	        // The key cycles by position, so characters 0, 5, 10 use 93, characters 1, 6, 11 use
	        // 87, and so on; XOR with the same key applied twice restores the character.
	        switch (i % 5)
	        {
	            case 0:
	                key = 93;
	                break;
	            case 1:
	                key = 87;
	                break;
	            case 2:
	                key = 48;
	                break;
	            case 3:
	                key = 47;
	                break;
	            default:
	                key = 100;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }
	    // Interning makes equal results share one String instance.
	    return new String(chars).intern();
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#isAvailable()
	 */
	@Override
	public boolean isAvailable()
	{
	    // Logs and then always reports available; the running check happens later, inside the
	    // task.
	    this.logger.debug(DEBUG_MESSAGE);

	    return true;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
	 */
	@Override
	public void start()
	{
		// Each call builds a new task on this same object, so repeated starts share the pending
		// lists.
		CreateScenarioTask task = new CreateScenarioTask(this);
		task.start();
	}

	/**
	 * One instance is given to each file handler; every callback ignores the name argument and
	 * reports the oldest queued name instead.
	 */
	class TransferListener extends FileTransferListener
	{
	    @Override
	    public void transferCompleted(String name)
	    {
	        // Completion and failure both consume pendingFiles; a name must already be queued, or
	        // remove(0) throws IndexOutOfBoundsException.
	        CommissioningScenario.this.listener.fileTransferEnded(CommissioningScenario.this.pendingFiles.remove(0));
	    }

	    @Override
	    public void transferStarted(String name, long numberOfBytes)
	    {
            // Only the started event consumes pendingNames, which leaves the pendingFiles entry
            // for the end event.
            CommissioningScenario.this.listener.fileTransferStarted(CommissioningScenario.this.pendingNames.remove(0));
	    }

	    @Override
	    public void transferFailed(String message)
	    {
	        CommissioningScenario.this.listener.fileTransferFailed(message, CommissioningScenario.this.pendingFiles.remove(0));
	    }
	}
	
}
