/*
 * Runs a software download to the BTS. A local file transfer server serves the chosen file, and an
 * SWUpdateRequest tells the BTS where it is. Progress, completion, failure and cancellation go to
 * a FileTransferListener, and reset coverage goes to a ResetCoverageListener. execute runs at most
 * once. Its worker waits for the start Ack, then loops over phase notifications until SWUpToDate,
 * an Ack or another reply ends it. abort shares myAborted, myInterruptMessageRequired and
 * myAckToStartReceived with the worker. Once the request has been sent, abort sends an interrupt
 * and feeds its Ack into the worker's message queue.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSScenario;
import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferServer;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.SWDLPhaseCompletedNotif;
import com.nokia.em.bts.coreasset.message.SWUpToDate;
import com.nokia.em.bts.coreasset.message.SWUpdateInterruptRequest;
import com.nokia.em.bts.coreasset.message.SWUpdateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.io.File;

import org.apache.log4j.Logger;

public class SWUpdateScenario implements Scenario
{
	private FileTransferListener myFtpListener;

	/**
	 * The shorter constructor supplies a ResetCoverageAdapter here.
	 */
	private ResetCoverageListener myResetCoverageListener;

	private BTSConnection myConnection;

	private int mySeqNumber;

	/**
	 * Set at the start of execute, so a second call throws. abort uses it to tell an update this
	 * object started from one started elsewhere.
	 */
	private boolean myExecuted = false;

	private File mySWFile;
	
	private boolean myAutomaticActivation;
	
	/**
	 * Set only when the start Ack carries mySeqNumber. abort then forwards the interrupt reply
	 * even if that reply is a nack.
	 */
	private boolean myAckToStartReceived; 

	/**
	 * Stays false until SWUpdateRequest is about to be sent; until then an
	 * abort needs no interrupt message.
	 */
	private boolean myInterruptMessageRequired = false;

	/**
	 * Set by abort after execute. The worker checks it once the server has started, and again on a
	 * failed SWUpToDate to choose between reporting cancellation and reporting failure.
	 */
	private boolean myAborted = false;

	private Logger myLogger = Logger.getLogger(getClass());

	/**
	 * Null until the worker reaches getFileTransferServer, which abort has to allow for.
	 */
	private FileTransferServer myServer;

	public SWUpdateScenario(BTSConnection connection,
			FileTransferListener ftpListener, File swFile, boolean automaticActivation)
	{
		this(connection, ftpListener, new ResetCoverageAdapter(), swFile, automaticActivation);
	}

	public SWUpdateScenario(BTSConnection connection,
			FileTransferListener ftpListener,
			ResetCoverageListener resetCoverageListener, File swFile, boolean automaticActivation)
	{
		this.myConnection = connection;
		this.myFtpListener = ftpListener;
		this.myResetCoverageListener = resetCoverageListener;
		this.mySWFile = swFile;
		this.myAutomaticActivation = automaticActivation;
		myAckToStartReceived = false;
	}
	
	/**
	 * Used when abort is called before execute. It sends an interrupt under its own sequence
	 * number and frees that number as soon as any reply arrives. A positive Ack reports
	 * cancellation, a nack reports code 302, and anything else reports code 28.
	 */
	private void abortExternal()
	{
		CoreAssetThread cat = new CoreAssetThread()
		{			
			protected Object construct()
			{
				int seqNbr = myConnection.createScenario();

				SWUpdateInterruptRequest interruptReq = new SWUpdateInterruptRequest(seqNbr);
				myConnection.sendToBTS(interruptReq);

				BTSMessage message = myConnection.receiveFromBTS(seqNbr);

				myConnection.deleteScenario(seqNbr);

				if (message instanceof Ack)
				{
					if (((Ack) message).getAck())
					{
						myLogger.debug("SW update stopped.");
						myFtpListener.fileSetTransferCancelled();
						return new Boolean(true);
					}
					else
					{
						myLogger.debug("SW update stop failed.");
						myFtpListener
								.fileSetTransferCancellingFailed(302);

						return new Boolean(false);
					}
				}
				else
				{
					myLogger.debug("SW update stop failed, invalid message or connection lost.");
					myFtpListener
							.fileSetTransferCancellingFailed(28);
				}	

				return new Boolean(false);
			}
			
		};
		
		cat.start();
	}

	public void execute()
	{
		if (myExecuted)
		{
			throw new IllegalStateException(
					"Cannot execute Scenario. This scenario cannot be executed more than once.");
		}

		myExecuted = true;

		myAckToStartReceived = false;
		
		// Read in the calling thread before the worker starts; it becomes the server address that
		// the BTS connects to.
		String thisIp = myConnection.getLocalIPAddress();

		CoreAssetThread cat = new CoreAssetThread()
		{
			protected Object construct()
			{
				// In snapshot mode it reports code 85 and returns before a sequence number or a
				// server exists.
				if (CoreAsset.isSnapshotOpening())
				{
					myLogger.debug("Snapshot open not supported.");
					
					myFtpListener.fileSetTransferFailed(85);
					
					return new Boolean(true);
				}
				
				mySeqNumber = myConnection.createScenario();
				
				myServer = myConnection.getFileTransferFactory().getFileTransferServer();
				// The server is rooted at the file's parent directory, and the transfer info names
				// only the file. For /a/b/sw.pkg that is root /a/b and name sw.pkg.
				myServer.initListenerAndPath(myFtpListener, mySWFile.getParent());

				FTPTransferInfo ftpInfo = new FTPTransferInfo(mySWFile.getName(), thisIp, myServer
						.getUserName(), myServer.getPassword().toCharArray());

				int port;
				
				try
				{
					port = myServer.startServer();

					// a non-standard FTP port has to be appended to the address
					if (port != 21)
					{
						// For example, port 2121 turns an address "host" into "host:2121".
						ftpInfo.setServerAddress(ftpInfo.getServerAddress() + ":" + port);
					}
				}
				catch (Exception e)
				{
					// if ftp server cannot be started, SW update can't be
					// done
					
					myConnection.deleteScenario(mySeqNumber);

					myFtpListener.fileSetTransferFailed(300);

					return new Boolean(false);
				}
				
				// abort may run while the server is starting. In that case the request is never
				// sent: the worker waits one second, stops the server, frees the sequence number
				// and reports cancellation.
				if (myAborted)
				{
					myLogger.debug("update aborted, while ftp was starting.");
					
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e) 
					{
						myLogger.debug("sleep interrupted.");
					}
					
					myServer.stopServer();
					myConnection.deleteScenario(mySeqNumber);
					
					myFtpListener.fileSetTransferCancelled();
					
					return new Boolean(true);
				}

				SWUpdateRequest swReq = new SWUpdateRequest(mySeqNumber, myAutomaticActivation, ftpInfo);
				// Set before sending, so an abort that arrives during or after the send takes the
				// interrupt-message path.
				myInterruptMessageRequired = true;

				myConnection.sendToBTS(swReq);

				BTSMessage message = myConnection.receiveFromBTS(mySeqNumber);

				if (message instanceof Ack)
				{
					if (((Ack) message).getAck())
					{
						Ack ack = ((Ack) message);
						
						// A positive Ack under another sequence number is the interrupt reply
						// forwarded by abort. The server is stopped and cancellation is reported,
						// but the loop below still waits for the final reply.
						if (ack.getSeqNbr() != mySeqNumber)
						{
							myServer.stopServer();
							myFtpListener.fileSetTransferCancelled();
						}
						else
						{
							myAckToStartReceived = true;
							myFtpListener.fileSetTransferStarted();
						}
						
						BTSMessage resMessage;
						
						// The loop is left only by a return. Each pass forwards every
						// SWDLPhaseCompletedNotif, with file name, phase and result, then handles
						// the first other message.
						while (true)
						{
							do
							{
								resMessage = myConnection.receiveFromBTS(mySeqNumber);
								
								if (resMessage instanceof SWDLPhaseCompletedNotif)
								{
									SWDLPhaseCompletedNotif notif = (SWDLPhaseCompletedNotif) resMessage;
									
									myFtpListener.fileTransferPhaseCompleted(notif
											.getFileName(), notif.getPhase(), notif.getResult());
								}
							} 
							while (resMessage instanceof SWDLPhaseCompletedNotif);
													
							// SWUpToDate frees the sequence number, stops the server and passes on
							// the reset coverage. Listener exceptions are caught and logged, so
							// the return is always reached.
							if (resMessage instanceof SWUpToDate)
							{
								myConnection.deleteScenario(mySeqNumber);
								myServer.stopServer();
								SWUpToDate swUpToDate = (SWUpToDate) resMessage;
								
								try
								{
									myResetCoverageListener.resetting(swUpToDate.getResetCoverage());
								}
								catch (Exception e)
								{
									myLogger.error("GUIException, resetCoverageListener.resetting, ", e);
								}							
								
								// Result code 36 is the only one reported as completed. Any other
								// code reports cancellation if aborted, or code 301 if not.
								if (swUpToDate.getUpdateResult() == 36)
								{
									try
									{
										myFtpListener.fileSetTransferCompleted(mySWFile.toString());
									}
									catch (Exception e)
									{
										myLogger.error("GUIException, fileSetTransferCompleted, ", e);
									}
									return new Boolean(true);
								}
								else
								{
									if (myAborted)
									{
										try
										{
											myFtpListener.fileSetTransferCancelled();
										}
										catch (Exception e)
										{
											myLogger.error("GUIException, fileSetTransferCancelled, ", e);
										}
									}
									else
									{
										try
										{										
											myFtpListener.fileSetTransferFailed(301);
										}
										catch (Exception e)
										{
											myLogger.error("GUIException, fileSetTransferFailed, ", e);
										}
									}
								}
								return new Boolean(false);							
							}
							else if (resMessage instanceof Ack)
							{
								ack = (Ack) resMessage;
								
								// an ack of another scenario answers an interrupt; keep waiting for the result
								if (ack.getSeqNbr() != mySeqNumber)
								{
									// A positive interrupt reply stops the server and reports
									// cancellation. A negative one reports its nack reason. Either
									// way the loop keeps waiting for SWUpToDate.
									if (ack.getAck())
									{
										myServer.stopServer();
										myFtpListener.fileSetTransferCancelled();
									}
									else
									{
										myFtpListener.fileSetTransferCancellingFailed(ack.getNackReason());
									}
								}
								else
								{
									myConnection.deleteScenario(mySeqNumber);
									myServer.stopServer();
									myLogger.error("Wrong reply received from BTS. FilesUpToDate expected, Ack received.");
									myFtpListener.fileSetTransferFailed(28);								
									return new Boolean(false);
								}
							}
							else
							{
								// Any other reply, including null, frees the sequence number,
								// stops the server and reports code 28; only the log text differs.
								myConnection.deleteScenario(mySeqNumber);
								myServer.stopServer();
		
								if (resMessage != null)
								{
									myFtpListener.fileSetTransferFailed(28);
									
									myLogger.error("Wrong reply received from BTS. FilesUpToDate or Ack expected, "
											+ resMessage.getClass() + " received.");
								}
								else
								{
									myFtpListener.fileSetTransferFailed(28);
									
									myLogger.error("Null reply received from BTS, probably due broken connection. FilesUpToDate or Ack expected.");
								}
								return new Boolean(false);
							}
						}
					}
					else
					{					
						// A refused start stops the server and reports code 302, then falls
						// through to free the sequence number.
						myServer.stopServer();
						
						myLogger.debug("BTS refused SW Download with nackReason " + ((Ack) message).getNackReasonString());

						myFtpListener.fileSetTransferFailed(302);
					}					
				}
				else
				{
					// A reply other than an Ack reports code 28, and a null reply reports code
					// 110.
					myServer.stopServer();
					
					if (message != null)
					{
						myFtpListener.fileSetTransferFailed(28);
						
						myLogger.error("Wrong reply received from BTS. Ack expected, "
							+ message.getClass() + " received.");					
					}
					else
					{
						myFtpListener.fileSetTransferFailed(110);
						myLogger.error("Null reply received from BTS. Ack expected.");						
					}
				}

				// Reached only after a refused or unexpected start reply; the other paths free the
				// sequence number themselves.
				myConnection.deleteScenario(mySeqNumber);
				return new Boolean(true);
			}

			// Left empty because each path in construct frees the sequence number itself.
			protected void finished()
			{

			}
		};

		cat.start();
	}

	public boolean abort()
	{
		myLogger.debug("Aborting called.");

		// In snapshot mode it only reports cancellation; no server or BTS message is touched.
		if (CoreAsset.isSnapshotOpening())
		{
			if (myFtpListener != null)
				myFtpListener.fileSetTransferCancelled();

			myLogger.debug("Cannot abort in snapshot mode.");
			return true;
		}

		if (!myExecuted)
		{
			myLogger.debug("Aborting as external sw update.");

			abortExternal();
			return true;
		}

		// Set before the flag check below, so a worker still starting its server sees it.
		myAborted = true;

		if (!myInterruptMessageRequired)
		{
			// The request has not been sent, so stopping the server and reporting cancellation is
			// enough. myServer may still be null; the worker then stops the server itself.
			if (myServer != null)
				myServer.stopServer();

			if (myFtpListener != null)
				myFtpListener.fileSetTransferCancelled();

			myLogger.debug("Interrupt message not needed.");
			return true;
		}

		CoreAssetThread cat = new CoreAssetThread()
		{
			protected Object construct()
			{
				int seqNbr = myConnection.createScenario();

				SWUpdateInterruptRequest interruptReq = new SWUpdateInterruptRequest(seqNbr);
				myConnection.sendToBTS(interruptReq);

				// The interrupt reply is awaited for up to 300000 ms, which is five minutes.
				BTSMessage message = myConnection.receiveFromBTS(seqNbr, 300000L);

				myConnection.deleteScenario(seqNbr);
				
				if (message instanceof Ack)
				{
					Ack ack = (Ack) message;
					
					// The reply is forwarded once the update has started, or whenever the
					// interrupt was accepted. The worker then receives it under mySeqNumber and
					// recognises it by its different sequence number.
					if (myAckToStartReceived || ack.getAck())
					{
						BTSScenario scenario = myConnection.getScenario(mySeqNumber);
						
						// With no BTSScenario registered under mySeqNumber there is nothing to
						// deliver to, so code 30 is reported.
						if (scenario == null)
						{
							myLogger.debug("Cannot abort, BTSScenario not found in connection.");							
							myFtpListener.fileSetTransferCancellingFailed(30);							
							return new Boolean(false);
						}
						
						// hand the interrupt ack over to the waiting update scenario
						synchronized (scenario)
						{
							scenario.addMessage(message);
							scenario.notify();
						}
					}
					else
					{
						// A nack that arrives before the start Ack reports the BTS reason as a
						// cancelling failure.
						myFtpListener.fileSetTransferCancellingFailed(ack.getNackReason());
					}
				}			

				return new Boolean(true);
			}
		};
		cat.start();

		// Returns true on every path; the outcome reaches the caller only through the listener.
		return true;
	}
}
