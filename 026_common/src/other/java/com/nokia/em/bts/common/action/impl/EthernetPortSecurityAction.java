/*
 * Supplies a new snapshot save controller on each createModel call. The controller is given the
 * hardware model service, looked up from the runtime.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eps.SnapshotSaveController;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

@SuppressWarnings("serial")
public class EthernetPortSecurityAction extends BTSAction<SnapshotSaveController>
{

	public EthernetPortSecurityAction()
	{
		super(EthernetPortSecurityAction.class);
	}

	@Override
	public SnapshotSaveController createModel()
	{
		// The service is fetched anew on each call rather than kept in a field.
		BTSHwModelService hwModelService=
				PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		
		return(new SnapshotSaveController(hwModelService));
	}
}
