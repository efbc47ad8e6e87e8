/*
 * Connects to a site, picks out the cells whose global IDs were requested, and blocks or unblocks
 * each one on its own thread. Each worker thread sends the request and then waits on a per-cell
 * lock until a state-change callback arrives or TIMEOUT runs out. It then lowers cellCount under
 * lockAll. The calling thread waits on lockAll until the count reaches zero, then disconnects and
 * ends the process. The exit code is 0 on the normal path, -7 with no connection, and -5 if the
 * connection drops.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.application.LogWriter;
import com.nokia.em.bts.coreasset.application.TimeZoneChangeAdapter;
import com.nokia.em.bts.coreasset.application.Tool;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateAdapter;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the Block Cell Command Line Tool
 */
public class BlockCellImpl extends Tool implements BlockCell
{

    /**
     * Priority passed to block/unblock: 63 for "high" and 49 for "low" (case-insensitive),
     * otherwise it keeps this value of 50.
     */
    int myPriority = 50;
    /**
     * Number of matched cells not yet finished; each worker lowers it under lockAll and the
     * calling thread waits for zero.
     */
    int cellCount = 0;
    boolean resetSite = false;
    /**
     * Milliseconds a worker waits for a callback, i.e. 30 seconds per cell.
     */
    static final int TIMEOUT = 30000;

    /**
     * Monitor shared by all worker threads and the calling thread to guard cellCount and signal
     * completion.
     */
    private Object lockAll = new Object();
    private String version = "1.1";

    public BlockCellImpl(String pLogFileName)
    {
        super(pLogFileName);
    }

