/*
 * Opens the PIM monitor window, keeping the current model and view while a monitoring session is
 * active and otherwise building a fresh pair.
 */
package com.nokia.em.bts.common.antenna.pim;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

public class AntennaPIMMonitorController extends ControllerBase
{

    private AntennaPIMView myPIMView;

    private AntennaPIMMonitorModel myPIMMonitorModel;

    /**
     * {@inheritDoc}
     */
    public void execute()
    {

        // With no active session, an old model is first removed as a save-status listener so the
        // application stops asking it about unsaved data; during a session the model is kept and
        // only a missing view is rebuilt.
        if((null == myPIMMonitorModel) || (myPIMMonitorModel.isMonitoringOngoing() == false))
        {
            if(null == myPIMMonitorModel)
            {
                createView();
            }
            else
            {
                myPIMMonitorModel.removeDataSaveStatusListener();
                myPIMMonitorModel = null;
                myPIMView = null;
                createView();
            }
        }
        else if(null == myPIMView)
        {
             createView();
        }
        setVisible(true);

    }

    private void createView()
    {
        // The model is built first because the view is constructed around it.
        myPIMMonitorModel = new AntennaPIMMonitorModel();
        myPIMView = new AntennaPIMView(this, myPIMMonitorModel);
        setView(myPIMView);
    }

}
