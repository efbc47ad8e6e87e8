/*
 * Runs the autoconfiguration window. The constructor creates the model, then the view bound to
 * this controller, then loads snapshot state. execute shows the window. destroy drops the view and
 * removes the model's listeners before releasing the model.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * Controller for autoconfiguration.
 */
public class AutoconfigurationController extends ControllerBase implements BTSExecutable
{
    /**
     * Constructor
     */
    public AutoconfigurationController()
    {
        super();

        setModel(new AutoconfigurationModel());
        setView(new AutoconfigurationView(this));
        ((AutoconfigurationModel) getModel()).readSnapshotData();
    }

    @Override
    public void execute()
    {
        setVisible(true);
    }

    @Override
    public void destroy()
    {
        super.destroy();
        
        setView(null);
        ((AutoconfigurationModel) getModel()).destroy();
        // The model's destroy must run before this line, while getModel still returns it, or its
        // hardware and site listeners stay registered.
        setModel(null);
    }

}
