/*
 * Opens the Manage Antenna Line Devices dialog, building a new model and view each time it is run
 * while the dialog is hidden.
 */
package com.nokia.em.bts.common.antenna.antennalinemanagement;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

public class AntennaLineManagementController extends ControllerBase implements BTSExecutable
{
  private AntennaLineManagementModel myAntennaLineModel;

  @Override
  public AntennaLineManagementModel getModel()
  {
	  return myAntennaLineModel;
  }
  
  /**
   * Opens Manage Antenna Line Devices view
   * 
   */
	  @Override
	  public void execute()
	  {
		  // The guard means that a call made while the dialog is visible creates nothing new and
		  // leaves the open dialog unchanged.
		  if (!isVisible())
		  {
			  myAntennaLineModel = new AntennaLineManagementModel();
			  // The dialog's parent is the main frame from the runtime's UserInterface service.
			  myView = new AntennaLineManagementView(this,
			  	  	((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame() ,
			  	  	"BTS_AntennaLineManagement");
			  setView(myView);
			  setVisible(true); 
		  }
	  }
}
