/*
 * Forwards hardware-model creation and destruction to a ViewRegistrar, clearing the shared
 * RfSupportInfo singleton before each notification.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.rf.service.util.RfSupportInfo;
import com.nokia.em.bts.common.rf.service.util.ViewRegistrar;

/**
 * Listens to HwModel create/delete actions
 * and notifies the registrar accordingly.
 *
 */
public class HwModelListenerAdapter implements HwModelListener
{
	private ViewRegistrar target;

	/**
	 * Constructor.
	 *
	 * @param target parameter
	 */
	public HwModelListenerAdapter(final ViewRegistrar target)
	{
		this.target = target;
	}

	@Override
	public void hwModelDestroyed()
	{
		// Because the reset comes first, the registrar's handler never sees support info left over
		// from the previous model.
		RfSupportInfo.getInstance().reset();
		target.onHwModelDestroyed();
	}

	@Override
	public void hwModelCreated()
	{
		RfSupportInfo.getInstance().reset();
		target.onHwModelCreated();
	}
}
