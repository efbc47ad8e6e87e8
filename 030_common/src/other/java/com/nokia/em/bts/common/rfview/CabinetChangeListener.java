/*
 * Forwards hardware-model events to the RfViewFactory it was built with. Every callback ends by
 * calling modelUpdated on that factory. The attach callback first adds the factory as a property
 * listener on the item, and the change and detach callbacks first remove it, but only when the
 * item's matches check on its own type passes.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.util.validation.ValidatableObject;

/**
 * Listen to changes in the Cabinet Model.
 */
class CabinetChangeListener
    implements
    HwChangeListener
{

	/**
	 * Factory that receives the listener registrations and the modelUpdated notifications.
	 */
	private final RfViewFactory this$0;

	CabinetChangeListener(final RfViewFactory rfViewFactory)
	{
		this$0 = rfViewFactory;
	}

	@Override
	public void onValidationChanged(final ValidatableObject vo)
	{
		this$0.modelUpdated(this$0);
	}

	@Override
	public void onDetached(final HwItem2 obj)
	{
		if (obj.matches(obj.getType()))
		{
			obj.removePropertyChangeListener(this$0);
		}
		this$0.modelUpdated(this$0);
	}

	@Override
	public void onChanged(final HwItem2 obj)
	{
		if (obj.matches(obj.getType()))
		{
			obj.removePropertyChangeListener(this$0);
		}
		this$0.modelUpdated(this$0);
	}

	@Override
	public void onAttached(final HwItem2 obj)
	{
		if (obj.matches(obj.getType()))
		{
			obj.addPropertyChangeListener(this$0);
		}
		this$0.modelUpdated(this$0);
	}
}
