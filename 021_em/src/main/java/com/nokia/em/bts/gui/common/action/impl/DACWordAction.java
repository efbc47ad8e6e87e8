/*
 * Defines an action whose executable is a TuneBTSClockManuallyController itself, typed through the
 * BTSAction generic parameter rather than wrapped.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.supervision.TuneBTSClockManuallyController;
import com.nokia.em.bts.gui.common.tunebtsclock.FrequencyHistoryReceiver;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;

public class DACWordAction extends BTSAction<TuneBTSClockManuallyController>
{

	public DACWordAction()
	{
		super(DACWordAction.class.getSimpleName());
	}

	@Override
	protected TuneBTSClockManuallyController createExecutable()
	{
		final GeneralFactory gf;
		gf = Tools.getNoraFactory();
		FrequencyHistoryReceiver receiver = new FrequencyHistoryReceiver();
		// Each call builds a fresh FrequencyHistoryReceiver and hands it, with the cabinet model
		// from the general factory, to a new controller.
		return new TuneBTSClockManuallyController(gf.getCabinetModel(),
				receiver);
	}

}
