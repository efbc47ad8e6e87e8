package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * This class is controller of the default Event Info View.
 * 
 */
final class DefaultEventInfoController extends ControllerBase implements EventControllerListener
{
    
    /**
     * View instance
     */
    private DefaultEventInfoView myView = null;


    /**
     * Default constructor.
     * 
     * @param mainView - Main frame. This is used as the owner of the dialog.
     */
    protected DefaultEventInfoController(javax.swing.JFrame mainView)
    {
        super();
        
        // The view is built once here and reused for every event, because the view turns off
        // destroy on close.
        myView = new DefaultEventInfoView(this, mainView);
        setView(myView);
    }
    

    /**
     * Show the dialog.
     * 
     * @param relativeTo - Component from which the relative location of new dialog is calculated.
     */
    protected void showDialog(java.awt.Component relativeTo)
    {
        java.awt.Point location = myView.getLocation();
        
        // A location of exactly (0,0) is taken to mean the dialog has never been placed, so it is
        // centred on the caller only then; a saved or user-chosen position is kept.
        if ((location.x == 0) && (location.y == 0))
        {
            myView.setLocationRelativeTo(relativeTo);
        }
        
        // The base class field can be cleared by a previous destroy, so the view is attached again
        // before showing.
        if (super.myView == null) setView(myView);
        
        myView.setVisible(true);
    }


    /**
     * Set event data that is to be showed in the Event Info dialog
     */
    public void setEventData(EventData event)
    {
        myView.setEventData(event);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
     */
    public void destroy()
    {
        // clear resources of this dialog.
        myView = null;
        
        super.destroy();
    }
}
