/*
 * Keeps the factory's item listeners in step with the hardware model's lifecycle, registering them
 * when a model is created and removing them when it is destroyed.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.hwmodel.HwModelListener;

class HwModelLifecycleListener
    implements
    HwModelListener
{

	private final RfViewFactory this$0;

	HwModelLifecycleListener(final RfViewFactory sniffingFactory)
	{
		this$0 = sniffingFactory;
	}

	@Override
	public void hwModelDestroyed()
	{
		this$0.unregisterModelListeners();
	}

	@Override
	public void hwModelCreated()
	{
		this$0.registerModelListeners();
	}
}
