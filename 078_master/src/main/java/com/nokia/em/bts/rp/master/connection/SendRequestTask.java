package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

/**
 * Hands the hand shake of a snapshot connection to its listeners: starts the worker that reports
 * the snapshot's time, checks the hand shake and tells that the connection is up.
 */
class SendRequestTask extends CoreAssetThread
{
	final ConnectTask connectTask;
	final HandShakeInformation request;

	SendRequestTask(ConnectTask connectTask, HandShakeInformation request)
	{
		this.connectTask = connectTask;
		this.request = request;
	}

	/**
	 * The worker is started before the hand shake is handled, and connected listeners are told
	 * only after handleRequest returns.
	 */
	@Override
	protected Object construct()
	{
		connectTask.connection.startWorker();
		connectTask.connection.handleRequest(request);
		connectTask.connection.notifyConnected();
		return null;
	}
}
