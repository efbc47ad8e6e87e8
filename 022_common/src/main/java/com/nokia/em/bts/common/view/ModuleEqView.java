package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.component.GUIPanel;
import com.nokia.em.bts.common.component.GeneralCabinet;
import com.nokia.em.bts.common.component.GeneralSite;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * This class implements module eq view using MVC concept.
 */
public class ModuleEqView extends JPanelViewBase implements GUIEventMediator {

    /** Application GUI base listener */
    private GUIEventMediator myListener = null;

    /** Cabinet */
    private GeneralCabinet myCabinet;

    /**
     * Constructor of ModuleEqView class
     * 
     * @param controller
     *            Controller for this view.
     * @param site
     *            GeneralSite to which this view is attached to.
     */
    public ModuleEqView(Controller controller, GeneralSite site) {
        super(controller);

        // A controller that is also a mediator becomes the upward listener for GUI events.
        if (controller instanceof GUIEventMediator) {
            setGUIListener((GUIEventMediator) controller);
        }

        setLayout(new BorderLayout());

        // With no site the view stays empty and has no cabinet.
        if (site == null) {
            return;
        }

        myCabinet = site.getCabinet();

        if (myCabinet != null) {
            add((Component) myCabinet);
            // The cabinet reports its changes to this view, which passes them upward and to its
            // children.
            myCabinet.setGUIListener(this);
        }
    }

    /**
     * Method for getting this object cabinet.
     * 
     * @return Application GUI cabinet object
     */
    public GeneralCabinet getCabinet() {
        return myCabinet;
    }

    /**
     * Prepares object to be removed by garbage collection.
     */
    @Override
    public void dispose() {
        // Detaching the controller first stops it driving this view while the panels are closing.
        setController(null);

        for (Component c : getComponents()) {
            // Only child panels of type GUIPanel get a close request; other components are left as
            // they are.
            if (c instanceof GUIPanel) {
                ((GUIPanel) c).closeRequest();
            }
        }

        myListener = null;
    }

    /**
     * See GUIEventMediator.objectChanged.
     * Informs listeners about object changed.
     * 
     * @param from
     *            the sender
     * @param msg
     *            GUIMessage object
     */
    @Override
    public void objectChanged(Object from, GUIMessage msg) {
        // Each change goes to the upward listener and also to every child component.
        msg.sendObjectChangedMessage(this, from, myListener);
        msg.sendObjectChangedMessage(this, from, getComponents());
    }

    /**
     * See GUIEventMediator.setGUIListener.
     * Method for setting GUI event listener.
     * 
     * @param listener
     *            GUIEventMediator instance
     */
    @Override
    public void setGUIListener(GUIEventMediator listener) {
        myListener = listener;
    }

    /**
     * See GUIEventMediator.removeGUIListener.
     * Removes GUI event listeners.
     */
    @Override
    public void removeGUIListener() {
        myListener = null;
    }

}
