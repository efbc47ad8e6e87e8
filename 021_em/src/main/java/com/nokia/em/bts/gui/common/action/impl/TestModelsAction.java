/*
 * Defines an action whose executable creates a TestModelsController once. On every run it then
 * reinitializes that controller with the factory's commissioning document and a new
 * NoraTestmodelManager before calling showRequest.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.test.TestModelsController;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;
import com.nokia.em.bts.gui.nora.test.NoraTestmodelManager;

public class TestModelsAction extends BTSAction
{

	public TestModelsAction()
	{
		super(TestModelsAction.class.getSimpleName());
	}

	@Override
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{

			TestModelsController testModelsController = null;

			public void execute()
			{
				final GeneralFactory gf;
				gf = Tools.getNoraFactory();
					if (testModelsController == null)
					{
						testModelsController = new TestModelsController();
					}
					// Initialize runs before every showRequest, so each display starts from the
					// commissioning document fetched at that moment and a fresh manager.
					testModelsController.Initialize(gf
							.getCommissioningDocument(),
							new NoraTestmodelManager());
					testModelsController.showRequest();
			}
		};
	}

}
