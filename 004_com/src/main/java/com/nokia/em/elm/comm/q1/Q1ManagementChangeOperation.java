package com.nokia.em.elm.comm.q1;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Operation initializes Management Plane change of IP addresses
 *
 *
 */
public class Q1ManagementChangeOperation extends ModelGroupOperationImpl {

	/**
	 * The address type and new address are kept to build the reconnect info after the change.
	 */
	private String myAddrType;
	private String myNewAddr;
	/**
	 * Create operation using given group as its parent. Adds given operations
	 * as sub operation to this operation
	 *
	 * @param imodelGroup
	 *            - group of operation that is owning this operation
	 * @param operationsList
	 *            - operations that are executed on this operation
	 */
	public Q1ManagementChangeOperation(ModelGroupImpl imodelGroup,
			List<ModelOperationImpl> operationsList, String addressType,
			String newAddress) {
		super(imodelGroup, null, operationsList);

		// configure estimated total time.
		myProgress.setPredictable(false);
		myProgress.setOperation(I18n.getI18n().getBaseBundle().getString(
				"DcnModel.IpAddressChangeStart_Text"));
		myProgress.setEstimatedTotalTime(I18n.getI18n().getBaseBundle()
				.getString("DcnModel.IpAddressChangeEstimTotal_Text"));

		myAddrType = addressType;
		myNewAddr = newAddress;
	}

	/**
	 * Removes operation from children
	 *
	 * @param pEvent
	 *            operation event
	 */
	public void operationCompleted(PProgressEvent pEvent) {

		// Each completed child is removed, so an empty child list means the whole change is done.
		ModelProgressEvent event = (ModelProgressEvent) pEvent;
		ModelOperationImpl operation = (ModelOperationImpl) event
				.getModelOperation();

		myProgress.setOperation(event.getOperation());
		// removes the executed operation from children
		removeChildOperation(operation);

		handleErrorWhenChildOperationCompleted(event);

		// IP address has been changed, we need to start reconnect operation
		if (false == isCancelled() && true == isSuccessful() && null == event.getError() && operation instanceof Q1ModelOperationEx && !(operation instanceof ReconnectOperation))
		{
			startReconnectOperation();
		}

		if (getChildOperations().size() == 0) {
			// set operation to done
			if (isSuccessful())
				myProgress
						.setOperation(I18n
								.getI18n()
								.getBaseBundle()
								.getString(
										"DcnModel.NodeIpAddressChangeCompletedSuccessfully_Text"));
			processCompletion();
		} else {
			// fire progress information
			fireOperationUpdated();
		}
	}

	/**
	 * Initilate Reconnection with new IP address to the site.
	 */
	private void startReconnectOperation()
	{
		try
		{
			// Connection info holding the new address.
			Map connInfo = new Hashtable();
			connInfo.put(myAddrType,myNewAddr);
			// The reconnect is added as a child before running so its completion returns here.
			ModelOperationImpl mopImpl = new ReconnectOperation(getModelGroup(),connInfo);
			addChildOperation(mopImpl);
			mopImpl.run();
		} catch (Exception e)
		{
			updateError(e);
		}
	}

	/**
	 * Handle error when Reconnect or any operation is completed.
	 */
	private void handleErrorWhenChildOperationCompleted(ModelProgressEvent event)
	{
		Throwable exception = event.getError();
		ModelOperationImpl operationCompleted = (ModelOperationImpl)event.getModelOperation();
		// Reconnect failures are recorded only when the operation was cancelled.
		if ( operationCompleted instanceof ReconnectOperation)
		{
			handleErrorForConnectOperationCompleted(event);
		} else if (operationCompleted instanceof Q1ModelOperationEx)
		{
			//Reconnect if operation is somehow related to IP address change (FIXME)
			// MUST also check that error is not a connection error (disconnect and etc.) Because that error is in error only when it is related to other operations than reconnect.
			if ( null != exception)
				startReconnectOperation();
		} else
		{
			if ( null != exception )
			{
				//store error
				updateError(exception);

				// cancel operation if needed
				if (!operationCompleted.isSuccessful() && getCancelOnError()) {
					cancel();
				}

				//remove ongoing operations
				removeChildOperations();
			}
		}
	}

	/**
	 * Removes non running child operations. 
	 */
	private void removeChildOperations() {
		// Running children are kept so their completion events still arrive.
		for (ModelOperationImpl operation : (List<ModelOperationImpl>)getChildOperations())
		{ 
			if ( false == operation.isRunning())
			{
				removeChildOperation(operation);
			}
		}
	}

	private void handleErrorForConnectOperationCompleted(ModelProgressEvent event)
	{
		if( isCancelled())
		{
			updateError(event.getError());
			removeChildOperations();
		}
	}

}
