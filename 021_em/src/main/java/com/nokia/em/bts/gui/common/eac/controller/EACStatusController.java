/*
 * Controller for the EAC status dialog. When a snapshot is being opened and its file reads
 * correctly, the model comes from the snapshot handler; otherwise the shared common model is used.
 * The view is built on that model before initModel runs. show opens the view only when the model
 * holds some input or output EACs, and destroy clears the model's EACs before the base cleanup.
 */
package com.nokia.em.bts.gui.common.eac.controller;

import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.eac.model.EACCommonModel;
import com.nokia.em.bts.gui.common.eac.snapshot.EACStateSnapShotHandler;
import com.nokia.em.bts.gui.common.eac.view.EACStatusView;
import com.nokia.em.bts.gui.common.test.TestSnapshotHandler;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

public class EACStatusController
				extends ControllerBase
				implements BTSExecutable
{
	private EACStatusView myView;
	private EACCommonModel myBaseModel;
	private TestSnapshotHandler mySnapshotHandler = new EACStateSnapShotHandler(
					this);

	public EACStatusController()
	{
		boolean alreadyInUse = false;
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
		{
			mySnapshotHandler.readSnapshotFile();
			alreadyInUse = ((EACStateSnapShotHandler) mySnapshotHandler).isReadFileOk();
			if (alreadyInUse)
			{
				myBaseModel = ((EACStateSnapShotHandler) mySnapshotHandler).getModel();
			}
		}

		if (alreadyInUse == false)
		{
			myBaseModel = EACCommonModel.getEACCommonModel();
		}
		myView = new EACStatusView(this, myBaseModel);
		myBaseModel.initModel();
		setView(myView);
	}

	public void show()
	{
		try
		{
			// With no input and no output EACs, an info message is shown instead of the dialog.
			if (((myBaseModel.getInputEACs().isEmpty()) 
			  && (myBaseModel.getOutputEACs().isEmpty())))
			{
				myView.showEmptyEacsInfo();
				return;
			}
			else
			{
				myView.clearPending();
				myView.setVisible(true);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public EACCommonModel getModel()
	{
		return myBaseModel;
	}

	public void execute()
	{
		show();
	}

	public void destroy()
	{
		myBaseModel.clearEACs();
		super.destroy();
	}
}
