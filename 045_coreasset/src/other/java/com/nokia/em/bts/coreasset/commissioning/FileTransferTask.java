/*
 * Lets the base station fetch a local file over FTP and optionally have it parsed, all within one
 * scenario run in the background. It opens a FileTransferSession serving the file's directory,
 * copies the session credentials, file name and port into the request, and sends
 * StartTransferMessage. The station must answer first with an ok ErrorMessage and then with a
 * StartTransferResponse of status 36. The FTP server is stopped once that second reply arrives or
 * the first one fails. If sendParseRequest is set, a StartScenarioMessage follows under a 60000 ms
 * timer, and the ScenarioCompletedMessage result decides between onParsingCompleted and
 * onParsingFailed.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.StartTransferMessage;
import com.nokia.em.bts.coreasset.message.StartTransferResponse;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ScenarioCompletedMessage;
import com.nokia.em.bts.rp.master.message.StartScenarioMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

class FileTransferTask extends BackgroundTask
{
	final BtsCommissioner commissioner;
	final CommissioningListener commissioningListener;
	final FileTransferRequest ftpTransferInfo;
	final FileTransferListener fileTransferListener;
	final boolean sendParseRequest;

	FileTransferTask(BtsCommissioner commissioner, CommissioningListener listener, FileTransferRequest ftpTransferInfo, FileTransferListener fileTransferListener, boolean sendParseRequest)
	{
		this.commissioner = commissioner;
		this.commissioningListener = listener;
		this.ftpTransferInfo = ftpTransferInfo;
		this.fileTransferListener = fileTransferListener;
		this.sendParseRequest = sendParseRequest;
	}
	
	@Override
	protected Object doInBackground() throws Exception
	{
		// In offline mode, failure code 85 is reported without touching the connection.
		if(CoreAsset.isOfflineMode())
		{
			commissioningListener.onFileTransferFailed(85);
			commissioner.logger.debug("3436ae44-b5");
			return true;
		}
		
		// create scenario
		int scenarioId = commissioner.connection.createScenario();
		
		// The path is split so the session serves the parent directory while the BTS is told only
		// the bare file name.
		File file = new File(ftpTransferInfo.getFilePath());
		
		// create FileTransferSession + set FTP server info
		FileTransferSession fileTransferSession = commissioner.connection.getFileTransferFactory().createSession();
		fileTransferSession.prepare(fileTransferListener, file.getParent());
		// ftpTransferInfo is the caller's object, so these setters change it in place; the
		// credentials supplied by the caller are replaced by the session's.
		ftpTransferInfo.setUserName(fileTransferSession.getUserName());
		ftpTransferInfo.setPassword(fileTransferSession.getPassword().toCharArray());
		ftpTransferInfo.setFileName(file.getName());

		// start ftp server for BTS to read file from
		int status = -1;
		try
		{
			// startServer's return value is treated as the listening port. If it throws, the
			// scenario is deleted and code 300 is reported before any message is sent.
			status = fileTransferSession.startServer();
			// a port other than the default FTP port 21 is appended to the address
			if (status != 21)
			{
				ftpTransferInfo.setAddress(ftpTransferInfo.getAddress() + "" + status);
			}
		}
		catch(Exception e)
		{
			commissioner.connection.deleteScenario(scenarioId);
			commissioningListener.onFileTransferFailed(300);
			return false;
		}
				
		// send startFileTransfer message
		StartTransferMessage startFileTransferMessage = new StartTransferMessage(scenarioId, false, ftpTransferInfo);  
		commissioner.connection.sendToBTS(startFileTransferMessage);
		
		// receive approve message
		BtsMessage msg = commissioner.connection.receiveFromBTS(scenarioId);
		// The first reply must be an ErrorMessage acting as approval. Anything else stops the
		// server, deletes the scenario and reports 28; a not-ok approval does the same but reports
		// 302 and logs the station's own code.
		if (msg instanceof ErrorMessage == false)
		{
			fileTransferSession.stopServer();
			
			commissioner.logger.error("b9a1c254-b9");
			commissioner.connection.deleteScenario(scenarioId);
			commissioningListener.onFileTransferFailed(28);
			return false;
		}
		ErrorMessage approveMessage = (ErrorMessage) msg;
		if (! approveMessage.isOk())
		{
			fileTransferSession.stopServer();
			
			commissioner.logger.debug("3bd9d78f-e9 " + approveMessage.getErrorCode());
			commissioner.connection.deleteScenario(scenarioId);
			commissioningListener.onFileTransferFailed(302);
			return false;
		}
		msg = commissioner.connection.receiveFromBTS(scenarioId);
		
		// The server is stopped as soon as the BTS sends the transfer result, before that result
		// is checked.
		fileTransferSession.stopServer();
		
		if (msg instanceof StartTransferResponse == false)
		{
			commissioner.logger.error("b9a1c254-b9");
			commissioningListener.onFileTransferFailed(28);
			return false;
		}
		// Any status other than 36 is reported as failure 301, whatever the station's own value
		// was.
		if (((StartTransferResponse) msg).getStatus() != 36)
		{
			commissioningListener.onFileTransferFailed(301);
			return false;
		}
		commissioningListener.onFileTransferCompleted();
		
		// onFileTransferCompleted has already fired, so a transfer-only request ends here with the
		// scenario deleted.
		if(! sendParseRequest)
		{
			// just transfer
			commissioner.logger.debug("f98d7855-7d");
			commissioner.connection.deleteScenario(scenarioId);
			return true;
		}

		// send startScenario message
		StartScenarioMessage startScenarioMessage = new StartScenarioMessage(scenarioId);  
		
		// create timer task
		ScenarioTimeoutTask task = new ScenarioTimeoutTask(this, scenarioId);
		// ScenarioTimeoutTask is scheduled for 60000 ms before the start message goes out, so the
		// timer covers the whole wait for the result.
		TimerService.getInstance().schedule(task, 60000L, false, 1);
		
		commissioner.connection.sendToBTS(startScenarioMessage);

		// receive scenario result
		msg = commissioner.connection.receiveFromBTS(scenarioId);
	
		// The timer is cancelled and the scenario deleted whatever arrived, before the reply is
		// examined.
		TimerService.getInstance().cancel(task);
		commissioner.connection.deleteScenario(scenarioId);
		
		if (msg instanceof ScenarioCompletedMessage)
		{
			ScenarioCompletedMessage scenarioCompletedMessage = (ScenarioCompletedMessage) msg;
			
			// Any result other than 34 is forwarded to the listener as the parsing failure code.
			if(scenarioCompletedMessage.getResult()!=34)
			{
				commissioningListener.onParsingFailed(scenarioCompletedMessage.getResult());
				return false;
			}
			commissioningListener.onParsingCompleted();
			return true;
		}
		else if (msg == null)
		{
			// A null reply is reported as parsing failure 68.
			commissioner.logger.debug("2a1ce35d-44");
			commissioningListener.onParsingFailed(68);
			return false;
		}
		else
		{
			commissioner.logger.error("261f51d8-84 " + msg.getClass() + " message not expected");
			commissioningListener.onParsingFailed(28);
			return false;
		}
	}
	
	@Override
	protected void done() 
	{
		// Logs the cause of an exception thrown by doInBackground; the Boolean result is not used.
		try 
		{
			get();
		} 
		catch (ExecutionException e) 
		{
			commissioner.logger.error("430e446e-33",e.getCause());
		}
	}	
}
