/*
 * Forwards hardware unit events to a ViewRegistrar, refreshing it after every add, remove or loss,
 * and shares static state with SCF handling. unitRemoved increments ScfListener.removalCount while
 * ScfUpdateFlags.updateFlag is set, and unitLost flips that flag whenever the count is non-zero.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.ItemAccessor;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.service.util.ViewRegistrar;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

/**
 * HwUnitListenerAdapter Internal adapter forwarding hardware unit events to the ViewRegistrar.
 */
public class HwUnitListenerAdapter implements ItemAccessor
{
	private ViewRegistrar target;

	/**
	 * Constructor.
	 *
	 * @param target parameter
	 */
	public HwUnitListenerAdapter(final ViewRegistrar target)
	{
		this.target = target;
	}

	@Override
	public void hwStateChanged(final ValidationRegistry validationRegistry)
	{
		target.refresh();
	}

	@Override
	public void unitAdded(final HwModel hwUnitModel)
	{
		target.addUnit(hwUnitModel);
		target.refresh();
	}

	@Override
	public void unitRemoved(final HwModel hwUnitModel)
	{
		// The count is read before the registrar update; for example, with count 2 and the flag
		// set, it becomes 3, and with the flag clear it stays 2.
		int count = ScfListener.removalCount;
		target.removeUnit(hwUnitModel);
		target.refresh();
		if (ScfUpdateFlags.updateFlag)
		{
			count++;
			ScfListener.removalCount = count;
		}
	}

	@Override
	public void unitLost(final HwModel hwUnitModel)
	{
		int count = ScfListener.removalCount;
		target.removeUnit(hwUnitModel);
		target.refresh();
		if (count != 0)
		{
			ScfUpdateFlags.updateFlag = !ScfUpdateFlags.updateFlag;
		}
	}
}