    /**
     * Method called for cell blocking
     * 
     * @param pIPAddress
     *            IP address of the site
     * @param pUserName
     *            UserName for accesing site
     * @param pPassword
     *            Password for accesing site
     * @param pCellIDs
     *            CellIDs of Cells which we want to work with
     * @param pPriority
     *            priority of block request [LOW, DEFAULT, HIGH]
     * @param pBlocking
     *            if true than block, unblock otherwise
     * @param pDelay
     *            connect delay
     */
    public void blockCell(String pIPAddress, String pUserName,
	    String pPassword, final int[] pCellIDs, String pPriority,
	    final boolean pBlocking, int pDelay)
    {
	myDelay = pDelay;

	if ("high".equalsIgnoreCase(pPriority))
	{
	    myPriority = 63;
	}
	else if ("low".equalsIgnoreCase(pPriority))
	{
	    myPriority = 49;
	}

	logWriter = new LogWriter(errorLogPath, true, logPath, true);
	// There is no space before the version, so the log reads e.g. "Block Cell Tool version1.1".
	String aLogString = "Block Cell Tool version" + version;
	if (!pBlocking)
	{
	    aLogString = "Unblock Cell Tool version" + version;
	}
	logWriter.logInfo(aLogString);

	boolean aConnectResult = connect(pIPAddress, pUserName, pPassword);

	// Registered only on the connected path; if the link drops, even mid-wait, it closes the
	// writers and ends the process with -5.
	final ConnectionInfoListener aInfoListener = new ConnectionInfoAdapter()
	{
	    @Override
	    public void btsDisconnected()
	    {
		logWriter.logError("Connection lost.");
		logWriter.closeWriters();
		exit(-5);
	    }

	    @Override
	    public boolean btsRequestUnsecureConnection()
	    {
		// a plain link only when the program was started with acceptUnsecureConn or usec (checked first in HttpImpl)
		return false;
	    }
	};

	// Both the connect result and the live connection state must hold, otherwise the else branch
	// exits with -7.
	if (refBTSConnection.isBTSConnected() && aConnectResult)
	{
	    refBTSConnection.addConnectionInfoListener(aInfoListener);

	    try
	    {
		// A failure here is only logged; execution still goes on to commissioning and model
		// building.
		refBtsConfigurationManager = CoreAsset
			.startBTSConfigurationManager(refBTSConnection,
				new TimeZoneChangeAdapter());
		myScenarioManager = new ScenarioManagerImpl(refBTSConnection);
	    }
	    catch (Exception pE)
	    {
		logWriter.logError(new StringBuilder(
			"Error in creating BTS Configuration Manager on '")
			.append(pIPAddress).append("'.").toString());
	    }

	    if (!CoreAsset.getNeedsQueryFileTransferProtocol())
	    {
		getCommissioningInformation();
	    }

	    // Builds the model whose site cell list is read next.
	    buildHWModel();

	    List<Cell> aCellList = site.getCells();
	    List<Cell> aTmpList = new ArrayList<Cell>();

	    // A cell is added once per matching ID, so a repeated ID (e.g. {3,3}) adds the cell twice,
	    // giving cellCount 2 and two threads. IDs with no matching cell are ignored.
	    for (Iterator i = aCellList.iterator(); i.hasNext();)
	    {
		Cell aTmpCell = (Cell) i.next();

		for (int j = 0; j < pCellIDs.length; j++)
		{
		    if (pCellIDs[j] == aTmpCell.getGlobalCellId())
		    {
			aTmpList.add(aTmpCell);
		    }
		}
	    }

	    // Set before any thread starts, so decrements always count down from the full total.
	    cellCount = aTmpList.size();

	    // With no matches the per-cell loop and the wait are skipped and the method still reaches
	    // exit(0).
	    if ((cellCount == 0))
	    {
		logWriter.logInfo("No cells found.");
		logCommand(new StringBuilder("Cell block - No cells found")
			.toString());
	    }

	    for (final Cell c : aTmpList)
	    {
		final Object lock = new Object();
		// A one-element array is used because the anonymous classes cannot reassign a captured
		// local but can change an array slot.
		final boolean[] notified = new boolean[1];

		final ChangeStateAdapter listener = new ChangeStateAdapter()
		{
		    @Override
		    public void stateChangeCompleted()
		    {
			logWriter.logInfo(new StringBuilder(
				(pBlocking ? "Blocking" : "Unblocking"))
				.append(" cell ").append(c.getGlobalCellId())
				.append(" succeeded.").toString());
			logCommand(new StringBuilder("Cell ")
				.append(c.getGlobalCellId()).append(" ")
				.append((pBlocking ? "block" : "unblock"))
				.append(" - OK").toString());
			// The flag is set under the lock so that a callback arriving before the worker reaches
			// wait is not lost; the worker checks the flag before waiting.
			synchronized (lock)
			{
			    lock.notify();
			    notified[0] = true;
			}
		    }

		    @Override
		    public void stateChangeFailed(int pNackReason)
		    {
			logWriter.logError(new StringBuilder(
				(pBlocking ? "Blocking" : "Unblocking"))
				.append(" cell ").append(c.getGlobalCellId())
				.append(" failed.").toString());
			logCommand(new StringBuilder("Cell ")
				.append(c.getGlobalCellId()).append(" ")
				.append((pBlocking ? "block" : "unblock"))
				.append(" - Failed").toString());
			synchronized (lock)
			{
			    lock.notify();
			    notified[0] = true;
			}
		    }

		    @Override
		    public void stateChangeRequestDenied(int pReason)
		    {
			logWriter.logError(new StringBuilder(
				(pBlocking ? "Blocking" : "Unblocking"))
				.append(" cell ").append(c.getGlobalCellId())
				.append(" denied.").toString());
			logCommand(new StringBuilder("Cell ")
				.append(c.getGlobalCellId()).append(" ")
				.append((pBlocking ? "block" : "unblock"))
				.append(" - Denied").toString());
			synchronized (lock)
			{
			    lock.notify();
			    notified[0] = true;
			}
		    }
		};
		// One thread per cell, so all requests run concurrently; the calling thread tracks them
		// through cellCount rather than join.
		Thread aThread = new Thread()
		{
		    @Override
		    public void run()
		    {

			// only request the change when the cell is in the opposite state
			if ((pBlocking && c.getBlockingState() == 57)
				|| (!pBlocking && c.getBlockingState() == 55))
			{
			    notified[0] = false;
			    logWriter.logInfo(new StringBuilder(
				    (pBlocking ? "Blocking" : "Unblocking"))
				    .append(" cell ")
				    .append(c.getGlobalCellId()).append("...")
				    .toString());

			    if (pBlocking)
			    {
				c.block(listener, myPriority);
			    }
			    else
			    {
				c.unblock(listener, myPriority);
			    }

			    // Waits only if no callback has come yet; wait(TIMEOUT) returns on notify or after
			    // 30 s, and interruption is ignored.
			    synchronized (lock)
			    {
				try
				{
				    if (!notified[0])
				    {
					lock.wait(TIMEOUT);
				    }
				}
				catch (Exception e)
				{
				    //Ignore
				}
			    }
			    // A flag still false here means the wait timed out; the cell is still counted as
			    // done.
			    if (!notified[0])
			    {
				logWriter.logInfo(new StringBuilder("Cell ")
					.append(c.getGlobalCellId())
					.append((pBlocking ? " block "
						: " unblock "))
					.append("request timeout.").toString());
				logCommand(new StringBuilder("Cell ")
					.append(c.getGlobalCellId())
					.append(" ")
					.append((pBlocking ? "block" : "unblock"))
					.append(" - Timeout").toString());
			    }
			}
			else
			{
			    // No request is sent in this case, but the thread still counts down below.
			    logWriter.logInfo(new StringBuilder("Cell ")
				    .append(c.getGlobalCellId())
				    .append(" already ")
				    .append((pBlocking ? "blocked." : "unblocked."))
				    .toString());
			}
			// Every path through run reaches this decrement, so the calling thread's wait ends
			// once all workers finish.
			synchronized (lockAll)
			{
			    cellCount--;
			    lockAll.notify();
			}
		    }
		};
		aThread.start();
	    }
		// Skipped when nothing matched, since no worker would ever notify.
		if (aTmpList.size() > 0)
        {
	        // Each finished worker sends one notify, so the loop re-checks cellCount after every
	        // wake-up until all are done.
	        do
	        {
	            synchronized (lockAll)
	            {
	                try
	                {
	                    if (cellCount > 0)
	                    {
	                        lockAll.wait();
	                    }
	                }
	                catch (Exception e)
	                {
	                    // Ignore
	                }
	            }
	        }
	        while (cellCount > 0);
        }

	}
	else
	{
	    logWriter.logError(new StringBuilder("No Connection to '")
		    .append(pIPAddress).append("'.").toString());
	    logCommand(new StringBuilder("Cell block - No connection")
		    .toString());
	    refBTSConnection.removeConnectionInfoListener(aInfoListener);
	    disconnect();
	    logWriter.closeWriters();
	    exit(-7);
	}

	// The listener is removed first so its btsDisconnected handler, which exits with -5, cannot
	// act on this planned disconnect.
	refBTSConnection.removeConnectionInfoListener(aInfoListener);
	disconnect();
	logWriter.closeWriters();
	// Exits 0 even if some cells failed, were denied or timed out; those outcomes appear only in
	// the logs.
	exit(0);
    }
}
