/*
 * Runs one licence file transfer on a worker thread, using the connection, listener, file path and
 * target held by the owning LicenceFileTransfer. execute opens a file transfer session, sends a
 * LicenceFileMessage under a new scenario id, then reads the response and, if accepted, a result
 * code. Outcomes are reported to the listener as started, completed, rejected or failed with a
 * numeric code.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.LicenceFileMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

import java.io.File;

/**
 * The actual business layer for Licence File Transfer Scenario.
 * 
 *
 * Informs listeners when task has been compleated, or when the task failed.
 */
class TransferTask extends WorkerThread
{
	
	
	/**
	 * Stays -1 until createScenario returns; the same id tags the sent message, both receives and
	 * the deletion in cleanup.
	 */
	int scenarioId = -1;
	final LicenceFileTransfer owner;
	
	TransferTask(final LicenceFileTransfer owner)
	{
		this.owner = owner;
	}
	
	
	
	/**
	 * Returns true on success or in snapshot mode, false otherwise; exceptions after the snapshot
	 * check are caught and reported as failure code 9, except a getPort failure, which reports
	 * code 6.
	 */
	protected  Object execute()
	{
		boolean checkFlag = LicenceManagementSettings.checkFlag;
		// Snapshot mode ends the task with failure code 10 before any scenario or session is
		// created.
		if(BTSCoreFactory.isSnapshotMode())
		{
			owner.logger.debug(messages[1]);
			owner.listener.transferFailed(owner.filePath, 10);
			return true;
		}
		try
		{
			String localIP = owner.connection.getLocalIPAddress();
			
			File licFile = new File(owner.filePath);
			
			this.scenarioId = owner.connection.createScenario();
			
			FileTransferSession session = owner.connection.getFileTransferFactory().createSession();
			// The session serves the licence file's parent directory, while the message names only
			// the file, along with the session's user name and password.
			session.start(new FileTransferHandler(), licFile.getParent());
			FileTransferInfo info = 
				new FileTransferInfo(
						licFile.getName(), 
						localIP, 
						session.getUserName(), 
						session.getPassword().toCharArray());

			try
			{
				int ecode = session.getPort();
				// A port other than 21 is appended to the host
				if (ecode != 21)
				{
					info.setHost(info.getHost() + "" + ecode );
				}
			}
			catch (Exception e1)
			{
				owner.listener.transferFailed(owner.filePath, 6);
				owner.logger.error(messages[6],e1);
				return false;
			}
			
			//Send File information and get error message 
			LicenceFileMessage licF =  new LicenceFileMessage(scenarioId, info, owner.destination);
			owner.connection.sendToBTS(licF);
			
			BtsMessage message = owner.connection.receiveFromBTS(scenarioId);
			
			if (message instanceof ResponseMessage)
			{
				ResponseMessage tmpMsg = (ResponseMessage) message;
				// Started is reported before the result code arrives, so the listener sees started
				// and then completed or failed.
				if(tmpMsg.isAccepted())
				{
					owner.listener.transferStarted(owner.filePath);
					//First we wait for result code
					if (!checkFlag)
					{
						message = owner.connection.receiveFromBTS(scenarioId);
						if(message instanceof ResultCodeMessage)
						{
							int ret = ((ResultCodeMessage)message).getResultCode();
							// Result code 36 is the only one reported as completed, and the
							// session is stopped before returning true.
							if (ret == 36)
							{
								owner.listener.transferCompleted(owner.filePath);
                                                                session.stop(); 
								return true;
							}
							// Maps the BTS result code to the code reported to the listener
							resultHandling:
							{
								// This block runs only when checkFlag is false, so each match
								// breaks out after one report: ret 80 gives code 4, ret 139 gives
								// code 12, and an unlisted value such as 90 is logged and reported
								// as code 5.
								if (ret == 77)
								{
									owner.listener.transferFailed(owner.filePath, 1);
									if (!checkFlag)
										break resultHandling;
								}
								if (ret == 79)
								{
									owner.listener.transferFailed(owner.filePath, 3);
									if (!checkFlag)
										break resultHandling;
								}
								if (ret == 80)
								{
									owner.listener.transferFailed(owner.filePath, 4);
									if (!checkFlag)
										break resultHandling;
								}
								if (ret == 82)
								{
									owner.listener.transferFailed(owner.filePath, 7);
									if (!checkFlag)
										break resultHandling;
								}
								if (ret == 83)
								{
									owner.listener.transferFailed(owner.filePath, 8);
									if (!checkFlag)
										break resultHandling;
								}
								
								if (ret == 139)
								{
									owner.listener.transferFailed(owner.filePath, 12);
									if (!checkFlag)
										break resultHandling;
								}
								owner.logger.debug(new StringBuilder(messages[4]).append(ret).append(messages[7]).toString());
								owner.listener.transferFailed(owner.filePath, 5);
							}
							session.stop();
							return false;
						}
						else
						{
							owner.listener.transferFailed(owner.filePath, 5);
							// Any other reply, including null, is failure code 5; its class, or
							// null, is logged.
							owner.logger.debug(messages[2] + (message == null ? null : message.getClass()) + messages[3]);
							session.stop();
							return false;
						}
					}
				}
				owner.listener.transferRejected(owner.filePath);
				owner.logger.debug(new StringBuilder(messages[5]).append(tmpMsg.getReason()).toString());
				return false;
			}
			else
			{
				// A first reply that is not a ResponseMessage is also failure code 5.
				owner.logger.error(messages[8]);
				owner.listener.transferFailed(
						owner.filePath,
						5); 
				return false;
			}
			
		}
		catch (Exception e)
		{
			owner.logger.error(new StringBuilder(messages[0]).append(e.getMessage()).toString());
			owner.listener.transferFailed(
					owner.filePath, 
					9);
		}
		return false;
	}

	@Override
	protected void cleanup()
	{
		// scenarioId is still -1 if execute stopped before createScenario, as in snapshot mode.
		owner.connection.deleteScenario(this.scenarioId);
	}
private static final String[] messages = new String[9];
static
{
	messages[0] = decode("");
	messages[1] = decode("");
	messages[2] = decode("");
	messages[3] = decode("");
	messages[4] = decode("");
	messages[5] = decode("");
	messages[6] = decode("");
	messages[7] = decode("");
	messages[8] = decode("");
}

	// Decodes an XOR-obfuscated string constant.
	private static String decode(String encoded)
	{
		// Each character is XORed with a key chosen by its position modulo 5, so the sixth
		// character reuses the first key.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 16;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
