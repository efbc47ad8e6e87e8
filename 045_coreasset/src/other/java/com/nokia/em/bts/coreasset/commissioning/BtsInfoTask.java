/*
 * Asks the base station for its identity and transfer targets inside a temporary scenario, off the
 * calling thread. It creates a scenario and sends CreateScenarioMessage, then accepts an optional
 * ok ErrorMessage before a ScenarioListMessage. The scenario is deleted on every path that gets
 * past the offline check. On success it stores the BTS id on the connection and publishes the
 * first transfer request to ScenarioFactoryImpl and to the commissioner's transferInfo.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ScenarioListMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;
import java.util.concurrent.ExecutionException;

class BtsInfoTask extends BackgroundTask
{
	final BtsCommissioner commissioner;
	final CommissioningListener commissioningListener;

	BtsInfoTask(BtsCommissioner commissioner, CommissioningListener listener)
	{
		this.commissioner = commissioner;
		this.commissioningListener = listener;
	}
	
	@Override
	protected Object doInBackground()
	{
		if(CoreAsset.isOfflineMode())
		{
			commissioner.logger.debug("0228412b-a9");
			commissioningListener.onBtsInfoFailed(85);
			return true;
		}
		
		// create scenario
		int scenarioId = commissioner.connection.createScenario();
		
		CreateScenarioMessage msg = new CreateScenarioMessage(scenarioId);
		commissioner.connection.sendToBTS(msg);
		
		BtsMessage reply = commissioner.connection.receiveFromBTS(scenarioId);
		// An ErrorMessage here acts as an acknowledgement: when it is ok, the real answer is the
		// next message on the same scenario; when it is not ok, its error code is passed to the
		// listener.
		if (reply instanceof ErrorMessage)
		{
			ErrorMessage errorMessage = (ErrorMessage) reply;
			if (! errorMessage.isOk())
			{
				commissioner.connection.deleteScenario(scenarioId);
				commissioner.logger.debug("adca08fc-be" + errorMessage.getErrorCode());
				commissioningListener.onBtsInfoFailed(errorMessage.getErrorCode());
				return false;
			}
			reply = commissioner.connection.receiveFromBTS(scenarioId);
		}

		// Anything other than a ScenarioListMessage, including a second ErrorMessage, is reported
		// as failure code 28.
		if (reply instanceof ScenarioListMessage == false)
		{
			commissioner.connection.deleteScenario(scenarioId);
			commissioner.logger.error("22ad03ec-9e");
			commissioningListener.onBtsInfoFailed(28);
			return false;
		}

		commissioner.connection.deleteScenario(scenarioId);
		ScenarioListMessage scenarioListMessage = (ScenarioListMessage) reply;
		commissioner.connection.setBTSId(scenarioListMessage.getBtsId());
		
		List<FileTransferRequest> list = scenarioListMessage.getTransferInfos();
		
		// Only the first entry becomes the default transfer target, but the listener receives the
		// whole list. A null or empty list resets transferInfo to a fresh request, and the
		// listener gets null.
		if(null != list && list.size() > 0)
		{
			FileTransferRequest ftpTransferRequest = list.get(0);
			ScenarioFactoryImpl.setTransferInfo(ftpTransferRequest);
			commissioner.transferInfo = ftpTransferRequest;
			commissioningListener.onBtsInfoReceived(list);
		}
		else
		{
			commissioner.transferInfo = new FileTransferRequest();			
			commissioningListener.onBtsInfoReceived(null);
		}
		return true;

	}

	@Override
	protected void done()
	{
		// get() rethrows anything doInBackground threw, wrapped in an ExecutionException whose
		// cause is logged here; the returned value is ignored.
		try 
		{
			get();
		} 
		catch (ExecutionException e) 
		{
			Throwable t = e.getCause();
			commissioner.logger.error("0d439cc1-e1",t);
		}
	}

}
