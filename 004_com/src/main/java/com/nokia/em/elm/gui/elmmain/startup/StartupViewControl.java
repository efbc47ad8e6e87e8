package com.nokia.em.elm.gui.elmmain.startup;

import com.nokia.em.elm.gui.views.login.LoginControl;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;

import javax.swing.JPanel;

/**
* Controls StartupView
*
*
*/
public class StartupViewControl extends SubviewControlBase 
{
	private StartupView view;

	/**
     * Create a new startup view control.
     *
     * @param parentController
     *            parent controller object
     * @param displayEmptyPanel
     *            flag indicating whether the view shows only the background
     */
    public StartupViewControl(EmMainControl parentController,boolean displayEmptyPanel) 
    {
        super(parentController);
        // The view is built inside its constructor, so it exists before setView and the creation
        // event.
        view = new StartupView(displayEmptyPanel, true, this);
        setView(view);
        fireControllerCreated();
    }

    /**
     * get the main panel of view.
     *
     * @return the corresponding panel
     */
    @Override
    public JPanel getCenterPanel() 
    {
        return view;
    }
    /**
     * method to check if this controller is responsible for the given object/model
     *
     * @param model
     *            object to be checked
     *
     * @return <code>true</code> if the controller controls the given object
     */
    public boolean isModelForThisController(Object model) 
    {
        // This controller never claims a model.
        return false;
    }

    /**
     * notifies the control that it has become active
     */
    @Override
    public void activateNotify() 
    {
    	// Resets the login fields before the superclass handles activation, each time the view
    	// becomes active.
    	view.resetState();
        super.activateNotify();
    }

    /**
     * notifies the control that it has been deactivated
     */
    @Override
    public void deactivateNotify() 
    {
        super.deactivateNotify();
    }

	public LoginControl getLogincontrol() 
	{
		if (view != null)
		{
			return view.getLogincontrol();
		}
		return null;
	}
}
